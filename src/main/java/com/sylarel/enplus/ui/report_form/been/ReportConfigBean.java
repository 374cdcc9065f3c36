/*
 * Holds a report's filter setup: a data type, a base list of fields and a list of conditions.
 * getFilterCondition merges the two into a fresh list each call: all fields first, then each
 * condition. A condition either replaces the field with the same nameVariable or is appended. The
 * stored lists are never modified.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportConfigBean implements Serializable {
    private String dataType;//报表过滤条件类型
    private List<ReportFilterItemBean> fields;
    private List<ReportFilterItemBean> conditions;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public List<ReportFilterItemBean> getFilterCondition() {
        // New list on every call; the elements are shared with fields and conditions, not copied.
        List<ReportFilterItemBean> condition = new ArrayList<>();
        if (fields != null && !fields.isEmpty()) {
            condition.addAll(fields);
        }
        if (conditions != null && !conditions.isEmpty()) {
            for (ReportFilterItemBean bean : conditions) {
                // i tracks the position in fields; if several fields share the name, index ends at
                // the last match.
                int i = -1 , index = -1;
                boolean contains = false;
                if (fields != null) {
                    for (ReportFilterItemBean field : fields) {
                        i++;
                        if (bean.getNameVariable().equals(field.getNameVariable())) {
                            contains = true;
                            index = i;
                        }
                    }
                }
                if (contains) {
                    // 以条件替换同名字段
                    condition.remove(fields.get(index));
                    condition.add(bean);
                } else {
                    condition.add(bean);
                }
            }
        }
        return condition;
    }

    public List<ReportFilterItemBean> getFields() {
        return fields;
    }

    public void setFields(List<ReportFilterItemBean> fields) {
        this.fields = fields;
    }

    public List<ReportFilterItemBean> getConditions() {
        return conditions;
    }

    public void setConditions(List<ReportFilterItemBean> conditions) {
        this.conditions = conditions;
    }
}
