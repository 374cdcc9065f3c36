/*
 * Serializable result of a room lookup: whether the room exists, its cname, a member count and the
 * member list. total and members are set independently, so nothing here keeps total equal to the
 * list's size, and members may be null.
 */
package com.sylarel.enplus.ui.chat.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群视频会议房间查询结果
 */
public class CheckChatRoomResult implements Serializable {

    private boolean exists;
    private String cname;
    private int total;
    private List<ChattingMember> members;

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ChattingMember> getMembers() {
        return members;
    }

    public void setMembers(List<ChattingMember> members) {
        this.members = members;
    }

}
