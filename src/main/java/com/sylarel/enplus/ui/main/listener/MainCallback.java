package com.sylarel.enplus.ui.main.listener;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * 最近会话列表回调
 */
public interface MainCallback {

    /** 最近会话加载完成 */
    void onRecentContactsLoaded();

    /** 未读数变化 */
    void onUnreadCountChanged(int unreadNum);

    /** 会话的提示内容，返回null时按默认显示 */
    String getRecentTip(RecentContact recent);

    /** 附件消息的摘要，返回null时按默认显示 */
    String getAttachmentSummary(MsgAttachment attachment);
}
