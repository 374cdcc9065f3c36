/*
 * One target that must return a receipt, as a type and an object id; unlike ToNoticeBean it has no
 * userType.
 */
package com.sylarel.enplus.ui.company_circle.bean;

import java.io.Serializable;

/**
 * 需要回执的对象
 */
public class ToReceiptBean implements Serializable {

    private String type;
    private String objectId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

}
