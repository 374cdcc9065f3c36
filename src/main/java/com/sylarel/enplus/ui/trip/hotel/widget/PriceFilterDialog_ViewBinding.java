/*
 * Connects PriceFilterDialog to its layout. The constructor looks up each bound view by id, stores
 * it in the dialog's fields, and wires the five tab and button views to the dialog's onClick
 * through debouncing listeners. It also keeps the clickable views so unbind can detach their
 * listeners, and unbind then clears the dialog's fields and can run only once.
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

public class PriceFilterDialog_ViewBinding<T extends PriceFilterDialog> implements Unbinder {
  protected T target;

  /**
   * These are held only so unbind can remove their click listeners. They are the same objects that
   * are stored in the dialog's fields.
   */
  private View cancelView;
  private View resetView;
  private View confirmView;
  private View priceTabView;
  private View starTabView;

  @UiThread
  public PriceFilterDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the description string names
    // the field and method in that error. castView likewise fails when the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.hotel_filter_dialog_cancel_tv, "field 'cancelTv' and method 'onClick'");
    target.cancelTv = Utils.castView(view, R.id.hotel_filter_dialog_cancel_tv, "field 'cancelTv'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it on its
    // next message, so near-simultaneous taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view goes to the same onClick, which branches on the view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_filter_dialog_reset_tv, "field 'resetTv' and method 'onClick'");
    target.resetTv = Utils.castView(view, R.id.hotel_filter_dialog_reset_tv, "field 'resetTv'", TextView.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_filter_dialog_confirm_tv, "field 'confirmTv' and method 'onClick'");
    target.confirmTv = Utils.castView(view, R.id.hotel_filter_dialog_confirm_tv, "field 'confirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_filter_dialog_price_tv, "field 'priceTv' and method 'onClick'");
    target.priceTv = Utils.castView(view, R.id.hotel_filter_dialog_price_tv, "field 'priceTv'", TextView.class);
    priceTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_filter_dialog_star_tv, "field 'starTv' and method 'onClick'");
    target.starTv = Utils.castView(view, R.id.hotel_filter_dialog_star_tv, "field 'starTv'", TextView.class);
    starTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two lists and the root layout have no click handler, so only their fields are filled.
    target.priceRv = Utils.findRequiredViewAsType(source, R.id.hotel_filter_dialog_price_rv, "field 'priceRv'", RecyclerView.class);
    target.starRv = Utils.findRequiredViewAsType(source, R.id.hotel_filter_dialog_star_rv, "field 'starRv'", RecyclerView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.hotel_list_price_filter_layout, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null last, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancelTv = null;
    target.resetTv = null;
    target.confirmTv = null;
    target.priceTv = null;
    target.starTv = null;
    target.priceRv = null;
    target.starRv = null;
    target.mainLayout = null;

    // The listeners are cleared before the view references are dropped, so the views no longer
    // hold the anonymous listeners that point back to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    priceTabView.setOnClickListener(null);
    priceTabView = null;
    starTabView.setOnClickListener(null);
    starTabView = null;

    this.target = null;
  }
}
