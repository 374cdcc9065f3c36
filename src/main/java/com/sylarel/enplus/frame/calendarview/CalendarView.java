/*
 * Month grid made of a title row and six week rows that covers 42 consecutive days, starting on
 * the Sunday on or before the 1st of the shown month. The shown year and month follow the selected
 * date: clicks, scrollToDate and month stepping all go through select, which moves both, rebuilds
 * every row through refresh and then notifies listeners. In week mode only the row holding the
 * selected date stays visible, and marks come from the list given to setSchemeDate.
 */
package com.sylarel.enplus.frame.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历视图：一行星期标题加 6 行 WeekView（行视图类由 app:week_view 指定，默认 DefaultWeekView）。
 * 支持切换月份、选中日期、日期标记，收起时（周模式）只显示选中日期所在的一行
 */
public class CalendarView extends LinearLayout {

    /**
     * Sunday first, matching the Sunday start computed in refresh.
     */
    private static final String[] WEEK_TITLES = {"日", "一", "二", "三", "四", "五", "六"};

    private final List<WeekView> rows = new ArrayList<>();
    private List<CalendarDate> schemeDates = new ArrayList<>();
    private CalendarDate selectedDate;
    private int showYear;
    private int showMonth;
    private boolean weekMode;

    private OnDateSelectedListener dateSelectedListener;
    private OnYearChangeListener yearChangeListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String weekViewClass = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
            // Optional fully qualified class name of the WeekView used for each row.
            weekViewClass = a.getString(R.styleable.CalendarView_week_view);
            a.recycle();
        }
        LinearLayout titleBar = new LinearLayout(context);
        for (String title : WEEK_TITLES) {
            TextView tv = new TextView(context);
            tv.setText(title);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xff999999);
            titleBar.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 6; i++) {
            WeekView row = createWeekView(context, weekViewClass);
            rows.add(row);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Starts on today, so the first refresh shows the current month.
        selectedDate = new CalendarDate(getCurYear(), getCurMonth(), getCurDay());
        showYear = selectedDate.getYear();
        showMonth = selectedDate.getMonth();
        refresh();
    }

    private static WeekView createWeekView(Context context, String className) {
        if (className != null && !className.isEmpty()) {
            try {
                // The class needs a public constructor taking only a Context; any failure,
                // including a wrong type, becomes an IllegalArgumentException naming the class.
                return (WeekView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                throw new IllegalArgumentException("week_view " + className, e);
            }
        }
        return new DefaultWeekView(context);
    }

    /** 按当前显示的年月重新排列日期 */
    private void refresh() {
        Calendar c = Calendar.getInstance();
        // clear drops the current time fields, so only the date set below counts.
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        // Steps back to the Sunday on or before the 1st: March 2019 starts on a Friday
        // (DAY_OF_WEEK 6), so the grid starts 5 days earlier on Feb 24.
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - 1));
        int selectedRow = 0;
        for (int r = 0; r < rows.size(); r++) {
            List<CalendarDate> week = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                CalendarDate date = new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                date.setCurrentMonth(date.getYear() == showYear && date.getMonth() == showMonth);
                // The lookup uses CalendarDate.equals, so only the date numbers have to match;
                // each cell scans the whole list.
                int index = schemeDates.indexOf(date);
                if (index >= 0) {
                    date.copySchemes(schemeDates.get(index));
                }
                if (date.equals(selectedDate)) {
                    // If the selected date is not among the 42 cells, row 0 is used.
                    selectedRow = r;
                }
                week.add(date);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            rows.get(r).setup(this, week);
        }
        for (int r = 0; r < rows.size(); r++) {
            // Outside week mode all six rows show.
            rows.get(r).setVisibility(!weekMode || r == selectedRow ? View.VISIBLE : View.GONE);
        }
    }

    /** 周模式（收起）只显示选中日期所在的一行 */
    void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
        refresh();
    }

    CalendarDate getSelectedDate() {
        return selectedDate;
    }

    /** 点击某一天 */
    void onDateClicked(CalendarDate date) {
        select(date, true);
    }

    private void select(CalendarDate date, boolean isClick) {
        // Compared before the shown fields are overwritten.
        boolean monthChanged = date.getYear() != showYear || date.getMonth() != showMonth;
        int oldYear = showYear;
        // Stored as a new instance holding only the date, so the marks and state of the caller's
        // object are not kept.
        selectedDate = new CalendarDate(date.getYear(), date.getMonth(), date.getDay());
        showYear = date.getYear();
        showMonth = date.getMonth();
        refresh();
        // Order of callbacks: onYearSelected only when the year differs, then onYearChanged and
        // onYearMonthChanged when the month differs, then onDateSelected and onWeekSelected on
        // every call, even when the same date is selected again.
        if (monthChanged) {
            if (yearChangeListener != null) {
                if (oldYear != showYear) {
                    yearChangeListener.onYearSelected(showYear);
                }
                yearChangeListener.onYearChanged(showYear, showMonth);
            }
            if (monthChangeListener != null) {
                monthChangeListener.onYearMonthChanged(showYear, showMonth);
            }
        }
        if (dateSelectedListener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            // Built only to read the day of week of the selected date, with Sunday = 1.
            c.set(showYear, showMonth - 1, date.getDay());
            dateSelectedListener.onDateSelected(selectedDate, isClick);
            dateSelectedListener.onWeekSelected(c.get(Calendar.DAY_OF_WEEK));
        }
    }

    /** 滚动到某一天并选中 */
    public void scrollToDate(int year, int month, int day) {
        select(new CalendarDate(year, month, day), false);
    }

    private void moveMonth(int amount) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        // Month arithmetic rolls the year, so stepping forward from December reaches January of
        // the next year and fires onYearSelected.
        c.add(Calendar.MONTH, amount);
        // Clamps the day to the target month's length: Jan 31 2019 stepped forward gives Feb 1,
        // then day min(31, 28) = 28.
        int day = Math.min(selectedDate.getDay(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        select(new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day), false);
    }

    public void toPreviousMonth() {
        moveMonth(-1);
    }

    public void toNextMonth() {
        moveMonth(1);
    }

    public void scrollToPreviousMonth() {
        // Same behaviour as toPreviousMonth.
        moveMonth(-1);
    }

    public void scrollToNextMonth() {
        moveMonth(1);
    }

    /** 设置有标记的日期 */
    public void setSchemeDate(List<CalendarDate> schemeDates) {
        // The list reference is kept, not copied, and null becomes an empty list; later edits to
        // the list show at the next refresh.
        this.schemeDates = schemeDates == null ? new ArrayList<CalendarDate>() : schemeDates;
        refresh();
    }

    public int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public int getCurMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    /** 日期选中 */
    public interface OnDateSelectedListener {
        void onDateSelected(CalendarDate date, boolean isClick);

        /** 选中日期是星期几（Calendar.SUNDAY..SATURDAY） */
        default void onWeekSelected(int dayOfWeek) {
        }
    }

    /** 显示的年份/年月变化 */
    public interface OnYearChangeListener {
        default void onYearChanged(int year, int month) {
        }

        default void onYearSelected(int year) {
        }
    }

    /** 显示的月份变化 */
    public interface OnMonthChangeListener {
        default void onYearMonthChanged(int year, int month) {
        }
    }
}
