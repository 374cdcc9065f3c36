/*
 * A line series with width, point circles, fill color, curve tension and drawing mode. This class
 * only stores these values, and the circle color falls back to the series color until one is set.
 */
package com.sylarel.enplus.ui.common.customview.charting.data;

import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * 折线图的一组数据：线宽、圆点和连线方式
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private float lineWidth = 1.5f;
    private float circleRadius = 3f;
    private int circleColor = 0xFF12B7F5;
    /**
     * Tells getCircleColor whether circleColor was set explicitly; while this is false, the
     * field's initial value is never returned.
     */
    private boolean circleColorSet = false;
    private int fillColor = 0xFF12B7F5;
    private float cubicIntensity = 0.2f;
    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** 单位dp */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    /** 单位dp */
    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    public void setCircleSize(float size) {
        // Alias of setCircleRadius, so the value is a radius, not a diameter.
        setCircleRadius(size);
    }

    public int getCircleColor() {
        // Follows later setColor calls until setCircleColor is used; fillColor has no such
        // fallback.
        return circleColorSet ? circleColor : getColor();
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
        this.circleColorSet = true;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public float getCubicIntensity() {
        return cubicIntensity;
    }

    public void setCubicIntensity(float intensity) {
        // Clamped to 0.05..1, so 0 becomes 0.05 and 2 becomes 1.
        this.cubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** 连线方式：直线、三次曲线、水平曲线、阶梯 */
    public enum Mode {
        LINEAR,
        STEPPED,
        CUBIC_BEZIER,
        HORIZONTAL_BEZIER
    }
}
