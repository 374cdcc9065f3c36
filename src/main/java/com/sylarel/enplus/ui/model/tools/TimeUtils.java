/*
 * Converts between date-format codes, minute counts and clock text, and measures gaps between
 * dates. getDateSpace parses two date strings with a pattern chosen by a scheme scope and writes
 * the gap in days, hours and minutes. getDateSpaceLong reads that text back into a single number.
 * The minute helpers move between a minute count, "HH:mm" text and a timestamp on the current day.
 * All methods are static and share no state.
 */
package com.sylarel.enplus.ui.model.tools;

import com.sylarel.enplus.tools.NumberParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间处理工具类
 */

public class TimeUtils {
    public static String getDataFormat(String format){
        // Codes "1" to "11" map to SimpleDateFormat patterns; null or any other code falls back to
        // "yyyy-MM-dd HH:mm", the same as code "9".
        if (format!=null) {
            switch (format) {
                case "1":
                    return "yyyy-MM";
                case "2":
                    return "yyyy/MM";
                case "3":
                    return "yyyyMM";
                case "4":
                    return "yyyy/MM/dd";
                case "5":
                    return "yyyy/MM/dd HH:mm";
                case "6":
                    return "yyyyMMdd";
                case "7":
                    return "yyyyMMdd HH:mm";
                case "8":
                    return "yyyy-MM-dd";
                case "9":
                    return "yyyy-MM-dd HH:mm";
                case "10":
                    return "yyyy-MM-dd HH:mm:ss";
                case "11":
                    return "yyyy-MM-dd HH";
            }
        }
        return "yyyy-MM-dd HH:mm";
    }

    /**
     *  获取当前时间和分钟对应的时间戳
     * @param minute
     */
    public static long getCurrentHHmmTime(float minute){
        // Keeps today's date in the default time zone and only replaces the clock time.
        Calendar calendar=Calendar.getInstance();
        // Fractions are dropped, e.g. 90.5 minutes sets hour 1 and minute 30 (90.5 % 60 is 30.5,
        // cast to 30).
        calendar.set(Calendar.HOUR_OF_DAY,(int)(minute/60));
        calendar.set(Calendar.MINUTE,(int)(minute%60));
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        return calendar.getTimeInMillis();
    }


    /**
     *  数字分钟格式化成小时
     * @param minute
     */
    public static String numMinFormatHour(float minute){
        StringBuffer hourStr=new StringBuffer();
        // Hours are not wrapped at 24: 125 gives "02:05", and 1500 gives "25:00".
        int min=(int)(minute%60);
        int hour=(int)(minute/60);
        if (hour<10){
            hourStr.append("0"+hour);
        }else{
            hourStr.append(hour);
        }
        hourStr.append(":");

        if (min<10){
            hourStr.append("0"+min);
        }else{
            hourStr.append(min);
        }
        return hourStr.toString();
    }

    public static int hourFormatNumMin(String hour) {
        int minute = 0;
        try {
            if (hour!=null){
                String[] splitStr = hour.split(":");
                // Text without a colon leaves the result at 0; "08:30" gives 8*60 + 30 = 510.
                if (splitStr!=null && splitStr.length>1) {
                    int splitH = NumberParser.toInt(splitStr[0]);
                    int splitM = NumberParser.toInt(splitStr[1]);
                    minute = splitH*60 + splitM;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minute;
    }

    public static long getProcessDiffAbsMinute(Date beginDate, Date endDate) {
        if (beginDate!=null && endDate!=null){
            // The integer division truncates before the absolute value is taken, so a 90-second
            // gap counts as 1 minute in either direction.
            long diff = Math.abs((endDate.getTime() - beginDate.getTime()) / (1000 * 60));
            return diff;
        }
        return 0;
    }

    public static long getProcessDiffMinute(Date nowDate, Date dateTill) {
        if (nowDate!=null && dateTill!=null){
            // Signed result: positive when nowDate is later than dateTill, negative when it is
            // earlier.
            long diff = ((nowDate.getTime() - dateTill.getTime()) / (1000 * 60));
            return diff;
        }
        return 0;
    }


    /**
     * 获取两个时间间隔时长
     * @param startTime
     * @param endTime
     * @param selectedSchemeScope
     */
    public static String  getDateSpaceLong(String startTime,String endTime,int selectedSchemeScope){
        int longMin=0;
        // The gap text is read back: days count 24 each, and hours are added, so "2天3小时" gives 48
        // + 3 = 51; minutes in the text are ignored.
        String dateSpace = getDateSpace(startTime, endTime, selectedSchemeScope);
        try {
            int splitIndex = 0;
            if (dateSpace.contains("天")){
                splitIndex=dateSpace.indexOf("天");
                longMin=longMin+NumberParser.toInt(dateSpace.substring(0,splitIndex))*24;
            }

            if (dateSpace.contains("小时")){
                int hourIndex=dateSpace.indexOf("小时");
                if (longMin>0){
                    // splitIndex points at "天", so the hour digits start one character after it.
                    longMin=longMin+NumberParser.toInt(dateSpace.substring(splitIndex+1,hourIndex));
                }else {
                    longMin=longMin+NumberParser.toInt(dateSpace.substring(0,hourIndex));
                }
            }
            return String.valueOf(longMin);
        } catch (Exception e) {
            // On any parsing exception, the amount summed so far is returned.
            return String.valueOf(longMin);
        }
    }



    /**
     * 计算两个时间相差的间隔
     *
     * @param startTime
     * @param endTime
     * @param selectedSchemeScope
     */
    public static String getDateSpace(String startTime, String endTime, int selectedSchemeScope) {
        SimpleDateFormat simpleDateFormat = null;
        // Scope 11 parses date and time; scope 6 and every other scope parse the date only.
        if (selectedSchemeScope == 6) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        } else if (selectedSchemeScope == 11) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = simpleDateFormat.parse(startTime);
            endDate = simpleDateFormat.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (startDate != null && endDate != null) {
            long diffDt = endDate.getTime() - startDate.getTime();
            long diffDays = diffDt / (1000 * 60 * 60 * 24);
            // Each unit removes what the larger units already took: a 26h30m gap gives diffDays 1,
            // diffHour 2 and diffMin 30, shown as "1天2小时30分".
            long diffHour = diffDt / (1000 * 60 * 60) - 24 * diffDays;
            long diffMin = diffDt / (1000 * 60) - 24 * diffDays * 60 - 60 * diffHour;
            long diffSecond = diffDt / 1000 - 24 * diffDays * 60 * 60 - 60 * diffHour * 60 - 60 * diffMin;

            if (selectedSchemeScope == 6) {
                // Scope 6 counts both end days, so a start and end on the same day give "1天".
                diffDays++;
                return diffDays + "天";
            } else {
                boolean isShow = false;
                StringBuffer stringBuffer = new StringBuffer();
                // Zero parts are left out, and a gap under one minute is shown as "0分".
                if (diffDays != 0) {
                    isShow = true;
                    stringBuffer.append(diffDays + "天");
                }
                if (diffHour != 0) {
                    isShow = true;
                    stringBuffer.append(diffHour + "小时");
                }
                if (diffMin != 0) {
                    isShow = true;
                    stringBuffer.append(diffMin + "分");
                }
                if (isShow) {
                    return stringBuffer.toString();
                } else {
                    return "0" + "分";
                }
            }
        } else {
            return "";
        }
    }


}
