/*
 * Shows a list of TotalChartInfo items as a horizontal bar chart with one bar per item.
 * onCreateView inflates the layout and binds mChart, and initView sets up the adapter and
 * listeners and then draws. setChartData stores a new list and redraws only once both the chart
 * and the adapter exist. updateChart turns each item into a bar whose x is its list index. It
 * keeps each item's raw value text for the value labels and lowers the left-axis minimum to the
 * smallest negative value. It then either swaps the values in the existing data set or builds a
 * new one.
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
import com.sylarel.enplus.ui.common.chart.adapter.HorizontalBarChartAdapter;
import com.sylarel.enplus.ui.common.customview.charting.charts.HorizontalBarChart;
import com.sylarel.enplus.ui.common.customview.charting.components.YAxis;
import com.sylarel.enplus.ui.common.customview.charting.data.BarData;
import com.sylarel.enplus.ui.common.customview.charting.data.BarDataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.BarEntry;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.IBarDataSet;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.report_form.been.TotalChartInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HorizontalBarChartFragment extends BaseChartFragment {
    @BindView(R.id.horizontal_bar_chart)
    HorizontalBarChart mChart;
    /**
     * Assigned in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Maps the decimal string of each entry's hashCode to the item's raw value text, so value
     * labels show the original string rather than the parsed float; cleared and refilled on every
     * updateChart.
     */
    private Map<String, String> entryLabels = new HashMap<>();
    private List<TotalChartInfo> chartData;
    private HorizontalBarChartAdapter barHelper;
    /**
     * Lowest value seen, starting at 0 so the axis minimum never rises above zero; for values 5,
     * -3 and 8 it ends at -3, and for all-positive data it stays 0.
     */
    private float minValue = 0f;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_horizontal_bar_chart, container, false);
        // Butter Knife assigns mChart here, so initView can only run after this call.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        mChart.getLegend().setEnabled(false);
        // setChartData tests barHelper for null, so drawing waits until this adapter exists.
        barHelper = new HorizontalBarChartAdapter<>(mChart);
        mChart.setOnChartGestureListener(gestureListener);
        // Selections go through gestureListener's own implementation, so setChartValueListener can
        // swap the outer listener at any time without touching the chart.
        mChart.setOnChartValueSelectedListener(gestureListener.getOnChartValueSelectedImple());
        updateChart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets mChart to null, so later setChartData calls only store the list.
        unbinder.unbind();
    }

    @Override
    public void setChartValueListener(OnChartValueSelectedListener listener) {
        gestureListener.setOnChartValueSelectedListener(listener);
    }

    @Override
    public void setChartData(List<TotalChartInfo> chartData) {
        this.chartData = chartData;
        // Reset so that a new list's minimum is not held down by a lower value from the previous
        // list.
        minValue = 0;
        // Until the chart is bound and initialised, the list is only stored, and initView draws it
        // on the first build.
        if(mChart != null && barHelper != null){
            updateChart();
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
        // A zoom beyond 1.2 on either axis counts as table mode, and an unzoomed chart has scale
        // 1.
        return mChart.getScaleX() > 1.2 || mChart.getScaleY() > 1.2;
    }

    private void updateChart(){
        // Entries are recreated with new hash codes, so the keys from the previous draw would
        // never match again.
        entryLabels.clear();
        // The adapter receives the list first because isDataEmpty answers from what it holds.
        barHelper.setData2(chartData);
        ArrayList<BarEntry> entrys = new ArrayList<>();
        if(!barHelper.isDataEmpty()){
            for ( int i = 0; i < chartData.size(); i++ ){
                TotalChartInfo info = chartData.get(i);
                // x is the list index, which getAxisLabel later maps back to the item's name.
                BarEntry entry = new BarEntry(i, DecimalUtils.toFloat(info.getValue()));
                entryLabels.put(entry.hashCode() + "", info.getValue());
                entry.setData(info);
                entrys.add(entry);
                if(DecimalUtils.toFloat(info.getValue()) < minValue){
                    minValue = DecimalUtils.toFloat(info.getValue());
                }
                mChart.invalidate();
            }
            if(barHelper.getLeftAxis() != null){
                barHelper.getLeftAxis().setAxisMinimum(minValue);
            }
            // Asks for one axis label per mapped item without forcing the count.
            barHelper.getXAxis2().setLabelCount(entryLabels.size(), false);
            // Reuse path: replace the values of the first data set, then notify both the data and
            // the chart so they recompute their bounds before the next draw.
            if(mChart.getData() != null && mChart.getData().getDataSetCount() > 0){
                BarDataSet set = (BarDataSet) mChart.getData().getDataSetByIndex(0);
                set.setValues(entrys);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                BarDataSet set = new BarDataSet(entrys, "");
                set.setColor(ColorTemplate.CHART_BAR_COLOR);
                set.setDrawValues(true);
                set.setAxisDependency(YAxis.AxisDependency.RIGHT);
                List<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set);
                BarData data = new BarData(dataSets);
                barHelper.setBarData(data);
                // Installed only when the data set is first built; it reads the chartData field
                // and entryLabels at draw time, so later lists are labelled without reinstalling
                // it.
                barHelper.setLabelProvider(new ChartLabelFormatter2() {
                    @Override
                    public String getAxisLabel(int index) {
                        return chartData.get(index).getName();
                    }

                    @Override
                    public String getValueLabel(float value, Entry entry) {
                        String valuestr = entryLabels.get(entry.hashCode() + "");
                        // Entries with no mapping show an empty label instead of "null".
                        return valuestr == null ? "" : valuestr;
                    }
                });
            }
        } else if(mChart.getData() != null){
            // An empty list clears a chart that still holds old bars; a chart that never had data
            // is left untouched.
            mChart.setData(null);
        }
    }
}
