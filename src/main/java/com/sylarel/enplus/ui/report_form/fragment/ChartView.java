/*
 * Operations a report screen performs on a chart fragment: give it a selection listener, push and
 * read back TotalChartInfo lists, pass table rows, and ask whether it shows a table.
 */
package com.sylarel.enplus.ui.report_form.fragment;

import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.report_form.been.TotalChartInfo;

import java.util.List;

/**
 * 图表的基本操作
 */
public interface ChartView {

    void setChartValueListener(OnChartValueSelectedListener listener);

    void setChartData(List<TotalChartInfo> totalChartInfos);

    List<TotalChartInfo> getChartData();

    void setTableData(List<List<TotalChartInfo>> data);

    boolean isTableMode();
}
