/*
 * Connects a RouteSupplyCarFragment to the tree inflated from its car layout. The constructor
 * looks up each id through ButterKnife's Utils and assigns the result to the fragment's field, and
 * unbind sets each of those fields back to null. A missing id or a view of the wrong type throws
 * during construction, with the description string naming the field. The target reference lasts
 * until unbind, which can succeed only once.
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
 * Generic over T so a subclass of the car fragment can be bound by the same code.
 */
public class RouteSupplyCarFragment_ViewBinding<T extends RouteSupplyCarFragment> implements Unbinder {
    /**
     * Kept until unbind and set to null there; the null is what makes a second unbind throw.
     */
    protected T target;

    @UiThread
    public RouteSupplyCarFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.dateTxt = Utils.findRequiredViewAsType(source, R.id.supply_car_date_txt, "field 'dateTxt'", TextView.class);
        target.weekTxt = Utils.findRequiredViewAsType(source, R.id.supply_car_week_txt, "field 'weekTxt'", TextView.class);
        target.statusTxt = Utils.findRequiredViewAsType(source, R.id.supply_car_status_txt, "field 'statusTxt'", TextView.class);
        target.startDateTv = Utils.findRequiredViewAsType(source, R.id.supply_car_start_date_tv, "field 'startDateTv'", TextView.class);
        target.goPlaceTxt = Utils.findRequiredViewAsType(source, R.id.supply_car_go_place_txt, "field 'goPlaceTxt'", TextView.class);
        target.destinationTxt = Utils.findRequiredViewAsType(source, R.id.supply_car_destination_txt, "field 'destinationTxt'", TextView.class);
        target.priceTxt = Utils.findRequiredViewAsType(source, R.id.supply_car_price_txt, "field 'priceTxt'", TextView.class);
        target.personTxt = Utils.findRequiredViewAsType(source, R.id.supply_car_person_txt, "field 'personTxt'", TextView.class);
        target.memoTxt = Utils.findRequiredViewAsType(source, R.id.supply_car_memo_txt, "field 'memoTxt'", TextView.class);
        target.outMemoTxt = Utils.findRequiredViewAsType(source, R.id.supply_car_out_memo_txt, "field 'outMemoTxt'", TextView.class);
        target.memoLayout = Utils.findRequiredViewAsType(source, R.id.supply_car_out_memo_layout, "field 'memoLayout'", RelativeLayout.class);
        target.nameTxt = Utils.findRequiredViewAsType(source, R.id.supply_car_name_txt, "field 'nameTxt'", TextView.class);
        target.goCityTxt = Utils.findRequiredViewAsType(source, R.id.supply_car_go_city_txt, "field 'goCityTxt'", TextView.class);
        // This id is shared with the airplane layout's binding, which assigns it to a field called
        // flightIcon.
        target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.arrow_right_flight_icon, "field 'arrowIcon'", ImageView.class);
        target.backTxt = Utils.findRequiredViewAsType(source, R.id.supply_car_back_text, "field 'backTxt'", TextView.class);
        target.priceTitleTv = Utils.findRequiredViewAsType(source, R.id.layout_price_title_tv, "field 'priceTitleTv'", TextView.class);
        target.priceFlagTv = Utils.findRequiredViewAsType(source, R.id.layout_price_title_flag, "field 'priceFlagTv'", TextView.class);
        // Fields typed as plain View use findRequiredView, which skips the type check.
        target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
        target.personIcon = Utils.findRequiredViewAsType(source, R.id.supply_car_person_icon, "field 'personIcon'", ImageView.class);
        target.memoIcon = Utils.findRequiredViewAsType(source, R.id.supply_car_memo_icon, "field 'memoIcon'", ImageView.class);
        // The memo image id is also bound by the airplane binding, where the field is memoIv.
        target.outMemoIv = Utils.findRequiredViewAsType(source, R.id.airplane_memo_iv, "field 'outMemoIv'", ImageView.class);
        target.line1 = Utils.findRequiredView(source, R.id.view_line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.view_line2, "field 'line2'");
        target.line3 = Utils.findRequiredView(source, R.id.view_line3, "field 'line3'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.dateTxt = null;
        target.weekTxt = null;
        target.statusTxt = null;
        target.startDateTv = null;
        target.goPlaceTxt = null;
        target.destinationTxt = null;
        target.priceTxt = null;
        target.personTxt = null;
        target.memoTxt = null;
        target.outMemoTxt = null;
        target.memoLayout = null;
        target.nameTxt = null;
        target.goCityTxt = null;
        target.arrowIcon = null;
        target.backTxt = null;
        target.priceTitleTv = null;
        target.priceFlagTv = null;
        target.spaceView = null;
        target.personIcon = null;
        target.memoIcon = null;
        target.outMemoIv = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        // Done last, so the null check above only catches calls made after every field has been
        // cleared.
        this.target = null;
    }
}
