/*
 * Mutable pricing record for one vehicle class in a city, read and written through plain
 * accessors; no fare is computed here. The types are mixed: start distance, start price, empty
 * distance and the night bounds are strings, while the four unit prices are doubles. Callers
 * therefore parse the string fields themselves, and the doubles read 0 when never set.
 */
package com.sylarel.enplus.ui.trip.car_rental.bean;

/**
 * 城市用车计价规则（一种车型）：起步价、里程费、低速费、远途费、夜间费
 */
public class CityPriceRuleBean {

    private String cImage;
    private String cLevelName;
    private String startDistance;
    /**
     * A string rather than a number, so "10" and "10.0" are kept exactly as given.
     */
    private String startPrice;
    /**
     * A unit price that was never set reads as 0.0, so a zero price cannot be told apart from a
     * missing one.
     */
    private double normalUnitPrice;
    private double lowSpeedTimeUnitPrice;
    private double emptyDrivingUnitPrice;
    private String emptyDistance;
    private double nightDrivingUnitPrice;
    /**
     * Night start and end are plain strings; no time format or range check happens here.
     */
    private String nightBegin;
    private String nightEnd;

    public String getCImage() {
        return cImage;
    }

    public void setCImage(String cImage) {
        this.cImage = cImage;
    }

    public String getCLevelName() {
        return cLevelName;
    }

    public void setCLevelName(String cLevelName) {
        this.cLevelName = cLevelName;
    }

    public String getStartDistance() {
        return startDistance;
    }

    public void setStartDistance(String startDistance) {
        this.startDistance = startDistance;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public double getNormalUnitPrice() {
        return normalUnitPrice;
    }

    public void setNormalUnitPrice(double normalUnitPrice) {
        this.normalUnitPrice = normalUnitPrice;
    }

    public double getLowSpeedTimeUnitPrice() {
        return lowSpeedTimeUnitPrice;
    }

    public void setLowSpeedTimeUnitPrice(double lowSpeedTimeUnitPrice) {
        this.lowSpeedTimeUnitPrice = lowSpeedTimeUnitPrice;
    }

    public double getEmptyDrivingUnitPrice() {
        return emptyDrivingUnitPrice;
    }

    public void setEmptyDrivingUnitPrice(double emptyDrivingUnitPrice) {
        this.emptyDrivingUnitPrice = emptyDrivingUnitPrice;
    }

    public String getEmptyDistance() {
        return emptyDistance;
    }

    public void setEmptyDistance(String emptyDistance) {
        this.emptyDistance = emptyDistance;
    }

    public double getNightDrivingUnitPrice() {
        return nightDrivingUnitPrice;
    }

    public void setNightDrivingUnitPrice(double nightDrivingUnitPrice) {
        this.nightDrivingUnitPrice = nightDrivingUnitPrice;
    }

    public String getNightBegin() {
        return nightBegin;
    }

    public void setNightBegin(String nightBegin) {
        this.nightBegin = nightBegin;
    }

    public String getNightEnd() {
        return nightEnd;
    }

    public void setNightEnd(String nightEnd) {
        this.nightEnd = nightEnd;
    }
}
