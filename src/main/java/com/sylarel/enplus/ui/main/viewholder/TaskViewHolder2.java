/*
 * Binds one task to a swipeable row: a fixed avatar, the name, a status label and a time line,
 * both coloured by the status. refreshView formats the start, end and progress times once; the
 * progress status code then picks which time to show, the label and colour, and whether a pending
 * or a complete swipe action is offered. The static formatDays and formatDaysAndHours cut a
 * TimeUtils span string down to a day or day-and-hour label. formatTimeSpan chooses between them
 * by whether the start string has a time of day.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.TaskAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.tools.TimeUtils;
import com.sylarel.enplus.ui.task.bean.TaskBean;

import java.util.Calendar;

/**
 * 任务item的viewHolder
 */

public class TaskViewHolder2 extends SweepViewHolder {

    ImageView avatarImage;
    TextView nameText;
    TextView timeText,statusTimeText;
    TextView statusText;

    @Override
    protected int getResId() {
        return R.layout.item_main_task_list;
    }

    @Override
    protected void inflateView() {
        avatarImage = view.findViewById(R.id.avatar_iv);
        nameText = view.findViewById(R.id.task_name_tv);
        statusText = view.findViewById(R.id.task_status_tv);
        timeText = view.findViewById(R.id.task_time_tv);
        statusTimeText = view.findViewById(R.id.task_status_time);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... datas) {
        // Nothing is rebound without an argument or with a null task.
        if(datas == null || datas.length < 1){
            return;
        }
        TaskBean bean = (TaskBean) datas[0];
        if(bean == null){
            return;
        }

        avatarImage.setImageResource(R.mipmap.a02_01_tzrw1);
        nameText.setText(bean.getName());
        String endTime = bean.getEndTime();
        String startTime = bean.getStartTime();
        String progressTime = bean.getProgress_operationTime();
        // Stays 0 for a status code outside 1 to 6, and then both texts get colour value 0 while
        // keeping the text set by an earlier bind.
        int color = 0;
        String startStr = "";
        String endStr = "";
        String progressStr = "";
        // The pattern is chosen from endTime, except that when endTime is today the start and
        // progress times each get the pattern for their own date. For example, with an end time
        // of today 18:00 and a start time of yesterday 09:00, the start shows with its month and day.
        if(DateUtils.isToday(endTime)){
            startStr = formatOwnDate(startTime);
            endStr = "今天 " + DateUtils.reformatDateAuto(endTime,"HH:mm");
            progressStr = formatOwnDate(progressTime);
        }else if(DateUtils.isThisYear(endTime)){
            startStr = DateUtils.reformatDateAuto(startTime,"MM-dd HH:mm");
            endStr = DateUtils.reformatDateAuto(endTime,"MM-dd HH:mm");
            progressStr = DateUtils.reformatDateAuto(progressTime,"MM-dd HH:mm");
        }else {
            startStr = DateUtils.reformatDateAuto(startTime,"yyyy-MM-dd HH:mm");
            endStr = DateUtils.reformatDateAuto(endTime,"yyyy-MM-dd HH:mm");
            progressStr = DateUtils.reformatDateAuto(progressTime,"yyyy-MM-dd HH:mm");
        }
        //时间状态：1.未开始 2.已完成 3.已延期 4.逾期完成 5.预警中 6.进行中
        switch (bean.getProgress_progressStatus()){
            case "1":
                // A null formatted time is shown as an empty string before the suffix.
                timeText.setText((startStr == null ? "" : startStr) + " 开始");
                statusText.setText("未开始");
                color = context.getResources().getColor(StatusColorMapper.getStatusColor("未开始"));
                showPendingAction(bean);
                break;
            case "2":
                timeText.setText((progressStr == null ? "" : progressStr) + " 完成");
                statusText.setText("已完成");
                color = context.getResources().getColor(StatusColorMapper.getStatusColor("已完成"));
                showCompleteAction(bean);
                break;
            case "3":
                timeText.setText((endStr == null ? "" : endStr) + " 截止");
                statusText.setText("已延期");
                color = context.getResources().getColor(StatusColorMapper.getStatusColor("已延期"));
                showPendingAction(bean);
                break;
            case "4":
                timeText.setText((progressStr == null ? "" : progressStr) + " 完成");
                statusText.setText("逾期完成");
                color = context.getResources().getColor(StatusColorMapper.getStatusColor("逾期完成"));
                showCompleteAction(bean);
                break;
            case "5":
                timeText.setText((endStr == null ? "" : endStr) + " 截止");
                statusText.setText("预警中");
                color = context.getResources().getColor(StatusColorMapper.getStatusColor("预警中"));
                showPendingAction(bean);
                break;
            case "6":
                timeText.setText((endStr == null ? "" : endStr) + " 截止");
                statusText.setText("进行中");
                color = context.getResources().getColor(StatusColorMapper.getStatusColor("进行中"));
                showPendingAction(bean);
                break;
        }
        statusText.setTextColor(color);
        timeText.setTextColor(color);
    }

    /**
     * 根据权限判断是否可显示完成操作
     * @param bean
     */
    private void showCompleteAction(TaskBean bean) {
        // With edit rights only the complete action (CANCEL) is added. Without them every swipe
        // action is cleared.
        if(bean.isEditRight()){
            TaskAction completeAction = new TaskAction();
            completeAction.setAction(TaskAction.CANCEL);
            sweepView.addRightAction(completeAction);
        }else{
            sweepView.clearAction();
        }
    }

    /**
     * 根据权限判断是否可显示待处理操作
     * @param bean
     */
    private void showPendingAction(TaskBean bean) {
        // Same rule as showCompleteAction, but with the pending action TAG.
        if(bean.isEditRight()){
            TaskAction pendingAction = new TaskAction();
            pendingAction.setAction(TaskAction.TAG);
            sweepView.addRightAction(pendingAction);
        }else{
            sweepView.clearAction();
        }
    }

    private String formatTimeSpan(String end,String start) {
        // Both strings are parsed with a seconds-precision pattern; a label is produced only when
        // the end is later than the start, otherwise null.
        long t2 = DateUtils.parseDate(start,"yyyy-MM-dd HH:mm:ss").getTime();
        long t1 = DateUtils.parseDate(end,"yyyy-MM-dd HH:mm:ss").getTime();
        if(t1 > t2){
            // A start with a colon gets the day-and-hour label, a start without one gets days
            // only.
            return hasTimeOfDay(start) ? formatDaysAndHours(end,start,Calendar.HOUR_OF_DAY) : formatDays(end,start,Calendar.HOUR_OF_DAY);
        }
        return null;
    }

    public static String formatDays(String endTime, String beginTime, int type){
        String period = TimeUtils.getDateSpace(beginTime,endTime,type);
        StringBuffer sb = new StringBuffer();
        // Keeps the text up to and including the first 天; if the span reads 2天3小时 the result is
        // 2天, and a span without 天 gives an empty string.
        if(period.contains("天")){
            sb.append(period.substring(0,period.indexOf("天") + 1));
        }
        // A begin time from today yields an empty string whatever the span is.
        if(DateUtils.isToday(beginTime)){
            return "";
        }
        return sb.toString();
    }

    /**
     * 获取两个时间之间相隔的天数与小时数
     * @param endTime
     * @param beginTime
     * @param type
     * @return 如1天2小时，均不足时返回1小时
     */
    public static String formatDaysAndHours(String endTime, String beginTime, int type){
        String period = TimeUtils.getDateSpace(beginTime,endTime,type);
        StringBuffer sb = new StringBuffer();
        int startIndexHour = 0;
        if(period.contains("天")){
            // Example: for 1天2小时 the days part is 1天; the hours part is then cut from just after 天
            // to the end of 小时, giving 2小时, for 1天2小时 in total.
            startIndexHour = period.indexOf("天");
            sb.append(period.substring(0,startIndexHour + 1 ));
        }
        if(period.contains("小时")){
            int endIndexHour = period.indexOf("小时");
            if(sb.toString().isEmpty()){
                // Without a day part the cut starts at 0, so 5小时 stays 5小时.
                sb.append(period.substring(0,endIndexHour + 2));
            }else{
                sb.append(period.substring(startIndexHour + 1,endIndexHour + 2));
            }
        }
        if(sb.toString().isEmpty()){
            // A span with neither days nor hours is reported as one hour.
            return "1小时";
        }
        return sb.toString();
    }

    private boolean hasTimeOfDay(String date){
        // Any colon anywhere in the string counts as a time of day.
        return date.contains(":");
    }

    private String formatOwnDate(String time){
        // Unlike the branches in refreshView, the pattern here is chosen from the given time's own
        // date: today, this year, or older.
        if(DateUtils.isToday(time)){
            return "今天 " + DateUtils.reformatDateAuto(time,"HH:mm");
        }
        return DateUtils.reformatDateAuto(time, DateUtils.isThisYear(time) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

}
