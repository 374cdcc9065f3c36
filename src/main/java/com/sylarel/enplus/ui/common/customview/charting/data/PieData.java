/*
 * Wraps at most one pie data set; a null argument leaves the data empty.
 */
package com.sylarel.enplus.ui.common.customview.charting.data;

/**
 * 饼图的数据，只有一组
 */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
    }

    public PieDataSet getDataSet() {
        // Returns null when the data was constructed with null.
        return dataSets.isEmpty() ? null : dataSets.get(0);
    }
}
