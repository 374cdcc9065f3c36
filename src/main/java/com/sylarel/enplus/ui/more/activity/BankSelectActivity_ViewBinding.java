/*
 * Assigns BankSelectActivity's root layout, search field and list view from the source view. It
 * attaches no listeners, so unbind only nulls these fields and the target, and it throws if called
 * a second time.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class BankSelectActivity_ViewBinding<T extends BankSelectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BankSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
    target.contentLv = Utils.findRequiredViewAsType(source, R.id.bank_select_content_lv, "field 'contentLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.searchEdit = null;
    target.contentLv = null;

    this.target = null;
  }
}
