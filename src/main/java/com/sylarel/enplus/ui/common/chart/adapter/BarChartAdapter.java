/*
 * Configures a BarChart for vertical bars and then feeds it data in two separate steps. The base
 * constructor calls initChart, which styles the chart and caches its x axis and left axis.
 * setData2 sizes the x axis to the item list and installs an axis formatter that turns each bar
 * index into a label through labelProvider. setBarData attaches the BarData with a value formatter
 * that defers to entryFormatter. Both formatters read the provider fields only when the chart
 * draws, so setLabelProvider may be called before or after the data methods.
 */
package com.sylarel.enplus.ui.common.chart.adapter;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.charting.charts.BarChart;
import com.sylarel.enplus.ui.common.customview.charting.components.AxisBase;
import com.sylarel.enplus.ui.common.customview.charting.components.XAxis;
import com.sylarel.enplus.ui.common.customview.charting.data.BarData;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IAxisValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.formatter.PercentFormatter;
import com.sylarel.enplus.ui.common.customview.charting.utils.ViewPortHandler;

import java.util.List;

/**
 *description: 柱状图适配
 */
public class BarChartAdapter<T> extends ChartAdapter<T, BarChart> {

    // 更加详细的标签提供者
    private ChartLabelFormatter2 entryFormatter;

    public BarChartAdapter(BarChart chart) {
        super(chart);
    }

    /**
     * Runs from the ChartAdapter constructor, before this class's own field initializers and
     * constructor body, so it may only rely on chart and the inherited axis fields.
     */
    @Override
    public void initChart() {
        chart.setDrawBarShadow(false);
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(26);
        chart.setFitBars(true);
        chart.getAxisRight().setEnabled(false);
        chart.setDrawValueAboveBar(true);
        chart.getLegend().setTextColor(SkinHelper.getColor("Z17"));

        // 轴设置
        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridColor(SkinHelper.getColor("L5"));
        xAxis.setAxisLineColor(SkinHelper.getColor("L5"));
        xAxis.setTextColor(SkinHelper.getColor("Z17"));
        xAxis.setTextSize(8f);
        xAxis.setGranularity(1f);
        // The axis starts half a slot before bar 0 and ends at items.size(), which setData2 sets;
        // for example, 4 items span -0.5 to 4, so bars 0 to 3 each get a full slot.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setVisibleLableLine(3);




        leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setSpaceTop(30);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(SkinHelper.getColor("L5"));
        leftAxis.setAxisLineColor(SkinHelper.getColor("L5"));
        leftAxis.setTextColor(SkinHelper.getColor("Z17"));

        leftAxis.setTextSize(8f);
    }


    @Override
    public void setData2(List<T> data) {
        // super stores the list and runs updateAxes, which re-fetches any axis still null, so
        // xAxis is usable below.
        super.setData2(data);
        if(!isDataEmpty()){
            final List<T> items = data;
            xAxis.setAxisMaximum(items.size());
            // Asks for one label per item, so 5 items request 5 labels at positions 0 to 4.
            xAxis.setLabelCount(items.size());
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int index = StringUtils2.toInt(value);
                    // The formatter keeps a reference to the list passed in, so the bound check
                    // uses that list's size at draw time. A position that maps outside 0..size-1,
                    // or a null provider, yields an empty label.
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
        // Only a ChartLabelFormatter2 also supplies per-value text; a plain ChartLabelFormatter
        // labels only the x axis, and bar values render as empty strings while entryFormatter is
        // null.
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
     * @param ifPercent
     */
    public void setBarData(BarData barData, boolean ifPercent) {
        // barData is styled before it is handed to the chart, so a null argument fails on this
        // first call.
        barData.setValueTextColor(SkinHelper.getColor("Z24"));
        barData.setValueTextSize(10f);

        if(ifPercent) {
            barData.setValueFormatter(new PercentFormatter(false));
        } else {
            barData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // entryFormatter is read on every draw, not captured when this formatter is
                    // created.
                    return entryFormatter == null ? "" : entryFormatter.format(value, entry);
                }
            });
        }
        chart.setData(barData);
        // The entry count drives the view. Exactly 6 entries still take the fitScreen branch,
        // while 10 entries cap the window at 6 x units and leave 4 to be reached by dragging.
        int numTemp = barData.getEntryCount();
        if(numTemp > 6){//超过6个，显示六个 可以滑动
            chart.setVisibleXRangeMaximum(6f);
        } else {
            chart.fitScreen();
        }
    }

}
