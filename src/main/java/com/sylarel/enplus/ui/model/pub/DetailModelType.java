package com.sylarel.enplus.ui.model.pub;

/**
 * 明细行的打开方式
 */
public enum DetailModelType {
    NEW,        // 新建
    EDIT,       // 编辑
    DETAIL;     // 详情
}
