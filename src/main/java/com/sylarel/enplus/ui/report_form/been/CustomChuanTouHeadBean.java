/*
 * Adds a column type string to the inherited field configuration, and its getter returns "" for
 * null.
 */
package com.sylarel.enplus.ui.report_form.been;

/**
 * 穿透明细表的一列：字段配置加上列类型
 */
public class CustomChuanTouHeadBean extends ReportFilterItemBean {

    private String colType;

    public String getColType() {
        return colType == null ? "" : colType;
    }
}
