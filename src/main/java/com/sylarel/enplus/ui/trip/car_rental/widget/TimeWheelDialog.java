/*
 * Lets the user pick when a car is needed, using three linked wheels: now, or a ten-minute slot
 * today, tomorrow or the day after. onCreate finds the earliest slot, half an hour from now
 * rounded up to ten minutes, and builds the day, hour and minute lists. Choosing a day rebuilds
 * hours and minutes, and choosing an hour rebuilds minutes, each returning to row 0. A base date
 * set beforehand preselects its slot. Confirm reports either now or a Date rebuilt from the
 * selected rows plus minHour and minMinute.
 */
package com.sylarel.enplus.ui.trip.car_rental.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.trip.car_rental.widget.loopview.LoopView;
import com.sylarel.enplus.ui.trip.car_rental.widget.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 天/小时/分钟三级滚轮时间选择dialog
 */

public class TimeWheelDialog extends Dialog{

    @BindView(R.id.toolbar)
    LinearLayout tollBarLayout;
    @BindView(R.id.tv_cancel)
    TextView cancelTv;
    @BindView(R.id.tv_sure)
    TextView sureTv;
    @BindView(R.id.day_view)
    LoopView mDayView;
    @BindView(R.id.hour_view)
    LoopView mHourView;
    @BindView(R.id.minute_view)
    LoopView mMinuteView;

    /**
     * Optional: when it is null, confirm only closes the dialog.
     */
    private OnTimeConfirmListener confirmListener;
    // 是否有传入基准时间,默认选中是否
    private boolean hasBaseTime = false;
    // 如果有基准时间，基准时间
    private Date baseDate;
    // 基准时间的Calendar对象
    private Calendar timeCalendar;
    // 当前时间的Calendar对象(当前时间+半个小时)
    private Calendar nowCalendar;
    /**
     * Hour and minute of the earliest slot. After rounding, the minute is a multiple of 10.
     */
    private int currentHour;
    private int currentMinute;
    // 天类型(0表示今天,1表示以后)
    private int dayType;
    // 小时列表的起始值
    private int minHour;
    // 分钟列表的起始值
    private int minMinute;
    /**
     * Selected rows of the three wheels. dayIndex 0 is now, 1 is today, 2 is tomorrow and 3 is the
     * day after.
     */
    private int dayIndex;
    private int hourIndex;
    private int minuteIndex;

    public TimeWheelDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
    }

    /**
     * Call this before the first show, because the base is read once in onCreate. A date more than
     * 30 minutes past today's earliest slot, or any time tomorrow or the day after, is
     * preselected. Any other date leaves nothing preselected.
     */
    public void setBaseDate(Date date) {
        baseDate = date;
        timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(date);
    }

    public void setOnConfirmListener(OnTimeConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_wheel);
        ButterKnife.bind(this);
        SkinHelper.applySkinToViews(cancelTv,sureTv,tollBarLayout);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.CommonDialogWindow);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtil2.getScreenWidth();
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        this.setCanceledOnTouchOutside(true);
        initDefaults();
    }

    private void initDefaults(){
        nowCalendar = Calendar.getInstance();
        // The earliest slot starts 30 minutes from now. At 14:07 this gives 14:37, which the
        // rounding below moves to 14:40.
        nowCalendar.setTimeInMillis(System.currentTimeMillis() + 1000 * 30 * 60);
        // 距下一个整10分钟的分钟数
        int i = 10 - (nowCalendar.get(Calendar.MINUTE)) % 10;
        // 不在整10分钟上时向上取整
        if(i>0 && i!=10){
            nowCalendar.setTimeInMillis(nowCalendar.getTimeInMillis()+i*60*1000);
        }
        // If the rounded slot has crossed midnight, today has no slots left. For example, 23:45
        // becomes 00:20, so dayType is 1.
        if(DateUtils.isToday(nowCalendar.getTime())){
            dayType = 0;
        }else{
            dayType = 1;
        }
        currentHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = nowCalendar.get(Calendar.MINUTE);
        // 根据基准时间初始化相关的信息
        if(timeCalendar!=null){
            // Minutes from the earliest slot to the base date. A base on today's date needs more
            // than 30 of them. Otherwise neither else-if matches it and nothing is preselected.
            long distance = (timeCalendar.getTime().getTime()- nowCalendar.getTime().getTime())/60000;
            if(DateUtils.isToday(baseDate) && distance>30){
                hasBaseTime = true;
                dayIndex = 1;
            }else if(DateUtils.isTomorrow(baseDate)){
                hasBaseTime = true;
                dayIndex = 2;
            }else if(DateUtils.isDayAfterTomorrow(baseDate)){
                hasBaseTime = true;
                dayIndex = 3;
            }
        }
        // Hours read dayIndex, and minutes read both dayIndex and hourIndex, so this order is
        // required. With no base, dayIndex is 0 and both lists start empty.
        initDayItems();
        initHourItems();
        initMinuteItems();
        if(hasBaseTime){
            restoreSelection();
        }
    }

    private void initDayItems(){
        ArrayList<String> dayList = new ArrayList<>();
        dayList.add("现在");
        dayList.add("今天");
        dayList.add("明天");
        dayList.add("后天");
        mDayView.setItems(dayList);
        mDayView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // initHourItems resets hourIndex to 0, so the minutes rebuilt next match the first
                // hour of the new day.
                dayIndex = index;
                initHourItems();
                initMinuteItems();
            }
        });
    }

    private void initHourItems(){
        ArrayList<String> tempList = new ArrayList<>();
        if(dayIndex==1){
            // 选择今天时计算小时的最小值
            if(dayType==0){
                // Today starts at the earliest slot's hour. With a 14:40 slot the rows run from
                // 14点 to 23点.
                minHour = currentHour;
            }else{
                // 24 makes the loop below add nothing, which leaves an empty hour list when today
                // has no slots.
                minHour = 24 ;
            }
        }else if(dayIndex==2){
            // 选择明天时计算小时的最小值
            if(dayType==0){
                minHour = 0;
            }else{
                minHour = currentHour ;
            }
        }else{
            minHour = 0;
        }
        if(dayIndex == 0){
            tempList.clear();
            mHourView.setItems(tempList);
        }else{
            for (int i=minHour; i<24; i++){
                tempList.add(i+"点");
            }
            mHourView.setItems(tempList);
            // A rebuilt list comes back on its first row, and hourIndex is reset with it so the
            // stored index matches the wheel.
            mHourView.setCurrentPosition(0);
            hourIndex = 0;
            mHourView.setListener(new OnItemSelectedListener(){
                @Override
                public void onItemSelected(int index) {
                    hourIndex = index;
                    initMinuteItems();
                }
            });

        }
    }

    /**
     * 根据所选的天和小时初始化分钟列表
     */
    private void initMinuteItems(){
        ArrayList<String> tempList = new ArrayList<>();
        if(dayIndex==1){
            // 选择今天时计算分钟的最小值
            if(dayType==1){
                // Today has no hours left. With minMinute at 60 the loop below adds nothing, so
                // only the blank placeholder remains.
                minMinute = 60;
                tempList.add("  ");
            }else if(hourIndex==0){
                // Only the first hour of today is cut short. With a 14:40 slot, hour row 0 lists
                // 40分 and 50分, and later hours list 0分 to 50分.
                minMinute = currentMinute;
            }else{
                minMinute = 0;
            }
        } else if (dayIndex == 2) {
            if (dayType == 1 && hourIndex == 0) {
                minMinute = currentMinute;
            } else {
                minMinute = 0;
            }
        } else {
            minMinute = 0;
        }
        if(dayIndex==0){
            tempList.clear();
            mMinuteView.setItems(tempList);
        }else{
            for (int i=minMinute; i<60; i+=10){
                tempList.add(i+"分");
            }
            mMinuteView.setItems(tempList);
            mMinuteView.setCurrentPosition(0);
            minuteIndex = 0;
            mMinuteView.setListener(new OnItemSelectedListener(){
                @Override
                public void onItemSelected(int index) {
                    minuteIndex = index;
                }
            });
        }

    }

    /**
     * Called only when a base date was accepted. The rows count from the first listed hour and
     * minute, so with lists from 0 a base of 9:35 selects hour row 9 and minute row 3.
     */
    private void restoreSelection(){
        mDayView.setCurrentPosition(dayIndex);
        initHourItems();
        // Rows count from minHour. With a 14:40 slot and a base today at 16:25, minHour is 14 and
        // the hour row is 2.
        hourIndex = timeCalendar.get(Calendar.HOUR_OF_DAY) - minHour;
        if(dayIndex == 0){
            hourIndex += 1;
        }
        mHourView.setCurrentPosition(hourIndex);
        // Rebuilt only after hourIndex is set, because minMinute depends on it. In the example,
        // hour row 2 is not the first hour, so minutes start at 0.
        initMinuteItems();
        // Integer division floors to the ten-minute row, so 25 minutes lands on row 2, which is
        // 20分.
        minuteIndex = (timeCalendar.get(Calendar.MINUTE) - minMinute)/10;
        mMinuteView.setCurrentPosition(minuteIndex);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                if(confirmListener!=null){
                    if(dayIndex==0){
                        // 如果是现在
                        confirmListener.onConfirm(true, new Date());
                    }else{
                        // The date takes the earliest slot's year and month plus the selected day
                        // offset, counted from today, so a slot spilled into tomorrow takes a day
                        // off. Today adds 0 days and the day after tomorrow adds 2. A lenient
                        // Calendar rolls a day past month end into the next month.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
                        calendar.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH));
                        // 从当前天把天以后的日期算进选择器的天列表下标
                        calendar.set(Calendar.DAY_OF_MONTH, nowCalendar.get(Calendar.DAY_OF_MONTH) + dayIndex -1 - dayType);
                        // 计算小时
                        int calendarHour = dayIndex==0?(hourIndex+minHour-1):(hourIndex+minHour);
                        calendar.set(Calendar.HOUR_OF_DAY, calendarHour);
                        // 计算分钟
                        calendar.set(Calendar.MINUTE, minuteIndex*10+minMinute);
                        // Trace: with a 14:40 slot, the today row, hour row 0 and minute row 1
                        // give a day offset of 0, hour 0 + 14 = 14 and minute 1 × 10 + 40 = 50, so
                        // the result is 14:50 today.
                        confirmListener.onConfirm(false,calendar.getTime());
                    }
                }
                dismiss();
                break;
        }
    }

    
    /**
     * now is true only for the now row, which reports the current time. Otherwise time is the
     * selected slot.
     */
    public interface OnTimeConfirmListener{
        void onConfirm(boolean now,Date time);
    }
}
