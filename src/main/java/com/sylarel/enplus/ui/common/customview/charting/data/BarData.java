/*
 * Holds the bar data sets plus one bar width in x units that all of them share, and can rewrite
 * entry x values so that the i-th bars of every set stand side by side.
 */
package com.sylarel.enplus.ui.common.customview.charting.data;

import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * 柱状图的数据：柱宽以x轴的单位计，多组时可groupBars并排
 */
public class BarData extends ChartData<BarDataSet> {

    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        for (BarDataSet set : dataSets) {
            if (set != null) {
                this.dataSets.add(set);
            }
        }
    }

    public BarData(List<? extends IBarDataSet> dataSets) {
        addAll(dataSets);
    }

    /**
     * The set is stored as a BarDataSet, so any other IBarDataSet implementation fails the cast;
     * null is ignored.
     */
    public void addDataSet(IBarDataSet dataSet) {
        if (dataSet != null) {
            dataSets.add((BarDataSet) dataSet);
        }
    }

    public boolean removeDataSet(IBarDataSet dataSet) {
        return dataSets.remove(dataSet);
    }

    public boolean contains(IBarDataSet dataSet) {
        return dataSets.contains(dataSet);
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /** 一组柱（每个数据组各一根）占的宽度 */
    public float getGroupWidth(float groupSpace, float barSpace) {
        // Each set adds one bar plus its spacing. For example, 2 sets with barWidth 0.4, barSpace
        // 0.05 and groupSpace 0.1 give 2 * 0.45 + 0.1 = 1.0.
        return dataSets.size() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * 把各组数据的第i个柱并排成一组，第一组从fromX开始，组间距groupSpace、柱间距barSpace
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // With zero or one set there is nothing to place side by side, so x values are left
        // unchanged.
        if (dataSets.size() <= 1) {
            return;
        }
        int maxEntryCount = 0;
        for (BarDataSet set : dataSets) {
            maxEntryCount = Math.max(maxEntryCount, set.getEntryCount());
        }
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        float groupSpaceHalf = groupSpace / 2f;
        float barSpaceHalf = barSpace / 2f;
        float barWidthHalf = barWidth / 2f;
        for (int i = 0; i < maxEntryCount; i++) {
            float start = fromX;
            fromX += groupSpaceHalf;
            for (BarDataSet set : dataSets) {
                fromX += barSpaceHalf;
                fromX += barWidthHalf;
                // Sets shorter than the longest one still reserve their slot, so each set's bar
                // keeps the same position in every group.
                if (i < set.getEntryCount()) {
                    // Overwrites x in place. With the numbers above and fromX 0, the first set's
                    // bar lands at 0.275, the second's at 0.725, and the next group starts at 1.0.
                    set.getEntryForIndex(i).setX(fromX);
                }
                fromX += barWidthHalf;
                fromX += barSpaceHalf;
            }
            fromX += groupSpaceHalf;
            // 避免浮点误差累积
            fromX = start + groupWidth;
        }
    }
}
