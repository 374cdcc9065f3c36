/*
 * Configures a PieChart as a rotatable ring with percent values and slice labels, then accepts
 * PieData as given. It uses neither the item list nor the label provider from ChartAdapter. Hole
 * drawing can be toggled afterwards with setHoleEnabled, which reapplies the radius used at setup.
 */
package com.sylarel.enplus.ui.common.chart.adapter;

import android.graphics.Color;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.charting.charts.PieChart;
import com.sylarel.enplus.ui.common.customview.charting.data.PieData;

/**
 *description: 饼状图适配
 */
public class PieChartAdapter<T> extends ChartAdapter<T, PieChart> {

    /**
     * Kept as a field so initChart and setHoleEnabled apply the same size to both the hole and the
     * transparent circle.
     */
    private final float holeRadius = 58;

    public PieChartAdapter(PieChart chart) {
        super(chart);
    }


    @Override
    public void initChart() {


        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(20, 0, 20, 0);

        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setUsePercentValues(true);

        chart.setDrawCenterText(false);
        chart.setHoleColor(Color.TRANSPARENT);
        chart.setHoleRadius(holeRadius);
        chart.setTransparentCircleRadius(holeRadius);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        // With the legend off, the entry labels drawn on the slices are the only names shown for
        // them.
        chart.getLegend().setEnabled(false);


        chart.setDrawEntryLabels(true);
        chart.setEntryLabelColor(SkinHelper.getColor("Z24"));
        chart.setEntryLabelTextSize(8f);

    }

    /**
     * 设置饼状图数据
     *
     * @param pieData
     */
    public void setPieData(PieData pieData) {
        // Only assigns the data; no formatter or redraw call is made here, unlike
        // CombinedChartAdapter.setCombinedData.
        chart.setData(pieData);
    }

    public void setHoleEnabled(boolean enabled){
        if(enabled){
            // Passing true turns hole drawing on and restores the hole radius to 58. Passing false
            // turns hole drawing off.
            chart.setDrawHoleEnabled(true);
            chart.setHoleRadius(holeRadius);
        } else {
            chart.setDrawHoleEnabled(false);
        }

    }
}
