/*
 * Detects a long press on a view that also gets touches from a parent, such as a list child, by
 * timing from ACTION_DOWN with a Handler. DOWN posts a runnable that only raises a flag after the
 * timeout. Moving past the touch slop before the timeout, or an UP or any other action, removes
 * it. The first ACTION_MOVE after the flag is set goes to LongPressCallback, and an UP after it is
 * consumed. The constructor registers the listener on the view itself, so only setCallback is left
 * to call.
 */
package com.sylarel.enplus.ui.common.callback;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Description : 可识别OnTouch的子View/有父view的子view(如listView)的长按事件
 * 支持长按后滑动
 */

public class LongPressTouchListener implements View.OnTouchListener {

    /**
     * Default delay in milliseconds, used by the one-argument constructor and passed to
     * Handler.postDelayed.
     */
    private static final long LONG_PRESS_TIMEOUT = 500;
    private static final String TAG = LongPressTouchListener.class.getSimpleName();

    private static class Point2 {
        public double x, y;
    }

    private Point2 downPoint;
    private Point2 movePoint;
    /**
     * Touch slop in pixels from ViewConfiguration; moving farther than this from the down point
     * before the timeout cancels the press.
     */
    private final float edgeSlop;
    /**
     * new Handler() binds to the Looper of the thread running the constructor, which must have
     * one.
     */
    private Handler handler;
    private final LongPressRunnable longPressTask;
    private long pressTimeout;
    private LongPressCallback callback;

    /**
     * Shared timer state: armed while posted and not removed, longPressed once the timeout has
     * elapsed.
     */
    private static class LongPressRunnable implements Runnable {
        boolean longPressed = false;
        boolean armed = false;

        @Override
        public void run() {
            // Only marks the press; nothing fires at timeout, and the next MOVE or UP acts on the
            // flag.
            longPressed = true;
        }
    }

    public LongPressTouchListener(View v, long pressTimeout) {
        handler = new Handler();
        downPoint = new Point2();
        movePoint = new Point2();
        longPressTask = new LongPressRunnable();
        v.setOnTouchListener(this);
        edgeSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        Log.v(TAG,"touch slop:"+edgeSlop);
        this.pressTimeout = pressTimeout;
    }


    public LongPressTouchListener(View v) {
       this(v,LONG_PRESS_TIMEOUT);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // getAction() is not masked, so multi-touch pointer actions fall to default and cancel the
        // timer.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = event.getRawX();
                downPoint.y = event.getRawY();
                // Returning false leaves the view's own touch handling running for this DOWN.
                scheduleLongPress();
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.x = event.getRawX();
                movePoint.y = event.getRawY();
                // Only this first move after the timeout reaches the callback; cancelLongPress
                // clears longPressed, so later moves take the slop branch and return false.
                if (longPressTask.longPressed) {
                    cancelLongPress();
                    if (callback != null) {
                        return callback.onPressed(event);
                    }
                } else if (distance(downPoint, movePoint) > edgeSlop) {
                    // Example: down at (100,100), move to (103,104) gives distance 5; a slop of 8
                    // keeps the timer, a slop of 4 removes it.
                    cancelLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
                // An UP without a long press has no break and falls through to default to clear
                // the timer; after one it returns true, so the view skips its own handling of this
                // UP.
                if (longPressTask.longPressed) {
                    cancelLongPress();
                    return true;
                }
            default:
                cancelLongPress();
                break;
        }
        return false;
    }


    public interface LongPressCallback {
        boolean onPressed(MotionEvent event);
    }

    public void setCallback(LongPressCallback callback) {
        this.callback = callback;
    }


    private void cancelLongPress() {
        if (longPressTask.armed) {
            handler.removeCallbacks(longPressTask);
            longPressTask.armed = false;
        }
        longPressTask.longPressed = false;
    }

    private void scheduleLongPress() {
        // A second DOWN while armed keeps the existing timer instead of posting twice.
        if (!longPressTask.armed) {
            longPressTask.longPressed = false;
            handler.postDelayed(longPressTask, pressTimeout);
            longPressTask.armed = true;
        }
    }


    private double distance(Point2 d, Point2 m) {
        // Euclidean distance in raw screen pixels.
        return Math.sqrt(Math.pow(d.x - m.x, 2) + Math.pow(d.y - m.y, 2));
    }

}
