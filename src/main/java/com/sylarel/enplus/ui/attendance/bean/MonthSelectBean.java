/*
 * Serializable year and month pair plus a selected flag for an entry in a month picker. The
 * setters accept any int, so no month range is enforced here.
 */
package com.sylarel.enplus.ui.attendance.bean;

import java.io.Serializable;

/**
 * 月份选择对话框中的一个月份。
 */
public class MonthSelectBean implements Serializable {

    private int year;
    private int month;
    private boolean select;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
