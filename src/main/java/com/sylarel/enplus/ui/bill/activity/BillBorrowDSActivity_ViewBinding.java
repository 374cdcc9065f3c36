/*
 * Binds the search edit and the list view of BillBorrowDSActivity from a root view, and clears
 * both fields again on unbind.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class BillBorrowDSActivity_ViewBinding<T extends BillBorrowDSActivity> implements Unbinder {

    protected T target;

    @UiThread
    public BillBorrowDSActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if either id is missing or has the wrong view type, so the
        // layout must contain both.
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEt'", ClearableEditText.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.bill_apply_ds_listview, "field 'listview'", ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.searchEt = null;
        target.listview = null;
        this.target = null;
    }
}
