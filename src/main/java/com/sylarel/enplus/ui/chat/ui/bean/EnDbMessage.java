/*
 * Database-row form of a chat message, with every column held as a string except the Long primary
 * key. One constructor converts an in-memory EnMessage into a row: it copies the core fields,
 * marks the row as sent and stores the body as JSON text in attach. The full-argument constructor
 * sets every column directly. isHasAttach tells readers, such as EnMessage's row constructor,
 * whether attach holds anything to parse back into a body.
 */
package com.sylarel.enplus.ui.chat.ui.bean;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;

/**
 * @Description: 消息的数据库实体
 */

public class EnDbMessage {

    /**
     * 主键ID
     */
    private Long id;

    /**
     * 消息id,服务器和本地共同定义
     */
    private String msgid;

    /**
     * 会话id
     */
    private String sessionid;

    /**
     * 消息发送方
     */
    private String fromid;

    /**
     * 消息发送方名称
     */
    private String fromname;

    /**
     * 用户标识
     */
    private String account;

    /**
     * 会话类型  单聊0  群聊1  聊天室10002
     */
    private String sessiontype;

    /**
     * 发送时间或时间戳
     */
    private String time;

    /**
     * 发送状态  1 已经发送成功   3 对方已读
     */
    private String status;

    /**
     * 附件状态
     */
    private String status2;

    /**
     * 接收：1  发出：0
     */
    private String direct;

    /**
     *  0:文本, 1:图片, 2:语音, 3:视频, 4:地理位置, 5:通知提示，6:文件, 7:音视频通话
     *  10:tip消息
     */
    private String msgtype;

    /**
     * 消息内容
     */
    private String content;

    /**
     * body
     */
    private String attach;

    /**
     *  服务器id
     */
    private String serverid;

    /**
     * 扩展消息体
     */
    private String remoteext;

    /**
     * 消息发送方本地扩展字段
     */
    private String localext;

    /**
     * 推送内容
     */
    private String push;

    /**
     *  透传数据
     */
    private String payload;

    private String config;

    /**
     * 推送属性
     */
    private String pushoption;

    /**
     * 消息来源平台
     */
    private String fromclient;

    /**
     * 反垃圾属性
     */
    private String antispamoption;

    private String other;

    /**
     * Empty row; every column stays null until it is set.
     */
    public EnDbMessage() {
    }

    /**
     * 说明：im消息转数据库消息
     * @param enMessage im消息
     */
    public EnDbMessage(EnMessage enMessage) {

        // Only msgid, session id, sender, account, time, status, direction, type, content and
        // attach are filled here. Fromname, sessiontype, status2, serverid, the option columns and
        // id stay null. When such a row is turned back into an EnMessage, the null sessiontype and
        // status2 read through its getters as "0" and "0".
        setMsgid(enMessage.getMsgid());
        setSessionid(enMessage.getSessionId());
        setFromid(enMessage.getFrom());
        // The account column takes the current user's userId, while EnMessage's constructors fill
        // their account from getAccount.
        setAccount(SessionHolder.getCurrentUserOrEmpty().getUserId());
        setTime(enMessage.getSendtime());
        // Status is always written as "1", whatever status the message itself carries.
        setStatus("1");
        setDirect(enMessage.getDirect());
        setMsgtype(enMessage.getType());
        setContent(enMessage.getContent());

        // A non-empty body is stored as its JSON text. Otherwise attach becomes "", which
        // isHasAttach reads as no attachment, so converting the row back leaves the body null.
        if (enMessage.isHasBody()) {
            setAttach(JsonUtils.toJson(enMessage.getBody()));
        } else {
            setAttach("");
        }

    }

    /**
     * Sets every column in declaration order, with no conversion or defaults. All arguments except
     * id are Strings, so callers must match the parameter order exactly: a swapped pair still
     * compiles.
     */
    public EnDbMessage(Long id, String msgid, String sessionid, String fromid,
                       String fromname, String account, String sessiontype,
                       String time, String status, String status2, String direct,
                       String msgtype, String content, String attach,
                       String serverid, String remoteext, String localext,
                       String push, String payload, String config,
                       String pushoption, String fromclient, String antispamoption,
                       String other) {
        this.id = id;
        this.msgid = msgid;
        this.sessionid = sessionid;
        this.fromid = fromid;
        this.fromname = fromname;
        this.account = account;
        this.sessiontype = sessiontype;
        this.time = time;
        this.status = status;
        this.status2 = status2;
        this.direct = direct;
        this.msgtype = msgtype;
        this.content = content;
        this.attach = attach;
        this.serverid = serverid;
        this.remoteext = remoteext;
        this.localext = localext;
        this.push = push;
        this.payload = payload;
        this.config = config;
        this.pushoption = pushoption;
        this.fromclient = fromclient;
        this.antispamoption = antispamoption;
        this.other = other;
    }

    /**
     * id is null in rows made by the EnMessage constructor, which never sets it.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSessiontype() {
        return sessiontype;
    }

    public void setSessiontype(String sessiontype) {
        this.sessiontype = sessiontype;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getRemoteext() {
        return remoteext;
    }

    public void setRemoteext(String remoteext) {
        this.remoteext = remoteext;
    }

    public String getLocalext() {
        return localext;
    }

    public void setLocalext(String localext) {
        this.localext = localext;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getPushoption() {
        return pushoption;
    }

    public void setPushoption(String pushoption) {
        this.pushoption = pushoption;
    }

    public String getFromclient() {
        return fromclient;
    }

    public void setFromclient(String fromclient) {
        this.fromclient = fromclient;
    }

    public String getAntispamoption() {
        return antispamoption;
    }

    public void setAntispamoption(String antispamoption) {
        this.antispamoption = antispamoption;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    /**
     * False for both null and ""; any other text, even whitespace, counts as an attachment.
     */
    public boolean isHasAttach() {
        return !(attach == null || "".equals(attach));
    }

}
