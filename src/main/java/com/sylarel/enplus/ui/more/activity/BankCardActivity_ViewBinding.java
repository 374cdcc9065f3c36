/*
 * ButterKnife binding that finds the bank card list view in the source view, throwing if it is
 * missing or not a ListView, and stores it in the activity's listview field. unbind nulls that
 * field and the target, and throws if called a second time.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class BankCardActivity_ViewBinding<T extends BankCardActivity> implements Unbinder {

    protected T target;

    @UiThread
    public BankCardActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.bank_card_lv, "field 'listview'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listview = null;

        this.target = null;
    }

}
