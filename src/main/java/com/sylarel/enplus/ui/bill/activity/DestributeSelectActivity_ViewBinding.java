/*
 * Fills DestributeSelectActivity's list field from the inflated view in the constructor, and
 * clears it in unbind. findRequiredViewAsType fails if the view is absent or has another type.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class DestributeSelectActivity_ViewBinding<T extends DestributeSelectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DestributeSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.selectLv = Utils.findRequiredViewAsType(source, R.id.destribute_select_lv, "field 'selectLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectLv = null;

    this.target = null;
  }
}
