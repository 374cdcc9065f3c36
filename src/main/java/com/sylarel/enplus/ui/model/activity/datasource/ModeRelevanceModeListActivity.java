/*
 * Shows a list of related records for one model field and returns the chosen record or records to
 * the caller. onCreate reads the "intent" extra's item map before super.onCreate runs: field
 * definition, ids, relation range, optional BillIntent, preset rows, multi flag and condition
 * string. Preset rows are shown as given; otherwise getData queries the server with search and
 * show-field JSON built from the field's first four show columns. In multi mode each row map's
 * "isSelect" string is toggled by clicks and the select-all bar, then collected by the title
 * action. Otherwise a click finishes with that row, written into the BillIntent if one was passed,
 * else the ModelIntent.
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
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.listener.ObjectResultCallback;
import com.sylarel.enplus.ui.model.holder.RelevanceSweepViewHolder;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModeRelevanceModeListActivity extends BaseListActivity<Map<String, Object>> implements View.OnClickListener, ObjectResultCallback {

    private ModelIntent modelIntent;

    /**
     * Taken from modelIntent.getItemObj(). It supplies the title, show columns and filter string,
     * and goes to each row holder; initView dereferences it.
     */
    private ModelFieldBean fieldBean;
    /**
     * selectId, relationData and relationRange are forwarded unchanged as query arguments.
     */
    private String selectId;
    private List<Map<String, Object>> presetData;

    private String relationData;
    private String relationRange;
    /**
     * When set, a single pick returns in it under "bill_intent" instead of through "model_intent".
     */
    private BillIntent billIntent;// 单据的信息
    private String conditionStr;

    // 主要是用于选择框的样式
    private LinearLayout allSelectLayout;
    private ImageView allSelectCheckIv;
    /**
     * From the "isMult" item map key. Together with an absence of preset rows it turns on checkbox
     * rows, the confirm action and the select-all bar.
     */
    private boolean isMult = false;
    /**
     * State of the select-all icon: reset to false in initView and changed only by the select-all
     * click.
     */
    private boolean allChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without this extra, every field keeps its default null or false.
        if(getIntent().hasExtra("intent")){
            modelIntent = (ModelIntent) getIntent().getSerializableExtra("intent");
            fieldBean = (ModelFieldBean) modelIntent.getItemObj();
            selectId = (String) modelIntent.getItemMapValue("selectId");
            relationData = (String) modelIntent.getItemMapValue("relationData");
            relationRange = (String) modelIntent.getItemMapValue("relationRange");
            if(modelIntent.isItemMapKey("bintent")){
                billIntent = (BillIntent) modelIntent.getItemMapValue("bintent");
            }
            if(modelIntent.isItemMapKey("data")){
                presetData = (List<Map<String, Object>>) modelIntent.getItemMapValue("data");
            }
            if(modelIntent.isItemMapKey("isMult")){
                isMult = (boolean) modelIntent.getItemMapValue("isMult");
            }
            if(modelIntent.isItemMapKey("conditionStr")){
                conditionStr = StringUtils2.toStr(modelIntent.getItemMapValue("conditionStr"));
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setMainTitle(fieldBean.getAppFieldName());
        contentLv.setDividerHeight(0);
        searchLv.setDividerHeight(0);
        // The confirm action appears under the same condition that makes onListItemClick toggle
        // instead of finish.
        if(isMult && (presetData==null || presetData.size()<=0)){
            titlebar.addRightAction("a00_01_yc_qd", this);
        }
        // The child-count check keeps the select-all bar from being inflated twice into
        // bottonLayout.
        if(isMult && bottonLayout.getChildCount()<=0){
            View view = LayoutInflater.from(this).inflate(R.layout.view_relevance_look_allselect_layout,bottonLayout);
            bottonLayout.setGravity(Gravity.BOTTOM);
            allSelectLayout = (LinearLayout) view.findViewById(R.id.relevance_look_allselect_layout);
            allSelectCheckIv = (ImageView) view.findViewById(R.id.relevance_list_item_check_iv);

            allChecked = false;
            allSelectCheckIv.setBackgroundResource(R.mipmap.a00_04_duox1);
            allSelectLayout.setOnClickListener(this);
        }
    }

    @Override
    protected void getData() {
        // Preset rows skip the server and paging entirely.
        if(presetData!=null && presetData.size()>0){
            processDataAndLayout(presetData);
        }else {
            // The loading dialog is shown only for a plain load, not for pull-refresh or
            // load-more.
            if (!isHasRefresh && !isHasLoadMore) {
                showLoadDialog(OperationState.LOAD);
            }

            // Arguments in order: relationData, page number, page size, search JSON (null without
            // search text), conditionStr, relationRange, an empty string, selectId, filter string,
            // show-field JSON and null.
            ApiClient.getUserApi().getObjectDataList(relationData, pageNo + "", pageSize + "",
                            buildSearchFieldsJson(), conditionStr, relationRange, "", selectId, fieldBean.getDataFiltrationStr(),
                            buildShowFieldsJson(), null)
                    .compose(new ResultTransformer<>())
                    .subscribe(getSubscriber(new ResultCallback<BasePage<List<Map<String, Object>>>>() {
                        @Override
                        public void onSuccess(BasePage<List<Map<String, Object>>> result) {
                            onPageLoaded(result);
                        }

                        public void onPageLoaded(BasePage<List<Map<String, Object>>> result){
                            if(result != null){
                                // Every fetched row starts as "false", so freshly loaded rows are
                                // unselected.
                                resetSelection(result.getRecords());
                                processDataAndLayout(result.getRecords());
                                // The bar is shown only when this page has rows.
                                if(result.getRecords()!=null && result.getRecords().size()>0){
                                    bottonLayout.setVisibility(View.VISIBLE);
                                }else {
                                    bottonLayout.setVisibility(View.GONE);
                                }
                            }else {
                                // A null page stops the refresh and load-more indicators without
                                // changing the list.
                                finishRefresh();
                                finishLoadMore();
                                if(mData==null || mData.size()<=0){
                                    bottonLayout.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            // The bar is hidden only when no rows are loaded at all, so earlier
                            // pages keep it.
                            processDataAndLayout(code);
                            if(mData==null || mData.size()<=0){
                                bottonLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(int code, Throwable e) {
                            processDataAndLayout(code);
                            if(mData==null || mData.size()<=0){
                                bottonLayout.setVisibility(View.GONE);
                            }
                        }
                    },2));
        }
    }

    @Override
    protected void searchChange() {
        super.searchChange();
        // Reruns the query so the new search text applies; with preset rows it just shows them
        // again.
        getData();
    }
    
    private void resetSelection(List<Map<String, Object>> list) {
        if(list != null && !list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Map<String, Object> map = list.get(i);
                // Stored as the string "false"; every check elsewhere compares with "true".
                map.put("isSelect", "false");
            }
        }
    }

    /**
     * Keeps at most four show columns, because of the break after index 3; 6 columns give 4
     * entries, each with field name and type.
     */
    private String buildShowFieldsJson(){
        if(fieldBean != null && fieldBean.getShowContent()!=null){
            List<Map<String, Object>> shows = fieldBean.getShowContent();
            List<Map<String, Object>> defaultShows = new ArrayList<>();
            for(int i=0; i<shows.size(); i++){
                Map<String, Object> show = shows.get(i);
                Map<String, Object> defaultShow = new HashMap<>();
                defaultShow.put("nameVariable", StringUtils2.toStr(show.get("field")));
                defaultShow.put("fieldType", StringUtils2.toStr(show.get("fieldType")));
                defaultShows.add(defaultShow);
                if(i >= 3){
                    break;
                }
            }
            return JsonUtils.toUrlEncodedJson(defaultShows);
        }
        return null;
    }

    private String buildSearchFieldsJson() {
        // Returns null when the search text is empty or null, so the query runs unfiltered.
        if (fieldBean != null && fieldBean.getShowContent() != null && !"".equals(searchStr) && searchStr!=null) {
            int size = 0;
            List<Map<String, Object>> shows = fieldBean.getShowContent();
            List<Map<String, Object>> defaultShows = new ArrayList<>();
            // The size cap of 4 and the break at index 3 both limit the result to four entries.
            if (shows.size() > 4) {
                size = 4;
            } else {
                size = shows.size();
            }
            for (int i = 0; i < size; i++) {
                Map<String, Object> show = shows.get(i);
                Map<String, Object> defaultShow = new HashMap<>();
                defaultShow.put("nameVariable", StringUtils2.toStr(show.get("field")));
                defaultShow.put("value", searchStr);
                defaultShow.put("fieldType", StringUtils2.toStr(show.get("fieldType")));
                defaultShows.add(defaultShow);
                if (i >= 3) {
                    break;
                }
            }
            return JsonUtils.toUrlEncodedJson(defaultShows);
        }
        return null;
    }

    @Override
    protected void onListItemClick(int position, int type) {
        // In multi mode a click toggles selection through onResult instead of closing.
        if(isMult && (presetData==null || presetData.size()<=0)){
            onResult(getItemData(position, type));
        }else {
            Map<String, Object> data = getItemData(position, type);
            if(billIntent != null){
                billIntent.setFieldId(StringUtils2.toStr(data.get("id")));
                // The row's "barCode" becomes the field value and the whole row goes along as
                // relevance data.
                billIntent.setFieldValue(StringUtils2.toStr(data.get("barCode")));
                billIntent.setRelevanceData(data);
                Intent intent = new Intent();
                intent.putExtra("bill_intent",billIntent);
                setResult(RESULT_OK,intent);
            }else {
                List<Map<String, Object>> list = new ArrayList<>();
                list.add(data);
                // The single row is wrapped in a list, the same shape the multi-select confirm
                // returns.
                modelIntent.setItemObj(list);
                Intent intent = new Intent();
                intent.putExtra("model_intent",modelIntent);
                setResult(RESULT_OK,intent);
            }
            finish();
        }
    }

    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        return RelevanceSweepViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder itemViewHolder, int position, int type) {
        // isPreset tells the holder the rows are preset. The fourth argument enables checkbox
        // display only in multi mode without presets.
        boolean isPreset = false;
        if(presetData!=null && presetData.size()>0){
            isPreset = true;
        }
        if(isMult && (presetData==null || presetData.size()<=0)){
            itemViewHolder.refreshView(getItemData(position, type), fieldBean,isPreset, true,this,"4");
        }else {
            itemViewHolder.refreshView(getItemData(position, type), fieldBean,isPreset, false,this,"4");
        }
    }

    /**
     * Reached from onListItemClick; this activity is also passed to each row holder as its
     * ObjectResultCallback.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object object) {
        // 切换数据的选中状态
        if(object != null){
            Map<String, Object> json = (Map<String, Object>)object;
            String enable = StringUtils2.toStr(json.get("enable"));
            String status = StringUtils2.toStr(json.get("billStatus"));
            // Rows whose enable is "003" or billStatus is "002" cannot be toggled; a toast is
            // shown and the flag is left unchanged.
            if("003".equals(enable) || "002".equals(status)){
                ToastUtils.showToast("当前数据正在审批中,暂无法使用");
                return;
            }
            // Any value other than "true", including a missing key, becomes "true".
            if("true".equals(json.get("isSelect"))){
                json.put("isSelect","false");
            }else {
                json.put("isSelect","true");
            }
            if (curType == CONTENT_TYPE) {
                mAdapter.notifyDataSetChanged();
            } else {
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_title_action_layout1:
                List<Map<String, Object>> list = new ArrayList<>();
                // Collects flagged rows only from the list currently shown; flagged rows in the
                // other list are ignored.
                if(curType == CONTENT_TYPE){
                    if(mData!=null && !mData.isEmpty()){
                        for(int i=0; i<mData.size(); i++){
                            Map<String, Object> data = mData.get(i);
                            if("true".equals(data.get("isSelect"))){
                                list.add(data);
                            }
                        }
                    }
                }else {
                    if(mSearchData!=null && !mSearchData.isEmpty()){
                        for(int i=0; i<mSearchData.size(); i++){
                            Map<String, Object> data = mSearchData.get(i);
                            if("true".equals(data.get("isSelect"))){
                                list.add(data);
                            }
                        }
                    }
                }
                // With nothing flagged, a toast is shown and the screen stays open.
                if(list.size()<=0){
                    ToastUtils.showToast("请至少选择一条");
                }else {
                    modelIntent.setItemObj(list);
                    Intent intent = new Intent();
                    intent.putExtra("model_intent",modelIntent);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
            case R.id.relevance_look_allselect_layout:
                // The icon and allChecked flip, then the matching flag is written to every row of
                // the visible list.
                if(allChecked){
                    allChecked = false;
                    allSelectCheckIv.setBackgroundResource(R.mipmap.a00_04_duox1); 
                    setAllItemsSelect("false");
                }else {
                    allChecked = true;
                    allSelectCheckIv.setBackgroundResource(R.mipmap.a00_04_duox2); 
                    setAllItemsSelect("true");
                }
                if(curType == CONTENT_TYPE){
                    mAdapter.notifyDataSetChanged();
                }else {
                    mSearchAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
    
    /**
     * Only the list currently shown is updated, content or search, depending on curType.
     */
    private void setAllItemsSelect(String status){
        if(curType == CONTENT_TYPE){
            if(mData!=null && mData.size()>0){
                for(Map<String, Object> data : mData){
                    data.put("isSelect",status);
                }
            }
        }else {
            if(mSearchData!=null && mSearchData.size()>0){
                for(Map<String, Object> data : mSearchData){
                    data.put("isSelect",status);
                }
            }
        }
    }
}
