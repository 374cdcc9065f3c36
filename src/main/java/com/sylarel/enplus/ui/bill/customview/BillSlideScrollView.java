/*
 * Scrolls vertically while reporting the direction of finger movement and yielding to registered
 * slide list views. Every touch passes through dispatchTouchEvent, which tracks the raw Y position
 * and calls the SlideListener once the finger has moved more than slideThreshold pixels since the
 * last report. Interception takes over a gesture only when the gesture detector sees a mostly
 * vertical scroll and no registered SlideListView reports it is moving. setScrollFlag(false)
 * disables both interception and scrolling.
 */
package com.sylarel.enplus.ui.bill.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.sylarel.enplus.ui.common.customview.SlideListener;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillSlideScrollView extends ScrollView {
    private boolean scrollEnabled = true;

    private List<SlideListView> listViews;
    private SlideListener slideListener;

    /**
     * Compared against raw screen-pixel differences in dispatchTouchEvent.
     */
    private int slideThreshold = 10;  // 滑动触发阈值
    float lastY = 0;

    public BillSlideScrollView(Context context, AttributeSet attrs){
        super(context, attrs);

        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
        setFadingEdgeLength(0);//隐藏滑动的阴影
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            // The detector is fed before the && below, so it sees every event that reaches
            // interception, even when the ScrollView itself declines.
            boolean isScroll = gestureDetector.onTouchEvent(ev);
            // Both must agree, so a horizontal swipe or a list row that is mid-slide keeps the
            // event in the child.
            return super.onInterceptTouchEvent(ev) && isScroll;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Adds to the views checked by isListViewMoving; registering the same view twice adds it
     * twice.
     */
    public void setListView(SlideListView listView) {
        if (listViews == null) {
            listViews = new ArrayList<>();
        }

        listViews.add(listView);

    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // For example, distanceX 3 and distanceY 8 count as vertical, unless a registered list
            // view is moving.
            return Math.abs(distanceY) > Math.abs(distanceX) && !isListViewMoving();
        }

    }

    private boolean isListViewMoving() {
        if (listViews != null) {
            Iterator<SlideListView> iterator = listViews.iterator();

            while (iterator.hasNext()) {
                if (iterator.next().isMoving()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 设置滑动状态
     * @param flag 滑动状态
     */
    public void setScrollFlag(boolean flag){
        scrollEnabled = flag;
    }

    public void setSlideListener(SlideListener listener) {
        this.slideListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                float y = ev.getRawY();

                // Example: down at raw Y 500, then a move to 488 gives 12 > 10, so onSlide(true)
                // fires and lastY becomes 488. A later move to 495 differs by only 7 and reports
                // nothing. lastY changes only when a report fires, so slow drags still add up.
                if (lastY - y > slideThreshold) {
                    lastY = y;
                    if (slideListener != null) {
                        slideListener.onSlide(true);
                    }
                } else if (y - lastY > slideThreshold) {
                    lastY = y;
                    if (slideListener != null) {
                        slideListener.onSlide(false);
                    }
                }
                break;
        }

        // Tracking never consumes the event; normal dispatch runs for every action.
        return super.dispatchTouchEvent(ev);
    }
}
