/*
 * Shared constants for the date wheel picker: the two-digit pad pattern used for wheel labels, the
 * default first year and how many years are shown, and fixed month, day, hour and minute bounds.
 */
package com.sylarel.enplus.ui.common.customview.date_pick_wheel.utils;

public class DateConstants {

    /** 格式化默认显示的值位0-9，使其显示为00，01。。。09*/
    public static final String FORMAT = "%02d";

    /** 默认最小年份 */
    public static final int DEFAULT_MIN_YEAR = 2015;
    /** 年份显示个数 */
    public static final int YEAR_COUNT = 50;
    /** 最小月份*/
    public static final int MIN_MONTH = 1;
    /** 最大月份*/
    public static final int MAX_MONTH = 12;
    /** 最小日期*/
    public static final int MIN_DAY = 1;
    /** 最小小时*/
    public static final int MIN_HOUR = 0;
    /** 最大小时*/
    public static final int MAX_HOUR = 23;
    /** 最小分钟*/
    public static final int MIN_MINUTE = 0;
    /** 最大分钟*/
    public static final int MAX_MINUTE = 59;
}
