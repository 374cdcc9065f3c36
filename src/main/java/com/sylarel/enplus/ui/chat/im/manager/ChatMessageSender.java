/*
 * Wraps NIM message-service calls for sending, revoking, deleting and querying messages and
 * sessions. Asynchronous calls get a callback from the callback helper that turns the response
 * code into ImResultCode and reports it, with an operation type, to the listener given at
 * construction. The no-argument constructor leaves the listener null, so results are dropped.
 * deleteRecentContact, clearChattingHistory and setChattingAccount take no callback and report
 * nothing.
 */
package com.sylarel.enplus.ui.chat.im.manager;

import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener;
import com.sylarel.enplus.ui.chat.im.manager.type.ImOperationType;
import com.sylarel.enplus.ui.chat.im.manager.type.ImResultCode;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 消息的发送、撤回和查询；结果回调给 ImOperationListener（没有监听时只执行操作）
 */
public class ChatMessageSender {

    /**
     * Null when built with the public constructor; every result report checks for this.
     */
    private final ImOperationListener listener;

    public ChatMessageSender() {
        this(null);
    }

    /**
     * Package-private; ImManager uses it to share its own listener.
     */
    ChatMessageSender(ImOperationListener listener) {
        this.listener = listener;
    }

    private <T> RequestCallbackWrapper<T> callback(final ImOperationType type, final Object data) {
        return new RequestCallbackWrapper<T>() {
            @Override
            public void onResult(int code, T result, Throwable exception) {
                if (listener != null) {
                    // Any code other than RES_SUCCESS reports FAIILED. The data passed at call
                    // time wins over the SDK result, so send and revoke report the message itself,
                    // and the queries, which pass null, report their result lists.
                    listener.onImOperation(code == ResponseCode.RES_SUCCESS ? ImResultCode.SUCCESS : ImResultCode.FAIILED,
                            type, data != null ? data : result);
                }
            }
        };
    }

    /**
     * 发送消息
     *
     * @param resend 是否为重发
     */
    public void sendMessage(IMMessage message, boolean resend) {
        // resend tells the SDK this message was sent before; the result reports it as SEND_MESSAGE
        // either way.
        NIMClient.getService(MsgService.class).sendMessage(message, resend)
                .setCallback(this.<Void>callback(ImOperationType.SEND_MESSAGE, message));
    }

    /**
     * 撤回消息（消息长按菜单）
     */
    public void revokeMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).revokeMessage(message)
                .setCallback(this.<Void>callback(ImOperationType.REVOKE_MESSAGE, message));
    }

    /**
     * 查询最近会话，结果为 List&lt;RecentContact&gt;
     */
    public void queryRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(this.<List<RecentContact>>callback(ImOperationType.QUERY_RECENT_CONTACT, null));
    }

    /**
     * 进入会话时读取最近会话（其中有该会话进入前的未读数），随后 setChattingAccount 清除未读
     */
    public void clearSession() {
        // The result arrives as QUERY_RECENT_CONTACT, the same as queryRecentContacts, so the
        // listener cannot tell the two apart.
        queryRecentContacts();
    }

    public void deleteRecentContact(RecentContact recent) {
        // Only the contact id and session type are passed, and no callback is set, so the listener
        // hears nothing.
        NIMClient.getService(MsgService.class).deleteRecentContact2(recent.getContactId(), recent.getSessionType());
    }

    /**
     * Static because it uses no listener; it takes no callback either.
     */
    public static void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        NIMClient.getService(MsgService.class).clearChattingHistory(account, sessionType);
    }

    /**
     * 设置正在聊天的会话，该会话的未读数清零且不再计数；MSG_CHATTING_ACCOUNT_NONE 表示离开会话
     */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
    }

    /**
     * 查询会话中某类消息（anchor 所在会话，比 anchor 早的，时间为 0 时为全部），结果为 List&lt;IMMessage&gt;，新的在前
     */
    public void queryMessageListByType(MsgTypeEnum type, IMMessage anchor) {
        // Integer.MAX_VALUE as the limit leaves the number of returned messages uncapped.
        NIMClient.getService(MsgService.class).queryMessageListByType(type, anchor, Integer.MAX_VALUE)
                .setCallback(this.<List<IMMessage>>callback(ImOperationType.QUERY_MESSAGE_TYPE, null));
    }
}
