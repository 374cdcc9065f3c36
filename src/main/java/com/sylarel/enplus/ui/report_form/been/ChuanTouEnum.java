package com.sylarel.enplus.ui.report_form.been;

/**
 * 报表单元格点击后的穿透类型
 */
public enum ChuanTouEnum
{
    NONE,               //不穿透
    REPORT_TAOTAL,      //穿透到汇总报表
    REPORT_DETAIL,      //穿透到明细报表
    BILL_DETAIL,        //穿透到单据详情
    MODE_DETAIL,        //穿透到业务建模详情
    MODE_SUBDETAIL,     //穿透到业务建模子集明细
    MODE_ATTACHMENT,    //穿透到业务建模附件
    BUS_DETAIL,         //穿透到业务对象详情
    BUS_DETAILS,        //穿透到业务对象明细列表
    BUS_SUBDETAIL,      //穿透到业务对象子集明细
    BUS_MODE_DETAIL     //穿透到业务对象关联的建模详情
}
