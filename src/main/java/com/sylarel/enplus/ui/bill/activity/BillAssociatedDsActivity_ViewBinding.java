/*
 * Connects BillAssociatedDsActivity's search box, list and pull-to-refresh layout to their views
 * by id inside the given source view, and nulls those fields again on unbind.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class BillAssociatedDsActivity_ViewBinding<T extends BillAssociatedDsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BillAssociatedDsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with this id is missing or has another type; the
    // quoted field name appears in that error.
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.bill_associated_ds_listview, "field 'listview'", ScrollListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refresh, "field 'refreshLayout'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEdit = null;
    target.listview = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
