/*
 * Mutable carrier for one IM message; getMessage returns null until setMessage runs.
 */
package com.sylarel.enplus.frame.rx.bus.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 聊天消息事件
 */
public class ChatMessageEvent {

    private IMMessage message;

    public IMMessage getMessage() {
        return message;
    }

    public void setMessage(IMMessage message) {
        this.message = message;
    }
}
