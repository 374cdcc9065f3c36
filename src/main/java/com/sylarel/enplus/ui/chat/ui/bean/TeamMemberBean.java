/*
 * Serializable team-member record holding ids, a display name, an avatar url, post and department
 * names, two string status fields, a chat-room flag, and a selection flag for a picker screen.
 * Every member is a plain getter or setter except the selection flag.
 */
package com.sylarel.enplus.ui.chat.ui.bean;

import java.io.Serializable;

/**
 * 群成员
 */
public class TeamMemberBean implements Serializable {

    private String id;
    private String imUserId;
    private String userName;
    private String url;
    private String postName;
    private String deptName;
    /**
     * isExit and isDelete are kept as raw strings; this class does not parse or validate them.
     */
    private String isExit;
    private String isDelete;
    private boolean inChatRomm;
    /** 选人界面中是否已选中 */
    public boolean isSelected;

    /**
     * The selection flag is a public field with this setter but no getter, so readers access
     * isSelected directly.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getIsExit() {
        return isExit;
    }

    public void setIsExit(String isExit) {
        this.isExit = isExit;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public boolean isInChatRomm() {
        return inChatRomm;
    }

    public void setInChatRomm(boolean inChatRomm) {
        this.inChatRomm = inChatRomm;
    }

}
