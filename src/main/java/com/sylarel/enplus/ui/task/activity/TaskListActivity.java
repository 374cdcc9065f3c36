/*
 * Hosts the task screen as three fragments, list (1), calendar (2) and group (3), all swapped into
 * the task_list_fragment container and tracked by currentView. Each fragment is created on first
 * use and kept, so later switches reuse it. On setup the activity subscribes to RefreshBillEvent,
 * picks list or calendar from the task_from_model extra, and asks the server for a setting whose
 * value "0" turns hideCompleted on. That flag is given to each fragment when it is created and
 * pushed again to existing ones when the answer arrives. The title opens a dialog for switching
 * views, and the right action opens a completion filter that goes only to the fragment in view.
 */
package com.sylarel.enplus.ui.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.RefreshBillEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectBean;
import com.sylarel.enplus.ui.task.customviews.SwitchViewDialog;
import com.sylarel.enplus.ui.task.fragment.TaskGroupFragment;
import com.sylarel.enplus.ui.task.fragment.TaskListFragment;
import com.sylarel.enplus.ui.task.fragment.TaskNetScrollCalendarFragment;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 我的任务主页面，可切换列表、日历、分组三种显示方式
 */
public class TaskListActivity extends BaseActivity implements View.OnClickListener {

    private TaskListFragment                    listFragment;
    private TaskGroupFragment                   groupFragment;
    private TaskNetScrollCalendarFragment       calendarFragment;
    /**
     * 1 list, 2 calendar, 3 group; 0 until a view has been shown, and then refresh events and
     * filter choices do nothing.
     */
    private int                                 currentView;
    /**
     * Last choice from the switch dialog, passed back to the dialog through setCurrentData the
     * next time it opens.
     */
    private SelectBean                          currentSelect;
    private boolean  fromModel;
    private boolean firstLoad    =  true;

    /**
     * Set from the server; the calendar fragment receives it through setPlusVisible rather than a
     * hide setting.
     */
    private boolean                 hideCompleted   = false;    //完成状态，默认false

    private Subscription            refreshSubscription;

    public static void start(Context context, boolean fromModel){
        Intent intent = new Intent(context, TaskListActivity.class);
        intent.putExtra("task_from_model", fromModel);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_task_list);
    }

    @Override
    protected void onDestroy() {
        if(refreshSubscription != null && !refreshSubscription.isUnsubscribed()){
            refreshSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        titlebar.setMainTitle("我的任务");
        titlebar.addRightAction("a00_01_yc_shit1", this);
        titlebar.setTitleClickListener(this);

        // Order matters: the first fragment is created before the setting arrives, so it starts
        // with hideCompleted false and is updated by applyFilterToFragments once loadFilterState
        // gets its answer.
        registerRefreshEvent();
        selectInitialView();
        loadFilterState();
    }

    /**
     * 加载任务已完成筛选状态
     */
    private void loadFilterState(){
        // The id is a fixed setting key sent as-is; on failure hideCompleted is set to false and
        // pushed to the fragments, while on error the flag and the fragments are left as they
        // were.
        ApiClient.getUserApi().searchPowerInfo("180824142656336515")
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        onStateLoaded(result);
                    }

                    public void onStateLoaded(String state){
                        // Only the exact string "0" turns hiding on; null or any other value turns
                        // it off.
                        if("0".equals(state)){
                            hideCompleted = true;
                        } else {
                            hideCompleted = false;
                        }

                        applyFilterToFragments();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        hideCompleted = false;
                        applyFilterToFragments();
                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }, 0));
    }

    /**
     * Fragments not created yet are skipped; they receive the flag when their show method creates
     * them.
     */
    private void applyFilterToFragments(){
        if(listFragment != null){
            listFragment.setHideCompleted(hideCompleted);
        }

        if(groupFragment != null){
            groupFragment.setHideCompleted(hideCompleted);
        }

        if(calendarFragment != null){
            calendarFragment.setPlusVisible(hideCompleted);
        }
    }

    /**
     * 根据传入的参数选择初始显示的页面
     */
    private void selectInitialView(){
        fromModel = getIntent().getBooleanExtra("task_from_model", false);
        if(fromModel){
            showListView();
        } else {
            showCalendarView();
        }
    }

    private void registerRefreshEvent(){
        refreshSubscription = EventBus.getInstance().toObservable(RefreshBillEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onRefresh((RefreshBillEvent) o);
            }

            public void onRefresh(RefreshBillEvent event) {
                // Events that arrive while the activity is finishing or destroyed are dropped.
                // Only the fragment in view reloads, and the group fragment is marked active
                // before it loads.
                if(isFinishing() || isDestroyed()){
                    return;
                }

                switch (currentView) {
                    case 1:
                        listFragment.loadData();
                        break;
                    case 2:
                        calendarFragment.reload();
                        break;
                    case 3:
                        groupFragment.setActive(true);
                        groupFragment.loadData();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The title text, the title layout and the arrow all open the same view-switch dialog.
            case R.id.base_title_maintitle_txt:
            case R.id.base_title_layout:
            case R.id.base_title_down_arrow_iv:
                SwitchViewDialog dialog = new SwitchViewDialog(TaskListActivity.this);
                dialog.setCurrentData(currentView, currentSelect);
                dialog.setOnSelectedClickListener(new SwitchViewDialog.SelectItemClickListener() {
                    @Override
                    public void onSelectType(int type, SelectBean select) {
                        if(isFinishing() || isDestroyed()){
                            return;
                        }

                        currentSelect = select;
                        switchView(type, select);
                    }
                });
                dialog.show();
                break;

            case R.id.base_title_action_layout1:
                showCompleteFilterDialog();
                break;
        }

    }

    private void showCompleteFilterDialog() {
        SingleSelectDialog dialog = new SingleSelectDialog(TaskListActivity.this, "全部", "未完成");
        dialog.show();
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int id) {
                if (id == 0) {
                    // Option 0 ("全部") shows one skin and clears the filter with ""; option 1 shows
                    // the other skin and passes "1". Fragments not in view keep their earlier
                    // filter.
                    titlebar.setAction1Skin("a00_01_yc_shit");
                } else {
                    titlebar.setAction1Skin("a00_01_yc_shit1");
                }

                switch (currentView) {
                    case 1:
                        listFragment.setCompleteFilter(id == 1 ? "1" : "");
                        break;
                    case 2:
                        calendarFragment.setCompleteFilter(id == 1 ? "1" : "");
                        break;
                    case 3:
                        groupFragment.setCompleteFilter(id == 1 ? "1" : "");
                        break;
                }
            }
        });
    }

    /**
     * 切换页面显示
     */
    private void switchView(int type, SelectBean select) {
        switch (type) {
            case 1:
                showListView();
                break;
            case 2:
                showCalendarView();
                break;
            case 3:
                showGroupView(select);
                break;
        }
    }

    /**
     * 切换到列表式页面
     */
    private void showListView(){
        // The right action is shown again here because the group view can hide it.
        titlebar.showRightAction();
        currentView = 1;

        if(listFragment == null){
            listFragment    =   new TaskListFragment();
            listFragment.setHideCompleted(hideCompleted);
            listFragment.setContainerId(R.id.task_list_fragment);
        }
        switchContent(listFragment);
    }

    /**
     * 切换到日历显示
     */
    private void showCalendarView(){
        titlebar.showRightAction();
        currentView = 2;
        if(calendarFragment == null){
            calendarFragment    =   new TaskNetScrollCalendarFragment();
            calendarFragment.setPlusVisible(hideCompleted);
            calendarFragment.setContainerId(R.id.task_list_fragment);
        }
        switchContent(calendarFragment);
    }

    /**
     * 切换到分组展示
     */
    private void showGroupView(SelectBean select){
        currentView = 3;
        if(groupFragment == null){
            groupFragment    =   new TaskGroupFragment();

            groupFragment.setHideCompleted(hideCompleted);
            groupFragment.setContainerId(R.id.task_list_fragment);
        }
        // The filter is applied on every switch because one cached group fragment serves every
        // group selection.
        groupFragment.applyFilter(select.getGroupType(), select.getFieldType(), select.getField());
        switchContent(groupFragment);

        // Group type 2 hides the right action, so the completion filter cannot be opened in that
        // view; other group types show it.
        if (select.getGroupType() == 2) {
            titlebar.hideRightAction();
        } else {
            titlebar.showRightAction();
        }

    }

}
