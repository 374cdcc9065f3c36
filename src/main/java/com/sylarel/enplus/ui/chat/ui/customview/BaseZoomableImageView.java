/*
 * ImageView that shows its image centred and routes gestures through a GestureDetector to an
 * optional ImageGestureListener. It reports confirmed single taps, long presses and fast downward
 * flings. Gestures are ignored while no listener is set.
 */
package com.sylarel.enplus.ui.chat.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sylarel.enplus.ui.chat.ui.listener.ImageGestureListener;

/**
 * 看大图的图片控件：单击、长按、向下快速滑动交给 ImageGestureListener
 */
public class BaseZoomableImageView extends ImageView {

    private ImageGestureListener imageGestureListener;
    private final GestureDetector gestureDetector;

    public BaseZoomableImageView(Context context) {
        this(context, null);
    }

    public BaseZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for down events keeps the detector receiving the rest of the
                // gesture, which taps, long presses and flings all need.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (imageGestureListener != null) {
                    imageGestureListener.onImageGestureSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (imageGestureListener != null) {
                    imageGestureListener.onImageGestureLongPress();
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocities are in pixels per second and y grows downwards, so this needs a
                // mostly vertical downward fling. For example, vx 300 with vy 1500 fires, but vy
                // 800 or an upward fling does not.
                if (imageGestureListener != null && velocityY > Math.abs(velocityX) && velocityY > 1000) {
                    imageGestureListener.onImageGestureFlingDown();
                    return true;
                }
                return false;
            }
        });
    }

    public void setImageGestureListener(ImageGestureListener listener) {
        this.imageGestureListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, and the superclass only handles events the detector
        // did not consume.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * 清除图片
     */
    public void clear() {
        setImageDrawable(null);
    }
}
