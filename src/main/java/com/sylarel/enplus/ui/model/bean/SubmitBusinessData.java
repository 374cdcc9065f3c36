/*
 * Collects custom field values for submission as a list of small maps. Each put appends a new
 * entry, so putting the same field twice keeps both entries.
 */
package com.sylarel.enplus.ui.model.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交时附带的业务数据：自定义类型字段的值，每项为 field / uuid / value，
 * 汇总后作为 customItemList 提交
 */
public class SubmitBusinessData {
    private List<Map<String, Object>> customMap = new ArrayList<>();

    /** 添加一个自定义类型字段的值 */
    public void putCustomeValue(String field, String uuid, Object value) {
        Map<String, Object> item = new HashMap<>();
        item.put("field", field);
        item.put("uuid", uuid);
        item.put("value", value);
        customMap.add(item);
    }

    /** 合并另一份业务数据 */
    public void putAll(SubmitBusinessData data) {
        // A null or empty source is ignored. Otherwise its map entries are appended by reference,
        // so both objects then share those map instances.
        if (data != null && data.isHasCustomData()) {
            customMap.addAll(data.getCustomMap());
        }
    }

    public boolean isHasCustomData() {
        return !customMap.isEmpty();
    }

    public List<Map<String, Object>> getCustomMap() {
        return customMap;
    }
}
