/*
 * A bar point. When it is built from an array, y is the sum of the segments, so {2, 3} gives y 5,
 * and a null array gives y 0 and a bar that is not stacked.
 */
package com.sylarel.enplus.ui.common.customview.charting.data;

/**
 * 柱状图的数据点，给出yVals时为堆叠的柱，y为各段之和
 */
public class BarEntry extends Entry {

    private float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        // The array is kept as given, so later edits change the segments but not the y that was
        // already computed.
        this.yVals = vals;
    }

    public BarEntry(float x, float[] vals, Object data) {
        super(x, sum(vals), data);
        this.yVals = vals;
    }

    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        if (vals != null) {
            for (float v : vals) {
                sum += v;
            }
        }
        return sum;
    }
}
