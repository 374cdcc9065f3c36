/*
 * Binds the hotel confirmation screen's views, found by id under the given root, into the
 * activity's fields and adds click handling. The constructor fills twelve target fields. It gives
 * three views debounced click listeners that all forward to the target's single onClick method.
 * Those three views are also kept here so unbind can detach their listeners. unbind clears the
 * same fields and listeners, and works only once per binding, because it clears the target it
 * checks.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class HotelConfirmActivity_ViewBinding<T extends HotelConfirmActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this layout; the two view fields
   * below serve the same purpose for their views.
   */
  private View lastArriveTimeLayoutView;

  private View sureBtnView;

  private View roomNumLayoutView;

  @UiThread
  public HotelConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given class; the
    // quoted text names the field or method in that error.
    target.roomNameTv = Utils.findRequiredViewAsType(source, R.id.hotel_confirm_room_name_tv, "field 'roomNameTv'", TextView.class);
    target.arrivalDateTv = Utils.findRequiredViewAsType(source, R.id.hotel_confirm_arrival_date_tv, "field 'arrivalDateTv'", TextView.class);
    target.arrivalWeekTv = Utils.findRequiredViewAsType(source, R.id.hotel_confirm_arrival_week_tv, "field 'arrivalWeekTv'", TextView.class);
    target.departureDateTv = Utils.findRequiredViewAsType(source, R.id.hotel_confirm_departure_date_tv, "field 'departureDateTv'", TextView.class);
    target.departureWeekTv = Utils.findRequiredViewAsType(source, R.id.hotel_confirm_departure_week_tv, "field 'departureWeekTv'", TextView.class);
    target.roomNumTv = Utils.findRequiredViewAsType(source, R.id.hotel_confirm_room_num_tv, "field 'roomNumTv'", TextView.class);
    target.totalDaysTv = Utils.findRequiredViewAsType(source, R.id.hotel_confirm_total_days_tv, "field 'totalDaysTv'", TextView.class);
    target.roomPassengerLv = Utils.findRequiredViewAsType(source, R.id.hotel_confirm_room_passenger_lv, "field 'roomPassengerLv'", ScrollListView.class);
    target.lastArriveTimeTv = Utils.findRequiredViewAsType(source, R.id.hotel_confirm_last_arrive_time_tv, "field 'lastArriveTimeTv'", TextView.class);
    // The view is fetched once as a plain View so the same instance can be cast for the field,
    // stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.hotel_confirm_last_arrive_time_layout, "field 'lastArriveTimeLayout' and method 'onClick'");
    target.lastArriveTimeLayout = Utils.castView(view, R.id.hotel_confirm_last_arrive_time_layout, "field 'lastArriveTimeLayout'", LinearLayout.class);
    lastArriveTimeLayoutView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick call, so a quick
    // double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // All three listeners call the same target method, passing the tapped view as its
        // argument.
        target.onClick(view);
      }
    });
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.hotel_confirm_price_tv, "field 'priceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hotel_confirm_sure_btn, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = Utils.castView(view, R.id.hotel_confirm_sure_btn, "field 'sureBtn'", Button.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // This layout gets only a click listener; no field on the target refers to it, so unbind has
    // nothing to null for it beyond the stored view.
    view = Utils.findRequiredView(source, R.id.hotel_confirm_room_num_layout, "method 'onClick'");
    roomNumLayoutView = view;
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
    // A second unbind, or one after the target was cleared, fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roomNameTv = null;
    target.arrivalDateTv = null;
    target.arrivalWeekTv = null;
    target.departureDateTv = null;
    target.departureWeekTv = null;
    target.roomNumTv = null;
    target.totalDaysTv = null;
    target.roomPassengerLv = null;
    target.lastArriveTimeTv = null;
    target.lastArriveTimeLayout = null;
    target.priceTv = null;
    target.sureBtn = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referring to the activity once unbound.
    lastArriveTimeLayoutView.setOnClickListener(null);
    lastArriveTimeLayoutView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
    roomNumLayoutView.setOnClickListener(null);
    roomNumLayoutView = null;

    this.target = null;
  }
}
