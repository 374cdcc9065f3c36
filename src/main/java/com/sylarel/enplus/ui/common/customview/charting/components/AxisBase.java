/*
 * Holds the settings shared by chart axes: which parts to draw and in what colors, optional fixed
 * ends of the range, label spacing and count, and how a value becomes label text. Setting a fixed
 * minimum, maximum or granularity also turns on a matching flag, which records that the value was
 * chosen, since the stored defaults of 0 and 1 are valid numbers too. Label text comes from a
 * formatter created on first use when none is set.
 */
package com.sylarel.enplus.ui.common.customview.charting.components;

import com.sylarel.enplus.ui.common.customview.charting.formatter.DefaultValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IAxisValueFormatter;

/**
 * 坐标轴：轴线、网格线、刻度文字，范围可固定最小值、最大值
 */
public abstract class AxisBase extends ComponentBase {

    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;
    protected int gridColor = 0xFFE5E5E5;
    protected int axisLineColor = 0xFFCCCCCC;
    /**
     * Once set by setAxisMinimum or setAxisMaximum, these flags are never cleared by this class.
     */
    protected boolean customAxisMin = false;
    protected boolean customAxisMax = false;
    protected float axisMinimum = 0f;
    protected float axisMaximum = 0f;
    /**
     * Granularity 1 is stored by default but counts only after setGranularity turns
     * granularityEnabled on.
     */
    protected float granularity = 1f;
    protected boolean granularityEnabled = false;
    protected int labelCount = 6;
    protected boolean forceLabels = false;
    protected boolean centerAxisLabels = false;
    protected IAxisValueFormatter valueFormatter;

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public void setAxisMinimum(float min) {
        this.customAxisMin = true;
        this.axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.customAxisMax = true;
        this.axisMaximum = max;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        // Clamped to 2..25, so 1 becomes 2 and 40 becomes 25; this form also turns forced counts
        // off.
        this.labelCount = Math.max(2, Math.min(25, count));
        this.forceLabels = false;
    }

    /** force为true时正好画count个刻度 */
    public void setLabelCount(int count, boolean force) {
        // Order matters: setLabelCount(count) resets forceLabels, so force must be applied after
        // it.
        setLabelCount(count);
        this.forceLabels = force;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void setCenterAxisLabels(boolean enabled) {
        this.centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public IAxisValueFormatter getValueFormatter() {
        // Created on first request, so getFormattedLabel always has a formatter; passing null to
        // setValueFormatter brings back a fresh default on the next call.
        if (valueFormatter == null) {
            valueFormatter = new DefaultValueFormatter();
        }
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** 刻度对应的文字 */
    public String getFormattedLabel(float value) {
        String label = getValueFormatter().getFormattedValue(value, this);
        // A null from the formatter becomes an empty string, so callers can measure and draw it
        // directly.
        return label == null ? "" : label;
    }
}
