/*
 * Builds the list of proposed approvers for a bill and either submits it to the server or returns
 * it to the caller. initView reads the bill, process and form ids and the mode flags from the
 * intent, then binds destributeList to a RecyclerView adapter with gesture handling. When this is
 * not the first proposal, initData preloads the existing approvers. Users are added from the
 * selection screen through onActivityResult and removed or switched through the adapter callbacks;
 * each change edits destributeList in place and is followed by a full adapter refresh. The
 * displayed list runs newest first, so every export walks it from the end back to the head.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.ListRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.bill.adapter.DestributeAdapter;
import com.sylarel.enplus.ui.bill.bean.DestributeData;
import com.sylarel.enplus.ui.bill.pub.DestributeTouchCallback;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.operation.OperationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives title action and add button clicks itself, and the adapter's accept and reject
 * callbacks through OnDestributeListener.
 */
public class BillDestributeActivity extends BaseActivity implements View.OnClickListener, DestributeAdapter.OnDestributeListener {

    public static final int REQUEST_CODE_EXTRA = 10009;
    /**
     * Request code for the approver selection screen; onActivityResult only accepts results that
     * carry it.
     */
    private final int requestCode = 10001;
    // 单据、流程和表单的id
    private String mainId;
    private String processId;
    private String formId;
    /**
     * The head of the list is the most recently added approver; the adapter holds this same list
     * object, so changes show after notifyDataSetChanged.
     */
    private List<DestributeData> destributeList;
    private DestributeAdapter adapter;
    @BindView(R.id.bill_destribute_lv) RecyclerView destributeLv;
    private String type;
    /**
     * When false, the confirm action returns the JSON to the caller instead of calling the server.
     */
    private boolean requestMode = false; // 是否是请求模式
    /** 是否第一次拟办 */
    private boolean firstTime = true;

    /**
     * Passed unchanged to submitBill.
     */
    private String appData; // 提交拟办时使用
    /**
     * Stays null unless the intent carries a "notice" extra; sent with both submit and transfer.
     */
    private String notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_destribute);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("拟办审批");
        // Registers this activity as the title action listener; that click arrives in onClick as
        // base_title_action_layout1.
        titlebar.addAction("a00_01_yc_qd", this);

        type = getIntent().getStringExtra("type");

        requestMode = getIntent().getBooleanExtra("isRequest", false);

        firstTime = getIntent().getBooleanExtra("isFirst", true);

        mainId = getIntent().getStringExtra("mid");

        processId = getIntent().getStringExtra("pid");

        formId = getIntent().getStringExtra("fid");

        appData = getIntent().getStringExtra("appData");

        if (getIntent().hasExtra("notice")) {
            notice = getIntent().getStringExtra("notice");
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        destributeLv.setLayoutManager(manager);
        destributeList = new ArrayList<>();
        adapter = new DestributeAdapter(this, destributeList);
        adapter.setOnDestributeListener(this);
        destributeLv.setAdapter(adapter);

        // 手势滑动
        DestributeTouchCallback touchCallback = new DestributeTouchCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(touchCallback);
        helper.attachToRecyclerView(destributeLv);
    }

    @Override
    public void initData() {
        super.initData();

        // Server data arrives in submission order and is reversed to match the newest-first
        // display, e.g. A, B, C from the server shows as C, B, A.
        if (!firstTime) {
            // 不是第一次拟办的时候要加载拟办人员
            showLoadDialog(OperationState.LOAD);
            ApiClient.getAccountApi()
                    .getProposeUsers(processId)
                    .compose(new ResultTransformer<List<DestributeData>>())
                    .subscribe(getSubscriber(new ResultCallback<List<DestributeData>>() {
                        @Override
                        public void onSuccess(List<DestributeData> data) {
                            handleLoaded(data);
                        }

                        private void handleLoaded(List<DestributeData> data) {
                            if (data != null) {
                                destributeList.addAll(reverseList(data));
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailed(int id, String msg) {

                        }

                        @Override
                        public void onError(int id, Throwable tr) {

                        }
                    }, 0));

        }
    }

    /**
     * The add button opens the selection screen with the process id and the current ids as a comma
     * list. The title action first requires at least one approver, then submits, transfers or
     * returns the JSON depending on requestMode and firstTime.
     */
    @OnClick({R.id.bill_addsign_add_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bill_addsign_add_iv:
                Intent intent = new Intent();
                intent.putExtra("pid", processId);
                intent.putExtra("users", buildUserIds());
                goActivityForResult(DestributeSelectActivity.class, intent, requestCode);
                break;
            case R.id.base_title_action_layout1: // 右边的操作
                if (destributeList == null || destributeList.size() <= 0) {
                    showToast("请至少选择一个拟办人员");
                    return;
                }
                if(requestMode){
                    // 如果是通过网络请求模式，则直接提交拟办人员
                    if (firstTime) {
                        submitApprove();
                    } else {
                        // 转移拟办人员
                        submitTransfer();
                    }
                }else {
                    // Returns the same JSON that the server calls would send, together with the
                    // first-time flag.
                    Intent data = new Intent();
                    data.putExtra("data", buildProposeJson());
                    data.putExtra("isFirst", firstTime);
                    setResult(RESULT_OK, data);
                    ActivityStack.getInstance().finishActivity((Activity) this);
                }
                break;
        }
    }

    /**
     * 删除拟办人员，删除首位时新的首位改为"000"类型
     */
    @Override
    public void onAccept(DestributeData data) {
        // The index is taken before removal, because the position is lost once the entry is gone;
        // for C, B, A, removing C leaves B at the head with type "000".
        int index = indexOfId(data.getId());
        destributeList.remove(data);
        if (index == 0 && destributeList.size() > 0) {
            destributeList.get(0).setProposeType("000");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only deletable entries may switch type. The head is kept fixed because it is the last entry
     * in the submitted JSON; at any other position switchType changes the type in place.
     */
    @Override
    public void onReject(DestributeData data) {
        int index = indexOfId(data.getId());
        if (data.isCanDelete()) {
            if (index == 0) {
                showToast("拟办最后一个环节需要是决策者");
            } else {
                data.switchType();
                adapter.notifyDataSetChanged();
            }
        } else {
            showToast("当前环节已经审批，无法更换类型");
        }
    }

    /**
     * Returns the position of the first entry whose id matches; a null id or no match also yields
     * 0.
     */
    private int indexOfId(String id) {
        if (destributeList == null || id == null) return 0;
        for (int i = 0; i < destributeList.size(); i++) {
            if (id.equals(destributeList.get(i).getId())) return i;
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the selection screen are taken; the chosen user goes to the head of
        // the list, which on an empty list is the same as appending.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            DestributeData bean = (DestributeData) data.getSerializableExtra("data");
            if (destributeList.size() == 0) {
                destributeList.add(bean);
            } else {
                destributeList.add(0, bean);
            }
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发起单据审批
     */
    private void submitApprove() {
        // Sends the bill, form and process ids with the approver JSON, appData and notice. On
        // success it refreshes the bill list, pending and approved menus, sets RESULT_OK and shows
        // the success prompt.
        showLoadDialog(OperationState.PROCESS);
        ApiClient.getAccountApi()
                .submitBill(this.mainId, this.formId, this.processId, buildProposeJson(), "", null, "001", appData, notice)
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        handleSubmitted(data);
                    }

                    private void handleSubmitted(Map<String, String> data) {
                        EventBus.getInstance().post(new EventMessage(MainMenuType.BILL_LIST, MainMenuType.BILL_PEND, MainMenuType.BILL_APPROVED));
                        setResult(RESULT_OK);
                        promptDialog.successActivity(OperationState.PROCESS.getSuccessMessage());
                    }

                    @Override
                    public void onFailed(int id, String msg) {
                    }

                    @Override
                    public void onError(int id, Throwable tr) {
                    }
                }));
    }

    /**
     * 转移拟办人员
     */
    private void submitTransfer() {
        // Updates the approvers of an existing process; unlike submitApprove, it also posts a
        // ListRefreshEvent before the same menu refresh.
        showLoadDialog(OperationState.PROCESS);
        ApiClient.getAccountApi()
                .updateProposeUsers(this.processId, buildProposeJson(), notice)
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        handleSubmitted(data);
                    }

                    private void handleSubmitted(Map<String, String> data) {
                        EventBus.getInstance().post(new ListRefreshEvent());
                        EventBus.getInstance().post(new EventMessage(MainMenuType.BILL_LIST, MainMenuType.BILL_PEND, MainMenuType.BILL_APPROVED));
                        setResult(RESULT_OK);
                        promptDialog.successActivity(OperationState.PROCESS.getSuccessMessage());
                    }

                    @Override
                    public void onFailed(int id, String msg) {
                    }

                    @Override
                    public void onError(int id, Throwable tr) {
                    }
                }));
    }


    /**
     * Builds a new list in reverse order and leaves the input unchanged; an empty input yields an
     * empty list.
     */
    private List<DestributeData> reverseList(List<DestributeData> data) {
        List<DestributeData> list = new ArrayList<>();
        for (int i = data.size() - 1; i >= 0; i--) {
            list.add(data.get(i));
        }
        return list;
    }

    /**
     * 用户选择的拟办人员
     */
    private String buildProposeJson() {
        // Walks from the tail so the earliest added approver comes first: for a display of C, B, A
        // the JSON lists A, B, C, each with its id and propose type.
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = destributeList.size() - 1; i >= 0; i--) {
            DestributeData bean = destributeList.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("proposeUserId", bean.getId());
            map.put("proposeType", bean.getProposeType());
            list.add(map);
        }
        return JsonUtils.toUrlEncodedJson(list);
    }

    private String buildUserIds() {
        // Joins the ids in the same tail-to-head order with commas and no trailing comma, e.g. C,
        // B, A gives "A,B,C"; an empty list gives an empty string.
        StringBuffer buffer = new StringBuffer();
        for (int i = destributeList.size() - 1; i >= 0; i--) {
            DestributeData bean = destributeList.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("proposeUserId", bean.getId());
            map.put("proposeType", bean.getProposeType());
            // An empty buffer means no id has been written yet, so the first id goes in without a
            // comma.
            if ("".equals(buffer.toString())) {
                buffer.append(bean.getId());
            } else {
                buffer.append("," + bean.getId());
            }
        }
        return buffer.toString();
    }

}
