/*
 * Holds the line data sets and, unlike BarData, has no shared settings of its own.
 */
package com.sylarel.enplus.ui.common.customview.charting.data;

import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * 折线图的数据
 */
public class LineData extends ChartData<LineDataSet> {

    public LineData(LineDataSet... dataSets) {
        for (LineDataSet set : dataSets) {
            if (set != null) {
                this.dataSets.add(set);
            }
        }
    }

    public LineData(List<? extends ILineDataSet> dataSets) {
        addAll(dataSets);
    }

    public void addDataSet(ILineDataSet dataSet) {
        if (dataSet != null) {
            // The set is stored as a LineDataSet, so other ILineDataSet implementations fail the
            // cast; null is ignored.
            dataSets.add((LineDataSet) dataSet);
        }
    }

    public boolean removeDataSet(ILineDataSet dataSet) {
        // Removes the first equal set and reports whether one was found.
        return dataSets.remove(dataSet);
    }

    public boolean contains(ILineDataSet dataSet) {
        return dataSets.contains(dataSet);
    }
}
