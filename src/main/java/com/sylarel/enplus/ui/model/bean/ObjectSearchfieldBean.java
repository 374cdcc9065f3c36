/*
 * Holds one search condition for an object list as plain mutable strings: the field's label, key
 * and variable name, its type, the base-data type and table type it draws choices from, and a
 * stored value kept apart from the text shown to the user.
 */
package com.sylarel.enplus.ui.model.bean;

import java.io.Serializable;

/**
 * 对象列表的一个查询条件
 */
public class ObjectSearchfieldBean implements Serializable {

    private String fieldName;       // 字段名称
    private String field;           // 字段
    private String nameVariable;    // 字段变量名
    /**
     * The type is stored as a string, so code that checks for the choice type must compare against
     * the text "5" rather than an int.
     */
    private String fieldType;       // 字段类型，"5" 为选择类型
    private String areaObjType;     // 基础数据类型
    private String areaObjTypeId;   // 基础数据表类型
    /**
     * Separate from valueText, so the stored value and what the user sees can differ without
     * either being overwritten.
     */
    private String value;           // 值（选择类型为id）
    private String valueText;       // 显示的值

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getNameVariable() {
        return nameVariable;
    }

    public void setNameVariable(String nameVariable) {
        this.nameVariable = nameVariable;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getAreaObjType() {
        return areaObjType;
    }

    public void setAreaObjType(String areaObjType) {
        this.areaObjType = areaObjType;
    }

    public String getAreaObjTypeId() {
        return areaObjTypeId;
    }

    public void setAreaObjTypeId(String areaObjTypeId) {
        this.areaObjTypeId = areaObjTypeId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueText() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }
}
