/*
 * Fills MergeSignActivity's containLayout from the source view and nulls it in unbind. A second
 * unbind throws IllegalStateException, because target is already null.
 */
package com.sylarel.enplus.ui.model.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class MergeSignActivity_ViewBinding<T extends MergeSignActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MergeSignActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if merge_sign_contain_layout is missing from the layout or is not a LinearLayout.
    target.containLayout = Utils.findRequiredViewAsType(source, R.id.merge_sign_contain_layout, "field 'containLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containLayout = null;

    this.target = null;
  }
}
