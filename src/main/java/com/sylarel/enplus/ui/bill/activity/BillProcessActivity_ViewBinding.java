/*
 * Binds BillProcessActivity's list view from its layout by id and fails at bind time if the view
 * is absent. unbind clears that field again, and since it nulls target, a second unbind on the
 * same binding throws.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class BillProcessActivity_ViewBinding<T extends BillProcessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BillProcessActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.processLv = Utils.findRequiredViewAsType(source, R.id.bill_process_listview, "field 'processLv'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.processLv = null;

    this.target = null;
  }
}
