/*
 * Static helpers for the date wheel: compare leading fields of a WheelCalendar, hide several views
 * at once, and convert between px and dp by screen density.
 */
package com.sylarel.enplus.ui.common.customview.date_pick_wheel.utils;

import android.content.Context;
import android.view.View;

import com.sylarel.enplus.ui.common.customview.date_pick_wheel.data.WheelCalendar;

public class Utils {

    /**
     * Compares as many leading fields as values are given, in the order year, month, day, hour.
     * For example, (2020, 5) matches any calendar in May 2020 whatever its day. Zero values or
     * more than four values give false.
     */
    public static boolean isTimeEquals(WheelCalendar calendar, int ... values) {
        boolean isEqual = true;
        switch (values.length) {
            case 1:
                isEqual = calendar.year == values[0];
                break;
            case 2:
                isEqual = calendar.year == values[0] && calendar.month == values[1];
                break;
            case 3:
                isEqual = calendar.year == values[0] && calendar.month == values[1] && calendar.day == values[2];
                break;
            case 4:
                isEqual = calendar.year == values[0] && calendar.month == values[1] && calendar.day == values[2]
                        && calendar.hour == values[3];
                break;
            default:
                isEqual = false;
                break;
        }
        return isEqual;
    }

    public static void hideViews(View ... views){
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public static int px2dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive result to the nearest whole number:
        // 45px at density 2 is 22.5, which becomes 23.
        return (int) (px / scale + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }
}
