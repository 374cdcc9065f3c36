package com.sylarel.enplus.ui.common.customview.supertips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 承载提示气泡的布局：把ToolTipView放在目标View的上方（上方放不下时放在下方），水平居中对齐目标
 */
public class ToolTipRelativeLayout extends RelativeLayout {

    public ToolTipRelativeLayout(Context context) {
        super(context);
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 在view旁边显示text
     * @return 显示出的气泡，可用remove()去掉
     */
    public ToolTipView showToolTipForView(CharSequence text, View view) {
        ToolTipView toolTipView = new ToolTipView(getContext());
        toolTipView.setText(text);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        toolTipView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int tipWidth = toolTipView.getMeasuredWidth();
        int tipHeight = toolTipView.getMeasuredHeight();

        int[] selfLocation = new int[2];
        int[] viewLocation = new int[2];
        getLocationOnScreen(selfLocation);
        view.getLocationOnScreen(viewLocation);
        int viewX = viewLocation[0] - selfLocation[0];
        int viewY = viewLocation[1] - selfLocation[1];

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.max(0, Math.min(viewX + view.getWidth() / 2 - tipWidth / 2, width - tipWidth));
        params.topMargin = viewY - tipHeight >= 0 ? viewY - tipHeight : viewY + view.getHeight();
        addView(toolTipView, params);
        return toolTipView;
    }
}
