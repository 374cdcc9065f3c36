package com.sylarel.enplus.ui.invoice.bean;

import java.io.Serializable;

/**
 * 发票查验结果中的一条货物明细：名称、数量、单价、金额、税率、税额
 */
public class ReceiptBean implements Serializable {

    private String goodsName;
    private String num;
    private String unitPrice;
    private String detailAmount;
    private String taxRate;
    private String taxAmount;

    public String getGoodsName() {
        return goodsName == null ? "" : goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getNum() {
        return num == null ? "" : num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUnitPrice() {
        return unitPrice == null ? "" : unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getDetailAmount() {
        return detailAmount == null ? "" : detailAmount;
    }

    public String getTaxRate() {
        return taxRate == null ? "" : taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getTaxAmount() {
        return taxAmount == null ? "" : taxAmount;
    }
}
