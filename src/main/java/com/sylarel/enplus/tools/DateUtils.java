/*
 * Formats, parses and compares dates with SimpleDateFormat in the default locale and Calendar in
 * the default time zone. Parsing without a pattern goes through detectDateFormat, which picks the
 * first AUTO_FORMATS entry whose regex matches the whole trimmed string, or through parseDateAuto,
 * which also accepts 13-digit millisecond values. Many public methods are aliases that forward to
 * a few implementations: formatDate(Date, String), reformatDateAuto, parseDateAuto, weekdayOf and
 * add. Parse failures come back as null, "" or the input string.
 */
package com.sylarel.enplus.tools;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类：格式化、解析（可自动识别格式）、日期比较与加减
 */
public final class DateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** 自动识别时依次尝试的格式（正则, 格式） */
    private static final String[][] AUTO_FORMATS = {
            {"\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}(\\.\\d+)?", "yyyy-MM-dd HH:mm:ss"},
            {"\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}", "yyyy-MM-dd HH:mm"},
            {"\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}", "yyyy-MM-dd HH"},
            {"\\d{4}-\\d{1,2}-\\d{1,2}", "yyyy-MM-dd"},
            {"\\d{4}-\\d{1,2}", "yyyy-MM"},
            {"\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}", "yyyy/MM/dd HH:mm:ss"},
            {"\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{1,2}", "yyyy/MM/dd HH:mm"},
            {"\\d{4}/\\d{1,2}/\\d{1,2}", "yyyy/MM/dd"},
            {"\\d{4}年\\d{1,2}月\\d{1,2}日 \\d{1,2}:\\d{1,2}:\\d{1,2}", "yyyy年MM月dd日 HH:mm:ss"},
            {"\\d{4}年\\d{1,2}月\\d{1,2}日 \\d{1,2}:\\d{1,2}", "yyyy年MM月dd日 HH:mm"},
            {"\\d{4}年\\d{1,2}月\\d{1,2}日", "yyyy年MM月dd日"},
            {"\\d{4}年\\d{1,2}月", "yyyy年MM月"},
            {"\\d{1,2}月\\d{1,2}日", "MM月dd日"},
            {"\\d{14}", "yyyyMMddHHmmss"},
            {"\\d{12}", "yyyyMMddHHmm"},
            {"\\d{8}", "yyyyMMdd"},
            {"\\d{1,2}:\\d{1,2}:\\d{1,2}", "HH:mm:ss"},
            {"\\d{1,2}:\\d{1,2}", "HH:mm"},
            {"\\d{4}", "yyyy"},
    };

    private DateUtils() {
    }

    // ---------------- 格式化 ----------------

    /** pattern 为空时按 yyyy-MM-dd HH:mm:ss 格式化；date 为空返回 "" */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter is built on each call because a SimpleDateFormat instance is not
        // thread-safe.
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.getDefault()).format(date);
    }

    /** 自动识别 dateStr 的格式后按 pattern 重新格式化 */
    public static String formatDate(String dateStr, String pattern) {
        return reformatDateAuto(dateStr, pattern);
    }

    /** 按 fromPattern 解析 dateStr 后按 toPattern 格式化 */
    public static String formatDate(String dateStr, String fromPattern, String toPattern) {
        return reformatDate(dateStr, fromPattern, toPattern);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String format(Date date, SimpleDateFormat format) {
        return date == null ? "" : format.format(date);
    }

    public static String format(String dateStr, String pattern) {
        return reformatDateAuto(dateStr, pattern);
    }

    public static String formatWithPattern(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String formatMillis(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String formatNow(String pattern) {
        return formatDate(new Date(), pattern);
    }

    public static String getCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    /** 所在月第一天 yyyy-MM-dd */
    public static String formatFirstDay(Calendar calendar) {
        // Works on a clone so the caller's Calendar is left unchanged.
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return formatDate(c.getTime(), "yyyy-MM-dd");
    }

    /** 所在月最后一天 yyyy-MM-dd */
    public static String formatLastDay(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        // getActualMaximum gives the real month length, e.g. 29 for February 2024 and 30 for
        // April.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return formatDate(c.getTime(), "yyyy-MM-dd");
    }

    /** dateStr 所在月第一天，按 pattern 格式化 */
    public static String firstDayOfMonth(String dateStr, String pattern) {
        Calendar c = toCalendar(dateStr);
        // toCalendar returns a fresh Calendar, so formatFirstDayWith may change it in place; an
        // unparseable dateStr gives "".
        return c == null ? "" : formatFirstDayWith(c, 1, pattern);
    }

    /** dateStr 所在月最后一天，按 pattern 格式化 */
    public static String lastDayOfMonth(String dateStr, String pattern) {
        Calendar c = toCalendar(dateStr);
        // E.g. "2024-02-10" with pattern yyyy/MM/dd gives "2024/02/29".
        return c == null ? "" : formatFirstDayWith(c, c.getActualMaximum(Calendar.DAY_OF_MONTH), pattern);
    }

    private static String formatFirstDayWith(Calendar c, int day, String pattern) {
        c.set(Calendar.DAY_OF_MONTH, day);
        return formatDate(c.getTime(), pattern);
    }

    // ---------------- 重新格式化 ----------------

    /** 按 fromPattern 解析后按 toPattern 输出；解析失败时原样返回 */
    public static String reformatDate(String dateStr, String fromPattern, String toPattern) {
        Date date = parseDateOrNull(dateStr, fromPattern);
        // On a failed parse the input comes back unchanged, or "" for null; e.g.
        // reformatDate("20240305", "yyyyMMdd", "yyyy-MM-dd") gives "2024-03-05".
        return date == null ? (dateStr == null ? "" : dateStr) : formatDate(date, toPattern);
    }

    /** 自动识别格式后按 pattern 输出；无法识别时原样返回 */
    public static String reformatDateAuto(String dateStr, String pattern) {
        // If no format is detected, fromPattern is null, parseDate returns null and the original
        // string is returned.
        return reformatDate(dateStr, detectDateFormat(dateStr), pattern);
    }

    public static String reformatDateList(String dateStr, String pattern) {
        return reformatDateAuto(dateStr, pattern);
    }

    public static String reformatDay(String dateStr, String pattern) {
        return reformatDateAuto(dateStr, pattern);
    }

    public static String convertDate(String dateStr, String pattern) {
        return reformatDateAuto(dateStr, pattern);
    }

    /** 统一为 yyyy-MM-dd HH:mm:ss */
    public static String toDateTime(String dateStr) {
        return reformatDateAuto(dateStr, "yyyy-MM-dd HH:mm:ss");
    }

    // ---------------- 解析 ----------------

    /** 识别日期字符串的格式，无法识别时返回 null */
    public static String detectDateFormat(String dateStr) {
        if (dateStr == null) {
            return null;
        }
        String s = dateStr.trim();
        // Entries are tried in order, longest forms first, and matches needs the whole string to
        // fit, so "2024-03-05 10:20" stops at the yyyy-MM-dd HH:mm entry. Single-digit fields such
        // as "2024-3-5" also match and parse with MM and dd. The optional fraction in the first
        // entry is matched but not in its pattern, so parsing stops before it and milliseconds are
        // dropped. "03月05日" has no year and parses to 5 March 1970.
        for (String[] f : AUTO_FORMATS) {
            if (s.matches(f[0])) {
                return f[1];
            }
        }
        return null;
    }

    /** 按 pattern 解析，失败返回 null */
    public static Date parseDate(String dateStr, String pattern) {
        if (TextUtils.isEmpty(dateStr) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over:
            // "2024-13-01" with yyyy-MM-dd becomes 2025-01-01.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateStr.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String dateStr) {
        return parseDateAuto(dateStr);
    }

    public static Date parseDateOrNull(String dateStr, String pattern) {
        return parseDate(dateStr, pattern);
    }

    /** 先按 pattern 解析，失败再自动识别 */
    public static Date parseDateFallback(String dateStr, String pattern) {
        Date date = parseDate(dateStr, pattern);
        // E.g. "2024/03/05" with pattern yyyy-MM-dd fails, then auto detection parses it as
        // yyyy/MM/dd.
        return date != null ? date : parseDateAuto(dateStr);
    }

    /** 当前时间，精度截到 pattern 所含的字段 */
    public static Date parseDateOrNow(String pattern) {
        Date now = new Date();
        // Formatting now and parsing it back drops every field the pattern lacks: with yyyy-MM-dd
        // the result is today at 00:00:00.000. An empty pattern formats with the default but fails
        // to parse, so the unmodified current time is returned.
        Date date = parseDate(formatDate(now, pattern), pattern);
        return date != null ? date : now;
    }

    /** 自动识别格式解析；13位数字按毫秒数处理 */
    public static Date parseDateAuto(String dateStr) {
        // Thirteen digits are taken as epoch milliseconds before detection runs, because no
        // AUTO_FORMATS entry matches 13 digits.
        if (dateStr != null && dateStr.trim().matches("\\d{13}")) {
            return new Date(Long.parseLong(dateStr.trim()));
        }
        return parseDate(dateStr, detectDateFormat(dateStr));
    }

    public static Date parseDateTime(String dateStr) {
        return parseDateAuto(dateStr);
    }

    public static Calendar toCalendar(String dateStr) {
        Date date = parseDateAuto(dateStr);
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    // ---------------- 星期 ----------------

    public static String weekdayName(Date date) {
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** pattern 为空时自动识别格式 */
    public static String weekdayOf(String dateStr, String pattern) {
        // An empty pattern switches to auto detection; an unparseable string gives "".
        return weekdayName(TextUtils.isEmpty(pattern) ? parseDateAuto(dateStr) : parseDate(dateStr, pattern));
    }

    public static String getWeekOfDate(String dateStr, String pattern) {
        return weekdayOf(dateStr, pattern);
    }

    public static String getWeekDay(String dateStr, String pattern) {
        return weekdayOf(dateStr, pattern);
    }

    public static String getWeekName(String dateStr, String pattern) {
        return weekdayOf(dateStr, pattern);
    }

    // ---------------- 日期加减 ----------------

    public static Date now() {
        return new Date();
    }

    public static Date addDays(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addMonths(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries into larger fields: 1 day after 31 January is 1 February, and 1
        // month after 31 January is the last day of February.
        c.add(field, amount);
        return c.getTime();
    }

    public static Date nextDay(Date date) {
        return addDays(date, 1);
    }

    public static Date addOneDay(Date date) {
        return addDays(date, 1);
    }

    public static Date dayAfterDate(Date date) {
        return addDays(date, 1);
    }

    public static Date previousDay(Date date) {
        return addDays(date, -1);
    }

    public static Date tomorrow() {
        // Keeps the current time of day; only the date moves.
        return addDays(new Date(), 1);
    }

    public static Date getTomorrow() {
        return tomorrow();
    }

    public static Date dayAfterTomorrow() {
        return addDays(new Date(), 2);
    }

    /** 一年后的今天 */
    public static Date nextYear() {
        return add(new Date(), Calendar.YEAR, 1);
    }

    // ---------------- 比较 ----------------

    public static long minutesBetween(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        // Integer division truncates toward zero: 90 seconds gives 1 and minus 90 seconds gives
        // -1.
        return (end.getTime() - start.getTime()) / (60 * 1000);
    }

    /** 两个日期相差的自然天数（end - start） */
    public static int daysBetween(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        // Both ends are moved to midnight, so 23:00 on 1 March to 01:00 on 2 March counts as 1
        // day; rounding absorbs the 23- or 25-hour days that daylight-saving changes produce.
        return (int) Math.round((startOfDay(end).getTimeInMillis() - startOfDay(start).getTimeInMillis()) / (24 * 3600 * 1000d));
    }

    public static int daysBetween(String start, String end) {
        // An unparseable string becomes null and so yields 0, the same result as two equal days.
        return daysBetween(parseDateAuto(start), parseDateAuto(end));
    }

    public static int getDayDiff(String start, String end) {
        return daysBetween(start, end);
    }

    /** date 是否在 [start, end] 之间 */
    public static boolean isBetween(Date date, Date start, Date end) {
        // Both bounds are inclusive, and start and end must be non-null.
        return date != null && !date.before(start) && !date.after(end);
    }

    public static boolean isSameDay(Date a, Date b) {
        // Compares calendar days only, ignoring the time of day.
        return a != null && b != null && daysBetween(a, b) == 0;
    }

    public static boolean isSameDay(String a, String b) {
        return isSameDay(parseDateAuto(a), parseDateAuto(b));
    }

    public static boolean isSameMonth(Date a, Date b) {
        // The year check runs first so March 2023 and March 2024 differ.
        return isSameYear(a, b) && field(a, Calendar.MONTH) == field(b, Calendar.MONTH);
    }

    public static boolean isSameMonth(String a, String b) {
        return isSameMonth(parseDateAuto(a), parseDateAuto(b));
    }

    public static boolean isSameYear(Date a, Date b) {
        return a != null && b != null && field(a, Calendar.YEAR) == field(b, Calendar.YEAR);
    }

    public static boolean isSameYear(String a, String b) {
        return isSameYear(parseDateAuto(a), parseDateAuto(b));
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, new Date());
    }

    public static boolean isToday(String dateStr) {
        return isToday(parseDateAuto(dateStr));
    }

    public static boolean isYesterday(Date date) {
        // 1 means date falls on the calendar day before today; isDayBeforeYesterday uses 2 the
        // same way.
        return date != null && daysBetween(date, new Date()) == 1;
    }

    public static boolean isDayBeforeYesterday(Date date) {
        return date != null && daysBetween(date, new Date()) == 2;
    }

    public static boolean isTomorrow(Date date) {
        // The argument order is reversed from isYesterday, so 1 here means the day after today.
        return date != null && daysBetween(new Date(), date) == 1;
    }

    public static boolean isDayAfterTomorrow(Date date) {
        return date != null && daysBetween(new Date(), date) == 2;
    }

    public static boolean isThisYear(Date date) {
        return isSameYear(date, new Date());
    }

    public static boolean isThisYear(String dateStr) {
        return isThisYear(parseDateAuto(dateStr));
    }

    public static boolean isCurrentYear(Date date) {
        return isThisYear(date);
    }

    public static int dayOfMonth(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    public static int yearOf(Date date) {
        return field(date, Calendar.YEAR);
    }

    /**
     * Each call builds a new Calendar in the default zone, and date must be non-null.
     */
    private static int field(Date date, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }

    /**
     * Zeroes hour, minute, second and millisecond so daysBetween compares calendar days only.
     */
    private static Calendar startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
