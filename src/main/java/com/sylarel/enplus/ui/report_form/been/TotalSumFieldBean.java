package com.sylarel.enplus.ui.report_form.been;

/**
 * 汇总报表的统计字段（值字段），与筛选字段同样的字段配置
 */
public class TotalSumFieldBean extends ReportFilterItemBean {
}
