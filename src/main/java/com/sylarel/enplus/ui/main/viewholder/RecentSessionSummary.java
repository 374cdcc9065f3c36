/*
 * Builds the preview line for a recent team session. Most messages get the sender's team display
 * name and a colon in front of the digest. Share messages get a prefix supplied by TeamCache
 * instead. When the sender account is empty, or the attachment is a notification, the digest is
 * shown unchanged.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.text.TextUtils;

import com.sylarel.enplus.ui.chat.cache.TeamCache;
import com.sylarel.enplus.ui.chat.ui.pub.session.CustomShareAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

public class RecentSessionSummary extends RecentMessageViewHolder {


    @Override
    protected String getSummary() {
        String summary = getDigest();
        String fromAccount = recentContact.getFromAccount();
        // Notification messages and messages with no sender account get no sender prefix.
        if (!TextUtils.isEmpty(fromAccount) && !(recentContact.getAttachment() instanceof NotificationAttachment)) {
            String contactId = recentContact.getContactId();
            // For share messages TeamCache builds the whole prefix, so no ": " separator is added
            // here.
            if (recentContact.getAttachment() != null && recentContact.getAttachment() instanceof CustomShareAttachment){  // 分享消息直接拼接发送者名称前缀
                summary = TeamCache.getInstance().getShareSenderPrefix(contactId, fromAccount) + summary;;
            }else {
                summary = getDisplayName(contactId, fromAccount) + ": " + summary;
            }
        }
        return summary;
    }

    /**
     * 获取消息发送者显示的名称
     * @param teamId
     * @param fromId
     */
    private String getDisplayName(String teamId, String fromId){
        // The contact id is passed as the team id, since the session is looked up as a team.
        return TeamCache.getInstance().getTeamMemberDisplayName(teamId, fromId);
    }

}
