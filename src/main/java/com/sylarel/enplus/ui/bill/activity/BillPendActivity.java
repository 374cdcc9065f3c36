/*
 * Shows the current user's pending tasks as a paged list, with a second list for search results,
 * and lets the user open, approve, submit, reject or end each task, or approve many at once.
 * getData loads pages keyed by the last row's modify time and reports back through
 * processDataAndLayout. A long press switches the screen into batch mode, where taps toggle
 * selection and an agree bar sends batchApprove. Single-task actions arrive through onMoveAction
 * and are sent by handleProcessResult; rejections are held in pendingTask until RejectDialog calls
 * onReject. Every successful change posts an EventMessage so the main menu can refresh its pending
 * and approved entries.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.ListRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.RejectNoteBean;
import com.sylarel.enplus.ui.bill.customview.RejectDialog;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.ComAlertDialog;
import com.sylarel.enplus.ui.common.customview.PromptDialog;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.NoticesAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepView;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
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

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class BillPendActivity extends BaseListActivity<TaskBean> implements View.OnClickListener,
        RejectDialog.OnRejectListener{

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * Activity, such as an application or service context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BillPendActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_pend;
    }

    /**
     * When true, row taps toggle selection instead of opening the task, swipe actions are removed,
     * and the agree bar replaces the batch bar. The back button and a successful batch approve
     * both reset it to false.
     */
    private boolean batchMode = false;  //批量操作模式

    private SweepView contentSweep;
    private SweepView searchSweep;

    private RelativeLayout batchLayout;
    private RelativeLayout searchBatchLayout;
    private RelativeLayout agreeLayout;
    private RelativeLayout searchAgreeLayout;

    private TextView batchTv;   //批量按钮显示总条数
    private TextView searchBatchTv;
    private TextView agreeTv;   //同意按钮
    private TextView agreeNumTv;    //已选中多少条文字
    private TextView searchAgreeTv;
    private TextView searchAgreeNumTv;

    /**
     * Remembers whether the last load decided the batch bar should show, so leaving batch mode can
     * restore the bar without reloading; searchBatchVisible does the same for the search list.
     */
    private boolean batchVisible;   //是否显示批量区域
    private boolean searchBatchVisible;
    private Subscription refreshSubscription;
    /**
     * Holds the task and the action name chosen for a reject or rebut swipe, because RejectDialog
     * reports back through onReject with only the node, user and content.
     */
    private TaskBean pendingTask;
    private String pendingActionName = null;    //保存驳回操作的名称

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitleText("待办事项");
        titlebar.setLeftClickListener(new BackClickListener());  //左上角返回按钮事件

        contentSweep = (SweepView) findViewById(R.id.content_sweep);
        searchSweep = (SweepView) findViewById(R.id.search_sweep);

        batchLayout = (RelativeLayout) findViewById(R.id.batch_layout);
        searchBatchLayout = (RelativeLayout) findViewById(R.id.search_batch_layout);

        batchTv = (TextView) findViewById(R.id.batch_tv);
        searchBatchTv = (TextView) findViewById(R.id.search_batch_tv);
        agreeTv = (TextView) findViewById(R.id.agree_tv);
        agreeNumTv = (TextView) findViewById(R.id.agree_num_tv);
        searchAgreeTv = (TextView) findViewById(R.id.search_agree_tv);
        searchAgreeNumTv = (TextView) findViewById(R.id.search_agree_num_tv);

        agreeLayout = (RelativeLayout) findViewById(R.id.agree_layout);
        searchAgreeLayout = (RelativeLayout) findViewById(R.id.search_agree_layout);

        agreeTv.setOnClickListener(this);
        searchAgreeTv.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        searchAgreeLayout.setOnClickListener(this);

        // The subscription is kept in refreshSubscription and released in onDestroy.
        registerRefreshEvent();
    }

    /**
     * 获取数据
     */
    @Override
    protected void getData() {
        // Stays null for the first page and for refreshes, so the server returns the newest tasks;
        // only a load-more sends the modify time of the last row already held in the current list.
        String modifyTime = null;

        if (isHasLoadMore) {    //加载更多 获取最后一条数据的时间
            if (curType == CONTENT_TYPE) {
                if (mData != null && mData.size()>0){
                    modifyTime = mData.get(mData.size() - 1).getModifyTime();
                }
            } else {
                if (mSearchData != null && mSearchData.size()>0){
                    modifyTime = mSearchData.get(mSearchData.size() - 1).getModifyTime();
                }
            }
        }
        if (isHasRefresh) { //下拉刷新
            if (curType == CONTENT_TYPE) {
                // A pull-to-refresh clears the selected-count label and hides whichever batch bar
                // is showing, checking the main list's bar first; the load result decides again
                // whether a bar appears.
                agreeNumTv.setText("0");
            } else {
                searchAgreeNumTv.setText("0");
            }
            if (batchLayout.getVisibility()==View.VISIBLE){
                batchLayout.setVisibility(View.GONE);
            }else if (searchBatchLayout.getVisibility()==View.VISIBLE){
                searchBatchLayout.setVisibility(View.GONE);
            }
        }
        if (!(isHasRefresh || isHasLoadMore)){  // 非下拉刷新和加载更多第一次加载数据要显示全屏加载框，避免已在下拉刷新列表，又显示全屏加载框
            showLoadDialog(OperationState.LOAD);
        }
        // Requests pages of 20 rows; the page size of 20 is also the threshold used below and in
        // removeTaskAndRefresh to decide whether more rows remain on the server.
        ApiClient.getFileApi().getTaskList(modifyTime, pageNo, 20, "000",
                searchFlag, searchStr,
                null)
                .compose(new ResultTransformer<TaskData>())
                .subscribe(getSubscriber(new ResultCallback<TaskData>() {
                    @Override
                    public void onSuccess(TaskData taskData) {
                        dataErrorView.hide();
                        List<TaskBean> list = taskData.getRecords();
                        processDataAndLayout(list);

                        // The batch checks read mData and mSearchData after processDataAndLayout
                        // has run. A bar only appears when the list holds more than 3 rows and
                        // this page returned fewer than 20, which means the last page has arrived.
                        // Example: 25 pending tasks load as pages of 20 and 5; after the first
                        // page the bar stays hidden, and after the second 25 > 3 and 5 < 20, so
                        // the bar shows with 25.
                        if (SessionHolder.getCurrentUserOrEmpty().isOpenMainBatch()){
                            if (curType == CONTENT_TYPE) {
                                if (list != null && mData.size() > 3 && list.size() < 20) {   //显示批量按钮，当同意按钮没显示时，刷新显示批量按钮
                                    // While batch mode is on, the agree bar is showing, so only
                                    // the flag is recorded and the bar is restored later by the
                                    // back button.
                                    if (!batchMode) {
                                        batchLayout.setVisibility(View.VISIBLE);
                                        enableSwipeActions();
                                    }
                                    batchVisible = true;
                                } else {
                                    // Hiding the bar also removes the swipe-to-approve-all action,
                                    // so that action is only offered while the whole list is
                                    // loaded.
                                    batchLayout.setVisibility(View.GONE);
                                    batchVisible = false;
                                    clearSwipeActions();
                                }
                                batchTv.setText(mData.size() + "");
                            } else {
                                if (list != null && mSearchData.size() > 3 && list.size() < 20) {   //显示批量按钮，当同意按钮没显示时，显示批量按钮
                                    if (!batchMode) {
                                        searchBatchLayout.setVisibility(View.VISIBLE);
                                        enableSwipeActions();
                                    }
                                    searchBatchVisible = true;
                                } else {
                                    searchBatchLayout.setVisibility(View.GONE);
                                    searchBatchVisible = false;
                                    clearSwipeActions();
                                }
                                searchBatchTv.setText(mSearchData.size() + "");
                            }
                        }
                        // An empty page tells the main menu there is nothing pending only when
                        // the main list holds no rows either.
                        if ((list == null || list.size() == 0) && mData.isEmpty()) { //无待办事项时发送通知
                            EventBus.getInstance().post(new EventMessage(MainMenuType.BILL_PEND, false));
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failures and errors both go to processDataAndLayout with the code, which
                        // decides what the list shows in that case.
                        processDataAndLayout(code);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        processDataAndLayout(code);
                    }

                }, 2, true));
    }

    /**
     * 收到列表刷新事件后，未搜索时重新加载主列表
     */
    private void registerRefreshEvent() {
        // Refresh events are ignored while a search string is present. Otherwise the screen falls
        // back to the main list if it was in search mode, then reloads from page 1 with an emptied
        // mData so the reload does not append to stale rows.
        refreshSubscription = EventBus.getInstance().toObservable(ListRefreshEvent.class)
                .subscribe(new Action1<ListRefreshEvent>() {
                    @Override
                    public void call(ListRefreshEvent event) {
                        if (searchStr == null || "".equals(searchStr)) {
                            if (curType == SEARCH_TYPE) {
                                onTextChange("");
                            }
                            pageNo = 1;
                            mData.clear();
                            getData();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops later refresh events from calling getData on
        // a destroyed activity.
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key swaps the visible list; the base class still handles the action and
        // its result is returned unchanged.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchSweep.setVisibility(View.VISIBLE);
            contentSweep.setVisibility(View.GONE);
        }
        return super.onEditorAction(v, actionId, event);
    }

    @Override
    public void onTextChange(String text) {
        super.onTextChange(text);
        // Clearing the search text returns to the main list, hides any error view left from the
        // search, and puts the swipe actions back.
        if("".equals(text)){
            if (dataErrorView.getVisibility() == View.VISIBLE){
                dataErrorView.hide();
            }
            enableSwipeActions();
            searchSweep.setVisibility(View.GONE);
            contentSweep.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In batch mode the back arrow leaves batch mode instead of closing the screen: it restores
     * the normal icon, redraws rows without selection marks and re-adds the swipe actions.
     */
    class BackClickListener implements View.OnClickListener {    // 返回按钮

        @Override
        public void onClick(View v) {
            if (batchMode){
                batchMode = false;
                titlebar.resetBackImageSkin();
                mAdapter.notifyDataSetChanged();
                enableSwipeActions();

                // The batch bar comes back only if the last load had set batchVisible or
                // searchBatchVisible for the list now shown.
                if (SessionHolder.getCurrentUserOrEmpty().isOpenMainBatch()){
                    if (curType == CONTENT_TYPE){
                        agreeLayout.setVisibility(View.GONE);
                        if (batchVisible){
                            batchLayout.setVisibility(View.VISIBLE);
                        }else {
                            batchLayout.setVisibility(View.GONE);
                        }
                    }else if (curType == SEARCH_TYPE){
                        searchAgreeLayout.setVisibility(View.GONE);
                        if (searchBatchVisible){
                            searchBatchLayout.setVisibility(View.VISIBLE);
                        }else {
                            searchBatchLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }else {
                BillPendActivity.this.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.agree_tv:
                // The button label doubles as the mode: "同意" sends only the selected main-list
                // rows, serialized as JSON with the last argument "1", while "全部同意" asks for
                // confirmation before approving everything. The label is set in onListItemClick.
                if ("同意".equals(agreeTv.getText().toString())){
                    //选中项
                    List<TaskBean> tasks = new LinkedList<>();
                    for(TaskBean taskBean: mData){
                        if (taskBean.isSelected()){
                            tasks.add(taskBean);
                        }
                    }
                    if (tasks.isEmpty()){
                        showToast("至少选择一条数据");
                    }else {
                        Observable task = ApiClient.getAccountApi().batchApprove(JsonUtils.toJson(tasks), null, "1");
                        handleOperaResult(task);
                    }
                }else if ("全部同意".equals(agreeTv.getText().toString())){
                    confirmAgreeAll();
                }
                break;

            case R.id.search_agree_tv:
                // The search list has no approve-all label; it always sends the selected search
                // rows and refuses an empty selection.
                List<TaskBean> tasks = new LinkedList<>();
                for(TaskBean taskBean: mSearchData){
                    if (taskBean.isSelected()){
                        tasks.add(taskBean);
                    }
                }
                if (tasks.isEmpty()){
                    showToast("至少选择一条数据");
                }else {
                    Observable task = ApiClient.getAccountApi().batchApprove(JsonUtils.toJson(tasks), null, "1");
                    handleOperaResult(task);
                }
                break;
        }
    }

    @Override
    protected void onListItemClick(int position, int type) {
        TaskBean data = getItemData(position, type);
        if (batchMode){ //批量操作模式
            // After toggling, the count is recomputed over the whole current list rather than
            // adjusted by one, so it always matches the rows' selected flags.
            data.setSelected(!data.isSelected());
            if (curType == CONTENT_TYPE){ //主页列表
                mAdapter.notifyDataSetChanged();
            }else { //查询列表
                mSearchAdapter.notifyDataSetChanged();
            }
            int selected = getSelectedCount();  //已选中的条目数
            if (batchMode){
                if (curType == CONTENT_TYPE){
                    agreeNumTv.setText(selected + "");
                    // With 5 rows, selecting 2 gives "同意", while 0 or all 5 give "全部同意". So with
                    // nothing selected, tapping the button leads to the approve-all confirmation
                    // instead of the empty-selection toast.
                    if(selected != 0 && selected!=mData.size()){ //部分选中
                        agreeTv.setText("同意");
                    }else {
                        agreeTv.setText("全部同意");
                    }
                }else {
                    searchAgreeNumTv.setText(selected + "");
                }
            }
        }else {
            String businessType = data.getBusinessType();
            // The task's tenant is set on the top activity before the detail screen opens;
            // business types other than 0 to 3 open nothing.
            ActivityStack.getInstance().currentActivity().setNextTenantId(data.getTenantId());
            if (businessType.equals("0")) {    //  0 单据
                BillActivity.startDetailWithParent(this, data.getId(), data.getpId());
            } else if (businessType.equals("1")) {   // 1 数据
                BaseDataModelActivity.start(this, new ModelActIntent.Builder()
                        .setDataId(data.getBusinessKey())
                        .setModelType(ModelType.DETAIL)
                        .build());
            } else if (businessType.equals("2")) {   // 2业务模型
                BusinessModelActivity.launch(this, new ModelActIntent.Builder()
                        .setDataId(data.getBusinessKey())
                        .setModelType(ModelType.DETAIL)
                        .build());

            } else if (businessType.equals("3")) {   // 3用车
                CarOrderDetailActivity.start(this, data.getBarCode(), data.getpId());
            }
        }
    }

    @Override
    protected void onListItemLongClick(int groupPosition, int childPosition) {
        super.onListItemLongClick(groupPosition, childPosition);
        // Batch mode is entered only when the user's setting allows batch approval and the screen
        // is not already in batch mode; repeated long presses change nothing.
        if (SessionHolder.getCurrentUserOrEmpty().isOpenMainBatch()){
            if (!batchMode){
                batchMode = true;
                titlebar.setLeftIcon("a00_01_zc_qx");
                // Swipe actions are cleared so rows cannot be swiped while they are being
                // selected, and the adapter is redrawn so holders show selection state.
                clearSwipeActions();
                if (curType == CONTENT_TYPE){
                    mAdapter.notifyDataSetChanged();
                    agreeLayout.setVisibility(View.VISIBLE);
                    if (batchLayout.getVisibility()==View.VISIBLE){
                        batchLayout.setVisibility(View.GONE);
                    }
                }else {
                    mSearchAdapter.notifyDataSetChanged();
                    searchAgreeLayout.setVisibility(View.VISIBLE);
                    if (searchBatchLayout.getVisibility()==View.VISIBLE){
                        searchBatchLayout.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Approve-all sends a null task list with "0" for the main list, meaning the request names no
     * rows, but sends every row of the search list as JSON with "1". The request is made in the
     * listener registered through setCancelListener; the one registered through setSureListener
     * only dismisses the dialog.
     */
    private void confirmAgreeAll(){
        final ComAlertDialog dialog = new ComAlertDialog(this);
        dialog.show();
        dialog.setText("确认全部同意?","取消","确认");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Observable task;
                if (curType == CONTENT_TYPE){
                    task = ApiClient.getAccountApi().batchApprove(null, null, "0");
                }else {
                    task = ApiClient.getAccountApi().batchApprove(JsonUtils.toJson(mSearchData), null, "1");
                }
                handleOperaResult(task);
            }
        });

    }


    /**
     * Counts the selected rows of the list that curType names; a null list counts as 0.
     */
    private int getSelectedCount(){
        int selectCount = 0;
        if (curType == CONTENT_TYPE){
            if (mData!=null){
                for (TaskBean task: mData){
                    if (task.isSelected()){
                        selectCount++;
                    }
                }
            }
        }else {
            if (mSearchData!=null){
                for (TaskBean task: mSearchData){
                    if (task.isSelected()){
                        selectCount++;
                    }
                }
            }
        }
        return selectCount;
    }

    /**
     * Both sweeps receive a left action marked ALL_APPROVE and a move delegate, so a swipe on
     * either list can reach onMoveAction.
     */
    private void enableSwipeActions(){
        NoticesAction action = new NoticesAction();
        action.setAction(NoticesAction.ALL_APPROVE);
        contentSweep.addLeftAction(action);
        contentSweep.setMoveDelegate(new ListMoveDelegate());

        NoticesAction searchAction = new NoticesAction();
        searchAction.setAction(NoticesAction.ALL_APPROVE);
        searchSweep.addLeftAction(searchAction);
        searchSweep.setMoveDelegate(new SearchMoveDelegate());
    }

    private void clearSwipeActions(){
        contentSweep.clearAction();
        searchSweep.clearAction();
    }

    @Override
    protected void onMoveAction(SlideAction action, int groupPos, int type) {
        // An ALL_APPROVE swipe leads to the same confirmation as the approve-all button; any other
        // action is treated as a MainOperaProcessAction for a single task.
        if (action instanceof NoticesAction){
            if (((NoticesAction) action).getAction() == NoticesAction.ALL_APPROVE){
                confirmAgreeAll();
            }
        }else {
            // The task is taken by group position from the list shown for curType.
            TaskBean task = curType == CONTENT_TYPE ? mData.get(groupPos) : mSearchData.get(groupPos);
            MainOperaProcessAction processAction = (MainOperaProcessAction) action;
            String name = processAction.getName();  //获取操作名称
            // The request depends on the task kind: bill, model and car tasks each use their own
            // API. A task that is none of these leaves the observable null, and
            // handleProcessResult then sends nothing.
            switch (processAction.getProcessBtn()) {
                case SUBMIT:
                    Observable handleSubmitBill = null;
                    // Bill submission passes the task's submit id map and bill status, and uses
                    // the action name as the operation label.
                    if (task.isBillType()) {
                        handleSubmitBill = ApiClient.getAccountApi().submitBill(task.getFormId(), task.getId(), task.getTripId(), null, "001",
                                null, null, task.getBillStatus(), null,
                                null, null, null, null,
                                null, null, task.getSubmitIdMap(), null,
                                "app",name,null,null);
                    } else if (task.isModelType()) {
                        handleSubmitBill = ApiClient.getModelApi().agree(task.getId(), task.getpId(), null, null, null, null, null,
                                null, null);
                    } else if (task.isCarType()) {
                        handleSubmitBill = ApiClient.getCarApi().submitCarOrder(task.getId(), task.getpId(),
                                null, null, "app",name);
                    }
                    handleProcessResult(handleSubmitBill, task);
                    break;
                case APPROVE:
                    Observable handleBill = null;
                    if (task.isBillType()) {
                        // For bills and car orders the action name is passed both as the comment
                        // and as the operation label; for models it goes only in the comment
                        // position.
                        handleBill = ApiClient.getAccountApi().approveBill(task.getId(), task.getFormId(), task.getpId(),name,
                                null, "001", null, "app",name);
                    } else if (task.isModelType()) {
                        handleBill = ApiClient.getModelApi().agree(task.getId(), task.getpId(), null, null, name,
                                null, null, null, null);
                    } else if (task.isCarType()) {
                        handleBill = ApiClient.getCarApi().approveCarOrder(task.getId(), task.getpId(),
                                null, null, name, "app",name);
                    }
                    handleProcessResult(handleBill, task);
                    break;
                case REJECT:
                case REBUT://驳回需要显示弹框
                    // Rejections need a second step in a dialog, so the task and name are saved
                    // here for onReject to use.
                    pendingTask = task;
                    pendingActionName = name;
                    showRejectDialog(task, name, processAction.getProcessBtn());
                    break;
                case END:
                    // Ending a process first asks for confirmation; the request is only sent from
                    // the dialog callback.
                    showConfirmDialog(OperaProcessBtn.END, task);
                    break;
            }
        }
    }

    /**
     * The title and text switch between end and callback strings depending on btn, but only the
     * END case sends a request. The dialog closes on an outside touch, and neither built-in
     * listener is set, so the work happens in CommonDialogListener.
     */
    private void showConfirmDialog(OperaProcessBtn btn, TaskBean task){
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(true);
        dialog.setCancelListener(null, false);
        dialog.setSureListener(null, false);
        dialog.setContentColorAndSize(getResources().getColor(R.color.Z12), 15.0F);
        dialog.showTitleWithoutLine(getString(btn == OperaProcessBtn.END ? R.string.confirm_end : R.string.confirm_callback));
        dialog.setText(getString(btn == OperaProcessBtn.END ? R.string.confirm_content_end : R.string.confirm_content_callback),
                getString(R.string.picker_cancel), getString(R.string.picker_sure));
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object o) {

            }

            @Override
            public void cancelDialogAction(Object o) {
                // The request is sent from cancelDialogAction, while sureDialogAction does
                // nothing. Bill and model tasks share endProcess, which receives the process
                // definition id twice; car tasks use endCarOrder, and other kinds send nothing.
                Observable handleBill = null;
                switch (btn) {
                    case END:
                        if (task.isBillType() || task.isModelType()) {
                            handleBill = ApiClient.getAccountApi().endProcess(task.getProcessDefinitionId(), task.getId(), task.getNodeId(),
                                    task.getProcessDefinitionId(), task.getpId(), task.getAssignee(), "app",
                                    btn.getName(),null);
                        } else if (task.isCarType()) {
                            handleBill = ApiClient.getCarApi().endCarOrder(task.getId(), task.getpId(),
                                    "app", btn.getName());
                        }
                        handleProcessResult(handleBill, task);
                        break;
                }
            }
        });
    }


    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        return TaskViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int viewType) {
        // The holder gets batchMode so each row can show or hide its selection state.
        holder.refreshView(getItemData(position, viewType), batchMode);
    }

    /**
     * 显示驳回弹框
     */
    private void showRejectDialog(TaskBean task, String name, OperaProcessBtn btn) {
        // A REBUT, a task flagged as a reference, or a reject to the first node opens the dialog
        // with no node list. Every other reject first loads the nodes it may return to.
        if (btn == OperaProcessBtn.REBUT || task.isReference() || task.isRejectFirstNote()) { //REBUT、参考人或驳回至第一个节点时不获取便签，其余情况需要请求获取便签
            RejectDialog rejectDialog = new RejectDialog(this, null, name);
            rejectDialog.setRejectListener(this);
            rejectDialog.show();
        } else {
            // The dialog is created only after the node list loads; if the request fails or
            // errors, no dialog is shown and pendingTask stays set until the next reject swipe
            // replaces it.
            showLoadDialog(OperationState.LOAD);
            ApiClient.getAccountApi().getRejectNodes(task.getId(), task.getNodeId(), task.getBackAttr(), task.getpId())
                    .compose(new ResultTransformer<List<RejectNoteBean>>())
                    .subscribe(getSubscriber(new ResultCallback<List<RejectNoteBean>>() {
                        @Override
                        public void onSuccess(List<RejectNoteBean> rejectNoteBeans) {
                            RejectDialog rejectDialog = new RejectDialog(BillPendActivity.this, rejectNoteBeans, name);
                            rejectDialog.setRejectListener(BillPendActivity.this);
                            // The task's back attribute is passed as the note type so the dialog
                            // can present the loaded nodes in that mode.
                            rejectDialog.setNoteType(task.getBackAttr());
                            rejectDialog.show();
                        }
                        @Override
                        public void onFailed(int code, String msg) {
                        }
                        @Override
                        public void onError(int code, Throwable exception) {
                        }
                    }));
        }
    }

    @Override
    public void onReject(String nodeId, String userId, String content) {
        // Called by RejectDialog after the user confirms, so pendingTask must already have been
        // set in onMoveAction. The chosen node, user and content go to the reject API that matches
        // the task kind.
        if (pendingTask.isBillType()) {
            handleProcessResult(ApiClient.getAccountApi().rejectBill(pendingTask.getId(), pendingTask.getFormId(), pendingTask.getpId(),
                    content, null, "001", nodeId, userId,
                    null, "app", pendingActionName), pendingTask);
        } else if (pendingTask.isModelType()) {
            // Model rejection sends only the content; the node and user are not passed.
            handleProcessResult(ApiClient.getModelApi().rejectModel(pendingTask.getId(), pendingTask.getpId(), null, null,
                    content, null, null,
                    null, null, null, null), pendingTask);
        } else if (pendingTask.isCarType()) {
            handleProcessResult(ApiClient.getCarApi().rejectCarOrder(pendingTask.getId(),
                    pendingTask.getpId(), null, null,
                    content, "app",pendingActionName), pendingTask);
        }
    }

    /**
     * 处理单据同意，拒绝操作结果
     */
    private void handleProcessResult(Observable billTask, final TaskBean task) {
        // A null observable, meaning an unknown task kind, shows no loading dialog and sends
        // nothing.
        if (billTask != null) {
            showLoadDialog(OperationState.PROCESS);
            billTask.compose(new ResultTransformer<Map<String, String>>())
                    .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                        @Override
                        public void onSuccess(Map<String, String> stringMap) {
                            // Only success removes the task; the failure and error callbacks are
                            // empty here, so a failed action leaves the row in the list.
                            removeTaskAndRefresh(task);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                        }

                        @Override
                        public void onError(int code, Throwable exception) {
                        }
                    }));
        }
    }

    /**
     * Handles every batch approve, whether from selected rows or approve-all.
     */
    private void handleOperaResult(Observable agreeOperation){// 首页同意多条，展示失败数据
        showLoadDialog(OperationState.PROCESS);
        agreeOperation.compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {

            @Override
            public void onSuccess(Map<String, String> stringMap) {
                // A non-empty result map is formatted into a toast, so entries the server returns
                // are shown to the user. An empty or null map shows nothing.
                if (stringMap!=null && !stringMap.isEmpty()){
                    showToast(StringUtils2.formatMap(stringMap));
                }
                // A successful batch approve leaves batch mode the same way the back button does,
                // except that it does not restore the batch bar; the reload below decides that
                // again.
                if (batchMode){
                    batchMode = false;
                    titlebar.resetBackImageSkin();
                    enableSwipeActions();
                    if (curType == CONTENT_TYPE){
                        if (agreeLayout.getVisibility()==View.VISIBLE){
                            agreeLayout.setVisibility(View.GONE);
                        }
                    }else if (curType == SEARCH_TYPE){
                        if (searchAgreeLayout.getVisibility()==View.VISIBLE){
                            searchAgreeLayout.setVisibility(View.GONE);
                        }
                    }
                }

                // The main list is cleared and reloaded from page 1 whichever list was in use,
                // since approved rows can no longer be trusted in either list.
                mData.clear();
                pageNo = 1;
                getData();

                // Posting both menu types tells listeners to refresh both the pending and the
                // approved entries.
                EventBus.getInstance().post(new EventMessage(new Object[]{MainMenuType.BILL_PEND,MainMenuType.BILL_APPROVED}));
            }
            @Override
            public void onFailed(int code, String msg) {

            }
            @Override
            public void onError(int code, Throwable exception) {

            }
        }));
    }

    /**
     * 移除单据项,控制分页控件, 更新完列表信息需更新首页数据
     *
     * @param task 要移除的data
     */
    private void removeTaskAndRefresh(final TaskBean task) {

        // The row is removed only after the success prompt is dismissed, so the list changes after
        // the user has seen the result.
        promptDialog.success(OperationState.PROCESS.getSuccessMessage(), new PromptDialog.PromptDismissListener() {
            @Override
            public void onDismiss() {
                if (curType == CONTENT_TYPE) {
                    mData.remove(task);
                    mAdapter.notifyDataSetChanged();
                    // Fewer than 20 remaining rows triggers loading the next page to fill the
                    // list. Example: a full page of 20 drops to 19 after one approval, so pageNo
                    // goes from 1 to 2 and getData runs again.
                    if (mData.size() < 20) {
                        // 获取新的待办
                        pageNo++;
                        getData();
                    }
                } else {
                    // The search list follows the same rule, and both lists share the same pageNo
                    // counter.
                    mSearchData.remove(task);
                    mSearchAdapter.notifyDataSetChanged();
                    if (mSearchData.size() < 20) {
                        // 获取新的待办
                        pageNo++;
                        getData();
                    }
                }
                // 更新首页数据
                EventBus.getInstance().post(new EventMessage(new Object[]{MainMenuType.BILL_PEND,MainMenuType.BILL_APPROVED}));
            }
        });
    }


}
