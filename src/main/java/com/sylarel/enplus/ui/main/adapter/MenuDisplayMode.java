package com.sylarel.enplus.ui.main.adapter;

/**
 * 菜单数据集的三种显示形式
 */
public enum MenuDisplayMode {
    /**
     * 排序模式
     */
    SORTABLE,

    /**
     * 常用菜单编辑
     */
    EDITABLE,
    /**
     * 正常状态
     */
    NORMAL;
}
