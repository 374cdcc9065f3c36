package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 能告知上下滑动方向的ListView：手指上滑（列表向上滚）时onSlide(true)，下滑时onSlide(false)
 */
public class ObservableListView extends ListView {

    private SlideListener slideListener;
    private float lastY;
    private final int touchSlop;

    public ObservableListView(Context context) {
        this(context, null);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideListener(SlideListener listener) {
        this.slideListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    if (slideListener != null) {
                        slideListener.onSlide(dy < 0);
                    }
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
