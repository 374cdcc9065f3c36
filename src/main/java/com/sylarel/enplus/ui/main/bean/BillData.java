package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页单据分页数据
 */
public class BillData implements Serializable {

    /** 单据列表 */
    private List<BillBean> records;
    /** 总数 */
    private int total;

    public List<BillBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
