/*
 * Holds one fee line. amount is a String, so any formatting is left to whoever displays it.
 */
package com.sylarel.enplus.ui.trip.route.bean;

/**
 * 用车费用明细中的一项：名称与金额
 */
public class CarPriceBean {

    private String name;
    private String amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
