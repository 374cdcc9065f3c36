/*
 * Pairs a tenant id with an int unread count, so a count that was never set reads as zero.
 */
package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;

/**
 * 租户的未读数
 */
public class TenantNoReadBean implements Serializable {

    /** 租户id */
    private String tenantId;
    /** 未读数 */
    private int count;

    public String getTenantId() {
        return tenantId;
    }

    public int getCount() {
        return count;
    }
}
