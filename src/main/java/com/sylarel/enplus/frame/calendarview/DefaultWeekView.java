/*
 * Default cell painter for a week row. WeekView's onDraw calls these hooks for each cell, using
 * the paints and cell sizes the base class sets first: a filled circle for the selected day, a
 * small dot for days with a scheme, and the day number on top.
 */
package com.sylarel.enplus.frame.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 默认的周视图：选中日期画实心圆，有标记的日期下方画小圆点
 */
public class DefaultWeekView extends WeekView {

    private final Paint mPointPaint = new Paint();

    public DefaultWeekView(Context context) {
        super(context);
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme) {
        // The radius is 0.4 of the shorter cell side, so a 154×150 cell gives 60. Returning true
        // lets the base class draw the scheme dot over the circle.
        canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, CalendarDate calendar, int x) {
        // The selected day uses one fixed color. Other days use the scheme color, or a second
        // fixed color when the scheme color is 0.
        mPointPaint.setColor(isSelected(calendar) ? 0xffffffff : (calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : 0xff999999));
        // The dot sits at 82% of the cell height with radius height/25+1; a 150px cell gives y =
        // 123 and radius 7.
        canvas.drawCircle(x + mItemWidth / 2f, mItemHeight * 0.82f, mItemHeight / 25f + 1, mPointPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme, boolean isSelected) {
        // The first match wins: selected, then other month, then today, then scheme, then plain
        // current month.
        Paint paint = isSelected ? mSelectTextPaint
                : !calendar.isCurrentMonth() ? mOtherMonthTextPaint
                : calendar.isToday() ? mCurDayTextPaint
                : hasScheme ? mSchemeTextPaint : mCurMonthTextPaint;
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine, paint);
    }
}
