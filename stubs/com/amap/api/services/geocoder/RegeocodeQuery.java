// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeQuery (AMap search SDK): a point to name. The search
// radius and coordinate type are taken but not used: Android's Geocoder names the point itself.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
