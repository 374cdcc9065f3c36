/*
 * Lists reminder configurations from the server in five sections, each with its own RemindAdapter,
 * list field and container layout. The user can edit, delete, switch on or off, or add reminders.
 * bindAdapterDelegates, the item-click handler and deleteRemind share one integer type per
 * section: 0 pending, 1 route, 2 expense, 3 attendance, 4 task, with unmatched values treated as
 * attendance. initView wires adapters and delegates, and initData then calls loadRemindData.
 * Adding and editing both go through AddRemindActivity with one request code, and an OK result
 * reloads everything. Empty sections are hidden, and when all are hidden the data error view
 * replaces the scroll view.
 */
package com.sylarel.enplus.ui.more.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideScrollView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.more.adapter.RemindAdapter;
import com.sylarel.enplus.ui.more.bean.RemindBean;
import com.sylarel.enplus.ui.more.bean.RemindData;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提醒设置（待办/出行/费用/考勤/任务）
 */

public class RemindSettingActivity extends BaseScreenActivity implements RemindAdapter.ItemActionListener{

    private static final String logTag = RemindSettingActivity.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.title_sure_iv)
    ImageView addIv;

    @BindView(R.id.remind_setting_sv)
    SlideScrollView slideSv;

    @BindView(R.id.remind_setting_pend_lv)
    ScrollListView pendLv;
    @BindView(R.id.remind_setting_route_lv)
    ScrollListView routeLv;
    @BindView(R.id.remind_setting_expense_lv)
    ScrollListView expenseLv;
    @BindView(R.id.remind_setting_attendance_lv)
    ScrollListView attendanceLv;
    @BindView(R.id.remind_setting_task_lv)
    ScrollListView taskLv;
    /**
     * Request code used both for adding a reminder and for editing a clicked one, so
     * onActivityResult reloads after either.
     */
    private final int addRequestCode = 10001;

    @BindView(R.id.remind_setting_attendance_layout)
    LinearLayout attendanceLayout;
    @BindView(R.id.remind_setting_pend_layout)
    LinearLayout pendLayout;
    @BindView(R.id.remind_setting_expense_layout)
    LinearLayout expenseLayout;
    @BindView(R.id.remind_setting_route_layout)
    LinearLayout routeLayout;
    @BindView(R.id.remind_setting_task_layout)
    LinearLayout taskLayout;

    /**
     * One adapter per section. Each is created over the matching list field below and has this
     * activity as its ItemActionListener, so switch toggles arrive in onAction.
     */
    private RemindAdapter attendanceAdapter;
    private RemindAdapter expenseAdapter;
    private RemindAdapter pendAdapter;
    private RemindAdapter taskAdapter;
    private RemindAdapter routeAdapter;

    /**
     * Lists handed to the adapters at creation. deleteRemind reads reminder ids from these lists,
     * and removes items from them, by the position reported by the swipe action.
     */
    private List<RemindBean> pendList = new ArrayList<>();
    private List<RemindBean> routeList = new ArrayList<>();
    private List<RemindBean> expenseList = new ArrayList<>();
    private List<RemindBean> attendanceList = new ArrayList<>();
    private List<RemindBean> taskList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_remind_setting);
    }

    @Override
    public void initView(){
        titleTv.setText("提醒设置");
        addIv.setTag("skin:a00_01_yc_tj:src");

        pendAdapter = new RemindAdapter(this, pendList);
        pendAdapter.setActionListener(this);
        pendLv.setAdapter(pendAdapter);

        routeAdapter = new RemindAdapter(this, routeList);
        routeAdapter.setActionListener(this);
        routeLv.setAdapter(routeAdapter);

        expenseAdapter = new RemindAdapter(this, expenseList);
        expenseAdapter.setActionListener(this);
        expenseLv.setAdapter(expenseAdapter);

        attendanceAdapter = new RemindAdapter(this, attendanceList);
        attendanceAdapter.setActionListener(this);
        attendanceLv.setAdapter(attendanceAdapter);

        taskAdapter = new RemindAdapter(this, taskList);
        taskAdapter.setActionListener(this);
        taskLv.setAdapter(taskAdapter);

        // Delegates are bound only after all five adapter fields are assigned, because the click
        // handler looks adapters up through those fields by type.
        bindAdapterDelegates();
    }

    private void bindAdapterDelegates() {
        bindAdapterDelegate(pendAdapter, 0);
        bindAdapterDelegate(routeAdapter, 1);
        bindAdapterDelegate(expenseAdapter, 2);
        bindAdapterDelegate(attendanceAdapter, 3);
        bindAdapterDelegate(taskAdapter, 4);
    }

    /**
     * The anonymous delegate captures type, so a swipe action deletes from this adapter's section
     * and a click reads from it. A click whose position yields a null reminder opens nothing.
     */
    private void bindAdapterDelegate(RemindAdapter adapter, final int type) {
        adapter.setSweepDelegate(new SweepMoveDelegate() {
            @Override
            public void operationAction(SlideAction action, int position) {
                deleteRemind(type, position);
            }
            @Override
            public void onItemClick(int position) {
                RemindBean remind = null;
                // Types 0, 1, 2 and 4 are matched explicitly. Type 3 and any other value fall
                // through to the attendance adapter, the same mapping deleteRemind uses.
                if (type == 0) {
                    remind = pendAdapter.getRemind(position);
                } else if (type == 1) {
                    remind = routeAdapter.getRemind(position);
                } else if (type == 2) {
                    remind = expenseAdapter.getRemind(position);
                } else if (type == 4) {
                    remind = taskAdapter.getRemind(position);
                } else {
                    remind = attendanceAdapter.getRemind(position);
                }
                if (remind != null) {
                    AddRemindActivity.startForResult(RemindSettingActivity.this, remind, addRequestCode);
                }
            }
            @Override
            public void onItemLong(int position) {

            }
        });
    }

    /**
     * Gives a SlideListView the same delete-by-type slide action as the adapters, while its item
     * clicks do nothing.
     */
    private void bindSlideListView(SlideListView listView, final int type) {
        listView.setSlideMoveDelegate(new SlideListView.SlideMoveDelegate() {
            @Override
            public void operationAction(SlideAction slideAction, int position) {
                deleteRemind(type, position);
            }
        });
        listView.setOnItemClickDelegate(new SlideListView.OnSlideItemClickDelegate() {
            @Override
            public void onItemClick(int position) {

            }
        });

    }

    @Override
    public void initData(){
        super.initData();
        loadRemindData();
    }

    //加载提醒数据
    private void loadRemindData() {
        // The dialog is shown before the request. The call runs on the io scheduler, its results
        // arrive on the main thread, and getSubscriber receives the callback together with the
        // argument 2.
        loadDialog.show();
        ApiClient.getMessageApi().getRemindConfigs().compose(new ResultTransformer<RemindData>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(new ResultCallback<RemindData>() {
                    @Override
                    public void onSuccess(RemindData result) {
                        handleRemindData(result);
                    }

                    // Maps server lists onto sections: taskList to pending, travelList to route,
                    // reimbursementList to expense, attList to attendance and mdTaskList to task.
                    // A null or empty list hides its section without calling replaceReminds, so
                    // that adapter keeps its previous contents. A non-empty list replaces the
                    // adapter's reminders and shows the section.
                    public void handleRemindData(RemindData result) {
                        if (result != null) {//显示数据
                            slideSv.setVisibility(View.VISIBLE);
                            dataErrorView.hide();
                            if (result.getTaskList() == null || result.getTaskList().isEmpty()) {
                                pendLayout.setVisibility(View.GONE);
                            } else {
                                pendLayout.setVisibility(View.VISIBLE);
                                pendAdapter.replaceReminds(result.getTaskList());
                            }

                            if (result.getTravelList() == null || result.getTravelList().isEmpty()) {
                                routeLayout.setVisibility(View.GONE);
                            } else {
                                routeLayout.setVisibility(View.VISIBLE);
                                routeAdapter.replaceReminds(result.getTravelList());
                            }

                            if (result.getReimbursementList() == null || result.getReimbursementList().isEmpty()) {
                                expenseLayout.setVisibility(View.GONE);
                            } else {
                                expenseLayout.setVisibility(View.VISIBLE);
                                expenseAdapter.replaceReminds(result.getReimbursementList());
                            }

                            if (result.getAttList() == null || result.getAttList().isEmpty()) {
                                attendanceLayout.setVisibility(View.GONE);
                            } else {
                                attendanceLayout.setVisibility(View.VISIBLE);
                                attendanceAdapter.replaceReminds(result.getAttList());
                            }

                            if (result.getMdTaskList() == null || result.getMdTaskList().isEmpty()) {
                                taskLayout.setVisibility(View.GONE);
                            } else {
                                taskLayout.setVisibility(View.VISIBLE);
                                taskAdapter.replaceReminds(result.getMdTaskList());
                            }

                            // Checked only after all five sections are updated. If every layout is
                            // GONE, the scroll view is hidden and the error view shows retry
                            // warning 1006, the same code used when the result itself is null.
                            if (pendLayout.getVisibility() == View.GONE && routeLayout.getVisibility() == View.GONE && expenseLayout.getVisibility() == View.GONE
                                    && attendanceLayout.getVisibility() == View.GONE && taskLayout.getVisibility() == View.GONE) {
                                slideSv.setVisibility(View.GONE);
                                dataErrorView.setRetryWarn(1006);
                            } else {

                                dataErrorView.hide();
                                slideSv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            dataErrorView.setRetryWarn(1006);
                            slideSv.setVisibility(View.GONE);
                        }
                    }

                    // Failure and error both pass the server code to the error view and hide the
                    // whole scroll view, including any sections loaded earlier.
                    @Override
                    public void onFailed(int Code, String errorMsg) {
                        dataErrorView.setRetryWarn(Code);
                        slideSv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int Code, Throwable throwable) {
                        dataErrorView.setRetryWarn(Code);
                        slideSv.setVisibility(View.GONE);
                    }
                },2));
    }

    @OnClick({R.id.title_back_iv, R.id.title_sure_iv})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_sure_iv:
                // Opens AddRemindActivity with no reminder, whereas item clicks open it with the
                // clicked reminder through startForResult. Both use addRequestCode.
                goActivityForResult(AddRemindActivity.class, addRequestCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for addRequestCode reloads. A cancelled add or edit keeps the current
        // lists and makes no network call.
        if (Activity.RESULT_OK == resultCode) {
            if (addRequestCode == requestCode) {
                loadRemindData();
            }
        }
    }

    /**
     * Resolves the id from the section's list before the server call, so position must be a valid
     * index into that list. The local list changes only after the server confirms the delete.
     */
    private void deleteRemind(final int type, final int position) {
        Log.e(logTag, "deleteRemindConfig: " + position);

        loadDialog.show();
        String remindId = null ;
        if (type == 0) { //待办
            remindId = pendList.get(position).getId();
        } else if (1 == type) { //出行
            remindId = routeList.get(position).getId();
        } else if (2 == type) { //费用
            remindId = expenseList.get(position).getId();
        } else if (4 == type) { //任务提醒
            remindId = taskList.get(position).getId();
        } else { //考勤
            remindId = attendanceList.get(position).getId();
        }


        ApiClient.getMessageApi().deleteRemindConfig(remindId).compose(new ResultTransformer<Object>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Removes the item at the same position and refreshes that adapter, hiding
                        // the section once its list is empty. Example: deleting the only route
                        // reminder leaves routeList empty and routeLayout GONE.
                        if (type == 0) {
                            pendList.remove(position);
                            pendAdapter.notifyDataSetChanged();
                            if (pendList.isEmpty()) {
                                pendLayout.setVisibility(View.GONE);
                            }
                        } else if (1 == type) {
                            routeList.remove(position);
                            routeAdapter.notifyDataSetChanged();
                            if (routeList.isEmpty()) {
                                routeLayout.setVisibility(View.GONE);
                            }
                        } else if (2 == type) {
                             expenseList.remove(position);
                            expenseAdapter.notifyDataSetChanged();
                            if (expenseList.isEmpty()) {
                                expenseLayout.setVisibility(View.GONE);
                            }
                        } else if (4 == type) {
                            taskList.remove(position);
                            taskAdapter.notifyDataSetChanged();
                            if (taskList.isEmpty()) {
                                taskLayout.setVisibility(View.GONE);
                            }
                        } else {
                            attendanceList.remove(position);
                            attendanceAdapter.notifyDataSetChanged();
                            if (attendanceList.isEmpty()) {
                                attendanceLayout.setVisibility(View.GONE);
                            }
                        }
                        // isShown is true only when the view and all its ancestors are visible. If
                        // none of the five sections passes, the list gives way to the error view
                        // with code 1006, as after an empty load.
                        if (!pendLayout.isShown() && !routeLayout.isShown() && !attendanceLayout.isShown()
                                && !expenseLayout.isShown() && !taskLayout.isShown()) {
                            dataErrorView.setRetryWarn(1006);
                            slideSv.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onFailed(int Code, String errorMsg) {

                    }

                    @Override
                    public void onError(int Code, Throwable throwable) {

                    }
                }));
    }

    /**
     * Called by an adapter when a reminder's switch changes. On is sent as "0" and off as "1".
     * Only a successful response shows a toast, and the local lists are left unchanged.
     */
    @Override
    public void onAction(String id, final boolean on) {
        loadDialog.show();
        ApiClient.getMessageApi().switchRemindConfig(id, on ? "0" : "1")
                .compose(new ResultTransformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        showToast(on ? "已打开" : "已关闭");
                    }

                    @Override
                    public void onFailed(int Code, String errorMsg) {

                    }

                    @Override
                    public void onError(int Code, Throwable throwable) {

                    }
                }));
    }

}
