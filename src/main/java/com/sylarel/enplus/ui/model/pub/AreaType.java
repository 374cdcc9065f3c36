package com.sylarel.enplus.ui.model.pub;

/**
 * 字段所在区域
 */
public enum AreaType {
    MAIN,       // 主表
    DETAIL,     // 明细
    SUB,        // 子集
    NOKNOW;     // 未知
}
