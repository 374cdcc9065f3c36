/*
 * Horizontal scroll view for rows that scroll together. A shared ScrollListener records which
 * instance the user touched last. Only that instance reports its scroll offsets to onScrolled.
 * syncScroll moves an instance to a given offset, and that move is not reported back while the
 * offset matches.
 */
package com.sylarel.enplus.ui.report_form.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 自定义列表视图的滚动关联
 */

public class HListViewScrollView extends HorizontalScrollView{

    public interface ScrollListener{

        void setCurrentTouchView(HListViewScrollView v);

        HListViewScrollView getCurrentTouchView();

        void onScrolled(int l, int t, int oldl, int oldt);
    }

    private ScrollListener scrollListener;

    /**
     * Holds the last offset set through syncScroll; onScrollChanged compares against it to tell a
     * move made in code from a user scroll.
     */
    private int scrollPosition;

    public HListViewScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HListViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HListViewScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollListener != null){
            // Any touch makes this view the current one, so its next scrolls are the ones
            // reported.
            scrollListener.setCurrentTouchView(this);
        }
        return super.onTouchEvent(ev);
    }

    public void syncScroll(int scrollPosition){
        // This is stored before scrollTo because scrollTo calls onScrollChanged, which must
        // already see the new value to stay silent.
        this.scrollPosition = scrollPosition;
        scrollTo(scrollPosition,0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(scrollListener != null && scrollListener.getCurrentTouchView() != null){
            // Only the touched view reports, and only when the new left differs from the synced
            // position. For example, after syncScroll(120) a change to l=120 is not reported but a
            // change to 150 is. A reported change returns without calling super.
            if(scrollListener.getCurrentTouchView() == this && scrollPosition != l){
                scrollListener.onScrolled(l,t,oldl,oldt);
                return;//不再调用super方法
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setScrollChangedListener(ScrollListener l){
        this.scrollListener = l;
    }
}
