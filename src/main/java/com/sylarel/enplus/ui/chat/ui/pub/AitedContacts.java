/*
 * Process-wide store of the team members picked for mention. They are keyed by account, so picking
 * the same member twice keeps one entry in its first-picked position. The holder class creates the
 * instance on the first getInstance call.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 输入中 @ 的群成员（账号 -> 成员），发送后清空
 */
public class AitedContacts {

    private final Map<String, TeamMember> selectedMembers = new LinkedHashMap<>();

    public static AitedContacts getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static final AitedContacts instance = new AitedContacts();
    }

    public void aitTeamMember(TeamMember member) {
        selectedMembers.put(member.getAccount(), member);
    }

    /**
     * Returns the map itself, so callers see later additions and clears.
     */
    public Map<String, TeamMember> getSelectedMembers() {
        return selectedMembers;
    }

    public void clearAitContact() {
        selectedMembers.clear();
    }
}
