/*
 * Butter Knife binding for HrInformationActivity. The constructor looks up the required list view
 * in the given root and assigns it to the activity's listView field. unbind clears that field and
 * target, so a second unbind throws IllegalStateException.
 */
package com.sylarel.enplus.ui.vacation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.NoScrollListView;

public class HrInformationActivity_ViewBinding<T extends HrInformationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HrInformationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife throws here if the id is missing from the layout or the view is not a
    // NoScrollListView.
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
