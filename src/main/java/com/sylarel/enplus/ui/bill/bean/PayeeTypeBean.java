/*
 * Describes one payment method, with setters for building one locally, and two checks: online
 * payment by type "000" and cash by id "001". Getters return empty strings instead of null.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.io.Serializable;

/**
 * 支付方式：type "000" 线上支付，"001" 线下支付；id "001" 为现金
 */
public class PayeeTypeBean implements Serializable {

    private String id;
    private String name;
    private String type;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    //是否线上支付
    public boolean isOnlinePayType() {
        // Goes through getType, so a null type counts as not online.
        return "000".equals(getType());
    }

    //是否现金
    public boolean isMoneyType() {
        // Goes through getId, so a null id counts as not cash.
        return "001".equals(getId());
    }
}
