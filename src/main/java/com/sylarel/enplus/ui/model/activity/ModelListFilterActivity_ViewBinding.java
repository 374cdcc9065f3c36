/*
 * Uses the ButterKnife Unbinder contract to wire the filter activity's content layout and its
 * save-default and clear text views to their ids. Each lookup is required and typed.
 */
package com.sylarel.enplus.ui.model.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ModelListFilterActivity_ViewBinding<T extends ModelListFilterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModelListFilterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content, "field \'contentLayout\'", LinearLayout.class);
    target.saveDefaultTv = Utils.findRequiredViewAsType(source, R.id.save_default, "field \'saveDefaultTv\'", TextView.class);
    target.clearDataTv = Utils.findRequiredViewAsType(source, R.id.clear_data, "field \'clearDataTv\'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.saveDefaultTv = null;
    target.clearDataTv = null;

    // Dropping the target reference lets the activity be released and marks the binding as
    // cleared.
    this.target = null;
  }
}
