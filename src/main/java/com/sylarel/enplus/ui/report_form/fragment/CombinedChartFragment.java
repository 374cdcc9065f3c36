/*
 * Draws budget reports as a combined chart: three bars per report from M1, M2 and M3 on the left
 * axis, and one line point per report from M4, a percentage, on the right axis fixed at 0 to 100.
 * Report i occupies x positions 3i, 3i+1 and 3i+2, and its line point and name label sit at the
 * middle position 3i+1. The setters only store values and initView reads them, so they must be
 * called before initView; reports must be non-null by then, because the axis setup calls
 * reports.size(). Each entry carries an EntryTag naming its report index and series.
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
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.common.customview.charting.charts.CombinedChart;
import com.sylarel.enplus.ui.common.customview.charting.components.AxisBase;
import com.sylarel.enplus.ui.common.customview.charting.components.XAxis;
import com.sylarel.enplus.ui.common.customview.charting.components.YAxis;
import com.sylarel.enplus.ui.common.customview.charting.data.BarData;
import com.sylarel.enplus.ui.common.customview.charting.data.BarDataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.BarEntry;
import com.sylarel.enplus.ui.common.customview.charting.data.CombinedData;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.data.LineData;
import com.sylarel.enplus.ui.common.customview.charting.data.LineDataSet;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IAxisValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartGestureListener;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.report_form.been.BudgetReportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>预算报表柱状折线混合图</p>
 *
 */
public class CombinedChartFragment extends BaseFragment {
    @BindView(R.id.combined_chart) CombinedChart mChart;
    Unbinder unbinder;

    private List<BudgetReportBean> reports;
    private OnChartGestureListener gestureListener;
    private OnChartValueSelectedListener valueSelectedListener;


    public void setGestureListener(OnChartGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_combined_chart, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        // Bars are drawn first so the line lies on top of them.
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        mChart.getDescription().setEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.setExtraBottomOffset(26f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(SkinHelper.getColor("Z17"));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // A range of -0.5 to 3n-0.5 keeps every bar slot inside the axis. For example, 2 reports
        // give -0.5 to 5.5 with 6 label positions, and granularity 1 keeps labels on whole
        // numbers.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum((reports.size() * 3) - 0.5f);
        xAxis.setGranularity(1);
        xAxis.setLabelCount(reports.size() * 3);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // For example, value 4 gives 4 % 3 == 1 and index 1, so the second report's name
                // is shown, while values 3 and 5 get empty labels. Out-of-range indices also
                // return an empty string.
                int i = StringUtils2.toInt(value);
                // 每组三根柱子，名称显示在中间一根下方
                if (i % 3 == 1) {
                    int index = i / 3;
                    if(index >= 0 && index < reports.size()) {
                        return reports.get(index).getName();
                    }
                }
                return "";
            }
        });


        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisMaximum(100f);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextSize(8f);
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Appends a percent sign to the raw float, so 50 shows as "50.0%".
                return value + "%";
            }
        });
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(SkinHelper.getColor("Z17"));
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTextSize(8f);
        leftAxis.setDrawGridLines(true);

        mChart.setOnChartGestureListener(gestureListener);
        mChart.setOnChartValueSelectedListener(valueSelectedListener);

        // With no reports, the axes are configured but no data is attached.
        if (reports != null && !reports.isEmpty()) {
            CombinedData data = new CombinedData();
            data.setData(createLineData());
            data.setData(createBarData());
            mChart.setData(data);
            mChart.invalidate();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setValueSelectedListener(OnChartValueSelectedListener valueSelectedListener) {
        this.valueSelectedListener = valueSelectedListener;
    }

    public void setReports(List<BudgetReportBean> reports) {
        this.reports = reports;
    }

    private LineData createLineData() {
        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < reports.size(); i++) {
            // M4 may end with a percent sign, which is stripped before parsing, so "45.5%" becomes
            // 45.5. getM4 must not return null here.
            String m4 = reports.get(i).getM4();
            if (m4.endsWith("%")) {
                m4 = m4.substring(0, m4.length() - 1);
            }
            // An x of 3i+1 puts the point above the report's middle bar.
            Entry entry = new Entry(i * 3 + 1, DecimalUtils.toFloat(m4));
            entry.setData(new EntryTag(i, "4"));
            entries.add(entry);
        }

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setColor(Color.rgb(172, 232, 79));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(172, 232, 79));
        set.setCircleRadius(5f);
        set.setFillColor(Color.rgb(172, 232, 79));
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // Line points cannot be highlighted, so value selection is reported only for bars.
        set.setHighlightEnabled(false);
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        d.addDataSet(set);

        d.setValueTextColor(SkinHelper.getColor("Z24"));
        d.setDrawValues(true);
        d.setValueTextSize(10f);

        return d;
    }

    private BarData createBarData() {

        ArrayList<BarEntry> year = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yearUsed = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yearOccupy = new ArrayList<BarEntry>();
        for (int i = 0; i < reports.size(); i++) {
            BudgetReportBean reportBean = reports.get(i);

            // The three series sit at 3i, 3i+1 and 3i+2 and are tagged "1", "2" and "3", so each
            // bar has its own x slot one unit apart.
            BarEntry entry = new BarEntry(i * 3, DecimalUtils.toFloat(reportBean.getM1()));
            entry.setData(new EntryTag(i, "1"));
            year.add(entry);

            BarEntry entry2 = new BarEntry(i * 3 + 1, DecimalUtils.toFloat(reportBean.getM2()));
            entry2.setData(new EntryTag(i, "2"));
            yearUsed.add(entry2);

            BarEntry entry3 = new BarEntry(i * 3 + 2, DecimalUtils.toFloat(reportBean.getM3()));
            entry3.setData(new EntryTag(i, "3"));
            yearOccupy.add(entry3);
        }

        BarDataSet bar1 = new BarDataSet(year, "");
        bar1.setColor(Color.rgb(104, 212, 218));
        bar1.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarDataSet bar2 = new BarDataSet(yearUsed, "");
        bar2.setColor(Color.rgb(81, 180, 242));
        bar2.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarDataSet bar3 = new BarDataSet(yearOccupy, "");
        bar3.setColor(Color.rgb(79, 131, 228));
        bar3.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarData d = new BarData(bar1, bar2, bar3);
        d.setValueTextColor(SkinHelper.getColor("Z24"));
        d.setDrawValues(true);
        d.setValueTextSize(10f);

        return d;
    }

    /**
     * 当前图表是否处于缩放状态
     */
    public boolean isZoomed() {
        // Uses the same 1.2 zoom threshold on either axis as the bar chart's table-mode check.
        return mChart.getScaleX() > 1.2 || mChart.getScaleY() > 1.2;
    }

    /**
     * Attached to every entry so a value-selection listener can map the entry back to a report:
     * types "1" to "3" are the M1 to M3 bars and "4" is the M4 line point.
     */
    public class EntryTag {
        int index; // 所属报表项的下标
        String type; // 代表不同的类型

        public EntryTag(int index, String type) {
            this.index = index;
            this.type = type;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
