/*
 * Binds InvoiceIdentifyResultActivity's annotated fields to their views and wires its click
 * handler, using ButterKnife's runtime helpers. The constructor looks up each id in the source
 * view, casts it to the field's declared type and stores it in the activity. The type, date and
 * cost layouts also get debounced listeners that forward to target.onClick. References to those
 * three views are kept only so that unbind can detach their listeners. unbind then nulls every
 * field and may run only once.
 */
package com.sylarel.enplus.ui.invoice.activity;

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
import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.common.customview.UpdateEditText;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;
import com.sylarel.enplus.ui.invoice.customviews.InvoiceAttachmentView;

/**
 * The type parameter lets the binding assign package-level fields on the activity or a subclass of
 * it.
 */
public class InvoiceIdentifyResultActivity_ViewBinding<T extends InvoiceIdentifyResultActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  protected T target;

  /**
   * Kept only to remove the click listeners in unbind; the charge layout has no matching activity
   * field.
   */
  private View invoiceTypeLayoutView;
  private View invoiceDateLayoutView;
  private View invoiceChargeLayoutView;

  @UiThread
  public InvoiceIdentifyResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.invoiceTypeTv = Utils.findRequiredViewAsType(source, R.id.invoice_type_value_suffix, "field 'invoiceTypeTv'", TextView.class);
    // The description names both the field and the method, for use in the error if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.invoice_type_layout, "field 'invoiceTypeLayout' and method 'onClick'");
    target.invoiceTypeLayout = Utils.castView(view, R.id.invoice_type_layout, "field 'invoiceTypeLayout'", LinearLayout.class);
    invoiceTypeLayoutView = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable step runs on
    // the main thread, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.invoiceCodeEditTv = Utils.findRequiredViewAsType(source, R.id.invoice_code_value_edit, "field 'invoiceCodeEditTv'", UpdateEditText.class);
    target.invoiceNumberEditTv = Utils.findRequiredViewAsType(source, R.id.invoice_number_value_edit, "field 'invoiceNumberEditTv'", UpdateEditText.class);
    view = Utils.findRequiredView(source, R.id.invoice_date_layout, "field 'invoiceDateLayout' and method 'onClick'");
    target.invoiceDateLayout = Utils.castView(view, R.id.invoice_date_layout, "field 'invoiceDateLayout'", LinearLayout.class);
    invoiceDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.invoiceDateTv = Utils.findRequiredViewAsType(source, R.id.invoice_date_value_suffix, "field 'invoiceDateTv'", TextView.class);
    target.invoiceMoneyEditTv = Utils.findRequiredViewAsType(source, R.id.invoice_money_value_edit, "field 'invoiceMoneyEditTv'", UpdateEditText.class);
    target.invoiceCheckEditTv = Utils.findRequiredViewAsType(source, R.id.invoice_check_value_edit, "field 'invoiceCheckEditTv'", UpdateEditText.class);
    target.invoceChargeTv = Utils.findRequiredViewAsType(source, R.id.invoice_charge_value_suffix, "field 'invoceChargeTv'", TextView.class);
    target.attachmentView = Utils.findRequiredViewAsType(source, R.id.invoice_attachment_view, "field 'attachmentView'", InvoiceAttachmentView.class);
    target.invoiceRemarkValueEdit = Utils.findRequiredViewAsType(source, R.id.invoice_remark_value_edit, "field 'invoiceRemarkValueEdit'", MutilEditText.class);
    target.operaView = Utils.findRequiredViewAsType(source, R.id.invoice_operation_view, "field 'operaView'", OperaBtnView.class);
    target.invoiceNotaxEditTv = Utils.findRequiredViewAsType(source, R.id.invoice_notax_value_edit, "field 'invoiceNotaxEditTv'", UpdateEditText.class);
    target.typeTipsIv = Utils.findRequiredViewAsType(source, R.id.invoice_type_tv, "field 'typeTipsIv'", TextView.class);
    target.codeTipsIv = Utils.findRequiredViewAsType(source, R.id.invoice_code_tv, "field 'codeTipsIv'", TextView.class);
    target.numberTipsIv = Utils.findRequiredViewAsType(source, R.id.invoice_number_tv, "field 'numberTipsIv'", TextView.class);
    target.dateTipsIv = Utils.findRequiredViewAsType(source, R.id.invoice_date_tv, "field 'dateTipsIv'", TextView.class);
    target.moneyTipsIv = Utils.findRequiredViewAsType(source, R.id.invoice_money_tv, "field 'moneyTipsIv'", TextView.class);
    target.notaxTipsIv = Utils.findRequiredViewAsType(source, R.id.invoice_notax_tv, "field 'notaxTipsIv'", TextView.class);
    target.checkTipsIv = Utils.findRequiredViewAsType(source, R.id.invoice_check_tv, "field 'checkTipsIv'", TextView.class);
    target.invoiceTypeArrow = Utils.findRequiredViewAsType(source, R.id.invoice_type_arrow, "field 'invoiceTypeArrow'", ImageView.class);
    target.invoiceDateArrow = Utils.findRequiredViewAsType(source, R.id.invoice_date_tag_img, "field 'invoiceDateArrow'", ImageView.class);
    target.invoiceScrollview = Utils.findRequiredViewAsType(source, R.id.invoice_scrollview, "field 'invoiceScrollview'", BillSlideScrollView.class);
    // The charge layout is bound only for its click, so no field is assigned for it.
    view = Utils.findRequiredView(source, R.id.invoice_charge_layout, "method 'onClick'");
    invoiceChargeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy, so the checks and the clearing below act on one reference.
    T target = this.target;
    // A second unbind throws instead of running on cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the view tree.
    target.invoiceTypeTv = null;
    target.invoiceTypeLayout = null;
    target.invoiceCodeEditTv = null;
    target.invoiceNumberEditTv = null;
    target.invoiceDateLayout = null;
    target.invoiceDateTv = null;
    target.invoiceMoneyEditTv = null;
    target.invoiceCheckEditTv = null;
    target.invoceChargeTv = null;
    target.attachmentView = null;
    target.invoiceRemarkValueEdit = null;
    target.operaView = null;
    target.invoiceNotaxEditTv = null;
    target.typeTipsIv = null;
    target.codeTipsIv = null;
    target.numberTipsIv = null;
    target.dateTipsIv = null;
    target.moneyTipsIv = null;
    target.notaxTipsIv = null;
    target.checkTipsIv = null;
    target.invoiceTypeArrow = null;
    target.invoiceDateArrow = null;
    target.invoiceScrollview = null;

    // Each listener is detached before its reference is dropped, so the views no longer call into
    // the activity.
    invoiceTypeLayoutView.setOnClickListener(null);
    invoiceTypeLayoutView = null;
    invoiceDateLayoutView.setOnClickListener(null);
    invoiceDateLayoutView = null;
    invoiceChargeLayoutView.setOnClickListener(null);
    invoiceChargeLayoutView = null;

    // Clearing target marks this binding as used, which the check at the top relies on.
    this.target = null;
  }
}
