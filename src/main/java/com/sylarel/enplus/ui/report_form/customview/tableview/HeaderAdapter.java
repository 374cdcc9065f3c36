package com.sylarel.enplus.ui.report_form.customview.tableview;

import android.view.View;
import android.view.ViewGroup;

/**
 * 表头适配器：提供表头各单元格的视图
 */
public abstract class HeaderAdapter {

    /**
     * 表头单元格个数
     */
    public abstract int getCount();

    /**
     * 第 position 个表头单元格，返回 null 时使用空的TextView
     */
    public abstract View getView(int position, ViewGroup parent);

    /**
     * 第 position 个表头单元格加入表头前回调
     */
    public void onHeaderBind(int position) {
    }
}
