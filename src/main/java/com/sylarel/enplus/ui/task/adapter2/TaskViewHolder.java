/*
 * Binds one task row: its name, a state tag icon, a date line chosen by progress status, a
 * divider, and the swipe action offered for the task. refreshView reads extra by position: [0] the
 * TaskBean, [1] an OnPositionChangedListener for tag clicks, [2] whether this is the last row, as
 * supplied by TaskGroupViewHolder's delegate. Tasks with edit rights get a finished or unfinished
 * look and one swipe action. Other tasks get a plain, non-clickable tag and no swipe actions.
 * DateUtils reformats each date with a pattern picked by how recent the time is.
 */
package com.sylarel.enplus.ui.task.adapter2;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.TaskAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.tools.ProgressStateUtils;
import com.sylarel.enplus.ui.task.listener.OnPositionChangedListener;
import com.sylarel.enplus.ui.task.bean.TaskBean;

public class TaskViewHolder extends SweepViewHolder {
    private ImageView tagIv;
    private TextView nameTv;
    private TextView dateTv;
    private View lineView;
    @Override
    protected int getResId() {
        return R.layout.item_task_list;
    }

    @Override
    protected void inflateView() {
        tagIv = (ImageView) view.findViewById(R.id.tag_iv);
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        dateTv = (TextView) view.findViewById(R.id.date_tv);
        lineView = view.findViewById(R.id.view_line);
        // The skin is applied once, when the views are found, so rebinding does not reapply it.
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... extra) {
        if(extra != null && extra.length > 0){
            TaskBean task = (TaskBean) extra[0];
            //设置状态和日期颜色显示
            String status = ProgressStateUtils.getProgressStatusName(task.getProgress_progressStatus());
            // The status name from ProgressStateUtils both colours the date here and picks,
            // further down, which time is shown.
            dateTv.setTextColor(context.getResources().getColor(StatusColorMapper.getStatusColor(status)));
            String oEndTime = task.getEndTime();
            String oStartTime = task.getStartTime();
            String operationTime = task.getProgress_operationTime();

            //今年 月-日 时:分
            //以前 年-月-日 时:分
            String startTime;
            String endTime;
            String opTime;
            // The end time picks the date format, except that when it is today the start and
            // operation times each get the format for their own date.
            if (DateUtils.isToday(oEndTime)) {
                //如果是今天，则显示  "今天 时:分"
                startTime = formatOwnDate(oStartTime);
                // Only the end time is forced into the today form here; a start time from earlier
                // this year still comes out as MM-dd HH:mm through formatOwnDate.
                endTime = "今天 " + DateUtils.reformatDateAuto(oEndTime, "HH:mm");
                opTime = formatOwnDate(operationTime);
            } else if (DateUtils.isThisYear(oEndTime)) {
                //如果是今年，则显示月-日 时:分
                startTime = DateUtils.reformatDateAuto(oStartTime, "MM-dd HH:mm");
                // In this branch and the next, all three times share one pattern, so a start time
                // from a past year still shows without its year when the end time falls in this
                // year.
                endTime = DateUtils.reformatDateAuto(oEndTime, "MM-dd HH:mm");
                opTime = DateUtils.reformatDateAuto(operationTime, "MM-dd HH:mm");

            } else {
                //否则显示 年-月-日 时:分
                startTime = DateUtils.reformatDateAuto(oStartTime, "yyyy-MM-dd HH:mm");
                endTime = DateUtils.reformatDateAuto(oEndTime, "yyyy-MM-dd HH:mm");
                opTime = DateUtils.reformatDateAuto(operationTime, "yyyy-MM-dd HH:mm");
            }
            // Each status group shows one time with its own suffix: the first two status names
            // show the operation time, the next three the end time, and the last the start time. A
            // null formatted time becomes an empty string before the suffix.
            if("已完成".equals(status) || "逾期完成".equals(status)){
                dateTv.setText((opTime == null ? "" : opTime) + " 完成");
            } else if("进行中".equals(status) || "已延期".equals(status) || "预警中".equals(status)){
                dateTv.setText((endTime == null ? "" : endTime) + " 截止");
            } else if("未开始".equals(status)){
                dateTv.setText((startTime == null ? "" : startTime) + " 开始");
            }
            nameTv.setText(task.getName());
            //是否有编辑权限 false 则不显示侧滑操作
            if(task.isEditRight()){
                // A new TaskAction on each bind carries the swipe choice for this task only.
                TaskAction action = new TaskAction();
                if(task.isFinish()) {
                    //已完成
                    nameTv.setTextColor(context.getResources().getColor(R.color.Z12));
                    tagIv.setImageResource(R.mipmap.a13_fp_yiwc);
                    // Only the strike-through flag is set or cleared, so the other paint flags stay
                    // and the strike-through does not linger.
                    nameTv.setPaintFlags(nameTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // Finished tasks get action CANCEL and unfinished ones get TAG, so the swipe
                    // offers the opposite state.
                    action.setAction(TaskAction.CANCEL);
                } else {
                    //未完成
                    nameTv.setTextColor(context.getResources().getColor(R.color.Z11));
                    tagIv.setImageResource(R.mipmap.a13_fp_weiwc);
                    nameTv.setPaintFlags(nameTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    action.setAction(TaskAction.TAG);
                }
                sweepView.addRightAction(action);
                if(extra.length > 1){
                    //传入了标记点击回调
                    final OnPositionChangedListener listener = (OnPositionChangedListener) extra[1];
                    // The listener is set on each such bind and reads position only when clicked,
                    // so the callback receives the row's current position.
                    tagIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onPositionChanged(position);
                        }
                    });
                }
            } else {
                tagIv.setImageResource(R.drawable.skin_shape_a9_circle2);
                // Both the listener and clickability are removed, so a reused row that was
                // editable before no longer reacts to tag taps.
                tagIv.setOnClickListener(null);
                tagIv.setClickable(false);
                nameTv.setTextColor(context.getResources().getColor(R.color.Z11));
                nameTv.setPaintFlags(nameTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                if(task.isFinish()) {
                    // The name is HTML-escaped before it is wrapped in the underline tag, so
                    // characters such as < or & show literally instead of being parsed; for
                    // example "a<b" becomes "a&lt;b", underlined.
                    nameTv.setText(Html.fromHtml("<u>"+TextUtils.htmlEncode(task.getName())+"</u>"));
                } else {
                    nameTv.setText(task.getName());
                }
                // Without edit rights the row offers no swipe actions.
                sweepView.clearAction();
            }
        }

        // Only the three-entry form carries isLast; the last row hides its divider line.
        if(extra.length == 3){
            boolean isLast = (boolean) extra[2];
            lineView.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Formats one time by its own date: today gives the today prefix plus HH:mm, this year gives
     * MM-dd HH:mm, and any other year gives yyyy-MM-dd HH:mm.
     */
    private String formatOwnDate(String time) {
        if (DateUtils.isToday(time)) {
            return "今天 " + DateUtils.reformatDateAuto(time, "HH:mm");
        }
        return DateUtils.reformatDateAuto(time, DateUtils.isThisYear(time) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }
}
