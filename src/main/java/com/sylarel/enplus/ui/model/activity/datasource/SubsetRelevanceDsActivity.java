/*
 * Lists records of a related table page by page and lets the user pick either one record, which is
 * returned at once, or, in add mode, several records that are gathered and returned together. The
 * ModelIntent received in start supplies the table id, range, filter fields, display fields and
 * the add flag, and getData and buildSearchParams turn these into list requests. onListItemClick
 * toggles selectedFlags and selectedData by record id. The title action in onClick collects the
 * flagged records, asks how they should be applied and ends through returnResult, which sends the
 * same ModelIntent back to the caller.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.ComAlertDialog;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.holder.RelevanceItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据源子集关联数据，筛选关联数据
 */

public class SubsetRelevanceDsActivity extends BaseListActivity<Map<String, Object>> implements View.OnClickListener {

    /**
     * Opens the picker for a result; the ModelIntent travels under the "model_intent" key, the
     * same key returnResult uses to send it back.
     */
    public static void start(BaseActivity activity, ModelIntent modelIntent, int requestCode) {
        Intent intent = new Intent(activity, SubsetRelevanceDsActivity.class);
        intent.putExtra("model_intent", modelIntent);
        activity.startActivityForResult(intent, requestCode);
    }

    private ModelIntent modelIntent;
    private String tableId;
    private String range;
    private String filterFields;
    private List<Map<String, Object>> showContent;
    private boolean isAdd;
    /**
     * Selection state is keyed by the record's "id" as a string; a deselected record keeps its
     * key, with false here and null in selectedData, rather than being removed.
     */
    private Map<String, Boolean> selectedFlags = new HashMap<>();
    private Map<String, Map<String, Object>> selectedData = new HashMap<>();

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitle("关联数据");
        modelIntent = (ModelIntent) getIntent().getSerializableExtra("model_intent");
        if (modelIntent != null) {
            tableId = (String) modelIntent.getItemMapValue("tid");
            range = (String) modelIntent.getItemMapValue("range");
            filterFields = (String) modelIntent.getItemMapValue("filterFields");
            showContent = (List<Map<String, Object>>) modelIntent.getItemMapValue("showContent");
            // The unboxing cast requires the item map to hold a Boolean under "isAdd"; a missing
            // value throws here.
            isAdd = (boolean) modelIntent.getItemMapValue("isAdd");
            // The confirm action exists only in add mode, so onClick is reached only when multiple
            // selection is on.
            if (isAdd) {
                titlebar.addAction("a00_01_yc_qd", this);
            }
        }
    }

    @Override
    protected void getData() {
        // The blocking load dialog appears only on the first load and not during refresh or
        // load-more.
        if (!isHasRefresh && !isHasLoadMore) {
            showLoadDialog(OperationState.LOAD);
        }
        // Requests page pageNo with a fixed size of 20; the search parameter is null when no
        // search text is entered, so no search filter is sent.
        ApiClient.getUserApi().getRelevanceDataList(tableId, range, pageNo, 20, filterFields, buildSearchParams())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        BasePage<List<Map<String, Object>>> page = (BasePage<List<Map<String, Object>>>) object;
                        dataErrorView.hide();
                        processDataAndLayout(page.getRecords());
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        processDataAndLayout(code);
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        processDataAndLayout(code);
                    }
                }, 2));
    }

    // 构建搜索参数
    private String buildSearchParams() {
        // Search is sent only when there is text and at least one display field; each field
        // becomes a condition carrying the same search text.
        if (searchStr != null && !"".equals(searchStr) && showContent != null && showContent.size() > 0) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < showContent.size(); i++) {
                Map<String, Object> map = showContent.get(i);
                Map<String, Object> param = new HashMap<>();
                param.put("nameVariable", StringUtils2.asString(map.get("field")));
                param.put("value", searchStr);
                param.put("fieldType", StringUtils2.asString(map.get("fieldType")));
                list.add(param);
                // The check comes after the add, so at most four fields are searched: with six
                // display fields, indices 0 to 3 are added and the loop stops at i = 3.
                if (i >= 3) {
                    break;
                }
            }

            return JsonUtils.toUrlEncodedJson(list);
        }
        return null;
    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        return RelevanceItemViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        // Passes the live selectedFlags map, so a toggle made in onListItemClick appears once the
        // adapter redraws.
        holder.refreshView(getItemData(position, type), showContent,
                isAdd, selectedFlags);
    }

    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onListItemClick(int position, int type) {
        Map<String, Object> itemData = (Map<String, Object>) getItemData(position, type);
        if (itemData == null) return;

        if (isAdd) {
            String key = StringUtils2.asString(itemData.get("id"));
            // The containsKey check guards the unboxing of get; a first click on id "7" takes the
            // else branch and marks it, a second click clears it.
            if (selectedFlags.containsKey(key) && selectedFlags.get(key)) {
                selectedFlags.put(key, false);
                selectedData.put(key, null);
            } else {
                selectedFlags.put(key, true);
                selectedData.put(key, itemData);
            }

            // CONTENT_TYPE is the main list. Other types belong to the search list, so the matching
            // adapter must redraw.
            if (type == CONTENT_TYPE) {
                mAdapter.notifyDataSetChanged();
            } else {
                mSearchAdapter.notifyDataSetChanged();
            }

        } else {
            // Single-pick mode: the clicked record itself becomes the result and the screen closes
            // immediately.
            modelIntent.setItemObj(itemData);
            returnResult();
        }
    }

    @Override
    protected void searchChange() {
        super.searchChange();
        // After the base class handles the new search text, the main list is redrawn so its rows
        // pick up the current selectedFlags.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_action_layout1:
                List<Map<String, Object>> selectedList = new ArrayList<>(); // 装载选中的数据
                // Selections are collected only while the main list holds data; otherwise the list
                // stays empty and the toast below is shown.
                if (mData != null && mData.size() > 0){
                    // Walks every id ever toggled, including ones from earlier pages or searches,
                    // and keeps only those still flagged true.
                    for (Map.Entry<String, Boolean> flag : selectedFlags.entrySet()){
                        if (flag.getValue()){
                            Map<String, Object> data = selectedData.get(flag.getKey());
                            if (data != null){
                                Map<String, Object> refData = new HashMap<>();
                                refData.put("id", StringUtils2.asString(data.get("id")));
                                refData.put("templateId", StringUtils2.asString(data.get("templateId")));
                                // The refData map is written into the selected record map itself,
                                // so each returned record carries its own id and templateId under
                                // "refData".
                                data.put("refData", refData);
                                selectedList.add(data);
                            }
                        }
                    }
                }

                if (selectedList.size() > 0) {
                    // The result is set before the dialog; both buttons only add a "type" marker
                    // of "clear" or "add" and return, leaving the caller to apply the chosen mode.
                    modelIntent.setItemObj(selectedList);
                    final ComAlertDialog alertDialog = new ComAlertDialog(this);
                    // Touching outside cannot dismiss the dialog, so the user must pick one of the
                    // two buttons.
                    alertDialog.canceledOnTouchOutside(false);
                    alertDialog.show();
                    alertDialog.showTitle("提示");
                    alertDialog.setText("已选择【" + selectedList.size() + "】项数据",
                            "覆盖已有数据", "依次新增数据");
                    alertDialog.setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            modelIntent.putItemMap("type", "clear");
                            returnResult();
                        }
                    });
                    alertDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            modelIntent.putItemMap("type", "add");
                            returnResult();
                        }
                    });
                } else {
                    showToast("请至少选择一条数据");
                }

                break;
        }
    }

    /**
     * Sends the modified modelIntent back under the key start used, marks RESULT_OK and closes.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("model_intent", modelIntent);
        setResult(RESULT_OK, intent);
        finish();
    }
}
