/*
 * Connects the dialog's bound fields and its confirm click to views found in the given source
 * view, and clears them again in unbind. Every lookup is required, so construction fails if the
 * layout lacks one of the ids.
 */
package com.sylarel.enplus.ui.trip.car_rental.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class CarCancelDialog_ViewBinding<T extends CarCancelDialog> implements Unbinder {
  protected T target;

  private View confirmView;

  @UiThread
  public CarCancelDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.reasonEt = Utils.findRequiredViewAsType(source, R.id.car_cancel_reason_et, "field 'reasonEt'", EditText.class);
    target.feeTv = Utils.findRequiredViewAsType(source, R.id.car_cancel_fee_tv, "field 'feeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.car_cancel_confirm_tv, "method 'onViewClicked'");
    confirmView = view;
    // The debouncing listener ignores repeat taps in quick succession, so one burst of taps
    // reports the reason once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once. A second call throws, because the first one clears target at its
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reasonEt = null;
    target.feeTv = null;

    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
