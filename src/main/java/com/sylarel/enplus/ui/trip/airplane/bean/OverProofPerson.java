/*
 * Holds one person's over-standard result: an id, an over-standard flag and a mode, with the last
 * two read as "" instead of null so they can be compared with equals directly.
 */
package com.sylarel.enplus.ui.trip.airplane.bean;

/**
 * Class info : 超标人
 */

public class OverProofPerson {
    private String id;
    private String isExcess;
    private String standardMode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
