/*
 * Connects PassengerActivity's four view fields to the views with matching ids under a given root,
 * and clears them again later. The constructor fills each field through a required lookup. unbind
 * nulls the same fields and then its own target reference.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class PassengerActivity_ViewBinding<T extends PassengerActivity> implements Unbinder {
    protected T target;


    /**
     * Each lookup carries the field's name, so a missing or wrongly typed view fails with a
     * message that points at that field.
     */
    @UiThread
    public PassengerActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);

        target.searchLv = Utils.findRequiredViewAsType(source, R.id.passenger_search_lv, "field 'searchLv'", ListView.class);
        target.historyLv = Utils.findRequiredViewAsType(source, R.id.passenger_history_lv, "field 'historyLv'", ListView.class);

        target.historyLayout = Utils.findRequiredViewAsType(source, R.id.passenger_history_layout, "field 'historyLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.searchEdit = null;
        target.searchLv = null;
        target.historyLv = null;
        target.historyLayout = null;

        this.target = null;
    }
}
