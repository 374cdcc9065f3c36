/*
 * Binds ModelCascadeDsActivity's listview field to the view with id model_common_ds_lv, failing at
 * construction if that view is missing. unbind clears the field and the target, and a second
 * unbind throws IllegalStateException.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ModelCascadeDsActivity_ViewBinding<T extends ModelCascadeDsActivity> implements Unbinder {
    protected T target;


    @UiThread
    public ModelCascadeDsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.model_common_ds_lv, "field 'listview'", ListView.class);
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
