/*
 * Binds HotelListActivity to its layout for Butterknife. The constructor finds each bound view by
 * id under source, assigns it to the target's fields, and attaches click listeners to the three
 * filter layouts that forward to target.onClick. unbind reverses this by clearing the fields and
 * listeners, and it may run only once per binding.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollViewPager;

public class HotelListActivity_ViewBinding<T extends HotelListActivity> implements Unbinder {
  protected T target;

  /**
   * unbind nulls the target's fields, so these copies are what lets it still reach the three views
   * to remove their listeners.
   */
  private View areaFilterLayoutView;

  private View priceFilterLayoutView;

  private View sortFilterLayoutView;

  @UiThread
  public HotelListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is absent or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.hotelListVp = Utils.findRequiredViewAsType(source, R.id.hotel_list_vp, "field 'hotelListVp'", ScrollViewPager.class);
    target.areaFilterTv = Utils.findRequiredViewAsType(source, R.id.hotel_list_filter_area_tv, "field 'areaFilterTv'", TextView.class);
    target.areaFilterIv = Utils.findRequiredViewAsType(source, R.id.hotel_list_filter_area_iv, "field 'areaFilterIv'", ImageView.class);
    target.priceFilterTv = Utils.findRequiredViewAsType(source, R.id.hotel_list_filter_price_tv, "field 'priceFilterTv'", TextView.class);
    target.priceFilterIv = Utils.findRequiredViewAsType(source, R.id.hotel_list_filter_price_iv, "field 'priceFilterIv'", ImageView.class);
    target.sortFilterTv = Utils.findRequiredViewAsType(source, R.id.hotel_list_filter_sort_tv, "field 'sortFilterTv'", TextView.class);
    target.sortFilterIv = Utils.findRequiredViewAsType(source, R.id.hotel_list_filter_sort_iv, "field 'sortFilterIv'", ImageView.class);
    // The area layout is looked up once and used both as the field and as the click source, so the
    // message names both.
    view = Utils.findRequiredView(source, R.id.hotel_list_filter_area_layout, "field 'areaFilterLayout' and method 'onClick'");
    target.areaFilterLayout = Utils.castView(view, R.id.hotel_list_filter_area_layout, "field 'areaFilterLayout'", LinearLayout.class);
    areaFilterLayoutView = view;
    // The debouncing listener drops rapid repeat taps before calling onClick, which switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_list_filter_price_layout, "field 'priceFilterLayout' and method 'onClick'");
    target.priceFilterLayout = Utils.castView(view, R.id.hotel_list_filter_price_layout, "field 'priceFilterLayout'", LinearLayout.class);
    priceFilterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_list_filter_sort_layout, "field 'sortFilterLayout' and method 'onClick'");
    target.sortFilterLayout = Utils.castView(view, R.id.hotel_list_filter_sort_layout, "field 'sortFilterLayout'", LinearLayout.class);
    sortFilterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.flight_list_bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    // bottonLine is a plain View field, so no type cast is needed.
    target.bottonLine = Utils.findRequiredView(source, R.id.flight_list_botton_line, "field 'bottonLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.hotelListVp = null;
    target.areaFilterTv = null;
    target.areaFilterIv = null;
    target.priceFilterTv = null;
    target.priceFilterIv = null;
    target.sortFilterTv = null;
    target.sortFilterIv = null;
    target.areaFilterLayout = null;
    target.priceFilterLayout = null;
    target.sortFilterLayout = null;
    target.bottomLayout = null;
    target.bottonLine = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    areaFilterLayoutView.setOnClickListener(null);
    areaFilterLayoutView = null;
    priceFilterLayoutView.setOnClickListener(null);
    priceFilterLayoutView = null;
    sortFilterLayoutView.setOnClickListener(null);
    sortFilterLayoutView = null;

    this.target = null;
  }
}
