/*
 * Draws report totals as a pie chart with no hole and no legend. setChartData keeps only the
 * positive values, adds them up and sorts them largest first. refreshChart then turns that list
 * into slices: the ten largest get their own slice, the rest merge into one "其他" slice, and each
 * slice is drawn at no less than 3% of the total while PieValueFormatter prints its real share.
 * The first draw builds a styled PieData and hands it to PieChartAdapter; later draws only swap
 * the data set's values. Drawing happens in initView once the view is bound, or in setChartData
 * after that.
 */
package com.sylarel.enplus.ui.report_form.fragment;

import android.graphics.drawable.Drawable;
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
import com.sylarel.enplus.ui.common.chart.adapter.PieChartAdapter;
import com.sylarel.enplus.ui.common.customview.charting.charts.PieChart;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.data.PieData;
import com.sylarel.enplus.ui.common.customview.charting.data.PieDataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.PieEntry;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.common.customview.charting.utils.ViewPortHandler;
import com.sylarel.enplus.ui.report_form.been.TotalChartInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class PieChartFragment extends BaseChartFragment {

    @BindView(R.id.pie_chart)
    PieChart mChart;
    Unbinder unbinder;

    /**
     * This listener is attached to the chart only in initView, so it must be set before the view
     * is initialized; setting it later only stores it.
     */
    private OnChartValueSelectedListener chartValueListener;

    private PieChartAdapter chartAdapter;
    private List<TotalChartInfo> chartInfos = new ArrayList<>();
    /**
     * Sum of the positive values kept by the last non-empty update; while it is 0, refreshChart
     * shows a placeholder slice instead of real data.
     */
    private float totalValue = 0F;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pie_chart, container,false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        mChart.getLegend().setEnabled(false);

        chartAdapter = new PieChartAdapter(mChart);
        chartAdapter.setHoleEnabled(false);
        mChart.setOnChartValueSelectedListener(chartValueListener);
        // Draws whatever setChartData stored before the view existed.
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
        updateChartInfos(totalChartInfos);
        // Before the chart holds data, the list is only stored and initView's refreshChart draws
        // it; after onDestroyView mChart is null and nothing is drawn.
        if(mChart != null && mChart.getData() != null){
            refreshChart();
        }
    }

    @Override
    public List<TotalChartInfo> getChartData() {
        // Returns a copy, so a caller changing the list does not alter the slices kept here.
        return new ArrayList<>(chartInfos);
    }

    @Override
    public void setTableData(List<List<TotalChartInfo>> data) {

    }

    @Override
    public boolean isTableMode() {
        return false;
    }

    private void updateChartInfos(List<TotalChartInfo> totalChartInfos) {
        // A null or empty list is ignored, and the previous data and total stay in place.
        if(totalChartInfos != null && !totalChartInfos.isEmpty()){
            chartInfos.clear();
            totalValue = 0F;
            for (TotalChartInfo info : totalChartInfos) {
                float value = DecimalUtils.toFloat(info.getValue());
                // Only values above 0 count, so zero and negative items get no slice and add
                // nothing to the total.
                if(value > 0F) {
                    totalValue += value;
                    chartInfos.add(info);
                }
            }

            // Sorted largest first, so the first ten positions in refreshChart hold the biggest
            // values.
            Collections.sort(chartInfos, new Comparator<TotalChartInfo>() {
                @Override
                public int compare(TotalChartInfo o1, TotalChartInfo o2) {
                    return Float.compare(DecimalUtils.toFloat(o2.getValue()), DecimalUtils.toFloat(o1.getValue()));
                }
            });
        }
    }

    private void refreshChart(){
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // The adapter receives the filtered, sorted list before the slices are built.
        chartAdapter.setData2(chartInfos);

        if(totalValue > 0F) {
            int size = chartInfos.size();
            // -1 means that no item has overflowed yet; the first overflowing item resets it to 0
            // before adding, so a "其他" slice appears only when there are more than ten items.
            float otherSum = -1F;
            int maxItem = Math.min(10, size);

            //分组显示
            List<TotalChartInfo> otherInfos = new LinkedList<TotalChartInfo>();
            for (int i = 0; i < size; i++) {
                TotalChartInfo chartInfo = chartInfos.get(i);

                String name = chartInfo.getName();
                float value = DecimalUtils.toFloat(chartInfo.getValue());
                if (i < maxItem) {                        //前10个高数值的显示
                    MyPieEntry entry;

                    float per = value / totalValue;
                    // A slice under 3% is drawn at 3% of the total so it stays visible, while
                    // setPercent keeps its real share for the label; for example, a total of 200
                    // and a value of 4 give per 0.02, a slice drawn as 6 and a label of "2.00 %".
                    if (per < 0.03F) {
                        entry = new MyPieEntry(totalValue / 100F * 3, name);
                    } else {
                        entry = new MyPieEntry(value, name);
                    }
                    entry.setPercent(per);
                    entry.setData(chartInfo);
                    entries.add(entry);
                } else {                                //剩余的数值放在其他部分
                    otherSum = (otherSum == -1F) ? 0 : otherSum;
                    otherSum += value;

                    otherInfos.add(chartInfo);
                }
            }
            if(otherSum != -1F){
                MyPieEntry entry;
                float per = otherSum / totalValue;
                if (per < 0.03F) {
                    entry = new MyPieEntry(totalValue / 100F * 3, "其他");
                } else {
                    entry = new MyPieEntry(otherSum, "其他");
                }
                entry.setPercent(per);
                // The merged slice carries the list of merged items as its data, while each named
                // slice carries one TotalChartInfo.
                entry.setData(otherInfos);
                entries.add(entry);
            }
        }else {
            // With no positive value the chart shows one full slice; because it is a plain
            // PieEntry, its label comes from its value and reads "100.00 %".
            entries.add(new PieEntry(100F,"无有效数据"));
        }

        // After the first build only the entries are replaced, and the chart is told to recompute
        // and redraw; the styling, formatter and colors set below are kept.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            PieDataSet set1 = (PieDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
            mChart.invalidate();                            //更新数据

        } else {
            PieDataSet set1 = new PieDataSet(entries, "");
            set1.setValueLinePart1OffsetPercentage(80);
            set1.setValueLinePart1Length(0.3f);
            set1.setValueLinePart2Length(.4f);

            set1.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            ArrayList<Integer> list = new ArrayList<>();
            // Colors are taken in order from the shared pie palette.
            for (int i : ColorTemplate.CHART_PIE_COLORS) {
                list.add(i);
            }
            set1.setSliceSpace(2f);                             //间隙
            set1.setColors(list);
            set1.setValueLineColor(SkinHelper.getColor("Z24"));
            set1.setValueTextColor(SkinHelper.getColor("Z24"));

            PieData data = new PieData(set1);
            data.setValueFormatter(new PieValueFormatter());
            data.setValueTextSize(8f);
            data.setValueTextColor(SkinHelper.getColor("Z24"));
            // The built data reaches the chart through the adapter, not through a setData call on
            // mChart.
            chartAdapter.setPieData(data);

            // Clears any highlighted slice before the animated first draw.
            mChart.highlightValues(null);
            mChart.animateY(500);
        }
    }

    /**
     * Formats slice labels as percentages with two decimals and thousands grouping.
     */
    class PieValueFormatter implements IValueFormatter{
        DecimalFormat format = new DecimalFormat("###,###,##0.00");

        public PieValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            String text;
            // A MyPieEntry label uses the stored real share, not the drawn value; the two differ
            // for slices raised to 3%.
            if (entry instanceof MyPieEntry) {
                MyPieEntry pieEntry = (MyPieEntry) entry;
                text = format.format(pieEntry.getPercent() * 100F) + " %";
            }else{
                text = format.format(value) + " %";
            }
            return text;
        }
    }

    /**
     * A pie entry that also carries its real share of the total as a fraction from 0 to 1, set by
     * refreshChart; every constructor only forwards to PieEntry.
     */
    class MyPieEntry extends PieEntry {
        float percent;

        public float getPercent() {
            return percent;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }

        public MyPieEntry(float value) {
            super(value);
        }

        public MyPieEntry(float value, Object data) {
            super(value, data);
        }

        public MyPieEntry(float value, Drawable icon) {
            super(value, icon);
        }

        public MyPieEntry(float value, Drawable icon, Object data) {
            super(value, icon, data);
        }

        public MyPieEntry(float value, String label) {
            super(value, label);
        }

        public MyPieEntry(float value, String label, Object data) {
            super(value, label, data);
        }

        public MyPieEntry(float value, String label, Drawable icon) {
            super(value, label, icon);
        }

        public MyPieEntry(float value, String label, Drawable icon, Object data) {
            super(value, label, icon, data);
        }
    }
}
