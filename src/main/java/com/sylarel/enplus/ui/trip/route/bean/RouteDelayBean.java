/*
 * Holds one change or delay record as three plain strings with no defaults, so its getters may
 * return null; RouteBean keeps a list of these records in delayReason.
 */
package com.sylarel.enplus.ui.trip.route.bean;

/**
 * 修改延期申请
 */
public class RouteDelayBean {

    private String changeReason;
    private String changeResult;
    private String delayDate;

    public String getChangeReason() {
        return changeReason;
    }

    public void setChangeReason(String changeReason) {
        this.changeReason = changeReason;
    }

    public String getChangeResult() {
        return changeResult;
    }

    public void setChangeResult(String changeResult) {
        this.changeResult = changeResult;
    }

    public String getDelayDate() {
        return delayDate;
    }

    public void setDelayDate(String delayDate) {
        this.delayDate = delayDate;
    }
}
