/*
 * A ViewPager whose swipe paging can be switched off with one flag. The flag gates both touch
 * entry points and also decides whether programmatic page changes animate.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动翻页的ViewPager
 */
public class ScrollViewPager extends ViewPager {

    /**
     * When true, both touch methods return false without calling the superclass, so a swipe can
     * neither start nor continue paging; setCurrentItem still changes pages.
     */
    private boolean noScroll = false;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also tells the parent that the pager did not consume the event.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the views inside the page, so their own clicks and
        // scrolling still work while paging is off.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // 禁止滑动时切换页面不做动画
        super.setCurrentItem(item, !noScroll);
    }
}
