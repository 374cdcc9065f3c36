/*
 * Butter Knife binding for ModelTextView: the constructor looks up six required views by id in the
 * source view and stores them in the target's fields. These are the key text, the MutilEditText
 * value edit, two tag images, the intercepting content layout and the suffix text.
 * findRequiredViewAsType fails when an id is missing or the view has another type. unbind nulls
 * every field and then the target, so calling it twice throws IllegalStateException.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.LinearInterceptLayout;
import com.sylarel.enplus.ui.common.customview.MutilEditText;

public class ModelTextView_ViewBinding<T extends ModelTextView> implements Unbinder {
  protected T target;

  @UiThread
  public ModelTextView_ViewBinding(T target, View source) {
    this.target = target;

    target.keyTxt = Utils.findRequiredViewAsType(source, R.id.model_field_key_txt, "field 'keyTxt'", TextView.class);
    target.valueEdit = Utils.findRequiredViewAsType(source, R.id.model_field_value_edit, "field 'valueEdit'", MutilEditText.class);
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.model_field_tag_img, "field 'tagIv'", ImageView.class);
    target.tagIv1 = Utils.findRequiredViewAsType(source, R.id.model_field_tag_img1, "field 'tagIv1'", ImageView.class);
    // Here contentLayout is a LinearInterceptLayout, not the plain LinearLayout used by the tab
    // view.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.model_field_content_layout, "field 'contentLayout'", LinearInterceptLayout.class);
    target.suffixTxt = Utils.findRequiredViewAsType(source, R.id.model_field_value_suffix, "field 'suffixTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.keyTxt = null;
    target.valueEdit = null;
    target.tagIv = null;
    target.tagIv1 = null;
    target.contentLayout = null;
    target.suffixTxt = null;

    // The target is cleared last, which is what makes a repeated unbind fail at the null check.
    this.target = null;
  }
}
