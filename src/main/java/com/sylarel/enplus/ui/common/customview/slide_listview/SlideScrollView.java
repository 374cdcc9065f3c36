/*
 * A ScrollView that can be switched off entirely and that takes the touch stream only for mostly
 * vertical drags while no registered SlideListView is mid-slide. onInterceptTouchEvent needs both
 * ScrollView's own decision and the gesture listener's verdict, which polls each registered list's
 * isMoving. With scrollFlag false it neither intercepts nor handles touches, so children receive
 * everything.
 */
package com.sylarel.enplus.ui.common.customview.slide_listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.HashSet;

public class SlideScrollView extends ScrollView {

    private boolean scrollFlag = true;
    /**
     * The set ignores duplicates, and no method here removes a list.
     */
    private HashSet<SlideListView> mSlideListViews = new HashSet<>();
    private GestureDetector mGestureDetector;

    public SlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new ScrollGestureListener());
        setFadingEdgeLength(0);//消除阴影
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!scrollFlag){
            return false;
        }
        // The detector runs before super so it sees every event, even those that super's result
        // would short-circuit.
        boolean gestureAccepted = mGestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev) && gestureAccepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!scrollFlag){
            // Returning false when off means this view consumes no touches.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // A press is left to ScrollView, which takes it only to stop a fling.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //当前y轴移动大于x轴移动再触发touchevent
            return Math.abs(distanceY) > Math.abs(distanceX) && !isOperationListView();
        }
    }

    public void setListView(SlideListView listView){
        if(listView != null){
            mSlideListViews.add(listView);
        }
    }

    private boolean isOperationListView(){
        boolean result = false;

        for (SlideListView listView : mSlideListViews){
            // Stops at the first list that reports a horizontal slide in progress.
            if(listView.isMoving()){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 是否开启滑动
     */
    public void setScrollFlag(boolean scrollFlag){
        this.scrollFlag = scrollFlag;
    }
}
