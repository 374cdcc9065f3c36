/*
 * Builds a horizontal strip of header cells from a HeaderAdapter. setAdapter and every
 * invalidate() call rebuild all children through populate, which reads adapter.getCount(), so an
 * adapter must be set before the view is first invalidated.
 */
package com.sylarel.enplus.ui.report_form.customview.tableview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;

/**
 * 表头部分
 */
class TableHeaderView extends LinearLayout {
    
    protected HeaderAdapter adapter;
    
    public TableHeaderView(Context context) {
        super(context);
        
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
    
    public void setAdapter(HeaderAdapter adapter) {
        this.adapter = adapter;
        populate();
    }
    
    /**
     * Overridden so that every redraw request also rebuilds the header cells from the adapter.
     */
    @Override
    public void invalidate() {
        populate();
        super.invalidate();
    }
    
    protected void populate() {
        removeAllViews();
        
        // Each cell's background alternates by index, even and odd. A null view from the adapter
        // is replaced by an empty TextView. onHeaderBind runs before the view is added, and every
        // cell gets a fixed width of 200 pixels.
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, this);
            if (v == null) {
                v = new TextView(getContext());
            }
            
            if (i%2 == 0) {
                v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_header_even));
            } else {
                v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_header_odd));
            }
            
            adapter.onHeaderBind(i);
            addView(v, new LinearLayout.LayoutParams(200, LayoutParams.MATCH_PARENT));
        }
    }
}
