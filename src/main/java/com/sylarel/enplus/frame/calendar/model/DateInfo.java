/*
 * Splits a date string into integer year, month and day, leaving 0 for any missing part.
 */
package com.sylarel.enplus.frame.calendar.model;

/**
 * 日期信息，由 "yyyy-MM-dd"（或 "yyyy-M-d"）字符串解析出年、月、日
 */
public class DateInfo {

    private int year;
    private int month;
    private int day;

    public DateInfo(String date) {
        // Splits on '-', '/' or a space; null gives no parts, so all three fields stay 0.
        String[] parts = date == null ? new String[0] : date.trim().split("[-/ ]");
        // Parts are parsed as decimal, so "2019-03-07" gives 2019, 3, 7; a non-numeric part throws
        // NumberFormatException.
        year = parts.length > 0 ? Integer.parseInt(parts[0]) : 0;
        month = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        day = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
