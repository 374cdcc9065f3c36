/*
 * Connects a HuoliCarTimeDialog to its layout. The constructor fills the toolbar, the two
 * title-bar buttons, the title text and the LoopView wheel into the dialog's fields. It also
 * points clicks on both buttons at onViewClicked. The cancel and confirm views serve both as
 * fields and as click sources, so each is fetched once, cast, and kept here for unbind. unbind
 * clears the fields and listeners and works only once.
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

public class HuoliCarTimeDialog_ViewBinding<T extends HuoliCarTimeDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public HuoliCarTimeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolBarLayout = Utils.findRequiredViewAsType(source, R.id.huoli_car_time_tool_bar_layout, "field 'toolBarLayout'", LinearLayout.class);
    // The view is found first as a plain View so the same object can be kept for unbind and then
    // cast to TextView for cancelTv. A missing id or a wrong type throws.
    view = Utils.findRequiredView(source, R.id.huoli_car_time_title_cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.huoli_car_time_title_cancel_tv, "field 'cancelTv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.huoli_car_time_title_confirm_tv, "field 'confirmTv' and method 'onViewClicked'");
    target.confirmTv = Utils.castView(view, R.id.huoli_car_time_title_confirm_tv, "field 'confirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.huoli_car_time_title_name_tv, "field 'titleNameTv'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.huoli_car_time_time_view, "field 'timeView'", LoopView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolBarLayout = null;
    target.cancelTv = null;
    target.confirmTv = null;
    target.titleNameTv = null;
    target.timeView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }

}
