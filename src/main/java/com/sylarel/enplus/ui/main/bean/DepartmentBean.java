package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;

/**
 * 部门
 */
public class DepartmentBean implements Serializable {

    /** 部门id */
    private String id;
    /** 部门名称 */
    private String name;
    /** 是否当前部门 1 是 */
    private String defaultDept;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDefaultDept() {
        return defaultDept;
    }
}
