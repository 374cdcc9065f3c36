/*
 * Filters value-selection callbacks by gesture. As the gesture listener, it sets a moved flag on
 * fling, scale or translate and clears it at gesture start and on single tap. The wrapper from
 * getOnChartValueSelectedImple forwards to the outer listener only while that flag is clear. Both
 * objects must be registered with the same chart, and the filter relies on a touch's gesture
 * callbacks arriving before its selection callback.
 */
package com.sylarel.enplus.ui.common.customview.charting.utils;

import android.view.MotionEvent;

import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.highlight.Highlight;
import com.sylarel.enplus.ui.common.customview.charting.listener.ChartTouchListener;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartGestureListener;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;

/**
 * 只把点击产生的选中交给外部监听：拖动图表时的选中不回调。
 * 作为图表的手势监听记下本次手势，getOnChartValueSelectedImple()给出的监听据此转发。
 */
public class ChartGestureListenerImple implements OnChartGestureListener {

    private OnChartValueSelectedListener valueSelectedListener;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    /**
     * Shared by both roles: the gesture callbacks write it and selectedImple reads it.
     */
    private boolean moved = false;

    /**
     * Created once and returned on every call, so the outer listener can be swapped through
     * setOnChartValueSelectedListener without registering this wrapper again.
     */
    private final OnChartValueSelectedListener selectedImple = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            if (!moved && valueSelectedListener != null) {
                valueSelectedListener.onValueSelected(e, h);
            }
        }

        @Override
        public void onNothingSelected() {
            // Clearing a selection is filtered the same way, so a deselection caused by dragging
            // is not reported either.
            if (!moved && valueSelectedListener != null) {
                valueSelectedListener.onNothingSelected();
            }
        }
    };

    public ChartGestureListenerImple() {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.valueSelectedListener = listener;
    }

    public OnChartValueSelectedListener getOnChartValueSelectedImple() {
        return selectedImple;
    }

    public ChartTouchListener.ChartGesture getLastGesture() {
        return lastGesture;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Each new gesture starts out not moved; without this reset, one drag would suppress every
        // later tap.
        moved = false;
        lastGesture = lastPerformedGesture;
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // moved is not changed here, so it stays set until the next gesture start or single tap.
        lastGesture = lastPerformedGesture;
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        moved = false;
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        moved = true;
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        moved = true;
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        moved = true;
    }
}
