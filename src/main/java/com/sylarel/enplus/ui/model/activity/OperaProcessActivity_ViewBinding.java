/*
 * Binds OperaProcessActivity's content layout and releases it. The constructor finds
 * opera_process_content_layout in the source view and assigns it, failing if it is missing or not
 * a LinearLayout; unbind clears the field and the target.
 */
package com.sylarel.enplus.ui.model.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class OperaProcessActivity_ViewBinding<T extends OperaProcessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OperaProcessActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.opera_process_content_layout, "field 'contentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;

    this.target = null;
  }
}
