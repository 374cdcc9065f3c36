/*
 * Shows a list of TotalChartInfo as a single-dataset bar chart, with one bar per item at x equal
 * to its list index. initView creates the BarChartAdapter helper, wires the inherited
 * gestureListener and draws once. Later calls to setChartData store the list and redraw only when
 * the chart already holds data. updateChart builds the entries, tracks the lowest value for the
 * left axis minimum, and either swaps values into the existing dataset or builds new BarData with
 * a label provider. Bar value labels come from labelMap, which maps each entry back to its item's
 * raw value text.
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
import com.sylarel.enplus.ui.common.chart.adapter.BarChartAdapter;
import com.sylarel.enplus.ui.common.chart.adapter.ChartLabelFormatter2;
import com.sylarel.enplus.ui.common.customview.charting.charts.BarChart;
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

/**
 * 柱状图
 */
public class BarChartFragment extends BaseChartFragment {
    @BindView(R.id.bar_chart)
    BarChart mChart;
    BarChartAdapter helper;
    Unbinder unbinder;

    private List<TotalChartInfo> infos;

    /**
     * Keyed by entry.hashCode() as a string and holding the unparsed value text for each bar. It
     * is cleared and refilled on every updateChart.
     */
    private Map<String, String> labelMap = new HashMap<>();

    /**
     * Taken from the first item's isUsePercentShow on each update and passed to helper.setBarData.
     */
    private boolean usePercent = false;

    /**
     * Lowest bar value seen, never above 0. For example, values 5, -3 and 8 give -3, and
     * all-positive values leave it at 0.
     */
    private float minValue = 0f;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bar_chart, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        mChart.getLegend().setEnabled(false);

        helper = new BarChartAdapter<>(mChart);
        /* 整个View的触屏事件监听 */
        mChart.setOnChartGestureListener(gestureListener);
        mChart.setOnChartValueSelectedListener(gestureListener.getOnChartValueSelectedImple());

        updateChart();
    }

    public boolean getUsePercent() {
        return usePercent;
    }

    public void setUsePercent(boolean usePercent) {
        this.usePercent = usePercent;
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
        this.infos = chartData;
        // Reset before redrawing, so a negative minimum from earlier data doesn't carry over.
        // updateChart alone never raises it.
        minValue=0f;
        // If the chart is not bound yet or has no data, the list is only stored. initView's
        // updateChart draws it later.
        if (mChart != null && mChart.getData() != null) {
            updateChart();
        }
    }

    @Override
    public List<TotalChartInfo> getChartData() {
        return infos;
    }

    @Override
    public void setTableData(List<List<TotalChartInfo>> data) {
    }

    @Override
    public boolean isTableMode() {
        // Counts as table mode once the chart is zoomed beyond 1.2 times on either axis.
        return mChart.getScaleX() > 1.2 || mChart.getScaleY() > 1.2;
    }

    private void updateChart() {
        labelMap.clear();
        // setData2 must run first, because isDataEmpty below reports on the data handed to the
        // helper here. The loop runs only when that is false, and it then reads the first item.
        helper.setData2(infos);

        ArrayList<BarEntry> values = new ArrayList<>();
        if (!helper.isDataEmpty()) {
            setUsePercent(infos.get(0).isUsePercentShow());
            for (int i = 0; i < infos.size(); i++) {
                TotalChartInfo info = infos.get(i);
                BarEntry entry = new BarEntry(i, DecimalUtils.toFloat(info.getValue()));
                // The hash-code key lets the label provider find the raw value text of the entry
                // it is asked to label.
                labelMap.put(entry.hashCode() + "", info.getValue());
                entry.setData(info);
                values.add(entry);

                float barValue = DecimalUtils.toFloat(info.getValue());
                if (barValue < minValue) {
                    minValue = barValue;
                }
            }
        }

        // A negative minimum draws value labels inside the bars instead of above them. The axis
        // then starts at minValue, for example -3 or 0.
        if(helper.getLeftAxis() != null){
            if(minValue < 0f){
                mChart.setDrawValueAboveBar(false);
            }else{
                mChart.setDrawValueAboveBar(true);
            }
            helper.getLeftAxis().setAxisMinimum(minValue);
        }



        // Reusing the first dataset keeps its colour and settings and replaces only the values.
        // The data and the chart are both notified so their ranges are recomputed before the
        // redraw.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            helper.setBarData(mChart.getData(), getUsePercent());
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
            mChart.invalidate();
        } else {
            BarDataSet set1 = new BarDataSet(values, "");
            set1.setColor(ColorTemplate.CHART_BAR_COLOR);
            set1.setDrawValues(false);


            List<IBarDataSet> barData = new ArrayList<>();
            barData.add(set1);

            BarData data = new BarData(barData);
            helper.setBarData(data, getUsePercent());
            // getXLabel indexes infos directly, so each x value must equal the item's list index.
            // getLabel falls back to an empty string when an entry has no map key.
            helper.setLabelProvider(new ChartLabelFormatter2() {
                @Override
                public String getXLabel(final int index) {
                    return infos.get(index).getName();
                }

                @Override
                public String getLabel(final float val, final Entry e) {
                    String s = labelMap.get(e.hashCode() + "");
                    if (s == null) {
                        s = "";
                    }
                    return s;
                }
            });
        }
    }
}
