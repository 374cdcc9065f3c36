/*
 * Shows a list of related records handed in through the "intent" extra, with local text search
 * and, when the caller grants edit rights, a multi-select delete mode. getData makes no network
 * call: it shows dataList on the first load or on refresh type 101, and otherwise filters mData by
 * searchStr against at most the first four configured display fields. Selection is stored as an
 * "isSelect" string inside each record map, toggled by onResult from the row holder and by the
 * select-all bar. The delete action and the back button in edit mode both put mData into the
 * ModelIntent and return it under "model_intent" with RESULT_OK, and tapping a row opens a detail
 * screen chosen by the field's relation type.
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
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.activity.BaseDataModelDetailActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.holder.RelevanceSweepViewHolder;
import com.sylarel.enplus.ui.model.listener.ObjectResultCallback;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 关联数据查看列表
 */
public class ModelRelevanceLookActivity extends BaseListActivity<Map<String, Object>>
        implements View.OnClickListener, ObjectResultCallback {

    private ModelIntent intent;
    private ModelFieldBean fieldBean;

    private List<Map<String, Object>> dataList;
    /**
     * editRight comes only from "isEditRight"; editMode turns true in showBottomBar and is never
     * reset in this class; allSelected tracks the state of the select-all icon.
     */
    private boolean editRight, editMode = false, allSelected = false;
    private ImageView allSelectIcon;
    private LinearLayout allSelectLayout;
    private String templateId;

    /**
     * The first getData shows dataList; after that, dataList is shown again only for refresh type
     * 101.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().hasExtra("intent")) {
            intent = (ModelIntent) getIntent().getSerializableExtra("intent");
            fieldBean = (ModelFieldBean) intent.getItemObj();

            // The value is cast to boolean, so it must be stored as a Boolean; an absent key
            // leaves editRight false.
            if (intent.isItemMapKey("isEditRight")) {
                editRight = (boolean) intent.getItemMapValue("isEditRight");
            }

            if (intent.isItemMapKey("templateId")){
                templateId = (String) intent.getItemMapValue("templateId");
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        //数据列表数据
        if (intent.isItemMapKey("data")) {
            // If "data" is absent, dataList stays null and the first load shows no records.
            dataList = (List<Map<String, Object>>) intent.getItemMapValue("data");
        }

        titlebar.setTitle(fieldBean.getAppFieldName());

        contentLv.setDividerHeight(0);
        searchLv.setDividerHeight(0);

        // With edit rights, the back button is routed to onClick so the edited list is returned,
        // and edit mode starts at once.
        if (editRight){
            titlebar.setBackClickListener(this);
            showBottomBar();
        }
    }

    /**
     * 编辑状态页面
     */
    private void showBottomBar(){
        // The visible adapter is refreshed straight away so its rows are redrawn with editMode
        // true.
        editMode = true;//开启编辑模式

        if (curType == CONTENT_TYPE){
            mAdapter.notifyDataSetChanged();
        }else {
            mSearchAdapter.notifyDataSetChanged();
        }

        // The bar is inflated only while bottonLayout is empty, so repeated calls add no second
        // bar; allSelected and the icon are reset only on that first inflation.
        if (bottonLayout.getChildCount() <= 0) {//底部栏没有子View
            //显示底部全选删除栏
            View allSelectView = LayoutInflater.from(this).inflate(R.layout.view_relevance_look_allselect_layout, bottonLayout);
            bottonLayout.setGravity(Gravity.BOTTOM);

            allSelectLayout = (LinearLayout) allSelectView.findViewById(R.id.relevance_look_allselect_layout);
            allSelectIcon = (ImageView) allSelectView.findViewById(R.id.relevance_list_item_check_iv);

            allSelected = false;
            allSelectIcon.setBackgroundResource(R.mipmap.a00_04_duox1);
            allSelectLayout.setOnClickListener(this);
        }
        allSelectLayout.setOnClickListener(this);

        // Removes every record marked "true" from the visible list and returns at once; for
        // example, with five records and two marked, three are returned. dataList is not changed
        // here.
        titlebar.setAction1("a00_01_yc_sc", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (curType == CONTENT_TYPE){
                    if (mData != null && !mData.isEmpty()){
                        for (Iterator<Map<String, Object>> iterator = mData.iterator() ; iterator.hasNext();){
                            Map<String, Object> map = iterator.next();
                            // Comparing against the literal means a missing or null "isSelect"
                            // counts as unselected.
                            if ("true".equals(map.get("isSelect"))){
                                iterator.remove();
                            }
                        }
                    }

                }else {
                    for (Iterator<Map<String, Object>> iterator = mSearchData.iterator() ; iterator.hasNext();){
                        Map<String, Object> map = iterator.next();
                        // In search mode each removed match is also removed from mData by
                        // equality, because mData is the list that gets returned.
                        if ("true".equals(map.get("isSelect"))){
                            iterator.remove();
                            mData.remove(map);
                        }
                    }
                }

                // The returned object is mData, not dataList.
                intent.setItemObj(mData);
                Intent result = new Intent();
                result.putExtra("model_intent", intent);
                setResult(RESULT_OK, result);

                finish();
            }
        });
    }

    @Override
    protected void getData() {
        //有搜索内容时在本地数据中查找
        if (searchStr != null && !"".equals(searchStr) && mData != null && mData.size() > 0){
            searchLocally();

        }else if (firstLoad || refresh_Type == 101){
            //初始展示数据和刷新使用
            firstLoad = false;
            processDataAndLayout(dataList);
        }

        // All data is local, so load-more is switched off on both lists on every call.
        refreshLayout.setCanLoadMore(false);
        searchRefreshLayout.setCanLoadMore(false);
    }

    private void searchLocally() {

        // This local list shadows the inherited mSearchData; the result reaches the screen only
        // through processDataAndLayout.
        List<Map<String, Object>> mSearchData = new ArrayList<>();

        List<Map<String, Object>> showContent = fieldBean.getShowContent();
        // Only the first four display fields are searched; with six configured fields, indexes 0
        // to 3 are checked.
        int size = showContent.size() > 4 ? 4 : showContent.size();

        for (Map<String, Object> fieldData : mData) {
            for (int i = 0; i < size; i++) {
                Map<String, Object> dataMap = showContent.get(i);

                String val = fieldText(dataMap, fieldData);

                // The match is a case-sensitive substring test, and the break adds each record
                // once, at its first matching field.
                boolean contains = val.contains(searchStr);

                if (contains) {
                    mSearchData.add(fieldData);
                    break;
                }
            }
        }

        processDataAndLayout(mSearchData);
    }

    private String fieldText(Map<String, Object> map, Map<String, Object> field){
        String fieldType = (String) map.get("fieldType");
        String val;

        // Field type "7" is reformatted with the pattern that TimeUtils derives from timeFormat,
        // so the search compares against the reformatted date text rather than the raw stored
        // value.
        if ("7".equals(fieldType)) {
            String timeFormat = (String) map.get("timeFormat");
            String text = StringUtils2.valueOf(field.get(map.get("field")));
            val = DateUtils.reformatDateList(text, TimeUtils.getDataFormat(timeFormat));

        } else {
            val = valueText(field.get(map.get("field")));
        }

        return val;
    }

    private String valueText(Object val){

        // For a list value, only the "name" of the first element is used, and an empty list gives
        // ""; any other value goes through StringUtils2.valueOf.
        if (val instanceof ArrayList) {
            ArrayList list = (ArrayList<Map<String, Object>>) val;
            String name;

            if (list != null && list.size() > 0) {
                name = (String) ((Map) list.get(0)).get("name");
                return name;
            }else {
                return "";
            }
        }else {
            return StringUtils2.valueOf(val);
        }

    }

    @Override
    protected void onListItemClick(int position, int flag) {

        // CONTENT_TYPE indexes mData and SEARCH_TYPE indexes mSearchData. Any other flag is ignored.
        if (flag == CONTENT_TYPE) {
            Map<String, Object> data = mData.get(position);
            openRelated(data);

        } else if (flag == SEARCH_TYPE) {
            Map<String, Object> data = mSearchData.get(position);
            openRelated(data);
        }
    }

    /**
     * 按关联类型打开数据详情
     */
    private void openRelated(Map<String, Object> data) {
        String id = "";
        // A null record gives the empty id "".
        if (data != null){
            id = StringUtils2.valueOf(data.get("id"));
        }

        // Relation type "1" opens the bill detail screen, "2" opens the base-data detail with the
        // related object id and type, "3" does nothing, and any other value, including null, opens
        // the business model detail; both model paths use templateId, which stays null if the
        // caller did not send it.
        if ("1".equals(fieldBean.getRelationType())) {
            BillActivity.startDetailWithEdit(this, id, null, false);

        } else if ("2".equals(fieldBean.getRelationType())) {
            ModelActIntent modelActIntent = new ModelActIntent.Builder()
                    .setTemplateId(templateId)
                    .setDataId(id)
                    .setModelType(ModelType.DETAIL)
                    .build();
            ModelIntent modelIntent = new ModelIntent();
            modelIntent.putItemMap("objTypeId", fieldBean.getRelationData());
            modelIntent.putItemMap("objType", fieldBean.getRelationDataType());
            modelActIntent.setmIntent(modelIntent);
            BaseDataModelDetailActivity.start(this, modelActIntent);

        } else if ("3".equals(fieldBean.getRelationType())) {

        } else {
            ModelActIntent model = new ModelActIntent.Builder()
                    .setTemplateId(templateId)
                    .setDataId(id)
                    .setModelType(ModelType.DETAIL)
                    .build();
            BusinessModelActivity.launch(this, model);
        }
    }

    @Override
    protected void onMoveAction(SlideAction action, int position, int flag) {
        // The DELETE action removes the same index from dataList and mData, so both lists must stay
        // aligned one-to-one. Nothing happens once dataList is empty.
        if (action.getAction() == ComEditAction.DELETE && dataList != null && !dataList.isEmpty()){
            if (flag == SEARCH_TYPE) {
                // A search-side delete finds the record's index in mData and removes that index
                // from dataList; for example, deleting B from [B] with mData [A, B, C] removes
                // index 1 from both lists.
                Map<String, Object> item = mSearchData.remove(position);
                int index = mData.indexOf(item);
                dataList.remove(index);
                mData.remove(index);
                mSearchAdapter.notifyDataSetChanged();
            } else {
                dataList.remove(position);
                mData.remove(position);
            }
            // The content adapter is refreshed in both branches because mData changes in either
            // case.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int flag) {
        return RelevanceSweepViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder viewholder, int position, int flag) {
        Map<String, Object> data = getItemData(position, flag);

        // editMode is passed twice, and this activity is passed as the callback, so selection taps
        // can come back through onResult.
        viewholder.refreshView(data, fieldBean, editMode, editMode, this, fieldBean.getRelationType(), "look");//传入查看
    }

    @Override
    public void onResult(Object result) {
        //编辑状态多选框选择回调方法
        if (result != null){
            // The result must be a record map; any value other than "true", including a missing
            // one, becomes "true".
            Map<String, Object> data = (Map<String, Object>) result;

            if ("true".equals(data.get("isSelect"))){
                data.put("isSelect", "false");
            }else {
                data.put("isSelect", "true");
            }

            if (curType == CONTENT_TYPE){
                mAdapter.notifyDataSetChanged();
            }else {
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Returns mData the same way as the delete action, but without removing any records.
            case R.id.base_title_back_layout://返回
                intent.setItemObj(mData);
                Intent result = new Intent();
                result.putExtra("model_intent", intent);
                setResult(RESULT_OK, result);

                finish();
                break;

            case R.id.relevance_look_allselect_layout://全选布局
                // The select-all state flips even when the visible list is empty, since
                // setAllSelection then returns without marking anything.
                if (allSelected){
                    allSelected = false;
                    allSelectIcon.setBackgroundResource(R.mipmap.a00_04_duox1);

                    setAllSelection("false");
                }else {
                    allSelected = true;
                    allSelectIcon.setBackgroundResource(R.mipmap.a00_04_duox2);

                    setAllSelection("true");
                }

                if (curType == CONTENT_TYPE){
                    mAdapter.notifyDataSetChanged();
                }else {
                    mSearchAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 设置全选状态
     */
    private void setAllSelection(String str){
        // Only the list currently shown is marked, so in search mode only the matching records
        // change.
        if (curType == CONTENT_TYPE){
            if (mData == null || mData.size() <= 0){
                return;
            }

            for (Map<String, Object> map : mData){
                map.put("isSelect", str);
            }

        }else {
            if (mSearchData == null || mSearchData.size() <= 0){
                return;
            }

            for (Map<String, Object> map : mSearchData){
                map.put("isSelect", str);
            }
        }
    }

    @Override
    protected void searchChange() {
        // Delegates to the base class without adding anything.
        super.searchChange();
    }
}
