/*
 * Butter Knife binding for VacationRecordActivity. The constructor sets listView to the required
 * ListView with id my_vacation_list_lv. unbind nulls that field and target, and calling it a
 * second time throws IllegalStateException.
 */
package com.sylarel.enplus.ui.vacation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class VacationRecordActivity_ViewBinding<T extends VacationRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VacationRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // This throws if the layout lacks this id or the view is not a ListView.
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
