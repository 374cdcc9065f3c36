/*
 * Holds the over-standard result for one flight: flight number, takeoff time, an over-standard
 * flag and mode, and a list of per-person results. The flag and mode getters return "" instead of
 * null, and the person list is created on first access, so callers can read these without null
 * checks.
 */
package com.sylarel.enplus.ui.trip.airplane.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Class info : 超标数据响应
 */

public class FlightOverProofBean {

    private String flightNo;
    private String isExcess;
    private String standardMode;
    private String takeoffTime;
    private List<OverProofPerson> person;


    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getIsExcess() {
        return isExcess == null ? "" : isExcess;
    }

    public void setIsExcess(String isExcess) {
        this.isExcess = isExcess;
    }

    public String getStandardMode() {
        return standardMode == null ? "" : standardMode;
    }

    public void setStandardMode(String standardMode) {
        this.standardMode = standardMode;
    }

    /**
     * Returns the raw field, which may be null.
     */
    public String getTakeoffTime() {
        return takeoffTime;
    }

    public void setTakeoffTime(String takeoffTime) {
        this.takeoffTime = takeoffTime;
    }

    public List<OverProofPerson> getPerson() {
        // The list is created once and stored, so items added through the returned list stay in
        // the bean; a later setPerson(null) brings back the lazy creation on the next call.
        if(person == null){
            person = new ArrayList<>();
        }
        return person;
    }

    public void setPerson(List<OverProofPerson> person) {
        this.person = person;
    }
}
