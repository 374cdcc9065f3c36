/*
 * Builds a horizontal row of header cells, one per adapter column, each sized to its column's
 * width, with even and odd background colors alternating. refresh rebuilds the row from scratch,
 * and it runs on setAdapter and on every invalidate.
 */
package com.sylarel.enplus.ui.model.customview.tableview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;

/**
 * Manages headers.
 */
class TableHeaderView extends LinearLayout {
    protected BaseGridAdapter adapter;

    public TableHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
    }

    public void setAdapter(BaseGridAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    @Override
    public void invalidate() {
        refresh();
        super.invalidate();
    }

    protected void refresh() {
        // Clearing first keeps repeated refreshes from stacking duplicate cells.
        removeAllViews();
        for (int i = 0; i < adapter.getColumnCount(); i++) {
            View v = adapter.getHeaderView(i, this);
            // No reason not to create a default view
            if (v == null) {
                v = new TextView(this.getContext());
            }
            // Columns 0, 2, 4 and so on get the even color; columns 1, 3, 5 get the odd one.
            if (i % 2 == 0 ){
                v.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.color_header_even));
            } else {
                v.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.color_header_odd));
            }

            int width = adapter.getColumnWidth(i);

            // Every cell takes its column's width from the adapter and fills the header height.
            LayoutParams lp = new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(v, lp);
        }
    }
}
