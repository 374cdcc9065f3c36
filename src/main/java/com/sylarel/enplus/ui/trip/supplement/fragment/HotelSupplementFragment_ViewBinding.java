/*
 * Binds the hotel form's views by id to the fragment's fields and routes clicks on the two date
 * views, the city view and the add-guest view to the fragment's single onClick, which tells them
 * apart by id. The constructor does all binding at once and keeps the four clickable views so
 * unbind can detach their listeners, clear the fragment's view fields and mark itself cleared.
 */
package com.sylarel.enplus.ui.trip.supplement.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideScrollView;

public class HotelSupplementFragment_ViewBinding<T extends HotelSupplementFragment> implements Unbinder {
    protected T target;

    /**
     * Held only so that unbind can remove the click listeners set on them.
     */
    private View arrivalDateView;
    private View departureDateView;
    private View checkInCityView;
    private View addPassengerView;

    @UiThread
    public HotelSupplementFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Lookups fail with an exception that names the field when an id is missing from the
        // layout or has the wrong type.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.hotel_supplement_scroll, "field 'scrollView'", SlideScrollView.class);
        view = Utils.findRequiredView(source, R.id.hotel_supplement_arrival_date_tv, "field 'checkInDateTv' and method 'onClick'");
        target.checkInDateTv = Utils.castView(view, R.id.hotel_supplement_arrival_date_tv, "field 'checkInDateTv'", TextView.class);
        arrivalDateView = view;
        // ButterKnife's debouncing listener ignores further clicks until a posted runnable
        // re-enables them, so a quick double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four listeners forward to the same onClick, so adding a clickable view means
                // adding a case to its switch.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hotel_supplement_departure_date_tv, "field 'checkOutDateTv' and method 'onClick'");
        target.checkOutDateTv = Utils.castView(view, R.id.hotel_supplement_departure_date_tv, "field 'checkOutDateTv'", TextView.class);
        departureDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.hotelNameEt = Utils.findRequiredViewAsType(source, R.id.hotel_supplement_hotel_name_et, "field 'hotelNameEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.hotel_supplement_check_in_city_tv, "field 'checkInCityTv' and method 'onClick'");
        target.checkInCityTv = Utils.castView(view, R.id.hotel_supplement_check_in_city_tv, "field 'checkInCityTv'", TextView.class);
        checkInCityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hotel_supplement_add_passenger_tv, "field 'addPassengerTv' and method 'onClick'");
        target.addPassengerTv = Utils.castView(view, R.id.hotel_supplement_add_passenger_tv, "field 'addPassengerTv'", TextView.class);
        addPassengerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.passengerLv = Utils.findRequiredViewAsType(source, R.id.hotel_ticket_supplement_passenger_lv, "field 'passengerLv'", ScrollListView.class);
        target.amountEt = Utils.findRequiredViewAsType(source, R.id.hotel_supplement_amount_et, "field 'amountEt'", EditText.class);
        target.explainEt = Utils.findRequiredViewAsType(source, R.id.hotel_supplement_explain_et, "field 'explainEt'", MutilEditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the view fields stops the fragment from keeping references to views that no
        // longer exist.
        target.scrollView = null;
        target.checkInDateTv = null;
        target.checkOutDateTv = null;
        target.hotelNameEt = null;
        target.checkInCityTv = null;
        target.addPassengerTv = null;
        target.passengerLv = null;
        target.amountEt = null;
        target.explainEt = null;

        // Removing the listeners drops their references to the fragment.
        arrivalDateView.setOnClickListener(null);
        arrivalDateView = null;
        departureDateView.setOnClickListener(null);
        departureDateView = null;
        checkInCityView.setOnClickListener(null);
        checkInCityView = null;
        addPassengerView.setOnClickListener(null);
        addPassengerView = null;

        // Marks this binding as cleared for the guard above.
        this.target = null;
    }
}
