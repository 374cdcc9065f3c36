/*
 * Connects the layout's views to InvoiceInfoActivity's fields and sends clicks on three of them to
 * its onClick. The constructor looks up each required view by id, assigns it to the matching
 * field, and attaches a debounced click listener to the three clickable views. It keeps references
 * to those three views so that unbind can detach their listeners. unbind then nulls every field,
 * removes the listeners and drops the target; calling it again throws.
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
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;

public class InvoiceInfoActivity_ViewBinding<T extends InvoiceInfoActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; cleared by unbind to mark the bindings as released.
   */
  protected T target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View checkStatusLayoutView;

  private View attachmentIvView;

  private View typeResultLayoutView;

  @UiThread
  public InvoiceInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.operaView = Utils.findRequiredViewAsType(source, R.id.invoice_operation_view, "field 'operaView'", OperaBtnView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.invoice_result_scrollview, "field 'scrollView'", BillSlideScrollView.class);
    // The view is both a field and a click target, so it is found once, then cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.invoice_check_status_layout, "field 'checkStatusLayout' and method 'onClick'");
    target.checkStatusLayout = Utils.castView(view, R.id.invoice_check_status_layout, "field 'checkStatusLayout'", LinearLayout.class);
    checkStatusLayoutView = view;
    // The debouncing listener drops taps that come too soon after an accepted one, so a fast
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chargeLayout = Utils.findRequiredViewAsType(source, R.id.invoice_charge_layout, "field 'chargeLayout'", LinearLayout.class);
    target.chargeTypeTv = Utils.findRequiredViewAsType(source, R.id.invoice_charge_value_suffix, "field 'chargeTypeTv'", TextView.class);
    target.invoiceStatusTv = Utils.findRequiredViewAsType(source, R.id.invoice_result_status, "field 'invoiceStatusTv'", TextView.class);
    target.resultType = Utils.findRequiredViewAsType(source, R.id.invoice_result_type, "field 'resultType'", TextView.class);
    target.invoiceCode = Utils.findRequiredViewAsType(source, R.id.invoice_code_value, "field 'invoiceCode'", TextView.class);
    target.invoiceNumber = Utils.findRequiredViewAsType(source, R.id.invoice_number_value, "field 'invoiceNumber'", TextView.class);
    target.invoiceDateIv = Utils.findRequiredViewAsType(source, R.id.invoice_date_iv, "field 'invoiceDateIv'", ImageView.class);
    target.invoiceDate = Utils.findRequiredViewAsType(source, R.id.invoice_date_value, "field 'invoiceDate'", TextView.class);
    target.invoiceNotax = Utils.findRequiredViewAsType(source, R.id.invoice_notax_value, "field 'invoiceNotax'", TextView.class);
    target.invoiceMoney = Utils.findRequiredViewAsType(source, R.id.invoice_money_value, "field 'invoiceMoney'", TextView.class);
    target.invoiceCheck = Utils.findRequiredViewAsType(source, R.id.invoice_check_value, "field 'invoiceCheck'", TextView.class);
    target.invoiceCheckStatus = Utils.findRequiredViewAsType(source, R.id.invoice_check_status_value, "field 'invoiceCheckStatus'", TextView.class);
    target.remarkEdit = Utils.findRequiredViewAsType(source, R.id.invoice_remark_value_edit, "field 'remarkEdit'", MutilEditText.class);
    view = Utils.findRequiredView(source, R.id.attachment_iv, "field 'attachmentIv' and method 'onClick'");
    target.attachmentIv = Utils.castView(view, R.id.attachment_iv, "field 'attachmentIv'", ImageView.class);
    attachmentIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.arrowIv = Utils.findRequiredViewAsType(source, R.id.invoice_charge_value_arrow_iv, "field 'arrowIv'", ImageView.class);
    // No field is bound to this layout; only its click listener is attached, and the view is kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.invoice_type_result_layout, "method 'onClick'");
    typeResultLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.operaView = null;
    target.scrollView = null;
    target.checkStatusLayout = null;
    target.chargeLayout = null;
    target.chargeTypeTv = null;
    target.invoiceStatusTv = null;
    target.resultType = null;
    target.invoiceCode = null;
    target.invoiceNumber = null;
    target.invoiceDateIv = null;
    target.invoiceDate = null;
    target.invoiceNotax = null;
    target.invoiceMoney = null;
    target.invoiceCheck = null;
    target.invoiceCheckStatus = null;
    target.remarkEdit = null;
    target.attachmentIv = null;
    target.arrowIv = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    checkStatusLayoutView.setOnClickListener(null);
    checkStatusLayoutView = null;
    attachmentIvView.setOnClickListener(null);
    attachmentIvView = null;
    typeResultLayoutView.setOnClickListener(null);
    typeResultLayoutView = null;

    this.target = null;
  }
}
