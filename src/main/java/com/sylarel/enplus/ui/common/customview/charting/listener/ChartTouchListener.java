/*
 * Only carries the gesture kinds reported to OnChartGestureListener and has no behavior of its
 * own.
 */
package com.sylarel.enplus.ui.common.customview.charting.listener;

/**
 * 图表的触摸手势类型
 */
public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
