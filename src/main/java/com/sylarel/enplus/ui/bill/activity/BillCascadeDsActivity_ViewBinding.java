/*
 * Binds the list view of BillCascadeDsActivity from a root view and clears it on unbind.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class BillCascadeDsActivity_ViewBinding<T extends BillCascadeDsActivity> implements Unbinder {

    protected T target;

    @UiThread
    public BillCascadeDsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The layout must hold a ListView with this id, or the lookup fails.
        target.listview = Utils.findRequiredViewAsType(source, R.id.model_common_ds_lv, "field 'listview'", ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second unbind, once target is already null.
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.listview = null;
        this.target = null;
    }
}
