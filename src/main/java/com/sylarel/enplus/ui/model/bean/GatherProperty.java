/*
 * Holds one summary-field setting: the source field key, a type flag read through isGatherType,
 * and the upper-level summary targets used when the field is itself summarized.
 */
package com.sylarel.enplus.ui.model.bean;

import java.util.List;

/**
 * 汇总属性
 */

public class GatherProperty {
    /**
     * 原字段主键
     */
    private String srcField;
    /**
     * 原字段是否为汇总字段  0： 不是  1：是
     */
    private String attrType;
    /**
     * 若汇总字段，其上层的汇总字段
     */
    private List<GatherDestProperty> source;

    public String getSrcField() {
        return srcField;
    }

    public void setSrcField(String srcField) {
        this.srcField = srcField;
    }

    public String getAttrType() {
        return attrType == null ? "" : attrType;
    }

    public void setAttrType(String attrType) {
        this.attrType = attrType;
    }

    public List<GatherDestProperty> getSource() {
        return source;
    }

    public void setSource(List<GatherDestProperty> source) {
        this.source = source;
    }

    /**
     * getAttrType turns a missing flag into an empty string, so this is false for null and true
     * only for exactly "1".
     */
    public boolean isGatherType() {
        return "1".equals(getAttrType());
    }
}
