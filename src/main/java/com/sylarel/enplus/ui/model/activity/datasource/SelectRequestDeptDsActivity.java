/*
 * Lets the user pick departments linked to a request, for a model form or for a bill. The launcher
 * decides the mode: start passes a ModelIntent and startForBill passes a BillIntent. That choice
 * sets the title, the selection mode, where the request id comes from and how the result is
 * written back. getData fetches the request's person info, and filterDepartments narrows its
 * department list by searchStr before DeptSelectHolder draws each row with its check state. In
 * single-select mode a tap returns at once. In multi-select mode taps toggle ids in selectedMap,
 * and the title action returns the whole set.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.holder.DeptSelectHolder;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.RequestPersonBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:选择部门
 */
public class SelectRequestDeptDsActivity extends BaseListActivity<Map<String, String>> implements View.OnClickListener {

    /**
     * This is the tag for the selection log written on each multi-select toggle.
     */
    private final static String LOG_TAG = SelectRequestDeptDsActivity.class.getSimpleName();

    private ModelIntent modelIntent;
    private BillIntent billIntent;

    /**
     * Set only from ModelIntent. It stays true when the screen is started through startForBill,
     * whose pick returns through the single-select branch of onListItemClick.
     */
    private boolean singleSelect = true; // 多选-单选标识
    /**
     * Maps department id to name. It is preloaded in initView, toggled by taps, read by the holder
     * to draw check marks, and turned into the result by onClick. A repeated id keeps only one
     * entry.
     */
    private Map<String, String> selectedMap = new HashMap<>(); // 选中的数据

    public static void start(Activity activity, ModelIntent modelIntent, int requestCode) {
        Intent intent = new Intent(activity, SelectRequestDeptDsActivity.class);
        intent.putExtra("model_intent", modelIntent);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForBill(Activity activity, BillIntent billIntent, int requestCode) {
        Intent intent = new Intent(activity, SelectRequestDeptDsActivity.class);
        intent.putExtra("bill_intent", billIntent);
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView() {
        super.initView();

        // The presence of "model_intent" decides the mode; otherwise "bill_intent" is expected to
        // be present.
        if (getIntent().hasExtra("model_intent")) {
            modelIntent = (ModelIntent) getIntent().getSerializableExtra("model_intent");
            titlebar.setTitleText("选择" + modelIntent.getFieldName());

            singleSelect = modelIntent.isSingleSelect();
            // An earlier selection is restored only when the item object is an ArrayList of maps.
            // For example, [{id:"7", name:"Sales"}] gives a selectedMap of {"7":"Sales"}.
            if (modelIntent.getItemObj() != null && modelIntent.getItemObj() instanceof ArrayList) {
                List<Map<String, String>> selectedData = (List<Map<String, String>>) modelIntent.getItemObj();
                for (Map<String, String> kvs : selectedData) {
                    selectedMap.put(kvs.get("id"), kvs.get("name"));
                }
            }
        } else {
            billIntent = (BillIntent) getIntent().getSerializableExtra("bill_intent");
            titlebar.setTitleText("选择" + billIntent.getFieldName());
        }

        // The confirm action is added only in multi-select mode, and its clicks go to onClick.
        if (!singleSelect) {
            titlebar.setAction2("a00_01_yc_qd", this);
        }
    }


    @Override
    protected void getData() {


        // The request id comes from "extra_id" in the ModelIntent or from the bill's requestId. It
        // stays null only if neither intent was set.
        String requestId = null;
        if (modelIntent != null) {
            requestId = StringUtils2.toStringOrEmpty(modelIntent.getItemMapValue("extra_id"));
        } else if (billIntent != null) {
            requestId = billIntent.getRequestId();
        }

        // The blocking dialog is shown only when neither refresh nor load-more is driving the
        // request.
        if (!isHasRefresh && !isHasLoadMore) {
            showLoadDialog(OperationState.LOAD);
        }
        ApiClient.getUserApi().getRequestPersonInfo(requestId)
                .compose(new ResultTransformer<RequestPersonBean>())
                .subscribe(getSubscriber(new ResultCallback<RequestPersonBean>() {
                    @Override
                    public void onSuccess(RequestPersonBean data) {
                        handleDepartments(data);
                    }

                    public void handleDepartments(RequestPersonBean bean) {
                        List<Map<String, String>> depts = filterDepartments(bean);
                        // A null or empty list shows the no-data view, but it is still passed to
                        // processDataAndLayout so the adapter is updated.
                        if (depts == null || depts.size() <= 0) {
                            dataErrorView.setNodata();
                        } else {
                            dataErrorView.hide();
                        }
                        processDataAndLayout(depts);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        processDataAndLayout(code);
                    }

                    @Override
                    public void onError(int code, Throwable t) {
                        processDataAndLayout(code);
                    }
                }, 2));
    }

    //================================================== helper ==========================================================//

    private List<Map<String, String>> filterDepartments(RequestPersonBean bean) {
        List<Map<String, String>> list;
        // With no search text, the server list is used as it is. Otherwise a new list keeps the
        // entries whose name contains the text, skipping null entries and null names. For example,
        // "Fin" keeps "Finance" and drops "Sales", and the match is case-sensitive.
        if (StringUtils2.isEmpty(searchStr)) {
            list = bean.getUserDepatement();
        } else {
            list = new ArrayList<>();
            for (Map<String, String> dept : bean.getUserDepatement()) {
                if (dept != null && dept.get("name") != null && dept.get("name").contains(searchStr)) {
                    list.add(dept);
                }
            }
        }
        return list;
    }

    //===================================================== 子类实现逻辑 ==========================================================//

    @Override
    protected void onListItemClick(int position, int type) {
        Map<String, String> data = getItemData(position, type);
        // Single select ends the screen on the first tap, and the result is written into whichever
        // intent started it.
        if (singleSelect) {
            Intent intent = new Intent();
            if (modelIntent != null) {
                // 选择的选项
                List<Map<String, String>> itemObj = new ArrayList<>();
                Map<String, String> selectedItem = new HashMap<>();
                selectedItem.put("id", StringUtils2.toStringOrEmpty(data.get("id")));
                selectedItem.put("name", StringUtils2.toStringOrEmpty(data.get("name")));
                itemObj.add(selectedItem);
                modelIntent.setItemObj(itemObj);
                // 关联公司
                modelIntent.putItemMap("orgId", StringUtils2.toStringOrEmpty(data.get("orgId")));
                modelIntent.putItemMap("orgName", StringUtils2.toStringOrEmpty(data.get("orgName")));
                intent.putExtra("model_intent", modelIntent);
            } else {
                // For a bill, the department id and name fill both the field value and the bill's
                // department, and the company is copied from the row.
                billIntent.setFieldId(StringUtils2.toStringOrEmpty(data.get("id")));
                billIntent.setFieldValue(StringUtils2.toStringOrEmpty(data.get("name")));
                // 关联部门
                billIntent.setDeptId(StringUtils2.toStringOrEmpty(data.get("id")));
                billIntent.setDeptName(StringUtils2.toStringOrEmpty(data.get("name")));
                billIntent.setOrgId(StringUtils2.toStringOrEmpty(data.get("orgId")));
                billIntent.setOrgName(StringUtils2.toStringOrEmpty(data.get("orgName")));
                intent.putExtra("bill_intent", billIntent);
            }
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Keys are normalised with toStringOrEmpty, so a second tap on the same row removes
            // it.
            if (selectedMap.containsKey(StringUtils2.toStringOrEmpty(data.get("id")))) {
                selectedMap.remove(StringUtils2.toStringOrEmpty(data.get("id")));
            } else {
                selectedMap.put(StringUtils2.toStringOrEmpty(data.get("id")), StringUtils2.toStringOrEmpty(data.get("name")));
            }
            Log.e(LOG_TAG, "onListItemClick: " + selectedMap.toString());
            // CONTENT_TYPE refreshes mAdapter. Any other value refreshes mSearchAdapter, so the
            // visible list updates its check marks.
            if (curType == CONTENT_TYPE) {
                mAdapter.notifyDataSetChanged();
            } else {
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onMoveAction(SlideAction slideAction, int position, int type) {
    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int itemType) {
        return DeptSelectHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        Map<String, String> data = getItemData(position, type);
        // The holder gets the whole selection and the mode so it can decide whether this row shows
        // as checked.
        holder.refreshView(data, selectedMap, singleSelect);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_action_layout2:
                // An empty selection shows a toast and keeps the screen open.
                if (selectedMap.isEmpty()) {
                    ToastUtils.showToast("请至少选择一个");
                } else {
                    Intent resultIntent = new Intent();
                    // 选择的选项
                    List<Map<String, String>> itemObj = new ArrayList<>();
                    // The result order follows HashMap iteration, not the list order. modelIntent
                    // is non-null here, because multi-select can only be set from a ModelIntent.
                    for (Map.Entry<String, String> entry : selectedMap.entrySet()) {
                        Map<String, String> selectedItem = new HashMap<>();
                        selectedItem.put("id", StringUtils2.toStringOrEmpty(entry.getKey()));
                        selectedItem.put("name", StringUtils2.toStringOrEmpty(entry.getValue()));
                        itemObj.add(selectedItem);
                        modelIntent.setItemObj(itemObj);
                    }
                    resultIntent.putExtra("model_intent", modelIntent);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
        }
    }
}
