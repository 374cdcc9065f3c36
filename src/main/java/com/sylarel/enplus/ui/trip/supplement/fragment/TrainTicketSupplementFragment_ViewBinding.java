/*
 * Binds the fragment's ten view fields from a root view and routes clicks on five of them to its
 * onClick, then undoes all of it in unbind. The constructor looks each view up by ID and fails if
 * one is missing or of the wrong type, keeping the five clickable views in fields so unbind can
 * detach their listeners. unbind works once: a second call finds target already null and throws.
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

public class TrainTicketSupplementFragment_ViewBinding<T extends TrainTicketSupplementFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared last in unbind; null marks the binding as already undone.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the other four view fields
   * serve the same purpose.
   */
  private View departureDateView;

  private View departureCityView;

  private View arrivalCityView;

  private View seatView;

  private View addPassengerView;

  /**
   * Writes the target's fields directly, which is why the fragment's bound fields are not private,
   * and must run on the UI thread.
   */
  @UiThread
  public TrainTicketSupplementFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.train_ticket_supplement_scroll, "field 'scrollView'", SlideScrollView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.train_ticket_supplement_departure_date_tv, "field 'departureDateTv' and method 'onClick'");
    target.departureDateTv = Utils.castView(view, R.id.train_ticket_supplement_departure_date_tv, "field 'departureDateTv'", TextView.class);
    departureDateView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so rapid taps
    // start at most one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.trainNoEt = Utils.findRequiredViewAsType(source, R.id.train_ticket_supplement_train_no_et, "field 'trainNoEt'", EditText.class);
    // The city fields are cast to EditText and also get the shared onClick, which has no case for
    // them.
    view = Utils.findRequiredView(source, R.id.train_ticket_supplement_departure_city_tv, "field 'departureCityTv' and method 'onClick'");
    target.departureCityTv = Utils.castView(view, R.id.train_ticket_supplement_departure_city_tv, "field 'departureCityTv'", EditText.class);
    departureCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.train_ticket_supplement_arrival_city_tv, "field 'arrivalCityTv' and method 'onClick'");
    target.arrivalCityTv = Utils.castView(view, R.id.train_ticket_supplement_arrival_city_tv, "field 'arrivalCityTv'", EditText.class);
    arrivalCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.train_ticket_supplement_seat_tv, "field 'seatTv' and method 'onClick'");
    target.seatTv = Utils.castView(view, R.id.train_ticket_supplement_seat_tv, "field 'seatTv'", TextView.class);
    seatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.train_ticket_supplement_add_passenger_tv, "field 'addPassengerTv' and method 'onClick'");
    target.addPassengerTv = Utils.castView(view, R.id.train_ticket_supplement_add_passenger_tv, "field 'addPassengerTv'", TextView.class);
    addPassengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views take no click listener, so unbind only clears their fields.
    target.passengerLv = Utils.findRequiredViewAsType(source, R.id.train_ticket_supplement_passenger_lv, "field 'passengerLv'", ScrollListView.class);
    target.amountEt = Utils.findRequiredViewAsType(source, R.id.train_ticket_supplement_amount_et, "field 'amountEt'", EditText.class);
    target.explainEt = Utils.findRequiredViewAsType(source, R.id.train_ticket_supplement_explain_et, "field 'explainEt'", MutilEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.departureDateTv = null;
    target.trainNoEt = null;
    target.departureCityTv = null;
    target.arrivalCityTv = null;
    target.seatTv = null;
    target.addPassengerTv = null;
    target.passengerLv = null;
    target.amountEt = null;
    target.explainEt = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // fragment.
    departureDateView.setOnClickListener(null);
    departureDateView = null;
    departureCityView.setOnClickListener(null);
    departureCityView = null;
    arrivalCityView.setOnClickListener(null);
    arrivalCityView = null;
    seatView.setOnClickListener(null);
    seatView = null;
    addPassengerView.setOnClickListener(null);
    addPassengerView = null;

    // Cleared last, which is what makes the guard above reject a repeat call.
    this.target = null;
  }
}
