/*
 * Wraps the list of column field configurations, and getFields returns null if the list was never
 * set.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.util.List;

/**
 * 人员考勤明细表的表头字段
 */
public class QueryAttPersonDetailTitleBean {

    private List<ReportFilterItemBean> fields;

    public List<ReportFilterItemBean> getFields() {
        return fields;
    }
}
