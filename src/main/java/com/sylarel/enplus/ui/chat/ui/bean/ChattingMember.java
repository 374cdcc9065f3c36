/*
 * Serializable holder for one account id, a conference member's accid, with a getter and a setter.
 */
package com.sylarel.enplus.ui.chat.ui.bean;

import java.io.Serializable;

/**
 * 正在视频会议中的成员
 */
public class ChattingMember implements Serializable {

    private String accid;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

}
