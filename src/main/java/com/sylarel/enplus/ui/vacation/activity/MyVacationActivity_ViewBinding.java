/*
 * Butter Knife binding for MyVacationActivity. The constructor assigns the required ListView with
 * id my_vacation_list_lv to listView. unbind nulls that field and target, and calling unbind again
 * throws IllegalStateException.
 */
package com.sylarel.enplus.ui.vacation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class MyVacationActivity_ViewBinding<T extends MyVacationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyVacationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // This throws if the layout lacks the id or the view is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.my_vacation_list_lv, "field 'listView'", ListView.class);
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
