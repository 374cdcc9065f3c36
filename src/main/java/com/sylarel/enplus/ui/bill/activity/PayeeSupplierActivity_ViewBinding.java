/*
 * Binds a PayeeSupplierActivity to its layout: the constructor finds six display fields and four
 * clickable rows by id in the source view and stores each in the matching activity field. Each of
 * the four rows (account type, bank, city and branch) also gets a debounced listener. That
 * listener calls the activity's onClick with the clicked view, which switches on its id. unbind
 * undoes this once: it nulls the ten activity fields, detaches the four listeners through
 * references kept here, and then drops the activity so a second call throws.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class PayeeSupplierActivity_ViewBinding<T extends PayeeSupplierActivity> implements Unbinder {
  /**
   * Bound activity; unbind sets it to null, and the already-cleared check tests for that.
   */
  protected T target;

  /**
   * Clickable row kept apart from the activity field so unbind can remove its listener after
   * nulling that field; the next three fields do the same for the bank, city and branch rows.
   */
  private View accountTypeLayoutView;

  private View bankLayoutView;

  private View cityLayoutView;

  private View subbranchLayoutView;

  @UiThread
  public PayeeSupplierActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view is not a TextView, naming the field in
    // the message.
    target.accountTypeTxt = Utils.findRequiredViewAsType(source, R.id.payee_supplier_account_type_txt, "field 'accountTypeTxt'", TextView.class);
    // Found as a plain View so one reference can both be cast into the field and take the
    // listener.
    view = Utils.findRequiredView(source, R.id.payee_supplier_account_type_layout, "field 'accountTypeLayout' and method 'onClick'");
    target.accountTypeLayout = Utils.castView(view, R.id.payee_supplier_account_type_layout, "field 'accountTypeLayout'", LinearLayout.class);
    accountTypeLayoutView = view;
    // Debouncing drops extra taps that arrive before the previous click is handled, which limits
    // repeated dialogs or pickers from a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.payee_supplier_name_edit, "field 'nameEdit'", ClearableEditText.class);
    target.bankTxt = Utils.findRequiredViewAsType(source, R.id.payee_supplier_bank_txt, "field 'bankTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payee_supplier_bank_layout, "field 'bankLayout' and method 'onClick'");
    target.bankLayout = Utils.castView(view, R.id.payee_supplier_bank_layout, "field 'bankLayout'", LinearLayout.class);
    bankLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.cityTxt = Utils.findRequiredViewAsType(source, R.id.payee_supplier_city_txt, "field 'cityTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payee_supplier_city_layout, "field 'cityLayout' and method 'onClick'");
    target.cityLayout = Utils.castView(view, R.id.payee_supplier_city_layout, "field 'cityLayout'", LinearLayout.class);
    cityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.subbranchTxt = Utils.findRequiredViewAsType(source, R.id.payee_supplier_subbranch_txt, "field 'subbranchTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payee_supplier_subbranch_layout, "field 'subbranchLayout' and method 'onClick'");
    target.subbranchLayout = Utils.castView(view, R.id.payee_supplier_subbranch_layout, "field 'subbranchLayout'", LinearLayout.class);
    subbranchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.bankAccountEdit = Utils.findRequiredViewAsType(source, R.id.payee_supplier_bank_account_edit, "field 'bankAccountEdit'", ClearableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails fast because this.target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accountTypeTxt = null;
    target.accountTypeLayout = null;
    target.nameEdit = null;
    target.bankTxt = null;
    target.bankLayout = null;
    target.cityTxt = null;
    target.cityLayout = null;
    target.subbranchTxt = null;
    target.subbranchLayout = null;
    target.bankAccountEdit = null;

    // Listeners are removed through the kept rows because the activity's layout fields were nulled
    // just above.
    accountTypeLayoutView.setOnClickListener(null);
    accountTypeLayoutView = null;
    bankLayoutView.setOnClickListener(null);
    bankLayoutView = null;
    cityLayoutView.setOnClickListener(null);
    cityLayoutView = null;
    subbranchLayoutView.setOnClickListener(null);
    subbranchLayoutView = null;

    this.target = null;
  }
}
