/*
 * Read-only record of one field a task view can group by; with no setters or constructor, its
 * private fields can only be filled by reflection.
 */
package com.sylarel.enplus.ui.task.bean;

/**
 * 任务视图切换中可按其分组的字段
 */
public class TaskSelectViewBean {

    private String name;
    private String field;
    private String fieldType;
    private boolean dataRelation;   // 是否为关联数据字段

    public String getName() {
        return name;
    }

    public String getField() {
        return field;
    }

    public String getFieldType() {
        return fieldType;
    }

    public boolean isDataRelation() {
        return dataRelation;
    }
}
