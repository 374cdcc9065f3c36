/*
 * Binds CarRentalActivity's view fields to views in an inflated layout and sends clicks on sixteen
 * of those views to the activity's single onViewClicked(View) method. The constructor finds each
 * id under source, casts it to the field's type and stores it on the target. Each view that gets a
 * listener is also kept in a private field so unbind can detach it. unbind nulls the activity's
 * view fields, removes every listener and drops the target, so a second unbind throws
 * IllegalStateException. The constructor runs on the UI thread and needs a layout that already
 * contains every id it looks up.
 */
package com.sylarel.enplus.ui.trip.car_rental.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.sylarel.enplus.R;

public class CarRentalActivity_ViewBinding<T extends CarRentalActivity> implements Unbinder {
    /**
     * The activity being bound. The constructor sets it and unbind sets it back to null, which is
     * how unbind detects that it was already called.
     */
    protected T target;

    /**
     * These sixteen views hold a listener that captured the target, so unbind needs them to call
     * setOnClickListener(null). The last three are layouts with no matching activity field, so
     * these fields are the only reference to them here.
     */
    private View viewExpandIv;
    private View viewDeparturePlaceTv;
    private View viewArrivalPlaceTv;
    private View viewConfirmBtn;
    private View viewSwitchDidiBtn;
    private View viewSwitchHuoliBtn;
    private View viewDidiLayout;
    private View viewAirportPickupTv;
    private View viewAirportDropOffTv;
    private View viewHuoliTimeTv;
    private View viewHuoliExpandIv;
    private View viewFlightNumberTv;
    private View viewRelocationIv;
    private View viewCarTypeLayout;
    private View viewPassengerLayout;
    private View viewPriceLayout;

    /**
     * Each lookup is required: ButterKnife's Utils throws IllegalStateException when the id is
     * absent or the view has another type. The quoted description names the field or method in
     * that message, so a layout change that drops an id fails here at bind time instead of later
     * with a NullPointerException.
     */
    @UiThread
    public CarRentalActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.car_rental_map_view, "field 'mMapView'", MapView.class);
        target.departTimeTv = Utils.findRequiredViewAsType(source, R.id.car_rental_depart_time_tv, "field 'departTimeTv'", TextView.class);
        // Reused as scratch for every view that needs both a typed field and a plain View to
        // attach a listener to.
        View view;
        // The view is looked up once and cast separately because the same instance must go into
        // the typed field and also receive the click listener.
        view = Utils.findRequiredView(source, R.id.car_rental_expand_iv, "field 'expandIv' and method 'onViewClicked'");
        target.expandIv = Utils.castView(view, R.id.car_rental_expand_iv, "field 'expandIv'", ImageView.class);
        viewExpandIv = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the previous
        // debounced click has re-enabled it on the main thread, so a fast double tap gives one
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click handler in this constructor calls the same method with the clicked
                // view, so the activity must branch on v.getId() to tell the sixteen sources
                // apart.
                target.onViewClicked(v);
            }
        });
        target.addressLayout = Utils.findRequiredViewAsType(source, R.id.car_rental_address_layout, "field 'addressLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.car_rental_depart_address_tv, "field 'departurePlaceTv' and method 'onViewClicked'");
        target.departurePlaceTv = Utils.castView(view, R.id.car_rental_depart_address_tv, "field 'departurePlaceTv'", TextView.class);
        viewDeparturePlaceTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_rental_destination_address_tv, "field 'arrivalPlaceTv' and method 'onViewClicked'");
        target.arrivalPlaceTv = Utils.castView(view, R.id.car_rental_destination_address_tv, "field 'arrivalPlaceTv'", TextView.class);
        viewArrivalPlaceTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_rental_confirm_btn, "field 'confirmBtn' and method 'onViewClicked'");
        target.confirmBtn = Utils.castView(view, R.id.car_rental_confirm_btn, "field 'confirmBtn'", Button.class);
        viewConfirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These five views are only assigned and get no listener, so taps on them do not reach
        // onViewClicked.
        target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.car_rental_expandable_layout, "field 'expandableLayout'", LinearLayout.class);
        target.carTypeTv = Utils.findRequiredViewAsType(source, R.id.car_rental_car_type_tv, "field 'carTypeTv'", TextView.class);
        target.passengerTv = Utils.findRequiredViewAsType(source, R.id.car_rental_passenger_tv, "field 'passengerTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.car_rental_price_tv, "field 'priceTv'", TextView.class);
        target.receivingOrderTv = Utils.findRequiredViewAsType(source, R.id.car_rental_driver_receiving_order_tv, "field 'receivingOrderTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.car_rental_switch_didi_btn, "field 'switchDidiBtn' and method 'onViewClicked'");
        target.switchDidiBtn = Utils.castView(view, R.id.car_rental_switch_didi_btn, "field 'switchDidiBtn'", TextView.class);
        viewSwitchDidiBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_rental_switch_huoli_btn, "field 'switchHuoliBtn' and method 'onViewClicked'");
        target.switchHuoliBtn = Utils.castView(view, R.id.car_rental_switch_huoli_btn, "field 'switchHuoliBtn'", TextView.class);
        viewSwitchHuoliBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The whole RelativeLayout is clickable, so a tap anywhere inside it that a child view
        // does not consume reaches onViewClicked.
        view = Utils.findRequiredView(source, R.id.car_rental_didi_layout, "field 'didiLayout' and method 'onViewClicked'");
        target.didiLayout = Utils.castView(view, R.id.car_rental_didi_layout, "field 'didiLayout'", RelativeLayout.class);
        viewDidiLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only assigned, with no listener, unlike didiLayout above.
        target.huoliLayout = Utils.findRequiredViewAsType(source, R.id.car_rental_huoli_layout, "field 'huoliLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.car_rental_airport_pickup_tv, "field 'airportPickupTv' and method 'onViewClicked'");
        target.airportPickupTv = Utils.castView(view, R.id.car_rental_airport_pickup_tv, "field 'airportPickupTv'", TextView.class);
        viewAirportPickupTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_rental_airport_drop_off_tv, "field 'airportDropOffTv' and method 'onViewClicked'");
        target.airportDropOffTv = Utils.castView(view, R.id.car_rental_airport_drop_off_tv, "field 'airportDropOffTv'", TextView.class);
        viewAirportDropOffTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_rental_huoli_depart_time_tv, "field 'huoliTimeTv' and method 'onViewClicked'");
        target.huoliTimeTv = Utils.castView(view, R.id.car_rental_huoli_depart_time_tv, "field 'huoliTimeTv'", TextView.class);
        viewHuoliTimeTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_rental_huoli_expand_iv, "field 'huoliExpandIv' and method 'onViewClicked'");
        target.huoliExpandIv = Utils.castView(view, R.id.car_rental_huoli_expand_iv, "field 'huoliExpandIv'", ImageView.class);
        viewHuoliExpandIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The description string uses the field name as the activity declares it, and that name
        // appears in the exception text if this id is missing.
        view = Utils.findRequiredView(source, R.id.car_rental_flight_number_tv, "field 'filghtNumberTv' and method 'onViewClicked'");
        target.filghtNumberTv = Utils.castView(view, R.id.car_rental_flight_number_tv, "field 'filghtNumberTv'", TextView.class);
        viewFlightNumberTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_rental_relocation_iv, "field 'relocationIv' and method 'onViewClicked'");
        target.relocationIv = Utils.castView(view, R.id.car_rental_relocation_iv, "field 'relocationIv'", ImageView.class);
        viewRelocationIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // There is no activity field for this layout or the next two, so only findRequiredView is
        // used and the view is kept just for unbind.
        view = Utils.findRequiredView(source, R.id.car_rental_car_type_layout, "method 'onViewClicked'");
        viewCarTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_rental_passenger_layout, "method 'onViewClicked'");
        viewPassengerLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_rental_price_layout, "method 'onViewClicked'");
        viewPriceLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Must run on the same binding only once. After it the activity's view fields are null, so any
     * code that touches them later fails.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null because it is cleared last, below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling these fields lets the views be released even if the activity object stays
        // reachable after its layout is gone.
        target.mMapView = null;
        target.departTimeTv = null;
        target.expandIv = null;
        target.addressLayout = null;
        target.departurePlaceTv = null;
        target.arrivalPlaceTv = null;
        target.confirmBtn = null;
        target.expandableLayout = null;
        target.carTypeTv = null;
        target.passengerTv = null;
        target.priceTv = null;
        target.receivingOrderTv = null;
        target.switchDidiBtn = null;
        target.switchHuoliBtn = null;
        target.didiLayout = null;
        target.huoliLayout = null;
        target.airportPickupTv = null;
        target.airportDropOffTv = null;
        target.huoliTimeTv = null;
        target.huoliExpandIv = null;
        target.filghtNumberTv = null;
        target.relocationIv = null;

        // Each anonymous listener holds the final target, so removing it cuts the path from the
        // view back to the activity.
        viewExpandIv.setOnClickListener(null);
        viewExpandIv = null;
        viewDeparturePlaceTv.setOnClickListener(null);
        viewDeparturePlaceTv = null;
        viewArrivalPlaceTv.setOnClickListener(null);
        viewArrivalPlaceTv = null;
        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
        viewSwitchDidiBtn.setOnClickListener(null);
        viewSwitchDidiBtn = null;
        viewSwitchHuoliBtn.setOnClickListener(null);
        viewSwitchHuoliBtn = null;
        viewDidiLayout.setOnClickListener(null);
        viewDidiLayout = null;
        viewAirportPickupTv.setOnClickListener(null);
        viewAirportPickupTv = null;
        viewAirportDropOffTv.setOnClickListener(null);
        viewAirportDropOffTv = null;
        viewHuoliTimeTv.setOnClickListener(null);
        viewHuoliTimeTv = null;
        viewHuoliExpandIv.setOnClickListener(null);
        viewHuoliExpandIv = null;
        viewFlightNumberTv.setOnClickListener(null);
        viewFlightNumberTv = null;
        viewRelocationIv.setOnClickListener(null);
        viewRelocationIv = null;
        viewCarTypeLayout.setOnClickListener(null);
        viewCarTypeLayout = null;
        viewPassengerLayout.setOnClickListener(null);
        viewPassengerLayout = null;
        viewPriceLayout.setOnClickListener(null);
        viewPriceLayout = null;

        // Cleared last so the null check at the top marks a finished unbind only after every field
        // and listener has been released.
        this.target = null;
    }
}
