// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the SDK's own message class (obfuscated name com.netease.nimlib.p.a), the one IMMessage
// implementation; its long field "m" is the server id of the message, which the app reads by
// reflection. Here the in-process server (com.netease.nimlib.LocalIm) gives that id.
package com.netease.nimlib.p;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;

import java.util.UUID;

public class a implements IMMessage {
    /** server id, 0 until the message has reached the server */
    long m;
    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String fromAccount;
    private final MsgAttachment attachment;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private long time;
    private String content;
    private CustomMessageConfig config;
    private MemberPushOption memberPushOption;

    public a(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String fromAccount,
             String content, MsgAttachment attachment, long time) {
        this.uuid = UUID.randomUUID().toString().replace("-", "");
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromAccount = fromAccount;
        this.content = content;
        this.attachment = attachment;
        this.time = time;
    }

    /** a copy of a stored message as the given account sees it (its direction and session) */
    public a copyFor(String account) {
        boolean in = !account.equals(fromAccount);
        String session = in && sessionType == SessionTypeEnum.P2P ? fromAccount : sessionId;
        a copy = new a(session, sessionType, msgType, fromAccount, content, attachment, time, uuid);
        copy.m = m;
        copy.direct = in ? MsgDirectionEnum.In : MsgDirectionEnum.Out;
        copy.status = status;
        copy.attachStatus = attachment != null ? AttachStatusEnum.transferred : AttachStatusEnum.def;
        copy.config = config;
        copy.memberPushOption = memberPushOption;
        return copy;
    }

    private a(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String fromAccount,
              String content, MsgAttachment attachment, long time, String uuid) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromAccount = fromAccount;
        this.content = content;
        this.attachment = attachment;
        this.time = time;
    }

    public void setServerId(long serverId) {
        m = serverId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid.equals(message.getUuid());
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return memberPushOption;
    }

    @Override
    public void setMemberPushOption(MemberPushOption memberPushOption) {
        this.memberPushOption = memberPushOption;
    }
}
