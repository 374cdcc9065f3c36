package com.sylarel.enplus.ui.vacation.bean;

/**
 * 人事信息页的一项(假期、加班)
 */
public class VacationItemBean {

    private String name;
    private int resourceId;//图标

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
