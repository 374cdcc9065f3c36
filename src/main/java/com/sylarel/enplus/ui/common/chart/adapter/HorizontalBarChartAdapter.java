/*
 * Configures a HorizontalBarChart and feeds it category labels and bar values along the same path
 * as the other adapters: initChart from the base constructor, setData2 for the labels, and
 * setBarData for the values. The value axis is cached in leftAxis, so getLeftAxis returns the
 * right axis once construction has finished. Bar value text comes from entryFormatter, which
 * setLabelProvider fills only when it receives a ChartLabelFormatter2.
 */
package com.sylarel.enplus.ui.common.chart.adapter;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.charting.charts.HorizontalBarChart;
import com.sylarel.enplus.ui.common.customview.charting.components.AxisBase;
import com.sylarel.enplus.ui.common.customview.charting.components.XAxis;
import com.sylarel.enplus.ui.common.customview.charting.data.BarData;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IAxisValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.common.customview.charting.utils.ViewPortHandler;

import java.util.List;

/**
 *description: 柱状图适配
 */
public class HorizontalBarChartAdapter<T> extends ChartAdapter<T, HorizontalBarChart> {

    // 更加详细的标签提供者
    private ChartLabelFormatter2 entryFormatter;

    public HorizontalBarChartAdapter(HorizontalBarChart chart) {
        super(chart);
    }

    @Override
    public void initChart() {

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.getLegend().setTextColor(SkinHelper.getColor("Z17"));
        chart.setExtraBottomOffset(26);

        // With the left axis disabled, the right axis is the only value axis shown.
        chart.getAxisLeft().setEnabled(false);
        chart.setFitBars(true);

        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setGridColor(SkinHelper.getColor("L5"));
        xAxis.setAxisLineColor(SkinHelper.getColor("L5"));
        xAxis.setTextColor(SkinHelper.getColor("Z17"));
        xAxis.setTextSize(8f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Keeps the first and last category labels from being clipped at the chart edges.
        xAxis.setAvoidFirstLastClipping(true);

        // 横向柱状图的数值轴是右轴，保存在 leftAxis 中
        leftAxis = chart.getAxisRight();
        leftAxis.setTextColor(ColorTemplate.MODEL_CHART_LABEL_COLOR);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // The value axis starts at 0, so bars grow from a zero baseline.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceTop(30);
        leftAxis.setGridColor(SkinHelper.getColor("L5"));
        leftAxis.setAxisLineColor(SkinHelper.getColor("L5"));
        leftAxis.setTextColor(SkinHelper.getColor("Z17"));

        leftAxis.setTextSize(8f);

    }


    @Override
    public void setData2(List<T> data) {
        // No axis maximum or label count is set here, unlike the vertical bar adapter. Only the
        // formatter is replaced, and only when the list is non-empty.
        super.setData2(data);
        if(!isDataEmpty()){
            final List<T> items = data;

            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int index = StringUtils2.toInt(value);
                    // A label is produced only when the index falls within the captured list and a
                    // provider is present; otherwise the result is an empty string.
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
     * 设置柱状图数据
     * @param barData
     */
    public void setBarData(BarData barData) {
        // The value formatter reads entryFormatter each time the chart draws, so labels appear
        // once a ChartLabelFormatter2 is set, even after this call. Until then every value shows
        // as an empty string.
        barData.setValueTextColor(SkinHelper.getColor("Z24"));
        barData.setValueTextSize(10f);

        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return entryFormatter == null ? "" : entryFormatter.format(value, entry);
            }
        });
        chart.setData(barData);
        // fitScreen is called whatever the bar count; there is no 6-entry window as in the
        // vertical bar adapter.
        chart.fitScreen();
    }

}
