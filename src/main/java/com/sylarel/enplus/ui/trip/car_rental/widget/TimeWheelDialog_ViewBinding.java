/*
 * Connects a TimeWheelDialog to its layout. The three LoopView wheels, the cancel and sure buttons
 * and the toolbar go into the dialog's fields. Clicks on both buttons go to onViewClicked, which
 * tells them apart by id. Each button view is looked up once and serves both as a cast TextView
 * field and as the click source kept for unbind. unbind nulls the fields and listeners and throws
 * on a second call.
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
import com.sylarel.enplus.ui.trip.car_rental.widget.loopview.LoopView;

public class TimeWheelDialog_ViewBinding<T extends TimeWheelDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  private View sureView;

  @UiThread
  public TimeWheelDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each wheel must exist in the layout as a LoopView. A missing id or another type throws with
    // the quoted field name.
    target.mDayView = Utils.findRequiredViewAsType(source, R.id.day_view, "field 'mDayView'", LoopView.class);
    target.mHourView = Utils.findRequiredViewAsType(source, R.id.hour_view, "field 'mHourView'", LoopView.class);
    target.mMinuteView = Utils.findRequiredViewAsType(source, R.id.minute_view, "field 'mMinuteView'", LoopView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.tv_cancel, "field 'cancelTv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'sureTv' and method 'onViewClicked'");
    target.sureTv = Utils.castView(view, R.id.tv_sure, "field 'sureTv'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tollBarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'tollBarLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDayView = null;
    target.mHourView = null;
    target.mMinuteView = null;
    target.cancelTv = null;
    target.sureTv = null;
    target.tollBarLayout = null;

    // Listeners are removed before the references are dropped, because after that these views can
    // no longer be reached from here.
    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;

    this.target = null;
  }

}
