/*
 * Holds one special invoice's number, code, total, tax and pre-tax amount, with each getter
 * returning an empty string instead of null.
 */
package com.sylarel.enplus.ui.bill.bean;

/**
 * 单据中的一张专用发票：发票号、发票代码、合计金额、税额、不含税金额
 */
public class InvoiceBean {

    private String number;
    private String code;
    /**
     * Amounts are kept as text as received; nothing here parses or checks them.
     */
    private String price;
    private String tax;
    private String notax;

    public String getNumber() {
        return number == null ? "" : number;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getTax() {
        return tax == null ? "" : tax;
    }

    public String getNotax() {
        return notax == null ? "" : notax;
    }
}
