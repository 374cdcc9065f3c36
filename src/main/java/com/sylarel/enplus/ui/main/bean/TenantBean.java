/*
 * Tenant entry with the same shape as OrgBean; isDefault is likewise a String, not a boolean.
 */
package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;

/**
 * 租户
 */
public class TenantBean implements Serializable {

    /** 租户id */
    private String id;
    /** 租户名称 */
    private String name;
    /** 是否当前租户 1 是 */
    private String isDefault;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIsDefault() {
        return isDefault;
    }
}
