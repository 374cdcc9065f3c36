/*
 * A bar series whose min and max take stacked bars into account, with names for the stack
 * segments.
 */
package com.sylarel.enplus.ui.common.customview.charting.data;

import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * 柱状图的一组数据，堆叠柱的各段名称为stackLabels
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setStackLabels(String[] labels) {
        this.stackLabels = labels == null ? new String[0] : labels;
    }

    public String[] getStackLabels() {
        return stackLabels;
    }

    /**
     * True as soon as any one entry is stacked; an empty set is not stacked.
     */
    public boolean isStacked() {
        for (BarEntry e : values) {
            if (e.isStacked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected float lowValue(BarEntry e) {
        // For a stack, the low end is the sum of the negative segments. For {3, -2, 5} that is -2,
        // and an all-positive stack gives 0.
        if (!e.isStacked()) {
            return e.getY();
        }
        float negative = 0f;
        for (float v : e.getYVals()) {
            if (v < 0) {
                negative += v;
            }
        }
        return negative;
    }

    @Override
    protected float highValue(BarEntry e) {
        // Mirrors lowValue, so {3, -2, 5} gives 3 + 5 = 8.
        if (!e.isStacked()) {
            return e.getY();
        }
        float positive = 0f;
        for (float v : e.getYVals()) {
            if (v > 0) {
                positive += v;
            }
        }
        return positive;
    }
}
