/*
 * A rule entry with id, name, content text, a top marker, tenant id and an attachment list, all
 * reached through plain getters and setters. isHasAttr tells whether any attachment exists.
 */
package com.sylarel.enplus.ui.rules.bean;

import java.util.ArrayList;

/**
 * 规章制度
 */
public class RulesBean {

    private String id;
    private String name;
    private String contentStr;//内容
    private String top;//000:置顶
    private String tenantId;
    /**
     * An ArrayList of Parcelable AttachmentBean, a form an Intent can carry as a parcelable list.
     */
    private ArrayList<AttachmentBean> attr;//附件

    /**
     * 是否有附件
     */
    public boolean isHasAttr() {
        // False for both a null list and an empty list, so callers can decide whether to show
        // attachments without their own null check.
        return attr != null && !attr.isEmpty();
    }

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

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public ArrayList<AttachmentBean> getAttr() {
        return attr;
    }

    public void setAttr(ArrayList<AttachmentBean> attr) {
        this.attr = attr;
    }
}
