/*
 * Holds the outbound and return flight lists from one search; the two has-data checks treat a null
 * list the same as an empty one, so callers can test either side without null checks.
 */
package com.sylarel.enplus.ui.trip.airplane.bean;

import java.util.List;

/**
 * 航班查询结果：去程与返程航班列表
 */
public class FlightBean {

    private List<FlightListBean> singleFlgihts;
    private List<FlightListBean> returnFlgihts;

    public List<FlightListBean> getSingleFlgihts() {
        return singleFlgihts;
    }

    public void setSingleFlgihts(List<FlightListBean> singleFlgihts) {
        this.singleFlgihts = singleFlgihts;
    }

    public List<FlightListBean> getReturnFlgihts() {
        return returnFlgihts;
    }

    public void setReturnFlgihts(List<FlightListBean> returnFlgihts) {
        this.returnFlgihts = returnFlgihts;
    }

    public boolean isHasSingleData() {
        return singleFlgihts != null && !singleFlgihts.isEmpty();
    }

    public boolean isHasGobackData() {
        return returnFlgihts != null && !returnFlgihts.isEmpty();
    }
}
