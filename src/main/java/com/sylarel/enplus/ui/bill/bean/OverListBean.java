/*
 * Wraps one page of bills awaiting completion; isHasList is false for both a null and an empty
 * record list.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.util.List;

/**
 * 待完结单据的一页
 */
public class OverListBean {

    private List<BillOverBean> records;

    public List<BillOverBean> getRecords() {
        return records;
    }

    public boolean isHasList() {
        return records != null && records.size() > 0;
    }
}
