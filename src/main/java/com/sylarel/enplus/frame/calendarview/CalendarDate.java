/*
 * A single calendar cell holding a year, a month counted 1 to 12, a day, whether it belongs to the
 * shown month, and its marks. CalendarView builds one per grid cell, copies marks onto it from the
 * dates given to setSchemeDate, and matches cells against the selection through equals, which
 * compares only the three date numbers.
 */
package com.sylarel.enplus.frame.calendarview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历中的一天：年、月（1-12）、日，是否本月、是否今天，以及标记（scheme）
 */
public class CalendarDate implements Serializable {

    private int year;
    private int month;
    private int day;
    /**
     * Defaults to true; CalendarView sets it false for the leading and trailing days of
     * neighbouring months.
     */
    private boolean currentMonth = true;
    private String schemeText;
    private int schemeColor;
    private List<Scheme> schemes;

    public CalendarDate() {
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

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

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** 是否为当前显示月份中的日期 */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    /**
     * Reads the clock on each call; Calendar months are 0-based, hence the +1 to compare with this
     * 1-to-12 month.
     */
    public boolean isToday() {
        Calendar c = Calendar.getInstance();
        return year == c.get(Calendar.YEAR) && month == c.get(Calendar.MONTH) + 1 && day == c.get(Calendar.DAY_OF_MONTH);
    }

    public String getSchemeText() {
        return schemeText;
    }

    public void setSchemeText(String schemeText) {
        this.schemeText = schemeText;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

    /** 替换为单个标记 */
    public void setScheme(Scheme scheme) {
        // A fresh list, so earlier marks are dropped and a list obtained before from getSchemes
        // keeps its old contents.
        schemes = new ArrayList<>();
        schemes.add(scheme);
    }

    public void addScheme(Scheme scheme) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(scheme);
    }

    public void addScheme(int color, String text) {
        addScheme(new Scheme(color, text));
    }

    public boolean hasScheme() {
        // A mark colour alone does not count; a non-empty text or at least one Scheme is needed.
        return (schemeText != null && !schemeText.isEmpty()) || (schemes != null && !schemes.isEmpty());
    }

    /** 复制 other 的标记 */
    void copySchemes(CalendarDate other) {
        schemeText = other.schemeText;
        schemeColor = other.schemeColor;
        // A new list holding the same Scheme objects, so adding marks to this date leaves the
        // other date's list unchanged.
        schemes = other.schemes == null ? null : new ArrayList<>(other.schemes);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate d = (CalendarDate) o;
        // Marks and the currentMonth flag are ignored, so a marked date and a bare grid cell for
        // the same day are equal.
        return year == d.year && month == d.month && day == d.day;
    }

    @Override
    public int hashCode() {
        // Example: 2019-3-7 gives (2019*12+3)*31+7 = 751168.
        return (year * 12 + month) * 31 + day;
    }

    /** 形如 2019-3-7 */
    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }

    /** 日期上的一个标记 */
    public static class Scheme implements Serializable {
        private int schemeColor;
        private String scheme;

        public Scheme() {
        }

        public Scheme(int schemeColor, String scheme) {
            this.schemeColor = schemeColor;
            this.scheme = scheme;
        }

        public int getSchemeColor() {
            return schemeColor;
        }

        public String getScheme() {
            return scheme;
        }
    }
}
