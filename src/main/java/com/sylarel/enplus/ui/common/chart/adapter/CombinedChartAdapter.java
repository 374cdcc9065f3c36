/*
 * Configures a CombinedChart that draws bar and line layers against two value axes, then feeds it
 * labels and data. initChart, called from the base constructor, styles the chart and caches the x,
 * left and right axes. setData2 installs an x-axis formatter that maps each index to a label
 * through labelProvider. setCombinedData styles the data, sets it and redraws the chart. No value
 * formatter is installed here, so values keep whatever formatter combinedData already carries.
 */
package com.sylarel.enplus.ui.common.chart.adapter;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.charting.charts.CombinedChart;
import com.sylarel.enplus.ui.common.customview.charting.components.AxisBase;
import com.sylarel.enplus.ui.common.customview.charting.components.XAxis;
import com.sylarel.enplus.ui.common.customview.charting.data.CombinedData;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 *description: 混合图适配
 */
public class CombinedChartAdapter<T> extends ChartAdapter<T, CombinedChart> {

    // 更加详细的标签提供者
    private ChartLabelFormatter2 entryFormatter;

    public CombinedChartAdapter(CombinedChart chart) {
        super(chart);
    }

    @Override
    public void initChart() {
        chart.setDrawBarShadow(false);
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(26);
        // Only the bar and line layers are listed in the draw order, bars first.
        chart.setDrawOrder(new CombinedChart.DrawOrder[] { CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});

        chart.getLegend().setWordWrapEnabled(true);
        chart.getLegend().setTextColor(SkinHelper.getColor("Z17"));

        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridColor(SkinHelper.getColor("L5"));
        xAxis.setAxisLineColor(SkinHelper.getColor("L5"));
        xAxis.setTextColor(SkinHelper.getColor("Z17"));
        xAxis.setTextSize(8f);
        xAxis.setGranularity(1f);

        // 保证第一个和最后一个的标签不会显示一半
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setVisibleLableLine(2);


        leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setSpaceTop(30);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(SkinHelper.getColor("L5"));
        leftAxis.setAxisLineColor(SkinHelper.getColor("L5"));
        leftAxis.setTextColor(SkinHelper.getColor("Z17"));
        // Both value axes are pinned to start at 0 rather than following the smallest data value.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(8f);

        // The right axis is styled the same as the left, including its 0 minimum and 30 top
        // spacing.
        rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawLabels(true);
        rightAxis.setSpaceTop(30);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridColor(SkinHelper.getColor("L5"));
        rightAxis.setAxisLineColor(SkinHelper.getColor("L5"));
        rightAxis.setTextColor(SkinHelper.getColor("Z17"));
        rightAxis.setAxisMinimum(0f);
        rightAxis.setTextSize(8f);
    }

    @Override
    public void setData2(List<T> data) {
        // Unlike BarChartAdapter, no axis maximum is set here, so the x range is left to the
        // chart; only the label count and the formatter follow the item list.
        super.setData2(data);
        if(!isDataEmpty()){
            final List<T> items = data;
            xAxis.setLabelCount(items.size());
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int index = StringUtils2.toInt(value);
                    // An index outside the list captured by this call, or a null provider, gives
                    // an empty label.
                    if(index >= 0 && index < items.size() && labelProvider != null) {
                        return labelProvider.format(index);
                    }
                    return "";
                }
            });
        }
    }

    @Override
    protected void updateAxes() {
        super.updateAxes();
        // Only axes that are still null are re-fetched; axes cached by initChart are kept.
        if(xAxis == null) {
            xAxis = chart.getXAxis();
        }
        if(leftAxis == null) {
            leftAxis = chart.getAxisLeft();
        }
        if(rightAxis == null) {
            rightAxis = chart.getAxisRight();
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

    /**
     * Unlike the bar and line adapters, this neither installs a value formatter nor limits the
     * visible range, and it calls invalidate to redraw at once.
     */
    public void setCombinedData(CombinedData combinedData) {
        combinedData.setValueTextColor(SkinHelper.getColor("Z24"));
        combinedData.setValueTextSize(12f);
        combinedData.setHighlightEnabled(true);
        chart.setData(combinedData);
        chart.invalidate();
    }
}
