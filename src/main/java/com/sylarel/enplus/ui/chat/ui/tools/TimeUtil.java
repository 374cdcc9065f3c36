/*
 * Formats timestamps and durations as display text. getTimeShowString compares a timestamp with
 * local midnight of the current day to choose a time-only, yesterday, month-day or full-date form.
 * secToTime splits a second count into hours, minutes and seconds.
 */
package com.sylarel.enplus.ui.chat.ui.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天中的时间显示
 */
public class TimeUtil {

    /**
     * 消息时间：今天显示时分，昨天显示"昨天 时分"，今年显示月日，更早显示年月日
     *
     * @param abbreviate 为 true 时今天以前的只显示日期
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Date date = new Date(milliseconds);
        Calendar today = Calendar.getInstance();
        // Setting the current instant to 00:00:00.000 gives the start of today in the device's
        // default time zone, and anything at or after it counts as today.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayStart = today.getTimeInMillis();
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        if (milliseconds >= todayStart) {
            return time;
        }
        // Anything in the 24 hours before today's start counts as yesterday. With abbreviate only
        // the word is returned; otherwise the HH:mm time is appended after a space.
        if (milliseconds >= todayStart - 24 * 60 * 60 * 1000L) {
            return abbreviate ? "昨天" : "昨天 " + time;
        }
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        // Older dates drop the year when they fall in the current calendar year, so a date earlier
        // this year shows month and day only.
        String day = target.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                ? new SimpleDateFormat("M月d日", Locale.CHINA).format(date)
                : new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
        return abbreviate ? day : day + " " + time;
    }

    /**
     * 秒数显示为 mm:ss，一小时以上为 HH:mm:ss
     */
    public static String secToTime(int seconds) {
        // Zero and negative counts both show as 00:00.
        if (seconds <= 0) {
            return "00:00";
        }
        // For example, 3725 seconds gives hour 1, minute 2 and second 5, formatted as 01:02:05.
        // 125 seconds has no hour part and gives 02:05.
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
