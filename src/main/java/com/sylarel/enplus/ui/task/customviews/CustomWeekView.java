/*
 * Draws the cells of a one-week calendar row on top of the WeekView base class, using paints that
 * are set up once in the constructor and recoloured on each draw call. onPreviewHook sizes the
 * highlight circle, and onDrawScheme puts a small dot under days that have a scheme. onDrawText
 * picks text colours from the day's month and scheme flags. It fills a circle behind the day held
 * by SessionHolder.getDateListener(), or behind today when that is null, and draws the day number
 * with the paint that fits the case.
 */
package com.sylarel.enplus.ui.task.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.calendarview.CalendarDate;
import com.sylarel.enplus.frame.calendarview.WeekView;
import com.sylarel.enplus.pub.app.SessionHolder;

public class CustomWeekView extends WeekView {
    private static final String TAG = CustomWeekView.class.getSimpleName() ;
    /**
     * Highlight circle radius set in onPreviewHook; stays 0 until that hook has run.
     */
    private int mRadius;
    private Paint mTextPaint = new Paint();
    private Paint mSolarTermTextPaint = new Paint();
    private Paint mPointPaint = new Paint(); //带有任务的点
    private Paint mCurrentDayPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();
    private float mCircleRadius, mSchemeBaseLine;
    private int mPadding;
    private float mPointRadius; //带有任务的点的半径
    /**
     * Opaque black, despite the name; used as the highlighted day's text colour.
     */
    private int colorWhite = 0xff000000;
    /**
     * Fill colour given to mSelectedPaint on every onDrawText call.
     */
    private int colorYellow = 0xff677ea3;


    public CustomWeekView(Context context) {
        super(context);

        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xFFffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mSolarTermTextPaint.setColor(0xff489dff);
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(Color.WHITE);


        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0xffeaeaea);


        mCircleRadius = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 3);
        mPointRadius  = dipToPx(context, 2);

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        // Circle radius minus the font descent plus half the full font height plus 1dp, so the
        // baseline sits below the circle's centre.
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);

    }

    @Override
    protected void onPreviewHook() {
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer division runs first, so e.g. a min of 90 gives 90/11 = 8, then 8*5 = 40 px, a
        // bit under half the smaller cell side.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11*5;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme) {
        int cx = mItemWidth / 2 + x;
        int cy = mItemHeight / 2;
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, CalendarDate calendar, int x) {
        // The dot is white on a selected day and grey otherwise; the paint is a shared field, so
        // the colour stays until the next call sets it.
        if(isSelected(calendar)){
            mPointPaint.setColor(Color.WHITE);
        }else{
            mPointPaint.setColor(Color.GRAY);
        }
        // Centred across the cell and raised 15dp above its bottom, e.g. at density 2: 5dp becomes
        // 10 px, times 3 is 30 px.
        canvas.drawCircle(mItemWidth / 2 + x,
                mItemHeight - dipToPx(getContext(), 5)*3, mPointRadius, mPointPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = mItemWidth / 2 + x;
        int cy = mItemHeight / 2;
        // Negative offset lifts the number by a twelfth of the cell height, e.g. -10 px for a 120
        // px cell.
        int top = -mItemHeight / 12;
        int ccx = mItemWidth / 2 + x;
        int ccy = mItemHeight / 2;
        mCurMonthTextPaint.setColor(colorWhite);
        mSelectedPaint.setColor(colorYellow);
        // These base-class paints are shared by every cell, so each call repaints them all: blue
        // tones for a current-month day with a scheme, greys for everything else.
        if (calendar.isCurrentMonth()&& calendar.hasScheme()) {
            mCurMonthTextPaint.setColor(getResources().getColor(R.color.Z13));
            mCurMonthLunarTextPaint.setColor(0xff489dff);
            mSchemeTextPaint.setColor(0xff489dff);
            mSchemeLunarTextPaint.setColor(0xff489dff);
            mOtherMonthLunarTextPaint.setColor(0xff489dff);
            mOtherMonthTextPaint.setColor(0xff489dff);
        }else{
            mCurMonthTextPaint.setColor(0xff333333);
            mCurMonthLunarTextPaint.setColor(0xffcfcfcf);
            mSchemeTextPaint.setColor(0xff333333);
            mSchemeLunarTextPaint.setColor(0xffcfcfcf);
            mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
            mOtherMonthTextPaint.setColor(0xffe1e1e1);
        }

        // 选中日期，或未选中时的今天
        if ( (SessionHolder.getDateListener() != null && SessionHolder.getDateListener().equals(calendar))  || (SessionHolder.getDateListener() == null && calendar.isToday()) ) {
            mCurDayTextPaint.setColor(colorWhite);
            // 设置背景圆形
            mSelectedPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(ccx, ccy, mRadius, mSelectedPaint);
            // Draws the scheme dot in white over the filled circle.
            if (hasScheme) {
                mPointPaint.setColor(Color.WHITE);
                canvas.drawCircle(mItemWidth / 2 + x,
                        mItemHeight - dipToPx(getContext(), 5)*3, mPointRadius, mPointPaint);
            }
        } else {
            if ( calendar.isToday() && !calendar.equals(SessionHolder.getDateListener())) {
            }
        }

        // Same test as above; the highlighted day always uses mSelectTextPaint.
        if ((SessionHolder.getDateListener()!=null && SessionHolder.getDateListener().equals(calendar))  ||   (SessionHolder.getDateListener()==null && calendar.isToday()) ) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, mSelectTextPaint);
        }
        else {

            // A day outside the current month that has a scheme picks its paint from
            // calendar.hasScheme().
            if(hasScheme && !calendar.isCurrentMonth() ){
                canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine,
                        calendar.hasScheme() ? mSchemeTextPaint : mOtherMonthTextPaint);
            }
            else{
                // Today takes precedence, then scheme days; other days use the faded other-month
                // paint.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine,
                        calendar.isToday() ? mCurDayTextPaint :
                                calendar.hasScheme() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }
        }
    }

    /**
     * dp转px
     *
     * @param context context
     * @param dpVal   dp
     * @return px
     */
    private static int dipToPx(Context context, float dpVal) {
        // Adding 0.5 before the cast rounds to nearest for non-negative values, e.g. 7dp at
        // density 1.5 gives 10.5 + 0.5 = 11 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }


}
