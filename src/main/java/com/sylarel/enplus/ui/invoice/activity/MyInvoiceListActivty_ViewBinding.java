/*
 * Binds eight views of the invoice list screen to the activity's fields: the search area, both
 * list views with their pull-to-refresh layouts, and the operation button view. It sets no click
 * listeners, so unbind only has to null those fields and clear target.
 */
package com.sylarel.enplus.ui.invoice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class MyInvoiceListActivty_ViewBinding<T extends MyInvoiceListActivty> implements Unbinder {
  protected T target;

  @UiThread
  public MyInvoiceListActivty_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class,
    // so a layout mismatch fails when the binding is created instead of later.
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.my_invoice_search_layout, "field 'searchLayout'", LinearLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
    target.dataContentLayout = Utils.findRequiredViewAsType(source, R.id.data_content_layout, "field 'dataContentLayout'", LinearLayout.class);
    target.objectLv = Utils.findRequiredViewAsType(source, R.id.my_invoice_lv, "field 'objectLv'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.my_invoice_refresh, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.searchLv = Utils.findRequiredViewAsType(source, R.id.my_invoice_search_lv, "field 'searchLv'", ListView.class);
    target.searchRefreshLayout = Utils.findRequiredViewAsType(source, R.id.my_invoice_search_refresh, "field 'searchRefreshLayout'", PullToRefreshLayout.class);
    target.operaView = Utils.findRequiredViewAsType(source, R.id.my_invoice_operation_view, "field 'operaView'", OperaBtnView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so the activity keeps no references to the views after unbinding.
    target.searchLayout = null;
    target.searchEdit = null;
    target.dataContentLayout = null;
    target.objectLv = null;
    target.refreshLayout = null;
    target.searchLv = null;
    target.searchRefreshLayout = null;
    target.operaView = null;

    this.target = null;
  }
}
