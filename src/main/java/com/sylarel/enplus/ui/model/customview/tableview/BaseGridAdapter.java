/*
 * Supplies table header views, one per column, taking the column count and widths from a shared
 * GridData and leaving view creation to the subclass's getView.
 */
package com.sylarel.enplus.ui.model.customview.tableview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.ui.model.customview.tableview.data.GridData;

/**
 * 表头的适配器：每列一个表头视图
 */
public abstract class BaseGridAdapter {

    private Context context;
    protected GridData gridData;

    public BaseGridAdapter(Context context, GridData gridData) {
        this.context = context;
        this.gridData = gridData;
    }

    public Context getContext() {
        return context;
    }

    public int getColumnCount() {
        // A null GridData counts as zero columns.
        return gridData == null ? 0 : gridData.getCount();
    }

    public int getColumnWidth(int column) {
        return gridData.getWidth(column);
    }

    /**
     * 第 column 列的表头
     */
    public View getHeaderView(int column, ViewGroup parent) {
        // Header views come straight from getView, with the column index passed as its position.
        return getView(column, parent);
    }

    public abstract View getView(int position, ViewGroup parent);
}
