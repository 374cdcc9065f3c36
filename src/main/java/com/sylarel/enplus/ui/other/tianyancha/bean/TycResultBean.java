package com.sylarel.enplus.ui.other.tianyancha.bean;

import java.util.List;
import java.util.Map;

/**
 * 天眼查返回的分页结果：总数及本页条目
 */

public class TycResultBean {

    private String total;
    private List<Map<String, Object>> items;

    public String getTotal() {
        return total == null ? "" : total;
    }

    public List<Map<String, Object>> getItems() {
        return items;
    }

    /**
     * Number of items on this page; 0 when the page has no items list.
     */
    public int getItemSize() {
        return items == null ? 0 : items.size();
    }
}
