/*
 * Holds the total row count reported for the whole report and one page of rows as maps.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.util.List;
import java.util.Map;

/**
 * 汇总报表的列表数据：总行数与各行数据
 */
public class ReportBean {

    private int totalRows;
    private List<Map<String, Object>> reportDataSourceBeanList;

    public int getTotalRows() {
        return totalRows;
    }

    public List<Map<String, Object>> getReportDataSourceBeanList() {
        return reportDataSourceBeanList;
    }

    /**
     * True for both a null list and an empty list. totalRows is not consulted, so a page can be
     * empty while totalRows is above zero.
     */
    public boolean isEmpty() {
        return reportDataSourceBeanList == null || reportDataSourceBeanList.size() == 0;
    }
}
