/*
 * Holds one sub-table block: its fields keyed by field key, a second map from field id to field
 * key, its layout, its record id and the values it was loaded with. Each operation walks
 * fieldInfoMap in insertion order and asks each field's view to check itself, report a change,
 * give submit values or recalculate; fields with no view are skipped. Fields must be added through
 * putFieldInfo so the id lookup stays filled.
 */
package com.sylarel.enplus.ui.model.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.model.bmodelviews.BModelFieldView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 详情中多子表的每一块信息
 */

public class BModelSublistItemInfo {

    private LinearLayout rootLayout;    // 子表块最外层布局

    private Map<String, BModelFieldInfo> fieldInfoMap;
    /**
     * Filled by putFieldInfo only when both the id and the key are non-null, so getFieldInfoById
     * finds only such fields.
     */
    private Map<String, String> fieldIdsMap;    // <字段ID, 字段key>映射MAP
    private String dataId;
    /**
     * Matched by BModelSublistInfo.getSecondIndexByKey to find this block's position.
     */
    private String subIndex;    // 子表索引 用于删除

    private Map<String, Object> oldData;

    public Map<String, BModelFieldInfo> getFieldInfoMap() {
        return fieldInfoMap;
    }

    public void putFieldInfo(String fieldKey, BModelFieldInfo fieldInfo){
        if(null == fieldInfoMap){
            fieldInfoMap = new LinkedHashMap<>();
        }
        // fieldInfo must be non-null, because its field bean is read right after; a repeated key
        // replaces the earlier field.
        fieldInfoMap.put(fieldKey, fieldInfo);

        //将字段ID作为KEY时，把其作为<key, value>保存，以便后续根据字段ID获取视图信息
        putFieldIdKeyMap(fieldInfo.getFieldBean().getUuid(), fieldKey);
    }

    private void putFieldIdKeyMap(String fieldId, String fieldKey){
        if(null != fieldId && null != fieldKey){
            if(null == fieldIdsMap){
                fieldIdsMap = new LinkedHashMap<>();
            }
            fieldIdsMap.put(fieldId, fieldKey);
        }
    }

    /**
     * Two-step lookup, first id to field key and then key to field; null if either step misses.
     */
    public BModelFieldInfo getFieldInfoById(String uuid){
        if(null != fieldIdsMap){
            if(null != uuid && fieldIdsMap.containsKey(uuid)){
                return getFieldInfo(fieldIdsMap.get(uuid));
            }
        }
        return null;
    }

    public BModelFieldInfo getFieldInfo(String fieldKey){
        if(null != fieldInfoMap){
            if(null != fieldKey && fieldInfoMap.containsKey(fieldKey)){
                return fieldInfoMap.get(fieldKey);
            }
        }
        return null;
    }

    public void switchDeleteBtn(boolean isShow){
        if(null != rootLayout){
            ImageView deleteImg = (ImageView)rootLayout.findViewById(R.id.model_detail_delete_img);
            if(null != deleteImg){
                // GONE also frees the icon's space in the layout, unlike INVISIBLE.
                deleteImg.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Returns the first erroring check in field insertion order, or a newly built CheckInfo
     * otherwise.
     */
    public CheckInfo checkViewData(){
        CheckInfo checkInfo;

        if(null != fieldInfoMap && !fieldInfoMap.isEmpty()) {
            Set<Map.Entry<String, BModelFieldInfo>> set = fieldInfoMap.entrySet();
            for(Map.Entry<String, BModelFieldInfo> item : set){
                BModelFieldView view = item.getValue().getFieldView();
                if(null != view){
                    checkInfo = view.getCheckInfo();
                    if(checkInfo.isError()){
                        return checkInfo;
                    }
                }
            }
        }

        return new CheckInfo();
    }

    /***
     * 判断是否更新过
     * @return
     */
    public boolean isUpdate(){
        // No fields means unchanged; otherwise true on the first view whose hasChanged is true.
        if(null == fieldInfoMap || fieldInfoMap.isEmpty()){
            return false;
        }
        BModelFieldView view;
        Set<Map.Entry<String, BModelFieldInfo>> set = fieldInfoMap.entrySet();
        for(Map.Entry<String, BModelFieldInfo> item : set){
            view = item.getValue().getFieldView();
            if(null != view && view.hasChanged()){
                return true;
            }
        }
        return false;
    }

    public Map<String, Object> getSubmitData(){
        // When oldData is set this is that same stored map, so the merge below writes into it and
        // later getOldData calls see the merged values; when unset, a new empty map is used on
        // each call.
        Map<String, Object> itemData = getOldData();
        if(null != fieldInfoMap && !fieldInfoMap.isEmpty()) {
            Set<Map.Entry<String, BModelFieldInfo>> set = fieldInfoMap.entrySet();
            for(Map.Entry<String, BModelFieldInfo> item : set){
                BModelFieldView view = item.getValue().getFieldView();
                if(null != view){
                    Map<String, Object> data = view.getSubmitData();
                    if(null != data && !data.isEmpty() ){
                        // Later fields overwrite earlier ones on shared keys.
                        itemData.putAll(data);
                    }
                }
            }
        }

        if(isHasDataId()){
            // Written last, so it overrides any field value under "dataId"; added only when
            // isHasDataId holds.
            itemData.put("dataId", getDataId());
        }

        return itemData;
    }

    /**
     * 获取收集数据
     * @return
     */
    public Map<String, Object> getCollectSubmitData(){
        // Unlike getSubmitData, this starts empty and adds neither old values nor dataId; only
        // views marked as collect fields contribute.
        Map<String, Object> itemData = new LinkedHashMap<>();
        if(null != fieldInfoMap && !fieldInfoMap.isEmpty()){
            Set<Map.Entry<String, BModelFieldInfo>> set = fieldInfoMap.entrySet();
            for (Map.Entry<String, BModelFieldInfo> item : set){
                BModelFieldView view = item.getValue().getFieldView();
                if(null != view && view.isCollect()){   // 是否是收集字段
                    Map<String, Object> data = view.getSubmitData();    // 获取字段数据
                    if(null != data && !data.isEmpty()){
                        itemData.putAll(data);
                    }
                }
            }
        }
        return itemData;
    }

    /**
     * 提交明细MAP集合
     * @return
     */
    public SubmitBusinessData getSubmitBusinessData(){
        // Every view's business data is merged into one object, in field order.
        SubmitBusinessData itemData = new SubmitBusinessData();
        if(null != fieldInfoMap && !fieldInfoMap.isEmpty()) {
            Set<Map.Entry<String, BModelFieldInfo>> set = fieldInfoMap.entrySet();
            for(Map.Entry<String, BModelFieldInfo> item : set){
                BModelFieldView view = item.getValue().getFieldView();
                if(null != view){
                    itemData.putAll(view.getSubmitBusinessData());
                }
            }
        }
        return itemData;
    }

    /**
     * Asks every field view of this block to redo its calculation, in field order.
     */
    public void notifactionDetailCalculationDestField(){
        if (null != fieldInfoMap && !fieldInfoMap.isEmpty()) {
            Set<Map.Entry<String, BModelFieldInfo>> set = fieldInfoMap.entrySet();
            for(Map.Entry<String, BModelFieldInfo> item : set){
                BModelFieldView view = item.getValue().getFieldView();
                if(null != view){
                    view.refreshCalculation();
                }
            }
        }
    }

    public boolean isHasDataId(){
        // Both null and an empty string count as having no record id.
        if(null != dataId && !"".equals(getDataId()) ){
            return true;
        }
        return false;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getSubIndex() {
        return subIndex;
    }

    public void setSubIndex(String subIndex) {
        this.subIndex = subIndex;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public void setRootLayout(LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public Map<String, Object> getOldData() {
        // While unset, returns a new empty map on each call, so changes to it are not kept; once
        // set, the stored map itself is returned.
        return oldData == null ? new LinkedHashMap<>() : oldData;
    }

    public void setOldData(Map<String, Object> oldData) {
        this.oldData = oldData;
    }
}
