/*
 * Binds the fragment's annotated view fields and click handlers by resource id. The constructor
 * looks up each required view and assigns it to the target's field. For the five clickable views
 * it keeps a reference and sets a debouncing listener that forwards to target.onClick. unbind
 * clears the fields and listeners and may be called only once.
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

/**
 * T is the fragment whose package-private fields are written directly.
 */
public class AirTicketSupplementFragment_ViewBinding<T extends AirTicketSupplementFragment> implements Unbinder {
  protected T target;

  /**
   * These references are kept only so unbind can remove their listeners.
   */
  private View departureDateView;

  private View goCityView;

  private View backCityView;

  private View cabinClassView;

  private View addPassengerView;

  /**
   * Must run on the UI thread. A missing id or a wrong view type makes the Utils lookups fail,
   * using the given field description.
   */
  @UiThread
  public AirTicketSupplementFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.air_ticket_supplement_scroll, "field 'scrollView'", SlideScrollView.class);
    // The departure date view is both a field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.air_ticket_supplement_departure_date_tv, "field 'departureDateTv' and method 'onClick'");
    target.departureDateTv = Utils.castView(view, R.id.air_ticket_supplement_departure_date_tv, "field 'departureDateTv'", TextView.class);
    departureDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flightNoEv = Utils.findRequiredViewAsType(source, R.id.air_ticket_supplement_flight_no_et, "field 'flightNoEv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.air_ticket_supplement_departure_city_tv, "field 'goCityTxt' and method 'onClick'");
    target.goCityTxt = Utils.castView(view, R.id.air_ticket_supplement_departure_city_tv, "field 'goCityTxt'", TextView.class);
    goCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_ticket_supplement_arrival_city_tv, "field 'backCityTxt' and method 'onClick'");
    target.backCityTxt = Utils.castView(view, R.id.air_ticket_supplement_arrival_city_tv, "field 'backCityTxt'", TextView.class);
    backCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_ticket_supplement_cabin_class_tv, "field 'cabinClassTv' and method 'onClick'");
    target.cabinClassTv = Utils.castView(view, R.id.air_ticket_supplement_cabin_class_tv, "field 'cabinClassTv'", TextView.class);
    cabinClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_ticket_supplement_add_passenger_tv, "field 'addPassengerTv' and method 'onClick'");
    target.addPassengerTv = Utils.castView(view, R.id.air_ticket_supplement_add_passenger_tv, "field 'addPassengerTv'", TextView.class);
    addPassengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.passengerLv = Utils.findRequiredViewAsType(source, R.id.air_ticket_supplement_passenger_lv, "field 'passengerLv'", ScrollListView.class);
    target.amountEt = Utils.findRequiredViewAsType(source, R.id.air_ticket_supplement_amount_et, "field 'amountEt'", EditText.class);
    target.explainEt = Utils.findRequiredViewAsType(source, R.id.air_ticket_supplement_explain_et, "field 'explainEt'", MutilEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.departureDateTv = null;
    target.flightNoEv = null;
    target.goCityTxt = null;
    target.backCityTxt = null;
    target.cabinClassTv = null;
    target.addPassengerTv = null;
    target.passengerLv = null;
    target.amountEt = null;
    target.explainEt = null;

    // Listeners are removed so the views no longer call back into the fragment.
    departureDateView.setOnClickListener(null);
    departureDateView = null;
    goCityView.setOnClickListener(null);
    goCityView = null;
    backCityView.setOnClickListener(null);
    backCityView = null;
    cabinClassView.setOnClickListener(null);
    cabinClassView = null;
    addPassengerView.setOnClickListener(null);
    addPassengerView = null;

    // Clearing target marks the binding as released.
    this.target = null;
  }
}
