/*
 * Holds one flight-date option for a selection list: the date itself, its display text and whether
 * it is the chosen one.
 */
package com.sylarel.enplus.ui.trip.car_rental.bean;

import java.util.Date;

/**
 * 航班日期选项
 */
public class FlightTimeBean {

    /**
     * The date this option stands for; timeStr holds the text shown for it.
     */
    private Date time;
    private String timeStr;
    private boolean selected;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
