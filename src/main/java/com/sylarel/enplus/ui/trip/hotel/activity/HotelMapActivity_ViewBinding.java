/*
 * Binds HotelMapActivity's annotated view fields by id and sends location icon clicks to onClick,
 * and unbind undoes both. The constructor looks up each required view in source and fails if an id
 * is missing or has the wrong type. The location view is kept in a field so unbind can detach its
 * listener. unbind works once; a second call throws.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.sylarel.enplus.R;

public class HotelMapActivity_ViewBinding<T extends HotelMapActivity> implements Unbinder {
  protected T target;

  private View view2131755835;

  @UiThread
  public HotelMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.search_hotel_map_view, "field 'mMapView'", MapView.class);
    target.hotelName = Utils.findRequiredViewAsType(source, R.id.hotel_map_name, "field 'hotelName'", TextView.class);
    target.hotelAddress = Utils.findRequiredViewAsType(source, R.id.hotel_map_address_detail, "field 'hotelAddress'", TextView.class);
    // One lookup serves both the locatIcon field and its click handler.
    view = Utils.findRequiredView(source, R.id.hotel_map_location, "field 'locatIcon' and method 'onClick'");
    target.locatIcon = Utils.castView(view, R.id.hotel_map_location, "field 'locatIcon'", ImageView.class);
    view2131755835 = view;
    // The debouncing listener filters rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.hotelName = null;
    target.hotelAddress = null;
    target.locatIcon = null;

    // The listener is removed so the view no longer refers to the activity.
    view2131755835.setOnClickListener(null);
    view2131755835 = null;

    this.target = null;
  }
}
