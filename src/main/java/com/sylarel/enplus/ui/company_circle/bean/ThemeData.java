/*
 * One page of themes: records holds the page's items and hasNext says whether another page
 * follows; records is null until set.
 */
package com.sylarel.enplus.ui.company_circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 企业圈主题分页数据
 */
public class ThemeData implements Serializable {

    private List<ThemeBean> records;
    private boolean hasNext;

    public List<ThemeBean> getRecords() {
        return records;
    }

    public void setRecords(List<ThemeBean> records) {
        this.records = records;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

}
