/*
 * Butter Knife binding for the map screen: the constructor finds the required MapView by id and
 * stores it in the target's field, and unbind clears that field and the target.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.sylarel.enplus.R;

public class MessageMapActivity_ViewBinding<T extends MessageMapActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MessageMapActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.location_message_map_view, "field 'mMapView'", MapView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMapView = null;

        this.target = null;
    }


}
