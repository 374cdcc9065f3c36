/*
 * A plain RelativeLayout with only the two standard constructors, so it can be declared in XML. It
 * adds no tooltip positioning logic of its own.
 */
package com.sylarel.enplus.ui.common.customview.supertips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 承载提示气泡(ToolTipView)的布局
 */
public class ToolTipRelativeLayout extends RelativeLayout {

    public ToolTipRelativeLayout(Context context) {
        super(context);
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
