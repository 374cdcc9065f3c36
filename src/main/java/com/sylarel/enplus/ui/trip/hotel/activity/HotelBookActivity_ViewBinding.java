/*
 * Connects HotelBookActivity to its layout: it looks up each view by id, casts it and stores it in
 * the activity's fields. It also attaches click listeners to four ids, and each listener forwards
 * to the activity's onClick. unbind() clears those fields and listeners and can run only once per
 * binding.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;

public class HotelBookActivity_ViewBinding<T extends HotelBookActivity> implements Unbinder {
  protected T target;

  /**
   * The views with click listeners are kept here so unbind() can remove each listener.
   */
  private View viewLandmark;

  private View viewSearch;

  private View viewCityChoose;

  private View viewDateLayout;

  @UiThread
  public HotelBookActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type fails here at once, and the string names the field in the
    // error message.
    target.checkInCityTv = Utils.findRequiredViewAsType(source, R.id.reserve_hotel_city_name_tv, "field 'checkInCityTv'", TextView.class);
    target.checkInDateTv = Utils.findRequiredViewAsType(source, R.id.reserve_hotel_check_in_date_tv, "field 'checkInDateTv'", TextView.class);
    target.checkInWeekTv = Utils.findRequiredViewAsType(source, R.id.reserve_hotel_check_in_week_tv, "field 'checkInWeekTv'", TextView.class);
    target.nightsNumberTv = Utils.findRequiredViewAsType(source, R.id.reserve_hotel_nights_number_tv, "field 'nightsNumberTv'", TextView.class);
    target.checkInLayout = Utils.findRequiredViewAsType(source, R.id.reserve_hotel_check_in_layout, "field 'checkInLayout'", LinearLayout.class);
    target.checkOutDateTv = Utils.findRequiredViewAsType(source, R.id.reserve_hotel_check_out_date_tv, "field 'checkOutDateTv'", TextView.class);
    target.checkOutWeekTv = Utils.findRequiredViewAsType(source, R.id.reserve_hotel_check_out_week_tv, "field 'checkOutWeekTv'", TextView.class);
    target.checkOutLayout = Utils.findRequiredViewAsType(source, R.id.reserve_hotel_check_out_layout, "field 'checkOutLayout'", LinearLayout.class);
    // The landmark label is both a bound field and a click target, so it is found once, cast for
    // the field and then given a listener.
    view = Utils.findRequiredView(source, R.id.reserve_hotel_landmark_tv, "field 'landmarkTv' and method 'onClick'");
    target.landmarkTv = Utils.castView(view, R.id.reserve_hotel_landmark_tv, "field 'landmarkTv'", TextView.class);
    viewLandmark = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick, so a
    // double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.reserve_hotel_search_btn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = Utils.castView(view, R.id.reserve_hotel_search_btn, "field 'searchBtn'", Button.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.moveView = Utils.findRequiredViewAsType(source, R.id.reserve_hotel_move_view, "field 'moveView'", MoveMenuView.class);
    target.ivRelocation = Utils.findRequiredViewAsType(source, R.id.iv_relocation, "field 'ivRelocation'", ImageView.class);
    target.progressLocation = Utils.findRequiredViewAsType(source, R.id.progress_location, "field 'progressLocation'", ProgressBar.class);
    // The city row and the date area are click-only: no field is assigned, and only the listener
    // is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.rl_hotel_city_choose, "method 'onClick'");
    viewCityChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.reserve_date_layout, "method 'onClick'");
    viewDateLayout = view;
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
    // A second unbind() finds target null and throws, which marks the binding as one-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views after teardown.
    target.checkInCityTv = null;
    target.checkInDateTv = null;
    target.checkInWeekTv = null;
    target.nightsNumberTv = null;
    target.checkInLayout = null;
    target.checkOutDateTv = null;
    target.checkOutWeekTv = null;
    target.checkOutLayout = null;
    target.landmarkTv = null;
    target.searchBtn = null;
    target.moveView = null;
    target.ivRelocation = null;
    target.progressLocation = null;

    // Removing the listeners breaks the link from each view back to the target held by the
    // anonymous listeners.
    viewLandmark.setOnClickListener(null);
    viewLandmark = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewCityChoose.setOnClickListener(null);
    viewCityChoose = null;
    viewDateLayout.setOnClickListener(null);
    viewDateLayout = null;

    this.target = null;
  }
}
