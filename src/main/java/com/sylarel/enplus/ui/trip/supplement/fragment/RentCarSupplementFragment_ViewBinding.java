/*
 * Binds RentCarSupplementFragment's views: the constructor finds eight views in the source layout,
 * assigns each to the matching target field, and routes clicks on the date label and the
 * add-passenger label to target.onClick(View) through debouncing listeners. The two clickable
 * views are also kept in fields so that unbind can detach their listeners. unbind nulls the eight
 * target fields, removes both listeners and drops the target. It may run only once, because a
 * second call finds target null and throws IllegalStateException.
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

public class RentCarSupplementFragment_ViewBinding<T extends RentCarSupplementFragment> implements Unbinder {
  protected T target;

  private View departDateView;
  private View addPassengerView;

  @UiThread
  public RentCarSupplementFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.rent_cat_supplement_scroll, "field 'scrollView'", SlideScrollView.class);
    // Clickable views are fetched first as a plain View, so the same reference can be cast into
    // the target field, stored here and given a listener.
    view = Utils.findRequiredView(source, R.id.rent_car_supplement_departure_date_tv, "field 'departTimeTv' and method 'onClick'");
    target.departTimeTv = Utils.castView(view, R.id.rent_car_supplement_departure_date_tv, "field 'departTimeTv'", TextView.class);
    departDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onClick tells the two sources apart by its id.
        target.onClick(p0);
      }
    });
    target.departurePlaceEt = Utils.findRequiredViewAsType(source, R.id.rent_car_supplement_departure_place_et, "field 'departurePlaceEt'", EditText.class);
    target.arrivalPlaceEt = Utils.findRequiredViewAsType(source, R.id.rent_car_supplement_arrival_place_et, "field 'arrivalPlaceEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rent_car_supplement_add_passenger_tv, "field 'addPassengerTv' and method 'onClick'");
    target.addPassengerTv = Utils.castView(view, R.id.rent_car_supplement_add_passenger_tv, "field 'addPassengerTv'", TextView.class);
    addPassengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.passengerLv = Utils.findRequiredViewAsType(source, R.id.rent_car_supplement_passenger_lv, "field 'passengerLv'", ScrollListView.class);
    target.amountEt = Utils.findRequiredViewAsType(source, R.id.rent_car_supplement_amount_et, "field 'amountEt'", EditText.class);
    target.explainEt = Utils.findRequiredViewAsType(source, R.id.rent_car_supplement_explain_et, "field 'explainEt'", MutilEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.departTimeTv = null;
    target.departurePlaceEt = null;
    target.arrivalPlaceEt = null;
    target.addPassengerTv = null;
    target.passengerLv = null;
    target.amountEt = null;
    target.explainEt = null;

    // Both listeners are cleared before the view references are dropped, since each anonymous
    // listener holds the target.
    departDateView.setOnClickListener(null);
    departDateView = null;
    addPassengerView.setOnClickListener(null);
    addPassengerView = null;

    this.target = null;
  }
}
