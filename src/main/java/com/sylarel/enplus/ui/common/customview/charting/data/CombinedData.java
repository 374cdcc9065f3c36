/*
 * Combines optional bar data and line data into one flat list of sets, bars first and then lines,
 * and rebuilds that list after every change made through this class.
 */
package com.sylarel.enplus.ui.common.customview.charting.data;

import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合图的数据：柱状数据和折线数据
 */
public class CombinedData extends ChartData<DataSet<? extends Entry>> {

    private BarData barData;
    private LineData lineData;

    public CombinedData() {
    }

    public void setData(BarData data) {
        this.barData = data;
        rebuild();
    }

    public void setData(LineData data) {
        this.lineData = data;
        rebuild();
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    /** 全部的数据组，柱在前、折线在后 */
    public List<DataSet<? extends Entry>> getAllData() {
        // Returns the list built by the last rebuild. A later setData, add or remove replaces it,
        // so a held reference goes stale, and sets added directly to BarData or LineData only
        // appear after the next rebuild.
        return dataSets;
    }

    /** 从柱或折线数据中移除一组 */
    public boolean removeDataSet(IBarLineScatterCandleBubbleDataSet dataSet) {
        boolean removed = false;
        if (dataSet instanceof BarDataSet && barData != null) {
            removed = barData.removeDataSet((BarDataSet) dataSet);
        } else if (dataSet instanceof LineDataSet && lineData != null) {
            removed = lineData.removeDataSet((LineDataSet) dataSet);
        }
        // Runs whether or not anything was removed.
        rebuild();
        return removed;
    }

    /** 按类型加回柱或折线数据 */
    public void addDataSet(IBarLineScatterCandleBubbleDataSet dataSet) {
        // Creates the bar or line container on first use; sets of any other type are ignored, but
        // the list is still rebuilt.
        if (dataSet instanceof BarDataSet) {
            if (barData == null) {
                barData = new BarData();
            }
            barData.addDataSet((BarDataSet) dataSet);
        } else if (dataSet instanceof LineDataSet) {
            if (lineData == null) {
                lineData = new LineData();
            }
            lineData.addDataSet((LineDataSet) dataSet);
        }
        rebuild();
    }

    private void rebuild() {
        List<DataSet<? extends Entry>> all = new ArrayList<>();
        if (barData != null) {
            all.addAll(barData.getDataSets());
        }
        if (lineData != null) {
            all.addAll(lineData.getDataSets());
        }
        // Builds a fresh list each time, so the inherited min/max and styling methods work on the
        // bar and line sets as of this rebuild.
        dataSets = all;
    }
}
