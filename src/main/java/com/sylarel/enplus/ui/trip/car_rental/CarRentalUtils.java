/*
 * Stateless helper that turns a driving distance into a travel-time label.
 */
package com.sylarel.enplus.ui.trip.car_rental;

/**
 * 用车工具
 */
public class CarRentalUtils {

    /** 市内平均车速，米/分钟（30 公里/小时） */
    private static final int METERS_PER_MINUTE = 500;

    /**
     * 按市内平均车速把行驶距离（米）换算为所需时间，如 "8分钟"、"1小时5分钟"，不足一分钟按一分钟
     */
    public static String distanceToTime(int distance) {
        // Rounds up with a minimum of 1: 501 m gives 2 minutes, 0 m gives 1, and 32500 m gives 65
        // minutes, which prints as 1 hour 5 minutes.
        int minutes = Math.max(1, (distance + METERS_PER_MINUTE - 1) / METERS_PER_MINUTE);
        if (minutes < 60) {
            return minutes + "分钟";
        }
        int hours = minutes / 60;
        int rest = minutes % 60;
        return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
    }
}
