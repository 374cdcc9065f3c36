/*
 * Binds a RouteCarFragment to its layout. The constructor resolves every required view id under
 * source into a fragment field. It hooks seven views to debouncing listeners that call the
 * fragment's onClick(View) with the clicked view. Seven private View fields mirror those clickable
 * views so unbind can detach their listeners after the fragment fields are cleared. unbind nulls
 * the fragment's fields, removes the listeners and clears target, after which any further call
 * throws; the constructor is annotated for the UI thread.
 */
package com.sylarel.enplus.ui.trip.route.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

/**
 * The type bound allows RouteCarFragment or a subclass. Every field assigned below is written
 * directly, so none of them can be private in the fragment.
 */
public class RouteCarFragment_ViewBinding<T extends RouteCarFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Private copy of the location icon for unbind. Like the six fields after it, it stays valid
   * after the fragment's own field has been nulled.
   */
  private View ivLocationView;

  private View ivCallView;

  private View btnDidiOperationView;

  private View changeInfoTitleLayoutView;

  private View tvEvaluationView;

  private View tvComplaintView;

  /**
   * layout_didi_price exists only as a click target, so the fragment has no field for it and this
   * is its sole reference.
   */
  private View layoutDidiPriceView;

  /**
   * source must be the inflated root holding every id used below. A missing id or a view of an
   * unexpected class raises IllegalStateException and leaves the lookups and listeners before it
   * in place. Each quoted description serves only to name the field or method in that error.
   */
  @UiThread
  public RouteCarFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The first twelve lookups attach no listeners, so a missing id among them throws before any
    // click handler exists.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_didi_date, "field 'tvDate'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_didi_week, "field 'tvWeek'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_didi_status, "field 'tvStatus'", TextView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_didi_go, "field 'tvGo'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_didi_time, "field 'tvTime'", TextView.class);
    target.tvArrival = Utils.findRequiredViewAsType(source, R.id.tv_didi_arrival, "field 'tvArrival'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_didi_price, "field 'tvPrice'", TextView.class);
    target.tvFlightNo = Utils.findRequiredViewAsType(source, R.id.tv_flight_no, "field 'tvFlightNo'", TextView.class);
    target.tvPassenger = Utils.findRequiredViewAsType(source, R.id.tv_passenger, "field 'tvPassenger'", TextView.class);
    target.ivDriverHead = Utils.findRequiredViewAsType(source, R.id.iv_driver_head, "field 'ivDriverHead'", ImageView.class);
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tvDriverName'", TextView.class);
    target.tvDriverCarno = Utils.findRequiredViewAsType(source, R.id.tv_driver_carno, "field 'tvDriverCarno'", TextView.class);
    // The raw View is fetched first and kept for unbind, and castView then checks it against the
    // ImageView type of the field.
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onClick'");
    target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    ivLocationView = view;
    // The listener holds the captured target, so the fragment stays reachable from this view until
    // unbind clears the listener. Rapid repeated clicks are filtered by DebouncingOnClickListener
    // before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onClick'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutCarInfo = Utils.findRequiredViewAsType(source, R.id.layout_car_info, "field 'layoutCarInfo'", LinearLayout.class);
    target.tvReservationDate = Utils.findRequiredViewAsType(source, R.id.tv_reservation_date, "field 'tvReservationDate'", TextView.class);
    target.tvReservationStatus = Utils.findRequiredViewAsType(source, R.id.tv_reservation_status, "field 'tvReservationStatus'", TextView.class);
    target.tvReservationReason = Utils.findRequiredViewAsType(source, R.id.tv_reservation_reason, "field 'tvReservationReason'", TextView.class);
    target.tvReservationType = Utils.findRequiredViewAsType(source, R.id.tv_reservation_type, "field 'tvReservationType'", TextView.class);
    target.layoutReservationInfo = Utils.findRequiredViewAsType(source, R.id.layout_reservation_info, "field 'layoutReservationInfo'", LinearLayout.class);
    // The field is named mButton while the id is btn_didi_operation, so a lookup failure here
    // reports mButton in its message.
    view = Utils.findRequiredView(source, R.id.btn_didi_operation, "field 'mButton' and method 'onClick'");
    target.mButton = Utils.castView(view, R.id.btn_didi_operation, "field 'mButton'", Button.class);
    btnDidiOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivDidiPrice = Utils.findRequiredViewAsType(source, R.id.iv_didi_price_iv, "field 'ivDidiPrice'", ImageView.class);
    target.lvPriceDetail = Utils.findRequiredViewAsType(source, R.id.lv_price_detail, "field 'lvPriceDetail'", ListView.class);
    target.layoutPriceDetail = Utils.findRequiredViewAsType(source, R.id.layout_price_detail, "field 'layoutPriceDetail'", LinearLayout.class);
    target.tvServicePhone = Utils.findRequiredViewAsType(source, R.id.tv_service_phone, "field 'tvServicePhone'", TextView.class);
    target.tvDriverCartype = Utils.findRequiredViewAsType(source, R.id.tv_driver_cartype, "field 'tvDriverCartype'", TextView.class);
    target.layoutStandMemo = Utils.findRequiredViewAsType(source, R.id.layout_stand_memo, "field 'layoutStandMemo'", RelativeLayout.class);
    target.tvStandMemo = Utils.findRequiredViewAsType(source, R.id.tv_stand_memo, "field 'tvStandMemo'", TextView.class);
    target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layout_route_node_share, "field 'layoutShare'", LinearLayout.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share_person, "field 'tvShare'", TextView.class);
    // This RelativeLayout is both a field and a click source, so it gets a saved reference as well
    // as a cast.
    view = Utils.findRequiredView(source, R.id.change_info_title_layout, "field 'changeInfoTitleLayout' and method 'onClick'");
    target.changeInfoTitleLayout = Utils.castView(view, R.id.change_info_title_layout, "field 'changeInfoTitleLayout'", RelativeLayout.class);
    changeInfoTitleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.changeInfoTitleIv = Utils.findRequiredViewAsType(source, R.id.change_info_title_iv, "field 'changeInfoTitleIv'", ImageView.class);
    // lineView, spaceView and line1 to line9 take no type argument and stay plain Views, so any
    // view class at these ids is accepted.
    target.lineView = Utils.findRequiredView(source, R.id.change_info_line_view, "field 'lineView'");
    target.changeInfoContentLv = Utils.findRequiredViewAsType(source, R.id.change_info_content_lv, "field 'changeInfoContentLv'", ListView.class);
    target.serviceLayout = Utils.findRequiredViewAsType(source, R.id.layout_service, "field 'serviceLayout'", LinearLayout.class);
    target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
    target.line1 = Utils.findRequiredView(source, R.id.view_line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.view_line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.view_line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.view_line4, "field 'line4'");
    target.line5 = Utils.findRequiredView(source, R.id.view_line5, "field 'line5'");
    target.line6 = Utils.findRequiredView(source, R.id.view_line6, "field 'line6'");
    target.line7 = Utils.findRequiredView(source, R.id.view_line7, "field 'line7'");
    target.line8 = Utils.findRequiredView(source, R.id.view_line8, "field 'line8'");
    target.line9 = Utils.findRequiredView(source, R.id.view_line9, "field 'line9'");
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.route_car_name, "field 'nameTv'", TextView.class);
    target.goNameTv = Utils.findRequiredViewAsType(source, R.id.tv_didi_go_name, "field 'goNameTv'", TextView.class);
    // The same id fills arrowIcon in the airplane binding; each binding resolves ids only within
    // its own source, so the differing field names do not conflict.
    target.flightIcon = Utils.findRequiredViewAsType(source, R.id.arrow_right_flight_icon, "field 'flightIcon'", ImageView.class);
    target.arrivalNameTv = Utils.findRequiredViewAsType(source, R.id.tv_didi_arrival_name, "field 'arrivalNameTv'", TextView.class);
    target.priceTitleTv = Utils.findRequiredViewAsType(source, R.id.layout_didi_price_title, "field 'priceTitleTv'", TextView.class);
    target.priceTagTv = Utils.findRequiredViewAsType(source, R.id.layout_didi_price_flag, "field 'priceTagTv'", TextView.class);
    target.passengerIcon = Utils.findRequiredViewAsType(source, R.id.tv_passenger_icon, "field 'passengerIcon'", ImageView.class);
    target.userInfoIcon = Utils.findRequiredViewAsType(source, R.id.user_info_icon, "field 'userInfoIcon'", ImageView.class);
    target.userInfoTv = Utils.findRequiredViewAsType(source, R.id.user_info_tv, "field 'userInfoTv'", TextView.class);
    target.memoIv = Utils.findRequiredViewAsType(source, R.id.airplane_memo_iv, "field 'memoIv'", ImageView.class);
    target.changeTitleTv = Utils.findRequiredViewAsType(source, R.id.route_car_change_title, "field 'changeTitleTv'", TextView.class);
    target.changeRetitleTv = Utils.findRequiredViewAsType(source, R.id.route_car_change_retitle, "field 'changeRetitleTv'", TextView.class);
    target.shareFlag = Utils.findRequiredViewAsType(source, R.id.tv_share_person_flag, "field 'shareFlag'", TextView.class);
    // The evaluation and complaint text views are clickable, so each follows the untyped lookup,
    // cast, saved reference and listener sequence.
    view = Utils.findRequiredView(source, R.id.tv_evaluation, "field 'evaluationTv' and method 'onClick'");
    target.evaluationTv = Utils.castView(view, R.id.tv_evaluation, "field 'evaluationTv'", TextView.class);
    tvEvaluationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complaint, "field 'complaintTv' and method 'onClick'");
    target.complaintTv = Utils.castView(view, R.id.tv_complaint, "field 'complaintTv'", TextView.class);
    tvComplaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flightLayout = Utils.findRequiredViewAsType(source, R.id.tv_flight_layout, "field 'flightLayout'", LinearLayout.class);
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.tv_order_layout, "field 'orderLayout'", LinearLayout.class);
    target.orderIdTv = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'orderIdTv'", TextView.class);
    // Registered for clicks only: the fragment gets no field, so no cast is needed and the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.layout_didi_price, "method 'onClick'");
    layoutDidiPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Call this once, when the fragment's views go away; subclasses overriding it must call it too.
   * Clearing the fields and listeners breaks the links between the fragment and its views in both
   * directions.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only a previous unbind leaves target null, so a second call stops here without touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here, clickable ones included; a binding added
    // above needs a matching line here as well.
    target.tvDate = null;
    target.tvWeek = null;
    target.tvStatus = null;
    target.tvGo = null;
    target.tvTime = null;
    target.tvArrival = null;
    target.tvPrice = null;
    target.tvFlightNo = null;
    target.tvPassenger = null;
    target.ivDriverHead = null;
    target.tvDriverName = null;
    target.tvDriverCarno = null;
    target.ivLocation = null;
    target.ivCall = null;
    target.layoutCarInfo = null;
    target.tvReservationDate = null;
    target.tvReservationStatus = null;
    target.tvReservationReason = null;
    target.tvReservationType = null;
    target.layoutReservationInfo = null;
    target.mButton = null;
    target.ivDidiPrice = null;
    target.lvPriceDetail = null;
    target.layoutPriceDetail = null;
    target.tvServicePhone = null;
    target.tvDriverCartype = null;
    target.layoutStandMemo = null;
    target.tvStandMemo = null;
    target.layoutShare = null;
    target.tvShare = null;
    target.changeInfoTitleLayout = null;
    target.changeInfoTitleIv = null;
    target.lineView = null;
    target.changeInfoContentLv = null;
    target.serviceLayout = null;
    target.spaceView = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.line5 = null;
    target.line6 = null;
    target.line7 = null;
    target.line8 = null;
    target.line9 = null;
    target.nameTv = null;
    target.goNameTv = null;
    target.flightIcon = null;
    target.arrivalNameTv = null;
    target.priceTitleTv = null;
    target.priceTagTv = null;
    target.passengerIcon = null;
    target.userInfoIcon = null;
    target.userInfoTv = null;
    target.memoIv = null;
    target.changeTitleTv = null;
    target.changeRetitleTv = null;
    target.shareFlag = null;
    target.evaluationTv = null;
    target.complaintTv = null;
    target.flightLayout = null;
    target.orderLayout = null;
    target.orderIdTv = null;

    // The private copies are used because the fragment's fields were already nulled above, and
    // layout_didi_price never had one.
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    btnDidiOperationView.setOnClickListener(null);
    btnDidiOperationView = null;
    changeInfoTitleLayoutView.setOnClickListener(null);
    changeInfoTitleLayoutView = null;
    tvEvaluationView.setOnClickListener(null);
    tvEvaluationView = null;
    tvComplaintView.setOnClickListener(null);
    tvComplaintView = null;
    layoutDidiPriceView.setOnClickListener(null);
    layoutDidiPriceView = null;

    // Dropped last so that later calls hit the guard at the top.
    this.target = null;
  }
}
