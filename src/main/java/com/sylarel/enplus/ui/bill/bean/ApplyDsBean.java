/*
 * Holds data for a picker list: column definitions and row beans. isEmpty treats a missing rows
 * list the same as an empty one, so callers can check for rows without a null guard.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.util.List;
import java.util.Map;

/**
 * 申请单、借款单选择数据：cols 为显示的列（id、name），rows 为各行数据
 */
public class ApplyDsBean {

    private List<Map<String, String>> cols;
    private List<ApplyDsListBean> rows;

    public List<Map<String, String>> getCols() {
        return cols;
    }

    public List<ApplyDsListBean> getRows() {
        return rows;
    }

    public boolean isEmpty() {
        return rows == null || rows.size() == 0;
    }
}
