/*
 * Builds the whole table from a TableDataSource as nested LinearLayouts: a header row above a
 * vertically scrolling body, with each row's scrolling cells inside their own HListViewScrollView.
 * Every horizontal scroller registers this view as its listener, and when the touched one scrolls,
 * onScrolled copies its x offset to all the others so the header and rows move together. build()
 * discards and recreates every view on each setAdapter or refreshAdapter call, so no views are
 * recycled and the cost grows with rows times columns.
 */
package com.sylarel.enplus.ui.report_form.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sylarel.enplus.ui.report_form.adapter.TableDataSource;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向、纵向滚动的表格：表头固定在上方，第一列可固定在左侧（setFirstColumnIsMove(false)），
 * 表头与各行的横向滚动联动。数据由 TableDataSource 提供。
 * 纵向滚动到底部时回调 BaseRefreshListener.loadMore()。
 */
public class VHTableView extends LinearLayout implements HListViewScrollView.ScrollListener {

    private TableDataSource adapter;
    private BaseRefreshListener listener;
    /** 为 false 时表格自身不做纵向滚动（嵌在外层滚动布局中） */
    private boolean scrollFlag = true;
    /** 第一列是否随横向滚动移动 */
    private boolean firstColumnIsMove = true;

    /**
     * Holds every horizontal scroller of the current build, with the header's scroller first.
     * refreshAdapter reads the offset from index 0, and onScrolled syncs all of them.
     */
    private final List<HListViewScrollView> scrollViews = new ArrayList<>();
    /**
     * Set through the listener by the scroller under the user's finger, and skipped when syncing
     * so it is not driven by its own scroll.
     */
    private HListViewScrollView currentTouchView;
    /**
     * Recreated on every build, and its scroll callback triggers loading more rows.
     */
    private BodyScrollView bodyScrollView;

    public VHTableView(Context context) {
        this(context, null);
    }

    public VHTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Read on every touch event, so a change takes effect at once without a rebuild.
     */
    public void setScrollFlag(boolean scrollFlag) {
        this.scrollFlag = scrollFlag;
    }

    public void setListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only at the next build, so call it before setAdapter or follow it with
     * refreshAdapter.
     */
    public void setFirstColumnIsMove(boolean firstColumnIsMove) {
        this.firstColumnIsMove = firstColumnIsMove;
    }

    public void setAdapter(TableDataSource adapter) {
        this.adapter = adapter;
        // Rebuilds at once. Unlike refreshAdapter, this resets the horizontal offset to 0.
        build();
    }

    /**
     * 数据变化后按新数据重建表格，保留当前的横向滚动位置
     */
    public void refreshAdapter(TableDataSource adapter) {
        // The offset must be read before build() clears scrollViews. An empty list means no table
        // was built yet, so the offset starts at 0.
        int scrollX = scrollViews.isEmpty() ? 0 : scrollViews.get(0).getScrollX();
        this.adapter = adapter;
        build();
        // Every new scroller, the header's and each row's, gets the same saved offset so the
        // columns stay aligned.
        for (HListViewScrollView v : scrollViews) {
            v.syncScroll(scrollX);
        }
    }

    private void build() {
        // Views, the scroller list and the touched view are all cleared first, so scrollers from
        // the previous build are never synced again.
        removeAllViews();
        scrollViews.clear();
        currentTouchView = null;
        // With no adapter the table is left empty.
        if (adapter == null) {
            return;
        }
        int columnCount = adapter.getColumnCount();
        // At most one column is fixed, and with zero columns none is, so index 0 is never
        // requested. For example, 5 columns with firstColumnIsMove false gives fixedCount 1:
        // column 0 stays fixed and columns 1 to 4 scroll.
        int fixedCount = firstColumnIsMove || columnCount == 0 ? 0 : 1;

        // 表头
        LinearLayout headerRow = newRow();
        for (int c = 0; c < fixedCount; c++) {
            headerRow.addView(adapter.getHeaderView(c, headerRow));
        }
        LinearLayout headerCells = newRow();
        for (int c = fixedCount; c < columnCount; c++) {
            headerCells.addView(adapter.getHeaderView(c, headerCells));
        }
        // The scrolling header cells become the last child of headerRow, after the fixed cells, so
        // headerRow.getChildAt(c) with c below fixedCount is a fixed header cell.
        headerRow.addView(wrapScroll(headerCells));
        addView(headerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 表体
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(VERTICAL);
        // All rows are built up front, and getRowCount is called on each pass.
        for (int r = 0; r < adapter.getRowCount(); r++) {
            // A final copy for the click listener, since the loop variable cannot be captured.
            final int row = r;
            LinearLayout rowLayout = newRow();
            for (int c = 0; c < fixedCount; c++) {
                // convertView is null, so nothing is reused. The fixed cell takes the width of the
                // fixed header cell above it.
                rowLayout.addView(adapter.getView(r, c, null, rowLayout), headerWidth(headerRow.getChildAt(c)));
            }
            LinearLayout cells = newRow();
            for (int c = fixedCount; c < columnCount; c++) {
                // Uses header child c - fixedCount because headerCells holds only the scrolling
                // columns. For example, with fixedCount 1, column 3 takes headerCells child 2.
                cells.addView(adapter.getView(r, c, null, cells), headerWidth(headerCells.getChildAt(c - fixedCount)));
            }
            rowLayout.addView(wrapScroll(cells));
            // The click is attached to the whole row and reports the row index to the adapter.
            rowLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemClick(row, v);
                }
            });
            body.addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        bodyScrollView = new BodyScrollView(getContext());
        bodyScrollView.addView(body, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the body fill the space left under the header.
        addView(bodyScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** 表体单元格取其列表头的宽度，数据对齐在表头下 */
    private LayoutParams headerWidth(View header) {
        // The header is measured unconstrained once per body cell, so each cell is held to the
        // header's natural width even when its own content is wider.
        header.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return new LayoutParams(header.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private HListViewScrollView wrapScroll(View content) {
        HListViewScrollView scrollView = new HListViewScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(content);
        // Registers this view so that onScrolled and the touched-view hooks run for every
        // scroller.
        scrollView.setScrollChangedListener(this);
        scrollViews.add(scrollView);
        return scrollView;
    }

    @Override
    public void setCurrentTouchView(HListViewScrollView v) {
        currentTouchView = v;
    }

    @Override
    public HListViewScrollView getCurrentTouchView() {
        return currentTouchView;
    }

    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
        // l is the new x offset of the scroller that moved. Every other scroller is moved to it.
        for (HListViewScrollView v : scrollViews) {
            if (v != currentTouchView) {
                v.syncScroll(l);
            }
        }
    }

    /**
     * 表体的纵向滚动：scrollFlag 为 false 时不拦截也不处理触摸；滚到底部时加载更多
     */
    private class BodyScrollView extends ScrollView {

        BodyScrollView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When scrollFlag is false, returning false lets touches pass to the children and to
            // any outer scrolling parent.
            return scrollFlag && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Returning false declines the gesture, so touch does not scroll the body.
            return scrollFlag && super.onTouchEvent(ev);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            View child = getChildAt(0);
            // Fires only while scrolling down and once the bottom edge reaches the content's end.
            // For example, a height of 800 with content of 2000 triggers at t 1200.
            if (listener != null && child != null && t > oldt && t + getHeight() >= child.getHeight()) {
                listener.loadMore();
            }
        }
    }
}
