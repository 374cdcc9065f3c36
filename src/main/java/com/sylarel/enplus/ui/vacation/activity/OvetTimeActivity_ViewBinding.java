/*
 * Butter Knife binding for OvetTimeActivity. The constructor assigns the required NoScrollListView
 * found by my_vacation_list_lv to listView. unbind clears that field and target, and a repeated
 * unbind throws IllegalStateException because target is already null.
 */
package com.sylarel.enplus.ui.vacation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.NoScrollListView;

public class OvetTimeActivity_ViewBinding<T extends OvetTimeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OvetTimeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // This throws if the id is absent or the found view cannot be cast to NoScrollListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.my_vacation_list_lv, "field 'listView'", NoScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    this.target = null;
  }
}
