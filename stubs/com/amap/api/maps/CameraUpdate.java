// Stand-in for AMap's com.amap.api.maps.CameraUpdate (AMap 3D map SDK): a change of the camera, applied by
// AMap.moveCamera to the camera it keeps.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, CameraPosition position, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, from the current one and the size of the map view in pixels. */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (position != null) {
            return position;
        }
        if (bounds != null) {
            LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            // Web-mercator zoom at which the box fits the view (256-pixel tiles), less the padding.
            double lngSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-6);
            double latSpan = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6);
            double w = Math.max(width - 2 * padding, 256);
            double h = Math.max(height - 2 * padding, 256);
            double zoomX = Math.log(360.0 * w / (lngSpan * 256)) / Math.log(2);
            double zoomY = Math.log(180.0 * h / (latSpan * 256)) / Math.log(2);
            float z = (float) Math.max(3, Math.min(19, Math.min(zoomX, zoomY)));
            return new CameraPosition(center, z, current.tilt, current.bearing);
        }
        return new CameraPosition(target != null ? target : current.target,
                zoom != null ? zoom : current.zoom, current.tilt, current.bearing);
    }
}
