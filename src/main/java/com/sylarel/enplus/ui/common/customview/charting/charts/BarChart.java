/*
 * Bar chart built on BarLineChartBase. It switches on bar-specific range rules: the y range always
 * includes 0, and the x range optionally widens by half a bar. It then draws its own BarData
 * through the shared bar drawing code, together with three drawing flags.
 */
package com.sylarel.enplus.ui.common.customview.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.sylarel.enplus.ui.common.customview.charting.data.BarData;

/**
 * 柱状图
 */
public class BarChart extends BarLineChartBase<BarData> {

    /**
     * When true, each visible bar first gets a light full-height band behind it.
     */
    protected boolean drawBarShadow = false;
    /**
     * When false, value text is drawn just inside the top of the bar.
     */
    protected boolean drawValueAboveBar = true;
    protected boolean fitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    /** 两端留出半个柱宽，柱不被截断 */
    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
    }

    @Override
    protected float barHalfWidth() {
        // With no data or fitBars off, the x range ends exactly at the first and last bar centers,
        // so the end bars are cut in half by the clip. With it on, bars at x 0..4 and width 0.8
        // give an x range of -0.4..4.4.
        return (mData == null || !fitBars) ? 0f : mData.getBarWidth() / 2f;
    }

    @Override
    protected boolean hasBars() {
        // True makes yRange always include 0, so every bar grows from a visible baseline.
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // An offset of 0 means highlights use this chart's own data-set numbering.
        drawBars(canvas, mData, 0, drawValueAboveBar, drawBarShadow);
    }
}
