/*
 * Butter Knife binding that sets CompanyChangeActivity's list view from the layout and nulls it on
 * unbind.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class CompanyChangeActivity_ViewBinding<T extends CompanyChangeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CompanyChangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if common_list_lv is missing from the layout or is not a ListView.
    target.listview = Utils.findRequiredViewAsType(source, R.id.common_list_lv, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;

    this.target = null;
  }
}
