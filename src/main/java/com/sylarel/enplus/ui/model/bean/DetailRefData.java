/*
 * Wraps one top-level row of a reference-selection tree and gives access to its nested levels. The
 * constructor takes the second-level rows from the field named by selAreaField and indexes them by
 * "id" in secondDataMap. getThirdData then uses that index to find one second-level row and read
 * its third-level list from the field named by selAreaSubField. getDataId and getDataValueByKey
 * read display values from the top-level row itself.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参照选择实体
 */

public class DetailRefData implements Serializable {

    // 原始数据
    private Map<String, Object> data;

    // 区域类型 2: 主子 3： 主子孙 时二级数据所在字段
    private String selAreaField;
    // 区域类型 3： 主子孙 时三级数据所在字段
    private String selAreaSubField;

    // 二级数据
    private List<Map<String, Object>> secondData;

    // 二级数据（按Id索引）
    private Map<String, Map<String, Object>> secondDataMap;

    public DetailRefData() {

    }

    /**
     * data must not be null, because containsKey is called on it directly. Only an ArrayList value
     * counts as second-level data; a missing field or any other type leaves secondData and
     * secondDataMap null, and isHasSecondData then reports false.
     */
    public DetailRefData(Map<String, Object> data, String selAreaField, String selAreaSubField) {
        this.data = data;
        this.selAreaField = selAreaField;
        this.selAreaSubField = selAreaSubField;

        if (data.containsKey(getSelAreaField())) {
            Object object = data.get(getSelAreaField());
            if (object != null && object instanceof ArrayList) {
                try {
                    secondData = (List<Map<String, Object>>) object;
                } catch (Exception e){

                }
                // The index is built on this path and in setSecondData. getThirdData reads secondDataMap whenever
                // isHasSecondData is true.
                processSecondDataMap();
            }
        }
    }

    /**
     * 是否有二级数据
     */
    public boolean isHasSecondData() {
        return secondData != null && secondData.size() > 0;
    }

    /**
     * 获取三级数据
     */
    public List<Map<String, Object>> getThirdData(String subId) {
        // Returns null unless subId names a row in the index built by processSecondDataMap and
        // that row holds an ArrayList under selAreaSubField; initData checks for that null before
        // counting children.
        if (subId != null && isHasSecondData() && secondDataMap.containsKey(subId)) {
            Object object = secondDataMap.get(subId);
            if (object != null) {
                try {
                    Map<String, Object> map = (Map<String, Object>) object;
                    if (map != null && map.containsKey(getSelAreaSubField())) {

                        Object obj = map.get(getSelAreaSubField());
                        if(obj != null && obj instanceof ArrayList){

                            return (List<Map<String, Object>>)obj;
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        return null;
    }

    /**
     * Always starts a new map, so ids from an earlier list do not linger. Keys come from
     * StringUtils2.toStr, and a duplicate id keeps only the last row with it: two rows with id "7"
     * leave the second one under "7".
     */
    private void processSecondDataMap() {
        secondDataMap = new HashMap<>();
        if (isHasSecondData()) {
            for (Map<String, Object> item : secondData) {
                String itemId = StringUtils2.toStr(item.get("id"));
                secondDataMap.put(itemId, item);
            }
        }
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getDataId() {
        return (data != null) ? StringUtils2.toStr(data.get("id")) : "";
    }

    /**
     * Returns "" when data or key is null. A list value is shown by the "name" of its first
     * element, so [{name: "Box"}] yields "Box"; an empty list falls back to StringUtils2.toStr of
     * the list itself.
     */
    public String getDataValueByKey(String key) {
        String value = "";
        if (data != null && key != null) {
            Object dataValueObject = data.get(key);
            if (dataValueObject != null
                    && (dataValueObject instanceof ArrayList
                    || dataValueObject instanceof List)) {
                List<Map<String, Object>> dataList = (List<Map<String, Object>>) dataValueObject;
                value = (dataList != null && dataList.size() > 0) ? StringUtils2.toStr(dataList.get(0).get("name")) : StringUtils2.toStr(data.get(key));
            } else {
                value = StringUtils2.toStr(data.get(key));
            }
        }
        return value;
    }

    public List<Map<String, Object>> getSecondData() {
        return secondData;
    }

    /**
     * Swaps the list and rebuilds secondDataMap from it, so getThirdData looks ids up in the
     * new list.
     */
    public void setSecondData(List<Map<String, Object>> secondData) {
        this.secondData = secondData;
        processSecondDataMap();
    }

    public String getSelAreaField() {
        return selAreaField == null ? "" :selAreaField;
    }

    public void setSelAreaField(String selAreaField) {
        this.selAreaField = selAreaField;
    }

    public String getSelAreaSubField() {
        return selAreaSubField == null ? "" :selAreaSubField;
    }

    public void setSelAreaSubField(String selAreaSubField) {
        this.selAreaSubField = selAreaSubField;
    }
}
