/*
 * The constructor and unbind form a pair. The constructor fills eight view fields of the target
 * from source by resource id. unbind nulls those same eight fields and then its own target
 * reference, so a second unbind throws.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

/**
 * Binds the trademark logo and the seven info TextViews of the detail layout.
 */
public class TycTrademarkDetailActivity_ViewBinding<T extends TycTrademarkDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the cleared state that unbind checks for.
   */
  protected T target;

  /**
   * Must run on the UI thread, after the activity's layout is in place so that source holds these
   * ids.
   */
  @UiThread
  public TycTrademarkDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is absent from source or
    // the view has another type.
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.trademark_detail_logo_iv, "field 'logoIv'", ImageView.class);
    target.infoTv1 = Utils.findRequiredViewAsType(source, R.id.trademark_detail_info_tv1, "field 'infoTv1'", TextView.class);
    target.infoTv2 = Utils.findRequiredViewAsType(source, R.id.trademark_detail_info_tv2, "field 'infoTv2'", TextView.class);
    target.infoTv3 = Utils.findRequiredViewAsType(source, R.id.trademark_detail_info_tv3, "field 'infoTv3'", TextView.class);
    target.infoTv4 = Utils.findRequiredViewAsType(source, R.id.trademark_detail_info_tv4, "field 'infoTv4'", TextView.class);
    target.infoTv5 = Utils.findRequiredViewAsType(source, R.id.trademark_detail_info_tv5, "field 'infoTv5'", TextView.class);
    target.infoTv6 = Utils.findRequiredViewAsType(source, R.id.trademark_detail_info_tv6, "field 'infoTv6'", TextView.class);
    target.infoTv7 = Utils.findRequiredViewAsType(source, R.id.trademark_detail_info_tv7, "field 'infoTv7'", TextView.class);
  }

  /**
   * Any subclass that overrides unbind has to call this version, or these fields stay set.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each view field lets the views be collected while the activity object itself lives
    // on.
    target.logoIv = null;
    target.infoTv1 = null;
    target.infoTv2 = null;
    target.infoTv3 = null;
    target.infoTv4 = null;
    target.infoTv5 = null;
    target.infoTv6 = null;
    target.infoTv7 = null;

    // Dropping the target reference both frees the activity and marks this binding as spent.
    this.target = null;
  }
}
