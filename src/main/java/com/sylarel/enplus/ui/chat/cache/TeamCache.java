/*
 * Caches teams and each team's members, keyed by team id and then by account, in concurrent maps.
 * fetchTeamById and fetchTeamMemberList query NIM and store successful results before passing them
 * to an optional callback. getTeamById reads the cache and starts a fetch on a miss. Member
 * display names come from the member cache, falling back to UserInfoCache; members appear only
 * after fetchTeamMemberList has succeeded for that team.
 */
package com.sylarel.enplus.ui.chat.cache;

import android.text.TextUtils;

import com.sylarel.enplus.ui.common.request.ResultCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 群和群成员的缓存，缓存中没有时从云信查询
 */
public class TeamCache {

    /**
     * Concurrent maps because the SDK callbacks that fill them may run on a different thread from
     * the readers.
     */
    private final Map<String, Team> teams = new ConcurrentHashMap<>();
    private final Map<String, Map<String, TeamMember>> members = new ConcurrentHashMap<>();

    /**
     * Holder-class singleton: the instance is created when the holder class is first loaded.
     */
    public static TeamCache getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static final TeamCache instance = new TeamCache();
    }

    /**
     * 获取群，缓存中没有时查询一次（查询结果同时放入缓存）
     */
    public Team getTeamById(String teamId) {
        // Empty or null ids return early, which also keeps null out of the ConcurrentHashMap
        // lookup, since that throws on a null key.
        if (TextUtils.isEmpty(teamId)) {
            return null;
        }
        Team team = teams.get(teamId);
        if (team == null) {
            fetchTeamById(teamId, null);
            // The second read finds the team only if the query's callback has already stored it;
            // otherwise null is returned, and a later call may hit the cache.
            team = teams.get(teamId);
        }
        return team;
    }

    public void fetchTeamById(final String teamId, final ResultCallback<Team> callback) {
        NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(new RequestCallbackWrapper<Team>() {
            @Override
            public void onResult(int code, Team team, Throwable exception) {
                // Success needs both a success code and a non-null team; only then is the cache
                // written.
                boolean success = code == ResponseCode.RES_SUCCESS && team != null;
                if (success) {
                    teams.put(teamId, team);
                }
                if (callback != null) {
                    // The callback runs on failure too, with false and whatever team the SDK gave,
                    // possibly null.
                    callback.onResult(success, team);
                }
            }
        });
    }

    public void fetchTeamMemberList(final String teamId, final ResultCallback<List<TeamMember>> callback) {
        NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> result, Throwable exception) {
                boolean success = code == ResponseCode.RES_SUCCESS && result != null;
                if (success) {
                    // A new map replaces the team's whole member map, so members missing from the
                    // latest result drop out of the cache.
                    Map<String, TeamMember> map = new ConcurrentHashMap<>();
                    for (TeamMember member : result) {
                        // Keyed by account; if an account appears twice, the later entry wins.
                        map.put(member.getAccount(), member);
                    }
                    members.put(teamId, map);
                }
                if (callback != null) {
                    callback.onResult(success, result);
                }
            }
        });
    }

    /**
     * 群名称，没有群资料时返回群 id
     */
    public String getTeamName(String teamId) {
        Team team = getTeamById(teamId);
        // Falls back to the id when the team is not cached yet or has an empty name.
        return team == null || TextUtils.isEmpty(team.getName()) ? teamId : team.getName();
    }

    public String getTeamCreator(String teamId) {
        Team team = getTeamById(teamId);
        // Null when the team is not cached, which may also start a fetch through getTeamById.
        return team == null ? null : team.getCreator();
    }

    /**
     * 群成员显示的名称：群昵称，没有时为用户的显示名称
     */
    public String getTeamMemberDisplayName(String teamId, String account) {
        // Null checks come first because ConcurrentHashMap.get throws on a null key.
        Map<String, TeamMember> map = teamId == null ? null : members.get(teamId);
        TeamMember member = map == null || account == null ? null : map.get(account);
        if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
            return member.getTeamNick();
        }
        // Used when there is no cached member or its team nickname is empty.
        return UserInfoCache.getInstance().getDisplayName(account);
    }

    /**
     * 分享消息在最近会话中拼接的发送者前缀
     */
    public String getShareSenderPrefix(String teamId, String account) {
        // For example, a member with team nickname "Alice" gives "Alice: ".
        return getTeamMemberDisplayName(teamId, account) + ": ";
    }
}
