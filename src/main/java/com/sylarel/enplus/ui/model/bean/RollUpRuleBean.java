/*
 * Read-only filter condition for a roll-up; isFieldEmpty treats a null field and an empty field
 * alike, so callers need only one check for an unset field.
 */
package com.sylarel.enplus.ui.model.bean;

import java.io.Serializable;

/**
 * 汇总的一个筛选条件：字段 operator 值，与上一条以 andOr 连接（"1" 且，"2" 或）
 */
public class RollUpRuleBean implements Serializable {

    private String field;
    private String fieldType;
    private String operator;
    private String value;
    private String andOr;

    public String getField() {
        return field;
    }

    public boolean isFieldEmpty() {
        return field == null || "".equals(field);
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    public String getAndOr() {
        return andOr;
    }
}
