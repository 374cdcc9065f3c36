/*
 * Configures a LineChart for touch dragging and scaling, then feeds it labels and line data. The
 * base constructor calls initChart, which styles the chart and caches the x axis and left axis.
 * setData2 stores the item list and installs an x-axis formatter that maps point indexes to labels
 * via labelProvider. setLineData sets the values, picks percent text or entryFormatter text for
 * them, and decides whether the view scrolls. Both formatters read the provider fields at draw
 * time, so setLabelProvider can come before or after the data calls.
 */
package com.sylarel.enplus.ui.common.chart.adapter;

import android.graphics.Color;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.charting.charts.LineChart;
import com.sylarel.enplus.ui.common.customview.charting.components.AxisBase;
import com.sylarel.enplus.ui.common.customview.charting.components.XAxis;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.data.LineData;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IAxisValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.formatter.PercentFormatter;
import com.sylarel.enplus.ui.common.customview.charting.utils.ViewPortHandler;

import java.util.List;

/**
 *description: 折线图适配
 */
public class LineChartAdapter<T> extends ChartAdapter<T, LineChart> {

    // 更加详细的标签提供者
    private ChartLabelFormatter2 entryFormatter;

    public LineChartAdapter(LineChart chart) {
        super(chart);
    }

    @Override
    public void initChart() {
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawBorders(false);
        // Touch and drag stay on so that the 6-unit window set by setLineData can be scrolled.
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);
        // The legend uses plain white instead of a skin color, unlike the other adapters.
        chart.getLegend().setTextColor(Color.WHITE);
        chart.setExtraBottomOffset(26);
        // Only the left axis carries values; its minimum is fixed at 0 below.
        chart.getAxisRight().setEnabled(false);


        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setGridColor(SkinHelper.getColor("L5"));
        xAxis.setAxisLineColor(SkinHelper.getColor("L5"));
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(SkinHelper.getColor("Z17"));
        xAxis.setTextSize(8f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setVisibleLableLine(3);


        leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(SkinHelper.getColor("L5"));
        leftAxis.setAxisLineColor(SkinHelper.getColor("L5"));
        leftAxis.setTextColor(SkinHelper.getColor("Z17"));
        leftAxis.setTextSize(8f);
    }

    @Override
    public void setData2(List<T> data) {
        // super stores the list and runs updateAxes before xAxis is used.
        super.setData2(data);
        if(!isDataEmpty()){
            final List<T> items = data;
            // Unlike BarChartAdapter, neither end of the x axis is set, so the x range is left to
            // the chart. Only the label count follows the items, so 8 items ask for 8 labels.
            xAxis.setLabelCount(items.size());
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int index = StringUtils2.toInt(value);
                    // The bound check uses the size of the list captured here at draw time;
                    // outside it, or with no provider, the label is empty.
                    if(index >= 0 && index < items.size() && labelProvider != null) {
                        return labelProvider.format(index);
                    }
                    return "";
                }
            });
        }
    }

    /**
     * 设置标签提供者
     * @param labelProvider
     */
    @Override
    public void setLabelProvider(ChartLabelFormatter labelProvider) {
        super.setLabelProvider(labelProvider);
        // A ChartLabelFormatter2 also supplies point value text; any other provider labels only
        // the x axis.
        if(labelProvider instanceof ChartLabelFormatter2) {
            entryFormatter = (ChartLabelFormatter2) labelProvider;
        }
    }

    @Override
    protected void updateAxes() {
        super.updateAxes();
        if(xAxis == null) {
            xAxis = chart.getXAxis();
        }
        if(leftAxis == null) {
            leftAxis = chart.getAxisLeft();
        }
    }

    /**
     * 设置折线图数据
     * @param lineData
     * @param ifPercent
     */
    public void setLineData(LineData lineData, boolean ifPercent) {
        lineData.setValueTextColor(SkinHelper.getColor("Z24"));
        lineData.setValueTextSize(12f);
        lineData.setHighlightEnabled(true);
        if(ifPercent) {
            // In percent mode entryFormatter is not consulted, even if one is set.
            lineData.setValueFormatter(new PercentFormatter(false));
        } else {
            lineData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return entryFormatter == null ? "" : entryFormatter.format(value, entry);
                }
            });
        }
        chart.setData(lineData);
        // The rule is the same as in the bar adapter: 7 or more points cap the window at 6 x units
        // and dragging reveals the rest, while 6 or fewer reset zoom with fitScreen.
        int numTemp = lineData.getEntryCount();
        if(numTemp > 6){//超过6个，显示六个 可以滑动
            chart.setVisibleXRangeMaximum(6f);
        } else {
            chart.fitScreen();
        }
    }

}
