/*
 * Keeps the table's cell beans and column count, and leaves building the cells to a subclass's
 * fillCells. attachGrid stores the GridLayout and fills it from the list given to the constructor.
 * setItemWidth writes the width into every bean and, once a grid is attached, clears the grid and
 * refills it. setData passes a new list straight to fillCells without storing it or clearing the
 * grid.
 */
package com.sylarel.enplus.ui.report_form.customview.tableview;

import android.content.Context;
import android.widget.GridLayout;

import com.sylarel.enplus.ui.report_form.been.CustomTableDataValueBean;

import java.util.List;

/**
 * 表格数据设置更新适配器
 */
public abstract class TableDataAdapter {
    protected final Context context;
    protected GridLayout grid;

    private final List<CustomTableDataValueBean> data;

    protected int columnCount;

    protected int itemWidth = 0;

    public TableDataAdapter(Context context, List<CustomTableDataValueBean> data, int columnCount) {
        this.context = context;
        this.data = data;
        this.columnCount = columnCount;
    }

    /* 数据重新set时呼叫fillCells方法 */
    public void setData(List<CustomTableDataValueBean> data) {
        fillCells(context, data);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;

        if (data != null && !data.isEmpty()) {
            for (CustomTableDataValueBean valueBean : data) {
                valueBean.setItemWidth(itemWidth);
            }

            // Without an attached grid the width is only recorded on the beans, and attachGrid's
            // later fill picks it up from there.
            if (grid != null) {
                grid.removeAllViews();
                fillCells(context, data);
            }
        }
    }

    protected void attachGrid(GridLayout grid) {
        this.grid = grid;
        fillCells(context, data);
    }

    protected abstract void fillCells(Context context, List<CustomTableDataValueBean> data);
}
