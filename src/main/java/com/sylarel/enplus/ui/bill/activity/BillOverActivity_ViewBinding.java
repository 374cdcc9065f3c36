/*
 * ButterKnife binding for BillOverActivity: the constructor fills the search box, list and
 * pull-to-refresh layout from the inflated views, and unbind sets all three back to null.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class BillOverActivity_ViewBinding<T extends BillOverActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BillOverActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view with that id is missing or not of the expected type, so the
    // layout must supply all three.
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.bill_over_lv, "field 'listview'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.bill_over_refresh, "field 'refreshLayout'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEdit = null;
    target.listview = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
