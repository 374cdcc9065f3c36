/*
 * Wires a RouteAirplaneFragment to the views of its inflated layout. The constructor looks up each
 * required view by resource id under source and stores it in a field of the fragment. It also
 * attaches a debouncing click listener to five views, and every one of those listeners forwards to
 * the fragment's single onClick(View). The private View fields keep those five clickable views so
 * that unbind can later remove their listeners. unbind reverses the work by nulling every fragment
 * field, detaching the listeners and clearing target; a second call finds target null and throws,
 * and the constructor is annotated for the UI thread.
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
 * T lets this binding serve RouteAirplaneFragment or a subclass. The binding writes straight into
 * the fragment's view fields, so those fields must be accessible from this package rather than
 * private.
 */
public class RouteAirplaneFragment_ViewBinding<T extends RouteAirplaneFragment> implements Unbinder {
  /**
   * Set for the life of the binding; null after unbind, which is the state the guard in unbind
   * checks.
   */
  protected T target;

  /**
   * Kept apart from the fragment's own field so unbind can still reach this view after it has
   * nulled target.tvChangeRule; the next three fields serve the same purpose for their views.
   */
  private View tvRulesView;

  private View btnRebuyView;

  private View btnRefundView;

  private View changeInfoTitleLayoutView;

  /**
   * layout_price is bound only for clicks and has no fragment field, so this reference is the only
   * handle unbind has for detaching its listener.
   */
  private View layoutPriceView;

  /**
   * source must be the inflated root containing every id below. Each lookup is required, so a
   * missing id or a view of an unexpected class throws IllegalStateException and stops the
   * constructor partway, with earlier fields and listeners already set. The quoted strings only
   * name the field or method in that error message.
   */
  @UiThread
  public RouteAirplaneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and takes a click listener.
    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_airplane_logo, "field 'ivLogo'", ImageView.class);
    target.tvFlight = Utils.findRequiredViewAsType(source, R.id.tv_airplane_flight, "field 'tvFlight'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_airplane_date, "field 'tvDate'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_airplane_week, "field 'tvWeek'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_airplane_status, "field 'tvStatus'", TextView.class);
    target.tvCityGo = Utils.findRequiredViewAsType(source, R.id.tv_city_go, "field 'tvCityGo'", TextView.class);
    target.tvTimeGo = Utils.findRequiredViewAsType(source, R.id.tv_time_go, "field 'tvTimeGo'", TextView.class);
    target.tvAirplaneGo = Utils.findRequiredViewAsType(source, R.id.tv_airplane_go, "field 'tvAirplaneGo'", TextView.class);
    target.tvCityArrival = Utils.findRequiredViewAsType(source, R.id.tv_city_arrival, "field 'tvCityArrival'", TextView.class);
    target.tvTimeArrival = Utils.findRequiredViewAsType(source, R.id.tv_time_arrival, "field 'tvTimeArrival'", TextView.class);
    target.tvAirplaneArrival = Utils.findRequiredViewAsType(source, R.id.tv_airplane_arrival, "field 'tvAirplaneArrival'", TextView.class);
    // Clickable views are looked up untyped first so the raw View can be kept for unbind, then
    // cast separately to the field's declared type.
    view = Utils.findRequiredView(source, R.id.tv_rules, "field 'tvChangeRule' and method 'onClick'");
    target.tvChangeRule = Utils.castView(view, R.id.tv_rules, "field 'tvChangeRule'", TextView.class);
    tvRulesView = view;
    // The anonymous listener captures target, so this view keeps the fragment reachable until
    // unbind removes the listener. DebouncingOnClickListener ignores rapid repeated clicks before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvPassenger = Utils.findRequiredViewAsType(source, R.id.tv_passenger, "field 'tvPassenger'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    target.tvCabin = Utils.findRequiredViewAsType(source, R.id.tv_cabin, "field 'tvCabin'", TextView.class);
    target.ticketPriceTxt = Utils.findRequiredViewAsType(source, R.id.route_airplane_ticket_price_txt, "field 'ticketPriceTxt'", TextView.class);
    target.changeAmountTitleTxt = Utils.findRequiredViewAsType(source, R.id.route_airplane_changeAmount_title_txt, "field 'changeAmountTitleTxt'", TextView.class);
    target.changeAmountTxt = Utils.findRequiredViewAsType(source, R.id.route_airplane_changeAmount_txt, "field 'changeAmountTxt'", TextView.class);
    target.refundAmountTxt = Utils.findRequiredViewAsType(source, R.id.route_airplane_refundAmount_txt, "field 'refundAmountTxt'", TextView.class);
    target.refundAmountLayout = Utils.findRequiredViewAsType(source, R.id.route_airplane_refundAmount_layout, "field 'refundAmountLayout'", LinearLayout.class);
    target.layoutOverProof = Utils.findRequiredViewAsType(source, R.id.layout_over_proof, "field 'layoutOverProof'", RelativeLayout.class);
    target.tvOvertime = Utils.findRequiredViewAsType(source, R.id.tv_overtime_reason, "field 'tvOvertime'", TextView.class);
    // The rebuy and refund buttons follow the same pattern as tv_rules, each with its own saved
    // reference and a listener that forwards to onClick.
    view = Utils.findRequiredView(source, R.id.btn_rebuy, "field 'btnRebuy' and method 'onClick'");
    target.btnRebuy = Utils.castView(view, R.id.btn_rebuy, "field 'btnRebuy'", Button.class);
    btnRebuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refund, "field 'btnRefund' and method 'onClick'");
    target.btnRefund = Utils.castView(view, R.id.btn_refund, "field 'btnRefund'", Button.class);
    btnRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.operationLayout = Utils.findRequiredViewAsType(source, R.id.layout_ticket_operation, "field 'operationLayout'", LinearLayout.class);
    target.orderIdLayout = Utils.findRequiredViewAsType(source, R.id.order_layout, "field 'orderIdLayout'", LinearLayout.class);
    target.moreThanADayTxt = Utils.findRequiredViewAsType(source, R.id.more_than_a_day_txt, "field 'moreThanADayTxt'", TextView.class);
    target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layout_route_node_share, "field 'layoutShare'", LinearLayout.class);
    target.ticketPriceLayout = Utils.findRequiredViewAsType(source, R.id.tv_more_price_layout, "field 'ticketPriceLayout'", LinearLayout.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share_person, "field 'tvShare'", TextView.class);
    // The cast here checks against RelativeLayout, so it throws if the layout declares another
    // class at this id.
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
    target.morePriceImg = Utils.findRequiredViewAsType(source, R.id.tv_img, "field 'morePriceImg'", ImageView.class);
    // Bound as a plain View with no cast, so any view class at this id is accepted.
    target.lineView = Utils.findRequiredView(source, R.id.change_info_line_view, "field 'lineView'");
    target.changeInfoContentLv = Utils.findRequiredViewAsType(source, R.id.change_info_content_lv, "field 'changeInfoContentLv'", ListView.class);
    target.dotTxt = Utils.findRequiredViewAsType(source, R.id.route_airplane_dot, "field 'dotTxt'", TextView.class);
    target.changeAmountLayout = Utils.findRequiredViewAsType(source, R.id.route_airplane_changeAmount_layout, "field 'changeAmountLayout'", LinearLayout.class);
    target.stopCityTxt = Utils.findRequiredViewAsType(source, R.id.airplane_stopcity_tv, "field 'stopCityTxt'", TextView.class);
    target.durationTxt = Utils.findRequiredViewAsType(source, R.id.airplane_duration_txt, "field 'durationTxt'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.route_airplane_contant, "field 'contentLayout'", LinearLayout.class);
    target.priceTitleTv = Utils.findRequiredViewAsType(source, R.id.layout_price_title_tv, "field 'priceTitleTv'", TextView.class);
    target.priceFlagTv = Utils.findRequiredViewAsType(source, R.id.layout_price_title_flag, "field 'priceFlagTv'", TextView.class);
    target.cabinNameTv = Utils.findRequiredViewAsType(source, R.id.cabin_type_tv, "field 'cabinNameTv'", TextView.class);
    target.ticketPriceTv = Utils.findRequiredViewAsType(source, R.id.cabin_ticket_price_tv, "field 'ticketPriceTv'", TextView.class);
    target.ticketFlagTv = Utils.findRequiredViewAsType(source, R.id.route_airplane_ticket_price_flag, "field 'ticketFlagTv'", TextView.class);
    target.changePriceFalg = Utils.findRequiredViewAsType(source, R.id.route_airplane_changeAmount_price_flag, "field 'changePriceFalg'", TextView.class);
    target.refundTitleTv = Utils.findRequiredViewAsType(source, R.id.route_airplane_refundAmount_title, "field 'refundTitleTv'", TextView.class);
    target.refundPriceFlag = Utils.findRequiredViewAsType(source, R.id.route_airplane_refundAmount_price_flag, "field 'refundPriceFlag'", TextView.class);
    target.changeTitleName = Utils.findRequiredViewAsType(source, R.id.change_info_title_name, "field 'changeTitleName'", TextView.class);
    target.shareTag = Utils.findRequiredViewAsType(source, R.id.tv_share_person_tag, "field 'shareTag'", TextView.class);
    target.memoIcon = Utils.findRequiredViewAsType(source, R.id.airplane_memo_iv, "field 'memoIcon'", ImageView.class);
    target.cardIcon = Utils.findRequiredViewAsType(source, R.id.airplane_card_icon, "field 'cardIcon'", ImageView.class);
    target.personIcon = Utils.findRequiredViewAsType(source, R.id.airplane_person_icon, "field 'personIcon'", ImageView.class);
    target.orderIcon = Utils.findRequiredViewAsType(source, R.id.air_order_icon, "field 'orderIcon'", ImageView.class);
    target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
    target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.arrow_right_flight_icon, "field 'arrowIcon'", ImageView.class);
    // Only a click target: the view is not stored on the fragment, so the cast step is skipped and
    // the description names the method alone.
    view = Utils.findRequiredView(source, R.id.layout_price, "method 'onClick'");
    layoutPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Call this once, when the fragment's views are torn down; any override has to call this method
   * as well. Nulling the fields stops the fragment from holding views that are gone. Removing the
   * listeners drops each view's reference back to the fragment through the captured target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here before touching
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLogo = null;
    target.tvFlight = null;
    target.tvDate = null;
    target.tvWeek = null;
    target.tvStatus = null;
    target.tvCityGo = null;
    target.tvTimeGo = null;
    target.tvAirplaneGo = null;
    target.tvCityArrival = null;
    target.tvTimeArrival = null;
    target.tvAirplaneArrival = null;
    target.tvChangeRule = null;
    target.tvPrice = null;
    target.tvOrderId = null;
    target.tvPassenger = null;
    target.tvIdCard = null;
    target.tvCabin = null;
    target.ticketPriceTxt = null;
    target.changeAmountTitleTxt = null;
    target.changeAmountTxt = null;
    target.refundAmountTxt = null;
    target.refundAmountLayout = null;
    target.layoutOverProof = null;
    target.tvOvertime = null;
    target.btnRebuy = null;
    target.btnRefund = null;
    target.operationLayout = null;
    target.orderIdLayout = null;
    target.moreThanADayTxt = null;
    target.layoutShare = null;
    target.ticketPriceLayout = null;
    target.tvShare = null;
    target.changeInfoTitleLayout = null;
    target.changeInfoTitleIv = null;
    target.morePriceImg = null;
    target.lineView = null;
    target.changeInfoContentLv = null;
    target.dotTxt = null;
    target.changeAmountLayout = null;
    target.stopCityTxt = null;
    target.durationTxt = null;
    target.contentLayout = null;
    target.priceTitleTv = null;
    target.priceFlagTv = null;
    target.cabinNameTv = null;
    target.ticketPriceTv = null;
    target.ticketFlagTv = null;
    target.changePriceFalg = null;
    target.refundTitleTv = null;
    target.refundPriceFlag = null;
    target.changeTitleName = null;
    target.shareTag = null;
    target.memoIcon = null;
    target.cardIcon = null;
    target.personIcon = null;
    target.orderIcon = null;
    target.spaceView = null;
    target.arrowIcon = null;

    // Listeners are removed through the private copies because the matching fragment fields were
    // nulled just above, and layout_price never had a fragment field.
    tvRulesView.setOnClickListener(null);
    tvRulesView = null;
    btnRebuyView.setOnClickListener(null);
    btnRebuyView = null;
    btnRefundView.setOnClickListener(null);
    btnRefundView = null;
    changeInfoTitleLayoutView.setOnClickListener(null);
    changeInfoTitleLayoutView = null;
    layoutPriceView.setOnClickListener(null);
    layoutPriceView = null;

    // Cleared last so that the guard above rejects any later call.
    this.target = null;
  }
}
