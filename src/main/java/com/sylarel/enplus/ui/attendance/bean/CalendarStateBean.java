/*
 * Serializable state of one calendar day: a state code string, a shift name and whether the day is
 * a shift, exposed through getters and setters with no logic.
 */
package com.sylarel.enplus.ui.attendance.bean;

import java.io.Serializable;

/**
 * 考勤日历中某一天(yyyy-MM-dd)的状态。
 */
public class CalendarStateBean implements Serializable {

    private String state;//日期状态：000、001 ...
    private String name;//班次名称
    private boolean shift;//是否为班次

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShift() {
        return shift;
    }

    public void setShift(boolean shift) {
        this.shift = shift;
    }
}
