/*
 * Supplies header cells for the table. getCount comes from the ColumnHeaderHolder, and each
 * getView call makes a new centred TextView with the column title, the text size in sp and, when a
 * height is set, a minimum height converted from dp to pixels.
 */
package com.sylarel.enplus.ui.report_form.customview.tableview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.enplus.ui.report_form.customview.tableview.HeaderAdapter;
import com.sylarel.enplus.ui.report_form.customview.tableview.model.ColumnHeaderHolder;

/**
 * 文字表头：每列一个TextView，显示列标题
 */
public class TableDataProvider extends HeaderAdapter {

    private final Context context;
    /**
     * getCount tolerates a null holder, but getView reads it directly and needs it to be non-null.
     */
    private final ColumnHeaderHolder headerHolder;
    /**
     * Defaults to 14 sp. Both setters affect only views created after they are called.
     */
    private int headerTextSize = 14;
    private int headerHeight = 0;

    public TableDataProvider(Context context, ColumnHeaderHolder headerHolder) {
        this.context = context;
        this.headerHolder = headerHolder;
    }

    /**
     * 表头文字大小（sp）
     */
    public void setHeaderTextSize(int headerTextSize) {
        this.headerTextSize = headerTextSize;
    }

    /**
     * 表头高度（dp），0 为自适应
     */
    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    @Override
    public int getCount() {
        return headerHolder == null ? 0 : headerHolder.getColumnCount();
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerTextSize);
        textView.setText(headerHolder.getTitle(position));
        // Zero or a negative value leaves the height to the text.
        if (headerHeight > 0) {
            // applyDimension converts dp to pixels with the display density, and the cast drops
            // the fraction. For example, 40 dp at density 2.0 gives 80 px. It is only a minimum,
            // so larger text still makes the cell taller.
            textView.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, headerHeight,
                    context.getResources().getDisplayMetrics()));
        }
        return textView;
    }
}
