/*
 * Connects the views of a FlightChangeInfoActivity layout to the activity's fields and sends
 * clicks to the activity's onClick. The constructor finds each view by resource id under the given
 * root, checks its type and assigns it to the matching target field. Three views also get click
 * listeners: the submit button and the two price layouts. The binder keeps those three views and
 * the target so that unbind can remove the listeners and null every field. unbind is meant to run
 * once after construction; a second call finds bindTarget null and throws IllegalStateException.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

/**
 * Holds one binding between a target activity and its inflated views; the type parameter lets the
 * binder set the target's own fields directly.
 */
public class FlightChangeInfoActivity_ViewBinding<T extends FlightChangeInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect that the
   * bindings were already cleared.
   */
  protected T bindTarget;

  /**
   * Kept so unbind can detach the listener. The target field btnSubmit is nulled separately, so
   * this reference is the only one the binder still holds.
   */
  private View btnSubmitView;

  /**
   * This layout has a click listener but no field on the target, so this reference is the only way
   * unbind can reach it.
   */
  private View layoutPriceBeforeView;

  private View layoutPriceNewView;

  /**
   * The root view must contain every id below. If a required view is missing or has the wrong
   * class, Butterknife's Utils throws IllegalStateException, and the string argument names the
   * field in that message.
   */
  @UiThread
  public FlightChangeInfoActivity_ViewBinding(final T target, View view) {
    this.bindTarget = target;
    // The "Before" fields show the flight being changed and the "New" fields below show the
    // replacement, one view for each displayed value.
    target.ivLogoBefore = Utils.findRequiredViewAsType(view, R.id.iv_logo_before, "field 'ivLogoBefore'", ImageView.class);
    target.tvFlightNoBefore = Utils.findRequiredViewAsType(view, R.id.tv_flight_no_before, "field 'tvFlightNoBefore'", TextView.class);
    target.tvFlightDateBefore = Utils.findRequiredViewAsType(view, R.id.tv_flight_date_before, "field 'tvFlightDateBefore'", TextView.class);
    target.tvWeekBefore = Utils.findRequiredViewAsType(view, R.id.tv_week_before, "field 'tvWeekBefore'", TextView.class);
    target.tvGotimeBefore = Utils.findRequiredViewAsType(view, R.id.tv_gotime_before, "field 'tvGotimeBefore'", TextView.class);
    target.tvGoportBefore = Utils.findRequiredViewAsType(view, R.id.tv_goport_before, "field 'tvGoportBefore'", TextView.class);
    target.tvDurationBefore = Utils.findRequiredViewAsType(view, R.id.tv_duration_before, "field 'tvDurationBefore'", TextView.class);
    target.tvBacktimeBefore = Utils.findRequiredViewAsType(view, R.id.tv_backtime_before, "field 'tvBacktimeBefore'", TextView.class);
    target.tvBackportBefore = Utils.findRequiredViewAsType(view, R.id.tv_backport_before, "field 'tvBackportBefore'", TextView.class);
    target.tvPriceBefore = Utils.findRequiredViewAsType(view, R.id.tv_price_before, "field 'tvPriceBefore'", TextView.class);
    target.tvOpriceBeforeTitle = Utils.findRequiredViewAsType(view, R.id.tv_oprice_before_title, "field 'tvOpriceBeforeTitle'", TextView.class);
    target.ivPriceTagBefore = Utils.findRequiredViewAsType(view, R.id.iv_price_tag_before, "field 'ivPriceTagBefore'", ImageView.class);
    target.tvBerthBefore = Utils.findRequiredViewAsType(view, R.id.tv_berth_before, "field 'tvBerthBefore'", TextView.class);
    target.tvTpriceBefore = Utils.findRequiredViewAsType(view, R.id.tv_tprice_before, "field 'tvTpriceBefore'", TextView.class);
    target.tvTpriceNumBefore = Utils.findRequiredViewAsType(view, R.id.tv_tprice_num_before, "field 'tvTpriceNumBefore'", TextView.class);
    target.tvOpriceBefore = Utils.findRequiredViewAsType(view, R.id.tv_oprice_before, "field 'tvOpriceBefore'", TextView.class);
    target.tvOpriceNumBefore = Utils.findRequiredViewAsType(view, R.id.tv_oprice_num_before, "field 'tvOpriceNumBefore'", TextView.class);
    target.layoutPriceInfoBefore = Utils.findRequiredViewAsType(view, R.id.layout_price_info_before, "field 'layoutPriceInfoBefore'", LinearLayout.class);
    target.ivLogoNew = Utils.findRequiredViewAsType(view, R.id.iv_logo_new, "field 'ivLogoNew'", ImageView.class);
    target.tvFlightNoNew = Utils.findRequiredViewAsType(view, R.id.tv_flight_no_new, "field 'tvFlightNoNew'", TextView.class);
    target.tvFlightDateNew = Utils.findRequiredViewAsType(view, R.id.tv_flight_date_new, "field 'tvFlightDateNew'", TextView.class);
    target.tvWeekNew = Utils.findRequiredViewAsType(view, R.id.tv_week_new, "field 'tvWeekNew'", TextView.class);
    target.tvGotimeNew = Utils.findRequiredViewAsType(view, R.id.tv_gotime_new, "field 'tvGotimeNew'", TextView.class);
    target.tvGoportNew = Utils.findRequiredViewAsType(view, R.id.tv_goport_new, "field 'tvGoportNew'", TextView.class);
    target.tvDurationNew = Utils.findRequiredViewAsType(view, R.id.tv_duration_new, "field 'tvDurationNew'", TextView.class);
    target.tvBacktimeNew = Utils.findRequiredViewAsType(view, R.id.tv_backtime_new, "field 'tvBacktimeNew'", TextView.class);
    target.tvBackportNew = Utils.findRequiredViewAsType(view, R.id.tv_backport_new, "field 'tvBackportNew'", TextView.class);
    target.tvPriceNew = Utils.findRequiredViewAsType(view, R.id.tv_price_new, "field 'tvPriceNew'", TextView.class);
    target.ivPriceTagNew = Utils.findRequiredViewAsType(view, R.id.iv_price_tag_new, "field 'ivPriceTagNew'", ImageView.class);
    target.tvBerthNew = Utils.findRequiredViewAsType(view, R.id.tv_berth_new, "field 'tvBerthNew'", TextView.class);
    target.tvTpriceNew = Utils.findRequiredViewAsType(view, R.id.tv_tprice_new, "field 'tvTpriceNew'", TextView.class);
    target.tvTpriceNumNew = Utils.findRequiredViewAsType(view, R.id.tv_tprice_num_new, "field 'tvTpriceNumNew'", TextView.class);
    target.tvOpriceNew = Utils.findRequiredViewAsType(view, R.id.tv_oprice_new, "field 'tvOpriceNew'", TextView.class);
    target.tvOpriceNewTitle = Utils.findRequiredViewAsType(view, R.id.tv_oprice_new_title, "field 'tvOpriceNewTitle'", TextView.class);
    target.tvOpriceNumNew = Utils.findRequiredViewAsType(view, R.id.tv_oprice_num_new, "field 'tvOpriceNumNew'", TextView.class);
    target.layoutPriceInfoNew = Utils.findRequiredViewAsType(view, R.id.layout_price_info_new, "field 'layoutPriceInfoNew'", LinearLayout.class);
    // The button is fetched untyped first because the same view is needed twice, as the typed
    // btnSubmit field and as the listener holder kept for unbind.
    View submitView = Utils.findRequiredView(view, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(submitView, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    this.btnSubmitView = submitView;
    // DebouncingOnClickListener drops repeat taps that come in before the pending click has been
    // handled, so a fast double tap does not submit twice.
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // All three listeners call the same target.onClick, so the activity must tell them apart
        // by the id of the view passed in.
        target.onClick(view);
      }
    });
    target.goStopCityTxt = Utils.findRequiredViewAsType(view, R.id.airplane_go_stopcity_tv, "field 'goStopCityTxt'", TextView.class);
    target.backStopCityTxt = Utils.findRequiredViewAsType(view, R.id.airplane_back_stopcity_tv, "field 'backStopCityTxt'", TextView.class);
    target.goMoreThanAdayTxt = Utils.findRequiredViewAsType(view, R.id.flight_info_go_more_than_a_day, "field 'goMoreThanAdayTxt'", TextView.class);
    target.backMoreThanAdayTxt = Utils.findRequiredViewAsType(view, R.id.flight_info_back_more_than_a_day, "field 'backMoreThanAdayTxt'", TextView.class);
    // Only a listener is attached here; the activity gets clicks on this layout through onClick
    // and never holds the view itself.
    this.layoutPriceBeforeView = Utils.findRequiredView(view, R.id.layout_price_before, "method 'onClick'");
    this.layoutPriceBeforeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    this.layoutPriceNewView = Utils.findRequiredView(view, R.id.layout_price_new, "method 'onClick'");
    this.layoutPriceNewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Must be called at most once, from the UI side, when the activity's views go away. Subclasses
   * overriding it must call super so that these fields and listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.bindTarget;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Nulling every bound field lets the inflated views be collected even if the activity object
    // outlives its layout.
    target.ivLogoBefore = null;
    target.tvFlightNoBefore = null;
    target.tvFlightDateBefore = null;
    target.tvWeekBefore = null;
    target.tvGotimeBefore = null;
    target.tvGoportBefore = null;
    target.tvDurationBefore = null;
    target.tvBacktimeBefore = null;
    target.tvBackportBefore = null;
    target.tvPriceBefore = null;
    target.tvOpriceBeforeTitle = null;
    target.ivPriceTagBefore = null;
    target.tvBerthBefore = null;
    target.tvTpriceBefore = null;
    target.tvTpriceNumBefore = null;
    target.tvOpriceBefore = null;
    target.tvOpriceNumBefore = null;
    target.layoutPriceInfoBefore = null;
    target.ivLogoNew = null;
    target.tvFlightNoNew = null;
    target.tvFlightDateNew = null;
    target.tvWeekNew = null;
    target.tvGotimeNew = null;
    target.tvGoportNew = null;
    target.tvDurationNew = null;
    target.tvBacktimeNew = null;
    target.tvBackportNew = null;
    target.tvPriceNew = null;
    target.ivPriceTagNew = null;
    target.tvBerthNew = null;
    target.tvTpriceNew = null;
    target.tvTpriceNumNew = null;
    target.tvOpriceNew = null;
    target.tvOpriceNewTitle = null;
    target.tvOpriceNumNew = null;
    target.layoutPriceInfoNew = null;
    target.btnSubmit = null;
    target.goStopCityTxt = null;
    target.backStopCityTxt = null;
    target.goMoreThanAdayTxt = null;
    target.backMoreThanAdayTxt = null;

    // The anonymous listeners capture target, so they are removed before the references are
    // dropped; otherwise the views would keep the activity reachable.
    this.btnSubmitView.setOnClickListener(null);
    this.btnSubmitView = null;
    this.layoutPriceBeforeView.setOnClickListener(null);
    this.layoutPriceBeforeView = null;
    this.layoutPriceNewView.setOnClickListener(null);
    this.layoutPriceNewView = null;
    // Clearing this last marks the binder as spent for the guard at the top of this method.
    this.bindTarget = null;
  }
}
