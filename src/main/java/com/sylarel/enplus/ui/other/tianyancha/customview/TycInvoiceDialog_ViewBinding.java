/*
 * Assigns the invoice dialog's six view fields from views found by id under a given root, and
 * clears them again. The constructor looks up each id with a type check. unbind nulls the same
 * fields and then the stored target, so it succeeds only once.
 */
package com.sylarel.enplus.ui.other.tianyancha.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class TycInvoiceDialog_ViewBinding<T extends TycInvoiceDialog> implements Unbinder {
  protected T target;

  @UiThread
  public TycInvoiceDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not of the requested class. The
    // description string names the field in that error.
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
    target.companyInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.company_invoice_number, "field 'companyInvoiceNumber'", TextView.class);
    target.companyPhoneNumber = Utils.findRequiredViewAsType(source, R.id.company_phone_number, "field 'companyPhoneNumber'", TextView.class);
    target.companyAddress = Utils.findRequiredViewAsType(source, R.id.company_address, "field 'companyAddress'", TextView.class);
    target.cancelLayout = Utils.findRequiredViewAsType(source, R.id.cancel_layout, "field 'cancelLayout'", LinearLayout.class);
    target.sureLayout = Utils.findRequiredViewAsType(source, R.id.sure_layout, "field 'sureLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of succeeding silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.companyName = null;
    target.companyInvoiceNumber = null;
    target.companyPhoneNumber = null;
    target.companyAddress = null;
    target.cancelLayout = null;
    target.sureLayout = null;

    this.target = null;
  }
}
