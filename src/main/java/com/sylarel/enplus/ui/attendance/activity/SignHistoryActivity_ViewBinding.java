/*
 * Connects SignHistoryActivity's labels, calendar, record list and status dot to their layout
 * views, and routes taps on the previous and next month buttons to its onViewClicked. The two
 * button views are kept in fields so that unbind can remove their listeners. unbind clears every
 * bound field and the target, and a second call throws.
 */
package com.sylarel.enplus.ui.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.attendance.widget.CalendarView;

public class SignHistoryActivity_ViewBinding<T extends SignHistoryActivity> implements Unbinder {
  /**
   * Null after unbind, which is the state the guard in unbind checks.
   */
  protected T target;

  private View prevMonthView;
  private View nextMonthView;

  @UiThread
  public SignHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.monthTv = Utils.findRequiredViewAsType(source, R.id.sign_history_month_tv, "field 'monthTv'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.sign_history_calendar_view, "field 'calendarView'", CalendarView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.sign_history_date_tv, "field 'dateTv'", TextView.class);
    target.arrangeTv = Utils.findRequiredViewAsType(source, R.id.sign_history_arrange_tv, "field 'arrangeTv'", TextView.class);
    target.recordSv = Utils.findRequiredViewAsType(source, R.id.sign_history_record_sv, "field 'recordSv'", RecyclerView.class);
    // Bound without a cast, because the field is a plain View.
    target.normalDot = Utils.findRequiredView(source, R.id.sign_history_normal_dot, "field 'normalDot'");
    target.norecordTv = Utils.findRequiredViewAsType(source, R.id.sign_history_norecord_tv, "field 'norecordTv'", TextView.class);
    View view;
    // The month buttons have no field in the activity; the lookup only attaches the listener, and
    // it fails if the id is missing.
    view = Utils.findRequiredView(source, R.id.sign_history_previous_month_iv, "method 'onViewClicked'");
    prevMonthView = view;
    // Both buttons share one handler, which tells them apart by view id. The debouncing listener
    // ignores further taps until the main thread has run again, so one burst of taps moves the
    // month only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_history_next_month_iv, "method 'onViewClicked'");
    nextMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.monthTv = null;
    target.calendarView = null;
    target.dateTv = null;
    target.arrangeTv = null;
    target.recordSv = null;
    target.normalDot = null;
    target.norecordTv = null;

    // Removing the listeners stops the buttons from holding the old activity through the handlers.
    prevMonthView.setOnClickListener(null);
    prevMonthView = null;
    nextMonthView.setOnClickListener(null);
    nextMonthView = null;

    this.target = null;
  }
}
