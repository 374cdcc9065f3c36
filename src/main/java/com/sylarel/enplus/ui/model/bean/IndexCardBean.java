/*
 * Plain mutable holder for one indicator card on a dashboard: the board it belongs to, the
 * indicator's name, a type string for its value, and the value itself. All four are kept as
 * strings and set one by one through setters.
 */
package com.sylarel.enplus.ui.model.bean;

/**
 * 指标卡的一项
 */
public class IndexCardBean {

    private String boardName;   // 看板名称
    private String valueName;   // 指标名称
    private String valueType;   // 指标值的类型
    private String value;       // 指标值

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
