/*
 * An image view that removes itself from a LinearLayout parent when dragged upward, then notifies
 * a delete listener. Touch events go both to a GestureDetector and to the normal image view
 * handling; only onDown and onScroll carry logic, and the other callbacks do nothing.
 */
package com.sylarel.enplus.ui.company_circle.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class GestureImageView extends AppCompatImageView implements GestureDetector.OnGestureListener {

    private GestureDetector gestureDetector;

    private OnDeleteListener deleteListener;

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is combined with normal ImageView touch handling, so the down
        // event is consumed and later move events reach the detector.
        boolean handled = gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }

    public GestureImageView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(getContext(),this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claims every gesture, so the combined onTouchEvent result is true from the first event
        // on.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX and distanceY are the previous position minus the current one, so a positive
        // distanceY means the finger moved up since the last scroll event; mostly horizontal steps
        // are ignored.
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            return false;
        }
        // The threshold applies to a single scroll step, not the whole drag: distanceX 5 with
        // distanceY 42 removes the view, while several steps of distanceY 20 never do.
        if (distanceY > 30) {
            ViewParent parent = getParent();
            // Only a LinearLayout parent is handled, and the listener fires only after removal, so
            // under any other parent nothing happens.
            if (parent != null && parent instanceof LinearLayout) {
                ((LinearLayout) parent).removeView(this);
                if (deleteListener != null) {
                    deleteListener.onDelete();
                }
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
