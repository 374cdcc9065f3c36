/*
 * Lists task groups for one group type and lets the user complete, reopen, open and move tasks,
 * and rename, delete or sort groups. applyFilter stores groupType, filterKey and listKey, and
 * these values drive the paging request in requestData, the add-group bar, pageMode, and which
 * task list findTask and the view holders read from each group. loadData empties dataList and
 * restarts at page 1. It runs on retry, on each TaskGroupRefreshEvent from the event bus, and
 * after each successful move, update or delete. TaskGroupViewHolder reports taps and long presses
 * back through the GroupActionListener callbacks as group and child indexes into dataList.
 */
package com.sylarel.enplus.ui.task.fragment;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.TaskGroupRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.DataErrorView;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.TaskAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectBean;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectWithTitleDialog;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.task.activity.GroupSortActivity;
import com.sylarel.enplus.ui.task.activity.TaskGroupModifyNameActivity;
import com.sylarel.enplus.ui.task.activity.TaskItemListActivity;
import com.sylarel.enplus.ui.task.activity.TaskSearchListActivity;
import com.sylarel.enplus.ui.task.adapter2.TaskGroupViewHolder;
import com.sylarel.enplus.ui.task.listener.GroupActionListener;
import com.sylarel.enplus.ui.task.bean.GroupInfo;
import com.sylarel.enplus.ui.task.bean.TaskBean;
import com.sylarel.enplus.ui.task.bean.TaskGroupBean;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * dataList, adapter, refreshLayout, errorView, loadDialog, searchEdit, searchLayout, plusIv and
 * pageIndex come from BaseTaskFragment. initData2 adds groupView to contentLayout, so setupViews
 * must have inflated groupView before initData2 runs.
 */
public class TaskGroupFragment extends BaseTaskFragment<TaskGroupBean> implements DataErrorView.OnDataRetryListener,GroupActionListener {

    private ListView listView;
    private RelativeLayout addGroupLayout;
    /**
     * Group type sent to the server as a string. Type 5 is the only one that shows the add-group
     * bar, allows sorting and moves tasks through moveCustomGroupData. Type 2 sets statusFilter to
     * "0" and is handled separately in buildGroupJson.
     */
    private int groupType;
    /**
     * updatePlusVisibility sets this to 1002 for groupType 5 and to 1001 for any other type. Long
     * press does nothing in 1001, and the 1003 branches work from the task's own group ids.
     */
    private int pageMode; //记录是转移还是只可分组
    /**
     * This stays null until the first long press on a task. Both the transfer dialog's click
     * handler and buildGroupJson compare against it.
     */
    private String selectedGroupId;
    private String filterKey;
    /**
     * Passed to getTaskList on each group bean to pick its task list, and used as the JSON field
     * name in buildGroupJson.
     */
    private String listKey;  //分组标识
    View groupView;
    /**
     * Decides whether applyFilter reloads at once. It is cleared in onPause and set in setupViews
     * and setActive.
     */
    private boolean active;
    private SelectWithTitleDialog groupSelectDialog;
    private Subscription refreshSubscription;
    /**
     * Bottom margin of plusIv before type 5 first raised it. It is captured once so a later switch
     * to another type can restore it; null means it was never changed.
     */
    private Integer plusBottomMargin;

    @Override
    protected void setupViews() {
        // Inflated without a parent; initData2 adds it to contentLayout later.
        groupView = inflater.inflate(R.layout.fragment_task_group, null);
        refreshLayout = (PullToRefreshLayout) groupView.findViewById(R.id.task_list_refresh);
        listView= (ListView) groupView.findViewById(R.id.task_list_fragment_slideLv);
        errorView= (DataErrorView) groupView.findViewById(R.id.data_error_layout);
        addGroupLayout = (RelativeLayout) groupView.findViewById(R.id.add_group_ll);
        SkinHelper.applySkinToViews(groupView);  //换肤
        errorView.setDataRetryListener(this);
        addGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskGroupModifyNameActivity.startWithType(getActivity(),groupType+"");
            }
        });
        // The adapter and GroupAdapterDelegate both read the shared dataList, so the clear and
        // refill in loadData and onDataLoaded show up after notifyDataSetChanged.
        adapter = new BaseSweepAdapter<TaskGroupBean>(getActivity(),dataList,new GroupAdapterDelegate());
        listView.setAdapter(adapter);
        // Applies the add-group bar and plus margin for any groupType that applyFilter set before
        // these views existed.
        initRefreshLayout();

        // Starts from an empty list and marks the fragment active, so the next applyFilter that
        // changes the type reloads at once.
        dataList.clear();
        active=true;
        // The search box cannot be edited or focused, and focus is blocked from its children. A
        // tap therefore lands on searchLayout, which opens TaskSearchListActivity.
        searchEdit.setEnabled(false);
        searchEdit.setFocusable(false);
        searchEdit.setOnEditChangeDelegate(null);
        searchLayout.setFocusableInTouchMode(true);
        searchLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(TaskSearchListActivity.class);
            }
        });
        // 分组新建、重命名或排序后重查列表
        refreshSubscription = EventBus.getInstance().toObservable(TaskGroupRefreshEvent.class).subscribe(new Action1<TaskGroupRefreshEvent>() {
            @Override
            public void call(TaskGroupRefreshEvent event) {
                loadData();
            }
        });
    }


    /**
     * 分组则可添加
     * 添加分组或显示添加按钮
     */
    private void initRefreshLayout(){
        // Does nothing until both views exist, so applyFilter can call it before setupViews and
        // setupViews applies it later.
        if(addGroupLayout!=null && plusIv!=null){
            if(groupType==5){
                addGroupLayout.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams plus= (FrameLayout.LayoutParams) plusIv.getLayoutParams();
                // Captured only on the first raise; otherwise a second pass would store the raised
                // 50dp value as the original.
                if(plusBottomMargin==null){
                    plusBottomMargin=plus.bottomMargin;
                }
                // Converts 50dp to pixels with the screen density; for example, at density 3.0
                // this gives 150px.
                plus.bottomMargin=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                plusIv.setLayoutParams(plus);
            }else{
                addGroupLayout.setVisibility(View.GONE);
                // Restores the margin only if a type 5 pass changed it earlier.
                if(plusBottomMargin!=null){
                    FrameLayout.LayoutParams plus= (FrameLayout.LayoutParams) plusIv.getLayoutParams();
                    plus.bottomMargin=plusBottomMargin;
                    plusIv.setLayoutParams(plus);
                }
            }
        }
    }

    @Override
    protected  void initData2(){
        super.initData2();
        contentLayout.addView(groupView);
    }

    /**
     * 加载任务分组数据
     */
    @Override
    protected void requestData() {
        // Avoids a second show when a caller such as moveTask already showed the dialog before its
        // success callback calls loadData.
        if(!loadDialog.isShowing()){
            loadDialog.show();
        }
        // Asks for page pageIndex with a page size of 20, sending groupType and listKey as strings
        // along with the map from buildFilterParams.
        ApiClient.getReportApi()
                .getTaskGroupPage(groupType + "", listKey, pageIndex + "", "20", buildFilterParams())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        BasePage<List<TaskGroupBean>> page = (BasePage<List<TaskGroupBean>>) o;
                        handlePage(page);
                    }
                    private void handlePage(BasePage<List<TaskGroupBean>> page) {
                        // A null page shows the error view with code 1006 and hides the list.
                        // Failure and error callbacks do the same with the server code.
                        if(page!=null){
                            errorView.hide();
                            refreshLayout.setVisibility(View.VISIBLE);
                            List<TaskGroupBean> data=page.getRecords();
                            // For every type except 5, groups with no tasks under listKey are
                            // dropped before onDataLoaded sees them.
                            if(groupType!=5){
                                data=extractNames(data);
                            }
                            onDataLoaded(data);
                        }else{
                            errorView.setRetryWarn(1006);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onFailed(int code, String msg) {
                        errorView.setRetryWarn(code);
                        refreshLayout.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError(int code, Throwable e) {
                        errorView.setRetryWarn(code);
                        refreshLayout.setVisibility(View.GONE);
                    }
                },2));
    }

    /**
     * Builds a new list with only the non-null groups whose getTaskList(listKey) is non-null and
     * non-empty. For example, groups with 3 tasks, 0 tasks and a null list leave only the first.
     */
    private List<TaskGroupBean> extractNames(List<TaskGroupBean> data) {
        List<TaskGroupBean> dest=new ArrayList<>();
        for(TaskGroupBean item:data){
            if(item!=null&&item.getTaskList(listKey)!=null&&item.getTaskList(listKey).size()>0){
                dest.add(item);
            }
        }
        return dest;
    }

    /**
     * 更换任务类型
     * 若切换则重查列表
     * @param type
     */
    public void applyFilter(int type,String filterKey,String listKey) {
        // Acts only when the type changes or a non-null filterKey is passed that is not the stored
        // one; a new listKey by itself changes nothing. statusFilter becomes "0" for type 2 and
        // "1" otherwise.
        if(groupType != type ||(filterKey!=null && this.filterKey!=filterKey)){
            groupType=type;
            this.filterKey=filterKey;
            this.listKey=listKey;
            if(groupType==2){
                statusFilter="0";
            }else{
                statusFilter="1";
            }
            // pageMode and the add-group bar are updated before the reload, so the request and the
            // rebound holders use the new type.
            updatePlusVisibility();
            initRefreshLayout();
            if(active){
                loadData();  //切换列表
            }
        }
    }

    /**
     * Sets only pageMode: 1002 for groupType 5 and 1001 for every other type.
     */
    private void updatePlusVisibility() {
        if(groupType==5){
            pageMode=1002;
        }else{
            pageMode=1001;
        }
    }

    /**
     * 数据重新加载时
     * 清理 需要的变量
     */
    @Override
    public void loadData(){
        // Clears the list and redraws before requesting, so old groups disappear while page 1
        // loads. pageIndex goes back to 1 so requestData starts over.
        if(dataList!=null){
            dataList.clear();
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
        pageIndex=1;
        requestData();
    }

    /**
     * 任务列表操作
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public void onChildItemClick(int groupPosition, int childPosition) {
        // A tap toggles completion: a finished task is reopened and any other task is completed.
        // An index past the end gives a null task and is ignored.
        TaskBean task = findTask(groupPosition, childPosition);
        if(task!=null){
            if(task.isFinish()){
                uncompleteTask(task);  //标记未完成
            }else{
                completeTask(task);
            }
        }
    }

    @Override
    public void onChildDetail(int groupPosition, int childPosition) {
        TaskBean task = findTask(groupPosition, childPosition);
        if(task!=null){
            // Opens the task in DETAIL mode in BusinessModelActivity, keyed by the task id.
            ModelActIntent intent=new ModelActIntent.Builder()
                    .setDataId(task.getId())
                    .setModelType(ModelType.DETAIL)
                    .build();
            BusinessModelActivity.launch(getActivity(),intent);
        }
    }

    /**
     * 判断是否可以移动任务到其他分组
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public void onChildLongPress(int groupPosition, int childPosition) {
        // Moving tasks is off in mode 1001, which means any type other than 5.
        if(pageMode!=1001){
            TaskBean task = findTask(groupPosition, childPosition);
            TaskGroupBean group = dataList.get(groupPosition);
            if(group !=null && task!=null){
                selectedGroupId=group.getId();  //移动时，用于标记来源分组
                loadGroupsForTransfer(task);
            }
        }
    }

    private void loadGroupsForTransfer(final TaskBean task) {
        // Fetches every group for the current type and listKey and opens the transfer dialog only
        // when at least one entry results. Failure and error callbacks do nothing here.
        loadDialog.show();
        ApiClient.getReportApi()
                .getTaskGroups(groupType+"",listKey)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        List<TaskGroupBean> groups= (List<TaskGroupBean>) o;
                        handleGroups(groups);
                    }
                    private void handleGroups(List<TaskGroupBean> groups) {
                        if(groups!=null){
                            ArrayList<SelectBean> dataList;
                            // In mode 1003 every group the task already belongs to is preselected;
                            // in other modes only the source group is preselected.
                            if(pageMode==1003){
                                String[] ids=task.getGroupIds();
                                dataList=buildSelectBeans(groups,ids);
                            }else{
                                dataList=buildSelectBeans(groups,selectedGroupId);
                            }
                            if(dataList!=null && dataList.size()>0){
                                showTransferDialog(task,dataList);
                            }
                        }
                    }
                    @Override
                    public void onFailed(int code, String msg) { }
                    @Override
                    public void onError(int code, Throwable e) { }
                }));

    }


    /**
     * Turns groups into dialog entries, skipping null groups and groups with an empty id. An entry
     * is marked selected when its id equals any of selectedIds; for example, ids [a, b] over
     * groups a, c, b select the first and third entries.
     */
    private ArrayList<SelectBean> buildSelectBeans(List<TaskGroupBean> groups,String ...selectedIds) {
        ArrayList<SelectBean> dataList=new ArrayList<>();
        for(TaskGroupBean item:groups){
            if(item==null || item.getId().isEmpty()){
                continue;
            }
            SelectBean bean=new SelectBean();
            bean.setSelected(false);
            if(selectedIds!=null && selectedIds.length>0){
                for(String id:selectedIds){
                    if(id.equals(item.getId())){
                        bean.setSelected(true);
                        break;
                    }
                }
            }
            bean.setId(item.getId());
            bean.setItemName(item.getName());
            dataList.add(bean);
        }
        return dataList;
    }

    private void showTransferDialog(final TaskBean task,final ArrayList<SelectBean> dataList){
        // The dialog title means "transfer group". It gets a fresh dialog on each long press, so
        // the isShowing check below finds it not yet shown.
        groupSelectDialog=new SelectWithTitleDialog(getActivity(),"转移分组",dataList);
        // Mode 1002 uses dialog model 0 and mode 1003 uses model 2. Any other mode keeps the
        // dialog's default model.
        if(pageMode==1002){
            groupSelectDialog.setModel(0);
        }else if(pageMode==1003){
            groupSelectDialog.setModel(2);
        }
        // The multiple-item listener passes the whole list to submitGroupMove; buildGroupJson then
        // keeps only the entries flagged as selected.
        groupSelectDialog.setMultipleItemListener(new SelectWithTitleDialog.SelectMultipleItemListener() {
            @Override
            public void onItemCollection(List<SelectBean> dataList) {  //提交修改分组信息
                submitGroupMove(task,dataList);
            }
        });
        groupSelectDialog.setOnSelectedClickListener(new SelectWithTitleDialog.SelectItemClickListener() {
            @Override
            public void onSelectItemClickListener(int position) {
                SelectBean item=dataList.get(position);
                if(!selectedGroupId.equals(item.getId())){  //选中是否和来源分组一致
                    // Picking the source group does nothing. For type 5 the task moves from
                    // selectedGroupId to the picked group through moveTask. Other types send a
                    // one-entry list through submitGroupMove.
                    if(groupType==5){
                        moveTask(task.getId(),item.getId());
                    }else{
                        // For type 2, buildGroupJson reads this single entry as beans.get(0).
                        List<SelectBean> temp=new ArrayList<>();
                        temp.add(item);
                        submitGroupMove(task,temp);
                    }
                }
            }
        });
        if(!groupSelectDialog.isShowing()){
            groupSelectDialog.show();
        }
    }

    /**
     * Sends the task id, the source group selectedGroupId and the target group id. On success the
     * whole list reloads from page 1; failures leave the list as it is.
     */
    private void moveTask(String taskId, String groupId) {
        loadDialog.show();
        ApiClient.getReportApi()
                .moveCustomGroupData(taskId,selectedGroupId,groupId)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        BaseMapData map= (BaseMapData) o;
                        handleResult(map);
                    }

                    private void handleResult(BaseMapData map) {
                      loadData();
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * Updates the task through updateTask with its template id and the encoded JSON from
     * buildGroupJson, then reloads on success. A failure with code 908 shows the server message in
     * a dialog; other failures and errors do nothing.
     */
    private void submitGroupMove(TaskBean task,List<SelectBean> beans){
        loadDialog.show();
        ApiClient.getReportApi()
                .updateTask(task.getId(),task.getTemplateId(),buildGroupJson(task,beans))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        BaseMapData map= (BaseMapData) o;
                        handleResult(map);
                    }
                    private void handleResult(BaseMapData map) {
                       loadData();
                    }
                    @Override
                    public void onFailed(int code, String msg) {
                        if(code==908){
                            showErrorDialog(msg);
                        }
                    }
                    @Override
                    public void onError(int code, Throwable e) {

                    }
                },1,false));
    }

    /**
     * Shows msg as HTML in a dialog with a notice title; the dialog closes on an outside touch and
     * has hideOperaBtn applied.
     */
    private void showErrorDialog(String msg) {
        BaseCommonDialog commonDialog=new BaseCommonDialog(getContext());
        commonDialog.show();
        commonDialog.canceledOnTouchOutside(true);
        commonDialog.setHtmlText(msg);
        commonDialog.showTitle("提示");
        commonDialog.hideOperaBtn();
    }

    /**
     * 构建 groupJson参数
     * @param task
     * @param beans
     * @return
     */
    private String buildGroupJson(TaskBean task, List<SelectBean> beans) {
        // For types other than 2, listKey maps to the selected entries as GroupInfo id and name
        // pairs; for example, entries a (selected) and b (not selected) give listKey: [{id: a}].
        // Type 2 gets only completeFlag, 1 for a finished task and 0 otherwise, and only when the
        // first entry's id is not selectedGroupId; if not, the map stays empty.
        Map<String, Object> map = new HashMap<>();
        if (groupType != 2) {
            List<GroupInfo> dataList = new ArrayList<>();
            for (SelectBean item : beans) {
                if (item.isSelected()) {
                    GroupInfo info = new GroupInfo();
                    info.setId(item.getId());
                    info.setName(item.getItemName());
                    dataList.add(info);
                }
            }
            map.put(listKey, dataList);
        }else if (selectedGroupId != beans.get(0).getId()) {
            if (task.isFinish()) {
                map.put("completeFlag", 1);
            } else {
                map.put("completeFlag", 0);
            }
        }
        return JsonUtils.toUrlEncodedJson(map);
    }

    /**
     * 使用滑动控件进行操作
     * @param slideAction
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public void onChildSlideAction(SlideAction slideAction, int groupPosition, int childPosition) {
        // TaskAction.TAG completes the task and TaskAction.CANCEL reopens it. Other actions and
        // indexes past the end are ignored.
        TaskBean task = findTask(groupPosition, childPosition);
        if(task!=null){
            switch (slideAction.getAction()) {
                case TaskAction.TAG:
                    completeTask(task);
                    break;
                case TaskAction.CANCEL:
                    uncompleteTask(task);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 分组操作
     * 重命名与删除
     *
     * @param groupPosition
     */
    @Override
    public void onGroupLongPress(int groupPosition) {
        // Option 0 opens TaskGroupModifyNameActivity with the group's name, id and type. Any other
        // option index asks to confirm the delete.
        final TaskGroupBean group = dataList.get(groupPosition);
        if(group !=null){
            final SingleSelectDialog dialog=new SingleSelectDialog(getActivity(),"重命名","删    除");
            dialog.show();
            dialog.setSelectListener(new SingleSelectListener() {
                @Override
                public void onDialogSelect(int which) {
                    if(which==0){
                        TaskGroupModifyNameActivity.start(getActivity(),group.getName(),group.getId(),groupType+"");
                    }else{
                        confirmDelete(group);
                    }
                }
            });
        }
    }

    /**
     * The confirmation cannot be dismissed by an outside touch. Only the sure action calls
     * deleteGroup, and cancel does nothing.
     */
    private void confirmDelete(final TaskGroupBean group) {
        final BaseCommonDialog dialog=new BaseCommonDialog(getActivity());
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText("确认删除“"+group.getName()+"“吗？", activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));
        dialog.setCancelListener(null,false);
        dialog.setSureListener(null,false);
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object obj) {
                deleteGroup(group);
            }
            @Override
            public void cancelDialogAction(Object obj) {

            }
        });
    }

    /**
     * Deletes the group by id and reloads the list on success; failures and errors leave the list
     * unchanged.
     */
    private void deleteGroup(TaskGroupBean group) {
        loadDialog.show();
        ApiClient.getReportApi()
                .deleteTaskGroup(group.getId())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        BaseMapData map= (BaseMapData) o;
                        handleResult(map);
                    }
                    private void handleResult(BaseMapData map) {

                        loadData();  //数据重新加载
                    }
                    @Override
                    public void onFailed(int code, String msg) {

                    }
                    @Override
                    public void onError(int code, Throwable e) {

                    }
                },1));
    }

    /**
     * 跳转到列表界面
     * @param groupPosition
     */
    @Override
    public void onGroupClick(int groupPosition) {
        // Opens TaskItemListActivity for this group, passing the current type, pageMode and
        // listKey.
        final TaskGroupBean group = dataList.get(groupPosition);
        if(group !=null){
            TaskItemListActivity.start(getActivity(),group.getId(),groupType, pageMode,listKey);
        }
    }

    @Override
    public void onGroupSort(int groupPosition) {
        final TaskGroupBean group = dataList.get(groupPosition);
        if(group!=null){
            // Sorting is offered only for type 5 groups with a non-empty id, and it opens
            // GroupSortActivity for listKey.
            if(5==groupType && !group.getId().isEmpty()){
                GroupSortActivity.start(getActivity(),listKey);
            }
        }
    }

    /**
     * 查询任务数据信息
     * @param groupPosition
     * @param childPosition
     * @return
     */
    private TaskBean findTask(int groupPosition, int childPosition) {
        // Returns null rather than throwing for a group or task index past the end, a null group,
        // a null task list or a null task. The tap, slide and long-press handlers rely on that
        // null to skip the action.
        if(dataList!=null&& dataList.size()>groupPosition&&dataList.get(groupPosition)!=null){
            List<TaskBean> list = dataList.get(groupPosition).getTaskList(listKey);
            if(list!=null && list.size()>childPosition){
                TaskBean item=list.get(childPosition);
                if(item!=null){
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void onClickRetry() {
       loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a pause, applyFilter stops reloading until setActive(true) is called.
        active=false;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops bus events from calling loadData after the fragment is destroyed.
        super.onDestroy();
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
    }

    /**
     * Lets the host turn immediate reloads back on after onPause cleared the flag; it does not
     * reload by itself.
     */
    public void setActive(boolean active) {
        this.active=active;
    }

    /**
     * Feeds the sweep adapter from dataList using one view type, TaskGroupViewHolder. Each holder
     * gets its group, listKey, its position, this fragment as GroupActionListener and groupType,
     * and that is how the group and child callbacks receive their indexes.
     */
    class GroupAdapterDelegate implements SweepAdapterDelegate {
        @Override
        public int getViewTypeCount() {
            return 1;
        }


        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return TaskGroupViewHolder.class;
        }

        @Override
        public int getDataCount() {
            // Reports 0 rows while dataList is null.
            return dataList==null ?0 : dataList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            holder.refreshView(dataList.get(position),listKey,position,TaskGroupFragment.this,groupType);
        }
    }

}
