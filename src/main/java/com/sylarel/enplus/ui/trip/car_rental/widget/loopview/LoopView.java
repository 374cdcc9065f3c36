/*
 * Scrolls by a single offsetY value measured from row 0. A drag moves it directly through
 * GestureDetector, while a fling hands it to a Scroller that computeScroll advances each frame,
 * and both paths are clamped between the first and last row. When a gesture ends with no animation
 * running, or when an animation finishes, snap either starts a short scroll to the nearest row or,
 * once aligned, commits the index. The userScrolling flag links these steps so that only settling
 * driven by a gesture reports a selection.
 */
package com.sylarel.enplus.ui.trip.car_rental.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动的文字列表，中间一行为选中项。
 * 手指滑动或惯性滚动停下后对齐到最近一行，并通过 OnItemSelectedListener 回调选中的下标；
 * setCurrentPosition 只改变选中行，不回调。
 */
public class LoopView extends View {

    /**
     * Number of rows that fit in the measured height; the middle one is the selected row.
     */
    private static final int VISIBLE_COUNT = 5;

    private final List<String> items = new ArrayList<>();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final float itemHeight;

    private OnItemSelectedListener listener;
    private float offsetY;          // 第 0 行到中间行的滚动距离
    private int selectedIndex;
    private boolean userScrolling;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(Color.parseColor("#333333"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize * 0.9f);
        outerPaint.setColor(Color.parseColor("#AAAAAA"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(1);
        // Row height is 2.4 times the 16sp text size, and every offset, clamp and snap target is a
        // multiple of it.
        itemHeight = textSize * 2.4f;
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling or snap animation. Returning true is needed for
                // GestureDetector to deliver the later scroll and fling events.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                userScrolling = true;
                // distanceY is positive when the finger moves up, which raises offsetY and brings
                // later rows toward the middle.
                offsetY = clamp(offsetY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                userScrolling = true;
                // Velocity is negated because a downward swipe has positive velocity but must
                // lower offsetY. The fling is bounded to the same range that clamp uses.
                scroller.fling(0, (int) offsetY, 0, (int) -velocityY, 0, 0, (int) minOffset(), (int) maxOffset());
                invalidate();
                return true;
            }
        });
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Resets to row 0 without calling the listener, and stops any running animation so it
        // cannot move the new list.
        scroller.forceFinished(true);
        selectedIndex = 0;
        offsetY = 0;
        requestLayout();
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentPosition(int position) {
        if (items.isEmpty()) {
            return;
        }
        // Out-of-range positions are clamped to the first or last row, and the offset jumps
        // straight there without animation.
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        scroller.forceFinished(true);
        offsetY = selectedIndex * itemHeight;
        invalidate();
    }

    public int getSelectedItem() {
        return selectedIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for five rows; width follows the parent's spec through getDefaultSize.
        int height = resolveSize((int) (itemHeight * VISIBLE_COUNT), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so on ACTION_UP a fling has already started. The scroller is
        // then unfinished and snapping is left to computeScroll.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snap();
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // Stops a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Scroller positions are clamped again, and snap runs on the frame where the animation
            // ends. After a fling this starts the align scroll; after the align scroll it commits
            // the selection.
            offsetY = clamp(scroller.getCurrY());
            invalidate();
            if (scroller.isFinished()) {
                snap();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        // Row nearest the middle: offsetY 260 with itemHeight 100 gives row 3 (2.6 rounded). It
        // gets the centre paint even in the middle of a scroll.
        int center = Math.round(offsetY / itemHeight);
        // One extra row above and below the visible five is drawn so that rows sliding in at the
        // edges are not blank.
        for (int i = center - VISIBLE_COUNT / 2 - 1; i <= center + VISIBLE_COUNT / 2 + 1; i++) {
            if (i < 0 || i >= items.size()) {
                continue;
            }
            // Row i sits i rows below row 0, shifted up by the offset, so the row whose index
            // times itemHeight equals offsetY lands exactly on centerY.
            float rowCenter = centerY + i * itemHeight - offsetY;
            Paint paint = i == center ? centerPaint : outerPaint;
            // Ascent is negative, so subtracting half of ascent plus descent puts the visual
            // middle of the text on rowCenter.
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(i), centerX, baseline, paint);
        }
    }

    /**
     * 对齐到最近一行；由用户滚动引起的选中变化才回调
     */
    private void snap() {
        if (items.isEmpty()) {
            return;
        }
        // Nearest row, clamped to the list: offsetY 260 and itemHeight 100 give index 3 and target
        // 300.
        int index = Math.max(0, Math.min(Math.round(offsetY / itemHeight), items.size() - 1));
        float target = index * itemHeight;
        // A gap of one pixel or more is closed with an animated scroll. computeScroll calls snap
        // again when that scroll ends, and a later pass reaches the commit below.
        if (Math.abs(target - offsetY) >= 1f) {
            scroller.startScroll(0, (int) offsetY, 0, (int) (target - offsetY));
            invalidate();
            return;
        }
        offsetY = target;
        invalidate();
        // Only settling driven by the user updates selectedIndex and calls the listener. The flag
        // is cleared first so a later snap does not report the same selection again.
        if (userScrolling) {
            userScrolling = false;
            selectedIndex = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }

    private float minOffset() {
        return 0;
    }

    private float maxOffset() {
        // Offset of the last row; zero for an empty or one-item list.
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    private float clamp(float y) {
        return Math.max(minOffset(), Math.min(y, maxOffset()));
    }
}
