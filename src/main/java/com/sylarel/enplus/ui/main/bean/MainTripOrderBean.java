/*
 * Read-only home trip order entry that links one order to its trip and tenant and carries a
 * summary text. It has only getters, so nothing in this class changes its values.
 */
package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;

/**
 * 首页行程订单
 */
public class MainTripOrderBean implements Serializable {

    /** 订单id */
    private String refId;
    /** 行程id */
    private String tripId;
    /** 订单类型 000 机票 001 酒店 003 用车 */
    private String type;
    /** 租户id */
    private String tenantId;
    /** 摘要 */
    private String abstractDesc;

    public String getRefId() {
        return refId;
    }

    public String getTripId() {
        return tripId;
    }

    public String getType() {
        return type;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getAbstractDesc() {
        return abstractDesc;
    }
}
