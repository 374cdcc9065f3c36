/*
 * One latest-arrival option for a list, keeping the display text separate from the full date-time
 * value.
 */
package com.sylarel.enplus.ui.trip.hotel.bean;

/**
 * 最晚到店时间选项。hour 为显示文字，time 为 "yyyy-MM-dd HH:mm"
 */
public class ArrivalTimeBean {

    private String hour;
    private String time;
    /**
     * Marks the option currently chosen in the list.
     */
    private boolean selected;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
