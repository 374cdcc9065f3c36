/*
 * One row of the picker list. Its id getters return "" in place of null, and getValueByKey turns
 * any stored value into text with String.valueOf.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.util.Map;

/**
 * 申请单、借款单选择列表的一行：data 为该行各列的值（列 id -> 值）
 */
public class ApplyDsListBean {

    private String id;
    private String mainId;
    private Map<String, Object> data;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getMainId() {
        return mainId == null ? "" : mainId;
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * 列的值，没有时为 ""
     */
    public String getValueByKey(String key) {
        // A missing map, an absent key and a key mapped to null all give "". Any other value is
        // converted by String.valueOf; for example, a stored number 12.5 becomes "12.5".
        if (data == null || data.get(key) == null) {
            return "";
        }
        return String.valueOf(data.get(key));
    }
}
