/*
 * Linear layout that the user can pinch to zoom and, once zoomed in, drag within limits. Touches
 * with more than one pointer go to a ScaleGestureDetector, whose listener rescales the layout on
 * each step and stores the result in scale when the gesture ends. Single-pointer touches go to a
 * ViewDragHelper, which captures children only while scale is above 1 and limits their offsets to
 * half the added width and height. Dragging is ignored for 200 ms after a pinch ends and while
 * dragEnabled is false.
 */
package com.sylarel.enplus.ui.report_form.customview;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;

/**
 * 放大缩小的layout
 */

public class PowerFullLayout extends LinearLayout{
    private ScaleGestureDetector scaleDetector = null;
    private ViewDragHelper dragHelper;
    /**
     * Size from the last size change. The drag limits use it, so it is 0 until onSizeChanged runs.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * The committed zoom factor, changed only in onScaleEnd; tryCaptureView and both drag limits
     * read it.
     */
    private float scale = 1.0f;
    private float pendingScale; //缩放不是马上固定的，所以用这个变量做缓存
    private long lastScaleTime;
    private boolean dragEnabled = true;
    private int unusedIntH,unusedIntI,unusedIntJ,unusedIntK,unusedIntL,unusedIntM,unusedIntN,unusedIntO,unusedIntE,unusedIntF;

    public PowerFullLayout(Context context) {
        super(context);
        initGestures(context);
    }

    public PowerFullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    public PowerFullLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures(context);
    }

    private void initGestures(Context context) {
        // Every constructor creates both helpers, because onTouchEvent and onInterceptTouchEvent
        // use them without checks.
        dragHelper = ViewDragHelper.create(this, dragCallback); //设置拖动
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener()); //设置手势缩放
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        // Interception is decided by the drag helper alone.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: //多指按下时暂停拖动
                    dragEnabled = false;
                    break;
                case MotionEvent.ACTION_POINTER_2_UP: //第二个手指抬起，恢复拖动
                    dragEnabled = true;
                    break;
            }
            return scaleDetector.onTouchEvent(event); //处理缩放
        }else if(System.currentTimeMillis() - lastScaleTime > 200 && dragEnabled){ //缩放结束200ms后才处理拖动
            try {
                // Exceptions from the drag helper are caught and printed, and the event is still
                // claimed.
                dragHelper.processTouchEvent(event); //处理拖动
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true claims the gesture, so the following move and up events reach this
            // view.
            return true;
        }
        // A single-pointer event inside the delay, or while dragEnabled is false, returns false
        // and is left to the parent.
        return false;
    }

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Children can be dragged only while zoomed in, so at scale 1 or below nothing moves.
            return scale > 1.0f;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The allowed range is ±(viewWidth*scale − viewWidth)/2, half the width that scaling
            // adds. For example, width 1000 at scale 1.5 keeps left between -250 and 250.
            if (left < (viewWidth - viewWidth * scale) / 2)
                left = (int) (viewWidth - viewWidth * scale) / 2;
            if (left > (viewWidth * scale - viewWidth) / 2)
                left = (int) (viewWidth * scale - viewWidth) / 2;
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Same limit as the horizontal case, using viewHeight.
            if (top < (viewHeight - viewHeight * scale) / 2)
                top = (int) (viewHeight - viewHeight * scale) / 2;
            if (top > (viewHeight * scale - viewHeight) / 2)
                top = (int) (viewHeight * scale - viewHeight) / 2;
            return top;
        }
    };
    
    /**
     * Turns each pinch step into a new scale applied to the layout itself.
     */
    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float span1 = detector.getPreviousSpan(); //最后一次
            float span2 = detector.getCurrentSpan(); //当前这一次
            if (span2 < span1) { //缩小
                // onScale returns false, so the detector keeps the previous span from when the
                // gesture began, and the difference covers the whole pinch so far. Each 1000 px of
                // span change moves the scale by 1. For example, committed 1.0 with the span going
                // from 400 to 500 gives 1.1.
                pendingScale = scale - (span1 - span2) / 1000;
            } else { //放大
                pendingScale = scale + (span2 - span1) / 1000;
            }
            // Values of 0.5 or below are not applied; the last applied scale stays on the view.
            if (pendingScale > 0.5) {
                ViewHelper.setScaleX(PowerFullLayout.this, pendingScale);
                ViewHelper.setScaleY(PowerFullLayout.this, pendingScale);
            }
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // The applied scale is read back from the view rather than pendingScale, so a rejected
            // step at or below 0.5 is never committed.
            scale = ViewHelper.getScaleX(PowerFullLayout.this);
            // Starts the 200 ms window in which onTouchEvent ignores single-pointer drags.
            lastScaleTime = System.currentTimeMillis(); //结束的时间
        }
    }
}
