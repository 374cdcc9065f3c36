/*
 * Binds BillApplyDSActivity's list view for Butter Knife and clears it again on unbind.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class BillApplyDSActivity_ViewBinding<T extends BillApplyDSActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BillApplyDSActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Fails if the layout lacks bill_apply_ds_listview or that view is not a ListView.
        target.listview = Utils.findRequiredViewAsType(source, R.id.bill_apply_ds_listview, "field 'listview'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.listview = null;

        this.target = null;
    }
}
