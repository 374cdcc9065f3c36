/*
 * Butter Knife binding for NoReadActivity: the constructor finds the required RecyclerView with id
 * no_read_rv in the source view and stores it in the target's noReadRv field. unbind clears that
 * field and drops the target, and a second unbind throws IllegalStateException.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class NoReadActivity_ViewBinding<T extends NoReadActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NoReadActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.noReadRv = Utils.findRequiredViewAsType(source, R.id.no_read_rv, "field 'noReadRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noReadRv = null;
  }
}
