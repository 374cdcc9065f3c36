/*
 * Draws one calendar row of up to seven days and turns taps into date clicks. CalendarView hands
 * the row its dates through setup. onDraw splits the width into seven equal cells, computes a
 * shared text baseline, and calls the subclass hooks for each cell in a fixed order: the selected
 * background or scheme mark first, the text last. The selected state is read from the parent on
 * every draw, so without a parent no cell counts as selected. A tap's x position is mapped back to
 * a cell index and that date is reported to the parent.
 */
package com.sylarel.enplus.frame.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历中的一行（一周 7 天）。子类实现选中、标记、文字的绘制
 */
public abstract class WeekView extends View {

    /** 本月日期文字 */
    protected Paint mCurMonthTextPaint = new Paint();
    /** 非本月日期文字 */
    protected Paint mOtherMonthTextPaint = new Paint();
    /** 本月农历/副标题文字 */
    protected Paint mCurMonthLunarTextPaint = new Paint();
    /** 非本月农历/副标题文字 */
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    /** 有标记的日期文字 */
    protected Paint mSchemeTextPaint = new Paint();
    /** 有标记的农历/副标题文字 */
    protected Paint mSchemeLunarTextPaint = new Paint();
    /** 选中背景 */
    protected Paint mSelectedPaint = new Paint();
    /** 今天文字 */
    protected Paint mCurDayTextPaint = new Paint();
    /** 选中日期文字 */
    protected Paint mSelectTextPaint = new Paint();

    /**
     * Cell width and height are set at the start of each onDraw and stay 0 until the first draw.
     */
    protected int mItemWidth;
    protected int mItemHeight;
    /** 文字在格子中垂直居中时的基线 */
    protected float mTextBaseLine;

    /**
     * Dates in cell order. While this list is empty, onDraw draws nothing.
     */
    private List<CalendarDate> mItems = new ArrayList<>();
    private CalendarView mParent;

    public WeekView(Context context) {
        super(context);
        // Sizes are given in sp, so they follow the user's font scale.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        float lunarSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
        init(mCurMonthTextPaint, 0xff333333, textSize);
        init(mOtherMonthTextPaint, 0xffe1e1e1, textSize);
        init(mCurMonthLunarTextPaint, 0xffcfcfcf, lunarSize);
        init(mOtherMonthLunarTextPaint, 0xffe1e1e1, lunarSize);
        init(mSchemeTextPaint, 0xff333333, textSize);
        init(mSchemeLunarTextPaint, 0xffcfcfcf, lunarSize);
        init(mCurDayTextPaint, 0xff12b7f5, textSize);
        init(mSelectTextPaint, Color.WHITE, textSize);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xff12b7f5);
    }

    /**
     * Center alignment makes drawText's x the middle of the text, so subclasses pass the cell's
     * center x.
     */
    private static void init(Paint paint, int color, float textSize) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    /** 设置这一行显示的日期 */
    void setup(CalendarView parent, List<CalendarDate> items) {
        mParent = parent;
        // The list is stored as given, not copied, and invalidate schedules a redraw with it.
        mItems = items;
        invalidate();
    }

    List<CalendarDate> getItems() {
        return mItems;
    }

    protected boolean isSelected(CalendarDate calendar) {
        // Compares with the parent's selected date through CalendarDate.equals; with no parent set
        // this is always false.
        return mParent != null && calendar.equals(mParent.getSelectedDate());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at 50dp whatever the parent asks; the width follows the parent's
        // spec.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems.isEmpty()) {
            return;
        }
        // Integer division drops the remainder, so a 1080px row gives 154px cells and leaves 2px
        // unused at the right.
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight();
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // ascent is negative and descent positive, so this centers the text box vertically: height
        // 150, ascent -40 and descent 10 give 75 + 15 = 90. Every cell uses the current-month
        // paint's metrics.
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        // Runs after the cell sizes are known, so a subclass can size its paints to the cell.
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            CalendarDate calendar = mItems.get(i);
            int x = i * mItemWidth;
            boolean hasScheme = calendar.hasScheme();
            boolean selected = isSelected(calendar);
            // A selected day with a scheme gets the mark only if onDrawSelected returns true. An
            // unselected day gets the mark whenever it has a scheme. Text is drawn last in every
            // case so it stays on top.
            if (selected) {
                // onDrawSelected 返回 true 时继续绘制标记
                if (onDrawSelected(canvas, calendar, x, hasScheme) && hasScheme) {
                    onDrawScheme(canvas, calendar, x);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts. mItemWidth stays 0 until the first draw, so taps before then are
        // ignored.
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mParent != null) {
            // x = 500 with 154px cells gives index 3. A tap in the leftover strip past the seventh
            // cell gives 7 and fails the range check.
            int index = (int) (event.getX() / mItemWidth);
            if (index >= 0 && index < mItems.size()) {
                mParent.onDateClicked(mItems.get(index));
                performClick();
            }
        }
        // The event is always consumed, so the view keeps receiving the gesture through to
        // ACTION_UP.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** 绘制前回调，可在此根据格子大小调整画笔 */
    protected void onPreviewHook() {
    }

    /**
     * 绘制选中的日期背景
     * @return true 则继续绘制标记
     */
    protected abstract boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme);

    /** 绘制标记 */
    protected abstract void onDrawScheme(Canvas canvas, CalendarDate calendar, int x);

    /** 绘制日期文字 */
    protected abstract void onDrawText(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme, boolean isSelected);
}
