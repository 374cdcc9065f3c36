/*
 * getGroupId returns the id stored by setTeamId, or null if it was never set.
 */
package com.sylarel.enplus.frame.rx.bus.event;

/**
 * 退出/解散群组事件，群组即 teamId 对应的群
 */
public class LeaveGroupEvent {

    private String teamId;

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getGroupId() {
        return teamId;
    }
}
