/*
 * A VerticalViewPager that can be switched off and that intercepts only mostly vertical drags
 * while no registered SlideListView is sliding a row. onInterceptTouchEvent combines the pager's
 * own decision with the gesture listener's result, which checks each registered list's isMoving.
 * With scrollFlag false it neither intercepts nor handles touches.
 */
package com.sylarel.enplus.ui.common.customview.slide_listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sylarel.enplus.ui.common.customview.viewpager.VerticalViewPager;

import java.util.HashSet;

public class SlideVerticalViewPager extends VerticalViewPager {

    private boolean scrollFlag = true;
    /**
     * Duplicates are ignored, and no method here removes a list.
     */
    private HashSet<SlideListView> mSlideListViews = new HashSet<>();
    private GestureDetector mGestureDetector;

    public SlideVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new PagerGestureListener());
        setFadingEdgeLength(0);//消除阴影
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!scrollFlag){
            return false;
        }
        // The detector runs before super so it sees every event regardless of super's result.
        boolean result = mGestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev) && result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!scrollFlag){
            // When off, this pager consumes no touches.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    class PagerGestureListener extends GestureDetector.SimpleOnGestureListener {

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
            // Returns true as soon as one list reports a slide in progress.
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
