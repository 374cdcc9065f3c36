/*
 * Wraps one page of query results as a list of records, each a map from field key to value.
 */
package com.sylarel.enplus.ui.model.bean;

import java.util.List;
import java.util.Map;

/**
 * 分页查询的对象数据
 */
public class PageModelObjectCommonBean {

    private List<Map<String, Object>> records;

    public List<Map<String, Object>> getRecords() {
        return records;
    }
}
