/*
 * Builds a horizontal, centered row entirely in code: a fixed-size spinner followed by a static
 * hint text. The XML attributes go only to the superclass, and nothing changes after construction.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarel.enplus.tools.ScreenUtil2;

/**
 * 列表加载更多时显示的视图：转圈和一行提示，交给PullToRefreshLayout显示
 */
public class PullRefreshFoot extends LinearLayout {

    public PullRefreshFoot(Context context) {
        // Chains to the two-argument constructor, so views created in code and views inflated from
        // XML get the same children.
        this(context, null);
    }

    public PullRefreshFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The vertical padding is the same dpToPx(12) value on top and bottom, with none at the
        // sides; centering handles the horizontal placement.
        int padding = ScreenUtil2.dpToPx(12.0F);
        setPadding(0, padding, 0, padding);
        ProgressBar progressBar = new ProgressBar(context);
        int size = ScreenUtil2.dpToPx(20.0F);
        // The spinner is pinned to a dpToPx(20) square instead of using its own measured size.
        addView(progressBar, new LayoutParams(size, size));
        TextView textView = new TextView(context);
        textView.setText("加载更多...");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A left margin on the text is the only gap between it and the spinner.
        params.leftMargin = ScreenUtil2.dpToPx(8.0F);
        addView(textView, params);
    }
}
