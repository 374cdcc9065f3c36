/*
 * Screen for creating or editing one reminder held in a RemindBean. initView loads the bean from
 * the intent or builds a default, then showRemind fills every section from the bean and shows only
 * the one matching taskType. Each click opens a single-choice dialog or a multi-select screen. Its
 * result updates the bean and calls showRemind again, so all handlers share that one bean.
 * saveRemind checks the fields of the current type, copies the chosen value into remindTime and
 * posts it; on success the screen reports RESULT_OK.
 */
package com.sylarel.enplus.ui.more.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.more.bean.MultiSelectBean;
import com.sylarel.enplus.ui.more.bean.RemindBean;

import java.util.ArrayList;

/**
 * 新增/编辑提醒（待办/出行/费用/考勤/任务）
 * taskType: 0待办 1出行 2费用(行程单) 3考勤 4任务
 */
public class AddRemindActivity extends BaseScreenActivity {

    /**
     * Request codes for MultiSelectedActivity; onActivityResult uses them to decide whether the
     * returned items are travel types or weekdays.
     */
    private static final int REQUEST_TASK_CYCLE = 0x101;
    private static final int REQUEST_ROUTE_SOURCE = 0x102;
    private static final int REQUEST_EXPENSE_CYCLE = 0x103;

    /**
     * Indexed by taskType, so the order must match the 0–4 codes used throughout this class.
     */
    private static final String[] REMIND_TYPES = {"待办提醒", "出行提醒", "费用提醒", "考勤提醒", "任务提醒"};
    /**
     * Position plus one is stored as reimbursementType, so index 0 means type 1 and index 1 means
     * type 2.
     */
    private static final String[] EXPENSE_TYPES = {"行程单报销超出天数", "行程单报销总金额超出"};
    /**
     * Position plus one becomes businessType; businessType 2 picks the second entry, and any other
     * value picks the first.
     */
    private static final String[] ATTENDANCE_TYPES = {"上班打卡", "下班打卡"};
    /**
     * Minute offsets offered for attendance; the picked number is stored directly as
     * attendanceTime.
     */
    private static final int[] ATTENDANCE_MINUTES = {5, 10, 15, 20, 30};
    /**
     * Hour offsets offered for travel; the picked number is stored directly as routeRemindTime.
     */
    private static final int[] ROUTE_HOURS = {1, 2, 3, 6, 12, 24, 48};
    //任务截止前：时间和单位（1.分 2.时 3.天）
    private static final int[] MAIN_TASK_TIMES = {5, 15, 30, 1, 2, 1, 2, 3};
    /**
     * Parallel to MAIN_TASK_TIMES: entry i pairs time i with unit i, e.g. index 3 gives time 1
     * with unit 2 (hours). Both arrays must keep the same length.
     */
    private static final int[] MAIN_TASK_UNITS = {1, 1, 1, 2, 2, 3, 3, 3};

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.title_sure_iv)
    ImageView sureIv;
    @BindView(R.id.add_remind_type_tv)
    TextView remindTypeTv;
    @BindView(R.id.add_remind_route_source_type_tv)
    TextView routeSourceTypeTv;
    @BindView(R.id.add_remind_route_triggering_time_tv)
    TextView routeTriggeringTimeTv;
    @BindView(R.id.add_remind_route_remind_layout)
    LinearLayout routeRemindLayout;
    @BindView(R.id.add_remind_task_remind_time_tv)
    TextView taskRemindTimeTv;
    @BindView(R.id.add_remind_task_repeat_cycle_tv)
    TextView taskRepeatCycleTv;
    @BindView(R.id.add_remind_mainTask_remind_layout)
    LinearLayout mainTaskRemindLayout;
    @BindView(R.id.add_remind_task_remind_layout)
    LinearLayout taskRemindLayout;
    @BindView(R.id.add_remind_expense_select_type_tv)
    TextView expenseSelectTypeTv;
    @BindView(R.id.add_remind_expense_remind_time_et)
    EditText expenseRemindTimeEt;
    @BindView(R.id.add_remind_expense_repeat_cycle_tv)
    TextView expenseRepeatCycleTv;
    @BindView(R.id.add_remind_expense_remind_layout)
    LinearLayout expenseRemindLayout;
    @BindView(R.id.add_remind_attendance_remind_layout)
    LinearLayout attendanceRemindLayout;
    @BindView(R.id.add_remind_attendance_time_tv)
    TextView attendanceTimeTv;
    @BindView(R.id.add_remind_attendance_type_tv)
    TextView attendanceTypeTv;
    @BindView(R.id.add_remind_mainTask_remind_time_tv)
    TextView mainTaskTimeTv;

    /**
     * Non-null after initView; edited in place by dialogs and results, then sent on save.
     */
    private RemindBean remindBean;
    /**
     * True when a bean arrived in the intent; it locks the reminder type and picks the title.
     */
    private boolean isEdit;

    /**
     * 编辑一条已有的提醒
     */
    public static void startForResult(RemindSettingActivity activity, RemindBean remind, int requestCode) {
        // The bean travels under "extra_remind_bean", the same key initView reads back.
        Intent intent = new Intent(activity, AddRemindActivity.class);
        intent.putExtra("extra_remind_bean", remind);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_add_remind);
    }

    @Override
    public void initView() {
        titlebar.hideTitleBar();
        remindBean = getIntent().getParcelableExtra("extra_remind_bean");
        isEdit = remindBean != null;
        if (remindBean == null) {
            //新增：默认待办提醒，每天9点
            remindBean = new RemindBean();
            remindBean.setTaskType(0);
            remindBean.setTaskRemindTime(9);
            // Empty rather than null, so getTravelTypeText and the save check always work on a
            // string.
            remindBean.setTravelType("");
        } else {
            //编辑：把提醒时间放到对应类型上
            switch (remindBean.getTaskType()) {
                // The server record has one remindTime, which is copied into the per-type field
                // that showRemind and saveRemind read; e.g. an attendance reminder with remindTime
                // 10 shows as 10 minutes. Task type 4 keeps using remindTime itself.
                case 0:
                    remindBean.setTaskRemindTime(remindBean.getRemindTime());
                    break;
                case 1:
                    remindBean.setRouteRemindTime(remindBean.getRemindTime());
                    break;
                case 2:
                    remindBean.setExpenseRemindTime(remindBean.getRemindTime());
                    break;
                case 3:
                    remindBean.setAttendanceTime(remindBean.getRemindTime());
                    break;
            }
            // A null travel type becomes empty, matching the new-reminder default.
            if (remindBean.getTravelType() == null) {
                remindBean.setTravelType("");
            }
        }
        titleTv.setText(isEdit ? "编辑提醒" : "新增提醒");
        sureIv.setTag("skin:a00_01_yc_qd:src");
        // Render only after the bean is fully prepared, since showRemind reads every per-type
        // field.
        showRemind();
    }

    /**
     * 按提醒类型显示对应的设置项
     */
    private void showRemind() {
        // taskType must be 0–4 because it indexes REMIND_TYPES.
        int taskType = remindBean.getTaskType();
        remindTypeTv.setText(REMIND_TYPES[taskType]);
        // Exactly one section is visible, but all five are still filled below, so switching type
        // in the dialog shows current values at once.
        taskRemindLayout.setVisibility(taskType == 0 ? View.VISIBLE : View.GONE);
        routeRemindLayout.setVisibility(taskType == 1 ? View.VISIBLE : View.GONE);
        expenseRemindLayout.setVisibility(taskType == 2 ? View.VISIBLE : View.GONE);
        attendanceRemindLayout.setVisibility(taskType == 3 ? View.VISIBLE : View.GONE);
        mainTaskRemindLayout.setVisibility(taskType == 4 ? View.VISIBLE : View.GONE);

        //待办
        taskRemindTimeTv.setText(remindBean.getTaskRemindTime() + ":00");
        taskRepeatCycleTv.setText(getWeekText());
        //出行
        routeSourceTypeTv.setText(getTravelTypeText(remindBean.getTravelType()));
        // A time of 0 means none chosen yet and shows blank; 6 shows as 执行前6小时.
        routeTriggeringTimeTv.setText(remindBean.getRouteRemindTime() > 0 ? "执行前" + remindBean.getRouteRemindTime() + "小时" : "");
        //费用
        int reimbursementType = remindBean.getReimbursementType();
        // Only types 1 and 2 have a label, and 0 (unset) shows blank. The input hint follows the
        // type: amount for 2, days otherwise.
        expenseSelectTypeTv.setText(reimbursementType == 1 || reimbursementType == 2 ? EXPENSE_TYPES[reimbursementType - 1] : "");
        expenseRemindTimeEt.setHint(reimbursementType == 2 ? "请输入金额" : "请输入天数");
        // The stored value is copied into the input only while the input is empty, so text the
        // user has typed survives later calls to showRemind.
        if (remindBean.getExpenseRemindTime() > 0 && TextUtils.isEmpty(expenseRemindTimeEt.getText())) {
            expenseRemindTimeEt.setText(String.valueOf(remindBean.getExpenseRemindTime()));
        }
        expenseRepeatCycleTv.setText(getWeekText());
        //考勤
        attendanceTypeTv.setText(ATTENDANCE_TYPES[remindBean.getBusinessType() == 2 ? 1 : 0]);
        attendanceTimeTv.setText((remindBean.getBusinessType() == 2 ? "后" : "前") + remindBean.getAttendanceTime() + "分钟");
        //任务
        mainTaskTimeTv.setText(taskType == 4 && remindBean.getRemindTime() > 0 ? remindBean.getRemindTime() + remindBean.getRemindUnitStr() : "");
    }

    @OnClick({R.id.title_back_iv, R.id.title_sure_iv, R.id.add_remind_remind_type_layout, R.id.add_remind_task_remind_time_layout,
            R.id.add_remind_task_repeat_cycle_layout, R.id.add_remind_route_source_type_layout, R.id.add_remind_route_triggering_time_layout,
            R.id.add_remind_expense_select_type_layout, R.id.add_remind_expense_repeat_cycle_layout, R.id.add_remind_attendance_type_layout,
            R.id.add_remind_attendance_time_layout, R.id.add_remind_mainTask_remind_time_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_sure_iv:
                saveRemind();
                break;
            case R.id.add_remind_remind_type_layout:
                //编辑时不能改提醒类型
                if (!isEdit) {
                    showSelectDialog(REMIND_TYPES, new SingleSelectListener() {
                        @Override
                        public void onDialogSelect(int position) {
                            remindBean.setTaskType(position);
                            // Switching to the task type with no unit set clears remindTime, so a
                            // value left over from another type is neither shown nor saved as a
                            // task time.
                            if (position == 4 && remindBean.getRemindUnit() == 0) {
                                remindBean.setRemindTime(0);
                            }
                            showRemind();
                        }
                    });
                }
                break;
            case R.id.add_remind_task_remind_time_layout:
                // Hours 0–23, where the dialog position equals the hour, e.g. position 9 shows
                // 9:00.
                String[] hours = new String[24];
                for (int i = 0; i < hours.length; i++) {
                    hours[i] = i + ":00";
                }
                showSelectDialog(hours, new SingleSelectListener() {
                    @Override
                    public void onDialogSelect(int position) {
                        remindBean.setTaskRemindTime(position);
                        showRemind();
                    }
                });
                break;
            case R.id.add_remind_task_repeat_cycle_layout:
                // The whole bean is passed along; on return, the request code decides whether the
                // result sets weekdays or travel types.
                MultiSelectedActivity.openForResult(this, remindBean, REQUEST_TASK_CYCLE);
                break;
            case R.id.add_remind_expense_repeat_cycle_layout:
                MultiSelectedActivity.openForResult(this, remindBean, REQUEST_EXPENSE_CYCLE);
                break;
            case R.id.add_remind_route_source_type_layout:
                MultiSelectedActivity.openForResult(this, remindBean, REQUEST_ROUTE_SOURCE);
                break;
            case R.id.add_remind_route_triggering_time_layout:
                // Labels are built from ROUTE_HOURS so a dialog position maps back to the same
                // index, e.g. position 3 stores 6.
                String[] routeTimes = new String[ROUTE_HOURS.length];
                for (int i = 0; i < ROUTE_HOURS.length; i++) {
                    routeTimes[i] = "执行前" + ROUTE_HOURS[i] + "小时";
                }
                showSelectDialog(routeTimes, new SingleSelectListener() {
                    @Override
                    public void onDialogSelect(int position) {
                        remindBean.setRouteRemindTime(ROUTE_HOURS[position]);
                        showRemind();
                    }
                });
                break;
            case R.id.add_remind_expense_select_type_layout:
                showSelectDialog(EXPENSE_TYPES, new SingleSelectListener() {
                    @Override
                    public void onDialogSelect(int position) {
                        // Stored one-based: position 0 stores 1 (days), position 1 stores 2
                        // (amount), and 0 stays unset.
                        remindBean.setReimbursementType(position + 1);
                        showRemind();
                    }
                });
                break;
            case R.id.add_remind_attendance_type_layout:
                showSelectDialog(ATTENDANCE_TYPES, new SingleSelectListener() {
                    @Override
                    public void onDialogSelect(int position) {
                        // One-based like the expense type: position 1 stores 2, which showRemind
                        // reads as clock-out.
                        remindBean.setBusinessType(position + 1);
                        showRemind();
                    }
                });
                break;
            case R.id.add_remind_attendance_time_layout:
                // The prefix follows the current attendance type, so the labels read 后5分钟 and so
                // on after a clock-out choice.
                final String prefix = remindBean.getBusinessType() == 2 ? "后" : "前";
                String[] minutes = new String[ATTENDANCE_MINUTES.length];
                for (int i = 0; i < ATTENDANCE_MINUTES.length; i++) {
                    minutes[i] = prefix + ATTENDANCE_MINUTES[i] + "分钟";
                }
                showSelectDialog(minutes, new SingleSelectListener() {
                    @Override
                    public void onDialogSelect(int position) {
                        remindBean.setAttendanceTime(ATTENDANCE_MINUTES[position]);
                        showRemind();
                    }
                });
                break;
            case R.id.add_remind_mainTask_remind_time_layout:
                String[] taskTimes = new String[MAIN_TASK_TIMES.length];
                // A throwaway bean supplies the unit text for each option without touching
                // remindBean; e.g. index 5 reads unit 3 with time 1.
                RemindBean unitBean = new RemindBean();
                for (int i = 0; i < MAIN_TASK_TIMES.length; i++) {
                    unitBean.setRemindUnit(MAIN_TASK_UNITS[i]);
                    taskTimes[i] = MAIN_TASK_TIMES[i] + unitBean.getRemindUnitStr();
                }
                showSelectDialog(taskTimes, new SingleSelectListener() {
                    @Override
                    public void onDialogSelect(int position) {
                        // Time and unit are taken from the same index, so they always stay paired.
                        remindBean.setRemindTime(MAIN_TASK_TIMES[position]);
                        remindBean.setRemindUnit(MAIN_TASK_UNITS[position]);
                        showRemind();
                    }
                });
                break;
        }
    }

    private void showSelectDialog(String[] items, SingleSelectListener listener) {
        // Each dialog reports the index of the picked item, which callers map back into their
        // source arrays.
        SingleSelectDialog dialog = new SingleSelectDialog(this, items);
        dialog.setSelectListener(listener);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the bean unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Each returned item carries its index and a selected flag under "extra_selected_bean".
        ArrayList<MultiSelectBean> items = data.getParcelableArrayListExtra("extra_selected_bean");
        if (items == null) {
            return;
        }
        if (requestCode == REQUEST_ROUTE_SOURCE) {
            //出行类型：选中项的序号，逗号分隔
            StringBuilder sb = new StringBuilder();
            // E.g. selecting items 0 and 2 gives "0,2"; selecting none gives an empty string,
            // which saveRemind rejects.
            for (MultiSelectBean item : items) {
                if (item.isSelected()) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(item.getIndex());
                }
            }
            remindBean.setTravelType(sb.toString());
        } else if (requestCode == REQUEST_TASK_CYCLE || requestCode == REQUEST_EXPENSE_CYCLE) {
            // resetWeek runs before the items are applied, so the returned list replaces the
            // earlier weekday choice rather than adding to it.
            remindBean.resetWeek();
            for (MultiSelectBean item : items) {
                remindBean.setWeekByIndex(item);
            }
        }
        showRemind();
    }

    /**
     * 保存提醒，成功后返回RESULT_OK
     */
    private void saveRemind() {
        // Each branch checks its own fields and picks remindTime; a failed check shows a toast and
        // returns before any request. remindUnit stays null except for task reminders.
        int taskType = remindBean.getTaskType();
        int remindTime;
        String remindUnit = null;
        switch (taskType) {
            case 0:
                if (!hasWeekDay()) {
                    showToast("请选择重复周期");
                    return;
                }
                remindTime = remindBean.getTaskRemindTime();
                break;
            case 1:
                if (TextUtils.isEmpty(remindBean.getTravelType())) {
                    showToast("请选择资源类型");
                    return;
                }
                if (remindBean.getRouteRemindTime() <= 0) {
                    showToast("请选择触发时间");
                    return;
                }
                remindTime = remindBean.getRouteRemindTime();
                break;
            case 2:
                if (remindBean.getReimbursementType() != 1 && remindBean.getReimbursementType() != 2) {
                    showToast("请选择提醒类型");
                    return;
                }
                String input = expenseRemindTimeEt.getText().toString().trim();
                // Accepts 1 to 9 digits with a value above 0, so parseInt cannot overflow; e.g.
                // "0" or "12a" is refused.
                if (!input.matches("\\d{1,9}") || Integer.parseInt(input) <= 0) {
                    showToast(remindBean.getReimbursementType() == 2 ? "请输入金额" : "请输入天数");
                    return;
                }
                if (!hasWeekDay()) {
                    showToast("请选择重复周期");
                    return;
                }
                remindTime = Integer.parseInt(input);
                remindBean.setExpenseRemindTime(remindTime);
                break;
            case 3:
                // An unset attendance type is saved as 1 (clock-in), matching how showRemind
                // displays it.
                if (remindBean.getBusinessType() != 2) {
                    remindBean.setBusinessType(1);
                }
                if (remindBean.getAttendanceTime() <= 0) {
                    showToast("请选择提醒时间");
                    return;
                }
                remindTime = remindBean.getAttendanceTime();
                break;
            // Task reminders (type 4) land here; their unit goes to the server as text, e.g. "2".
            default:
                if (remindBean.getRemindTime() <= 0) {
                    showToast("请选择提醒时间");
                    return;
                }
                remindTime = remindBean.getRemindTime();
                remindUnit = String.valueOf(remindBean.getRemindUnit());
                break;
        }
        // The per-type value is written back as remindTime, the one time field the request sends.
        remindBean.setRemindTime(remindTime);

        loadDialog.show();
        // The travel type is sent only for travel reminders; the weekday flags and other fields go
        // as held in the bean.
        ApiClient.getMessageApi().addRemindConfig(remindBean.getId(), taskType, remindBean.getReimbursementType(),
                taskType == 1 ? remindBean.getTravelType() : null, remindBean.getBusinessType(), remindTime,
                remindBean.getMon(), remindBean.getTue(), remindBean.getWed(), remindBean.getThu(),
                remindBean.getFri(), remindBean.getSat(), remindBean.getSun(), remindUnit)
                .compose(new ResultTransformer())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // RESULT_OK marks a saved reminder for the screen that started this one.
                        setResult(RESULT_OK);
                        promptDialog.successActivity();
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    private boolean hasWeekDay() {
        // The weekday flags are summed, so any flag above 0 counts; e.g. only Wednesday set gives
        // 1 and passes.
        return remindBean.getMon() + remindBean.getTue() + remindBean.getWed() + remindBean.getThu()
                + remindBean.getFri() + remindBean.getSat() + remindBean.getSun() > 0;
    }

    /**
     * 已选的重复周期，如"周一、周三"
     */
    private String getWeekText() {
        int[] days = {remindBean.getMon(), remindBean.getTue(), remindBean.getWed(), remindBean.getThu(),
                remindBean.getFri(), remindBean.getSat(), remindBean.getSun()};
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < days.length; i++) {
            // Only a flag of exactly 1 is listed, in Monday-to-Sunday order; no days gives an
            // empty label.
            if (days[i] == 1) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(names[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 出行类型"0,2"显示为"机票、用车"
     */
    private String getTravelTypeText(String travelType) {
        String[] names = {"机票", "酒店", "用车"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            // A name is shown when its index digit occurs in the stored string, in 0–2 order
            // whatever the stored order, so "2,0" also gives 机票、用车. Null or empty shows nothing.
            if (travelType != null && travelType.contains(String.valueOf(i))) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(names[i]);
            }
        }
        return sb.toString();
    }
}
