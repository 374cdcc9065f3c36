// Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle (AMap 3D map SDK): how the "my location" layer
// behaves (type, update interval, icon).
package com.amap.api.maps.model;

public class MyLocationStyle {

    /** Shows the position once, without moving the camera. */
    public static final int LOCATION_TYPE_SHOW = 0;
    /** Locates once and moves the camera to the position. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private int myLocationType = LOCATION_TYPE_LOCATE;
    private long interval = 2000;
    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public long getInterval() {
        return interval;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }
}
