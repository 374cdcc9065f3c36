package com.sylarel.enplus.ui.report_form.been;

/**
 * 固定报表/自定义报表
 */
public enum ReportType {

    /**
     * Produced from server codes by ReportTypeItemBean.getReportTypeValue; unmatched codes become
     * CUSTOM_DETAIL.
     */
    CUSTOM,             //自定义报表第一级界面
    CUSTOM_DETAIL,      //自定义报表明细
    CUSTOM_TOTAL,       //自定义报表汇总
    CUSTOM_TOTAL_ATTENDANCE,    //考勤有关自定义报表
    CUSTOM_DETAIL_ATTENDANCE,    //考勤有关自定义报表
    FIX_CONTRACT,       //合同报表
    FIX_PROCESS,        //业务过程报表
    FIX_BILL_DETAIL,    //票据明细
    FIX_BUDGET; //预算控制
}
