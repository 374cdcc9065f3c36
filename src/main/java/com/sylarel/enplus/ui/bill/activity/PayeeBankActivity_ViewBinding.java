/*
 * Binds PayeeBankActivity's list field to the required list view in the given root and clears it
 * again on unbind; a second unbind throws because target is already null.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class PayeeBankActivity_ViewBinding<T extends PayeeBankActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayeeBankActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view id fails here rather than later as a null field.
    target.listview = Utils.findRequiredViewAsType(source, R.id.payee_bank_lv, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;

    this.target = null;
  }
}
