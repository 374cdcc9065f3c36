/*
 * A Serializable holder of three field names for an association: description, value and detail.
 * Description and value read back as "" when null, and isDetailField reports whether a detail
 * field name is set.
 */
package com.sylarel.enplus.ui.model.bean;

import java.io.Serializable;

/**
 * 关联字段
 */
public class RelevanceOutBean implements Serializable {
    private String descField;  // 描述字段
    private String valField;  // 值字段
    private String detailField;  // 子字段

    public RelevanceOutBean(){

    }

    public RelevanceOutBean(String descField, String valField, String detailField) {
        this.descField = descField;
        this.valField = valField;
        this.detailField = detailField;
    }

    public String getDescField() {
        return descField == null ? "" : descField;
    }

    public void setDescField(String descField) {
        this.descField = descField;
    }

    public String getValField() {
        return valField == null ? "" : valField;
    }

    public void setValField(String valField) {
        this.valField = valField;
    }

    public String getDetailField() {
        return detailField;
    }

    public void setDetailField(String detailField) {
        this.detailField = detailField;
    }

    /**
     * True for any non-empty string. Null and "" both give false, while getDetailField returns
     * them unchanged.
     */
    public boolean isDetailField(){
        return  detailField != null && !"".equals(detailField);
    }
}
