/*
 * Binds a BudgetDialog's close icon, found in the given source view, to the dialog's onClick
 * through ButterKnife's DebouncingOnClickListener. unbind removes that click listener and drops
 * both references. It can run only once, because a second call finds target already null and
 * throws IllegalStateException.
 */
package com.sylarel.enplus.ui.trip.route.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class BudgetDialog_ViewBinding<T extends BudgetDialog> implements Unbinder {
  protected T target;

  private View iconView;

  @UiThread
  public BudgetDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the description names the bound
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.activity_budget_icon, "method 'onClick'");
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    iconView.setOnClickListener(null);
    iconView = null;

    this.target = null;
  }
}
