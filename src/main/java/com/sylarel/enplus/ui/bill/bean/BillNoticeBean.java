/*
 * Represents one entry of a notify list: either a user, with type "file", or the trailing add
 * button, with type "add". The no-argument constructor presets "file", so user entries created
 * that way need no type set. Its getters return "" in place of null, except getType.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.io.Serializable;

/**
 * 通知人：一个被通知的用户，或通知列表末尾的“添加”按钮（type 为 "add"）。
 * 用户条目的 type 为 "file"。
 */
public class BillNoticeBean implements Serializable {

    private String id;
    private String name;
    private String userLogo;
    private String type;

    public BillNoticeBean() {
        this.type = "file";
    }

    /**
     * Creates an entry of any type, such as the "add" marker; the type passed is stored unchanged,
     * null included.
     */
    public BillNoticeBean(String type) {
        this.type = type;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserLogo() {
        return userLogo == null ? "" : userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getType() {
        return type;
    }
}
