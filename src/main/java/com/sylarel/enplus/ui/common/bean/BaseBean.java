/*
 * Serializable base for data classes, holding a tenant id and an enable code with plain accessors.
 */
package com.sylarel.enplus.ui.common.bean;

import java.io.Serializable;

/**
 * 业务数据的基类：所属租户和启用状态
 */
public class BaseBean implements Serializable {

    /** 所属租户（切换服务器时使用） */
    protected String tenantId;
    /** 启用状态，"003"为停用 */
    protected String enable;

    public BaseBean() {
    }

    public String getTenantId() {
        // A missing tenant id reads as an empty string, while getEnable returns its field as
        // stored, null included.
        return tenantId == null ? "" : tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }
}
