/*
 * Serializable holder for the grouping conditions and the saved field sort of one report row or
 * column, both held as lists of ReportFilterItemBean, with a null type read back as "".
 */
package com.sylarel.enplus.ui.report_form.been;

import java.io.Serializable;
import java.util.List;

public class ReportGroupFieldBean implements Serializable {

    private List<ReportFilterItemBean> conditions;//收集行列分组条件

    private List<ReportFilterItemBean> fieldSort;//收集行列字段排序的历史保存


    private String type; //行列类型

    public String getType() {
        return null == type ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHasFieldSort() {
        // True only when a list is set and not empty; getFieldSort and getConditions return the
        // lists as stored, possibly null.
        return null != fieldSort && !fieldSort.isEmpty();
    }

    public List<ReportFilterItemBean> getFieldSort() {
        return fieldSort;
    }

    public void setFieldSort(List<ReportFilterItemBean> fieldSort) {
        this.fieldSort = fieldSort;
    }

    public List<ReportFilterItemBean> getConditions() {
        return conditions;
    }

    public void setConditions(List<ReportFilterItemBean> conditions) {
        this.conditions = conditions;
    }
}
