/*
 * Holds a notify type and a list of BillNoticeBean entries, with a null-safe read of the type and
 * a check for whether any entries exist.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.util.List;

public class BillNoticeData {

    private String notifyType;
    private List<BillNoticeBean> userList;

    public String getNotifyType() {
        return null == notifyType ? "" : notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public List<BillNoticeBean> getUserList() {
        return userList;
    }

    public void setUserList(List<BillNoticeBean> userList) {
        this.userList = userList;
    }

    /**
     * Returns false for both a null list and an empty list.
     */
    public boolean isHasList() {
        return null != userList && userList.size() > 0;

    }
}
