/*
 * Wraps one module's lookup result and its cache time, with reads that tolerate null and a
 * bracketed count for labels.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

/**
 * 单一模块信息
 */

public class TycDataBean {

    private String enCreateTime;
    private TycResultBean tycResult;

    public String getEnCreateTime() {
        return enCreateTime == null ? "" : enCreateTime;
    }

    public void setEnCreateTime(String enCreateTime) {
        this.enCreateTime = enCreateTime;
    }

    public TycResultBean getTycResult() {
        // When no result is set, each call returns a new, unstored empty bean, so changes made to
        // it are lost.
        return tycResult == null ? new TycResultBean() : tycResult;
    }

    public void setTycResult(TycResultBean tycResult) {
        this.tycResult = tycResult;
    }

    public String getTotal() {
        return tycResult != null ? tycResult.getTotal() : "0";
    }

    public String getDisplayTotalStr() {
        // A total of "12" gives "(12)"; "0", "" or an unset result give "".
        return "".equals(getTotal()) || "0".equals(getTotal()) ? "" : "(" + getTotal() + ")";
    }
}
