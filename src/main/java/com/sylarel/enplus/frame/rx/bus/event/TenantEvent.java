/*
 * Immutable carrier for three strings fixed at construction, in argument order order id, data and
 * status; the getters return them unchanged.
 */
package com.sylarel.enplus.frame.rx.bus.event;

/**
 * 用车订单状态事件
 */
public class TenantEvent {

    private String orderId;
    private String data;
    private String status;

    public TenantEvent(String orderId, String data, String status) {
        this.orderId = orderId;
        this.data = data;
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
