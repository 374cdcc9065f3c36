/*
 * Assigns PayeeActivity's seven bound fields (search box, three expandable lists and three
 * layouts) from the inflated view in the constructor, and nulls them all in unbind.
 * findRequiredViewAsType fails if an id is absent or has the wrong type.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.customview.ScrollExpandaleListView;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class PayeeActivity_ViewBinding<T extends PayeeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayeeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the declared field type, so the layout views must be ClearableEditText,
    // ScrollExpandaleListView or LinearLayout as listed.
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEt'", ClearableEditText.class);
    target.userLv = Utils.findRequiredViewAsType(source, R.id.payee_user_lv, "field 'userLv'", ScrollExpandaleListView.class);
    target.supplierLv = Utils.findRequiredViewAsType(source, R.id.payee_supplier_lv, "field 'supplierLv'", ScrollExpandaleListView.class);
    target.userTitleLayout = Utils.findRequiredViewAsType(source, R.id.payee_user_title_layout, "field 'userTitleLayout'", LinearLayout.class);
    target.supplierTitleLayout = Utils.findRequiredViewAsType(source, R.id.payee_supplier_title_layout, "field 'supplierTitleLayout'", LinearLayout.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.payee_passenger_history_layout, "field 'historyLayout'", LinearLayout.class);
    target.historyLv = Utils.findRequiredViewAsType(source, R.id.payee_passenger_history_lv, "field 'historyLv'", ScrollExpandaleListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEt = null;
    target.userLv = null;
    target.supplierLv = null;
    target.userTitleLayout = null;
    target.supplierTitleLayout = null;
    target.historyLayout = null;
    target.historyLv = null;

    // Dropping target lets the activity be collected after unbind, and it marks these bindings as
    // cleared.
    this.target = null;
  }
}
