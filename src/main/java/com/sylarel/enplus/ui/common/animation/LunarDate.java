/*
 * Converts a Gregorian Calendar into a Chinese lunar month, day and leap flag through ICU's
 * ChineseCalendar, then builds the cell text from fixed name tables.
 */
package com.sylarel.enplus.ui.common.animation;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 公历日期对应的农历日期，toString()给出日历格子里显示的文字：初一显示月份（如"正月"），其余显示日（如"初二"、"十五"）
 */
public class LunarDate {

    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_PREFIX = {"初", "十", "廿", "三"};
    private static final String[] DAY_NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** 农历月，1~12 */
    private final int month;
    /** 农历日，1~30 */
    private final int day;
    private final boolean leapMonth;

    public LunarDate(Calendar calendar) {
        ChineseCalendar chinese = new ChineseCalendar(calendar.getTime());
        // ICU counts months from 0, so adding 1 gives 1 to 12, and getMonthName subtracts 1 again
        // to index MONTH_NAMES. IS_LEAP_MONTH is 1 for a leap month.
        this.month = chinese.get(ChineseCalendar.MONTH) + 1;
        this.day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        this.leapMonth = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isLeapMonth() {
        return leapMonth;
    }

    public String getMonthName() {
        return (leapMonth ? "闰" : "") + MONTH_NAMES[month - 1];
    }

    public String getDayName() {
        // Days 10, 20 and 30 are returned whole. Other days take a prefix chosen by the tens and a
        // digit chosen by the units: day 15 gives 十 + 五, day 23 gives 廿 + 三, and day 7 gives 初 +
        // 七.
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_PREFIX[day / 10] + DAY_NUMBERS[(day - 1) % 10];
    }

    @Override
    public String toString() {
        return day == 1 ? getMonthName() : getDayName();
    }
}
