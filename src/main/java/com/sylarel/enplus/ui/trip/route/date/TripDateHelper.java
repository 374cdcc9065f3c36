/*
 * Date helpers for trip screens: a relative day label, a default-date rule keyed on the hour, the
 * hour itself, a day count that never falls below 1, and a compact day/hour/minute duration
 * string. The String overloads of dayCount and durationBetween parse their input and delegate to
 * the Date overloads, which handle null.
 */
package com.sylarel.enplus.ui.trip.route.date;

import com.sylarel.enplus.tools.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 行程日期工具类。
 *
 * <p>提供：
 * <ul>
 *   <li>dayLabel — 今天/明天/后天/其他日期</li>
 *   <li>adjustedDefaultDate — 默认日期</li>
 *   <li>hourOfDay — 获取小时</li>
 *   <li>dayCount — 两个日期相隔的天数（至少为 1）</li>
 *   <li>durationBetween — 持续时间描述</li>
 * </ul>
 */
public class TripDateHelper {

    /**
     * 格式化日期为"今天/明天/后天"，其他日期交由 DateUtils 格式化。
     */
    public static String dayLabel(Date date) {
        if (DateUtils.isToday(date)) {
            return "今天";
        } else if (DateUtils.isTomorrow(date)) {
            return "明天";
        } else if (DateUtils.isDayAfterTomorrow(date)) {
            return "后天";
        } else {
            // Dates other than today, tomorrow and the day after get whatever
            // DateUtils.weekdayName returns.
            return DateUtils.weekdayName(date);
        }
    }

    /**
     * 默认日期计算。
     *
     * <p>如果日期的小时（HH）不大于 12，返回基于当前时间计算的日期；
     * 否则返回原日期。
     *
     * @param date 原始日期
     * @return 调整后的日期
     */
    public static Date adjustedDefaultDate(Date date) {
        // Two-digit hour strings compare lexicographically in numeric order, so "09" or "12"
        // yields DateUtils.previousDay of the current time, while "13" returns date unchanged.
        if ("12".compareTo(DateUtils.formatDate(date, "HH")) >= 0) {
            return DateUtils.previousDay(new Date());
        }
        return date;
    }

    /**
     * 获取日期的小时数。
     */
    public static int hourOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 计算两个日期字符串之间相隔的天数。
     *
     * @param startDateStr 开始日期字符串
     * @param endDateStr 结束日期字符串
     * @return 天数，至少为 1；非法输入返回 1
     */
    public static int dayCount(String startDateStr, String endDateStr) {
        if (startDateStr == null || endDateStr == null
                || "".equals(startDateStr) || "".equals(endDateStr)) {
            return 1;
        }
        // Whatever DateUtils.parseDateTime returns goes to the Date overload, which maps null to
        // 1.
        Date fromDate = DateUtils.parseDateTime(startDateStr);
        Date toDate = DateUtils.parseDateTime(endDateStr);
        return dayCount(fromDate, toDate);
    }

    /**
     * 计算两个日期之间相隔的天数，至少为 1。
     */
    public static int dayCount(Date fromDate, Date toDate) {
        if (fromDate == null || toDate == null) {
            return 1;
        }
        long diff = toDate.getTime() - fromDate.getTime();
        // Integer division truncates and Math.abs drops the sign, so argument order doesn't
        // matter: 36 hours gives 1, and 20 hours gives 0, which is then raised to 1.
        int days = Math.abs((int) (diff / 86400000L));
        return days >= 1 ? days : 1;
    }

    /**
     * 计算两个时间之间的持续时间描述。
     *
     * @param startTimeStr 开始时间字符串
     * @param endTimeStr 结束时间字符串
     * @return 持续时间描述，如 "2d5h30m"
     */
    public static String durationBetween(String startTimeStr, String endTimeStr) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin = null;
        Date end = null;
        try {
            // If a parse fails, the stack trace is printed and that value stays null, so the Date
            // overload returns "".
            begin = df.parse(startTimeStr);
            end = df.parse(endTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return durationBetween(begin, end);
    }

    /**
     * 计算两个时间之间的持续时间描述（begin 减去 end）。
     */
    public static String durationBetween(Date begin, Date end) {
        if (begin == null || end == null) {
            return "";
        }
        // Each unit is the total in that unit minus the larger units already counted: 2 days 5 h
        // 30 min 10 s gives "2d5h30m" with seconds left out. When begin is before end, the parts
        // carry minus signs: -90 minutes gives "-1h-30m".
        long between = (begin.getTime() - end.getTime());
        long day = between / (24 * 60 * 60 * 1000);
        long hour = (between / (60 * 60 * 1000) - day * 24);
        long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

        StringBuffer stringBuffer = new StringBuffer();
        // Zero parts are skipped, so a difference under one minute yields "".
        if (day != 0) {
            stringBuffer.append(day + "d");
        }
        if (hour != 0) {
            stringBuffer.append(hour + "h");
        }
        if (min != 0) {
            stringBuffer.append(min + "m");
        }
        return stringBuffer.toString();
    }
}
