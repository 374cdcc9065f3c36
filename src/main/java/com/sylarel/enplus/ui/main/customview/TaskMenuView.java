/*
 * Shows the "my tasks" panel of the main menu. It fetches the user's task list and a permission
 * flag in parallel, then lists at most three tasks in a swipeable list where each can be opened,
 * marked complete or marked not complete. loadData resets the shared loadedCount and fires both
 * requests. Each reply bumps that counter and calls checkLoadFinished, which chooses between the
 * list and the empty view only once both have answered. The permission reply sets hasBoard, which
 * gates the add icon and the empty-view shortcut to a new-task form.
 */
package com.sylarel.enplus.ui.main.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.chat.ui.pub.ChatKey;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.TaskAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.viewholder.TaskViewHolder2;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.activity.ModelBoardActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.task.activity.TaskListActivity;
import com.sylarel.enplus.ui.task.bean.MyTaskData;
import com.sylarel.enplus.ui.task.bean.TaskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 我的任务 菜单
 */

public class TaskMenuView extends MenuItemView implements SweepMoveDelegate {

    private static final String TAG = TaskMenuView.class.getSimpleName();

    private ScrollListView taskListView;
    /**
     * The adapter holds this same list object, so clearing and refilling it and then calling
     * notifyDataSetChanged is how new tasks reach the view.
     */
    private List<TaskBean> taskList;
    private BaseSweepAdapter taskAdapter;

    private LinearLayout noDataLayout;
    private ImageView noDataIcon;
    private TextView noDataText;

    private ImageView boardIcon;
    /**
     * Becomes true only when the permission reply succeeds with rspData "0". Errors and any other
     * reply set it back to false.
     */
    private boolean hasBoard = false;
    /**
     * Counts finished requests since the last loadData. Two means both the task list and the
     * permission flag have answered.
     */
    private int loadedCount = 0;

    public TaskMenuView(BaseActivity activity, MainMenuDataBean menuData) {
        super(activity, MainMenuType.MY_TASK, menuData);
        // Layout resource that holds the list, the right-hand icon and the no-data views looked up
        // in initViews.
        setContentRid(R.layout.view_main_list);
    }

    @Override
    void initViews() {
        taskListView = (ScrollListView) contentView.findViewById(R.id.main_view_slideLv);
        boardIcon = (ImageView) contentView.findViewById(R.id.main_view_right_iv);

        noDataLayout = (LinearLayout) contentView.findViewById(R.id.main_view_nodata);
        noDataIcon = (ImageView) contentView.findViewById(R.id.main_no_data_icon);
        noDataText = (TextView) contentView.findViewById(R.id.main_no_data_text);

        taskList = new ArrayList<>();
        // The adapter receives taskList by reference. TaskItemDelegate decides how many rows are
        // shown and which holder renders them.
        taskAdapter = new BaseSweepAdapter(activity, taskList,new TaskItemDelegate());
        // Registering this view routes row clicks and swipe actions to onItemClick and
        // operationAction.
        taskAdapter.setSweepMoveDelegate(this);
        taskListView.setAdapter(taskAdapter);

        // Clicking the empty view does nothing unless hasBoard is true, because openNewTaskModel
        // checks it first.
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //无数据时，新建任务
                openNewTaskModel();
            }
        });
    }

    /**
     * 打开新任务
     */
    private void openNewTaskModel(){
        // Without permission the call returns silently. The template id is the same one whose
        // permission loadBoardFlag requests.
        if (hasBoard){
            Map<String, Object> otherMap = new HashMap<>();
            // Extra form parameters are passed as strings: the task session source and a type
            // value.
            otherMap.put(ChatKey.TASK_SESSION_SOURCE,"1");
            otherMap.put("type", "3");
            ModelActIntent intent = new ModelActIntent.Builder()
                    .setTemplateId("180824142656336515")
                    .setParams(otherMap)
                    .setModelType(ModelType.NEW)
                    .build();

            BusinessModelActivity.launch(activity, intent);
        }
    }



    /**
     * Builds an array the same size as the list, with each entry's "name" passed through
     * toSafeString. Two maps give two names, and an empty list gives an empty array.
     */
    private String[] extractNames(List<Map<String, String>> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = StringUtils2.toSafeString(list.get(i).get("name"));
        }
        return names;
    }

    /**
     * 加载数据
     */
    @Override
    void loadData() {
        // Resetting before both requests makes checkLoadFinished wait for these two new answers
        // rather than stale ones.
        loadedCount = 0;
        loadBoardFlag();

        loadTaskList();
    }

    /**
     * 加载 我的任务列表
     */
    private void loadTaskList(){
        // Requests page 1 with 10 rows, although the delegate displays only the first three.
        ApiClient.getFileApi().getMyTaskList(1, 10)
                .compose(new ResultTransformer<MyTaskData>())
                .subscribe(new Subscriber<BaseData<MyTaskData>>() {
                    @Override
                    public void onCompleted() {
                        // The listener is told on both completion and error, because an error ends
                        // the stream without onCompleted.
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                        // An error still counts as a finished request, so the list or empty view
                        // can be decided when the other reply arrives.
                        loadedCount ++;
                        checkLoadFinished();
                    }

                    @Override
                    public void onNext(BaseData<MyTaskData> data) {
                        handleTaskList(data);
                    }
                });
    }

    /**
     * 处理 我的任务列表 结果
     * @param data
     */
    public void handleTaskList(BaseData<MyTaskData> data) {
        // Counted even when the reply is not successful. On failure or null records, the previous
        // tasks stay in the list.
        loadedCount ++;
        if (data.isSuccess()) {
            List<TaskBean> list = data.getRspData().getRecords();
            if (list != null) {
                taskList.clear();
                taskList.addAll(list);
                taskAdapter.notifyDataSetChanged();
            }
        }
        checkLoadFinished();
    }

    /**
     * 加载模块 添加按钮 信息
     */
    private void loadBoardFlag(){
        // Asks the server for the user's permission on the template that openNewTaskModel opens.
        ApiClient.getUserApi().searchPowerInfo("180824142656336515")
                .compose(new ResultTransformer<String>())
                .subscribe(new Subscriber<BaseData<String>>() {
                    // Left empty because counting happens in onNext and onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedCount ++;
                        // A failed permission request is treated the same as no permission.
                        hasBoard = false;
                        checkLoadFinished();
                    }

                    @Override
                    public void onNext(BaseData<String> data) {
                        handleBoardFlag(data);
                    }
                });


    }

    /**
     * 处理 添加按钮权限 结果
     * @param data
     */
    public void handleBoardFlag( BaseData<String> data) {
        loadedCount ++;
        if (data.isSuccess()) {
            if ("0".equals(data.getRspData())){//0为有权限
                hasBoard = true; //可以添加
                // The icon and its click listener are set only on this granted path.
                boardIcon.setVisibility(View.VISIBLE);
                boardIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNewTaskModel();
                    }
                });
            }else {//无权限
                hasBoard = false;
            }
        }else {
            hasBoard = false;
        }
        checkLoadFinished();
    }

    /**
     * 检查数据加载是否完成,完成的时机为 我的任务列表 和 使用模块接口 请求完成
     */
    private void checkLoadFinished(){
        // Uses >= rather than ==. For example, the list answers first (count 1, nothing shown) and
        // the permission then answers (count 2, decided). A later reload after marking a task
        // raises the count to 3 and still refreshes the view.
        if(loadedCount >= 2){
            if(taskList != null && taskList.size() > 0){
                setDataTag(true);
                noDataLayout.setVisibility(View.GONE);
            }else{
                showNoDataView();
            }
        }

    }

    /**
     * 显示无数据的界面
     */
    private void showNoDataView(){
        // An empty list shows the add prompt only with permission. Without it, setDataTag(false)
        // is set and the no-data layout is left as it was.
        if(hasBoard){
            noDataIcon.setImageResource(R.mipmap.a02_01_shouyrw);
            noDataText.setText("\u5f53\u524d\u65e0\u6570\u636e\uff0c\u8bf7\u70b9\u51fb\u6dfb\u52a0");
            noDataLayout.setVisibility(View.VISIBLE);
            setDataTag(true);
        }else{
            //无数据，并且无权限
            setDataTag(false);
        }
    }

    @Override
    void onItemClicked(){
        // Tapping the menu item itself opens the board when the menu's ref data says "0", and
        // otherwise opens the task list. The local hasBoard below comes from that ref data and
        // shadows the permission field.
        if(menuData.isHasRefData()){
            String boardId = menuData.getRefDataValue("id");
            String boardName = menuData.getRefDataValue("name");
            String hasBoard = menuData.getRefDataValue("hasBoard");
            // The last argument is "4" for the default task menu and "2" otherwise. Any value
            // other than "0", or no ref data at all, opens TaskListActivity instead.
            if("0".equals(hasBoard)){
                //有视图，显示视图
                if(menuData.isTaskMenu()) {
                    //默认 菜单
                    ModelBoardActivity.start(activity, boardName, boardId, "4");
                }else {
                    ModelBoardActivity.start(activity, boardName, boardId, "2");
                }
            }else{
                //无视图，跳列表

                TaskListActivity.start(activity, false);
            }

        }else{
            //无视图，跳列表
            TaskListActivity.start(activity, false);
        }

    }




    @Override
    public void onItemClick(int position) {
        // Position indexes taskList directly. Because at most three rows are shown, it is 0 to 2.
        TaskBean task = taskList.get(position);
        ModelActIntent intent = new ModelActIntent.Builder()
                .setDataId(task.getId())//绑定详情页 必穿字段 ： 数据id
                .setModelType(ModelType.DETAIL)//设置页面枚举类型
                .build();//使用ModelActIntent.Builder(模式构造器)，创建ModelActIntent 跳转必传数据
        BusinessModelActivity.launch(activity, intent);
    }

    @Override
    public void operationAction(SlideAction action, int position) {
        // The task is looked up before the switch, even when the action turns out to be ignored.
        TaskBean task = taskList.get(position);
        // Action codes: TAG marks the task complete, CANCEL marks it not complete. Other codes
        // are ignored.
        switch (action.getAction()){
            case TaskAction.TAG://标记完成
                completeTask(task);
                break;

            case TaskAction.CANCEL://标记未完成
                uncompleteTask(task);
                break;

            default:break;
        }

    }

    @Override
    public void onItemLong(int position) {

    }

    /**
     * 标记完成
     */
    public void completeTask(final TaskBean task){
        // The loading dialog is dismissed in onCompleted or onError.
        activity.getLoadDialog().show();
        // Sends the task id, its template id and a URL-encoded JSON body whose completeFlag is 0.
        ApiClient.getReportApi().updateTask(task.getId(),task.getTemplateId(),buildCompleteParams(true))
                .compose(new ResultTransformer<BaseMapData>())
                .subscribe(new Subscriber<BaseData<BaseMapData>>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is dismissed on both the success and the error path.
                        activity.getLoadDialog().dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.getLoadDialog().dismiss();
                        activity.showToast("\u64cd\u4f5c\u5931\u8d25");
                    }

                    @Override
                    public void onNext(BaseData<BaseMapData> data) {
                        handleCompleteResult(data);
                    }
                });
    }

    public void handleCompleteResult(BaseData<BaseMapData> data){

        // The server's message is shown as HTML when isBtnHint is set. The success toast and the
        // reload then happen whether or not the reply reports success.
        if(data.isBtnHint()){
            showHtmlDialog(data.getRspMsg());
        }


        activity.showToast("\u5df2\u6807\u8bb0\u4e3a\u5b8c\u6210");
        // Only the task list is reloaded. loadedCount is not reset, so the count passes 2 and
        // checkLoadFinished updates the view directly.
        loadTaskList();
    }

    /**
     * 标记未完成
     */
    public void uncompleteTask(final TaskBean task){
        activity.getLoadDialog().show();
        ApiClient.getReportApi().updateTask(task.getId(),task.getTemplateId(),buildCompleteParams(false))
                .compose(new ResultTransformer<BaseMapData>())
                .subscribe(new Subscriber<BaseData<BaseMapData>>() {
                    @Override
                    public void onCompleted() {
                        activity.getLoadDialog().dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.getLoadDialog().dismiss();
                        activity.showToast("\u64cd\u4f5c\u5931\u8d25");
                    }

                    @Override
                    public void onNext(BaseData<BaseMapData> data) {
                        handleUncompleteResult(data);
                    }
                });
    }

    /**
     * Mirrors handleCompleteResult: optional hint dialog, a different toast, then a list reload.
     */
    public void handleUncompleteResult(BaseData<BaseMapData> data){

        if(data.isBtnHint()){
            showHtmlDialog(data.getRspMsg());
        }

        activity.showToast("\u5df2\u6807\u8bb0\u4e3a\u672a\u5b8c\u6210");
        loadTaskList();
    }

    @Override
    protected boolean shouldRefresh(String msg) {
        // Returns true only when msg contains the id of some loaded task, by substring match. For
        // example, a msg containing "abc" matches a task with id "abc". A null msg or an empty
        // list gives false.
        if(taskList != null && taskList.size() > 0) {
            if(msg != null){
                for(TaskBean task : taskList){
                    if(msg.contains(task.getId())){
                        return true;
                    }
                }
                return false;
            }else{
                return false;
            }

        }else {
            return false;
        }
    }

    /**
     * 生成 标记任务（未）完成 的请求参数
     * @param complete
     * @return
     */
    private String buildCompleteParams(boolean complete){
        // The flag is inverted: complete gives 0 and not complete gives 1. The map is encoded with
        // toUrlEncodedJson.
        Map<String,Object> pMap = new HashMap<>();
        if(complete){//标记为完成
            pMap.put("completeFlag", 0);
        }else{//标记为未完成
            pMap.put("completeFlag", 1);
        }

        return JsonUtils.toUrlEncodedJson(pMap);

    }

    //显示后台回传的message
    private void  showHtmlDialog(String message){
        // The dialog is shown first and then configured. It closes on an outside tap and has its
        // operation buttons hidden.
        BaseCommonDialog dialog = new BaseCommonDialog(getContext());
        dialog.show();
        dialog.canceledOnTouchOutside(true);
        dialog.setHtmlText(message);
        dialog.showTitle("\u63d0\u793a");
        dialog.hideOperaBtn();
    }

    /**
     * Supplies the adapter with one view type, rendered by TaskViewHolder2, and caps the row
     * count.
     */
    class TaskItemDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return TaskViewHolder2.class;
        }

        @Override
        public int getDataCount() {
            // Returns the smaller of the list size and 3, or 0 for a null list. Ten tasks give 3,
            // and two tasks give 2.
            int count = 0;
            if(taskList == null){
                count = 0;
            }else if(taskList.size() <= 3){
                count = taskList.size();
            }else{
                count = 3;
            }
            return count;
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            if(taskList != null){
                // Each holder receives its task, its position and the number of displayed rows.
                holder.refreshView(taskList.get(position),position,getDataCount());
            }
        }
    }
}
