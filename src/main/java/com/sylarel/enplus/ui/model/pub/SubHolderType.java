package com.sylarel.enplus.ui.model.pub;

/**
 * 子表单行的显示方式：可否编辑 × 是否关联日期 / 是否显示进度
 */
public enum SubHolderType {
    EDIT_CONNDATE,          // 可编辑，关联日期
    EDIT_NOCONNDATE,        // 可编辑，不关联日期
    EDIT_NOPROGRESS,        // 可编辑，无进度
    NOEDIT_CONNDATE,        // 不可编辑，关联日期
    NOEDIT_NOCONNDATE,      // 不可编辑，不关联日期
    NOEDIT_NOPROGRESS;      // 不可编辑，无进度
}
