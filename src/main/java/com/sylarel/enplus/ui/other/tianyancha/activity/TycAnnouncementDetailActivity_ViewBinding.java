/*
 * Copies seven required TextViews found by id in source into the target activity's fields when
 * constructed. unbind nulls them again and drops the target, and it accepts only one call.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

/**
 * Binds the name, the info TextViews and the content TextView of the announcement detail.
 */
public class TycAnnouncementDetailActivity_ViewBinding<T extends TycAnnouncementDetailActivity> implements Unbinder {
  /**
   * The only state here; it turns null after unbind and serves as the already-cleared flag.
   */
  protected T target;

  @UiThread
  public TycAnnouncementDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // a TextView, and the quoted field name goes into that message. A failure leaves the later
    // fields unset.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.announcement_detail_name_tv, "field 'nameTv'", TextView.class);
    target.infoTv1 = Utils.findRequiredViewAsType(source, R.id.announcement_detail_info_tv1, "field 'infoTv1'", TextView.class);
    target.infoTv2 = Utils.findRequiredViewAsType(source, R.id.announcement_detail_info_tv2, "field 'infoTv2'", TextView.class);
    target.infoTv3 = Utils.findRequiredViewAsType(source, R.id.announcement_detail_info_tv3, "field 'infoTv3'", TextView.class);
    target.infoTv4 = Utils.findRequiredViewAsType(source, R.id.announcement_detail_info_tv4, "field 'infoTv4'", TextView.class);
    target.infoTv5 = Utils.findRequiredViewAsType(source, R.id.announcement_detail_info_tv5, "field 'infoTv5'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.announcement_detail_content_tv, "field 'contentTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTv = null;
    target.infoTv1 = null;
    target.infoTv2 = null;
    target.infoTv3 = null;
    target.infoTv4 = null;
    target.infoTv5 = null;
    target.contentTv = null;

    // Cleared last, so the guard above rejects any later unbind.
    this.target = null;
  }
}
