/*
 * Carries an estimated car fare together with the items it is built from: distance, start price,
 * per-unit prices and a minimum charge for appointments. Every value is a String, so a caller must
 * parse it before doing any arithmetic or comparison.
 */
package com.sylarel.enplus.ui.trip.car_rental.bean;

/**
 * 预估车费及其明细
 */
public class FuturePriceBean {

    private String price;
    /**
     * Distance for the estimate; this class does not fix a unit for it.
     */
    private String dist;
    private String startPrice;
    private String normalUnitPrice;
    /**
     * Per-unit prices are kept separately for normal driving, empty driving and low-speed time,
     * each as its own string.
     */
    private String emptyDrivingUnitPrice;
    private String lowSpeedTimeUnitPrice;
    private String appointmentMinCharge;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getNormalUnitPrice() {
        return normalUnitPrice;
    }

    public void setNormalUnitPrice(String normalUnitPrice) {
        this.normalUnitPrice = normalUnitPrice;
    }

    public String getEmptyDrivingUnitPrice() {
        return emptyDrivingUnitPrice;
    }

    public void setEmptyDrivingUnitPrice(String emptyDrivingUnitPrice) {
        this.emptyDrivingUnitPrice = emptyDrivingUnitPrice;
    }

    public String getLowSpeedTimeUnitPrice() {
        return lowSpeedTimeUnitPrice;
    }

    public void setLowSpeedTimeUnitPrice(String lowSpeedTimeUnitPrice) {
        this.lowSpeedTimeUnitPrice = lowSpeedTimeUnitPrice;
    }

    public String getAppointmentMinCharge() {
        return appointmentMinCharge;
    }

    public void setAppointmentMinCharge(String appointmentMinCharge) {
        this.appointmentMinCharge = appointmentMinCharge;
    }
}
