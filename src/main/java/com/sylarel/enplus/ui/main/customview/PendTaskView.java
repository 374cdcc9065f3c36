/*
 * Drives the main screen's pending-approval panel. It fetches a page of pending tasks, shows at
 * most three, and lets the user submit, approve, reject, return, end or batch-approve them from
 * swipe actions. Each action builds an Rx request without subscribing. showUndoTip then hides the
 * task, records it in undoneTasks, parks the request in observables and posts a delayed message.
 * The parked request is subscribed only in commitUndo: after five seconds, on refresh2, or when
 * the next action starts. Tapping the tip calls cancelUndo, which drops the request instead.
 * pendCount tracks the server total minus hidden tasks and is broadcast through UnreadCountEvent.
 */
package com.sylarel.enplus.ui.main.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.UnreadCountEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.NetworkUtil;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.BillPendActivity;
import com.sylarel.enplus.ui.bill.bean.RejectNoteBean;
import com.sylarel.enplus.ui.bill.customview.RejectDialog;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.SelfHeightListView;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.menu.MainMenuCallback;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.bean.MainOperaProcessAction;
import com.sylarel.enplus.ui.main.bean.TaskBean;
import com.sylarel.enplus.ui.main.bean.TaskData;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.main.viewholder.TaskViewHolder;
import com.sylarel.enplus.ui.model.activity.BaseDataModelActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarOrderDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Callbacks from the sweep adapter (item clicks and slide actions) and from RejectDialog all land
 * here. Shared state in the fields below links them.
 */
public class PendTaskView extends MenuItemView implements RejectDialog.OnRejectListener, SweepMoveDelegate {

    private static final String TAG = PendTaskView.class.getSimpleName();

    /**
     * Status bar owned by the caller. It shows either the undo prompt or the network error, and it
     * is nulled when this view detaches.
     */
    private View tipView;
    private SelfHeightListView taskListView;
    private ImageView batchImage;
    private TextView countText;
    /**
     * Backing list of the adapter, and the same instance is handed to it. Changes made here become
     * visible only after notifyDataSetChanged, and only the first three entries are ever shown.
     */
    private List<TaskBean> tasks;
    private List<TaskBean> pendingTasks;
    private BaseSweepAdapter adapter;
    /**
     * The task whose reject or return is in progress. It is set before the dialog opens because
     * onReject only receives node, id and content.
     */
    private TaskBean rejectTask;
    /**
     * Count shown in countText and broadcast as unread. Reloads set it to the server total minus
     * undoneTasks, and each hidden task lowers it by one.
     */
    private int pendCount;

    private ImageView statusIcon;
    private TextView statusText;
    /**
     * Read again by submitReject, rejectModel and rejectBack once the dialog returns, since the
     * action name is not passed back through onReject.
     */
    String rejectNote = null;// 驳回或退回的操作名

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the view. Message 0 is the delayed commit posted by showUndoTip; commitUndo and
     * cancelUndo remove it so an old timer cannot fire on a newer action.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {// 延时到达后提交待撤销的操作
                commitUndo();
            }
        }
    };
    /**
     * Holds the parked request. Both undo-tip methods store under key false, and put replaces the
     * old value, so at most one request is held per key.
     */
    private Map<Boolean, Observable> observables = new HashMap<Boolean, Observable>();
    /**
     * Tasks already hidden from the list whose request has not been committed. Reloads skip them
     * and subtract them from the server total.
     */
    private List<TaskBean> undoneTasks = new LinkedList<TaskBean>();


    /**
     * tipView lives outside this view's layout, so it is passed in rather than found in
     * contentView.
     */
    public PendTaskView(BaseActivity activity, View tipView, MainMenuDataBean menu, MainMenuCallback listener) {
        super(activity, MainMenuType.BILL_PEND, menu, listener);
        this.tipView = tipView;
        setContentRid(R.layout.view_main_pend);
    }

    @Override
    void initViews() {
        statusIcon = tipView.findViewById(R.id.main_session_status_bar_iv);
        statusText = tipView.findViewById(R.id.main_session_status_bar_tv);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same bar serves two purposes. While it shows the network error a tap just
                // hides it; otherwise it is the undo prompt and a tap cancels the parked action.
                if("网络连接异常".equals(statusText.getText())) {
                    tipView.setVisibility(GONE);
                }
                else {
                    cancelUndo();
                }
            }
        });

        taskListView = contentView.findViewById(R.id.main_view_slideLv);
        batchImage = contentView.findViewById(R.id.main_view_batch_iv);
        countText = contentView.findViewById(R.id.main_view_count_tv);

        tasks = new ArrayList<TaskBean>();
        // The adapter gets the same tasks instance that the rest of the class mutates. The
        // delegate limits how many rows are drawn.
        adapter = new BaseSweepAdapter<>(activity, tasks, new PendAdapterDelegate());
        taskListView.setAdapter(adapter);
        adapter.setSweepMoveDelegate(this);

        // Decides from the current user's setting whether the batch button is shown and wired.
        updateBatchButton();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // commitUndo checks tipView for null, so a timer message arriving after detach skips the
        // bar.
        tipView = null;
        statusIcon = null;
        statusText = null;
    }

    /**
     * 提交待撤销的操作
     */
    public void refresh2() {
        commitUndo();
    }

    @Override
    void loadData() {
        // Resets the count before a full reload, so the badge does not show a stale number while
        // loading.
        pendCount = 0;
        updateBatchButton();

        loadTasks(null);// 从最上边获取数据
    }

    /**
     * 加载数据
     *
     * @param refer 参照数据
     */
    private void loadTasks(final TaskBean refer) {
        String referTime = refer != null ? refer.getModifyTime() : null;
        titleLine.setVisibility(GONE);
        batchImage.setVisibility(GONE);
        showLoading();
        // Requests page 1 with ten rows, the "000" filter and the anchor time. Only three rows are
        // drawn, so the rest act as a buffer for removals.
        ApiClient.getFileApi().getTaskList(referTime, 1, 10, "000", null, null, null)
                .compose(new ResultTransformer<TaskData>())
                .subscribe(new Subscriber<BaseData<TaskData>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        updateBatchButton();
                        if(listener != null) {
                            listener.onLoadFinished();
                        }
                        batchImage.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        updateBatchButton();
                        batchImage.setClickable(true);
                    }

                    @Override
                    public void onNext(BaseData<TaskData> taskData) {
                        if(taskData.isSuccess()) {
                            handleTaskData(taskData, refer == null);
                        }
                        else {
                            // A response that is not successful marks the panel as having no data.
                            setDataTag(false);
                        }
                    }
                });
    }

    /**
     * 处理数据返回
     *
     * @param taskData  返回的数据
     * @param isRefresh 是否整个刷新
     */
    private void handleTaskData(BaseData<TaskData> taskData, boolean isRefresh) {
        // Marks data present first. A null body reverses that and stops before any list or count
        // change.
        setDataTag(true);
        TaskData data = taskData.getRspData();
        if (null == data) {
            setDataTag(false);
            return;
        }

        titleLine.setVisibility(VISIBLE);
        // Example: the server reports 12 pending while 2 tasks are hidden awaiting commit, so
        // pendCount becomes 10. The server may still count the hidden tasks because their requests
        // have not been sent.
        pendCount = data.getTotal() - undoneTasks.size();   // 使未撤销的总数与返回数据一致

        // Only a full refresh rebroadcasts and redraws the count. An anchored page changes
        // pendCount silently.
        if (isRefresh) {
            // 更新未处理数据的条数
            EventBus.getInstance().post(new UnreadCountEvent(UnreadCountEvent.UnreadEventType.TASK,pendCount));
            // With nothing pending, it marks no data and returns before tasks is cleared or
            // notified.
            if (pendCount <= 0 || data.getTotal() <= 0) {
                setDataTag(false);
                return;
            }
            else {
                updateCount(pendCount);
            }
        }

        List<TaskBean> tempDatas = data.getRecords();
        if (isRefresh) {
            // Cleared only on full refresh; anchored pages append to what is already listed.
            tasks.clear();
        }
        if (tempDatas != null && !tempDatas.isEmpty()) {
            for (TaskBean temp : tempDatas) {
                // Records for hidden tasks are dropped, so a reload during the undo window does
                // not bring them back.
                if (!isUndone(temp)) {
                    tasks.add(temp);
                }
            }
        }

        taskListView.notifyDataSetChanged();
    }

    /**
     * Matches by identity or by the string form of the id. A freshly loaded copy of a hidden task
     * is a different object, and the id comparison is what catches it.
     */
    private boolean isUndone(TaskBean task) {
        for (TaskBean undone : undoneTasks) {
            if (undone == task || String.valueOf(undone.getId()).equals(String.valueOf(task.getId()))) {
                return true;
            }
        }
        return false;
    }

    private void updateBatchButton() {
        // The batch button appears only when the current user's setting allows it; otherwise it
        // stays hidden.
        if (SessionHolder.getCurrentUserOrEmpty().isOpenMainBatch()) {
            batchImage.setVisibility(VISIBLE);
            batchImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<TaskBean> dcTasks = new ArrayList<>();
                    int undoBatchMaxCount = 3;
                    // Takes up to the first three tasks, the ones visible on screen. With 5 tasks
                    // that is subList(0, 3); with 2 tasks it is both. The elements are copied into
                    // a new list because a subList view would break once removeTasks changes
                    // tasks.
                    dcTasks.addAll(tasks.subList(0, tasks.size() <= undoBatchMaxCount ? tasks.size() : undoBatchMaxCount));
                    String datas = JsonUtils.toUrlEncodedJson(dcTasks);
                    showUndoTipBatch(ApiClient.getAccountApi().batchApprove(datas, "app", "1"), dcTasks, "批量审批");
                    // The click is disabled only when the request was actually parked. It stays
                    // off until the next loadTasks callback re-enables it.
                    if (NetworkUtil.isNetworkAvailable(getContext())) {
                        batchImage.setClickable(false);
                    }
                }
            });
        }
        else {
            batchImage.setVisibility(GONE);
        }
    }

    @Override
    void onItemClicked() {
        // Tapping the panel item itself opens the full pending list screen.
        BillPendActivity.start(activity);
    }

    // 事项列表操作
    @Override
    public void onItemClick(int pos) {
        TaskBean task = tasks.get(pos);
        // The next screen works in the task's tenant, so that tenant is set on the current
        // activity before navigating.
        ActivityStack.getInstance().currentActivity().setNextTenantId(task.getTenantId());

        String bizType = task.getBusinessType();
        // Business type picks the detail screen: "0" bill, "1" base-data model, "2" business
        // model, "3" car order. Any other value opens nothing.
        if(bizType.equals("0")) {
            BillActivity.startDetailWithParent(activity, task.getId(), task.getpId());
        } else if(bizType.equals("1")) {
            ModelActIntent intent = new ModelActIntent.Builder().setDataId(task.getBusinessKey())
                    .setTemplateId(task.getFormId())
                    .setModelType(ModelType.DETAIL).build();
            BaseDataModelActivity.start(activity, intent);
        } else if (bizType.equals("2")) {
            ModelActIntent modelIntent = new ModelActIntent.Builder()
                    .setDataId(task.getBusinessKey())
                    .setTemplateId(task.getFormId())
                    .setModelType(ModelType.DETAIL).build();
            BusinessModelActivity.launch(activity, modelIntent);
        } else if (bizType.equals("3")) {
            CarOrderDetailActivity.start(activity, task.getBarCode(), task.getpId());
        }
    }

    @Override
    public void onItemLong(int pos) {

    }

    @Override
    public void operationAction(SlideAction action, int position) {
        final TaskBean task = tasks.get(position);
        // The cast assumes the adapter delivers MainOperaProcessAction. Its name serves both as
        // the text of the undo prompt and as a request parameter.
        MainOperaProcessAction operaAction = (MainOperaProcessAction) action;
        final String actionName = operaAction.getName();
        switch (operaAction.getProcessBtn()) {
            case SUBMIT :// 提交
                // A task that is none of bill, model or car type falls through each branch and
                // nothing is sent.
                if(task.isBillType()) {
                    submitBill(task, actionName);
                }
                else if(task.isModelType()) {
                    submitModel(task, actionName);
                }
                else if(task.isCarType()) {
                    submitCar(task, actionName);
                }
                break;
            case APPROVE:
                if(task.isBillType()) {// 单据请求
                    approveBill(task, actionName);
                }
                else if(task.isModelType()) {// 商务模板请求
                    approveModel(task, actionName);
                }
                else if(task.isCarType()) {// 车单请求
                    approveCar(task, actionName);
                }
                break;
            case REJECT:// 驳回
            case REBUT:
                // Reject and return share one path. The task and name are stored in fields because
                // the dialog callback arrives later without them.
                rejectTask = task;// 驳回或者退回
                rejectNote = actionName;
                handleRejectOrRebut(task, actionName, operaAction.getProcessBtn());
                break;
            case END:// 结束
                showEndConfirm(OperaProcessBtn.END, task, actionName);
                break;
        }
    }

    /**
     * 显示结束（或者撤回）确认框
     * @param btn 按钮类型
     * @param task 操作任务
     */
    private void showEndConfirm(final OperaProcessBtn btn, final TaskBean task, final String actionName) {
        final BaseCommonDialog noteDialog = new BaseCommonDialog(activity);
        noteDialog.show();
        noteDialog.canceledOnTouchOutside(true);
        noteDialog.setCancelListener(null, false);
        noteDialog.setSureListener(null, false);
        noteDialog.setContentColorAndSize(getResources().getColor(R.color.Z12), 15);
        noteDialog.showTitleWithoutLine(activity.getString(OperaProcessBtn.END == btn ? R.string.confirm_end : R.string.confirm_callback));
        noteDialog.setText(activity.getString(OperaProcessBtn.END == btn ?
                R.string.confirm_content_end : R.string.confirm_content_callback),
                activity.getString(R.string.picker_cancel), activity.getString(R.string.picker_sure));
        noteDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {

            @Override
            public void sureDialogAction(Object object) {
            }

            @Override
            public void cancelDialogAction(Object object) {
                switch (btn) {
                    case END :
                        if(task.isBillType()) {
                            endBill(task, actionName);
                        }
                        else if(task.isModelType()) {
                            // Model tasks are ended through the same bill end request as bills.
                            endBill(task, actionName);
                        }
                        else if(task.isCarType()) {
                            endCar(task, actionName);
                        }
                        break;
                }
            }
        });
    }


    // ----------------------------------------------------------------------------------------------------------------
    // 实际的业务请求


    /**
     * 提交单据请求
     */
    private void submitBill(TaskBean task, String actionName) {
        Observable submitCall = ApiClient.getAccountApi().submitBill(task.getFormId(), task.getId(),
                task.getTripId(), null, "001", null, null, task.getBillStatus(), null, null, null, null, null, null, null, task.getSubmitIdMap(), null, "app", actionName, null, null);
        showUndoTip(submitCall, task, actionName);
    }

    /**
     * 提交商务模板请求
     */
    private void submitModel(TaskBean task, String actionName) {
        Observable submitCall =  ApiClient.getUserApi().agree(task.getId(), task.getpId(), null, null, null, null, null, null, null);
        showUndoTip(submitCall, task, actionName);
    }

    /**
     * 提交车单请求
     */
    private void submitCar(TaskBean task, String actionName) {
        Observable submitCall = ApiClient.getModuleApi().submitCarOrder(task.getId(),task.getpId(), null,null, "app", actionName);
        showUndoTip(submitCall, task, actionName);
    }

    /**
     * 批准单据请求-当前的工作可以继续向下流转
     */
    private void approveBill(TaskBean task, String actionName) {
        Observable approveCall =  ApiClient.getAccountApi().approveBill(task.getId(), task.getFormId(), task.getpId(), actionName, null, "001", null, "app", actionName);
        showUndoTip(approveCall, task, actionName);
    }

    /**
     * 批准商务模板请求-当前的工作可以继续向下流转
     */
    private void approveModel(TaskBean task, String actionName) {
        Observable approveCall =  ApiClient.getUserApi().agree(task.getId(), task.getpId(), null, null, actionName, null, null, null, null);
        showUndoTip(approveCall, task, actionName);
    }

    /**
     * 批准车单请求-当前的工作可以继续向下流转
     */
    private void approveCar(TaskBean task, String actionName) {
        Observable approveCall = ApiClient.getModuleApi().approveCarOrder(task.getId(), task.getpId(), null, null, actionName, "app", actionName);
        showUndoTip(approveCall, task, actionName);
    }

    /**
     * 显示驳回拒绝对话框
     * @param task 操作任务
     * @param canBackNodes 单据可以驳回的节点
     * @param actionName 操作名
     */
    private void showRejectDialog(TaskBean task, List<RejectNoteBean> canBackNodes, String actionName) {
        RejectDialog rejectDialog = new RejectDialog(getContext(), canBackNodes, actionName);
        // This view receives onReject, which reads rejectTask and rejectNote stored earlier.
        rejectDialog.setRejectListener(this);
        if(task != null) {
            rejectDialog.setNoteType(task.getBackAttr());
        }
        rejectDialog.show();
    }

    /**
     * 驳回拒绝请求流程前置处理
     * @param task 任务
     * @param actionName 操作名
     * @param btn 按钮类型
     */
    private void handleRejectOrRebut(final TaskBean task, final String actionName, final OperaProcessBtn btn) {
        if(rejectTask.isBillType()) {
            if(btn != OperaProcessBtn.REBUT && !task.isReference()) {// 驳回且不是参照节点时
                if(!task.isRejectFirstNote()) {// 不是第一个处理人
                    // A loading dialog covers the fetch; onCompleted and onError both dismiss it.
                    activity.showLoadDialog(OperationState.LOAD);
                    ApiClient.getAccountApi().getRejectNodes(task.getId(),
                            task.getNodeId(), task.getBackAttr(), task.getpId())
                            .compose(new ResultTransformer<List<RejectNoteBean>>())
                            .subscribe(new Subscriber<BaseData<List<RejectNoteBean>>>() {
                                @Override
                                public void onCompleted() {
                                    activity.getLoadDialog().dismiss();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    activity.getLoadDialog().dismiss();
                                }

                                @Override
                                public void onNext(BaseData<List<RejectNoteBean>> listBaseData) {
                                    if(listBaseData != null && listBaseData.isSuccess()) {
                                        showRejectDialog(task, listBaseData.getRspData(), actionName);
                                    }
                                    else {
                                        // An unsuccessful response shows the server message as a
                                        // toast and opens no dialog.
                                        activity.showToast(listBaseData.getRspMsg());
                                    }
                                }
                            });
                    // Returns so the plain dialog below is not opened as well; the node dialog
                    // opens from onNext instead.
                    return;
                }
            }
            // 退回时，是第一个处理人时
            showRejectDialog(null, null, actionName);
        }
        else {
            showRejectDialog(null, null, actionName);
        }
    }

    @Override
    public void onReject(String rejectToNode, String rejectToId, String content) {
        // The dialog's text input may still hold the keyboard. It is closed before the request
        // starts.
        hideKeyboard();
        LogUtils.logVerbose("  onReject  ");
        // Bills send the chosen target node and id; model and car tasks send only the content.
        if(rejectTask.isBillType()) {
            submitReject(rejectTask, rejectToNode, rejectToId, content);
        }
        else if(rejectTask.isModelType()) {
            rejectModel(rejectTask, content);
        }
        else if(rejectTask.isCarType()) {
            rejectBack(rejectTask, content);
        }
    }

    //收起键盘
    public void hideKeyboard() {
        // Uses this view's window token, which works because the view is attached while the dialog
        // callback runs.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 提交驳回单据请求
     */
    private void submitReject(TaskBean task, String rejectToNode, String rejectToId, String content) {
        // The operation name comes from the rejectNote field set in operationAction, since this
        // path has no action-name parameter.
        Observable submitCall = ApiClient.getAccountApi().rejectBill(task.getId(), task.getFormId(), task.getpId(), content, null, "001", rejectToNode, rejectToId, null, "app", rejectNote);
        showUndoTip(submitCall, task, rejectNote);
    }

    /**
     * 驳回商务模板请求
     */
    private void rejectModel(TaskBean task, String content) {
        // Only the task ids and the typed content are sent; the action name is used just for the
        // prompt.
        Observable submitCall =  ApiClient.getUserApi().rejectModel(task.getId(), task.getpId(), null, null, content, null, null, null, null, null, null);
        showUndoTip(submitCall, task, rejectNote);
    }

    /**
     * 退回车单审批请求
     */
    public void rejectBack(TaskBean task, String content) {
        // Public, unlike the other request builders, but it follows the same parking path through
        // showUndoTip.
        Observable submitCall =  ApiClient.getModuleApi().rejectCarOrder(task.getId(), task.getpId(), null, null, content, "app", rejectNote);
        showUndoTip(submitCall, task, rejectNote);
    }

    /**
     * 结束单据请求
     */
    private void endBill(TaskBean task, String actionName) {
        // Called for both bill and model tasks. It identifies the process instance with the
        // process definition id, node and assignee.
        Observable observable =  ApiClient.getAccountApi().endProcess(task.getProcessDefinitionId(), task.getId(), task.getNodeId(), task.getProcessDefinitionId(), task.getpId(), task.getAssignee(), "app", actionName, null);
        showUndoTip(observable, task, actionName);
    }


    /**
     * 结束车单请求
     */
    private void endCar(TaskBean task, String actionName) {
        // Car orders end through the module API with the "app" tag and the action name.
        Observable observable =  ApiClient.getModuleApi().endCarOrder(task.getId(),task.getpId(), "app", actionName);
        showUndoTip(observable, task, actionName);
    }

    /**
     * 显示撤销提示
     * @param observable 请求结果观察者
     */
    private void showUndoTip(Observable observable, TaskBean task, String actionName) {
        if(NetworkUtil.isNetworkAvailable(SessionHolder.context)) {
            commitUndo();// 向前一条数据的所有操作提交，提交前一个任务的请求
            tipView.setVisibility(VISIBLE);
            statusIcon.setVisibility(GONE);
            // The prompt names the operation and invites a tap to undo it.
            statusText.setText("您当前操作了“" + actionName + "”,点击可撤销");
            removeTask(task);// 隐藏当前的任务
            observables.put(false, observable);// 记录这次操作，在下次执行时再执行，否则可以撤销
            undoneTasks.add(task);
            // After 5000 ms, handleMessage receives message 0 and calls commitUndo.
            handler.sendEmptyMessageDelayed(0, 5000);
        }
        else {
            tipView.setVisibility(VISIBLE);
            statusIcon.setVisibility(VISIBLE);
            statusText.setText("网络连接异常");
        }
    }

    /**
     * 显示撤销提示-批量
     */
    private void showUndoTipBatch(Observable observable, List<TaskBean> dcTasks, String actionName) {
        if(NetworkUtil.isNetworkAvailable(getContext())) {
            commitUndo();// 向前一条数据的所有操作提交，提交前一个任务的请求
            tipView.setVisibility(VISIBLE);
            statusIcon.setVisibility(GONE);
            statusText.setText("您当前操作了“" + actionName + "”,点击可撤销");
            removeTasks(dcTasks);// 隐藏当前的任务
            observables.put(false, observable);// 记录这次操作，在下次执行时再执行，否则可以撤销
            undoneTasks.addAll(dcTasks);
            handler.sendEmptyMessageDelayed(0, 5000);
        }
        else {
            tipView.setVisibility(VISIBLE);
            statusIcon.setVisibility(VISIBLE);
            statusText.setText("网络连接异常");
        }
    }

    /**
     * 移除任务
     * @param task 移除的任务
     */
    private void removeTask(TaskBean task) {
        pendCount--;
        updateCount(pendCount);
        // 更新未处理数据的条数
        EventBus.getInstance().post(new UnreadCountEvent(UnreadCountEvent.UnreadEventType.TASK,pendCount));
        // If the list is already empty, the removed task itself becomes the anchor for the next
        // page.
        if(tasks.isEmpty() && task != null) {// 前端的数据已经清空时，手动刷新
            loadTasks(task);
        }
        else if(!tasks.isEmpty() && tasks.size() < 3 && tasks.size() <= pendCount) {// 当小于3时，需要拉取一次
            TaskBean refer = tasks.get(tasks.size() - 1);
            loadTasks(refer);
        }
        // Removal runs after the anchor is picked, and before the async load can answer.
        tasks.remove(task);// 再删除
        taskListView.notifyDataSetChanged();
    }

    /**
     * 移除任务
     * @param dcTasks 移除的任务
     */
    private void removeTasks(List<TaskBean> dcTasks) {
        pendCount -= dcTasks.size();
        updateCount(pendCount);
        // 更新未处理数据的条数
        EventBus.getInstance().post(new UnreadCountEvent(UnreadCountEvent.UnreadEventType.TASK,pendCount));
        if(tasks.isEmpty() && !dcTasks.isEmpty()) {// 前端的数据已经清空时，手动刷新
            // On an empty list, the last task of the batch becomes the paging anchor.
            loadTasks(dcTasks.get(dcTasks.size() - 1));
        }
        else if(!tasks.isEmpty() && tasks.size() < 3 && tasks.size() <= pendCount) {// 当小于3时，需要拉取一次
            TaskBean refer = tasks.get(tasks.size() - 1);
            loadTasks(refer);
        }
        tasks.removeAll(dcTasks);// 再删除
        taskListView.notifyDataSetChanged();
    }


    /**
     * 按照拉取的条数来更新
     */
    private void updateCount(int count) {
        // Zero or negative counts hide the badge rather than showing them.
        if(count > 0) {
            countText.setVisibility(VISIBLE);
            countText.setText(count + "");
        }
        else {
            countText.setVisibility(GONE);
        }
    }

    /**
     * 提交撤销操作
     */
    private void commitUndo() {
        // Does nothing when no action is parked, so the timer, refresh2 and the next action can
        // all call it freely.
        if(!observables.isEmpty()) {
            // Removes any remaining timer so this commit cannot be triggered a second time.
            handler.removeMessages(0);
            if(tipView != null && tipView.isShown()) {
                tipView.setVisibility(GONE);
            }

            // A request under key true, if present, is subscribed with empty callbacks and no
            // reload. Otherwise the key-false request parked by the undo tip is sent.
            Observable observable = observables.get(true);

            if(observable != null) {
                observable.compose(new ResultTransformer<Object>()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
            }
            else {
                observable = observables.get(false);
                observable.compose(new ResultTransformer<Object>()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Success or failure both reload from the top, so the list and count
                        // follow the server's state after the request.
                        loadTasks(null);// 从最上边获取数据
                    }

                    @Override
                    public void onNext(Object o) {
                        loadTasks(null);// 从最上边获取数据
                    }
                });
            }

            // These clears run synchronously, before the reload answers. The reloaded page is
            // therefore not filtered, and pendCount takes the server total unchanged. Keeping
            // observables would make the next call send the same request again.
            undoneTasks.clear();
            observables.clear();// 这里必须要清除一下
        }
    }

    /**
     * 当前单据撤销
     */
    private void cancelUndo() {
        tipView.setVisibility(GONE);
        handler.removeMessages(0);
        observables.clear();

        if(!undoneTasks.isEmpty()) {// 有任务，更新所有未操作的任务显示
            // Example: 3 tasks hidden with pendCount at 7 restores the badge to 10 before the list
            // is rebuilt.
            pendCount += undoneTasks.size();
            updateCount(pendCount);
            undoneTasks.clear();
        }

        // undoneTasks is already empty here, so a reload no longer filters the restored tasks out.
        refresh();
    }


    /**
     * 待办列表的适配代理，最多显示3条
     */
    class PendAdapterDelegate implements SweepAdapterDelegate {
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return TaskViewHolder.class;
        }

        @Override
        public int getDataCount() {
            // Returns the smaller of the list size and 3, or 0 for no list. Five tasks give 3; two
            // give 2.
            int count = 3;
            if(tasks == null){
                count = 0;
            }else{
                if(tasks.size() <= 3){
                    count = tasks.size();
                }else{
                    count = 3;
                }
            }

            return count;
        }

        @Override
        public void refreshView(final int position, SweepViewHolder viewHolder) {
            if(tasks != null) {
                // Passes the drawn row count so the holder knows how many rows are shown, for
                // example to treat the last one differently.
                viewHolder.refreshView(tasks.get(position), position, getDataCount());
            }
        }
    }

}
