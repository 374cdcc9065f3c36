/*
 * Connects a MonthSelectDialog to its views. The constructor looks up the cancel and confirm text
 * views and the recycler view by id and stores them in the dialog's fields. Clicks on both text
 * views go to the dialog's onClick through debouncing listeners. unbind undoes all of this by
 * clearing the fields and listeners, and may run only once per binding.
 */
package com.sylarel.enplus.ui.attendance.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class MonthSelectDialog_ViewBinding<T extends MonthSelectDialog> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept here so that unbind can still detach their listeners after the
   * dialog's own fields are nulled.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public MonthSelectDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.month_select_cancel_tv, "field 'cancelTv' and method 'onClick'");
    target.cancelTv = Utils.castView(view, R.id.month_select_cancel_tv, "field 'cancelTv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_select_confirm_tv, "field 'confirmTv' and method 'onClick'");
    target.confirmTv = Utils.castView(view, R.id.month_select_confirm_tv, "field 'confirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.selectRv = Utils.findRequiredViewAsType(source, R.id.month_select_rv, "field 'selectRv'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, rather than touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancelTv = null;
    target.confirmTv = null;
    target.selectRv = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
