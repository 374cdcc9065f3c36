/*
 * Connects SignExceptionListActivity's list, range layout and range label to their layout views,
 * and routes taps on the range layout to its onClick. The range layout's view is kept in rangeView
 * so that unbind can detach the listener before dropping the reference.
 */
package com.sylarel.enplus.ui.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class SignExceptionListActivity_ViewBinding<T extends SignExceptionListActivity> implements Unbinder {
  protected T target;

  private View rangeView;

  @UiThread
  public SignExceptionListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.exceptionLv = Utils.findRequiredViewAsType(source, R.id.sign_exception_list_lv, "field 'exceptionLv'", ListView.class);
    View view;
    // One lookup serves both the field and the click handler, so the error message for a missing
    // id names both.
    view = Utils.findRequiredView(source, R.id.sign_exception_range_layout, "field 'rangeLayout' and method 'onClick'");
    target.rangeLayout = Utils.castView(view, R.id.sign_exception_range_layout, "field 'rangeLayout'", LinearLayout.class);
    rangeView = view;
    // The debouncing listener ignores further taps until the main thread has run again after the
    // first, so one burst of taps opens the calendar only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rangeTv = Utils.findRequiredViewAsType(source, R.id.sign_exception_range_time, "field 'rangeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when unbind runs a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.exceptionLv = null;
    target.rangeLayout = null;
    target.rangeTv = null;

    // Detaching the listener stops the view from holding the old activity through the handler.
    rangeView.setOnClickListener(null);
    rangeView = null;

    this.target = null;
  }
}
