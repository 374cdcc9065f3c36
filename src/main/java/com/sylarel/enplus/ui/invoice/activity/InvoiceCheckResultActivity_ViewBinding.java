/*
 * Binds the check-result activity's view fields to the views found in a given root and routes taps
 * on the three section headers to the activity's onClick. The constructor looks up every bound
 * field by resource id, failing if a view is missing or of the wrong type, and installs a
 * debouncing click listener on each header while keeping a reference to it. unbind reverses this:
 * it nulls every field on the activity, removes the three listeners and drops the target, so it
 * can be called only once.
 */
package com.sylarel.enplus.ui.invoice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class InvoiceCheckResultActivity_ViewBinding<T extends InvoiceCheckResultActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    protected T target;

    /**
     * Buyer header view, kept so unbind can remove its click listener.
     */
    private View view2131755864;

    /**
     * Seller header view, kept for the same reason.
     */
    private View view2131755873;

    /**
     * Total-with-tax header view, kept for the same reason.
     */
    private View view2131755880;

    @UiThread
    public InvoiceCheckResultActivity_ViewBinding(final T target, View source) {
        // Stored so unbind can clear the activity's fields later.
        this.target = target;

        // The quoted description names the field in the exception thrown when this id is missing
        // or holds a view of another type.
        target.detailListView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_list, "field 'detailListView'", ScrollListView.class);
        target.invoiceTypeTv = Utils.findRequiredViewAsType(source, R.id.invoice_type_tv, "field 'invoiceTypeTv'", TextView.class);
        target.buyerTv = Utils.findRequiredViewAsType(source, R.id.buyer_tv, "field 'buyerTv'", TextView.class);
        target.invoiceBuyerIv = Utils.findRequiredViewAsType(source, R.id.invoice_buyer_iv, "field 'invoiceBuyerIv'", ImageView.class);
        // Found as a plain View first so the same object can be both cast into the field and given
        // the click listener.
        View view = Utils.findRequiredView(source, R.id.invoice_buyer_layout, "field 'invoiceBuyerLayout' and method 'onClick'");
        target.invoiceBuyerLayout = Utils.castView(view, R.id.invoice_buyer_layout, "field 'invoiceBuyerLayout'", LinearLayout.class);
        view2131755864 = view;
        // Clicks pass through DebouncingOnClickListener, which filters back-to-back clicks before
        // calling the activity's onClick with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.buyerCode = Utils.findRequiredViewAsType(source, R.id.buyer_code, "field 'buyerCode'", TextView.class);
        target.buyerPhoneNumber = Utils.findRequiredViewAsType(source, R.id.buyer_phone_number, "field 'buyerPhoneNumber'", TextView.class);
        target.buyerBank = Utils.findRequiredViewAsType(source, R.id.buyer_bank, "field 'buyerBank'", TextView.class);
        target.invoiceBuyerDetail = Utils.findRequiredViewAsType(source, R.id.invoice_buyer_detail, "field 'invoiceBuyerDetail'", LinearLayout.class);
        target.sellerTv = Utils.findRequiredViewAsType(source, R.id.seller_tv, "field 'sellerTv'", TextView.class);
        target.invoiceSellerIv = Utils.findRequiredViewAsType(source, R.id.invoice_seller_iv, "field 'invoiceSellerIv'", ImageView.class);
        // The local view variable is reused for each clickable header.
        view = Utils.findRequiredView(source, R.id.invoice_seller_layout, "field 'invoiceSellerLayout' and method 'onClick'");
        target.invoiceSellerLayout = Utils.castView(view, R.id.invoice_seller_layout, "field 'invoiceSellerLayout'", LinearLayout.class);
        view2131755873 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.sellerCode = Utils.findRequiredViewAsType(source, R.id.seller_code, "field 'sellerCode'", TextView.class);
        target.sellerPhoneNumber = Utils.findRequiredViewAsType(source, R.id.seller_phone_number, "field 'sellerPhoneNumber'", TextView.class);
        target.sellerBank = Utils.findRequiredViewAsType(source, R.id.seller_bank, "field 'sellerBank'", TextView.class);
        target.invoiceSellerDetail = Utils.findRequiredViewAsType(source, R.id.invoice_seller_detail, "field 'invoiceSellerDetail'", LinearLayout.class);
        target.taxAllTv = Utils.findRequiredViewAsType(source, R.id.tax_all_tv, "field 'taxAllTv'", TextView.class);
        target.invoiceTaxIv = Utils.findRequiredViewAsType(source, R.id.invoice_tax_iv, "field 'invoiceTaxIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.invoice_tax_all_layout, "field 'invoiceTaxAllLayout' and method 'onClick'");
        target.invoiceTaxAllLayout = Utils.castView(view, R.id.invoice_tax_all_layout, "field 'invoiceTaxAllLayout'", LinearLayout.class);
        view2131755880 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.noTaxTv = Utils.findRequiredViewAsType(source, R.id.no_tax_tv, "field 'noTaxTv'", TextView.class);
        target.taxOnlyTv = Utils.findRequiredViewAsType(source, R.id.tax_only_tv, "field 'taxOnlyTv'", TextView.class);
        target.taxDetail = Utils.findRequiredViewAsType(source, R.id.invoice_tax_detail, "field 'taxDetail'", LinearLayout.class);
        target.exitLayout = Utils.findRequiredViewAsType(source, R.id.scorll_check_exit, "field 'exitLayout'", ScrollView.class);
        target.unexitLayout = Utils.findRequiredViewAsType(source, R.id.check_unexit_layout, "field 'unexitLayout'", LinearLayout.class);
        target.checkUnexitTv = Utils.findRequiredViewAsType(source, R.id.check_unexit_tv, "field 'checkUnexitTv'", TextView.class);
    }

    /**
     * Must run at most once per binding: the second call finds target null and throws. Header
     * references are read after the activity's fields are cleared, which works because this object
     * holds them, not the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the activity no longer holds references to these views.
        target.detailListView = null;
        target.invoiceTypeTv = null;
        target.buyerTv = null;
        target.invoiceBuyerIv = null;
        target.invoiceBuyerLayout = null;
        target.buyerCode = null;
        target.buyerPhoneNumber = null;
        target.buyerBank = null;
        target.invoiceBuyerDetail = null;
        target.sellerTv = null;
        target.invoiceSellerIv = null;
        target.invoiceSellerLayout = null;
        target.sellerCode = null;
        target.sellerPhoneNumber = null;
        target.sellerBank = null;
        target.invoiceSellerDetail = null;
        target.taxAllTv = null;
        target.invoiceTaxIv = null;
        target.invoiceTaxAllLayout = null;
        target.noTaxTv = null;
        target.taxOnlyTv = null;
        target.taxDetail = null;
        target.exitLayout = null;
        target.unexitLayout = null;
        target.checkUnexitTv = null;

        // Removing the listeners stops a later tap on a header from calling onClick on an activity
        // whose view fields are now null.
        view2131755864.setOnClickListener(null);
        view2131755864 = null;
        view2131755873.setOnClickListener(null);
        view2131755873 = null;
        view2131755880.setOnClickListener(null);
        view2131755880 = null;

        this.target = null;
    }
}
