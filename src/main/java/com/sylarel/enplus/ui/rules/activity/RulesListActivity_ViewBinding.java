/*
 * Binds the rules list screen's SearchListView to RulesListActivity.listview and clears the field
 * again in unbind. Binding fails with the quoted field name if the id is missing or the view is
 * not a SearchListView. A second unbind throws, because target is nulled after the first.
 */
package com.sylarel.enplus.ui.rules.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.SearchListView;

public class RulesListActivity_ViewBinding<T extends RulesListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RulesListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.rules_listview, "field 'listview'", SearchListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;

    this.target = null;
  }
}
