/*
 * A LinearLayout subclass that adds no behaviour of its own; the one-argument constructor passes
 * null attributes to the two-argument one.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 底部选择布局
 */
public class BottomSelectLayout extends LinearLayout {

    public BottomSelectLayout(Context context) {
        this(context, null);
    }

    public BottomSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
