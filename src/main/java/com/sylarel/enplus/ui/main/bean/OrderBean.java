/*
 * Read-only trip order record holding ids for the order, trip, tenant and creator, along with
 * status, approval flag, node status and summary. It has only getters, so nothing in this class
 * changes these values, and OrderData carries a page of these records.
 */
package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;

/**
 * 行程订单
 */
public class OrderBean implements Serializable {

    /** 订单id */
    private String refId;
    /** 行程id */
    private String tripId;
    /** 订单类型 000 机票 001 酒店 003 用车 */
    private String type;
    /** 租户id */
    private String tenantId;
    /** 金额 */
    private String totalAmount;
    /** 行程状态 */
    private String tripStatus;
    /** 审批通过标志 */
    private String approvalPassFlag;
    /** 节点状态 */
    private String nodeStatus;
    /** 摘要 */
    private String abstractX;
    /** 创建人id */
    private String createId;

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

    public String getTotalAmount() {
        // The amount is held as a String like every other field, so callers must parse it before
        // doing arithmetic.
        return totalAmount;
    }

    public String getTripStatus() {
        return tripStatus;
    }

    public String getApprovalPassFlag() {
        return approvalPassFlag;
    }

    public String getNodeStatus() {
        return nodeStatus;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public String getCreateId() {
        return createId;
    }
}
