/*
 * Mutable data for one option in a titled single-select control, with a public no-argument
 * constructor and a setter for every field. Nothing here unselects other items when one is
 * selected.
 */
package com.sylarel.enplus.ui.common.customview.title_single_select;

import java.io.Serializable;

/**
 * 带标题的单选框中的一项：编号、名称、是否选中，分组类型和筛选的字段
 */
public class SelectBean implements Serializable {

    private String id;
    private String itemName;
    /**
     * False until set.
     */
    private boolean selected;
    /**
     * Defaults to 0 until set.
     */
    private int groupType;
    /**
     * fieldType and field stay null until their setters are called.
     */
    private String fieldType;
    private String field;

    public SelectBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }
}
