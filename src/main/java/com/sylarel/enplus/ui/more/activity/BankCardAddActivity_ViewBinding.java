/*
 * ButterKnife binding for the add-bank-card form. The constructor binds nine activity fields; four
 * of them, the bank, city and branch layouts and the scan icon, also get debouncing click
 * listeners that forward to the activity's onClick, which switches on the view id. Those four
 * views are kept here so that unbind can remove their listeners after nulling all nine fields and
 * the target. The title-bar confirm action is not bound here; the activity registers it itself.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class BankCardAddActivity_ViewBinding<T extends BankCardAddActivity> implements Unbinder {

    protected T target;

    private View bankLayoutView;
    private View cityLayoutView;
    private View subbranchLayoutView;
    private View ocrView;

    @UiThread
    public BankCardAddActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.nameTxt = Utils.findRequiredViewAsType(source, R.id.add_bank_name_txt, "field 'nameTxt'", TextView.class);
        target.bankTxt = Utils.findRequiredViewAsType(source, R.id.add_bank_bank_txt, "field 'bankTxt'", TextView.class);
        // For a view that is both a field and a click target, findRequiredView fetches it once and
        // castView then checks its type; the description string names both uses for the error
        // message.
        View layout = Utils.findRequiredView(source, R.id.add_bank_bank_layout, "field 'bankLayout' and method 'onClick'");
        // After the cast, the view is kept in bankLayoutView so that unbind can later detach its
        // listener.
        target.bankLayout = Utils.castView(layout, R.id.add_bank_bank_layout, "field 'bankLayout'", LinearLayout.class);
        (bankLayoutView = layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.cityTxt = Utils.findRequiredViewAsType(source, R.id.add_bank_city_txt, "field 'cityTxt'", TextView.class);
        // The local layout variable is reused; each view has already been saved to its own field
        // before it is overwritten.
        layout = Utils.findRequiredView(source, R.id.add_bank_city_layout, "field 'cityLayout' and method 'onClick'");
        target.cityLayout = Utils.castView(layout, R.id.add_bank_city_layout, "field 'cityLayout'", LinearLayout.class);
        (cityLayoutView = layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.subbranchTxt = Utils.findRequiredViewAsType(source, R.id.add_bank_subbranch_txt, "field 'subbranchTxt'", TextView.class);
        layout = Utils.findRequiredView(source, R.id.add_bank_subbranch_layout, "field 'subbranchLayout' and method 'onClick'");
        target.subbranchLayout = Utils.castView(layout, R.id.add_bank_subbranch_layout, "field 'subbranchLayout'", LinearLayout.class);
        (subbranchLayoutView = layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.bankAccountEdit = Utils.findRequiredViewAsType(source, R.id.add_bank_account_et, "field 'bankAccountEdit'", EditText.class);
        // The scan icon binds the same way, as an ImageView field plus onClick, and is kept in
        // ocrView.
        View iv = Utils.findRequiredView(source, R.id.add_bank_scan_iv, "field 'ocrIv' and method 'onClick'");
        target.ocrIv = Utils.castView(iv, R.id.add_bank_scan_iv, "field 'ocrIv'", ImageView.class);
        (ocrView = iv).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nameTxt = null;
        target.bankTxt = null;
        target.bankLayout = null;
        target.cityTxt = null;
        target.cityLayout = null;
        target.subbranchTxt = null;
        target.subbranchLayout = null;
        target.bankAccountEdit = null;
        target.ocrIv = null;

        // Listeners are removed so the views no longer hold the anonymous listeners that reference
        // the activity.
        bankLayoutView.setOnClickListener(null);
        bankLayoutView = null;
        cityLayoutView.setOnClickListener(null);
        cityLayoutView = null;
        subbranchLayoutView.setOnClickListener(null);
        subbranchLayoutView = null;
        ocrView.setOnClickListener(null);
        ocrView = null;

        this.target = null;
    }

}
