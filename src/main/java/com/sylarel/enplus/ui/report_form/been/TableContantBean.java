/*
 * One table cell, Serializable so it can be passed whole. It keeps the column key, the raw value,
 * the row map used on click and an optional sign record, so SignDetailBean and the map instance
 * must be serializable too.
 */
package com.sylarel.enplus.ui.report_form.been;

import com.sylarel.enplus.ui.attendance.bean.SignDetailBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 报表表格的一个单元格：key 为列的字段名，value 为显示的值，rowValue 为点击时用到的整行数据
 */
public class TableContantBean implements Serializable {

    private String key;
    private Object value;
    private Map<String, Object> rowValue = new HashMap<>(); //序号等不带行数据的单元格为空 map
    private SignDetailBean signBean; //考勤明细单元格对应的打卡记录

    public String getKey() {
        return key == null ? "" : key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * 显示用的文字，没有值时为 ""
     */
    public String getValueStr() {
        // String.valueOf formats any object. For example, a Double 12.5 shows as "12.5" and null
        // shows as "".
        return value == null ? "" : String.valueOf(value);
    }

    public Map<String, Object> getRowValue() {
        return rowValue;
    }

    public void setRowValue(Map<String, Object> rowValue) {
        // Passing null replaces the empty default map, and getRowValue then returns null.
        this.rowValue = rowValue;
    }

    public SignDetailBean getSignBean() {
        return signBean;
    }

    public void setSignBean(SignDetailBean signBean) {
        this.signBean = signBean;
    }
}
