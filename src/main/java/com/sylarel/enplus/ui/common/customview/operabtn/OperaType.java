package com.sylarel.enplus.ui.common.customview.operabtn;

/**
 * These constants carry no key or data. Adding or reordering constants changes ordinal() and the
 * values() order.
 */
public enum OperaType {
    BILL,           //单据
    MODEL_PROCESS, //流程模式
    MODEL_BUSINESS, //业务模式
    CAR,            //核定单
    EDIT,           //编辑操作,包括草稿箱
    DELETE,         //删除
    REIMBURSE,      //报销
    CHECK,          //审核
}
