/*
 * Connects CustomTabActivity's tabEt field to the EditText with id custom_tab_et, and sets it back
 * to null on unbind.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class CustomTabActivity_ViewBinding<T extends CustomTabActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomTabActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails with the message "field 'tabEt'" if the layout lacks this id or the view
    // there is not an EditText.
    target.tabEt = Utils.findRequiredViewAsType(source, R.id.custom_tab_et, "field 'tabEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tabEt = null;

    this.target = null;
  }
}
