/*
 * Carries one field name and value taken from a linked travel request; getValues gives an empty
 * string in place of null.
 */
package com.sylarel.enplus.ui.bill.bean;

/**
 * 关联出差申请带入的一个字段值：ids 为字段名，values 为值
 */
public class BillTApplyBean {

    private String ids;
    private Object values;

    public String getIds() {
        return ids;
    }

    public Object getValues() {
        return values == null ? "" : values;
    }
}
