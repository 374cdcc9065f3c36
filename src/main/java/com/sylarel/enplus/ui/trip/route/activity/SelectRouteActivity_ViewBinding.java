/*
 * Connects SelectRouteActivity's three view fields to views found by id in the given source view.
 * The constructor fails if any required view is missing or of the wrong type. unbind clears the
 * fields and may run only once.
 */
package com.sylarel.enplus.ui.trip.route.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class SelectRouteActivity_ViewBinding<T extends SelectRouteActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SelectRouteActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.route_list_listview, "field 'listView'", ListView.class);
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.route_list_search, "field 'searchLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;
        target.searchEdit = null;
        target.searchLayout = null;

        this.target = null;
    }
}
