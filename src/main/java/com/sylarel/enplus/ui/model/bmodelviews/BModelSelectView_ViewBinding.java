/*
 * Butter Knife binding for BModelSelectView. The constructor finds the four required child views
 * by id in the source view and assigns them to the target's package-visible fields; a missing view
 * or one of the wrong type raises an error. unbind clears them.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.LinearInterceptLayout;

public class BModelSelectView_ViewBinding<T extends BModelSelectView> implements Unbinder {
  protected T target;

  @UiThread
  public BModelSelectView_ViewBinding(T target, View source) {
    this.target = target;

    target.keyTxt = Utils.findRequiredViewAsType(source, R.id.model_field_key_txt, "field 'keyTxt'", TextView.class);
    target.valueTv = Utils.findRequiredViewAsType(source, R.id.model_field_value_tv, "field 'valueTv'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.model_field_content_layout, "field 'contentLayout'", LinearInterceptLayout.class);
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.model_field_tag_img, "field 'tagIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.keyTxt = null;
    target.valueTv = null;
    target.contentLayout = null;
    target.tagIv = null;

    this.target = null;
  }
}
