/*
 * Fills a table's GridLayout with cell views built from a list of CustomChartBean items: bindGrid
 * clears the layout, keeps it for subclasses, then hands the beans to addItemViews.
 */
package com.sylarel.enplus.ui.model.customview.tableview;

import android.content.Context;
import android.widget.GridLayout;

import com.sylarel.enplus.ui.model.bean.CustomChartBean;

import java.util.List;

/**
 * 表格内容：绑定到表格的 GridLayout 时按数据添加单元格（单元格的行列由数据自身指定）
 */
public abstract class BaseGridItemView {

    private Context context;
    private List<CustomChartBean> beans;
    protected GridLayout gridLayout;

    public BaseGridItemView(Context context, List<CustomChartBean> beans, int columnCount) {
        this.context = context;
        this.beans = beans;
    }

    public void bindGrid(GridLayout gridLayout) {
        this.gridLayout = gridLayout;
        // Clearing first stops repeated binds from stacking duplicate cells; a null bean list
        // leaves the grid empty.
        gridLayout.removeAllViews();
        if (beans != null) {
            addItemViews(context, beans);
        }
    }

    protected abstract void addItemViews(Context context, List<CustomChartBean> beans);
}
