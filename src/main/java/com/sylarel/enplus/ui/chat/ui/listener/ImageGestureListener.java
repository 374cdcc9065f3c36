/*
 * Callbacks for single tap, long press and downward fling on images.
 */
package com.sylarel.enplus.ui.chat.ui.listener;

/**
 * 看大图时的手势回调
 */
public interface ImageGestureListener {

    void onImageGestureSingleTapConfirmed();

    void onImageGestureLongPress();

    void onImageGestureFlingDown();
}
