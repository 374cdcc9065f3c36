/*
 * Serializable wrapper holding a list of ContactAvatarBean entries under groupImageList. The list
 * is stored and returned as the same reference and is never copied.
 */
package com.sylarel.enplus.ui.chat.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群扩展字段中的群头像列表
 */
public class ContactAvatarHiddenBean implements Serializable {

    private List<ContactAvatarBean> groupImageList;

    public List<ContactAvatarBean> getGroupImageList() {
        return groupImageList;
    }

    public void setGroupImageList(List<ContactAvatarBean> groupImageList) {
        this.groupImageList = groupImageList;
    }

}
