/*
 * Connects the fragment's bound fields to views in the inflated layout and routes clicks on the
 * add button and both month buttons to onViewClicked. The constructor fills every field, and
 * unbind later clears them and detaches the three click listeners.
 */
package com.sylarel.enplus.ui.task.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.calendarview.CalendarLayout;
import com.sylarel.enplus.frame.calendarview.CalendarView;

/**
 * The type parameter lets the binding serve TaskNetScrollCalendarFragment or any subclass.
 */
public class TaskNetScrollCalendarFragment_ViewBinding<T extends TaskNetScrollCalendarFragment> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View plusView;

  private View previousMonthView;

  private View nextMonthView;

  @UiThread

  public TaskNetScrollCalendarFragment_ViewBinding(final T target, View source) {
    // Lookups are required, so a missing id makes Utils throw with the quoted field name.
    this.target = target;

    View view;
    // Found as a plain View first so the same object can be cast into the field, stored and given
    // a listener.
    view = Utils.findRequiredView(source, R.id.task_list_plus_iv, "field 'plusIv' and method 'onViewClicked'");
    target.plusIv = Utils.castView(view, R.id.task_list_plus_iv, "field 'plusIv'", ImageView.class);
    plusView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Plain fields without click handlers are found and cast in one step.
    target.monthTv = Utils.findRequiredViewAsType(source, R.id.show_month_view, "field 'monthTv'", TextView.class);
    target.yearTv = Utils.findRequiredViewAsType(source, R.id.show_year_view, "field 'yearTv'", TextView.class);
    target.chooseDateView = Utils.findRequiredViewAsType(source, R.id.choose_date_view, "field 'chooseDateView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    // The previous-month view follows the same steps as the add button, storing it for unbind.
    view = Utils.findRequiredView(source, R.id.privious_month, "field 'preMonth' and method 'onViewClicked'");
    target.preMonth = Utils.castView(view, R.id.privious_month, "field 'preMonth'", RelativeLayout.class);
    previousMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Same steps for the next-month view.
    view = Utils.findRequiredView(source, R.id.next_month, "field 'nextMonth' and method 'onViewClicked'");
    target.nextMonth = Utils.castView(view, R.id.next_month, "field 'nextMonth'", RelativeLayout.class);
    nextMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The arrow, switch and search views get their listeners in the fragment itself, not here.
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.im_arrow, "field 'ivArrow'", ImageView.class);
    target.rlSwitch = Utils.findRequiredViewAsType(source, R.id.rl_switch, "field 'rlSwitch'", RelativeLayout.class);
    target.llClickSearch = Utils.findRequiredViewAsType(source, R.id.ll_click_search, "field 'llClickSearch'", LinearLayout.class);
  }

  /**
   * Nulls every bound field, then removes the three click listeners; each binding can be cleared
   * once.
   */
  @Override
  @CallSuper

  public void unbind() {
    T target = this.target;
    // A second call finds target null and fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment sees null views, which updatePlusVisibility checks for.
    target.plusIv = null;
    target.monthTv = null;
    target.yearTv = null;
    target.chooseDateView = null;
    target.recyclerView = null;
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.preMonth = null;
    target.nextMonth = null;
    target.ivArrow = null;
    target.rlSwitch = null;
    target.llClickSearch = null;

    // Listeners are removed so the views no longer call into the fragment.
    plusView.setOnClickListener(null);
    plusView = null;
    previousMonthView.setOnClickListener(null);
    previousMonthView = null;
    nextMonthView.setOnClickListener(null);
    nextMonthView = null;

    // Cleared last so a repeat call is caught by the check above.
    this.target = null;
  }
}
