package com.sylarel.enplus.ui.common.customview.date_pick_wheel.data;

/**
 * 日期选择器显示的列
 */
public enum Type {
    // 年月日时分
    ALL,
    // 年月日
    YEAR_MONTH_DAY,
    // 年月日时
    YEAR_MONTH_DAY_HOUR,
    // 年月
    YEAR_MONTH,
    // 月日时分
    MONTH_DAY_HOUR_MIN,
    // 时分
    HOURS_MINS;

    public boolean hasYear() {
        return this == ALL || this == YEAR_MONTH_DAY || this == YEAR_MONTH_DAY_HOUR || this == YEAR_MONTH;
    }

    public boolean hasMonth() {
        return this != HOURS_MINS;
    }

    public boolean hasDay() {
        return this != HOURS_MINS && this != YEAR_MONTH;
    }

    public boolean hasHour() {
        return this == ALL || this == YEAR_MONTH_DAY_HOUR || this == MONTH_DAY_HOUR_MIN || this == HOURS_MINS;
    }

    public boolean hasMinute() {
        return this == ALL || this == MONTH_DAY_HOUR_MIN || this == HOURS_MINS;
    }
}
