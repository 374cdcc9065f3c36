/*
 * Connects a PayeeDetailActivity to its layout: the constructor looks up each widget by id in the
 * source view and stores it in the activity's fields. It also gives the type and bank rows click
 * handlers that forward to the activity's onClick. The two clickable rows are kept here as well,
 * so unbind can detach their listeners. unbind may run only once, and it clears all ten fields the
 * constructor set.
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

public class PayeeDetailActivity_ViewBinding<T extends PayeeDetailActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept apart from target.typeLayout so unbind can still remove the listener after it has nulled
   * the activity field.
   */
  private View typeLayoutView;

  private View bankLayoutView;

  @UiThread
  public PayeeDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has another class; the quoted
    // text names the field in that error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.payee_detail_root_layout, "field 'rootLayout'", LinearLayout.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.payee_detail_name_tv, "field 'nameTxt'", TextView.class);
    target.typeTxt = Utils.findRequiredViewAsType(source, R.id.payee_detail_type_tv, "field 'typeTxt'", TextView.class);
    target.typeTagImg = Utils.findRequiredViewAsType(source, R.id.payee_detail_type_tag_iv, "field 'typeTagImg'", ImageView.class);
    target.bankTagImg = Utils.findRequiredViewAsType(source, R.id.payee_detail_bank_tag_iv, "field 'bankTagImg'", ImageView.class);
    // Rows with a click handler are first found as plain views, so the same reference can be cast
    // into the field and also take the listener.
    view = Utils.findRequiredView(source, R.id.payee_detail_type_layout, "field 'typeLayout' and method 'onClick'");
    target.typeLayout = Utils.castView(view, R.id.payee_detail_type_layout, "field 'typeLayout'", LinearLayout.class);
    typeLayoutView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled,
    // then routes to the activity's shared onClick, which tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.bankAccountTxt = Utils.findRequiredViewAsType(source, R.id.payee_detail_bank_account_tv, "field 'bankAccountTxt'", TextView.class);
    target.bankAddrTxt = Utils.findRequiredViewAsType(source, R.id.payee_detail_bank_addr_tv, "field 'bankAddrTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payee_detail_bank_layout, "field 'bankLayout' and method 'onClick'");
    target.bankLayout = Utils.castView(view, R.id.payee_detail_bank_layout, "field 'bankLayout'", LinearLayout.class);
    bankLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.priceEdit = Utils.findRequiredViewAsType(source, R.id.payee_detail_price_et, "field 'priceEdit'", ClearableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast because this.target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.nameTxt = null;
    target.typeTxt = null;
    target.typeTagImg = null;
    target.bankTagImg = null;
    target.typeLayout = null;
    target.bankAccountTxt = null;
    target.bankAddrTxt = null;
    target.bankLayout = null;
    target.priceEdit = null;

    // Listeners are cleared through the kept references because the activity's layout fields were
    // already nulled above.
    typeLayoutView.setOnClickListener(null);
    typeLayoutView = null;
    bankLayoutView.setOnClickListener(null);
    bankLayoutView = null;

    this.target = null;
  }
}
