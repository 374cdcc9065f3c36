/*
 * Models one row of the second detail area: its id, its index, its field infos keyed by field key,
 * and the layout that shows it. When fields are added through addFieldInfo the map keeps insertion
 * order, so submit and edit data list fields in the order they were added. getId turns the literal
 * "DEFAULT" into null, and that null is what the submit and edit maps carry as "id".
 * switchDeleteBtn has no effect until the root layout is set.
 */
package com.sylarel.enplus.ui.bill.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SecondDetailAreaInfo {
    private String id;
    private String areaIndex;
    private Map<String,BillFieldInfo> fieldInfoMap;//<fieldKey(variable) , BillFieldInfo>

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public void setRootLayout(LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    /**
     * Set by whoever inflates the row; switchDeleteBtn looks up the delete icon inside it.
     */
    private LinearLayout rootLayout;

    public String getId() {
        // The literal "DEFAULT" is reported as null, so callers and the submit maps see no id for
        // such rows.
        if(id != null && "DEFAULT".equals(id)){
            return null;
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(String areaIndex) {
        this.areaIndex = areaIndex;
    }

    public Map<String, BillFieldInfo> getFieldInfoMap() {
        return fieldInfoMap;
    }

    public void setFieldInfoMap(Map<String, BillFieldInfo> fieldInfoMap) {
        this.fieldInfoMap = fieldInfoMap;
    }

    public BillFieldInfo getFieldInfoByKey(String fieldKey){
        if(fieldKey != null && fieldInfoMap != null && !fieldInfoMap.isEmpty()){
            return fieldInfoMap.get(fieldKey);
        }
        return null;
    }

    /**
     * Scans the map in order and returns the first field whose id matches, or null.
     */
    public BillFieldInfo getMainFieldInfoById(String fieldId){
        if(fieldInfoMap != null && !fieldInfoMap.isEmpty() && fieldId != null){
            for(Map.Entry<String,BillFieldInfo> mapItem : fieldInfoMap.entrySet()){
                if(fieldId.equals(mapItem.getValue().getFieldId())){
                    return mapItem.getValue();
                }
            }
        }
        return null;
    }

    public void addFieldInfo(String fieldName , BillFieldInfo info){
        if(fieldInfoMap == null){
            fieldInfoMap = new LinkedHashMap<>();
        }
        fieldInfoMap.put(fieldName,info);
    }

    /**
     * Shows or hides the delete icon, and GONE also frees its space. Does nothing when no layout
     * is set or the icon is not found in it.
     */
    public void switchDeleteBtn(boolean isShow){
        if(rootLayout != null){
            ImageView deleteImg = (ImageView) rootLayout.findViewById(R.id.bill_second_detail_item_delete_img);
            if(deleteImg != null){
                deleteImg.setVisibility(isShow? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Returns null for a row without fields. Otherwise it returns a map with area "SECOND", one
     * submit map per field in map order, and the id from getId.
     */
    public Map<String,Object> getSubmitData(){
        if(fieldInfoMap == null || fieldInfoMap.isEmpty()){
            return null;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("area", "SECOND");
        List<Map<String, Object>> fieldDatas = new ArrayList<>();
        for(Map.Entry<String,BillFieldInfo> mapItem : fieldInfoMap.entrySet()){
            fieldDatas.add(mapItem.getValue().getSubmitData());
        }
        map.put("fields",fieldDatas);
        map.put("id",getId());
        return map;
    }

    /**
     * Unlike getSubmitData, this needs a non-null raw id, so a "DEFAULT" row passes the check but
     * its entries carry a null id. Only changed fields are included. Area and id are put straight
     * into the map that each field's getSubmitData returns, and the list may be empty.
     */
    public List<Map<String,Object>> getEditData(){
        if(fieldInfoMap == null || fieldInfoMap.isEmpty() || id == null){
            return null;
        }
        List<Map<String, Object>> fieldDatas = new ArrayList<>();
        for(Map.Entry<String,BillFieldInfo> mapItem : fieldInfoMap.entrySet()){
            if(mapItem.getValue().ischanged()) {
                Map<String, Object> map = mapItem.getValue().getSubmitData();
                map.put("area","SECOND");
                map.put("id",getId());
                fieldDatas.add(map);
            }
        }
        return fieldDatas;
    }

    /**
     * Checks only the field that fieldData names. It returns that field's result if it is an
     * error, and otherwise a new default BillCheckInfo, also when the field is unknown. The map is
     * read without a null check.
     */
    public BillCheckInfo checkData(BillFieldData fieldData) {
        String fieldKey = fieldData.getFieldNameVariable();
        BillFieldInfo fieldInfo = fieldInfoMap.get(fieldKey);
        if(fieldInfo != null) {
            BillCheckInfo checkInfo = fieldInfo.checkData(fieldData);
            if(checkInfo.isError()){
                return checkInfo;
            }
        }
        return new BillCheckInfo();
    }
}
