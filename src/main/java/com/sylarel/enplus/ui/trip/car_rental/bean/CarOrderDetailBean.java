/*
 * Holds an order's info and flow info; both getters return a new empty object when the field is
 * null, so changes to that object are not kept.
 */
package com.sylarel.enplus.ui.trip.car_rental.bean;

public class CarOrderDetailBean {
    private OrderInfo orderInfo;
    private FlowInfo wfInfo;

    public FlowInfo getWfInfo() {
        return wfInfo==null?new FlowInfo():wfInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo==null?new OrderInfo():orderInfo;
    }
}
