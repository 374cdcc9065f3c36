/*
 * Mutable id and name pair for a task group, read and set through plain accessors.
 */
package com.sylarel.enplus.ui.task.bean;

/**
 * 任务所在的分组
 */
public class GroupInfo {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
