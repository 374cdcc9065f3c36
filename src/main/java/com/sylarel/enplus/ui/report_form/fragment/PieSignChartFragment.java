/*
 * Draws a simpler pie chart of report totals, with a hole, a legend and touch rotation.
 * setChartData copies every item, sorts the items largest first and records whether the largest is
 * 0. refreshChart then gives the largest items their own slices and sums the rest into "其他". When
 * all values are zero, each named slice gets equal weight and its label reads "0.00%"; otherwise
 * PercentFormatter supplies the labels. The first draw, or a switch between those two label modes,
 * builds a new PieData on mChart; any other draw only replaces the entries.
 */
package com.sylarel.enplus.ui.report_form.fragment;

import android.graphics.Color;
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
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.ui.common.customview.charting.charts.PieChart;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.data.PieData;
import com.sylarel.enplus.ui.common.customview.charting.data.PieDataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.PieEntry;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.formatter.PercentFormatter;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.common.customview.charting.utils.ViewPortHandler;
import com.sylarel.enplus.ui.report_form.been.TotalChartInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 比较简略的饼状图，只显示数据比率
 */
public class PieSignChartFragment extends BaseChartFragment {
    Unbinder unbinder;
    @BindView(R.id.pie_chart)
    PieChart mChart;

    private OnChartValueSelectedListener chartValueListener;
    /**
     * At most this many of the largest items get their own slice, and the rest merge into "其他". It
     * is 4 while the data has no positive value.
     */
    private int maxSliceCount = 6;

    private List<TotalChartInfo> chartInfos = new ArrayList<>();
    /**
     * True when the largest value in the last non-empty update is 0; it selects equal-weight
     * slices and the fixed "0.00%" label.
     */
    private boolean allZero = false;
    /**
     * Read only when PieData is built, so it must be set before the first draw to take effect.
     */
    private boolean showPercent = false;
    /**
     * Applied to the chart only in initView; calling setSelectEnabled after that does not change
     * tap behavior.
     */
    private boolean selectEnabled = true;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pie_chart, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public boolean isShowPercent() {
        return showPercent;
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
    }

    /**
     * 点击扇区是否可选中高亮，默认可选中
     */
    public void setSelectEnabled(boolean selectEnabled) {
        this.selectEnabled = selectEnabled;
    }

    @Override
    public void initView() {
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setUsePercentValues(false);//百分比
        mChart.setDrawCenterText(false);//画中间文字

        mChart.setHoleColor(Color.TRANSPARENT);                         //圆心颜色

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        // This call overrides the earlier setDrawCenterText(false), so center text drawing ends up
        // enabled.
        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(selectEnabled);

        mChart.getLegend().setEnabled(true);
        mChart.getLegend().setTextColor(SkinHelper.getColor("Z24"));

        // The listener is attached only here, so setChartValueListener must run before initView.
        mChart.setOnChartValueSelectedListener(chartValueListener);
        refreshChart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setChartValueListener(OnChartValueSelectedListener listener) {
        this.chartValueListener = listener;
    }

    @Override
    public void setChartData(List<TotalChartInfo> totalChartInfos) {
        // The chart is redrawn only while bound; otherwise initView draws it later.
        updateChartInfos(totalChartInfos);
        if(mChart != null){
            refreshChart();
        }
    }

    @Override
    public List<TotalChartInfo> getChartData() {
        // Returns the live list, so changes the caller makes show up in the next refresh.
        return chartInfos;
    }

    @Override
    public void setTableData(List<List<TotalChartInfo>> data) {

    }

    @Override
    public boolean isTableMode() {
        return false;
    }

    private void updateChartInfos(List<TotalChartInfo> totalChartInfos) {
        // The list is cleared first, so a null or empty input leaves nothing to draw and
        // refreshChart leaves the chart as it was; allZero and maxSliceCount keep their previous
        // values.
        chartInfos.clear();
        if (totalChartInfos != null && !totalChartInfos.isEmpty()) {
            chartInfos.addAll(totalChartInfos);

            Collections.sort(chartInfos, new Comparator<TotalChartInfo>() {
                @Override
                public int compare(TotalChartInfo o1, TotalChartInfo o2) {
                    return Float.compare(DecimalUtils.toFloat(o2.getValue()), DecimalUtils.toFloat(o1.getValue()));
                }
            });

            // After the descending sort only the first item needs checking, because if the largest
            // value is 0 then no value is above 0; four slices are kept in that case instead of
            // six.
            if(DecimalUtils.toFloat(chartInfos.get(0).getValue()) == 0){        //所有值为0
                allZero = true;
                maxSliceCount = 4;
            } else {
                allZero = false;
                maxSliceCount = 6;
            };
        }
    }

    private void refreshChart() {
        if(chartInfos != null && !chartInfos.isEmpty()) {

            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

            int size = chartInfos.size();
            float otherSum = -1F;
            // For example, nine items with maxSliceCount 6 give six named slices and one "其他"
            // slice holding the sum of the last three.
            int maxItem = Math.min(maxSliceCount, size);

            for (int i = 0; i < size; i++) {
                TotalChartInfo chartInfo = chartInfos.get(i);

                if (i < maxItem) {                        //数值最高的几项单独显示
                    PieEntry entry;
                    // Each named slice gets weight 1, so the pie splits evenly when no value is
                    // above 0.
                    if(allZero){
                        entry = new PieEntry(1, chartInfo.getName());
                    }else {
                        entry = new PieEntry(DecimalUtils.toFloat(chartInfo.getValue()), chartInfo.getName());
                    }
                    entry.setData(chartInfo);
                    entries.add(entry);
                } else {                                //剩余的数值放在其他部分
                    // -1 means that no item has overflowed yet; the first overflowing item resets
                    // it to 0 before adding.
                    otherSum = (otherSum == -1F) ? 0 : otherSum;
                    otherSum += DecimalUtils.toFloat(chartInfo.getValue());
                }
            }
            if(otherSum != -1F){
                // Unlike the named slices, this slice has no data object set.
                PieEntry entry = new PieEntry(otherSum, "其他");
                entries.add(entry);
            }

            // Only the values change here while allZero still matches the drawn formatter; else the
            // data is built again. The formatter chosen from showPercent on the first draw stays.
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0
                    && (mChart.getData().getDataSetByIndex(0).getValueFormatter() instanceof PercentFormatter) != allZero) {
                PieDataSet set1 = (PieDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setValues(entries);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
                mChart.invalidate();                            //更新数据

            } else {
                PieDataSet set1 = new PieDataSet(entries, "");
                set1.setValueLinePart1OffsetPercentage(80);
                set1.setValueLinePart1Length(0.2f);
                set1.setValueLinePart2Length(.4f);

                set1.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                ArrayList<Integer> list = new ArrayList<>();
                for (int i : ColorTemplate.CHART_PIE_COLORS) {
                    list.add(i);
                }
                set1.setColors(list);

                PieData data = new PieData(set1);
                if(allZero) {
                    data.setValueFormatter(new IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                            return "0.00%";
                        }
                    });
                }else {
                    // PercentFormatter receives showPercent as it stands at build time.
                    data.setValueFormatter(new PercentFormatter(showPercent));
                }
                data.setValueTextSize(10f);
                data.setValueTextColor(SkinHelper.getColor("Z24"));
                mChart.highlightValues(null);
                // The data is set directly on mChart after the highlight is cleared, and the chart
                // is then animated.
                mChart.setData(data);
                mChart.animateY(500);
            }
        }
    }
}
