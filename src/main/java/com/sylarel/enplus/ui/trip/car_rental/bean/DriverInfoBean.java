/*
 * Latitude and longitude pair for a driver; both doubles read 0 until set.
 */
package com.sylarel.enplus.ui.trip.car_rental.bean;

/**
 * 司机实时位置
 */
public class DriverInfoBean {

    private double dlat;
    private double dlng;

    public double getDlat() {
        return dlat;
    }

    public void setDlat(double dlat) {
        this.dlat = dlat;
    }

    public double getDlng() {
        return dlng;
    }

    public void setDlng(double dlng) {
        this.dlng = dlng;
    }
}
