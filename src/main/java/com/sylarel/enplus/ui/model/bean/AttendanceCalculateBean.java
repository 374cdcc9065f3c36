/*
 * Converts a total number of hours into whole days, using a configurable number of hours per day.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.DecimalUtils;

/**
 * 考勤统计设置   计算时间转化为天的bean
 */

public class AttendanceCalculateBean {
    private String hours;          //几个小时为一天
    private long totalHours;      //小时数
    private long scaleDay;        //天数

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public long getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(long totalHours) {
        this.totalHours = totalHours;
    }

    public long getScaleDay() {
        if (totalHours != 0) {
            try {
                long returndays = (long) (totalHours / DecimalUtils.toDouble(hours));
                scaleDay = returndays;
            } catch (Exception e) {
                e.toString();
            }
        }
        return scaleDay;
    }
}
