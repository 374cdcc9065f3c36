/*
 * Shows a list of TotalChartInfo items as one smoothed line, with one point per item at its list
 * index. configure decides whether the list is sorted and which color is used, and initView
 * creates the adapter and draws. setChartData stores a new list and redraws only if the chart
 * already holds data. When sorting is on, updateChart sorts the list in place and computeAxisRange
 * rounds the value range to multiples of ten. Otherwise the axis minimum is lowered to the
 * smallest negative value. Value labels show each item's raw value text, looked up by the entry's
 * hash code.
 */
package com.sylarel.enplus.ui.report_form.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.common.chart.adapter.ChartLabelFormatter2;
import com.sylarel.enplus.ui.common.chart.adapter.LineChartAdapter;
import com.sylarel.enplus.ui.common.customview.charting.charts.LineChart;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.data.LineData;
import com.sylarel.enplus.ui.common.customview.charting.data.LineDataSet;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.report_form.been.TotalChartInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineChartFragment extends BaseChartFragment {
    @BindView(R.id.line_chart)
    LineChart mChart;
    Unbinder unbinder;

    private Map<String, String> entryLabels = new HashMap<>();
    private List<TotalChartInfo> chartData;
    private LineChartAdapter lineHelper;
    /**
     * When true, the caller's list is reordered in place and the axis minimum comes from rounding
     * instead of the raw lowest value.
     */
    private boolean sortEnabled = false;
    private float axisMin = 0f;
    private float axisMax = 0f;
    /**
     * 0 means no color was configured, and the ColorTemplate line color is used.
     */
    private int lineColor;

    /**
     * sortEnabled is read on every updateChart, but lineColor only takes effect when the data set
     * is first built.
     */
    public void configure(boolean sortEnabled, int lineColor){
        this.sortEnabled = sortEnabled;
        this.lineColor = lineColor;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_chart, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        mChart.getLegend().setEnabled(false);
        lineHelper = new LineChartAdapter<>(mChart);
        mChart.setOnChartGestureListener(gestureListener);
        mChart.setOnChartValueSelectedListener(gestureListener.getOnChartValueSelectedImple());
        updateChart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setChartValueListener(OnChartValueSelectedListener listener) {
        gestureListener.setOnChartValueSelectedListener(listener);
    }

    @Override
    public void setChartData(List<TotalChartInfo> chartData) {
        this.chartData = chartData;
        axisMin = 0;
        // Redraws only when the chart already holds data; before that, the stored list is drawn by
        // initView.
        if(mChart != null && mChart.getData() != null){
            updateChart();
        }
    }

    /**
     * Works on a copy, so chartData keeps its order. A bubble sort orders the copy ascending by
     * parsed value, leaving the minimum at index 0 and the maximum at the end. It is called only
     * after the adapter reports non-empty data, since get(0) needs at least one item.
     */
    private void computeAxisRange(List<TotalChartInfo> chartData){
        List<TotalChartInfo> values = new ArrayList<>();
        values.addAll(chartData);
        //冒泡排序
        for(int i = 0; i < values.size(); i++){
            for(int j = 1; j < values.size() - i; j++){
                TotalChartInfo first = values.get(j-1);
                TotalChartInfo second = values.get(j);
                if(DecimalUtils.toFloat(first.getValue()) > DecimalUtils.toFloat(second.getValue())){
                    values.set(j-1, second);
                    values.set(j,first);
                }
            }
        }
        //最小值向下、最大值向上取整到10的倍数
        float min = DecimalUtils.toFloat(values.get(0).getValue());
        // min/10 <= 0 holds for any min at or below zero, so the axis starts at 0; min 37 gives
        // 30.
        if(min/10 <= 0){
            axisMin = 0;
        } else {
            axisMin = ((int)(min/10))*10;
        }
        float max = DecimalUtils.toFloat(values.get(values.size() - 1).getValue());
        // max 37 gives 40 and max 40 stays 40, while a max at or below zero gives 10.
        if(max/10 <= 0){
            axisMax = 10;
        } else if((max%10)>0) {
            axisMax = ((int)(max/10))*10+10;
        } else {
            axisMax = ((int)(max/10))*10;
        }

    }

    @Override
    public List<TotalChartInfo> getChartData() {
        return chartData;
    }

    @Override
    public void setTableData(List<List<TotalChartInfo>> seriesList) {

    }

    @Override
    public boolean isTableMode() {
        return mChart.getScaleX() > 1.2 || mChart.getScaleY() > 1.2;
    }

    private void updateChart(){
        entryLabels.clear();
        if(sortEnabled){
            // Sorts the field in place, so the list the caller passed in is reordered;
            // TotalChartInfo must be Comparable.
            Collections.sort(chartData);
        }
        lineHelper.setData2(chartData);
        if(!lineHelper.isDataEmpty()){
            if(sortEnabled){
                // Only in sorted mode does axisMin come from rounding; otherwise the loop below
                // lowers it from 0.
                computeAxisRange(chartData);
            }
            //set data
            List<Entry> entries = new ArrayList<>();
            for ( int i = 0; i < chartData.size(); i++ ){
                TotalChartInfo info = chartData.get(i);
                Entry entry = new Entry(i, DecimalUtils.toFloat(info.getValue()));
                // The raw value text is keyed by the entry's hash so getValueLabel can show it
                // unchanged.
                entryLabels.put(entry.hashCode() + "", info.getValue());
                entry.setData(info);
                entries.add(entry);
                if(!sortEnabled){
                    if(DecimalUtils.toFloat(info.getValue()) < axisMin){
                        axisMin = DecimalUtils.toFloat(info.getValue());
                    }
                }
            }
            if(lineHelper.getLeftAxis() != null){
                lineHelper.getLeftAxis().setAxisMinimum(axisMin);
            }
            // Reuse path: only the values and the bezier settings are applied again, while width,
            // radius and color stay as first built.
            if(mChart.getData() != null && mChart.getData().getDataSetCount() > 0 ){
                LineDataSet set = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                set.setValues(entries);
                set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                set.setCubicIntensity(0.1f);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
                mChart.invalidate();
            } else {
                LineDataSet set = new LineDataSet(entries,"");
                set.setLineWidth(2.5f);
                set.setCircleRadius(4.5f);
                set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                set.setCubicIntensity(0.1f);
                // A lineColor of 0 means configure was not given a color, so both the line and the
                // circles use the default.
                if(lineColor == 0){
                    set.setCircleColor(ColorTemplate.CHART_LINE_COLOR);
                    set.setColor(ColorTemplate.CHART_LINE_COLOR);
                } else {
                    set.setCircleColor(lineColor);
                    set.setColor(lineColor);
                }
                LineData data = new LineData(set);
                data.setDrawValues(true);
                lineHelper.setLineData(data, sortEnabled);
                // The provider reads the chartData field at draw time, so after a sort the axis
                // names follow the new order.
                lineHelper.setLabelProvider(new ChartLabelFormatter2() {
                    @Override
                    public String getAxisLabel(int index) {
                        return chartData.get(index).getName();
                    }

                    @Override
                    public String getValueLabel(float value, Entry entry) {
                        String valuestr = entryLabels.get(entry.hashCode() + "");
                        return valuestr == null ? "" : valuestr;
                    }
                });
            }
        }
    }
}
