/*
 * Binds the price dialog's nineteen view fields and its two click targets from a source view, and
 * undoes all of it in unbind. The rules text and the close icon both route to the same
 * onViewClicked, which tells them apart by view id. Every lookup is required, so the layout passed
 * in must carry each id with the expected view type, or construction fails.
 */
package com.sylarel.enplus.ui.trip.car_rental.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class CarPriceDialog_ViewBinding<T extends CarPriceDialog> implements Unbinder {
  /**
   * Held so unbind can null the same object's fields. It is null after unbind.
   */
  protected T target;

  /**
   * closeView and rulesView keep the two click targets so that unbind can detach their listeners.
   */
  private View closeView;

  private View rulesView;

  @UiThread
  public CarPriceDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class. The string
    // names the field in that error message.
    target.futurePriceTv = Utils.findRequiredViewAsType(source, R.id.car_price_future_price_tv, "field 'futurePriceTv'", TextView.class);
    target.price1LabelTv = Utils.findRequiredViewAsType(source, R.id.car_price1_label_tv, "field 'price1LabelTv'", TextView.class);
    target.price1ValueTv = Utils.findRequiredViewAsType(source, R.id.car_price1_value_tv, "field 'price1ValueTv'", TextView.class);
    target.price1Layout = Utils.findRequiredViewAsType(source, R.id.car_price1_layout, "field 'price1Layout'", LinearLayout.class);
    target.price2LabelTv = Utils.findRequiredViewAsType(source, R.id.car_price2_label_tv, "field 'price2LabelTv'", TextView.class);
    target.price2ValueTv = Utils.findRequiredViewAsType(source, R.id.car_price2_value_tv, "field 'price2ValueTv'", TextView.class);
    target.price2Layout = Utils.findRequiredViewAsType(source, R.id.car_price2_layout, "field 'price2Layout'", LinearLayout.class);
    target.price3LabelTv = Utils.findRequiredViewAsType(source, R.id.car_price3_label_tv, "field 'price3LabelTv'", TextView.class);
    target.price3ValueTv = Utils.findRequiredViewAsType(source, R.id.car_price3_value_tv, "field 'price3ValueTv'", TextView.class);
    target.price3Layout = Utils.findRequiredViewAsType(source, R.id.car_price3_layout, "field 'price3Layout'", LinearLayout.class);
    target.price4LabelTv = Utils.findRequiredViewAsType(source, R.id.car_price4_label_tv, "field 'price4LabelTv'", TextView.class);
    target.price4ValueTv = Utils.findRequiredViewAsType(source, R.id.car_price4_value_tv, "field 'price4ValueTv'", TextView.class);
    target.price4Layout = Utils.findRequiredViewAsType(source, R.id.car_price4_layout, "field 'price4Layout'", LinearLayout.class);
    target.price5LabelTv = Utils.findRequiredViewAsType(source, R.id.car_price5_label_tv, "field 'price5LabelTv'", TextView.class);
    target.price5ValueTv = Utils.findRequiredViewAsType(source, R.id.car_price5_value_tv, "field 'price5ValueTv'", TextView.class);
    target.price5Layout = Utils.findRequiredViewAsType(source, R.id.car_price5_layout, "field 'price5Layout'", LinearLayout.class);
    // The rules text is both a field and a click target. It is found once as a plain View, cast
    // for the field, and then kept for the listener.
    view = Utils.findRequiredView(source, R.id.car_price_rules_tv, "field 'priceRulesTv' and method 'onViewClicked'");
    target.priceRulesTv = Utils.castView(view, R.id.car_price_rules_tv, "field 'priceRulesTv'", TextView.class);
    rulesView = view;
    // Debounced: rapid repeat taps are dropped before they reach onViewClicked, so the listener
    // call and the dismiss run once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.priceMinChargeTv = Utils.findRequiredViewAsType(source, R.id.car_price_min_charge_tv, "field 'priceMinChargeTv'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.car_price_future_price_layout, "field 'mainLayout'", LinearLayout.class);
    // The close icon has no field in the dialog, so only its listener is wired.
    view = Utils.findRequiredView(source, R.id.car_price_close_iv, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one clears target last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.futurePriceTv = null;
    target.price1LabelTv = null;
    target.price1ValueTv = null;
    target.price1Layout = null;
    target.price2LabelTv = null;
    target.price2ValueTv = null;
    target.price2Layout = null;
    target.price3LabelTv = null;
    target.price3ValueTv = null;
    target.price3Layout = null;
    target.price4LabelTv = null;
    target.price4ValueTv = null;
    target.price4Layout = null;
    target.price5LabelTv = null;
    target.price5ValueTv = null;
    target.price5Layout = null;
    target.priceRulesTv = null;
    target.priceMinChargeTv = null;
    target.mainLayout = null;

    // Detaching the listeners drops their references to target, so the views no longer hold on to
    // the dialog.
    rulesView.setOnClickListener(null);
    rulesView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
