/*
 * Static helpers for a calendar widget: month lengths and the weekday column of the 1st for laying
 * out a month grid, week boundaries for CalendarDate values, dp conversion, and scroll animation
 * for views inside a CoordinatorLayout. The two smooth-scroll methods share the static topOffset:
 * each starts its Scroller from getTopOffset() and writes every frame's new top back through
 * setTopOffset, so code that moves those views some other way must update topOffset before the
 * next animation starts. A static string cache is also held here and shared by every caller in the
 * process.
 */
package com.sylarel.enplus.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.sylarel.enplus.frame.calendar.config.WeekConfig;
import com.sylarel.enplus.frame.calendarview.CalendarDate;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 处理日历的各种工具类
 */
public final class CalendarUtils {
    /**
     * Holds only static members; the private constructor blocks instantiation.
     */
    private CalendarUtils() {
    }

    /**
     * 这个月的天数
     *
     * @param year
     * @param month
     * @return
     */
    public static int daysInMonth(int year, int month) {
        // Any month above 12 is read as January of the next year and any month below 1 as December
        // of the previous year, e.g. (2020, 13) gives January 2021 and (2020, 0) gives December
        // 2019, both 31.
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        // A new array on each call, so setting February to 29 for a leap year below does not carry
        // over into later calls.
        int[] arr = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int days;
        // 选择判断是否为闰年
        // 普通年能被4整除且不能被100整除的为闰年
        // 世纪年能被400整除的是闰年
        if (((year % 4 == 0) && !(year % 100 == 0)) || (year % 400 == 0)) {
            arr[1] = 29; // 给闰年设定月份天数
        }

        try {
            days = arr[month - 1];
        } catch (Exception e) {
            days = 0;
            e.getStackTrace();
        }

        return days;
    }

    /**
     * 当前的年份
     *
     * @return
     */
    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前的月
     *
     * @return
     */
    public static int currentMonth() {
        // Calendar.MONTH is zero-based, so adding 1 gives 1..12, the month convention that
        // daysInMonth and firstDayOfMonth expect.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 今天
     *
     * @return
     */
    public static int currentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 设置是以周日还是周一为一个星期的起始日 这一天在第几个
     *
     * @param year
     * @param month
     * @param weekStart
     * @return
     */
    public static int firstDayOffset(int year, int month, final WeekConfig.WeekStart weekStart) {
        // Returns the column, 0..6, that day 1 occupies in a week row. DAY_OF_WEEK runs from 1
        // (Sunday) to 7 (Saturday). With a Sunday start it subtracts 1, so a month that begins on
        // a Wednesday (4) gives 3. With a Monday start it adds 5 and wraps at 7, so Monday (2)
        // gives 0, Wednesday (4) gives 9 - 7 = 2 and Sunday (1) gives 6.
        int offset;
        Calendar c = Calendar.getInstance();
        c.setTime(firstDayOfMonth(year, month));
        if (weekStart == WeekConfig.WeekStart.Sunday) {
            offset = (c.get(Calendar.DAY_OF_WEEK) - 1);
        } else {
            offset = c.get(Calendar.DAY_OF_WEEK) + 5;
            if (offset >= 7) {
                offset = offset - 7;
            }
        }
        return offset;
    }

    /**
     * 这个月的第一天
     *
     * @param year
     * @param month
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static Date firstDayOfMonth(int year, int month) {
        // Builds a yyyy-MM-dd string with the month zero-padded, e.g. (2021, 3) becomes
        // 2021-03-01, parsed as local midnight. If parsing fails, the current date and time from
        // new Date() is returned instead.
        String ds = year + "-" + ((month > 9) ? month : ("0" + month)) + "-01";
        Date date = new Date();
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(ds);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }

        return date;
    }

    /**
     * 两个月之间的差值
     *
     * @param year
     * @param month
     * @param date
     * @return
     */
    public static int monthsBetween(int year, int month, CalendarDate date) {
        // Signed month count from date to (year, month), positive when (year, month) is later,
        // e.g. (2021, 2) against 2020-11 gives 12 + (2 - 11) = 3.
        return ((year - date.getYear()) * 12) + (month - date.getMonth());
    }

    /**
     * 把dp转化成px
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPx(final Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Process-wide map reached through getCache and setCache. setCache swaps the reference, so a
     * map obtained earlier from getCache does not see entries added after the swap.
     */
    private static HashMap<String, String> cache = new HashMap<>();
    private static boolean scrollingFlag = false;


    public static HashMap<String, String> getCache() {
        return cache;
    }

    public static void setCache(HashMap<String, String> cache) {
        CalendarUtils.cache = cache;
    }

    public static void clearCache() {
        CalendarUtils.cache.clear();
    }


    private static int clamp(int frac, int min, int max) {
        if (frac > max) {
            return max;
        }
        return frac < min ? min : frac;
    }

    public static int scrollViewWithinBounds(View view, int frac, int min, int max) {
        int delta;
        // Moves the view up by frac while keeping its new top within [min, max], and returns the
        // negated movement actually applied. Example: top 200, frac 50, bounds 100..300 gives a
        // target of 150, delta -50, and returns 50. With frac 150 the target of 50 clamps to 100,
        // delta is -100, and it returns 100.
        delta = clamp(view.getTop() - frac, min, max) - view.getTop();
        view.offsetTopAndBottom(delta);
        return -delta;
    }

    public static int getTouchSlop(final Context context) {
        // The platform's scaled touch slop for this context: the distance in pixels a touch must
        // move before it counts as a scroll rather than a tap.
        return ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static CalendarDate nextWeekStart(CalendarDate firstdate) {
        Calendar c = Calendar.getInstance();
        // The date goes through CalendarDate.toString() and must parse with the yyyy-M-d pattern.
        // If parsing fails, the current date is used instead.
        String ds = firstdate.toString();
        Date date = new Date();
        try {
            date = new SimpleDateFormat("yyyy-M-d").parse(ds);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        c.setTime(date);
        // A Sunday is returned as it is. Any other day moves ahead 8 - DAY_OF_WEEK days to the
        // next Sunday, e.g. a Wednesday (4) moves 4 days.
        if ((c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)) {
            c.add(Calendar.DAY_OF_MONTH, (7 - c.get(Calendar.DAY_OF_WEEK)) + 1);
        }
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDate weekEnd(CalendarDate firstdate) {
        Calendar c = Calendar.getInstance();
        String ds = firstdate.toString();
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-M-d").parse(ds);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        c.setTime(date);
        // Moves ahead 7 - DAY_OF_WEEK days to the Saturday that closes the Sunday-started week: a
        // Saturday stays where it is, and a Sunday moves 6 days.
        c.add(Calendar.DAY_OF_MONTH, (7 - c.get(Calendar.DAY_OF_WEEK)));
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }


    public static boolean isScrolling() {
        return scrollingFlag;
    }

    public static void smoothScrollTop(final CoordinatorLayout coordinatorLayout, final RecyclerView recyclerView, int topOffset, int duration) {
        // The animation starts from the stored topOffset, not from the view's current top, and
        // runs over duration ms. Each frame shifts the view by the gap between the Scroller's
        // current Y and its real top, stores the new top, and notifies the CoordinatorLayout so
        // that dependent views can follow. The runnable reposts itself until computeScrollOffset()
        // returns false.
        final Scroller scroller = new Scroller(coordinatorLayout.getContext());
        scroller.startScroll(0, CalendarUtils.getTopOffset(), 0, topOffset - CalendarUtils.getTopOffset(), duration);
        ViewCompat.postOnAnimation(recyclerView, new Runnable() {
            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    recyclerView.offsetTopAndBottom(scroller.getCurrY() - recyclerView.getTop());
                    CalendarUtils.setTopOffset(recyclerView.getTop());
                    coordinatorLayout.dispatchDependentViewsChanged(recyclerView);
                    ViewCompat.postOnAnimation(recyclerView, this);
                }
            }
        });
    }

    public static void smoothScrollRefresh(final CoordinatorLayout coordinatorLayout, final PullToRefreshLayout refreshLayout, int topOffset, int duration) {
        // The same per-frame loop as smoothScrollTop, applied to the refresh layout. Both methods
        // read and write the same topOffset field.
        final Scroller scroller = new Scroller(coordinatorLayout.getContext());
        scroller.startScroll(0, CalendarUtils.getTopOffset(), 0, topOffset - CalendarUtils.getTopOffset(), duration);
        ViewCompat.postOnAnimation(refreshLayout, new Runnable() {
            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    refreshLayout.offsetTopAndBottom(scroller.getCurrY() - refreshLayout.getTop());
                    CalendarUtils.setTopOffset(refreshLayout.getTop());
                    coordinatorLayout.dispatchDependentViewsChanged(refreshLayout);
                    ViewCompat.postOnAnimation(refreshLayout, this);
                }
            }
        });
    }

    /**
     * The last top position written by the scroll animations and read as their starting point. It
     * is one value for the whole process, not one per view.
     */
    private static int topOffset = 0;

    public static void setTopOffset(int topOffset) {
        CalendarUtils.topOffset = topOffset;
    }

    public static int getTopOffset() {
        return topOffset;
    }
}
