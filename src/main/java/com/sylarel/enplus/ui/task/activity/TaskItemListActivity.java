/*
 * Shows a paged list of the tasks in one task group, chosen by the modifyId, viewType, groupType
 * and viewField values that start() puts in the Intent. Each load sends those values, the current
 * page number, a page size of 20 and an optional JSON filter to getTaskList. TaskListBuilder turns
 * the returned records into TaskBean rows for the base list. Swipe actions and position changes
 * switch a task's completion through updateTask, and a long press (unless groupType is 1001)
 * fetches the groups and moves the task into one or more of them. Every successful change sets
 * dataChanged and reloads from page 1, and onStop then posts a RefreshBillEvent.
 */
package com.sylarel.enplus.ui.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.RefreshBillEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.TaskAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectBean;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectWithTitleDialog;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.task.adapter2.TaskListBuilder;
import com.sylarel.enplus.ui.task.adapter2.TaskViewHolder;
import com.sylarel.enplus.ui.task.listener.OnPositionChangedListener;
import com.sylarel.enplus.ui.task.bean.GroupInfo;
import com.sylarel.enplus.ui.task.bean.TaskBean;
import com.sylarel.enplus.ui.task.bean.TaskGroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 任务分组下的任务列表页
 */

public class TaskItemListActivity extends BaseListActivity<TaskBean> implements View.OnClickListener, OnPositionChangedListener {

    /**
     * Search row at the top, used only as a button that opens the search screen.
     */
    LinearLayout            searchLayout;
    ClearableEditText       searchEdit;

    /**
     * Id of the current group: sent with the list query, preselected in the move dialog, passed as
     * the source group to moveCustomGroupData, and used to ignore a move onto the same group.
     */
    String          modifyId;
    /**
     * Defaults to 5 when the Intent lacks it; 5 sends single-group moves through
     * moveCustomGroupData, and 2 makes group moves write only a completeFlag.
     */
    int             viewType    ;
    /**
     * Sent with list and group requests, and used as the key under which chosen groups are written
     * in buildGroupParams.
     */
    String          viewField;
    /**
     * Set by the completion filter dialog; only "1" adds a completeFlag filter, while "0" and null
     * add none.
     */
    String completeState;

    /**
     * Set after every successful move or completion change and checked in onStop; this class never
     * clears it.
     */
    private boolean                     dataChanged;
    /**
     * Rebuilt from each page's records in handlePage, so it only holds the latest page's builder.
     */
    private TaskListBuilder             adapter;

    /**
     * Replaced by a new dialog each time showGroupSelectDialog runs.
     */
    private SelectWithTitleDialog groupDialog;
    /**
     * Kept so onDestroy can unsubscribe; while it is active, every RefreshBillEvent, including the
     * one this activity posts in onStop, reloads the list.
     */
    private Subscription refreshSubscription;
    /**
     * 1001 is both the default and the value for which a long press does nothing; 1002 and 1003
     * pick the dialog's select model, and 1003 preselects every group the task belongs to.
     */
    private int groupType = 1001;

    /**
     * Extra keys must match those read in readIntentExtras.
     */
    public static void start(Context context, String modifyId, int viewType, int groupType, String viewField) {
        Intent intent = new Intent(context, TaskItemListActivity.class);
        intent.putExtra("task_modify_id",   modifyId);
        intent.putExtra("task_view_type",   viewType);
        intent.putExtra("task_view_group_type",groupType);
        intent.putExtra("task_view_field",  viewField);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields already hold their values if the
        // base class builds views or loads data during creation; the bus subscription is added
        // afterwards.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        registerRefreshEvent();
    }

    @Override
    public void initView(){
        super.initView();
        searchLayout            =   (LinearLayout) contentView.findViewById(R.id.base_list_search_layout);
        searchEdit              =   (ClearableEditText) contentView.findViewById(R.id.common_search_edit);

        titlebar.setMainTitle("我的任务");
        // The right action reports its clicks to this activity's onClick.
        titlebar.addRightAction("a00_01_yc_shit", this);

        // The edit box is disabled, unclickable and unfocusable, and the layout blocks descendant
        // focus, so a tap reaches searchLayout's listener and opens TaskSearchListActivity instead
        // of typing here.
        searchEdit.setEnabled(false);
        searchEdit.setClickable(false);
        searchEdit.setLongClickable(false);
        searchEdit.setFocusable(false);
        searchLayout.setFocusableInTouchMode(true);
        searchLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        searchLayout.setOnClickListener(this);

    }

    /**
     * 收到刷新事件时刷新当前列表
     */
    private void registerRefreshEvent(){
        // Action1 is used raw, so the event arrives as Object and is cast back; any
        // RefreshBillEvent restarts the list at page 1.
        refreshSubscription = EventBus.getInstance().toObservable(RefreshBillEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onRefresh((RefreshBillEvent) o);
            }

            public void onRefresh(RefreshBillEvent event) {
                refreshList();
            }
        });
    }

    /**
     * Missing int extras fall back to viewType 5 and groupType 1001; missing string extras stay
     * null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            modifyId = intent.getStringExtra("task_modify_id");
            viewType = intent.getIntExtra("task_view_type", 5);
            groupType = intent.getIntExtra("task_view_group_type", 1001);
            viewField = intent.getStringExtra("task_view_field");
        }
    }

    @Override
    protected void getData() {
        loadTaskPage();
    }

    /**
     * Clears the loaded rows and resets pageNo to 1, so the reload starts from an empty list and
     * the first page.
     */
    public void refreshList() {
        if (mData != null) {
            mData.clear();
        }
        pageNo = 1;
        getData();
    }

    private void loadTaskPage() {
        // viewType and pageNo are sent as strings, the page size is fixed at "20", and the filter
        // is null when no filter applies.
        ApiClient.getReportApi().getTaskList("" + viewType, viewField, modifyId,
                "" + pageNo, "20", buildFilterJson())
                .compose(new ResultTransformer<BasePage<List<Map<String, Object>>>>())
                .subscribe(getSubscriber(new ResultCallback<BasePage<List<Map<String, Object>>>>() {
                    @Override
                    public void onSuccess(BasePage<List<Map<String, Object>>> result) {
                        handlePage(result);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Both failure paths pass on only the result code, so the message and the
                        // throwable are not used here.
                        processDataAndLayout(code);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        processDataAndLayout(code);
                    }

                    public void handlePage(BasePage<List<Map<String, Object>>> page) {
                        dataErrorView.hide();
                        // Hides any earlier error view, builds a new TaskListBuilder from this
                        // page's raw records and viewField, and hands its TaskBean list to the
                        // base class.
                        adapter     =   new TaskListBuilder(page.getRecords(), viewField);
                        List<TaskBean>  data    =   adapter.getTasks();
                        processDataAndLayout(data);
                    }
                }, 2));
    }

    /**
     * 创建列表查询参数
     */
    protected String buildFilterJson() {
        // Each filter is a map of nameVariable, value and colType. Example: completeState "1" and
        // searchStr "abc" give two entries, completeFlag=1 with colType 8 and name=abc with
        // colType 1; with neither set the list stays empty and null is returned, so the request
        // carries no filter.
        List<Map<String, Object>> data = new ArrayList<>();

        //完成状态过滤参数
        if ("1".equals(completeState)) {
            Map<String, Object> params = new HashMap<>();
            params.put("nameVariable", "completeFlag");
            params.put("value", "1");
            params.put("colType", "8");
            data.add(params);
        }

        //搜索的过滤条件
        if (searchStr != null && !"".equals(searchStr)) {
            Map<String, Object> params = new HashMap<>();
            params.put("nameVariable", "name");
            params.put("value", searchStr);
            params.put("colType", "1");
            data.add(params);
        }

        return data.size() > 0 ? JsonUtils.toUrlEncodedJson(data) : null;
    }

    @Override
    protected void onListItemClick(int position, int type) {
        // CONTENT_TYPE selects the main list; any other value reads from mSearchData.
        TaskBean item   =   type == CONTENT_TYPE ? mData.get(position) :  mSearchData.get(position);
        // Opens the task's detail screen, passing only its id.
        BusinessModelActivity.launch(this, new ModelActIntent.Builder()
                .setDataId(item.getId())
                .setModelType(ModelType.DETAIL).build());
    }

    @Override
    protected void onListItemLongClick(int position, int adapterType) {
        super.onListItemLongClick(position, adapterType);
        // Moving between groups is offered only when groupType is not 1001.
        if(groupType != 1001){
            TaskBean item = mData.get(position);
            if (item != null) {
                showGroupMoveDialog(item);
            }
        }
    }

    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {
        TaskBean item = mData.get(position);
        if (item != null) {
            // Action TAG marks the task complete and CANCEL marks it incomplete; other actions
            // are ignored.
            switch (action.getAction()) {
                case TaskAction.TAG:
                    markComplete(item);
                    break;

                case TaskAction.CANCEL:
                    markIncomplete(item);
                    break;
            }
        }
    }

    //默认使用任务样式ViewHolder
    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        return TaskViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        // getItemData picks the row for the given adapter type, and this activity is passed to the
        // holder as its listener.
        holder.refreshView(getItemData(position, type), this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.base_list_search_layout:
                // A tap on the search row opens the separate search screen rather than filtering
                // this list.
                goActivity(TaskSearchListActivity.class);
                break;
            case R.id.base_title_action_layout1:
                showCompleteFilterDialog();
                break;
        }
    }

    private void showCompleteFilterDialog() {
        SingleSelectDialog dialog = new SingleSelectDialog(TaskItemListActivity.this, "全部", "未完成");
        dialog.show();
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int id) {
                // Option 0 ("全部") sets "0", which buildFilterJson ignores, so all tasks load;
                // option 1 sets "1", which adds the completeFlag=1 filter. Either choice reloads
                // from page 1.
                if (id == 0) {
                    completeState = "0";
                } else {
                    completeState = "1";
                }
                refreshList();
            }
        });
    }


    /**
     * 展示所有分组用于进行分组移动到指定分组
     */
    private void showGroupMoveDialog(TaskBean task) {
        loadDialog.show();
        // Groups are fetched again on every long press, using the same viewType and viewField as
        // the list.
        ApiClient.getReportApi().getTaskGroups("" + viewType, viewField)
                .compose(new ResultTransformer<List<TaskGroupBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<TaskGroupBean>>() {
                    @Override
                    public void onSuccess(List<TaskGroupBean> result) {
                        handleGroups(result);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    public void handleGroups(List<TaskGroupBean> groupBeans) {
                        if (groupBeans != null) {
                            ArrayList<SelectBean> selectData    =   null;
                            // For groupType 1003, every group the task already belongs to is
                            // preselected; otherwise only the current group (modifyId) is. No
                            // dialog opens when the server returns null or no usable groups.
                            if (groupType == 1003) {
                                String[] groupIds = task.getGroupIds();
                                selectData  =   buildSelectBeans(groupBeans, groupIds);
                            } else  {
                                selectData  =   buildSelectBeans(groupBeans, modifyId);
                            }

                            if(selectData != null && selectData.size() > 0){
                                showGroupSelectDialog(task, selectData);
                            }
                        }
                    }
                }));
    }

    /**
     * 根据分组列表，构造分组列表选择Bean
     */
    private ArrayList<SelectBean> buildSelectBeans(List<TaskGroupBean> groupBeans, String ... curGroupIds) {
        // Groups that are null or have an empty id are skipped. Example: groups A, B and C with
        // curGroupIds {A, C} give three beans, with A and C selected and B not.
        ArrayList<SelectBean> selectData    =   new ArrayList<>();
        for (TaskGroupBean g : groupBeans) {
            if(g == null || g.getId().isEmpty()){
                continue;
            }

            SelectBean select = new SelectBean();
            select.setSelected(false);

            if(curGroupIds != null && curGroupIds.length > 0){
                for(String groupId : curGroupIds){
                    if (groupId.equals(g.getId())) {
                        select.setSelected(true);
                        break;
                    }
                }
            }

            select.setId(g.getId());
            select.setItemName(g.getName());
            selectData.add(select);
        }

        return selectData;
    }

    private void showGroupSelectDialog(TaskBean task, ArrayList<SelectBean> selectData) {

        // Both listeners are set before the dialog is shown: one receives a collected
        // multi-selection, the other a single tapped position.
        groupDialog = new SelectWithTitleDialog(TaskItemListActivity.this, "转移分组", selectData);
        // Model 0 for groupType 1002 and 2 for 1003; other group types keep the dialog's default
        // model.
        if (groupType == 1002) {
            groupDialog.setModel(0);
        } else if (groupType == 1003) {
            groupDialog.setModel(2);
        }
        groupDialog.setMultipleItemListener(new SelectWithTitleDialog.SelectMultipleItemListener() {
            @Override
            public void onItemCollection(List<SelectBean> selects) {
                // A multi-selection writes all chosen groups onto the task in one update.
                moveTaskToGroups(task, selects);
            }
        });
        groupDialog.setOnSelectedClickListener(new SelectWithTitleDialog.SelectItemClickListener() {
            @Override
            public void onSelectItemClickListener(int position) {
                SelectBean select = selectData.get(position);
                // Tapping the current group does nothing. With viewType 5 the move goes through
                // moveCustomGroupData; any other viewType sends a one-item selection through
                // updateTask.
                if (!modifyId.equals(select.getId())) {
                    if(viewType == 5) {
                        moveToGroup(task.getId(), select.getId());
                    } else {
                        List<SelectBean> selects = new ArrayList<>();
                        selects.add(select);
                        moveTaskToGroups(task, selects);
                    }
                }
            }
        });
        if (!groupDialog.isShowing()) {
            groupDialog.show();
        }

    }
    /**
     * 将我的任务转移到分组
     */
    private void moveToGroup(String taskId, String groupId) {
        loadDialog.show();
        // Sends the task id with modifyId as the source group and groupId as the target; only
        // success is handled, by setting dataChanged and reloading from page 1.
        ApiClient.getReportApi().moveCustomGroupData(taskId, modifyId, groupId)
                .compose(new ResultTransformer<BaseMapData>())
                .subscribe(getSubscriber(new ResultCallback<BaseMapData>(){
                    @Override
                    public void onSuccess(BaseMapData result) {
                        onMoved(result);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    public void onMoved(BaseMapData result) {
                        dataChanged = true;
                        refreshList();
                    }

                }));
    }

    private void moveTaskToGroups(TaskBean task, List<SelectBean> seleteds) {
        loadDialog.show();
        String taskId = task.getId();
        // Writes the group change as an update to the task under its template id, using the fields
        // from buildGroupParams; result code 908 shows the server message in a dialog.
        ApiClient.getReportApi().updateTask(taskId, task.getTemplateId(), buildGroupParams(task, seleteds))
                .compose(new ResultTransformer<BaseMapData>())
                .subscribe(getSubscriber(new ResultCallback<BaseMapData>() {
                    @Override
                    public void onSuccess(BaseMapData result) {
                        onMoved(result);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (code == 908) {
                            showErrorDialog(message);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    public void onMoved(BaseMapData newTask) {
                        dataChanged = true;
                        refreshList();
                    }

                }));
    }


    /**
     * 根据view type不同构造不同类型参数
     */
    private String buildGroupParams(TaskBean task, List<SelectBean> seleteds) {
        // For viewType 2 only a completeFlag is written, and only when the chosen group differs
        // from modifyId: "1" for a finished task, "0" for an unfinished one; otherwise the map
        // stays empty. For other view types each selection becomes a GroupInfo of id and name
        // stored under viewField, so selections A and B with viewField "f" give f=[A, B].
        Map<String, Object> params = new HashMap<>();
        if(viewType == 2) {
            // Only the first selection is read, so the list must hold at least one item.
            if (!TextUtils.equals(modifyId, seleteds.get(0).getId())) {
                if (task.isFinish()) {
                    params.put("completeFlag", "1");
                } else {
                    params.put("completeFlag", "0");
                }
            }
        } else  {
            List<GroupInfo> groups = new ArrayList<>();
            for(SelectBean select : seleteds){
                GroupInfo info = new GroupInfo();
                info.setId(select.getId());
                info.setName(select.getItemName());
                groups.add(info);
            }

            params.put(viewField, groups);
        }

        return JsonUtils.toUrlEncodedJson(params);
    }


    /**
     * 标记任务为完成
     */
    public void markComplete(TaskBean task) {
        loadDialog.show();
        String taskId = task.getId();
        // On success it shows a toast, posts an EventMessage tagged MainMenuType.MY_TASK and
        // reloads from page 1.
        ApiClient.getReportApi().updateTask(taskId, task.getTemplateId(), buildCompleteParams(true))
                .compose(new ResultTransformer<BaseMapData>())
                .subscribe(getSubscriber(new ResultCallback<BaseMapData>() {
                    @Override
                    public void onSuccess(BaseMapData data) {
                        onMarked(data);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Only code 908 is shown to the user, with the server text as HTML in a
                        // dialog; other failures and errors show nothing here.
                        if (code == 908) {
                            showErrorDialog(message);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    public void onMarked(BaseMapData newTask) {
                        dataChanged = true;
                        showToast("已标记为完成");
                        EventBus.getInstance().post(new EventMessage(MainMenuType.MY_TASK));
                        refreshList();
                    }
                }, 1, false));
    }

    /**
     * 标记任务为未完成
     */
    public void markIncomplete(TaskBean task) {
        loadDialog.show();
        String taskId = task.getId();
        // Same flow as markComplete, but uses buildCompleteParams(false) and its own toast text.
        ApiClient.getReportApi().updateTask(taskId, task.getTemplateId(), buildCompleteParams(false))
                .compose(new ResultTransformer<BaseMapData>())
                .subscribe(getSubscriber(new ResultCallback<BaseMapData>() {
                    @Override
                    public void onSuccess(BaseMapData data) {
                        onMarked(data);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (code == 908) {
                            showErrorDialog(message);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    public void onMarked(BaseMapData newTask) {
                        dataChanged = true;
                        showToast("已标记为未完成");
                        EventBus.getInstance().post(new EventMessage(MainMenuType.MY_TASK));
                        refreshList();
                    }
                }, 1, false));
    }


    /**
     * 修改任务失败后，显示错误对话框
     */
    private void showErrorDialog(String message) {
        // Shows the message as HTML in a titled dialog with its operation buttons hidden, closable
        // by touching outside.
        BaseCommonDialog dialog = new BaseCommonDialog(TaskItemListActivity.this);
        dialog.show();
        dialog.canceledOnTouchOutside(true);
        dialog.setHtmlText(message);
        dialog.showTitle("提示");
        dialog.hideOperaBtn();
    }

    private String buildCompleteParams(boolean isComplete) {
        // Sends completeFlag as an integer, 0 when isComplete is true and 1 when it is false, as
        // the only field of the update.
        Map<String, Object> param = new HashMap<>();

        if (isComplete) {
            param.put("completeFlag", 0);
        } else {
            param.put("completeFlag", 1);
        }

        return JsonUtils.toUrlEncodedJson(param);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Posting here makes listeners such as TaskListActivity reload; this activity's own
        // subscription is still active, so its list reloads as well.
        if (dataChanged) {
            EventBus.getInstance().post(new RefreshBillEvent());
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before super.onDestroy, so no bus event reaches the list during teardown.
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onPositionChanged(int position) {
        // Switches completion: a finished task is marked incomplete, and any other task is marked
        // complete.
        TaskBean task = mData.get(position);
        if (task != null) {
            if (task.isFinish()) {
                markIncomplete(task);
            } else {
                markComplete(task);
            }
        }
    }

}
