/*
 * Holds two unread counts and a themeIds string, the same String type NoReadActivity.start takes;
 * the ints are 0 until set.
 */
package com.sylarel.enplus.ui.company_circle.bean;

import java.io.Serializable;

/**
 * 企业圈未读数量
 */
public class NoReadCountBean implements Serializable {

    private int count;
    private int msgCount;
    /**
     * Kept as a single String, not a list.
     */
    private String themeIds;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public String getThemeIds() {
        return themeIds;
    }

    public void setThemeIds(String themeIds) {
        this.themeIds = themeIds;
    }

}
