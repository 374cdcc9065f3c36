/*
 * ButterKnife binding that fills BillInputPriceActivity's priceEdit field from the inflated view
 * tree and clears it again on unbind.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class BillInputPriceActivity_ViewBinding<T extends BillInputPriceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BillInputPriceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or it is not a
    // ClearableEditText, so the layout must supply it.
    target.priceEdit = Utils.findRequiredViewAsType(source, R.id.bill_input_price_edit, "field 'priceEdit'", ClearableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.priceEdit = null;

    this.target = null;
  }
}
