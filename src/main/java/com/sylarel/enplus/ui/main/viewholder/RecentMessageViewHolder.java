/*
 * Builds the summary line for a recent chat session by turning the latest message of the stored
 * RecentContact into text. getSummary delegates to getDigest, which asks the adapter's
 * MainCallback first and falls back to describeAttachment. describeAttachment maps each message
 * type to a bracketed label; for tips and notifications, it looks up the stored message by its id
 * instead. The base class renders the result into the message line.
 */
package com.sylarel.enplus.ui.main.viewholder;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.ui.pub.TeamNotificationHelper;
import com.sylarel.enplus.ui.chat.ui.pub.session.CustomShareAttachment;
import com.sylarel.enplus.ui.chat.ui.pub.session.StickerAttachment;
import com.sylarel.enplus.ui.chat.ui.tools.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * [最近联系人会话消息列表项ViewHolder]
 */
public class RecentMessageViewHolder extends RecentContactViewHolder {

    /**
     * [内容文本获取逻辑]
     */
    @Override
    protected String getSummary() {
        return getDigest();
    }

    /**
     * [提取内容逻辑，这里留下了自定义入口，需要进行自定义特殊处理的在这里做逻辑]
     *
     */
    protected String getDigest() {
        String digest = null;
        // Text messages use the raw content. Tips ask the callback for a recent tip, otherwise
        // they are described with no attachment. Other types with an attachment ask the callback
        // for a summary first. Anything else yields an empty string.
        if (recentContact.getMsgType() == MsgTypeEnum.text) {
            digest = recentContact.getContent();
        } else if (recentContact.getMsgType() == MsgTypeEnum.tip) {
            // A null result, whether from the callback itself or from a missing listener, falls
            // through to describeAttachment.
            digest = getCallback() != null ? getCallback().getRecentTip(recentContact) : null;
            if (digest == null) {
                digest = describeAttachment(null);
            }
        } else if (recentContact.getAttachment() != null) {
            digest = getCallback() != null ? getCallback().getAttachmentSummary(recentContact.getAttachment()) : null;
            if (digest == null) {
                digest = describeAttachment(recentContact.getAttachment());
            }
        } else {
            digest = "";
        }
        return digest;
    }

    private String describeAttachment(MsgAttachment attachment) {
        String content = null;
        switch (recentContact.getMsgType()) {
            case text:
                content = recentContact.getContent();
                break;
            case image:
                content = "[图片]";
                break;
            case video:
                content = "[视频]";
                break;
            case audio:
                content = "[语音消息]";
                break;
            case location:
                content = "[位置]";
                break;
            case file:
                content = "[文件]";
                break;
            case tip:
                // The SDK's blocking query fetches the tip's latest message by its id; its content
                // is shown if found, otherwise the generic notice label.
                List<String> uuids = new ArrayList<>();
                uuids.add(recentContact.getRecentMessageId());
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && msgs.size() > 0) {
                    content = msgs.get(0).getContent();
                } else {
                    content = "[通知提醒]";
                }
                break;
            case notification:
                uuids = new ArrayList<>();
                uuids.add(recentContact.getRecentMessageId());
                msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && msgs.size() > 0) {
                    // Notification messages are turned into text by TeamNotificationHelper rather
                    // than showing their raw content.
                    content = TeamNotificationHelper.getTeamNotificationText(msgs.get(0));
                } else {
                    content = "[通知提醒]";
                }
                break;
            case avchat:
                AVChatAttachment avChatAttachment = (AVChatAttachment) attachment;
                // A missed call is labelled as missed only when someone else placed it. A
                // successful call appends its duration, formatted by TimeUtil.secToTime. Every
                // other state shows only the call type, video or audio.
                if (avChatAttachment.getState() == AVChatRecordState.Missed && !recentContact.getFromAccount().equals(SessionHolder.getCurrentUserOrEmpty().getUserId())) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("[未接");
                    if (avChatAttachment.getType() == AVChatType.VIDEO) {
                        sb.append("视频电话]");
                    } else {
                        sb.append("音频电话]");
                    }
                    content = sb.toString();
                } else if (avChatAttachment.getState() == AVChatRecordState.Success) {
                    StringBuilder sb = new StringBuilder();
                    if (avChatAttachment.getType() == AVChatType.VIDEO) {
                        sb.append("[视频电话]: ");
                    } else {
                        sb.append("[音频电话]: ");
                    }
                    String time = TimeUtil.secToTime(avChatAttachment.getDuration());
                    sb.append(time);
                    content = sb.toString();
                } else  {
                    if (avChatAttachment.getType() == AVChatType.VIDEO) {
                        content = "[视频电话]";
                    } else {
                        content = "[音频电话]";
                    }
                }
                break;
            default:
                // 针对自定义类型二次解析
                if(attachment instanceof CustomShareAttachment){
                    CustomShareAttachment customShareAttachment = (CustomShareAttachment)attachment;
                    content = customShareAttachment.getTipText();
                }else if(attachment instanceof StickerAttachment){
                    content = "[贴图]";
                }else{
                    content = "[自定义消息]";
                }
                break;
        }
        return content;
    }
}
