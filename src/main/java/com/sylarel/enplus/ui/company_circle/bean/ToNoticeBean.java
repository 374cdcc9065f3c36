/*
 * One target to notify, as a type, a user type and an object id; all three are Strings, null until
 * set and never checked.
 */
package com.sylarel.enplus.ui.company_circle.bean;

import java.io.Serializable;

/**
 * 提醒谁看的对象
 */
public class ToNoticeBean implements Serializable {

    private String type;
    private String userType;
    private String objectId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

}
