/*
 * A TextView styled in code as a dark rounded bubble with white centered text. It registers itself
 * as its own click listener and passes each click on to an optional OnToolTipViewClickedListener.
 */
package com.sylarel.enplus.ui.common.customview.supertips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 提示气泡：深色圆角底上的一段文字，点击时回调
 */
public class ToolTipView extends TextView implements View.OnClickListener {

    private OnToolTipViewClickedListener listener;

    public ToolTipView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        // Radius and padding are in dp scaled by density; at density 2 this gives an 8 px radius,
        // 16 px side padding and 8 px top and bottom padding.
        background.setCornerRadius(4 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        // With one argument, setTextSize uses sp.
        setTextSize(14);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * density);
        setPadding(padding, padding / 2, padding, padding / 2);
        // Because the view is its own listener, a later outside call to setOnClickListener
        // replaces it, and the tooltip callback then stops firing.
        setOnClickListener(this);
    }

    public void setOnToolTipViewClickedListener(OnToolTipViewClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onToolTipViewClicked(this);
        }
    }

    public interface OnToolTipViewClickedListener {
        void onToolTipViewClicked(ToolTipView toolTipView);
    }
}
