/*
 * Computes a whole-year age from the birth date in an ID number or from a yyyy-MM-dd string. Both
 * entry points parse the text into a Date and pass it to yearsBetween. They return -1 for an
 * unsupported length, a parse failure, or a reference date earlier than the birth date.
 */
package com.sylarel.enplus.ui.trip.route.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 身份证年龄计算。
 *
 * <p>直接使用 java.text / java.util 进行计算。
 */
public class IdCardAgeCalculator {

    /**
     * Every failure path returns this value, so callers see a bad length, a parse error and a
     * future birth date the same way.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * 根据身份证号计算年龄。
     *
     * @param idCardNumber 15 或 18 位身份证号
     * @param referenceDate 基准日期（通常为当前时间）
     * @return 年龄，非法输入返回 -1
     */
    public static int ageFromIdCard(String idCardNumber, Date referenceDate) {
        String dateStr;
        // A 15-digit number holds yyMMdd at positions 6–11, so "19" is prefixed to make yyyyMMdd;
        // an 18-digit number already holds yyyyMMdd at positions 6–13.
        if (idCardNumber.length() == 15) {
            dateStr = "19" + idCardNumber.substring(6, 12);
        } else if (idCardNumber.length() == 18) {
            dateStr = idCardNumber.substring(6, 14);
        } else {
            return INVALID_VALUE;
        }

        // SimpleDateFormat is lenient by default, so an out-of-range month or day such as 13 rolls
        // over into a later date instead of raising ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        int age = INVALID_VALUE;

        try {
            age = yearsBetween(formatter.parse(dateStr), referenceDate);
        } catch (ParseException ignored) {
            // 格式错误，返回 -1
        }

        return age;
    }

    /**
     * 根据日期字符串计算年龄（格式 yyyy-MM-dd）。
     *
     * @param birthDateStr 出生日期字符串
     * @param referenceDate 基准日期
     * @return 年龄，格式错误返回 -1
     */
    public static int ageFromDateString(String birthDateStr, Date referenceDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        int age = INVALID_VALUE;
        try {
            age = yearsBetween(formatter.parse(birthDateStr), referenceDate);
        } catch (ParseException ignored) {
            // ignore
        }
        return age;
    }

    /**
     * 计算两个日期之间的整年差。
     * 使用 Calendar 比较月/日来决定是否需要减 1；基准日期早于出生日期时返回 -1。
     */
    public static int yearsBetween(Date birthDate, Date referenceDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(referenceDate);
        long nowMillis = cal.getTimeInMillis();

        // The raw millisecond comparison rejects only a birth instant after the reference, so a
        // birth earlier on the same day yields 0.
        if (nowMillis - birthDate.getTime() < 0) {
            return INVALID_VALUE;
        }

        // 获取当前的年月日
        int nowYearVal = cal.get(Calendar.YEAR);
        int nowMonthVal = cal.get(Calendar.MONTH);
        int nowDayVal = cal.get(Calendar.DAY_OF_MONTH);

        // 获取出生年月日
        cal.setTime(birthDate);
        int birthYearVal = cal.get(Calendar.YEAR);
        int birthMonthVal = cal.get(Calendar.MONTH);
        int birthDayVal = cal.get(Calendar.DAY_OF_MONTH);

        // 年份差
        int age = nowYearVal - birthYearVal;
        // One year comes off while this year's birthday is still ahead: born 2000-05-20 with
        // reference 2024-05-19 gives 24, the months match and 19 < 20, so the result is 23.
        if (nowMonthVal < birthMonthVal
                || (nowMonthVal == birthMonthVal && nowDayVal < birthDayVal)) {
            // 没到生日那天 → 年龄 -1
            age -= 1;
        }

        return age;
    }
}
