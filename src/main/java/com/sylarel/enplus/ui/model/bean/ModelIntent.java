/*
 * Describes which form field is being edited and where it sits: its key and name, an index in a
 * detail or subset area, a tab key, and the item being edited. Extra values travel in an item map
 * that is created lazily. The is...Area methods tell which of those positions is set, by checking
 * for non-empty strings.
 */
package com.sylarel.enplus.ui.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ModelIntent implements Serializable{

    private String deptType;
    private String fieldKey;//需要编辑的字段key
    private String fieldName;//编辑字段名字
    private String detailFieldKey; //明细相应key
    private String detailIndex; //明细下标
    private String subsetFieldKey;//字表对应key
    private String subsetIndex;//子表下标
    private String tabFieldKey;//tab key
    private Object itemObj; //编辑item对象
    private Map<String, Object> itemMap;
    private String objType;
    /**
     * Defaults to single selection until setSingleSelect changes it.
     */
    private boolean isSingleSelect = true;

    public String getDeptType() {
        //申请部门，单据抬头申请部门
        if (fieldKey != null && (fieldKey.equals("requestOrg")||fieldKey.equals("createOrgId"))) {
            return "002";
        }
        return "";
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public boolean isSingleSelect() {
        return isSingleSelect;
    }

    public void setSingleSelect(boolean singleSelect) {
        isSingleSelect = singleSelect;
    }

    public void setDeptType(String deptType) {
        this.deptType = deptType;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getDetailFieldKey() {
        return detailFieldKey;
    }

    public void setDetailFieldKey(String detailFieldKey) {
        this.detailFieldKey = detailFieldKey;
    }

    public String getDetailIndex() {
        return detailIndex;
    }

    public void setDetailIndex(String detailIndex) {
        this.detailIndex = detailIndex;
    }

    public String getSubsetFieldKey() {
        return subsetFieldKey;
    }

    public void setSubsetFieldKey(String subsetFieldKey) {
        this.subsetFieldKey = subsetFieldKey;
    }

    public String getSubsetIndex() {
        return subsetIndex;
    }

    public void setSubsetIndex(String subsetIndex) {
        this.subsetIndex = subsetIndex;
    }

    public String getTabFieldKey() {
        return tabFieldKey;
    }

    public void setTabFieldKey(String tabFieldKey) {
        this.tabFieldKey = tabFieldKey;
    }

    public Object getItemObj() {
        return itemObj;
    }

    public void setItemObj(Object itemObj) {
        this.itemObj = itemObj;
    }

    public void putItemMap(String key, Object obj) {
        // A null key or value is skipped without creating the map, so the map never holds a null
        // value added through this method.
        if(key == null || obj == null) return;
        if(itemMap == null) {
            itemMap = new HashMap<>();
        }
        itemMap.put(key, obj);
    }

    public void putAllItemMap(Map<String, Object> map) {
        // The map is created even when the map argument is null, so getItemMap is non-null after
        // any call to this method.
        if(itemMap == null) {
            itemMap = new HashMap<>();
        }
        if(map != null) {
            itemMap.putAll(map);
        }
    }

    public Object getItemMapValue(String key) {
        // Returns null for a null key, a map that was never created or a missing key.
        if(key == null || itemMap == null || !itemMap.containsKey(key)) return null;
        return itemMap.get(key);
    }

    public boolean isItemMapKey(String key) {
        return key != null && itemMap != null && itemMap.containsKey(key);
    }

    public Map<String, Object> getItemMap() {
        return itemMap;
    }

    public boolean isDetailArea() {
        // A position counts as set only when its string is non-null and non-empty; the index is
        // not checked as a number.
        return detailIndex != null && !"".equals(detailIndex);
    }

    public boolean isSubsetArea() {
        return subsetIndex != null && !"".equals(subsetIndex);
    }

    public boolean isTabArea() {
        return tabFieldKey != null && !"".equals(tabFieldKey);
    }

    public boolean isHasItemObj() {
        return itemObj != null;
    }

}
