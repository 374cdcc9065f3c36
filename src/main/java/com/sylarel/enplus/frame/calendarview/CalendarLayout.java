/*
 * Vertical container that switches a nested CalendarView between a full-month grid and a single
 * week row, and reports changes to an optional listener. The CalendarView is found by a
 * depth-first search each time the state is set.
 */
package com.sylarel.enplus.frame.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 日历容器：包含一个 CalendarView 和下方内容，可展开（整月）或收起（只显示一周）
 */
public class CalendarLayout extends LinearLayout {

    private boolean expanded = false;
    private OnExpandStatusListener expandStatusListener;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** 默认收起，只显示选中日期所在的一周 */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children are inflated so the search can find the CalendarView; it starts
        // collapsed without firing the listener, because expanded is already false.
        setExpanded(false);
    }

    private CalendarView findCalendarView(View view) {
        if (view instanceof CalendarView) {
            return (CalendarView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Returns the first match in child order, or null if there is none.
                CalendarView found = findCalendarView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void setExpanded(boolean expand) {
        CalendarView calendarView = findCalendarView(this);
        if (calendarView != null) {
            // Pushed even when the state is unchanged; collapsed means week mode.
            calendarView.setWeekMode(!expand);
        }
        boolean changed = expanded != expand;
        expanded = expand;
        // The listener fires only on a real change, after the field is updated.
        if (changed && expandStatusListener != null) {
            expandStatusListener.onExpandStatusChanged(expand);
        }
    }

    /** 展开为整月 */
    public void expand() {
        setExpanded(true);
    }

    /** 收起为一周 */
    public void collapse() {
        setExpanded(false);
    }

    public boolean isExpand() {
        return expanded;
    }

    public void setExpandStatusListener(OnExpandStatusListener listener) {
        this.expandStatusListener = listener;
    }

    public interface OnExpandStatusListener {
        void onExpandStatusChanged(boolean expand);
    }
}
