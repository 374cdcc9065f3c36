/*
 * Pairs the OrderBean records of one page with an int total that is stored separately, not taken
 * from the list size.
 */
package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页行程订单分页数据
 */
public class OrderData implements Serializable {

    /** 订单列表 */
    private List<OrderBean> records;
    /** 总数 */
    private int total;

    public List<OrderBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
