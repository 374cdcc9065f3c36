/*
 * Stops its children from getting touches: onInterceptTouchEvent always returns true, so every
 * gesture goes to this layout's own onTouchEvent and nothing beneath it in its subtree receives
 * it.
 */
package com.sylarel.enplus.ui.main.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * @Instructions  只是为了屏蔽下层触摸
 */
public class InterceptTouchFrameLayout extends FrameLayout{

    public InterceptTouchFrameLayout(@NonNull Context context) {
        super(context);
    }

    public InterceptTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass result is discarded; only the unconditional true decides interception.
        super.onInterceptTouchEvent(ev);
        return true;
    }
}
