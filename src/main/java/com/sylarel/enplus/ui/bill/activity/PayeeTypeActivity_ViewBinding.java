/*
 * Binds the single ListView of a PayeeTypeActivity by id in the constructor, throwing if it is
 * missing or of another type, and clears it in unbind, which rejects a second call because target
 * is nulled last.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class PayeeTypeActivity_ViewBinding<T extends PayeeTypeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayeeTypeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.typelv = Utils.findRequiredViewAsType(source, R.id.payee_type_lv, "field 'typelv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.typelv = null;

    this.target = null;
  }
}
