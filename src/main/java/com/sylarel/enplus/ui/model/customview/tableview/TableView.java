/*
 * Stacks a header row above a grid of data that scrolls horizontally. The constructor creates both
 * views without adding them. setup stores the adapter and item view, discards any earlier children
 * and view objects, adds the header at index 0 with the scroll view holding the grid below it,
 * then invalidates both. Nothing appears until setup runs.
 */
package com.sylarel.enplus.ui.model.customview.tableview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sylarel.enplus.R;

public class TableView extends LinearLayout {

    // Very ugly default color
    private static final int DEFAULT_COLOR = 0xFFCCCCCC;
    /**
     * Elevation in pixels, applied to the header each time addHeader runs.
     */
    private int headerElevation = 20;
    private int headerColor = DEFAULT_COLOR;
    private BaseGridAdapter adapter;
    /**
     * Receives the data grid through bindGrid when the data view is built.
     */
    private BaseGridItemView dialog;
    private TableHeaderView headerView;
    private GridLayout dataGrid;

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new TableHeaderView(getContext());
        headerView.setVisibility(View.GONE);
        dataGrid = new GridLayout(getContext());
    }

    public TableView(Context context){
        this(context,null);
    }

    public void setup(BaseGridAdapter adapter, BaseGridItemView dialog){
        this.adapter = adapter;
        this.dialog = dialog;
        if(getChildCount() > 0){
            removeAllViews();
        }
        setOrientation(VERTICAL);
        headerView = new TableHeaderView(getContext());
        headerView.setVisibility(View.GONE);
        dataGrid = new GridLayout(getContext());
        // In the layout editor preview nothing is added, so the adapter and item view are not used
        // there.
        if(!isInEditMode()) {
            addHeader();
            addDataView();
            refreshViews();
        }
    }

    protected void addHeader() {
        headerView.setAdapter(adapter);
        headerView.setBackgroundColor(headerColor);
        headerView.setId(R.id.table_header_view);
        // When the header and scroll view are already present, the old header at index 0 is
        // dropped before the new one takes its place. After setup's removeAllViews the count is 0,
        // so this is skipped.
        if(getChildCount() == 2) {
            removeViewAt(0);
        }
        addView(headerView, 0);
        setHeaderElevation(headerElevation);
        refreshViews();
    }

    /**
     * Set header's elevation
     * @param elevation size of elevation in pixel
     */
    public void setHeaderElevation(int elevation) {
        ViewCompat.setElevation(headerView, (float) elevation);
    }

    private void addDataView() {
        LayoutParams gridParam = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        HorizontalScrollView hsv = new HorizontalScrollView(getContext());
        hsv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        hsv.setFadingEdgeLength(0);
        hsv.setLayoutParams(gridParam);
        hsv.setHorizontalScrollBarEnabled(false);
        addView(hsv);
        LayoutParams gridParam2 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        dataGrid.setLayoutParams(gridParam2);
        dataGrid.setId(R.id.table_data_view);
        // The grid is handed over before it goes into the scroll view, and dialog must be non-null
        // here.
        dialog.bindGrid(dataGrid);
        hsv.addView(dataGrid);
    }

    private void refreshViews(){
        if(headerView != null) {
            // For the header, this rebuilds every cell through the invalidate override in
            // TableHeaderView.
            headerView.invalidate();
        }
        if(dataGrid != null){
            dataGrid.invalidate();
        }
    }
}
