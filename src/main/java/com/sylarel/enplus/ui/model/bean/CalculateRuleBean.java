/*
 * Describes one term of a calculation formula and is read-only except for setField. The type
 * number decides whether the term's field, its value or its attrParams supplies the input.
 */
package com.sylarel.enplus.ui.model.bean;

import java.io.Serializable;

/**
 * 计算公式的一项：
 * type 2 为表格字段（取 field 的值），4、5 为日期计算（结果为数字），6 为日期计算（结果为日期），
 * 其它类型直接取 value（运算符、常量、括号）
 */
public class CalculateRuleBean implements Serializable {

    private int type;
    private String field;
    private String value;
    private String templateId;
    private CalculateRuleDateBean attrParams;  // 日期计算的参数

    public int getType() {
        return type;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public String getTemplateId() {
        return templateId;
    }

    public CalculateRuleDateBean getAttrParams() {
        return attrParams;
    }

    /** 日期计算：由 attrParams 的两个字段计算 */
    public boolean isDateCalculate() {
        // Types 4, 5 and 6 all count as date calculations; type 2, for example, returns false, so
        // its own field is read instead of attrParams.
        return type == 4 || type == 5 || type == 6;
    }
}
