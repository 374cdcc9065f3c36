/*
 * Connects each view field of RouteSupplyTrainFragment to its view in the inflated layout, and
 * later releases those views. The constructor looks up every id in source at once and writes each
 * result into the fragment's fields. unbind sets each of those fields back to null and then drops
 * its own target reference, so a binding can be cleared only once.
 */
package com.sylarel.enplus.ui.trip.route.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class RouteSupplyTrainFragment_ViewBinding<T extends RouteSupplyTrainFragment> implements Unbinder {
  /**
   * The fragment whose fields were filled; it becomes null after unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public RouteSupplyTrainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.supply_train_date_txt, "field 'dateTxt'", TextView.class);
    target.weekTxt = Utils.findRequiredViewAsType(source, R.id.supply_train_week_txt, "field 'weekTxt'", TextView.class);
    target.statusTxt = Utils.findRequiredViewAsType(source, R.id.supply_train_status_txt, "field 'statusTxt'", TextView.class);
    target.goCityTxt = Utils.findRequiredViewAsType(source, R.id.supply_train_go_city_txt, "field 'goCityTxt'", TextView.class);
    target.destinationCityTxt = Utils.findRequiredViewAsType(source, R.id.supply_train_destination_city_txt, "field 'destinationCityTxt'", TextView.class);
    target.priceTxt = Utils.findRequiredViewAsType(source, R.id.supply_train_price_txt, "field 'priceTxt'", TextView.class);
    target.personTxt = Utils.findRequiredViewAsType(source, R.id.supply_train_person_txt, "field 'personTxt'", TextView.class);
    target.cabinTxt = Utils.findRequiredViewAsType(source, R.id.supply_train_cabin_txt, "field 'cabinTxt'", TextView.class);
    target.memoTxt = Utils.findRequiredViewAsType(source, R.id.supply_train_memo_txt, "field 'memoTxt'", TextView.class);
    target.outMemoTxt = Utils.findRequiredViewAsType(source, R.id.supply_train_out_memo_txt, "field 'outMemoTxt'", TextView.class);
    target.memoLayout = Utils.findRequiredViewAsType(source, R.id.supply_train_out_memo_layout, "field 'memoLayout'", LinearLayout.class);
    target.trainTv = Utils.findRequiredViewAsType(source, R.id.supply_train_txt, "field 'trainTv'", TextView.class);
    target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.supply_train_arrow_icon, "field 'arrowIcon'", ImageView.class);
    target.priceTitleTxt = Utils.findRequiredViewAsType(source, R.id.layout_price_title_tv, "field 'priceTitleTxt'", TextView.class);
    target.priceFlagTxt = Utils.findRequiredViewAsType(source, R.id.layout_price_title_flag, "field 'priceFlagTxt'", TextView.class);
    // spaceView and the four divider lines are plain View fields, so they are looked up without a
    // type cast.
    target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
    target.personIcon = Utils.findRequiredViewAsType(source, R.id.supply_train_person_icon, "field 'personIcon'", ImageView.class);
    target.cabinIcon = Utils.findRequiredViewAsType(source, R.id.supply_train_cabin_icon, "field 'cabinIcon'", ImageView.class);
    target.memoIcon = Utils.findRequiredViewAsType(source, R.id.supply_train_memo_icon, "field 'memoIcon'", ImageView.class);
    // outMemoIcon is bound to the airplane_memo_iv id, so that id must exist in the train route
    // layout.
    target.outMemoIcon = Utils.findRequiredViewAsType(source, R.id.airplane_memo_iv, "field 'outMemoIcon'", ImageView.class);
    target.line1 = Utils.findRequiredView(source, R.id.view_line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.view_line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.view_line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.view_line4, "field 'line4'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the views be released while the fragment object itself stays
    // alive.
    target.dateTxt = null;
    target.weekTxt = null;
    target.statusTxt = null;
    target.goCityTxt = null;
    target.destinationCityTxt = null;
    target.priceTxt = null;
    target.personTxt = null;
    target.cabinTxt = null;
    target.memoTxt = null;
    target.outMemoTxt = null;
    target.memoLayout = null;
    target.trainTv = null;
    target.arrowIcon = null;

    target.priceTitleTxt = null;
    target.priceFlagTxt = null;
    target.spaceView = null;
    target.personIcon = null;
    target.cabinIcon = null;
    target.memoIcon = null;
    target.outMemoIcon = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;

    // Cleared last, after all fields, so the guard above trips only once a full unbind has
    // finished.
    this.target = null;
  }
}
