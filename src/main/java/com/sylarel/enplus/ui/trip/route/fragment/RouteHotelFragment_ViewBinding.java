/*
 * Connects RouteHotelFragment's annotated fields to views in an inflated tree and routes four
 * views' clicks to its handlers. The constructor looks up each view by id and casts it to the
 * field type; the text passed with each lookup names the field or method in the error if the id is
 * absent. The views that carry clicks are kept in fields so unbind can detach their listeners.
 * unbind nulls every field, removes the listeners and marks itself cleared, so it can run only
 * once.
 */
package com.sylarel.enplus.ui.trip.route.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class RouteHotelFragment_ViewBinding<T extends RouteHotelFragment> implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a null value makes any further unbind throw.
   */
  protected T target;

  /**
   * This field and the next three hold the clickable views only so unbind can remove their
   * listeners.
   */
  private View phoneView;

  private View changeTitleView;

  private View carView;

  private View addressView;

  @UiThread
  public RouteHotelFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout or the view has another type, naming the field
    // in the message.
    target.hotelNameTxt = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_name_txt, "field 'hotelNameTxt'", TextView.class);
    target.statusTxt = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_status_txt, "field 'statusTxt'", TextView.class);
    target.arrivalDateTxt = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_arrival_date_txt, "field 'arrivalDateTxt'", TextView.class);
    target.arrivalWeekTxt = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_arrival_week_txt, "field 'arrivalWeekTxt'", TextView.class);
    target.durationTxt = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_duration_txt, "field 'durationTxt'", TextView.class);
    target.departureDateTxt = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_departure_date_txt, "field 'departureDateTxt'", TextView.class);
    target.departureWeekTxt = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_departure_week_txt, "field 'departureWeekTxt'", TextView.class);
    target.priceTxt = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_price_txt, "field 'priceTxt'", TextView.class);
    target.addressTxt = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_address_txt, "field 'addressTxt'", TextView.class);
    target.personTxt = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_person_txt, "field 'personTxt'", TextView.class);
    // The phone view is both a field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.route_hotel_node_phone_txt, "field 'phoneTxt' and method 'onClick'");
    target.phoneTxt = Utils.castView(view, R.id.route_hotel_node_phone_txt, "field 'phoneTxt'", TextView.class);
    phoneView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Passes the view so the fragment's switch on its id can pick the phone branch.
        target.onClick(view);
      }
    });
    target.roomTypeTxt = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_room_type_txt, "field 'roomTypeTxt'", TextView.class);
    target.latestArriveTimeTxt = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_latest_arrive_time_txt, "field 'latestArriveTimeTxt'", TextView.class);
    target.memoTxt = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_memo_txt, "field 'memoTxt'", TextView.class);
    target.standardLayout = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_standard_layout, "field 'standardLayout'", RelativeLayout.class);
    target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layout_route_node_share, "field 'layoutShare'", LinearLayout.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share_person, "field 'tvShare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_info_title_layout, "field 'changeInfoTitleLayout' and method 'onViewClicked'");
    target.changeInfoTitleLayout = Utils.castView(view, R.id.change_info_title_layout, "field 'changeInfoTitleLayout'", RelativeLayout.class);
    changeTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The change-info title forwards to a handler that takes no view argument.
        target.onViewClicked();
      }
    });
    target.changeInfoTitleIv = Utils.findRequiredViewAsType(source, R.id.change_info_title_iv, "field 'changeInfoTitleIv'", ImageView.class);
    // Bound as a plain View, so no cast is needed.
    target.lineView = Utils.findRequiredView(source, R.id.change_info_line_view, "field 'lineView'");
    target.changeInfoContentLv = Utils.findRequiredViewAsType(source, R.id.change_info_content_lv, "field 'changeInfoContentLv'", ListView.class);
    // The car icon shares the fragment's onClick with the phone and address views.
    view = Utils.findRequiredView(source, R.id.route_hotel_node_car_icon, "field 'carIcon' and method 'onClick'");
    target.carIcon = Utils.castView(view, R.id.route_hotel_node_car_icon, "field 'carIcon'", ImageView.class);
    carView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.departureTitle = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_departure_date_title, "field 'departureTitle'", TextView.class);
    target.arrivalTitle = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_arrival_date_title, "field 'arrivalTitle'", TextView.class);
    target.totalMoneyTitle = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_totalmoney_title, "field 'totalMoneyTitle'", TextView.class);
    target.totalMoneyTitleTag = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_totalmoney_title_tag, "field 'totalMoneyTitleTag'", TextView.class);
    target.addressIcon = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_address_icon, "field 'addressIcon'", ImageView.class);
    target.personIcon = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_person_icon, "field 'personIcon'", ImageView.class);
    target.roomIcon = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_room_icon, "field 'roomIcon'", ImageView.class);
    target.phoneIcon = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_phone_icon, "field 'phoneIcon'", ImageView.class);
    target.arriveIcon = Utils.findRequiredViewAsType(source, R.id.route_hotel_node_latest_arrive_time_icon, "field 'arriveIcon'", ImageView.class);
    target.memoIcon = Utils.findRequiredViewAsType(source, R.id.airplane_memo_iv, "field 'memoIcon'", ImageView.class);
    target.changeInfoTv = Utils.findRequiredViewAsType(source, R.id.change_info_title_name, "field 'changeInfoTv'", TextView.class);
    target.sharePersonTag = Utils.findRequiredViewAsType(source, R.id.tv_share_person_tag, "field 'sharePersonTag'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.route_hotel_contant, "field 'contentLayout'", LinearLayout.class);
    // The address layout has no fragment field; it is looked up only to attach the click and is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.route_hotel_node_address_layout, "method 'onClick'");
    addressView = view;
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
    // A second call fails here, which is why the fragment drops its Unbinder after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every fragment field so the fragment no longer holds views from the destroyed layout.
    target.hotelNameTxt = null;
    target.statusTxt = null;
    target.arrivalDateTxt = null;
    target.arrivalWeekTxt = null;
    target.durationTxt = null;
    target.departureDateTxt = null;
    target.departureWeekTxt = null;
    target.priceTxt = null;
    target.addressTxt = null;
    target.personTxt = null;
    target.phoneTxt = null;
    target.roomTypeTxt = null;
    target.latestArriveTimeTxt = null;
    target.memoTxt = null;
    target.standardLayout = null;
    target.layoutShare = null;
    target.tvShare = null;
    target.changeInfoTitleLayout = null;
    target.changeInfoTitleIv = null;
    target.lineView = null;
    target.changeInfoContentLv = null;
    target.carIcon = null;
    target.departureTitle = null;
    target.arrivalTitle = null;
    target.totalMoneyTitle = null;
    target.totalMoneyTitleTag = null;
    target.addressIcon = null;
    target.personIcon = null;
    target.roomIcon = null;
    target.phoneIcon = null;
    target.arriveIcon = null;
    target.memoIcon = null;
    target.changeInfoTv = null;
    target.sharePersonTag = null;
    target.contentLayout = null;

    // Removes the listeners so these views no longer call back into the fragment.
    phoneView.setOnClickListener(null);
    phoneView = null;
    changeTitleView.setOnClickListener(null);
    changeTitleView = null;
    carView.setOnClickListener(null);
    carView = null;
    addressView.setOnClickListener(null);
    addressView = null;

    // Marks the binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
