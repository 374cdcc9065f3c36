package com.sylarel.enplus.ui.report_form.been;

/**
 * 报表单元格点击后的穿透类型
 */
public enum ChuanTouEnum
{
    NONE,               //不穿透
    REPORT_TAOTAL,      //报表-汇总
    REPORT_DETAIL,      //报表-明细
    BILL_DETAIL,        //单据详情
    MODE_DETAIL,        //业务模型-普通 详情
    MODE_SUBDETAIL,     //业务模型 子集明细
    MODE_ATTACHMENT,    //业务模块-附件
    BUS_DETAIL,         //业务模型-业务 详情
    BUS_DETAILS,        //业务模型-业务 明细列表
    BUS_SUBDETAIL,      //业务模型-业务 子集明细
    BUS_MODE_DETAIL     //业务模型-子模型 详情
}
