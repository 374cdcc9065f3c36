/*
 * Reports when the scroll position newly reaches the top or the bottom of a ScrollView's single
 * child. Two flags remember the previous edge state, so each edge fires once per arrival rather
 * than on every scroll step.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能告知滚动到顶部、底部的ScrollView
 */
public class SmartScrollView extends ScrollView {

    /**
     * May stay null; scroll tracking still runs without it.
     */
    private ISmartScrollChangedListener scrollChangedListener;
    /**
     * Starts true because a new view sits at offset 0, so no top event fires until the content has
     * first been scrolled away from the top.
     */
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        // getScrollY() is read after the superclass call, so it already reflects the new offset t.
        boolean top = getScrollY() == 0;
        // The bottom is reached when the scroll offset plus the padded visible height covers the
        // child's height. For example, a child 1000 tall in a 400-tall view without padding
        // reaches the bottom at scrollY 600. With no child, bottom is false.
        boolean bottom = child != null && getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight();
        // 只在刚到达顶部或底部时通知一次
        if (scrollChangedListener != null) {
            // When content shorter than the view is both at top and at bottom, only the top event
            // fires, because of the else.
            if (top && !isScrolledToTop) {
                scrollChangedListener.onScrolledToTop();
            } else if (bottom && !isScrolledToBottom) {
                scrollChangedListener.onScrolledToBottom();
            }
        }
        // The flags update even with no listener set, so a listener attached later is compared
        // against the current position.
        isScrolledToTop = top;
        isScrolledToBottom = bottom;
    }

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }
}
