/*
 * Builds a vertical table with a header row at child index 0 and a GridLayout of data cells below
 * it. setData is the entry point. It drops any existing children, creates a fresh header and grid,
 * then layoutHeader binds the HeaderAdapter and layoutData hands the grid to the TableDataAdapter,
 * which fills it. The header is created with visibility GONE and this class never changes that.
 */
package com.sylarel.enplus.ui.report_form.customview.tableview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.sylarel.enplus.R;

/**
 * 自定义表格
 */
public class TableView extends LinearLayout{

    private int headerElevation = 20;
    private static final int DEFAULT_COLOR = 0xffcccccc;
    private int headerBackground = DEFAULT_COLOR;

    private TableDataAdapter adapter;
    private HeaderAdapter dataSource;

    private TableHeaderView headerView;
    private GridLayout dataView;

    public TableView(Context context) {
        this(context, null);
    }

    /**
     * The views built here are replaced by setData. Until setData runs, the layout has no
     * children.
     */
    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new TableHeaderView(getContext());
        headerView.setVisibility(GONE);

        dataView = new GridLayout(getContext());
    }

    public void setData(HeaderAdapter dataSource, TableDataAdapter adapter) {
        this.dataSource = dataSource;
        this.adapter = adapter;
        if (getChildCount() > 0) {
            removeAllViews();
        }
        setOrientation(VERTICAL);
        headerView = new TableHeaderView(getContext());
        headerView.setVisibility(GONE);

        dataView = new GridLayout(getContext());
        // In the layout editor preview no adapters are bound, so the table stays empty.
        if (!isInEditMode()) {
            layoutHeader();
            layoutData();
            invalidateChildren();
        }
    }

    protected void layoutHeader() {
        headerView.setAdapter(dataSource);
        headerView.setBackgroundColor(headerBackground);
        headerView.setId(R.id.table_header_view);
        // If a header and grid are already present, the old header at index 0 is replaced. Right
        // after setData's removeAllViews the count is zero, so the header is simply inserted
        // first.
        if (getChildCount() == 2) {
            removeViewAt(0);
        }
        addView(headerView, 0);
        setHeaderElevation(headerElevation);
        invalidateChildren();
    }

    public void setHeaderElevation(int elevation) {
        ViewCompat.setElevation(headerView, elevation);
    }

    private void layoutData() {
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams dataParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dataView.setLayoutParams(dataParams);
        dataView.setId(R.id.table_data_view);
        /* 如果data list为空,dataView不做处理 */
        adapter.attachGrid(dataView);

        addView(dataView);
    }

    /**
     * Invalidating the header runs TableHeaderView.populate again, so the header cells are rebuilt
     * on every call.
     */
    private void invalidateChildren() {
        if (headerView != null) {
            headerView.invalidate();
        }
        if (dataView != null) {
            dataView.invalidate();
        }
    }
}
