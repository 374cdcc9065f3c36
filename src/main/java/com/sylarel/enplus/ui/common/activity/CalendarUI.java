/*
 * Builds a CalendarConfig for each kind of date picker, sends it in an Intent and opens this
 * activity for a result. The activity reads the config back, renders a CalendarPickerView inside a
 * scroll view and scrolls to the month of the preselected date. The static starters differ in
 * month count, first displayed month, selectable range, selection mode and type flag. A single
 * pick returns one timestamp. A two-step pick first relabels the title for the second date, then
 * returns both timestamps and closes.
 */
package com.sylarel.enplus.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.bean.CalendarConfig;
import com.sylarel.enplus.ui.common.customview.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class CalendarUI extends BaseActivity implements CalendarPickerView.OnDateSelectListener{

    /**
     * Key under which every starter stores the serialized config and under which loadConfig reads
     * it back.
     */
    private static final String EXTRA_CALENDAR_CONFIG = "extra_calendar_config";
    private static final String EXTRA_CALENDAR_BILL = "extra_calendar_bill";

    private LinearLayout monthLayout;
    private ScrollView scrollView;
    private CalendarPickerView pickerView;

    /**
     * Filled from the launching Intent in onCreate, before any view work reads it.
     */
    private CalendarConfig config;

    /**
     * 价格历
     */
    public static void startPriceCalendar(Activity launchActivity, Map<String, String> priceMap, Date startDate, Date endDate, Date selectStartDate, Date selectEndDate, CalendarConfig.SelectType selectType, int requestCode) {
        // startDate and endDate are the preselected dates, while selectStartDate and selectEndDate
        // bound what may be picked; the end preselection is stored only for MULTI.
        CalendarConfig config = new CalendarConfig();
        config.setMonthCount(13);
        config.setSelectType(selectType);
        config.setSelectStartDate(startDate);
        config.setPriceMapData(priceMap);
        if(selectType == CalendarConfig.SelectType.MULTI) config.setSelectEndDate(endDate);
        config.setAirType();
        //设置可选日期范围
        if(selectStartDate == null){
            // A null lower bound defaults to now and a null upper bound to DateUtils.nextYear();
            // display starts at the current month.
            config.setOptionalStartDate(new Date());
        }else {
            config.setOptionalStartDate(selectStartDate);
        }
        if(selectEndDate == null){
            config.setOptionalEndDate(DateUtils.nextYear());
        }else {
            config.setOptionalEndDate(selectEndDate);
        }

        //设置显示的开始月
        config.setDisplayStartDate(new Date());
        Intent intent = new Intent(launchActivity, CalendarUI.class);
        intent.putExtra(EXTRA_CALENDAR_CONFIG, config);
        launchActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 出差日历
     */
    public static void startDateRangeCalendar(Activity launchActivity, Date startDate, Date endDate, Date selectStartDate, Date selectEndDate, CalendarConfig.SelectType selectType, int requestCode) {
        // The only bound set here is an optional end of now, so this calendar offers past and
        // current days but no future ones.
        CalendarConfig config = new CalendarConfig();
        config.setMonthCount(13);
        config.setSelectType(selectType);
        config.setSelectStartDate(startDate);
        if(selectType == CalendarConfig.SelectType.MULTI) config.setSelectEndDate(endDate);
        config.setTripType();

        //设置可选日期范围
        config.setOptionalEndDate(new Date());
        //设置显示的开始月：12个月前的月初
        Calendar calendar = Calendar.getInstance();
        // Steps back 12 months, then to day 1. With 13 months displayed, the grid covers those 12
        // past months plus the current one, e.g. opened in month 5 it shows month 5 of last year
        // through month 5 of this year.
        calendar.add(Calendar.MONTH, -12);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        config.setDisplayStartDate(calendar.getTime());
        Intent intent = new Intent(launchActivity, CalendarUI.class);
        intent.putExtra(EXTRA_CALENDAR_CONFIG, config);
        launchActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 酒店日历
     */
    public static void startHotelCalendar(Activity launchActivity, Date startDate, Date endDate, Date selectStartDate,
                                          int requestCode) {
        CalendarConfig config = new CalendarConfig();
        // Five months always cover the selectable window of today plus 90 days. Even from the last
        // day of a month, 90 days later falls no further than four months on.
        config.setMonthCount(5);
        // Hotel stays always use two-step selection; selectStartDate becomes the earliest bookable
        // day and the upper bound is today plus 90 days.
        config.setSelectType(CalendarConfig.SelectType.MULTI);
        config.setSelectStartDate(startDate);
        config.setSelectEndDate(endDate);
        config.setHotelType();
        //设置可选日期范围
        config.setOptionalStartDate(selectStartDate);
        config.setOptionalEndDate(DateUtils.addDays(new Date(), 90));
        //设置显示的开始月
        config.setDisplayStartDate(new Date());
        Intent intent = new Intent(launchActivity, CalendarUI.class);
        intent.putExtra(EXTRA_CALENDAR_CONFIG, config);
        launchActivity.startActivityForResult(intent, requestCode);
    }

    public static void startHotelCalendarFromFragment(Fragment launchFragment, Date startDate, Date endDate,
                                          int requestCode) {
        // Sets no selectable bounds and shows 13 months starting 6 back: six past, the current and
        // six future months. The Fragment launches it, so the result returns to that fragment's
        // onActivityResult.
        CalendarConfig config = new CalendarConfig();
        config.setMonthCount(13);
        config.setSelectType(CalendarConfig.SelectType.MULTI);
        config.setSelectStartDate(startDate);
        config.setSelectEndDate(endDate);
        config.setHotelType();
        config.setDisplayStartDate(DateUtils.addMonths(new Date(), -6));
        Intent intent = new Intent(launchFragment.getContext(), CalendarUI.class);
        intent.putExtra(EXTRA_CALENDAR_CONFIG, config);
        launchFragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 交通历
     */
    public static void startTripCalendar(Activity launchActivity, Date startDate, Date endDate, int requestCode) {
        // Same 6-back to 6-ahead window as the fragment hotel variant, but flagged as a trip
        // calendar and launched from an Activity.
        CalendarConfig config = new CalendarConfig();
        config.setMonthCount(13);
        config.setSelectType(CalendarConfig.SelectType.MULTI);
        config.setSelectStartDate(startDate);
        config.setSelectEndDate(endDate);
        config.setTripType();
        config.setDisplayStartDate(DateUtils.addMonths(new Date(), -6));
        Intent intent = new Intent(launchActivity, CalendarUI.class);
        intent.putExtra(EXTRA_CALENDAR_CONFIG, config);
        launchActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 非交通历
     */
    public static void startSingleCalendarFromFragment(Fragment launchFragment, Date startDate, Date endDate, int requestCode) {
        // Single-date mode with no type flag set; SINGLE returns after the first pick through
        // OnSingleSelect.
        CalendarConfig config = new CalendarConfig();
        config.setMonthCount(13);
        config.setSelectType(CalendarConfig.SelectType.SINGLE);
        config.setSelectStartDate(startDate);
        config.setSelectEndDate(endDate);
        config.setDisplayStartDate(DateUtils.addMonths(new Date(), -6));
        Intent intent = new Intent(launchFragment.getContext(), CalendarUI.class);
        intent.putExtra(EXTRA_CALENDAR_CONFIG, config);
        launchFragment.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Loads config before setContentViewId so it is in place before the view setup that reads
        // it.
        loadConfig();
        setContentViewId(R.layout.activity_select_calendar);
    }

    private void loadConfig() {
        config = (CalendarConfig) getIntent().getSerializableExtra(EXTRA_CALENDAR_CONFIG);
    }

    @Override
    public void initView() {
        titlebar.setTitle(config.getGoDateTxtStr()+"日期");

        scrollView = (ScrollView) findViewById(R.id.select_calendar_scroll);
        monthLayout = (LinearLayout) findViewById(R.id.select_calendar_month_layout);
        pickerView = new CalendarPickerView(this, config);
        monthLayout.addView(pickerView);
        pickerView.setOnDateSelectListener(this);
        // Runs on every layout of the month container, so the scroll is applied once month heights
        // are real and again on any re-layout.
        monthLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                scrollToCurrentMonth();
            }
        });
    }

    private void scrollToCurrentMonth() {
        //已选月距离开始月的距离
        Date start = config.getDisplayStartDate();
        Date curStart = config.getSelectStartDate();
        // With no preselected date the current month is the target.
        if (curStart == null){
            curStart = DateUtils.now();
        }
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(start);
        Calendar calendarCur = Calendar.getInstance();
        calendarCur.setTime(curStart);

        //选择的月份 和 开始显示月的差值
        int mothdiff = (calendarCur.get(Calendar.YEAR) - calendarStart.get(Calendar.YEAR))*12 + (calendarCur.get(Calendar.MONTH) - calendarStart.get(Calendar.MONTH));
        // Gap is years times 12 plus the difference of zero-based months, e.g. display start at
        // month index 10 and selection at index 2 of the next year gives 12 + (2 − 10) = 4. Only
        // gaps from 1 to childCount − 1 scroll; 0 keeps the top, and an earlier or out-of-range
        // month leaves the position alone.
        if(mothdiff < pickerView.getChildCount() && mothdiff > 0) {
            // Sums the heights of the picker's children above the target, taking each child as one
            // month in display order, so the target month lands at the top.
            int height = 0;
            for(int i = 0; i < mothdiff; i++) {
                View month = pickerView.getChildAt(i);
                height += month.getHeight();
            }
            scrollView.scrollTo(0, height);
        }
    }

    @Override
    public void OnSingleSelect(Date date) {
        Intent intent = new Intent();
        // Date is returned as epoch milliseconds under "date", with type "go".
        intent.putExtra("date", date.getTime());
        intent.putExtra("type", "go");
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onMultiSelect(String type,Date startDate, Date endDate) {
        // "go" marks the first of two picks: only the title changes and the activity stays open.
        // Any other type returns both dates as epoch milliseconds with type "goback" and closes.
        if ("go".equals(type)){
            titlebar.setTitle(config.getBackDateTxtStr() + "日期");
        }else {
            Intent intent = new Intent();
            intent.putExtra("goDate", startDate.getTime());
            intent.putExtra("backDate", endDate.getTime());
            intent.putExtra("type", "goback");
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
