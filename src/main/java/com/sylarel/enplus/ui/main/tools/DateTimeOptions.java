/*
 * Builds, on a background thread, three linked option lists for picking a day, hour and minute
 * within about a year from now in the GMT+08:00 zone, and keeps them in static fields.
 * dayLabels[i] pairs with hourOptions[i], and hourOptions[i][j] pairs with minuteOptions[i][j].
 * Only today's lists start at the current time, while every later day reuses one shared 24-hour
 * list and one shared 60-minute list. loadOptions must run before the getters have anything to
 * return, and the getters hand out the live lists rather than copies.
 */
package com.sylarel.enplus.ui.main.tools;

import com.sylarel.enplus.tools.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeOptions {
    private static final String tag = DateTimeOptions.class.getSimpleName();

    //分
    private static List<String> minuteLabels = new ArrayList<>();
    //时
    private static List<String> hourLabels = new ArrayList<>();
    //日
    private static List<String> dayLabels ;
    //时
    private static List<List<String>> hourOptions;
    //分
    private static List<List<List<String>>> minuteOptions;

    /**
     * Returns at once. The thread then assigns dayLabels, hourOptions and minuteOptions in that
     * order, each as a new empty list that is filled afterwards, so a getter called too early sees
     * null or a partly filled list.
     */
    public static void loadOptions() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String temp;
                dayLabels = new ArrayList<>();
                // A fixed GMT+08:00 offset has no daylight saving, so each added day is 24 hours.
                // end lies one year after start, so the loop makes one label per day over that
                // year.
                Calendar start = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"), Locale.CHINA);
                Calendar end = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"), Locale.CHINA);
                end.add(Calendar.YEAR, 1);
                int count = 0;
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                while (start.getTimeInMillis() < end.getTimeInMillis()) {
                    SimpleDateFormat tempsdf;
                    if (DateUtils.isCurrentYear(start.getTime())) {
                        tempsdf = sdf;
                    } else {
                        tempsdf = sdf1;
                    }
                    // Example labels are "今天", then "03月15日  明天" (with two spaces), then "03月16日
                    // 后天", then plain dates. When DateUtils.isCurrentYear is false, the
                    // yyyy年MM月dd日 pattern is used instead.
                    if (count == 0)
                        temp = "今天";
                    else if (count == 1)
                        temp = DateUtils.format(start.getTime(), tempsdf) + "  明天";
                    else if (count == 2)
                        temp = DateUtils.format(start.getTime(), tempsdf) + "  后天";
                    else
                        temp = DateUtils.format(start.getTime(), tempsdf);
                    dayLabels.add(temp);
                    start.add(Calendar.DATE, 1);
                    count++;
                }

                hourOptions = new ArrayList<>();
                for (String text : dayLabels) {
                    // Only the first label is exactly "今天". The next two carry a date prefix, so
                    // they fall to the full-day branch.
                    if ("今天".equals(text)) {
                        List<String> hours = new ArrayList<>();
                        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"), Locale.CHINA);
                        int index = today.get(Calendar.HOUR_OF_DAY);
                        // The first selectable minute is now + 5, so from :55 on the current hour is
                        // skipped. Example: 14:57 starts at 15时 and 14:30 starts at 14时.
                        if (today.get(Calendar.MINUTE) >= 55)
                            index++;
                        // At 22:56 index becomes 23 and today offers only "23时". From 23:55 on,
                        // index is 24 and today's hour list stays empty.
                        for (int i = index; i < 24; i++) {
                            String hour = "";
                            if (i > 9)
                                hour += i + "时";
                            else
                                hour += "0" + i + "时";
                            hours.add(hour);
                            today.add(Calendar.HOUR_OF_DAY, 1);
                        }
                        hourOptions.add(hours);
                    } else {
                        // The same list instance is added for every later day, so changing it
                        // changes all of them.
                        hourOptions.add(getHourLabels());
                    }
                }

                minuteOptions = new ArrayList<>();
                // Only entry [0][0], the first hour listed for today, gets a partial minute list.
                // If today's hour list is empty, today's minute entry is an empty list.
                for (int i = 0, c1 = hourOptions.size(); i < c1; i++) {
                    try {
                        List<List<String>> optionsminute = new ArrayList<>();

                        for (int j = 0, c2 = hourOptions.get(i).size(); j < c2; j++) {
                            if (i == 0 && j == 0) {
                                List<String> mins = new ArrayList<>();
                                Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"), Locale.CHINA);
                                // Example: at 14:30 the list runs from 35分 to 59分 under 14时. At
                                // 14:57 it runs from 02分 to 59分 under 15时, which is then the first
                                // hour listed.
                                int count1 = (today.get(Calendar.MINUTE) + 5) % 60;
                                int k;
                                for (k = count1; k < 59; k++) {
                                    String min = "";
                                    if (k > 9)
                                        min += k + "分";
                                    else
                                        min += "0" + k + "分";
                                    mins.add(min);
                                }
                                // count1 is at most 59, so the loop always stops with k at 59, and
                                // this step adds the final "59分".
                                if (k < 60) {
                                    String min = "";
                                    if (k > 9)
                                        min += k + "分";
                                    else
                                        min += "0" + k + "分";
                                    mins.add(min);
                                    k++;
                                }
                                // When now + 5 reaches 60 or more it wraps into the next hour, which is
                                // then the first hour listed for today.
                                if (mins.size() > 0)
                                    optionsminute.add(mins);

                            } else {
                                optionsminute.add(getMinuteLabels());
                            }
                        }
                        minuteOptions.add(optionsminute);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure stops the build and leaves minuteOptions with fewer entries
                        // than hourOptions.
                        break;
                    }
                }
            }
        }).start();
    }


    /**
     * Returns the shared list itself, which is null until the thread started by loadOptions
     * assigns it.
     */
    public static List<String> getDayLabels() {
        return dayLabels;
    }

    public static List<List<String>> getHourOptions(List<String> optionsday) {
        
        // Returns the shared list built by loadOptions, which is null until its thread assigns it.
        return hourOptions;
    }

    public static List<List<List<String>>> getMinuteOptions(List<List<String>> optionshour) {
        
        // Returns the shared list built by loadOptions, which is null until its thread assigns it.
        return minuteOptions;
    }

    /**
     * Fills the shared list on the first call only, zero-padding single digits (5 gives "05时").
     * Every call returns the same instance.
     */
    public static List<String> getHourLabels() {
        if (hourLabels.isEmpty()) {//24小时
            for (int i = 0; i < 24; i++) {
                String temp = "";
                if (i > 9)
                    temp += i + "时";
                else
                    temp += "0" + i + "时";
                hourLabels.add(temp);
            }
        }
        return hourLabels;
    }

    /**
     * Uses the same lazy fill as getHourLabels, giving "00分" to "59分" in one shared list.
     */
    public static List<String> getMinuteLabels() {
        if (minuteLabels.isEmpty())
            for (int i = 0; i < 60; i++) {//60分钟
                String temp = "";
                if (i > 9)
                    temp += i + "分";
                else
                    temp += "0" + i + "分";
                minuteLabels.add(temp);
            }
        return minuteLabels;
    }

}
