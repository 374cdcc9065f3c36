/*
 * Draws one month of a seven-column, Sunday-first calendar grid and turns taps into date
 * selections. The constructor reads a CalendarConfig for the display month (shifted by index), the
 * selectable range, the selected start and end dates, and an optional per-day price map. onMeasure
 * sizes the cells from the screen width. onDraw walks a Calendar cell by cell, painting day
 * numbers, lunar text or prices, and range or endpoint highlights. Taps pass through a
 * GestureDetector to onDown, which maps the point back to a day and reports it to
 * OnCellClickListener. The row count is estimated in init and corrected after drawing, which
 * triggers a new layout.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.animation.LunarDate;
import com.sylarel.enplus.ui.common.bean.CalendarConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CalendarDateView extends View {
    
    //------定义常量------
    
    private static final int CELL_COUNT = 7;
    
    /**
     * A fixed-offset zone, paired with Locale.CHINA, for the calendars built in init and onDown.
     */
    private static final String timeZone = "GMT+08:00";
    	 
    // ------变量------
    // 1.paint：普通画笔
    // 2.resource：资源
    // 3.calendar：日历
    // 4.date：日期
    
    
    private Paint mTxtPaint;
    private Resources mResources;
    private int mWidth;
    private int mHeight;    
    
    private int mCellPadding=0;//单元格内边距
    /**
     * Total horizontal inset in pixels; onMeasure subtracts it from the screen width and spreads
     * it over the seven cells.
     */
    private int mWidthPadding = 8;
    /**
     * Set by onMeasure from the screen width; both drawMonth and onDown divide positions by it.
     */
    private int mCellW;
    private int mCellH=50;//单元格高度
    /**
     * Ranges from 0 for Sunday to 6 for Saturday; drawMonth sets it, and onDown reads it to turn a
     * grid position into a day.
     */
    private int mStartDayWeek;//1号是周几
    /**
     * Starts at 0, so the density scaling inside init runs on its first call.
     */
    private float mScale = 0;
    private int daySize;//"日"字体大小
    private int textSize;
    private Context mContext;
    private CalendarConfig mConfig;
    private Calendar mCalendar;//日历对象
    private Date mDate;
    private GestureDetector mGestureDetector;//手势监听
    /**
     * Added to the top of every row in drawMonth; onDown does not subtract it when mapping a tap
     * to a row.
     */
    private int mOriginalY;//日历初始位置
    private Date mSelectStartDate;  // 选中天对象
    private Date mSelectEndDate;
    private OnCellClickListener mCellClickListener;
    private Paint mCellBgPaint;//背景画笔
    private Date mToday;
    private Date mTomorrow;
    private Date mAfterTomorrow;
    private int selectBgColor;
    // 当前月份窗口的星期数
    private int mCurMonthWeeks = 6;
    private Paint mDayPaint;//绘制日期数字的画笔
    private Paint mPricePaint;
    private Paint mInDatePaint;//已选时间区间内的画笔
    private Paint mInDateTxtPaint;
    private int indexMonth;
    /**
     * Keys are dates formatted as yyyy-MM-dd and values are raw price strings; set only when isAir
     * becomes true.
     */
    private Map<String,String> priceMapData;
    private Paint mLunarPaint;
    
    private boolean isAir = false;
    /**
     * Scratch values rewritten for each cell while isAir is true; curPrice is empty when the day
     * has no entry in the map.
     */
    String curDateStr;
    String curPrice;
    
    public CalendarDateView(Context context) {
        super(context);
    }
    
    /**
     * The config is stored both in config and in mConfig; index is the number of months after the
     * display start date that this view shows.
     */
    public CalendarDateView(Context context, CalendarConfig config, int index) {
        super(context);
        this.config = config;
        init(context, config, index);
    }
    
    //初始化数据
    private void init(Context context , CalendarConfig config, int index) {
        // Price mode needs the air enter type and a non-null, non-empty price map; otherwise lunar
        // text goes under every day.
        if(config.getEnterType().equals("air") && config.getPriceMapData() != null && config.getPriceMapData().size() > 0) {
            isAir = true;
            priceMapData = config.getPriceMapData();
        }

        this.mContext = context;
        this.mConfig = config;
        this.indexMonth = index;
        this.mSelectStartDate = config.getSelectStartDate();
        this.mSelectEndDate = config.getSelectEndDate();
        mResources = mContext.getResources();
        mCalendar = Calendar.getInstance(TimeZone.getTimeZone(CalendarDateView.timeZone), Locale.CHINA);
        mCalendar.setTime(mConfig.getDisplayStartDate());
        mDate = mCalendar.getTime();
        Calendar tomorrow = Calendar.getInstance(TimeZone.getTimeZone(CalendarDateView.timeZone), Locale.CHINA);
        // Today, tomorrow and the day after are taken from the current instant in the fixed zone;
        // drawMonth compares cells with mToday to show the today label.
        mToday = new Date(tomorrow.getTimeInMillis());
        tomorrow.add(Calendar.DATE, 1);
        mTomorrow = new Date(tomorrow.getTimeInMillis());
        tomorrow.add(Calendar.DATE, 1);
        mAfterTomorrow = new Date(tomorrow.getTimeInMillis());
        tomorrow.setTime(mDate);
        tomorrow.set(Calendar.DAY_OF_MONTH, 1);
        tomorrow.add(Calendar.MONTH, 1);
        tomorrow.add(Calendar.DATE, -1);
        mGestureDetector = new GestureDetector(mContext,new SingleTapListener());
        float scale = mResources.getDisplayMetrics().density;
        // Scales the defaults by density, so mCellH 50 becomes 150 at density 3; onMeasure later
        // replaces mCellW and mCellH using the screen width.
        if(mScale == 0){
            mScale = scale;
            if(mScale != 1){
                mOriginalY = (int) (mOriginalY*mScale);
                mCellW = (int) (mCellW*mScale);
                mCellH = (int) (mCellH*mScale);
            }
        }
        // This first estimate sizes the view until drawMonth finds the real row count.
        mCurMonthWeeks = getWeekNumByMonth();
        mHeight = mCellH * mCurMonthWeeks + 8;
        daySize = ScreenUtil2.dpToPx(12.0F);
        textSize = ScreenUtil2.dpToPx(8.0F);
        // These colours replace the defaults declared further down, because field initializers run
        // before the constructor body.
        weekendColor = getResources().getColor(R.color.calendar_weekend_color);
        selectBgColor = SkinHelper.getColor("C12");
        dayColor = SkinHelper.getColor("Z11");
        unselectColor = getResources().getColor(R.color.color_99);
        mPricePaint = new Paint();
        mPricePaint.setAntiAlias(true);
        mPricePaint.setTextSize(textSize);
        mPricePaint.setStyle(Paint.Style.FILL);
        mPricePaint.setTextAlign(Paint.Align.CENTER);

        mDayPaint = new Paint();
        mDayPaint.setAntiAlias(true);
        mDayPaint.setTextSize(daySize);
        mDayPaint.setStyle(Paint.Style.FILL);
        mDayPaint.setTextAlign(Paint.Align.CENTER);

        mLunarPaint = new Paint();
        mLunarPaint.setAntiAlias(true);
        mLunarPaint.setTextSize(textSize);
        mLunarPaint.setStyle(Paint.Style.FILL);
        mLunarPaint.setTextAlign(Paint.Align.CENTER);

        mTxtPaint = new Paint();
        mTxtPaint.setAntiAlias(true);
        mTxtPaint.setTextSize(ScreenUtil2.dpToPx(9.0F));
        mTxtPaint.setStyle(Paint.Style.FILL);
        mTxtPaint.setColor(selectBgColor);
        mTxtPaint.setTextAlign(Paint.Align.CENTER);
        mCellBgPaint = new Paint();
        mCellBgPaint.setAntiAlias(true);
        mCellBgPaint.setStyle(Paint.Style.FILL);
        // The band fill and the number text for days that lie inside the selected range.
        mInDatePaint = new Paint();
        mInDatePaint.setTextSize(daySize);
        mInDatePaint.setStyle(Paint.Style.FILL);
        mInDatePaint.setColor(getResources().getColor(R.color.calendar_in_date_color));
        mInDatePaint.setTextAlign(Paint.Align.CENTER);
        mInDateTxtPaint = new Paint();
        mInDateTxtPaint.setTextSize(textSize);
        mInDateTxtPaint.setStyle(Paint.Style.FILL);
        mInDateTxtPaint.setColor(selectBgColor);
        mInDateTxtPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 判断当前月份窗口的星期数
     * @return
     */
    private int getWeekNumByMonth() {
        // Returns the rows needed by a Sunday-first grid, using the month length and the weekday
        // of the 1st; 5 is the default.
        int weeks = 5;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        if(indexMonth > 0) {
            calendar.add(Calendar.MONTH, indexMonth);
        }

        // 获得当前月份最大的天数
        int maxDayByMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date date = calendar.getTime();
        // Only these cases differ from 5 rows. A 28-day month starting on Sunday fills exactly 4
        // rows. A 30-day month starting on Saturday needs 6: 1 day in the first row, then 29 more
        // days. A 31-day month needs 6 when it starts on Friday or Saturday. A 29-day month always
        // gives 5. The weekday is matched by its Chinese name from DateUtils.
        if(maxDayByMonth == 28) {
            if("星期日".equals(DateUtils.weekdayName(date))) {
                weeks = 4;
                return weeks;
            }
        } else if(maxDayByMonth == 30) {
            if("星期六".equals(DateUtils.weekdayName(date))) {
                return 6;
            }
        } else if(maxDayByMonth == 31) {
            if("星期六".equals(DateUtils.weekdayName(date))
                    || "星期五".equals(DateUtils.weekdayName(date))) {
                return 6;
            }
        }

        return weeks;
    }

    // 选中天的字体颜色
    private int selectTxtColor = 0xffffffff;

    // 日期数字、周末、不可选日期的字体颜色
    private int dayColor = 0xff000000, weekendColor = 0x00000000, unselectColor = 0x00000000;

    /**
     * 绘制月份日期
     * @param canvas
     */
	private void drawMonth(Canvas canvas) {
        // mCalendar is reused as the walking cursor. It is reset to the display month, moved to
        // the 1st, then stepped to find the next month and the last day's week row.
        mCalendar.setTime(mDate);
        if(indexMonth > 0) {
            mCalendar.add(Calendar.MONTH, indexMonth);
        }

        mCalendar.set(Calendar.DAY_OF_MONTH, 1);

        // 下一个月

        mCalendar.add(Calendar.MONTH, 1);
        // Any cell whose calendar month equals this value lies past the month end and is treated
        // as blank.
        int nextMonth = mCalendar.get(Calendar.MONTH);
        // 回到本月最后一天，取其所在的周数作为行数
        mCalendar.add(Calendar.DATE, -1);
        // With Sunday as the first weekday, a 31-day month starting on Thursday ends in week 5, so
        // 5 rows are drawn.
        int rowNum = mCalendar.get(Calendar.WEEK_OF_MONTH);

        // 计算1号 是星期几
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.SUNDAY is 1, so subtracting 1 gives the number of blank leading cells; a month
        // starting on Wednesday (4) leaves 3.
        int d = mCalendar.get(Calendar.DAY_OF_WEEK);
        mStartDayWeek = d - 1;
        int y = 0;
        for (int i = 0; i < rowNum; i++) {
            // x、y轴的起始位置;
            y = mOriginalY + ( i * mCellH);
            // 日期数字绘制的 y 坐标
            int txtY = mCellH / 3 + y + 10;
            // 农历、报价绘制的 y 坐标
            int lunarNumberY = y + mCellH*3/4;
            for (int j = 0; j < CELL_COUNT; j++) {
                // 取出对应的日期，获得日期数值
                int x = mCellW * j;
                // The cursor advances only after an in-month cell. Every leading blank therefore
                // reads the month's 1st, and every trailing blank reads the next month's 1st.
                Date currentDate = mCalendar.getTime();
                final int dayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);
                LunarDate lunarDate = new LunarDate(mCalendar);
                // 天数 x、y 轴起始位置
                int textX = x + 2 * mCellW / 3 - 15;
                int numberX = x + 2 * mCellW / 3 - 15;
                // 单元格中心 y 坐标
                int childTxtY = y + mCellH / 2;
                // The price is formatted as an integer and given a currency-sign prefix; a missing
                // key leaves it empty, so lunar text is drawn instead.
                if(isAir) {
                    curDateStr = DateUtils.formatDate(mCalendar.getTime(), "yyyy-MM-dd");
                    if(priceMapData.containsKey(curDateStr)) {
                        curPrice = priceMapData.get(curDateStr);
                        curPrice = "\uffe5" + DecimalUtils.formatIntegerString(curPrice);
                    } else {
                        curPrice = "";
                    }
                }

                // 是不是本月
                if ((i == 0 && j < mStartDayWeek) || mCalendar.get(Calendar.MONTH) == nextMonth) {
                    if(mSelectStartDate != null && mSelectEndDate != null
                            && DateUtils.isBetween(currentDate, mSelectStartDate, mSelectEndDate)
                            && !compateDate(currentDate, mSelectStartDate) && !compateDate(currentDate, mSelectEndDate)) {
                        // The band is centred on childTxtY and is as tall as the cell width less
                        // padding at top and bottom.
                        int paddingRadius = mCellW / 2;
                        int stopX = childTxtY + paddingRadius - mCellPadding;
                        int startY = childTxtY - paddingRadius ;
                        canvas.drawRect(new RectF(numberX - paddingRadius, startY + mCellPadding,
                                numberX + paddingRadius, stopX), mInDatePaint);
                    }
                } else {
                    mLunarPaint.setColor(unselectColor);
                    // A null optional bound makes compateDateInt return -1, which passes the
                    // check, so that side of the range has no limit.
                    if (compateDateInt(mConfig.getOptionalStartDate(),mCalendar.getTime())<=0 && compateDateInt(currentDate,mConfig.getOptionalEndDate())<=0){
                        // Reset for each cell so that white or grey from an earlier cell does not
                        // carry over.
                        mDayPaint.setColor(dayColor);
                        String strDay = "" + dayOfMonth;
                        // 判断是否是今日
                        if (compateDate(currentDate, mToday)) {
                            strDay = "今天";
                        } else {
                            strDay = "" + dayOfMonth;
                        }
                        // 周末字体颜色
                        if (j == 0 || j == 6) {
                            mDayPaint.setColor(weekendColor);
                        }
                        // Endpoint cells get a filled background in selectBgColor; its shape
                        // depends on single mode, same-day, adjacent or separate endpoints.
                        if((mSelectStartDate != null && compateDate(mSelectStartDate, currentDate))
                                || (mSelectEndDate != null && compateDate(mSelectEndDate, currentDate))) {
                            mCellBgPaint.setColor(selectBgColor);
                            int paddingRadius = mCellW / 2;
                            int paddingRadius2 = mCellH / 2;
                            // In single mode the chosen start day is a standalone rounded pill.
                            if(config.isSingle() && mSelectStartDate != null&& compateDate(mSelectStartDate, currentDate)) {
                                canvas.drawRoundRect(new RectF(numberX - paddingRadius + mCellPadding, childTxtY - paddingRadius2
                                        , numberX + paddingRadius - mCellPadding, childTxtY + paddingRadius2), mCellPadding + paddingRadius2
                                        , paddingRadius, mCellBgPaint);
                            } else if(compateDate(mSelectStartDate, mSelectEndDate)) {//开始，结束为同一天
                                canvas.drawRoundRect(new RectF(numberX - paddingRadius + mCellPadding, childTxtY - paddingRadius2
                                        , numberX + paddingRadius - mCellPadding, childTxtY + paddingRadius2), mCellPadding + paddingRadius2
                                        , paddingRadius, mCellBgPaint);
                            } else if(isAdjoinDate(mSelectStartDate, mSelectEndDate)) {//相邻，开始结束有一边不需要设置圆角
                                // A full-cell rounded background is drawn first. A plain rectangle
                                // over the half facing the partner date then squares that side, so
                                // the two cells join; isAdjoinDate guarantees they share a row.
                                canvas.drawRoundRect(new RectF(numberX-paddingRadius, childTxtY-paddingRadius2, numberX+paddingRadius, childTxtY+paddingRadius2), paddingRadius2, paddingRadius, mCellBgPaint);
                                if(compateDate(mSelectStartDate, currentDate)) {//开始时间，右边不需要圆角
                                    canvas.drawRect(new RectF(numberX,childTxtY-paddingRadius2,paddingRadius + numberX,childTxtY + paddingRadius2),mCellBgPaint);
                                } else if(compateDate(mSelectEndDate,currentDate)) {//结束时间，左边不需要圆角
                                    canvas.drawRect(new RectF(numberX-paddingRadius,childTxtY-paddingRadius2,numberX,childTxtY + paddingRadius2),mCellBgPaint);
                                }
                            } else {
                                // For separate endpoints, the half facing the range is first
                                // filled with the band colour. The rounded endpoint is drawn over
                                // it, and only its upper inner quarter is squared off.
                                if(compateDate(mSelectStartDate, currentDate)) {//开始时间
                                    if(mSelectEndDate != null) {
                                        canvas.drawRect(new RectF(numberX, childTxtY - paddingRadius2, numberX + paddingRadius, childTxtY + paddingRadius2), mInDatePaint);
                                    }
                                    canvas.drawRoundRect(new RectF(numberX - paddingRadius + mCellPadding, childTxtY - paddingRadius2
                                            , numberX + paddingRadius - mCellPadding, childTxtY + paddingRadius2), mCellPadding + paddingRadius2
                                            , paddingRadius, mCellBgPaint);
                                    canvas.drawRect(new RectF(numberX, childTxtY - paddingRadius2, paddingRadius + numberX-mCellPadding, childTxtY ), mCellBgPaint);
                                } else {//结束时间-- 已选时间区间内的样式
                                    canvas.drawRect(new RectF(numberX - paddingRadius, childTxtY - paddingRadius2, numberX, childTxtY + paddingRadius2), mInDatePaint);
                                    canvas.drawRoundRect(new RectF(numberX - paddingRadius + mCellPadding, childTxtY - paddingRadius2
                                            , numberX + paddingRadius - mCellPadding, childTxtY + paddingRadius2), mCellPadding + paddingRadius2
                                            , paddingRadius, mCellBgPaint);
                                    canvas.drawRect(new RectF(numberX - paddingRadius + mCellPadding, childTxtY - paddingRadius2, numberX , childTxtY), mCellBgPaint);
                                }
                            }

                            mDayPaint.setColor(selectTxtColor);
                            mTxtPaint.setColor(selectTxtColor);
                            isNeedRefesh = true;
                            // When start and end are the same day, only the same-day label is
                            // drawn, even though both endpoint checks below would also match.
                            if(compateDate(mSelectStartDate, mSelectEndDate)) {//如果是同一天
                                canvas.drawText(mConfig.getSameDateTxtStr(), textX, lunarNumberY, mTxtPaint);
                            } else if(mSelectStartDate != null && compateDate(mSelectStartDate, currentDate)) {
                                canvas.drawText(mConfig.getGoDateTxtStr(), textX, lunarNumberY, mTxtPaint);
                            } else if(mSelectEndDate != null && compateDate(mSelectEndDate, currentDate)) {
                                canvas.drawText(mConfig.getBackDateTxtStr(), textX, lunarNumberY, mTxtPaint);
                            }
                            canvas.drawText(strDay, textX, txtY, mDayPaint);
                        } else {

                            // 判断当前是否在已选区间内
                            if(mSelectStartDate != null && mSelectEndDate != null
                                    && DateUtils.isBetween(currentDate, mSelectStartDate, mSelectEndDate)) {
                                int paddingRadius = mCellW / 2;
                                int startY = childTxtY - paddingRadius ;
                                int stopX = childTxtY + paddingRadius - mCellPadding;
                                canvas.drawRect(new RectF(numberX - paddingRadius, startY + mCellPadding,
                                        numberX + paddingRadius, stopX), mInDatePaint);
                                canvas.drawText(strDay, textX, txtY, mInDateTxtPaint);//已选时间区间内的数字显示
                            } else{
                                if(isAir) {
                                    if(curPrice.isEmpty()) {
                                        canvas.drawText(lunarDate.toString(), textX, lunarNumberY, mLunarPaint);//显示
                                    } else {
                                        canvas.drawText(curPrice, textX,lunarNumberY,mPricePaint);
                                    }
                                } else {
                                    canvas.drawText(lunarDate.toString(), textX, lunarNumberY, mLunarPaint);//显示
                                }
                                canvas.drawText(strDay, textX, txtY, mDayPaint);
                            }
                        }
                        mCalendar.add(Calendar.DATE, 1);
                    } else {
                        // Days outside the optional range still show their number and their lunar
                        // or price text, all in the greyed colour.
                        mDayPaint.setColor(unselectColor);
                        mPricePaint.setColor(unselectColor);
                        String strDay = "" + dayOfMonth;
                        canvas.drawText(strDay, textX, txtY, mDayPaint);
                        if(isAir) {
                            if(curPrice.isEmpty()) {
                                canvas.drawText(lunarDate.toString(), textX, lunarNumberY, mLunarPaint);//显示
                            } else {
                                canvas.drawText(curPrice, textX,lunarNumberY,mPricePaint);
                            }
                        } else {
                            canvas.drawText(lunarDate.toString(), textX, lunarNumberY, mLunarPaint);//显示
                        }
                        mCalendar.add(Calendar.DATE, 1);
                    }
                }
            }
        }

        // Another layout and draw are requested when the real row count differs from the estimate.
        // onMeasure reads mCurMonthWeeks on its next pass.
        if(mCurMonthWeeks != rowNum) {
            mCurMonthWeeks = rowNum;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Neither setter redraws; callers must invalidate for the change to show.
     */
    public void setSelectStartDate(Date date) {
        this.mSelectStartDate = date;
    }

    public void setSelectEndDate(Date date) {
        this.mSelectEndDate = date;
    }

    /**
     * Encodes each date as year*10000 + month*100 + day with the deprecated local-zone getters.
     * The result is negative, zero or positive when date2 is before, on or after date. For
     * example, 5 March 2024 gives 124*10000 + 2*100 + 5 = 1240205. Returns -1 if either date is
     * null.
     */
    private int compateDateInt(Date date2, Date date){
        if (date2!=null && date!=null){
            int date2Int = date2.getYear()*10000 + date2.getMonth()*100 + date2.getDate();
            int dateInt = date.getYear()*10000 + date.getMonth()*100 + date.getDate();
            return date2Int - dateInt;
        }
        return -1;
    }

    @SuppressWarnings("deprecation")
	private boolean compateDate(Date date2, Date date) {
        if (date2 != null && date != null) {
            int date2Int = date2.getYear() * 10000 + date2.getMonth() * 100 + date2.getDate();
            int dateInt = date.getYear() * 10000 + date.getMonth() * 100 + date.getDate();
            int result = date2Int - dateInt;
            return result == 0;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
	private boolean isAdjoinDate(Date date, Date end) {
        if(date != null && end != null && (int)((end.getTime() - date.getTime()) / 86400000L) == 1) {
            if("星期日".equals(DateUtils.weekdayName(end))) {
                return false;
            }

            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(end);
            if(tempCal.get(Calendar.DATE) == 1) {
                return false;
            }
            return true;
        }

        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs. With a 1080 px screen: width 1072, cell width 1072/7 - 8/7 =
        // 153 - 1 = 152, padding (int)(152/15.0) = 10, and cell height 152 - 20 = 132.
        mWidth = mResources.getDisplayMetrics().widthPixels - mWidthPadding;

        mCellW = mWidth / CELL_COUNT - mWidthPadding / CELL_COUNT;
        mCellPadding = (int)(mCellW / 15.00);
        mCellH = mCellW - mCellPadding * 2;
        // 屏幕绘制的画布 宽、高

        mHeight = mCellH * mCurMonthWeeks;

        int widthMes = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        int heightMes = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMes, heightMes);
        // super.onMeasure sets the final size from these EXACTLY specs.
        super.onMeasure(widthMes, heightMes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMonth(canvas);
        super.onDraw(canvas);
    }

    private boolean isNeedRefesh = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, move and up events feed the detector so it can recognise a single tap; returning
        // true keeps the rest of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mGestureDetector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                mGestureDetector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                mGestureDetector.onTouchEvent(event);
                break;
            default:

                break;
        }
        return true;
    }

    private void onDown(MotionEvent e) {
        float downX = e.getX();
        float downY = e.getY();

        // Column and line are 1-based. With mCellW 152, a tap at x 700 gives ceil(4.6) = 5. In row
        // 1, position 5 minus a mStartDayWeek of 3 is day 2.
        int col =(int)Math.ceil(downX/mCellW); // 向上取整
        int line = (int) Math.ceil(downY / mCellH);
        // 得到下标
        int position = CELL_COUNT * (line - 1) + col;
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(CalendarDateView.timeZone), Locale.CHINA);
        cal.setTime(mDate);

        // 指向当前显示的月份
        if(indexMonth > 0) {
            cal.add(Calendar.MONTH, indexMonth);
        }
        // Blank cells give a day ≤ 0 or past the month end; they show no date, so the tap is ignored.
        int day = position - mStartDayWeek;
        if (day < 1 || day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return;
        }
        cal.set(Calendar.DAY_OF_MONTH, day);
        Date currentDate = cal.getTime();

        // The same optional-range test as in drawMonth, so greyed days ignore taps.
        if (compateDateInt(mConfig.getOptionalStartDate(),currentDate)<=0 && compateDateInt(currentDate,mConfig.getOptionalEndDate())<=0){

            isNeedRefesh = false;
            // Both branches report the tap. The second also clears the first-select flag, and it
            // is taken when that flag is set or the tap falls on or before the current start. A
            // listener must be set before any in-range tap.
            if (!mConfig.isFirstSelect() && (mSelectStartDate == null || compateDateInt(mSelectStartDate, currentDate) < 0)) {
                mCellClickListener.OnCellClick(currentDate, indexMonth);
            } else {
                mConfig.setFirstSelect(false);
                mCellClickListener.OnCellClick(currentDate, indexMonth);
            }
            // Redraws after the listener returns, so any selection it set through the setters gets
            // painted.
            invalidate();
        }
    }

    /**
     * onSingleTapConfirmed waits out the double-tap timeout, so a double tap does not select a
     * day.
     */
    class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            CalendarDateView.this.onDown(e);
            return true;//当返回true时，将事件消费，不交给系统处理
        }
    }

    public void setOnCellClickListener(OnCellClickListener thisAty) {
        this.mCellClickListener = thisAty;
    }

    public interface OnCellClickListener {
        public void OnCellClick(Date choseDate, int indexMonth);
    }

    /**
     * The same object as mConfig; drawMonth reads isSingle through this field.
     */
    private CalendarConfig config;
}
