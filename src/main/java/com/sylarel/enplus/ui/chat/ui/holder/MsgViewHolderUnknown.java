/*
 * Shows a fixed layout for messages that have no dedicated view holder, with no views to look up
 * and nothing to bind. The avatar is hidden only in chat room sessions.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import com.sylarel.enplus.R;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 未知消息展示界面
 */
public class MsgViewHolderUnknown extends MsgViewHolderBase {

    public MsgViewHolderUnknown() {
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_message_unknown;
    }

    @Override
    protected void inflateContentView() {
        // do nothing
    }

    @Override
    protected boolean isShowHeadImage() {
        // 聊天室消息不显示头像
        return message.getSessionTypeEnum() != SessionTypeEnum.ChatRoom;
    }

    @Override
    protected void bindContentView() {
        // do nothing
    }

}
