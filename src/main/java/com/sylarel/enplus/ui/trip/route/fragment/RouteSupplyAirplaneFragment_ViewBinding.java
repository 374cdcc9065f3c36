/*
 * Connects a RouteSupplyAirplaneFragment to its inflated view tree. The constructor finds each
 * view by id and writes it into the fragment's matching field, and unbind sets those fields back
 * to null. Lookups go through ButterKnife's Utils, which throws if an id is missing or the view
 * has the wrong type; the description string names the field in that error. The object holds the
 * fragment from construction until unbind, and unbind can succeed only once.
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
 * Generic over T so the same code can bind a subclass of the fragment.
 */
public class RouteSupplyAirplaneFragment_ViewBinding<T extends RouteSupplyAirplaneFragment> implements Unbinder {
    /**
     * Held from construction until unbind; a null value here is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public RouteSupplyAirplaneFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.flightTxt = Utils.findRequiredViewAsType(source, R.id.supply_airplane_flight_txt, "field 'flightTxt'", TextView.class);
        target.dateTxt = Utils.findRequiredViewAsType(source, R.id.supply_airplane_date_txt, "field 'dateTxt'", TextView.class);
        target.weekTxt = Utils.findRequiredViewAsType(source, R.id.supply_airplane_week_txt, "field 'weekTxt'", TextView.class);
        target.statusTxt = Utils.findRequiredViewAsType(source, R.id.supply_airplane_status_txt, "field 'statusTxt'", TextView.class);
        target.goCityTxt = Utils.findRequiredViewAsType(source, R.id.supply_airplane_go_city_txt, "field 'goCityTxt'", TextView.class);
        target.destinationCityTxt = Utils.findRequiredViewAsType(source, R.id.supply_airplane_destination_city_txt, "field 'destinationCityTxt'", TextView.class);
        target.priceTxt = Utils.findRequiredViewAsType(source, R.id.supply_airplane_price_txt, "field 'priceTxt'", TextView.class);
        target.personTxt = Utils.findRequiredViewAsType(source, R.id.supply_airplane_person_txt, "field 'personTxt'", TextView.class);
        target.cabinTxt = Utils.findRequiredViewAsType(source, R.id.supply_airplane_cabin_txt, "field 'cabinTxt'", TextView.class);
        target.memoTxt = Utils.findRequiredViewAsType(source, R.id.supply_airplane_memo_txt, "field 'memoTxt'", TextView.class);
        target.outMemoTxt = Utils.findRequiredViewAsType(source, R.id.supply_airplane_out_memo_txt, "field 'outMemoTxt'", TextView.class);
        target.memoLayout = Utils.findRequiredViewAsType(source, R.id.supply_airplane_out_memo_layout, "field 'memoLayout'", RelativeLayout.class);
        // This arrow icon id is also bound by the car binding, where the field is called
        // arrowIcon.
        target.flightIcon = Utils.findRequiredViewAsType(source, R.id.arrow_right_flight_icon, "field 'flightIcon'", ImageView.class);
        target.priceTitleTv = Utils.findRequiredViewAsType(source, R.id.layout_price_title_tv, "field 'priceTitleTv'", TextView.class);
        target.priceFlagTv = Utils.findRequiredViewAsType(source, R.id.layout_price_title_flag, "field 'priceFlagTv'", TextView.class);
        // Fields declared as plain View use findRequiredView, which needs no type check.
        target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
        target.personIcon = Utils.findRequiredViewAsType(source, R.id.supply_airplane_person_icon, "field 'personIcon'", ImageView.class);
        target.cabinIcon = Utils.findRequiredViewAsType(source, R.id.supply_airplane_cabin_icon, "field 'cabinIcon'", ImageView.class);
        target.memoIcon = Utils.findRequiredViewAsType(source, R.id.supply_airplane_memo_icon, "field 'memoIcon'", ImageView.class);
        target.memoIv = Utils.findRequiredViewAsType(source, R.id.airplane_memo_iv, "field 'memoIv'", ImageView.class);
        target.line1 = Utils.findRequiredView(source, R.id.view_line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.view_line2, "field 'line2'");
        target.line3 = Utils.findRequiredView(source, R.id.view_line3, "field 'line3'");
        target.line4 = Utils.findRequiredView(source, R.id.view_line4, "field 'line4'");
        target.line5 = Utils.findRequiredView(source, R.id.view_line5, "field 'line5'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.flightTxt = null;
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
        target.flightIcon = null;
        target.priceTitleTv = null;
        target.priceFlagTv = null;
        target.spaceView = null;
        target.personIcon = null;
        target.cabinIcon = null;
        target.memoIcon = null;
        target.memoIv = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        target.line4 = null;
        target.line5 = null;
        // Cleared only after every field is reset, so a later call fails the null check above.
        this.target = null;
    }
}
