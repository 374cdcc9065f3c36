/*
 * Wires PayeeAddActivity's annotated fields to views inside the given root, and routes clicks on
 * the type and bank rows to its onClick. Every lookup is required, so a layout missing any of
 * these ids fails at bind time instead of leaving a null field. unbind reverses the work: it nulls
 * the fields, detaches both click listeners and drops the target, so a second unbind throws.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class PayeeAddActivity_ViewBinding<T extends PayeeAddActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable rows are kept so unbind can remove their listeners.
   */
  private View viewTypeLayout;

  private View viewBankLayout;

  @UiThread
  public PayeeAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One temporary is reused for each view that gets both a field and a click listener.
    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.payee_detail_root_layout, "field 'rootLayout'", LinearLayout.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.payee_detail_name_tv, "field 'nameTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.payee_detail_type_tv, "field 'typeTv'", TextView.class);
    target.bankTagIv = Utils.findRequiredViewAsType(source, R.id.payee_detail_bank_tag_iv, "field 'bankTagIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.payee_detail_type_layout, "field 'typeLayout' and method 'onClick'");
    target.typeLayout = Utils.castView(view, R.id.payee_detail_type_layout, "field 'typeLayout'", LinearLayout.class);
    viewTypeLayout = view;
    // DebouncingOnClickListener ignores a click that follows too closely on another, so a double
    // tap does not start a picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bankAccountTv = Utils.findRequiredViewAsType(source, R.id.payee_detail_bank_account_tv, "field 'bankAccountTv'", TextView.class);
    target.bankAddrTv = Utils.findRequiredViewAsType(source, R.id.payee_detail_bank_addr_tv, "field 'bankAddrTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payee_detail_bank_layout, "field 'bankLayout' and method 'onClick'");
    target.bankLayout = Utils.castView(view, R.id.payee_detail_bank_layout, "field 'bankLayout'", LinearLayout.class);
    viewBankLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.payee_detail_price_et, "field 'priceEt'", ClearableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; a null target is the only marker that bindings were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.nameTv = null;
    target.typeTv = null;
    target.bankTagIv = null;
    target.typeLayout = null;
    target.bankAccountTv = null;
    target.bankAddrTv = null;
    target.bankLayout = null;
    target.priceEt = null;

    // Listeners are removed before the references are dropped, since the rows would otherwise
    // still hold listeners that call into the target.
    viewTypeLayout.setOnClickListener(null);
    viewTypeLayout = null;
    viewBankLayout.setOnClickListener(null);
    viewBankLayout = null;

    this.target = null;
  }
}
