package com.sylarel.enplus.ui.model.pub;

/**
 * 建模表单的打开方式
 */
public enum ModelType {
    NEW,            // 新建
    DRAFT,          // 暂存
    EDIT,           // 编辑
    DETAIL,         // 详情
    DETAIL_EDIT,    // 详情（审批中可修改字段）
    NEW_SUB,        // 新建子表单
    DREFT_SUB,      // 暂存子表单
    EDIT_SUB,       // 编辑子表单
    DETAIL_SUB;     // 子表单详情
}
