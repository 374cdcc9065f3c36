package com.sylarel.enplus.ui.report_form.been;

/**
 * 汇总报表的分组字段，与筛选字段同样的字段配置
 */
public class TotalGroupBean extends ReportFilterItemBean {
}
