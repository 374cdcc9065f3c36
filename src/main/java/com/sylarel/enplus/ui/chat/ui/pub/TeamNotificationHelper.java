/*
 * Builds the display text for team notification messages. For team update attachments it gives a
 * rename line when the name field changed and a generic update line otherwise. For any other
 * message it gives the content, or an empty string when the content is null.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import java.util.Map;

/**
 * 群通知消息的文字
 */
public class TeamNotificationHelper {

    public static String getTeamNotificationText(IMMessage message) {
        if (message.getAttachment() instanceof UpdateTeamAttachment) {
            Map<TeamFieldEnum, Object> fields = ((UpdateTeamAttachment) message.getAttachment()).getUpdatedFields();
            if (fields.containsKey(TeamFieldEnum.Name)) {
                return "群名称被更新为" + fields.get(TeamFieldEnum.Name);
            }
            return "群资料已更新";
        }
        return message.getContent() == null ? "" : message.getContent();
    }
}
