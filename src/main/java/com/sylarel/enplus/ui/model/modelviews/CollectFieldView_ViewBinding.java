/*
 * ButterKnife binding for CollectFieldView. The constructor looks up each annotated view by id in
 * source and stores it in the matching field of the target. unbind clears those fields and its own
 * target reference. findRequiredViewAsType throws if an id is missing or the view has another
 * type, so the layout must contain all seven ids.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class CollectFieldView_ViewBinding<T extends CollectFieldView> implements Unbinder {
  protected T target;

  @UiThread
  public CollectFieldView_ViewBinding(T target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.collect_field_content_layout, "field 'contentLayout'", LinearLayout.class);
    target.keyTv = Utils.findRequiredViewAsType(source, R.id.collect_field_key_txt, "field 'keyTv'", TextView.class);
    target.valueTv = Utils.findRequiredViewAsType(source, R.id.collect_field_value_edit, "field 'valueTv'", TextView.class);
    target.suffixTv = Utils.findRequiredViewAsType(source, R.id.collect_field_value_suffix, "field 'suffixTv'", TextView.class);
    target.selectIv = Utils.findRequiredViewAsType(source, R.id.collect_field_select_iv, "field 'selectIv'", ImageView.class);
    target.topLine = Utils.findRequiredView(source, R.id.collect_field_top_line, "field 'topLine'");
    target.itemAlphaIv = Utils.findRequiredViewAsType(source, R.id.item_alpha_iv, "field 'itemAlphaIv'", ImageView.class);
  }

  /**
   * A subclass overriding unbind must call this one so the target's fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.keyTv = null;
    target.valueTv = null;
    target.suffixTv = null;
    target.selectIv = null;
    target.topLine = null;
    target.itemAlphaIv = null;

    this.target = null;
  }
}
