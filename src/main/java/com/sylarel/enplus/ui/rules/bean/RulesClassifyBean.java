/*
 * Serializable holder for one rules category: an id, a display name, a tenant id and a flag saying
 * whether sub-categories exist, all read and written through plain accessors with no checks or
 * defaults beyond Java's.
 */
package com.sylarel.enplus.ui.rules.bean;

import java.io.Serializable;

/**
 * 规章制度分类
 */
public class RulesClassifyBean implements Serializable {

    private String id;
    private String name;
    private String tenantId;
    private boolean hasChildren;//是否有下级分类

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

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }
}
