/*
 * Helpers for team mentions: one picks the name shown for a mentioned member, the other checks
 * through force-push options whether a team message mentions the current user.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

import android.text.TextUtils;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.cache.TeamCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/**
 * 群聊 @ 的辅助方法
 */
public class TeamMemberAitHelper {

    /**
     * @ 时显示的名字：群昵称，没有时为用户的显示名称
     */
    public static String getAitName(TeamMember member) {
        if (member == null) {
            return "";
        }
        // A non-empty team nickname wins; otherwise the team cache's display name for that member
        // is used. A null member gives an empty string.
        if (!TextUtils.isEmpty(member.getTeamNick())) {
            return member.getTeamNick();
        }
        return TeamCache.getInstance().getTeamMemberDisplayName(member.getTid(), member.getAccount());
    }

    /**
     * 群消息是否 @ 了当前用户（强推列表为空表示 @ 所有人）
     */
    public static boolean isAitMessage(IMMessage message) {
        if (message == null || message.getSessionType() != SessionTypeEnum.Team) {
            return false;
        }
        MemberPushOption option = message.getMemberPushOption();
        if (option == null || !option.isForcePush()) {
            return false;
        }
        List<String> accounts = option.getForcePushList();
        // A force push with a null list counts as mentioning everyone; otherwise the current
        // user's id must be in the list.
        return accounts == null || accounts.contains(SessionHolder.getCurrentUserOrEmpty().getUserId());
    }
}
