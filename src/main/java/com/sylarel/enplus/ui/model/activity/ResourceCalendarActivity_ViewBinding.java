/*
 * Connects the activity's view fields and click handlers to a root view. The constructor finds
 * each required view by id, casts it, stores it in the target, and routes clicks on five views
 * through debouncing listeners to onViewClicked. unbind reverses this by nulling every bound field
 * and detaching the five listeners, and it can succeed only once per binding.
 */
package com.sylarel.enplus.ui.model.activity;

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
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;

public class ResourceCalendarActivity_ViewBinding<T extends ResourceCalendarActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View backClickView;

  private View chageClickView;

  private View preMonthClickView;

  private View nextMonthClickView;

  private View classifyClickView;

  @UiThread
  public ResourceCalendarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.title_back_iv, "field 'backIv'", ImageView.class);
    backClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_chage_iv, "field 'chageIv' and method 'onViewClicked'");
    target.chageIv = Utils.castView(view, R.id.title_chage_iv, "field 'chageIv'", ImageView.class);
    chageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.monthTv = Utils.findRequiredViewAsType(source, R.id.show_month_view, "field 'monthTv'", TextView.class);
    target.yearTv = Utils.findRequiredViewAsType(source, R.id.show_year_view, "field 'yearTv'", TextView.class);
    target.chooseDateView = Utils.findRequiredViewAsType(source, R.id.choose_date_view, "field 'chooseDateView'", LinearLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.resource_calendar_lv, "field 'listview'", RecyclerView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    view = Utils.findRequiredView(source, R.id.privious_month, "field 'preMonth' and method 'onViewClicked'");
    target.preMonth = Utils.castView(view, R.id.privious_month, "field 'preMonth'", RelativeLayout.class);
    preMonthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_month, "field 'nextMonth' and method 'onViewClicked'");
    target.nextMonth = Utils.castView(view, R.id.next_month, "field 'nextMonth'", RelativeLayout.class);
    nextMonthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.im_arrow, "field 'ivArrow'", ImageView.class);
    target.rlSwitch = Utils.findRequiredViewAsType(source, R.id.rl_switch, "field 'rlSwitch'", RelativeLayout.class);
    target.plusView = Utils.findRequiredViewAsType(source, R.id.move_view, "field 'plusView'", MoveMenuView.class);
    // This view backs no field; it is kept only to route its clicks and to clear its listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.model_board_classify_flag_ll, "method 'onViewClicked'");
    classifyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleNameTv = null;
    target.backIv = null;
    target.chageIv = null;
    target.monthTv = null;
    target.yearTv = null;
    target.chooseDateView = null;
    target.listview = null;
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.preMonth = null;
    target.nextMonth = null;
    target.ivArrow = null;
    target.rlSwitch = null;
    target.plusView = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // target.
    backClickView.setOnClickListener(null);
    backClickView = null;
    chageClickView.setOnClickListener(null);
    chageClickView = null;
    preMonthClickView.setOnClickListener(null);
    preMonthClickView = null;
    nextMonthClickView.setOnClickListener(null);
    nextMonthClickView = null;
    classifyClickView.setOnClickListener(null);
    classifyClickView = null;

    this.target = null;
  }
}
