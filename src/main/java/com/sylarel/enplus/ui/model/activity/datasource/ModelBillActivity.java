/*
 * Lets the user pick related bill records for a field and returns them to the caller in the
 * ModelIntent as an activity result. The records come either from a list handed in through the
 * launching intent or from pages of bill data fetched from the server. onCreate reads every option
 * before the base class sets up the screen, and later methods branch on isMult and on whether
 * dataList is non-empty. Each record map carries an "isSelect" string: onResult toggles it, the
 * select-all row sets it in bulk, and the confirm action gathers it. A single pick goes back as a
 * one-item list under "model_intent" after a check against the already linked ids in selectId.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.bill.bean.AssociatedDsBean;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.holder.RelevanceSweepViewHolder;
import com.sylarel.enplus.ui.model.listener.ObjectResultCallback;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List items are raw record maps. mData, mSearchData, curType, pageNo, searchStr and the adapters
 * are inherited from BaseListActivity.
 */
public class ModelBillActivity extends BaseListActivity<Map<String, Object>> implements View.OnClickListener, ObjectResultCallback {

    /**
     * Launching ModelIntent. It holds the field settings as its item object and the options in its
     * item map, and it is reused as the result payload.
     */
    private ModelIntent intent;
    private ModelFieldBean fieldBean;                       // 相关单据字段设置对象（综合字段）
    private String selectId;                                // 已关联的id
    private List<Map<String, Object>> dataList;              // 已关联的list数据
    private boolean isMult = false;                         // 单选还是多选
    private String conditionStr;                            // 查询数据条件

    /**
     * The select-all row and its icon exist only in multi-select mode. allSelected records which
     * icon is shown.
     */
    private LinearLayout allSelectLayout;
    private ImageView checkIv;
    private boolean allSelected = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Options are read before super.onCreate. The "intent" extra is required, since initView
        // reads fieldBean without a null check.
        if (getIntent().hasExtra("intent")) {
            intent = (ModelIntent) getIntent().getSerializableExtra("intent");
            fieldBean = (ModelFieldBean) intent.getItemObj();
            selectId = (String) intent.getItemMapValue("selectId");
            if (intent.isItemMapKey("data")) {
                dataList = (List<Map<String, Object>>) intent.getItemMapValue("data");
            }
            if (intent.isItemMapKey("isMult")) {
                // Unboxes a Boolean. isMult stays false when the key is absent.
                isMult = (boolean) intent.getItemMapValue("isMult");
            }
            if (intent.isItemMapKey("conditionStr")) {
                conditionStr = StringUtils2.objToStr(intent.getItemMapValue("conditionStr"));
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        titlebar.setTitleText(fieldBean.getAppFieldName());
        contentLv.setDividerHeight(0);
        searchLv.setDividerHeight(0);

        if (isMult && (dataList == null || dataList.size() <= 0)) {  // 多选关联时，需要添加确定按钮
            // No confirm button is added when a dataList was handed in, because rows are not
            // toggled then.
            titlebar.addRightAction("a00_01_yc_qd", this);
        }

        // The child-count check stops the select-all row from being inflated twice into the same
        // bottom layout.
        if (isMult && bottonLayout.getChildCount() <= 0) {
            // Inflating with bottonLayout as root attaches the views, so v is bottonLayout and the
            // lookups search inside it.
            View v = LayoutInflater.from(this).inflate(R.layout.view_relevance_look_allselect_layout, bottonLayout);
            bottonLayout.setGravity(Gravity.BOTTOM);
            allSelectLayout = (LinearLayout) v.findViewById(R.id.relevance_look_allselect_layout);
            checkIv = (ImageView) v.findViewById(R.id.relevance_list_item_check_iv);
            allSelected = false;
            checkIv.setBackgroundResource(R.mipmap.a00_04_duox1);
            allSelectLayout.setOnClickListener(this);
        }

    }

    @Override
    protected void getData() {
        // A non-empty handed-in list is shown directly and no request is made, so search and
        // paging stay local in that mode.
        if (dataList != null && dataList.size() > 0) {
            processDataAndLayout(dataList);
        } else {
            // The load dialog appears only when neither a refresh nor a load-more is in progress.
            if (!isHasRefresh && !isHasLoadMore) {
                showLoadDialog(OperationState.LOAD);
            }

            // Arguments in order: the intent's field key, relation data, "0", relation range,
            // selectId, page number, a fixed page size of "20", the JSON search condition, the
            // data filter string, and conditionStr.
            ApiClient.getUserApi().getBillDataList(intent.getFieldKey(), fieldBean.getRelationData(), "0", fieldBean.getRelationRange(),
                    selectId, pageNo + "", "20", buildSearchCondition(),fieldBean.getDataFiltrationStr(),conditionStr)
                    .compose(new ResultTransformer<AssociatedDsBean>()).subscribe(getSubscriber(new ResultCallback<AssociatedDsBean>() {
                @Override
                public void onSuccess(AssociatedDsBean data) {
                    handleRecords(data);
                }

                // A fetched page has every flag reset to "false" before display. The bottom row
                // shows only when this page has records. A null body only stops the refresh and
                // load-more indicators, and it hides the row when nothing is loaded.
                public void handleRecords(AssociatedDsBean records) {
                    if (records != null) {
                        dataErrorView.hide();
                        clearSelection(records.getRecords());
                        processDataAndLayout(records.getRecords());
                        if (records.getRecords() != null && records.getRecords().size() > 0) {
                            bottonLayout.setVisibility(View.VISIBLE);
                        } else {
                            bottonLayout.setVisibility(View.GONE);
                        }

                    } else {
                        finishRefresh();
                        finishLoadMore();
                        if (mData == null || mData.size() <= 0) {
                            bottonLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode, String responseBody) {
                    // A failed request passes its error code to processDataAndLayout, the same way
                    // onError passes its error type.
                    processDataAndLayout(errorCode);
                    if (mData == null || mData.size() <= 0) {
                        bottonLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errorType, Throwable e) {
                    processDataAndLayout(errorType);        // 出错时显示错误页面
                    if (mData == null || mData.size() <= 0) {
                        bottonLayout.setVisibility(View.GONE);
                    }
                }
            }, 2));
        }

    }

    @Override
    protected void searchChange() {
        super.searchChange();
        getData();
    }

    /**
     * Marks each record map unselected in place. A null or empty list is left unchanged.
     */
    private void clearSelection(List<Map<String, Object>> data) {
        if (data != null && !data.isEmpty()) {
            int len = data.size();
            for (int i = 0; i < len; i++) {
                Map<String, Object> map = data.get(i);
                map.put("isSelect", "false");        // 设置成未选中
            }
        }
    }

    /**
     * 构建查询参数（最多取前4个显示字段，序列化为json字符串），每项内容为：
     * <p>
     * nameVariable:要查询的变量名
     * value:查询值
     * fieldType:查询的字段类型
     */
    private String buildSearchCondition() {
        String conStr = null;
        if (fieldBean != null) {
            if (fieldBean.getShowContent() != null && !"".equals(searchStr) && searchStr != null) {
                List<Map<String, Object>> list = fieldBean.getShowContent();
                List<Map<String, String>> conList = new ArrayList<>();
                // Example: with five show fields and search text "x", searchNum is 4 and four
                // entries are built, each with value "x". With one show field only one is built.
                // The break at i >= 3 repeats the same cap.
                int searchNum = list.size() > 4 ? 4 : list.size();
                for (int i = 0; i < searchNum; i++) {
                    Map<String, Object> itemConMap = list.get(i);
                    Map<String, String> conMap = new HashMap<>();
                    conMap.put("nameVariable", StringUtils2.objToStr(itemConMap.get("field")));
                    conMap.put("value", searchStr);
                    conMap.put("fieldType", StringUtils2.objToStr(itemConMap.get("fieldType")));
                    conList.add(conMap);
                    if (i >= 3) {
                        break;
                    }

                }
                // Converts the list into URL-encoded JSON text, which becomes the search
                // condition.
                conStr = JsonUtils.toUrlEncodedJson(conList);
            }
        }

        return conStr;
    }

    @Override
    protected void onListItemClick(int position, int tag) {
        if (isMult && (dataList == null || dataList.size() <= 0)) {
            // In multi-select mode a tap reads the shown list by position and only toggles the
            // record through onResult. tag is not consulted.
            onResult(curType == CONTENT_TYPE ? mData.get(position) : mSearchData.get(position));
        } else {
            if (intent != null) {
                // The record is taken by position from the list that is currently showing, not
                // through getItemData.
                Map<String,Object> data = curType == CONTENT_TYPE ? mData.get(position) : mSearchData.get(position);

                // selectId is a single string of comma-separated ids, and a record whose id equals
                // one of them is refused as already linked.
                if (selectId != null && !"".equals(selectId) && ("," + selectId + ",").contains("," + StringUtils2.objToStr(data.get("id")) + ",")) {
                    ToastUtils.showToast("请勿选择重复的数据");
                } else {
                    List<Map<String, Object>> list = new ArrayList<>();
                    list.add(data);
                    // The item object is replaced by the one-item list before the ModelIntent is
                    // returned.
                    intent.setItemObj(list);
                    Intent result = new Intent();
                    result.putExtra("model_intent", intent);
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onMoveAction(SlideAction slideAction, int position, int tag) {
        // Deletion only affects a handed-in dataList. position indexes it directly, because
        // getData showed dataList in that mode.
        if (slideAction.getAction() == ComEditAction.DELETE && dataList != null && !dataList.isEmpty()) {
            dataList.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int tag) {
        // Every row uses the same holder class, regardless of position or tag.
        return RelevanceSweepViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int tag) {
        // isCanDel is true only for a handed-in list. The fourth argument is true exactly in
        // multi-select picking, and the last argument is "1" here.
        boolean isCanDel = false;
        if (dataList != null && dataList.size() > 0) {
            isCanDel = true;                        // 外部传入了已关联的dataList时可删除
        }
        if (isMult && (dataList == null || dataList.size() <= 0)) {
            holder.refreshView(getItemData(position, tag), fieldBean, isCanDel, true, this, "1");
        } else {
            holder.refreshView(getItemData(position, tag), fieldBean, isCanDel, false, this, "1");
        }
    }

    // 点击单条数据的回调
    @Override
    public void onResult(Object object) {
        // Unlike ModelBaseDataActivity, there is no enable or billStatus check here, so every
        // record can be toggled. Any flag other than "true" counts as unselected.
        if (object != null) {
            Map<String, Object> data = (Map<String, Object>) object;
            if ("true".equals(data.get("isSelect"))) {
                data.put("isSelect", "false");
            } else {
                data.put("isSelect", "true");
            }
            // CONTENT_TYPE is the main list and any other value is the search list, so only the
            // visible adapter is refreshed.
            if (curType == CONTENT_TYPE) {
                mAdapter.notifyDataSetChanged();
            } else {
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_action_layout1:    // 确定按钮
                // Gathers records whose flag is "true" from the list currently showing. Selections
                // made in the other list are left out.
                List<Map<String, Object>> datas = new ArrayList<>();
                if (curType == CONTENT_TYPE) {
                    if (mData != null && !mData.isEmpty()) {
                        for (Map<String, Object> map : mData) {
                            if ("true".equals(map.get("isSelect"))) {
                                datas.add(map);
                            }
                        }
                    }
                } else {
                    if (mSearchData != null && !mSearchData.isEmpty()) {
                        for (Map<String, Object> map : mSearchData) {
                            if ("true".equals(map.get("isSelect"))) {
                                datas.add(map);
                            }
                        }
                    }
                }

                if (datas.size() <= 0) {   // 当没有选择
                    ToastUtils.showToast("请至少选择一条");
                } else {
                    // The item object is replaced by the selected maps before the ModelIntent goes
                    // back to the caller.
                    intent.setItemObj(datas);
                    Intent result = new Intent();
                    result.putExtra("model_intent", intent);
                    setResult(RESULT_OK, result);
                    finish();
                }
                break;
            case R.id.relevance_look_allselect_layout:  // 全选
                // allSelected changes only on this row. It tracks the last tap here, not the
                // records' individual flags.
                if (allSelected) {
                    allSelected = false;
                    checkIv.setBackgroundResource(R.mipmap.a00_04_duox1);
                    setAllSelect("false");
                } else {
                    allSelected = true;
                    checkIv.setBackgroundResource(R.mipmap.a00_04_duox2);
                    setAllSelect("true");
                }

                if (curType == CONTENT_TYPE) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mSearchAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Puts the same string flag on each record of the visible list. A null or empty list is
     * skipped.
     */
    private void setAllSelect(String value) {
        if (curType == CONTENT_TYPE) {
            if (mData != null && mData.size() > 0) {
                for (Map<String, Object> map : mData) {
                    map.put("isSelect", value);
                }
            }
        } else {
            if (mSearchData != null && mSearchData.size() > 0) {
                for (Map<String, Object> map : mSearchData) {
                    map.put("isSelect", value);
                }
            }
        }

    }

}
