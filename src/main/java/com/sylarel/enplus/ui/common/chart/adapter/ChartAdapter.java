/*
 * Base class holding one chart, its cached axes, the item list and the x-axis label provider, with
 * hooks that subclasses fill in. The constructor stores the chart and immediately calls initChart.
 * setData2 stores the list and then calls updateAxes, so subclasses can re-fetch axes before using
 * them.
 */
package com.sylarel.enplus.ui.common.chart.adapter;

import com.sylarel.enplus.ui.common.customview.charting.charts.Chart;
import com.sylarel.enplus.ui.common.customview.charting.components.XAxis;
import com.sylarel.enplus.ui.common.customview.charting.components.YAxis;

import java.util.List;

/**
 *description: 图表适配器
 */
public abstract class ChartAdapter<T, E extends Chart> {

    /**
     * The fields are package-private, so the adapters in this package read and assign them
     * directly.
     */
    E chart;
    XAxis xAxis;
    YAxis leftAxis;
    /**
     * Stays null unless a subclass assigns it, as CombinedChartAdapter does.
     */
    YAxis rightAxis;
    List<T> data;
    ChartLabelFormatter labelProvider;


    /**
     * Subclass overrides of initChart run inside this call, before the subclass's own fields are
     * initialized.
     */
    public ChartAdapter(E chart) {
        this.chart = chart;
        initChart();
    }

    /**
     * 初始化图表
     */
    public abstract void initChart();

    /**
     * 设置数据
     * @param data
     */
    public void setData2(List<T> data) {
        this.data = data;
        updateAxes();
    }

    protected void updateAxes() {}

    /**
     * 设置标签提供者
     * @param labelProvider
     */
    public void setLabelProvider(ChartLabelFormatter labelProvider) {
        this.labelProvider = labelProvider;
    }

    /**
     * 数据是否为空
     * @return
     */
    public boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    public XAxis getXAxis2() {
        return xAxis;
    }

    public YAxis getLeftAxis() {
        return leftAxis;
    }

    public YAxis getRightAxis() {
        return rightAxis;
    }


}
