/*
 * An immutable record of a selected point, passed with its entry to OnChartValueSelectedListener.
 */
package com.sylarel.enplus.ui.common.customview.charting.highlight;

/**
 * 被选中的数据点：x值、y值、所在数据组和组内下标
 */
public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;
    /**
     * Index into the set's entry list, for use with DataSet.getEntryForIndex, while dataSetIndex
     * goes to ChartData.getDataSetByIndex.
     */
    private final int entryIndex;

    public Highlight(float x, float y, int dataSetIndex, int entryIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
        this.entryIndex = entryIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getEntryIndex() {
        return entryIndex;
    }
}
