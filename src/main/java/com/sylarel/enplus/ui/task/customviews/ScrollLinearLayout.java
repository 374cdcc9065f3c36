/*
 * A LinearLayout whose content is scrolled horizontally by a Scroller with a decelerating curve. A
 * smooth-scroll call starts the Scroller and invalidates the view. Each computeScroll then moves
 * the content to the Scroller's current x. When the motion ends, the finish listener is called,
 * and if the content is not at x 0, a zero-length scroll to 0 is started and the cycle repeats
 * once.
 */
package com.sylarel.enplus.ui.task.customviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLinearLayout extends LinearLayout {
    private static final String TAG = ScrollLinearLayout.class.getSimpleName() ;

    private Scroller mScroller;

    private ScrollLisentener lisentener;

    /**
     * True from the start of a scroll until its finish has been handled; it stops the listener
     * from firing on redraws that had no scroll.
     */
    private boolean mScrolling;

    public ScrollLinearLayout(Context context) {
        super(context);
        mScroller = new Scroller(context, new DecelerateInterpolator());
    }

    public ScrollLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
    }

    public void setOnScrollFinishLisentener(ScrollLisentener lisentener){
        this.lisentener = lisentener;
    }

    public void smoothScrollTo(int startX, int endX) {
        // Both methods treat startX and endX as absolute positions; the distance passed to the
        // Scroller is endX - startX.
        smoothScrollBy(startX, endX);
    }

    public void smoothScrollBy(int startX, int endX) {
        mScroller.startScroll(startX, 0, endX - startX, 0);
        mScrolling = true;
        invalidate();
    }

    @Override
    public void computeScroll() {
        //先调用mScroller.computeScrollOffset()
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            // Asks for another frame so that computeScroll keeps running until the Scroller
            // finishes.
            postInvalidate();
        }else {
            if(mScrolling && mScroller.isFinished() &&  lisentener!=null){
                lisentener.onFinished();
            }
            mScrolling = false;

            // Snaps the content back to x 0 and sets mScrolling again, so the listener is notified
            // a second time once that reset finishes.
            if (mScroller.getCurrX() != 0) {
                mScroller.startScroll(0, 0, 0, 0);
                mScrolling = true;
                invalidate();
            }
        }
        super.computeScroll();
    }
}
