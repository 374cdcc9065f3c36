/*
 * Serializable set of four strings describing one department relation: a reTypeId plus department,
 * post and leader texts. Each field has only a plain getter and setter, and unset fields stay
 * null.
 */
package com.sylarel.enplus.ui.chat.ui.bean;

import java.io.Serializable;

/**
 * 人员的部门、岗位和上级
 */
public class UserInfoDepartmentBean implements Serializable {

    private String reTypeId;
    private String deptText;
    private String postText;
    private String leaderText;

    public String getReTypeId() {
        return reTypeId;
    }

    public void setReTypeId(String reTypeId) {
        this.reTypeId = reTypeId;
    }

    public String getDeptText() {
        return deptText;
    }

    public void setDeptText(String deptText) {
        this.deptText = deptText;
    }

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public String getLeaderText() {
        return leaderText;
    }

    public void setLeaderText(String leaderText) {
        this.leaderText = leaderText;
    }

}
