/*
 * Holds one second-level detail row whose fields arrive as a list of maps, each with a name under
 * "ids" and a value under "values". getData builds an index by field name on first use through
 * initData, and getDetailValue reads that index, giving an empty string when a field or its value
 * is absent.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第二层明细的一条数据。values 中每项为一个字段：ids 字段名，values 字段值，type 字段类型
 */
public class BillSecondData {

    private String id;
    private List<Map<String, Object>> values;

    /**
     * Derived from values rather than received with it; null until initData runs.
     */
    private transient Map<String, Map<String, Object>> data;

    public String getId() {
        return id;
    }

    /**
     * 按字段名整理字段数据
     */
    public void initData() {
        // A fresh map on every call, so calling initData again after values changes rebuilds the
        // index instead of merging into the old one.
        data = new HashMap<>();
        if (values != null) {
            for (Map<String, Object> item : values) {
                Object ids = item.get("ids");
                if (ids != null) {
                    // Keys go through String.valueOf, so an ids of 3 is stored under "3". A later
                    // item with the same name replaces an earlier one, and items without ids are
                    // skipped.
                    data.put(String.valueOf(ids), item);
                }
            }
        }
    }

    public Map<String, Map<String, Object>> getData() {
        if (data == null) {
            initData();
        }
        return data;
    }

    /**
     * 字段的值，没有时为 ""
     */
    public Object getDetailValue(String fieldName) {
        Map<String, Object> item = getData().get(fieldName);
        if (item != null && item.get("values") != null) {
            return item.get("values");
        }
        return "";
    }
}
