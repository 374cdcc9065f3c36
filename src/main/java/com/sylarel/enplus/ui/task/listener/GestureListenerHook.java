/*
 * Makes an ItemTouchHelper start its long-press handling as soon as a press is shown, by using
 * reflection to swap the listener inside its gesture detector for PressForwarder. The original
 * listener is kept and receives onLongPress from onShowPress while enabled is true. If any
 * reflection step fails, the error is printed and the helper's listener is left as it was.
 */
package com.sylarel.enplus.ui.task.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.lang.reflect.Field;

/**
 * 功能描述：通过反射替换ItemTouchHelper内部的手势监听，按下时即转发为长按
 */

public class GestureListenerHook {

    private boolean enabled = true;
    private GestureDetector.OnGestureListener originalListener;
    private PressForwarder forwarder = new PressForwarder();

    public GestureListenerHook(ItemTouchHelper dragSortListView){
        try {
            // Path of private fields: ItemTouchHelper.mGestureDetector, then
            // GestureDetectorCompat.mImpl, then mListener on that impl.
            Field fieldEditor = ItemTouchHelper.class.getDeclaredField("mGestureDetector");
            fieldEditor.setAccessible(true);
            Object editor = fieldEditor.get(dragSortListView);

            Field fieldHelper = GestureDetectorCompat.class.getDeclaredField("mImpl");
            fieldHelper.setAccessible(true);
            Object helper = fieldHelper.get(editor);

            Object objectWithListener = helper;
            Field fieldListener = null;
            try {
                fieldListener = helper.getClass().getDeclaredField("mListener");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the impl has no mListener, the listener is looked up one level deeper, on the
            // impl's mDetector.
            if (fieldListener == null) {
                Field fieldDetector = helper.getClass().getDeclaredField("mDetector");
                fieldDetector.setAccessible(true);
                Object detector = fieldDetector.get(helper);
                objectWithListener = detector;
                fieldListener = detector.getClass().getDeclaredField("mListener");
            }

            fieldListener.setAccessible(true);

            originalListener = (GestureDetector.OnGestureListener) fieldListener.get(objectWithListener);

            // From here every gesture callback reaches PressForwarder; callbacks it does not
            // override use SimpleOnGestureListener's defaults, so the original listener receives
            // only the forwarded long press.
            fieldListener.set(objectWithListener, forwarder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public class PressForwarder extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onShowPress(MotionEvent e) {
            // setEnabled(false) turns shown presses into no-ops for the helper.
            if (enabled){
                originalListener.onLongPress(e);
            }
        }
    }
}
