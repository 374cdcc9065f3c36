package com.sylarel.enplus.ui.common.customview.charting.data;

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

    private void rebuild() {
        List<DataSet<? extends Entry>> all = new ArrayList<>();
        if (barData != null) {
            all.addAll(barData.getDataSets());
        }
        if (lineData != null) {
            all.addAll(lineData.getDataSets());
        }
        dataSets = all;
    }
}
