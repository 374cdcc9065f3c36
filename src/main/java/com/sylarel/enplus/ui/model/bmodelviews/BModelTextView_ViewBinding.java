/*
 * Butter Knife binding for the text view. The constructor assigns the key text, edit box, tag
 * icon, content layout and suffix text from the source views by id, and a missing or mistyped view
 * makes the lookup throw. No click handlers are bound here, because BModelTextView sets its
 * listeners in code. unbind clears the five fields, and a second call throws
 * IllegalStateException.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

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

public class BModelTextView_ViewBinding<T extends BModelTextView> implements Unbinder {
  protected T target;

  @UiThread
  public BModelTextView_ViewBinding(T target, View source) {
    this.target = target;

    target.keyTxt = Utils.findRequiredViewAsType(source, R.id.model_field_key_txt, "field 'keyTxt'", TextView.class);
    target.valueEdit = Utils.findRequiredViewAsType(source, R.id.model_field_value_edit, "field 'valueEdit'", MutilEditText.class);
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.model_field_tag_img, "field 'tagIv'", ImageView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.model_field_content_layout, "field 'contentLayout'", LinearInterceptLayout.class);
    target.suffixTxt = Utils.findRequiredViewAsType(source, R.id.model_field_value_suffix, "field 'suffixTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a repeated call fails here instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.keyTxt = null;
    target.valueEdit = null;
    target.tagIv = null;
    target.contentLayout = null;
    target.suffixTxt = null;

    this.target = null;
  }
}
