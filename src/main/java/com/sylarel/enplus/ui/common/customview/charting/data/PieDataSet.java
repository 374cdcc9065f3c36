/*
 * Holds pie slices with slice spacing, value-text placement, and the color and lengths of the
 * value lines, and totals the slice magnitudes.
 */
package com.sylarel.enplus.ui.common.customview.charting.data;

import java.util.List;

/**
 * 饼图的数据：各块间距和数值文字的位置（块内或块外带引线）
 */
public class PieDataSet extends DataSet<PieEntry> {

    private float sliceSpace = 0f;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private int valueLineColor = 0xFF999999;
    /**
     * Stored as given; none of the three value-line settings is clamped, unlike sliceSpace.
     */
    private float valueLinePart1OffsetPercentage = 75f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** 单位dp */
    public void setSliceSpace(float space) {
        // Clamped to 0..20 dp, so -1 becomes 0 and 25 becomes 20.
        this.sliceSpace = Math.max(0f, Math.min(20f, space));
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }

    public void setYValuePosition(ValuePosition position) {
        this.yValuePosition = position;
    }

    public int getValueLineColor() {
        return valueLineColor;
    }

    public void setValueLineColor(int color) {
        this.valueLineColor = color;
    }

    public float getValueLinePart1OffsetPercentage() {
        return valueLinePart1OffsetPercentage;
    }

    public void setValueLinePart1OffsetPercentage(float percentage) {
        this.valueLinePart1OffsetPercentage = percentage;
    }

    public float getValueLinePart1Length() {
        return valueLinePart1Length;
    }

    public void setValueLinePart1Length(float length) {
        this.valueLinePart1Length = length;
    }

    public float getValueLinePart2Length() {
        return valueLinePart2Length;
    }

    public void setValueLinePart2Length(float length) {
        this.valueLinePart2Length = length;
    }

    public float getValueSum() {
        float sum = 0f;
        for (PieEntry e : values) {
            // Uses absolute values, so negatives add to the total: 30, -10 and 60 sum to 100. An
            // empty set gives 0, so a caller dividing by this sum must guard against zero.
            sum += Math.abs(e.getValue());
        }
        return sum;
    }

    /** 数值文字的位置 */
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }
}
