/*
 * Copies thirteen flight-header and cabin-list views from an inflated layout into the
 * package-visible fields of a CabinChangeActivity, and clears them again on unbind. The
 * constructor must run once the layout exists and before any of those fields are read. unbind may
 * be called only once per instance.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class CabinChangeActivity_ViewBinding<T extends CabinChangeActivity> implements Unbinder {
  /**
   * Held only so unbind can clear the fields; setting it to null afterwards is what marks the
   * binding as spent.
   */
  protected T target;

  /**
   * Each lookup throws if the id is absent from source or the view is not of the given class. The
   * quoted field description goes into that error message, so a layout missing any one of these
   * ids fails here, not later through a null field.
   */
  @UiThread
  public CabinChangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.logoIv = Utils.findRequiredViewAsType(source, R.id.airplane_price_airlines_logo_iv, "field 'logoIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_flight_number_tv, "field 'nameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_flight_date_tv, "field 'dateTv'", TextView.class);
    target.weekTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_flight_week_tv, "field 'weekTv'", TextView.class);
    target.goTimeTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_depart_time_tv, "field 'goTimeTv'", TextView.class);
    target.goAirportTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_depart_airport_tv, "field 'goAirportTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_duration_tv, "field 'durationTv'", TextView.class);
    target.backTimeTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_arrive_time_tv, "field 'backTimeTv'", TextView.class);
    target.backAirportTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_arrive_airport_tv, "field 'backAirportTv'", TextView.class);
    target.otherTv = Utils.findRequiredViewAsType(source, R.id.airplane_price_actual_airline_tv, "field 'otherTv'", TextView.class);
    target.moreThanADayTxt = Utils.findRequiredViewAsType(source, R.id.more_than_a_day_txt, "field 'moreThanADayTxt'", TextView.class);
    target.stopCityTxt = Utils.findRequiredViewAsType(source, R.id.airplane_stopcity_tv, "field 'stopCityTxt'", TextView.class);
    target.airplanePriceLv = Utils.findRequiredViewAsType(source, R.id.airplane_price_lv, "field 'airplanePriceLv'", ScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the activity no longer holds the view tree through them after
    // unbinding.
    target.logoIv = null;
    target.nameTv = null;
    target.dateTv = null;
    target.weekTv = null;
    target.goTimeTv = null;
    target.goAirportTv = null;
    target.durationTv = null;
    target.backTimeTv = null;
    target.backAirportTv = null;
    target.otherTv = null;
    target.moreThanADayTxt = null;
    target.stopCityTxt = null;
    target.airplanePriceLv = null;

    this.target = null;
  }
}
