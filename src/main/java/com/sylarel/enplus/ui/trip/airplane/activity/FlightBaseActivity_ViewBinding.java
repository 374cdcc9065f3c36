/*
 * Attaches the views of a FlightBaseActivity flight-list screen to its fields by layout id. It
 * also wires seven of them (previous day, next day, date, filter, price, time and back) to the
 * activity's single onClick. Each clickable view is kept in a private field so unbind can later
 * remove its listener; unbind also nulls every bound field and then the target. The constructor
 * runs on the UI thread with the inflated layout as source, and unbind may be called only once.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ObservableListView;

public class FlightBaseActivity_ViewBinding<T extends FlightBaseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listeners; the target's own fields are nulled before that.
   */
  private View previousDayView;
  private View nextDayView;
  private View dateView;
  private View filterView;
  private View priceView;
  private View timeView;
  private View backView;

  @UiThread
  public FlightBaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up in source and casts it, throwing if the view is
    // absent or of the wrong type; the string names the field for that error message.
    target.flightListLv = Utils.findRequiredViewAsType(source, R.id.flight_list_lv, "field 'flightListLv'", ObservableListView.class);
    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.flight_list_date_txt, "field 'dateTxt'", TextView.class);
    target.weekTxt = Utils.findRequiredViewAsType(source, R.id.flight_list_week_txt, "field 'weekTxt'", TextView.class);
    // Reused for each clickable view: it is looked up once, cast into the target field and also
    // stored for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.flight_list_previous_day_layout, "field 'previousLayout' and method 'onClick'");
    target.previousLayout = Utils.castView(view, R.id.flight_list_previous_day_layout, "field 'previousLayout'", LinearLayout.class);
    previousDayView = view;
    // All seven click handlers forward to target.onClick, so the activity tells them apart by view
    // id; the debouncing wrapper stops a burst of taps from firing several clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.previousTxt = Utils.findRequiredViewAsType(source, R.id.flight_list_previous_day_tv, "field 'previousTxt'", TextView.class);
    target.previousPriTxt = Utils.findRequiredViewAsType(source, R.id.flight_list_previous_day_praise_tv, "field 'previousPriTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flight_list_next_day_layout, "field 'nextLayout' and method 'onClick'");
    target.nextLayout = Utils.castView(view, R.id.flight_list_next_day_layout, "field 'nextLayout'", LinearLayout.class);
    nextDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.nextDayTxt = Utils.findRequiredViewAsType(source, R.id.flight_list_next_day_tv, "field 'nextDayTxt'", TextView.class);
    target.nextPriTxt = Utils.findRequiredViewAsType(source, R.id.flight_list_next_day_praise_tv, "field 'nextPriTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flight_list_date_layout, "field 'dateLayout' and method 'onClick'");
    target.dateLayout = Utils.castView(view, R.id.flight_list_date_layout, "field 'dateLayout'", LinearLayout.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.flight_list_bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.flight_bottom_filter_layout, "field 'filterLayout' and method 'onClick'");
    target.filterLayout = Utils.castView(view, R.id.flight_bottom_filter_layout, "field 'filterLayout'", LinearLayout.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.flight_bottom_price_layout, "field 'priceLayout' and method 'onClick'");
    target.priceLayout = Utils.castView(view, R.id.flight_bottom_price_layout, "field 'priceLayout'", LinearLayout.class);
    priceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.flight_bottom_time_layout, "field 'timeLayout' and method 'onClick'");
    target.timeLayout = Utils.castView(view, R.id.flight_bottom_time_layout, "field 'timeLayout'", LinearLayout.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.bottomTimeTxt = Utils.findRequiredViewAsType(source, R.id.flight_bottom_time_txt, "field 'bottomTimeTxt'", TextView.class);
    target.bottomPriceTxt = Utils.findRequiredViewAsType(source, R.id.flight_bottom_price_txt, "field 'bottomPriceTxt'", TextView.class);
    // topSpace and bottomLine are bound as plain View with findRequiredView, so they are checked
    // only for existence and get no type cast.
    target.topSpace = Utils.findRequiredView(source, R.id.flight_list_top_space, "field 'topSpace'");
    target.dateIcon = Utils.findRequiredViewAsType(source, R.id.flight_list_date_icon, "field 'dateIcon'", ImageView.class);
    target.filterIcon = Utils.findRequiredViewAsType(source, R.id.flight_bottom_filter_icon, "field 'filterIcon'", ImageView.class);
    target.filterTxt = Utils.findRequiredViewAsType(source, R.id.flight_bottom_filter_text, "field 'filterTxt'", TextView.class);
    target.timeIcon = Utils.findRequiredViewAsType(source, R.id.flight_bottom_time_icon, "field 'timeIcon'", ImageView.class);
    target.priceIcon = Utils.findRequiredViewAsType(source, R.id.flight_bottom_price_icon, "field 'priceIcon'", ImageView.class);
    target.contentFram = Utils.findRequiredViewAsType(source, R.id.activity_flight_content, "field 'contentFram'", LinearLayout.class);
    target.listContentLayout = Utils.findRequiredViewAsType(source, R.id.flight_list_main_layout, "field 'listContentLayout'", LinearLayout.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.flight_list_botton_line, "field 'bottomLine'");
    // The title text, subtitle, centre icon and back layout come from base_title ids rather than
    // flight_list ids; the back layout is the seventh view routed to onClick.
    target.mainTitleTxt = Utils.findRequiredViewAsType(source, R.id.base_title_maintitle_txt, "field 'mainTitleTxt'", TextView.class);
    target.subTitleTxt = Utils.findRequiredViewAsType(source, R.id.base_title_maintitle_right_txt, "field 'subTitleTxt'", TextView.class);
    target.centerIv = Utils.findRequiredViewAsType(source, R.id.base_title_center_iv, "field 'centerIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.base_title_back_layout, "field 'backLayout' and method 'onClick'");
    target.backLayout = Utils.castView(view, R.id.base_title_back_layout, "field 'backLayout'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing twice throws because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the activity holds no view references after unbinding.
    target.flightListLv = null;
    target.dateTxt = null;
    target.weekTxt = null;
    target.previousLayout = null;
    target.previousTxt = null;
    target.previousPriTxt = null;
    target.nextLayout = null;
    target.nextDayTxt = null;
    target.nextPriTxt = null;
    target.dateLayout = null;
    target.bottomLayout = null;
    target.filterLayout = null;
    target.priceLayout = null;
    target.timeLayout = null;
    target.bottomTimeTxt = null;
    target.bottomPriceTxt = null;
    target.topSpace = null;
    target.dateIcon = null;
    target.filterIcon = null;
    target.filterTxt = null;
    target.timeIcon = null;
    target.priceIcon = null;
    target.contentFram = null;
    target.listContentLayout = null;
    target.bottomLine = null;
    target.mainTitleTxt = null;
    target.subTitleTxt = null;
    target.centerIv = null;
    target.backLayout = null;

    // Listeners are removed from the saved views because each anonymous listener captures target,
    // which would otherwise stay reachable through those views.
    previousDayView.setOnClickListener(null);
    previousDayView = null;
    nextDayView.setOnClickListener(null);
    nextDayView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    priceView.setOnClickListener(null);
    priceView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Done last so that the null check at the top rejects any later call.
    this.target = null;
  }
}
