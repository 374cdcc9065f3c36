/*
 * Draws several series of TotalChartInfo as lines on one chart. The series arrive only through
 * setTableData, while setChartData is ignored and getChartData returns null. initView styles the
 * chart and axes, installs an x-axis formatter that takes names from the first series, and draws.
 * updateChart builds a new LineData on every call, with each point placed at its index within its
 * series. It then either limits the visible window to six x units or resets the zoom.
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
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.charting.charts.LineChart;
import com.sylarel.enplus.ui.common.customview.charting.components.AxisBase;
import com.sylarel.enplus.ui.common.customview.charting.components.XAxis;
import com.sylarel.enplus.ui.common.customview.charting.components.YAxis;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.data.LineData;
import com.sylarel.enplus.ui.common.customview.charting.data.LineDataSet;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IAxisValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.ILineDataSet;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.report_form.been.TotalChartInfo;

import java.util.ArrayList;
import java.util.List;

public class MuchLineChartFragment extends BaseChartFragment {
    @BindView(R.id.line_chart)
    LineChart mChart;
    Unbinder unbinder;

    /**
     * One inner list per line, where the first inner list also supplies the x-axis names; it must
     * be set before initView, because updateChart iterates over it directly.
     */
    private List<List<TotalChartInfo>> seriesList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_line_chart, container, false);
        unbinder = ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void initView() {
        mChart.setLogEnabled(true);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setScaleXEnabled(true);
        // Only horizontal scaling is enabled, so the pinch zoom stretches the x axis alone.
        mChart.setScaleYEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.getDescription().setEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.setExtraBottomOffset(26f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(SkinHelper.getColor("L5"));
        xAxis.setAxisLineColor(SkinHelper.getColor("L5"));
        xAxis.setTextColor(SkinHelper.getColor("Z17")); //x轴文字颜色
        xAxis.setTextSize(8f); //设置x轴文字大小
        // A granularity of 1 with up to 24 labels gives at most one label per whole index.
        xAxis.setGranularity(1f);//设置间隔
        xAxis.setLabelCount(24);//x轴个数
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Turns the axis value into an index into the first series; for example, 2.0 gives
                // the name of the third item. Negative or out-of-range indexes, or an empty series
                // list, give an empty label.
                int index = StringUtils2.toInt(value);
                if(index < 0 || seriesList.isEmpty() || index >= seriesList.get(0).size()){
                    return "";
                }
                return seriesList.get(0).get(index).getName();
            }
        });

        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setEnabled(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawLabels(true);
        yAxis.setDrawGridLines(false);
        yAxis.setGridColor(SkinHelper.getColor("L5"));
        yAxis.setAxisLineColor(SkinHelper.getColor("L5"));
        yAxis.setTextColor(SkinHelper.getColor("Z17")); //y轴文字颜色
        yAxis.setTextSize(8f); //设置y轴文字大小
        // The y axis always starts at 0, whatever the values are.
        yAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        // The right axis is hidden, so only the left axis shows value labels.
        rightAxis.setEnabled(false);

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

    }

    @Override
    public List<TotalChartInfo> getChartData() {
        return null;
    }

    @Override
    public void setTableData(List<List<TotalChartInfo>> seriesList) {
        this.seriesList = seriesList;
        // Redraws only when the chart already holds data; otherwise the series wait for initView.
        if(mChart != null && mChart.getData() != null){
            updateChart();
        }
    }

    @Override
    public boolean isTableMode() {
        return mChart.getScaleX() > 1.2 || mChart.getScaleY() > 1.2;
    }

    private void updateChart(){
        // The data is rebuilt from scratch each time and replaced through setChartData, not
        // changed in place.
        List<ILineDataSet> lineDataSets = new ArrayList<>();
        for(List<TotalChartInfo> values : seriesList){
            //set data
            List<Entry> entries = new ArrayList<>();
            for ( int i = 0; i < values.size(); i++ ){
                TotalChartInfo info = values.get(i);
                // Points use their index within their own series, so series line up by position,
                // not by name.
                Entry entry = new Entry(i, DecimalUtils.toFloat(info.getValue()));
                entry.setData(info);
                entries.add(entry);
            }

            LineDataSet set = new LineDataSet(entries, "");
            set.setLineWidth(2.5f);
            set.setCircleRadius(4.5f);
            // Every series gets the same color.
            set.setCircleColor(ColorTemplate.CHART_LINE_COLOR);
            set.setColor(ColorTemplate.CHART_LINE_COLOR);
            lineDataSets.add(set);
        }

        LineData data = new LineData(lineDataSets);
        data.setDrawValues(true);
        data.setValueTextColor(SkinHelper.getColor("Z24"));//初始值颜色
        data.setValueTextSize(12f);//初始值字号
        data.setHighlightEnabled(true);
        mChart.setData(data);
        mChart.animateY(500);
        // With more than six entries, only six x units show at once and the rest are reached by
        // dragging; with six or fewer, fitScreen resets any zoom so all points fit.
        if(data.getEntryCount() > 6){
            mChart.setVisibleXRangeMaximum(6);
        } else {
            mChart.fitScreen();
        }
    }
}
