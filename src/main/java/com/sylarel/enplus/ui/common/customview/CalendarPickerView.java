/*
 * Stacks one CalendarDateView per configured month and acts as the click listener of each. The
 * selected start and end dates are kept here. Every click updates those dates, pushes them to all
 * month views through refreshMonths so the highlight can span months, and then reports to
 * OnDateSelectListener. The config supplies the month count, single or range mode, and the initial
 * selection.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.widget.LinearLayout;

import com.sylarel.enplus.ui.common.bean.CalendarConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 多个月份竖排的日历：每月一个CalendarDateView。
 * 单选时点一天即回调OnSingleSelect；多选时先选开始日（回调type "go"），再选晚于开始日的结束日（回调type "back"），
 * 结束日不晚于开始日时重新选开始日。
 */
public class CalendarPickerView extends LinearLayout implements CalendarDateView.OnCellClickListener {

    private CalendarConfig config;
    private final List<CalendarDateView> monthViews = new ArrayList<>();
    private OnDateSelectListener dateSelectListener;
    private Date startDate;
    private Date endDate;
    /** 多选时下一次点击选的是开始日 */
    private boolean selectingStart = true;

    public CalendarPickerView(Context context, CalendarConfig config) {
        super(context);
        this.config = config;
        setOrientation(VERTICAL);
        // The preset selection is drawn, but selectingStart starts true, so the first click in
        // range mode always begins a new range.
        startDate = config.getSelectStartDate();
        endDate = config.getSelectEndDate();
        for (int i = 0; i < config.getMonthCount(); i++) {
            CalendarDateView monthView = new CalendarDateView(context, config, i);
            monthView.setOnCellClickListener(this);
            monthViews.add(monthView);
            addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.dateSelectListener = listener;
    }

    @Override
    public void OnCellClick(Date choseDate, int indexMonth) {
        if (config.isSingle()) {
            startDate = choseDate;
            endDate = null;
            refreshMonths();
            if (dateSelectListener != null) {
                dateSelectListener.OnSingleSelect(choseDate);
            }
            return;
        }
        // Days are compared by dayKey, ignoring time of day. Tapping the start day again counts as
        // not later and restarts the range.
        if (selectingStart || startDate == null || dayKey(choseDate) <= dayKey(startDate)) {
            startDate = choseDate;
            endDate = null;
            selectingStart = false;
            refreshMonths();
            if (dateSelectListener != null) {
                dateSelectListener.onMultiSelect("go", startDate, null);
            }
        } else {
            endDate = choseDate;
            // Reset so the click after a completed range begins a new one.
            selectingStart = true;
            refreshMonths();
            if (dateSelectListener != null) {
                dateSelectListener.onMultiSelect("back", startDate, endDate);
            }
        }
    }

    private void refreshMonths() {
        for (CalendarDateView monthView : monthViews) {
            monthView.setSelectStartDate(startDate);
            monthView.setSelectEndDate(endDate);
            // invalidate makes each month redraw with the new range.
            monthView.invalidate();
        }
    }

    private static int dayKey(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Orders dates by calendar day. With the zero-based month, year Y, month index 2 and day 5
        // give Y*10000 + 205. Month and day both stay below 100, so the order holds.
        return calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** 选中日期的回调 */
    public interface OnDateSelectListener {
        void OnSingleSelect(Date date);

        /**
         * @param type "go"为选了开始日，"back"为选了结束日
         */
        void onMultiSelect(String type, Date startDate, Date endDate);
    }
}
