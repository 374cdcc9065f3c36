package com.sylarel.enplus.ui.invoice.bean;

/**
 * 发票报销可关联的业务（报销单模板）
 */
public class InvoiceRelationBean {

    private String id;
    private String name;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }
}
