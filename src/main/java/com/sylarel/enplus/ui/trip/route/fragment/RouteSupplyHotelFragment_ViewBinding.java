/*
 * Connects RouteSupplyHotelFragment's view fields to the views of an inflated layout and later
 * clears them. The constructor looks up each id in source and stores the view in the matching
 * field of target. unbind sets every one of those fields back to null and drops target, so it can
 * succeed only once per binding.
 */
package com.sylarel.enplus.ui.trip.route.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

/**
 * Typed on T so it also serves subclasses of the fragment; it holds the fragment only between
 * construction and unbind.
 */
public class RouteSupplyHotelFragment_ViewBinding<T extends RouteSupplyHotelFragment> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread. Each lookup throws if the id is absent or the view is not of the
   * stated class, and the message string names the field that failed.
   */
  @UiThread
  public RouteSupplyHotelFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.hotelNameTxt = Utils.findRequiredViewAsType(source, R.id.supply_hotel_name_txt, "field 'hotelNameTxt'", TextView.class);
    target.statusTxt = Utils.findRequiredViewAsType(source, R.id.supply_hotel_status_txt, "field 'statusTxt'", TextView.class);
    target.arrivalDateTxt = Utils.findRequiredViewAsType(source, R.id.supply_hotel_arrival_date_txt, "field 'arrivalDateTxt'", TextView.class);
    target.durationTxt = Utils.findRequiredViewAsType(source, R.id.supply_hotel_duration_txt, "field 'durationTxt'", TextView.class);
    target.departureDateTxt = Utils.findRequiredViewAsType(source, R.id.supply_hotel_departure_date_txt, "field 'departureDateTxt'", TextView.class);
    target.priceTxt = Utils.findRequiredViewAsType(source, R.id.supply_hotel_price_txt, "field 'priceTxt'", TextView.class);
    target.personTxt = Utils.findRequiredViewAsType(source, R.id.supply_hotel_person_txt, "field 'personTxt'", TextView.class);
    target.cityTxt = Utils.findRequiredViewAsType(source, R.id.supply_hotel_city_txt, "field 'cityTxt'", TextView.class);
    target.memoTxt = Utils.findRequiredViewAsType(source, R.id.supply_hotel_memo_txt, "field 'memoTxt'", TextView.class);
    target.outMemoTxt = Utils.findRequiredViewAsType(source, R.id.supply_hotel_out_memo_txt, "field 'outMemoTxt'", TextView.class);
    target.memoLayout = Utils.findRequiredViewAsType(source, R.id.supply_hotel_out_memo_layout, "field 'memoLayout'", RelativeLayout.class);
    target.arrivalNameTv = Utils.findRequiredViewAsType(source, R.id.supply_hotel_arrival_name_txt, "field 'arrivalNameTv'", TextView.class);
    target.departureNameTv = Utils.findRequiredViewAsType(source, R.id.supply_hotel_departure_name_txt, "field 'departureNameTv'", TextView.class);
    target.priceTitleTv = Utils.findRequiredViewAsType(source, R.id.layout_price_title_tv, "field 'priceTitleTv'", TextView.class);
    target.priceFlagTv = Utils.findRequiredViewAsType(source, R.id.layout_price_title_flag, "field 'priceFlagTv'", TextView.class);
    // Plain View fields use findRequiredView, which checks only that the id exists, not the view's
    // type.
    target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
    target.personIv = Utils.findRequiredViewAsType(source, R.id.supply_hotel_person_icon, "field 'personIv'", ImageView.class);
    target.cityIcon = Utils.findRequiredViewAsType(source, R.id.supply_hotel_city_icon, "field 'cityIcon'", ImageView.class);
    target.memoIcon = Utils.findRequiredViewAsType(source, R.id.supply_hotel_memo_icon, "field 'memoIcon'", ImageView.class);
    // outMemoIv is bound to airplane_memo_iv, an id outside the supply_hotel prefix, so the hotel
    // layout must contain a view with that id as well.
    target.outMemoIv = Utils.findRequiredViewAsType(source, R.id.airplane_memo_iv, "field 'outMemoIv'", ImageView.class);
    target.line1 = Utils.findRequiredView(source, R.id.view_line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.view_line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.view_line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.view_line4, "field 'line4'");
    target.line5 = Utils.findRequiredView(source, R.id.view_line5, "field 'line5'");
  }

  /**
   * Nulls every bound field so the fragment stops holding views of the old layout, then clears
   * target. A second call finds target null and throws IllegalStateException. Overrides must call
   * this method, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hotelNameTxt = null;
    target.statusTxt = null;
    target.arrivalDateTxt = null;
    target.durationTxt = null;
    target.departureDateTxt = null;
    target.priceTxt = null;
    target.personTxt = null;
    target.cityTxt = null;
    target.memoTxt = null;
    target.outMemoTxt = null;
    target.memoLayout = null;
    target.arrivalNameTv = null;
    target.departureNameTv = null;
    target.priceTitleTv = null;
    target.priceFlagTv = null;
    target.spaceView = null;
    target.personIv = null;
    target.cityIcon = null;
    target.memoIcon = null;
    target.outMemoIv = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.line5 = null;

    this.target = null;
  }
}
