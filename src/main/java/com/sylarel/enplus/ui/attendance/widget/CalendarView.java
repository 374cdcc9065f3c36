/*
 * Draws one month of attendance as a seven-column grid of day cells and lets the user pick a day
 * by touch. setCalendarData sets the month, the selection, a per-date state map and the records,
 * then recomputes the leading blanks and the row count. At draw time each day's state comes from
 * the map if the date has an entry there, and otherwise from the records. That state sets the text
 * colour, the dot colour and whether a shift name or a small mark appears under the number. A
 * touch selects a day, redraws the view and reports the day and its state.
 */
package com.sylarel.enplus.ui.attendance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.attendance.bean.CalendarStateBean;
import com.sylarel.enplus.ui.attendance.bean.SignRecordBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤日历控件
 */

public class CalendarView extends View {

    /**
     * NO_DATA gives a grey number. NORMAL and ABNORMAL differ only in the colour of the selection
     * dot and the marks.
     */
    public enum DayState {NO_DATA, NORMAL, ABNORMAL}
    public interface DayChooseListener{void onDayChosen(DayState dayState, int day);}

    private DayChooseListener chooseListener;

    public DayChooseListener getOnChooseListener() {
        return chooseListener;
    }

    public void setOnChooseListener(DayChooseListener l) {
        chooseListener = l;
    }

    Context context;
    //日历控件
    /**
     * 底色
     */
    private int bgColor = 0xffffffff;
    /**
     * 主题色
     */
    private int primaryColor = 0xff677ea3;

    /**
     * 选中时的文字颜色
     */
    private int selectedTextColor = 0xffffffff;

    /**
     * 无数据日期颜色
     */
    private int otherTextColor = 0xffaeaeae;

    /**
     * 正常日期颜色
     */
    private int normalTextColor = 0xff333333;

    /**
     * 正常点
     */
    private int normalDotColor = 0xff677ea3;

    /**
     * 异常点
     */
    private int abnormalDotColor = 0xffff5d5d;
    /**
     * 文字大小
     */
    private int dayTextSize = 25;

    /**
     * 起始偏移天数
     * 本月第一天是周几
     */
    private int firstDayOffset = 1;

    /**
     * 每一周的天数
     */
    private final int daysPerWeek = 7;

    /**
     * 这个月有多少天
     */
    private int[] allDays;

    /**
     * 一共有多少行
     */
    private int rowCount = 5;

    /**
     * 强制需要7行(即使本日历不需要7行)
     */
    private boolean needSeven = false;


    /**
     * 单个格子
     */
    private int cellSize;

    /**
     * 年份
     */
    private int year = -3;

    /**
     * 月份
     */
    private int month = -3;

    /**
     * 选中的日期
     */
    private int selectedDay = -3;

    private boolean hasPendingDraw = false;

    /**
     * Set in onDraw to the measured width divided by seven using integer division, so 1080 / 7
     * gives 154. It stays 0 until the first draw.
     */
    private float dayWidth;// 单元格的宽
    /**
     * Fixed cell height in pixels. It sets the measured height (row count times 100) and the
     * vertical placement of text, dots and marks.
     */
    private float cellHeight = 100;// 单元格的高
    /**
     * Written by measureHeight and measureWidth and read in onDraw to work out the column width
     * and the text size.
     */
    private int measuredHeight;// 高度
    private int measuredWidth;// 宽度

    /**
     * Keys are "year-MM-dd", with month and day padded to two digits. The lookup methods build
     * keys in the same format.
     */
    private Map<String, CalendarStateBean> stateMap = new HashMap<>(); // 日期(yyyy-MM-dd)-日期状态 map

    private Paint paint; // 画笔

    /**
     * Used only for dates that have no entry in stateMap.
     */
    private List<SignRecordBean.AttInfoBean> attInfos; // 考勤记录


    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Starts on today's month with today selected, so the view can draw before any data is set.
     */
    private void init(Context context) {
        this.context = context;
        year = CalendarUtil.getCurrentYear();
        month = CalendarUtil.getCurrentMonth();
        selectedDay = CalendarUtil.getCurrentDay();
        firstDayOffset = CalendarUtil.getCurrentMonthFirstDayOfWeek();
        allDays = createDayArray(CalendarUtil.getCurrentMonthDays());
        // The row count is the leading blank cells plus the days, divided by seven and rounded up.
        // For example, 31 days after 5 blanks make 36 cells; 36 % 7 is 1, so 36 / 7 + 1 = 6 rows.
        if ((allDays.length + firstDayOffset) % daysPerWeek == 0) {
            rowCount = (allDays.length + firstDayOffset) / daysPerWeek;
        } else {
            rowCount = (allDays.length + firstDayOffset) / daysPerWeek + 1;
        }
        paint = new Paint();
        // Normal dots and marks take the skin colour named C12 instead of the default set on the
        // field.
        normalDotColor = SkinHelper.getColor("C12");
    }

    /**
     * 设置日历数据
     *      stateMap中有的日期按其状态展示, 其余日期按attInfos判断
     *      其中, 用"000","001"代表正常/异常
     */
    public void setCalendarData(int year, int month, int selectedDay, Map<String, CalendarStateBean> stateMap, List<SignRecordBean.AttInfoBean> attInfos) {
        // A new month replaces all view state: the selection, the records, the blanks, the days
        // and the rows.
        this.year = year;
        this.month = month;
        this.selectedDay = selectedDay;
        this.attInfos = attInfos;
        firstDayOffset = CalendarUtil.getFirstDayOfWeek(year, month);
        allDays = createDayArray(CalendarUtil.getMonthDays(year, month));
        if ((allDays.length + firstDayOffset) % daysPerWeek == 0) {
            rowCount = (allDays.length + firstDayOffset) / daysPerWeek;
        } else {
            rowCount = (allDays.length + firstDayOffset) / daysPerWeek + 1;
        }
        // Entries are copied into this view's own map, so later changes to the caller's map are
        // not seen. A null map leaves it empty, and every day then falls back to the records.
        this.stateMap.clear();
        if (stateMap != null) this.stateMap.putAll(stateMap);
        // requestLayout is needed as well as invalidate because a new row count changes the
        // measured height.
        invalidate();
        requestLayout();
    }

    public void setAllDays(int allDaysInt) {
        allDays = createDayArray(allDaysInt);
    }

    public int getCalendarBg() {
        return bgColor;
    }

    public void setCalendarBg(int calendarBg) {
        this.bgColor = calendarBg;
    }

    public int getmNormalTextColor() {
        return normalTextColor;
    }

    public void setmNormalTextColor(int mNormalTextColor) {
        this.normalTextColor = mNormalTextColor;
    }

    public int getmBeSelectedTextColor() {
        return selectedTextColor;
    }

    public void setmBeSelectedTextColor(int mBeSelectedTextColor) {
        this.selectedTextColor = mBeSelectedTextColor;
    }

    public int getmDayTextsize() {
        return dayTextSize;
    }

    public void setmDayTextsize(int mDayTextsize) {
        this.dayTextSize = mDayTextsize;
    }

    public int[] getAllDays() {
        return allDays;
    }

    public void setAllDays(int[] allDays) {
        this.allDays = allDays;
    }

    public boolean isNeedSeven() {
        return needSeven;
    }

    public void setNeedSeven(boolean needSeven) {
        this.needSeven = needSeven;
    }

    /**
     * 初始化天的长度
     */
    private int[] createDayArray(int daysInt) {
        // Holds 1 to daysInt, so allDays[i] is day i + 1 and the length is the number of days.
        // Touch handling indexes into this array.
        int days[] = new int[daysInt];
        for (int i = 0; i < daysInt; i++) {
            days[i] = i + 1;
        }
        return days;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);


    }

    /**
     * 宽度
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);

        int specSize = MeasureSpec.getSize(measureSpec);

        int result = specSize;

        // Outside EXACTLY, the padding is added to the spec size. Under AT_MOST the result is then
        // capped back at the spec size.
        if (specMode != MeasureSpec.EXACTLY) {
            result = getPaddingLeft() + result + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                // 如果是自适应大小的 则看计算的大还是传进来的大
                //Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        measuredWidth = result;
        return result;
    }

    /**
     * 高度
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        // The content height is the row count times the cell height, whatever size the parent
        // offers. For example, 6 rows give 600 pixels.
        int contentHeight = (int) (rowCount * cellHeight);
        int result = contentHeight;
        if (specMode != MeasureSpec.EXACTLY) {
            result = getPaddingTop() + result + getPaddingBottom();
            // Under AT_MOST the cap is the content height, so padding is kept only in UNSPECIFIED
            // mode.
            if (specMode == MeasureSpec.AT_MOST) {
                // 自适应大小时取不含内边距的内容高度
                result = Math.min(result, contentHeight);
            }
        }

        measuredHeight = result;
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(bgColor);
        // Column width and text size are recomputed on every draw from the last measured size.
        // With 1080 by 600, the text size is 600 / 18 = 33.
        dayWidth = measuredWidth / daysPerWeek;
        cellSize = (int) Math.min(dayWidth, cellHeight);
        dayTextSize = Math.min(measuredHeight, measuredWidth) / 18;

        // All drawing steps share this one Paint, so each step resets it before setting its own
        // style.
        paint.reset();  // 初始化画笔

        drawDays(canvas);
    }

    /**
     * 画日期
     */
    private void drawDays(Canvas canvas) {
        paint.setTextSize(dayTextSize);
        paint.setAntiAlias(true);

        int day = 1;
        float dayY, dayX;
        String dayStr;
        boolean select;
        DayState dayState;
        CalendarStateBean stateBean;
        boolean isFuture;
        // Walks at most six rows of seven cells, 42 in all, numbering days from 1 until the month
        // runs out.
        LOOP_I:
        for (int i = 0; i < 6; i++) {
            LOOP_J:
            for (int j = 0; j < daysPerWeek; j++) {
                // Row 0 starts at column firstDayOffset, which leaves that many blank cells before
                // day 1.
                if (i == 0 && j == 0) {
                    j = firstDayOffset;
                }
                if (day > allDays.length) {
                    break LOOP_I;
                }
                dayStr = day + "";
                dayX = j * dayWidth;
                // Row 0 is drawn 8 pixels lower. The touch mapping in dispatchTouchEvent does not
                // add that shift.
                if (i == 0) {
                    dayY = i * cellHeight + 8;
                } else {
                    dayY = i * cellHeight;
                }
                dayState = getDayState(day, month, year);
                select = isSelectedDate(day, month, year);
                stateBean = findStateBean(day, month, year);
                // isFuture holds the result of isNotFuture, which is true for today and earlier
                // dates.
                isFuture = isNotFuture(day, month, year);

                // The selection dot is drawn before the number, so the number stays on top of it.
                if (select) drawDayDot(dayX, dayY, dayState, stateBean, canvas);
                drawDayText(dayX, dayY, dayStr, select, dayState, canvas);
                // Marks are skipped only for dates after today that have no data.
                if (dayState != DayState.NO_DATA || !isFuture)
                    drawDayMarks(dayX, dayY, dayState, select, isFuture, stateBean, canvas);

                day++;
            }
        }
    }

    /**
     * Builds the same "year-MM-dd" key as the lookups and compares it as a string with today's
     * date. The zero padding makes string order match date order, so the result is true for today
     * and earlier.
     */
    private boolean isNotFuture(int day, int month, int year) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year).append("-");
        if (month < 10) {
            stringBuilder.append("0").append(month);
        } else {
            stringBuilder.append(month);
        }
        stringBuilder.append("-");
        if (day < 10) {
            stringBuilder.append("0").append(day);
        } else {
            stringBuilder.append(day);
        }
        String currentTime = DateUtils.formatNow("yyyy-MM-dd");
        String selectedTime = stringBuilder.toString();
        return currentTime.compareTo(selectedTime) >= 0;
    }

    /**
     * Returns null when the map has no entry for that date.
     */
    private CalendarStateBean findStateBean(int day, int month, int year) {
        CalendarStateBean stateBean = null;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year).append("-");
        if (month < 10) {
            stringBuilder.append("0").append(month);
        } else {
            stringBuilder.append(month);
        }
        stringBuilder.append("-");
        if (day < 10) {
            stringBuilder.append("0").append(day);
        } else {
            stringBuilder.append(day);
        }
        if (stateMap != null) {
            stateBean = stateMap.get(stringBuilder.toString());
        }
        return stateBean;
    }

    private boolean isSelectedDate(int day, int month, int year) {
        return day == selectedDay && month == this.month && year == this.year;
    }

    private DayState getDayState(int day, int month, int year) {
        DayState dayState;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year).append("-");
        if (month < 10) {
            stringBuilder.append("0").append(month);
        } else {
            stringBuilder.append(month);
        }
        stringBuilder.append("-");
        if (day < 10) {
            stringBuilder.append("0").append(day);
        } else {
            stringBuilder.append(day);
        }
        // A date with an entry in stateMap never falls back to the records. State "000" gives
        // NORMAL, "001" gives ABNORMAL, and any other state gives NO_DATA.
        if (stateMap.isEmpty() || stateMap.get(stringBuilder.toString()) == null) {      // stateMap中没有该日期时根据考勤记录判断
            dayState = resolveDayState(stringBuilder.toString());
        } else {
            CalendarStateBean stateBean = stateMap.get(stringBuilder.toString());
            if ("000".equals(stateBean.getState())) {
                dayState = DayState.NORMAL;
            } else if ("001".equals(stateBean.getState())) {
                dayState = DayState.ABNORMAL;
            } else {
                dayState = DayState.NO_DATA;
            }
        }
        return dayState;
    }

    /**
     * Takes the first record for that work date whose status is 1 or 4 (NORMAL) or 2 or 3
     * (ABNORMAL). Records with other statuses are passed over, and no match gives NO_DATA.
     */
    private DayState resolveDayState(String selectedDateStr) {
        DayState state = DayState.NO_DATA;
        if (attInfos != null && !attInfos.isEmpty()) {
            for (SignRecordBean.AttInfoBean attInfo : attInfos) {
                if (selectedDateStr.equals(attInfo.getWorkDate())) {
                    String status = attInfo.getStatus();
                    if ("1".equals(status) || "4".equals(status)) { // 视为正常
                        state = DayState.NORMAL;
                        break;
                    } else if ("2".equals(status) || "3".equals(status)) { // 视为异常
                        state = DayState.ABNORMAL;
                        break;
                    }
                }
            }
        }
        return state;
    }

    /**
     * 绘制日期文字
     */
    private void drawDayText(float dayX, float dayY, String dayStr, boolean isSelected, DayState dayState, Canvas canvas) {
        int color;
        if (isSelected) {
            color = selectedTextColor;
        } else {
            // Unselected days with no data use the grey colour. Selected days use the selected
            // colour whatever their state.
            if (dayState != DayState.NORMAL && dayState != DayState.ABNORMAL) color = otherTextColor;
            else color = normalTextColor;
        }
        // 初始化画笔
        paint.reset();
        paint.setTextSize(dayTextSize);
        paint.setAntiAlias(true);
        paint.setColor(color);
        // 居中
        paint.setTextAlign(Paint.Align.CENTER);
        // 获取文本绘制的区域
        Rect rect = new Rect();
        // The baseline is placed from the text's bounding height. With cellSize 100, a text height
        // of 24 and dayY 0, it is (50 - 24) / 2 + 24 = 37.
        paint.getTextBounds(dayStr, 0, dayStr.length(), rect);

        // 高度
        float textHeight = rect.bottom - rect.top;
        //画笔原点的y坐标 即文本baseline
        float textBaseY = (cellSize / 2 - textHeight) / 2 + (dayY + textHeight);
        // 画出日期
        canvas.drawText(dayStr, dayWidth / 2 + dayX, textBaseY, paint);
    }

    private void drawDayDot(float dayX, float dayY, DayState dayState, CalendarStateBean stateBean, Canvas canvas) {
        // 初始化画笔
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);  //设置填满
        if (dayState == DayState.ABNORMAL) paint.setColor(abnormalDotColor);
        else paint.setColor(normalDotColor);

        // A day with a shift entry gets a circle of radius cellSize / 2 centred in the cell. Other
        // days get a circle of radius 30 pixels centred a quarter cell down.
        if (stateBean != null && stateBean.isShift()) {
            // drawCircle 四个参数依次是圆心x坐标、圆心y坐标、圆半径、绘制的画笔
            canvas.drawCircle(dayWidth / 2 + dayX, cellHeight / 2 + dayY, cellSize / 2, paint);
        } else {
            // drawCircle 四个参数依次是圆心x坐标、圆心y坐标、圆半径、绘制的画笔
            canvas.drawCircle(dayWidth / 2 + dayX, cellSize / 4 + dayY, 30, paint);
        }
    }

    private void drawDayMarks(float dayX, float dayY, DayState dayState, boolean isSelected, boolean isFuture, CalendarStateBean stateBean, Canvas canvas) {
        // 初始化画笔
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);  //设置填满
        if (dayState == DayState.ABNORMAL) paint.setColor(abnormalDotColor);
        else paint.setColor(normalDotColor);

        // Past and current days with a shift show the shift name half a cell below the number, in
        // the same colour rules as the number.
        if (stateBean != null && stateBean.isShift() && !isFuture) { // 班次
            dayY += cellHeight / 6 * 3;
            drawDayText(dayX, dayY, stateBean.getName(), isSelected, dayState, canvas);
        } else if (stateBean != null && stateBean.isShift() && isSelected) {
            // 初始化画笔
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);  //设置填满
            // A future shift day that is selected gets a small mark in the selected text colour,
            // with radius cellHeight / 16.
            paint.setColor(selectedTextColor);

            float mark_width = cellHeight / 16;
            canvas.drawCircle(dayWidth / 2 + dayX, cellHeight / 4 * 3 + dayY, mark_width, paint);
        } else if (isFuture) {
            // Other past and current days get the same small mark in the state colour, three
            // quarters of a cell down.
            float mark_width = cellHeight / 16;
            canvas.drawCircle(dayWidth / 2 + dayX, cellHeight / 4 * 3 + dayY, mark_width, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 记录点击坐标
        float x = event.getX();
        float y = event.getY();

        // Only ACTION_DOWN changes the selection. Every event returns true, so this view keeps
        // receiving the rest of the touch stream.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 第几周
                int weekRow = (int) (y / cellHeight);
                int columnIndex = (int) (x / dayWidth);
                // The cell index minus the leading blanks gives the day index. With 3 blanks, a
                // touch in row 0, column 5 gives 5 + 0 - 3 = 2, which is day 3.
                int index = columnIndex + weekRow * daysPerWeek - firstDayOffset;
                // Touches on blank cells before day 1 or after the last day are consumed without
                // changing anything.
                if (index < 0 || index > allDays.length - 1) return true;
                selectedDay = allDays[index];
                invalidate();
                if (chooseListener != null) {
                    // The state is worked out again for the listener, using the same
                    // map-then-records rule as drawing.
                    DayState dayState = getDayState(selectedDay, month, year);
                    chooseListener.onDayChosen(dayState, selectedDay);
                }
                break;
        }
        return true;
    }

}
