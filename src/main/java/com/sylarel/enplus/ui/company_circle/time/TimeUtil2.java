package com.sylarel.enplus.ui.company_circle.time;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class TimeUtil2 {
    public static String formatRelativeTime(long time){
        Date date = new Date(time);
        Calendar nowCalendar = Calendar.getInstance();
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(date);

        Date now = nowCalendar.getTime();
        // Integer division truncates, so 90 minutes gives hoursBetween 1 and daysBetween 0. A
        // future time gives negative values and reaches the last branch.
        long daysBetween = (now.getTime() - time) / 86400000L;
        long hoursBetween = (now.getTime() - time) / 3600000L;
        long minutesBetween = (now.getTime() - time) / 60000L;

        String relativeText;

        // The checks run in order. A time 8 or more full days old shows as MM-dd before the
        // yesterday checks apply.
        if (daysBetween > 7) {
            relativeText = DateUtils.formatDate(new Date(time), "MM-dd");
        } else if(DateUtils.isYesterday(date)){
            relativeText = SessionHolder.getContext().getString(R.string.yersterday);
        } else if(DateUtils.isDayBeforeYesterday(date)){
            relativeText = SessionHolder.getContext().getString(R.string.preyersterday);
        } else if(daysBetween >= 1){
            relativeText = daysBetween + "天前";
        }else if(hoursBetween >= 1){
            relativeText = hoursBetween + "小时前";
        } else if (minutesBetween >= 1) {
            relativeText = minutesBetween + "分钟前";
        } else {
            // Times under a minute old, or in the future, read "1分钟前" within the same year.
            // Otherwise the full date is shown.
            if(nowCalendar.get(Calendar.YEAR) == timeCalendar.get(Calendar.YEAR)){
                relativeText = "1分钟前";
            } else {
                relativeText= DateUtils.formatDate(new Date(time), null);
            }

        }
        return relativeText;
    }
}
