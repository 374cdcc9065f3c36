/*
 * Connects AreaFilterDialog's annotated fields and its onClick method to views found in a source
 * view, and undoes the link in unbind. The constructor looks up eight required views; the cancel,
 * reset and confirm labels and the two tab labels each get a debouncing click listener that calls
 * target.onClick. Those five views are kept in fields so unbind can remove their listeners. unbind
 * sets every bound field to null, and a second call throws IllegalStateException.
 */
package com.sylarel.enplus.ui.trip.hotel.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class AreaFilterDialog_ViewBinding<T extends AreaFilterDialog> implements Unbinder {
  protected T target;

  /**
   * Each of these five fields holds one clickable view so unbind can detach its listener.
   */
  private View view2131757044;

  private View view2131757045;

  private View view2131757046;

  private View view2131757047;

  private View view2131757048;

  @UiThread
  public AreaFilterDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the view is missing or not a TextView, ButterKnife throws with this description in the
    // message.
    view = Utils.findRequiredView(source, R.id.hotel_filter_dialog_cancel_tv, "field 'cancelTv' and method 'onClick'");
    target.cancelTv = Utils.castView(view, R.id.hotel_filter_dialog_cancel_tv, "field 'cancelTv'", TextView.class);
    view2131757044 = view;
    // Rapid repeat clicks are ignored, so one tap on a button reaches onClick once; all five share
    // that method, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_filter_dialog_reset_tv, "field 'resetTv' and method 'onClick'");
    target.resetTv = Utils.castView(view, R.id.hotel_filter_dialog_reset_tv, "field 'resetTv'", TextView.class);
    view2131757045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_filter_dialog_confirm_tv, "field 'confirmTv' and method 'onClick'");
    target.confirmTv = Utils.castView(view, R.id.hotel_filter_dialog_confirm_tv, "field 'confirmTv'", TextView.class);
    view2131757046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_filter_dialog_district_tv, "field 'districtTv' and method 'onClick'");
    target.districtTv = Utils.castView(view, R.id.hotel_filter_dialog_district_tv, "field 'districtTv'", TextView.class);
    view2131757047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_filter_dialog_business_zone_tv, "field 'businessZoneTv' and method 'onClick'");
    target.businessZoneTv = Utils.castView(view, R.id.hotel_filter_dialog_business_zone_tv, "field 'businessZoneTv'", TextView.class);
    view2131757048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two lists and the root layout are only assigned to fields; none of them gets a listener.
    target.districtRv = Utils.findRequiredViewAsType(source, R.id.hotel_filter_dialog_district_rv, "field 'districtRv'", RecyclerView.class);
    target.businessZoneRv = Utils.findRequiredViewAsType(source, R.id.hotel_filter_dialog_business_zone_rv, "field 'businessZoneRv'", RecyclerView.class);
    target.mainLayou = Utils.findRequiredViewAsType(source, R.id.hotel_filter_dialog_layout, "field 'mainLayou'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancelTv = null;
    target.resetTv = null;
    target.confirmTv = null;
    target.districtTv = null;
    target.businessZoneTv = null;
    target.districtRv = null;
    target.businessZoneRv = null;
    target.mainLayou = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the dialog.
    view2131757044.setOnClickListener(null);
    view2131757044 = null;
    view2131757045.setOnClickListener(null);
    view2131757045 = null;
    view2131757046.setOnClickListener(null);
    view2131757046 = null;
    view2131757047.setOnClickListener(null);
    view2131757047 = null;
    view2131757048.setOnClickListener(null);
    view2131757048 = null;

    // Clearing target makes any further unbind call fail with the check above.
    this.target = null;
  }
}
