/*
 * Assigns DriverLocationActivity's mapView and timeTv from the inflated layout, throwing if either
 * id is missing or has the wrong type. unbind nulls both fields and the target, so a second unbind
 * throws IllegalStateException.
 */
package com.sylarel.enplus.ui.trip.car_rental.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.sylarel.enplus.R;

public class DriverLocationActivity_ViewBinding<T extends DriverLocationActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DriverLocationActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.driver_location_map_view, "field 'mapView'", MapView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.driver_location_time_tv, "field 'timeTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mapView = null;
        target.timeTv = null;

        this.target = null;
    }
}
