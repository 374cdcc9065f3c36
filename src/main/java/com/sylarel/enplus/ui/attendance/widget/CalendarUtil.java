/*
 * Date helpers for the attendance calendar, built on java.util.Calendar with the default time zone
 * and locale. The current-date methods each create a fresh Calendar, so values read by separate
 * calls come from separate moments. The per-month methods build a Calendar at day 1 of the given
 * month and read its month length or weekday.
 */
package com.sylarel.enplus.ui.attendance.widget;

import java.util.Calendar;

/**
 * 考勤日历用到的日期计算。月份从1开始；一周从周日开始，周几用0(周日)到6(周六)表示。
 */
public class CalendarUtil {

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 本月的天数
     */
    public static int getCurrentMonthDays() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 本月第一天是周几
     */
    public static int getCurrentMonthFirstDayOfWeek() {
        // Reuses the per-month helper with today's year and month, already 1-based from
        // getCurrentMonth.
        return getFirstDayOfWeek(getCurrentYear(), getCurrentMonth());
    }

    /**
     * 指定月份的天数
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() removes the current time fields before set, so only year, month and day 1 decide
        // the result. month - 1 turns the 1-based month into Calendar's 0-based index; for
        // example, month 2 becomes index 1, which is February, with 28 or 29 days.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 指定月份第一天是周几
     */
    public static int getFirstDayOfWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6. A
        // month that starts on a Wednesday (4) returns 3.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
