/*
 * Holds the minimum and maximum of a span, fixed at construction, plus an optional date string
 * that can be set later. Nothing here checks that the minimum is below the maximum.
 */
package com.sylarel.enplus.ui.common.customview.range_seek_bar;

import java.io.Serializable;

/**
 * 一个时间段（分钟数），如被占用的时段或所选的时段，可带日期
 */
public class RangBean implements Serializable {

    private float min;
    private float max;
    private String date;

    public RangBean(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
