/*
 * In-memory chat message used by the UI, built either from a stored EnDbMessage row or from an IM
 * SDK IMMessage. Both constructors flatten their source into string fields and parse the
 * attachment JSON into a generic body map. Getters substitute defaults for null fields, and the
 * type and status helpers compare those strings against fixed codes. The attachment helpers
 * combine the message type, the body's "md5", "url" and "displayName" entries and the app's IM
 * directory to locate cached files and thumbnails, extracting a video thumbnail on demand. The
 * current user from SessionHolder supplies the account and, in replenishData, the direction.
 */
package com.sylarel.enplus.ui.chat.ui.bean;

import android.text.TextUtils;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.chat.ui.tools.BitmapDecoder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.nimlib.p.a;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Map;

public class EnMessage implements Serializable{

    /**
     * A null row leaves every field unset, so the getters return their defaults. The account comes
     * from the logged-in user, not from the row. The attach column is parsed only when it is
     * non-empty. Gson reads JSON numbers in an untyped Map as Double, and a JsonSyntaxException
     * from malformed attach text is not caught here.
     */
    public EnMessage(EnDbMessage enDbMessage) {
        if (enDbMessage != null) {

            setMsgid(enDbMessage.getMsgid());
            setFrom(enDbMessage.getFromid());
            setSessionId(enDbMessage.getSessionid());
            setType(enDbMessage.getMsgtype());
            setSessiontype(enDbMessage.getSessiontype());
            setDirect(enDbMessage.getDirect());
            setStatus(enDbMessage.getStatus());
            setStatus2(enDbMessage.getStatus2());
            setSendtime(enDbMessage.getTime());
            setAccount(SessionHolder.getCurrentUserOrEmpty().getAccount());
            setContent(enDbMessage.getContent());
            if (enDbMessage.isHasAttach()) {
                Gson gson = new Gson();
                setBody(gson.fromJson(enDbMessage.getAttach(), Map.class));
            }

        }
    }

    public EnMessage(IMMessage imMessage)  {
        if (imMessage != null) {

            setMsgid(imMessage.getUuid());
            setFrom(imMessage.getFromAccount());
            setSessionId(imMessage.getSessionId());
            // The type code is the SDK enum's getValue() turned into a string; status and attach
            // status are converted the same way below.
            setType(imMessage.getMsgType().getValue()+"");
            // P2P gives "0", and every other SDK session type gives "1", so this constructor never
            // produces the chat-room code "10002".
            setSessiontype(imMessage.getSessionType() == SessionTypeEnum.P2P ? "0" : "1");
            // An outgoing message gives "0"; any other direction gives "1".
            setDirect(imMessage.getDirect() == MsgDirectionEnum.Out ? "0" : "1");
            setAccount(SessionHolder.getCurrentUserOrEmpty().getAccount());
            setStatus(imMessage.getStatus().getValue()+"");
            setStatus2(imMessage.getAttachStatus().getValue()+"");
            setSendtime(imMessage.getTime()+"");
            setContent(imMessage.getContent());
            // The SDK message is kept so that getThumbPathToBase can read its attachment paths
            // later.
            setImMessage(imMessage);
            // The attachment is serialized to JSON and read back as a Map. A JsonSyntaxException
            // is swallowed and leaves body null.
            try {
                Gson gson = new Gson();
                setBody(gson.fromJson(JsonUtils.toJson(imMessage.getAttachment()), Map.class));
            }catch (JsonSyntaxException e){

            }
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Page counter starting at 1; in this class only setNowPageNo changes it.
     */
    private int nowPageNo = 1;
    /**
     * 消息id,服务器和本地共同定义
     */
    private String msgid;

    /**
     *  服务器id
     */
    private long serverID;

    /**
     * 会话id
     */
    private String sessionId;

    /**
     * 消息发送方
     */
    private String from;

    /**
     * 消息发送方名称
     */
    private String fromName;

    /**
     * 用户标识
     */
    private String account;

    /**
     * 会话类型   单聊0  群聊1   聊天室10002
     */
    private String sessiontype;

    /**
     * 发送类型 文本 0 图片  1  语音 2 视频 3 位置 4 通知 5  文件 6
     */
    private String type;

    /**
     * 接收：1  发出：0
     */
    private String direct;

    /**
     * 发送状态  1 已经发送成功   3 对方已读
     */
    private String status;

    /**
     * 附件状态
     */
    private String status2;

    /**
     * 发送时间
     */
    private String sendtime;

    /**
     * 消息内容
     */
    private String content;

    /**
     * body
     */
    private Map<String, Object> body;

    private boolean isSelected;

    //云信的消息
    private IMMessage imMessage;

    /**
     * Null reads as "", so callers such as isTheSame never call equals on null.
     */
    public String getMsgid() {
        return msgid == null ? "" : msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public long getServerID() {
        return serverID;
    }
    //通过反射获取serverid
    public void setServerID(IMMessage message) {
        // Looks up the non-public field "m" declared on class a, reads it from the given message
        // and unboxes it into serverID. The value is read twice, once for the log line. A missing
        // field or refused access only prints a stack trace and leaves serverID unchanged.
        try {
            Field declaredField = a.class.getDeclaredField("m");
            declaredField.setAccessible(true);
            LogUtils.logInfo(TAG,"declaredField: "+ declaredField.get(message));
            this.serverID = (Long) declaredField.get(message);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public String getSessionId() {
        return sessionId == null ? "" : sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getFrom() {
        return from == null ? "" : from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromName() {
        return fromName == null ? "" : fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Null defaults to "0", so an unset session reads as a single chat in isTeamType and
     * getSessionTypeEnum.
     */
    public String getSessiontype() {
        return sessiontype == null ? "0" : sessiontype;
    }

    public void setSessiontype(String sessiontype) {
        this.sessiontype = sessiontype;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Null defaults to "0", the sent direction, so isReceivedMessage is false for a message
     * without a direction.
     */
    public String getDirect() {
        return direct == null ? "0" : direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    /**
     * Null defaults to "-1", so isReadStatus is false and getStatusEnum hands -1 to the SDK
     * lookup.
     */
    public String getStatus() {
        return status == null ? "-1" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus2() {
        return status2 == null ? "0" : status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    /**
     * Unlike most getters here, this returns null when unset; getTimeForLong does the parsing.
     */
    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNowPageNo() {
        return nowPageNo;
    }

    public void setNowPageNo(int nowPageNo) {
        this.nowPageNo = nowPageNo;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public void setBody(Map<String, Object> body) {
        this.body = body;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public boolean isHasIMMessage() {
        return imMessage != null;
    }

    /**
     * 补齐消息的默认数据
     * @param sessionId
     * @param sessionType
     */
    public void replenishData(String sessionId, String sessionType) {
        setSessionId(sessionId);
        setSessiontype(sessionType);
        //这条消息已经发送成功了
        setStatus("1");
        setStatus2("0");
        // Direction comes from comparing the sender with the current user's id. For example, from
        // "u1" while the logged-in userId is "u1" gives "0" (sent); any other sender gives "1"
        // (received).
        if (getFrom().equals(SessionHolder.getCurrentUserOrEmpty().getUserId())) {
            setDirect("0");
        } else {
            setDirect("1");
        }
        // For text messages with a body, the content is replaced by the body's "msg" entry, or by
        // "" if that key is missing.
        if (isHasBody() && isTextType()) {
            setContent(getAttachValue("msg"));
        }
    }



    /**
     * 获取消息方向
     *
     * @return
     */
    public MsgDirectionEnum getDirectionEnum() {
        // Each of these four enum getters parses its string code through NumberParser and passes
        // the int to the SDK lookup. Null fields arrive as their getter defaults, so a missing
        // direction is parsed as "0".
        return MsgDirectionEnum.directionOfValue(NumberParser.toInt(getDirect()));
    }

    /**
     * 获取附件状态
     *
     * @return
     */
    public AttachStatusEnum getAttachStatusEnum() {
        return AttachStatusEnum.statusOfValue(NumberParser.toInt(getStatus2()));
    }

    /**
     * 获取消息投递状态
     *
     * @return
     */
    public MsgStatusEnum getStatusEnum() {
        return MsgStatusEnum.statusOfValue(NumberParser.toInt(getStatus()));
    }

    /**
     * 获取会话类型
     *
     * @return
     */
    public SessionTypeEnum getSessionTypeEnum() {
        return SessionTypeEnum.typeOfValue(NumberParser.toInt(getSessiontype()));
    }

    /**
     * 是否有body
     *
     * @return
     */
    public boolean isHasBody() {
        // An empty map counts as no body, so every attachment helper below treats {} the same as
        // null.
        return !(body == null || body.isEmpty());
    }

    /**
     * 获取附件属性值
     *
     * @param key
     * @return
     */
    public String getAttachValue(String key) {
        // Returns "" for a null or empty key, for no body, or when the key is absent. Otherwise
        // the value goes through StringUtils2.toStringValue; numbers in body arrive as Double
        // because Gson built the map.
        return (key == null || "".equals(key) || (!isHasBody()) || (!body.containsKey(key))) ? "" : StringUtils2.toStringValue(body.get(key));
    }

    /**
     * 是否为接收的消息
     *
     * @return
     */
    public boolean isReceivedMessage() {
        String direct = getDirect();
        return "1".equals(direct);
    }

    /**
     * 获得发送时间戳
     * @return
     */
    public long getTimeForLong() {
        long timeForLong = 0;
        // NumberParser.toLong's result is boxed and unboxed again; a NumberFormatException, if
        // thrown, leaves the result at 0.
        try {
            timeForLong = Long.valueOf(NumberParser.toLong(getSendtime()));
        } catch (NumberFormatException e) {

        }
        return timeForLong;
    }

    /**
     * 获取文件位置
     *
     * @return
     */
    public String getPathStr() {
        // Null when there is no body; otherwise the path is built without checking whether the
        // file exists.
        String pathStr = null;
        if (isHasBody()) {
            String dir = "";
            // Only types "1" (image), "2" (audio), "3" (video) and "6" (file) get a subdirectory.
            // For any other type dir stays "", so the result is just the md5 value. Example: type
            // "1" with md5 "ab12" gives getImDir() + "image/ab12".
            switch (getType()) {
                case "1":
                    dir = FileUtils.getImDir() + "image/";
                    break;
                case "2":
                    dir = FileUtils.getImDir() + "audio/";
                    break;

                case "3":
                    dir = FileUtils.getImDir() + "video/";
                    break;

                case "6":
                    dir = FileUtils.getImDir() + "file/";
                    break;
            }
            // The cache file name is the body's "md5" entry; if that entry is absent it is "",
            // leaving only the directory.
            pathStr = dir + getAttachValue("md5");

        }
        return pathStr;
    }

    public String getPath() {
        String path = null;
        if (isHasBody()) {
            path = getPathStr();
            // Same path as getPathStr, but null when nothing exists at that path.
            if (!FileUtils.fileExists(path)) {
                path = null;
            }
        }
        return path;
    }

    /**
     *
     *  文件名字
     * @return
     */
    public String getDisplayName() {
        // Returns "" rather than null when there is no body or no displayName entry.
        return isHasBody() ? getAttachValue("displayName") : "";
    }

    /**
     * 获取转发的图片或视频的路径 如果没有可获取
     * @return
     */
    public String getTranspondPath() {
        // Prefers the local file and falls back to a thumbnail from getThumbPathToBase. Returns ""
        // rather than null when neither exists.
        String pathStr = getPath();
        if (pathStr == null || pathStr.isEmpty()) {
           pathStr = getThumbPathToBase();
            if (pathStr == null){
                pathStr = "";
            }
        }
        return pathStr;
    }

    /**
     * 获取缩略图位置
     *
     * @return
     */
    public String getThumbPathStr() {
        String thumbPathStr = null;
        if (isHasBody()) {
            StringBuffer stringBuffer = new StringBuffer();
            // Unlike getPathStr, the thumbnail path does not depend on the message type: it is
            // getImDir() + "thumb/" + md5 for every type, and null without a body.
            stringBuffer.append(FileUtils.getImDir() + "thumb/");
            if (isHasBody()) {
                stringBuffer.append(getAttachValue("md5"));
            }
            thumbPathStr = stringBuffer.toString();
        }
        return thumbPathStr;
    }

    /**
     * 获取缩略图位置
     */
    public String getThumbPath() {
        String thumbPath = null;
        if (isHasBody()) {
            thumbPath = getThumbPathStr();
            // Null when no thumbnail file exists yet at that path.
            if (!FileUtils.fileExists(thumbPath)) {
                thumbPath = null;
            }
        }
        return thumbPath;
    }

    /**
     * 获取缩略图地址，没有就转一个
     * @return
     */
    public String getThumbPathToBase() {
        String path = null;
        String thumbPath = null;

        // When the SDK message is kept, both paths come from its attachment; otherwise they come
        // from the local cache lookups above, which give null for missing files.
        if (isHasIMMessage()) {
            FileAttachment attachment = (FileAttachment) getImMessage().getAttachment();
            path = attachment.getPath();
            thumbPath = attachment.getThumbPath();
        } else {
            path = getPath();
            thumbPath = getThumbPath();
        }

        //转发的时候判断是否有路径
        if (TextUtils.isEmpty(thumbPath)) {
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            //是视频
            if (isVideoType()) {
                //生成视频缩略图
                thumbPath = getThumbPathStr();
                // Video thumbnails are extracted from the file into getThumbPathStr(). On failure,
                // null is returned.
                boolean result = BitmapDecoder.extractThumbnail(path, thumbPath);
                if (!result) {
                    return null;
                }
                // After extraction this is the same path that getThumbPath checks, so later calls
                // find the thumbnail on disk.
                return thumbPath;
            }
            //是图片 本身就有
            else if (isPictureType()) {
                // For pictures the full image path serves as the thumbnail.
                return path;
            }
            // Any other type without a thumbnail gives null.
            return null;
        }
        return thumbPath;
    }

    //拉取文件完整路径
    public String getPullFileUrl() {
        // Joins the current user's attachment download base with the body's "url" entry; with no
        // url entry only the base is returned.
        String attachmentDownUrl = SessionHolder.getCurrentUser().getAttachmentDownUrl();
        return attachmentDownUrl + getAttachValue("url");
    }

    /**
     * 是否为相同的信息
     * @return
     */
    public boolean isTheSame(EnMessage enMessage) {
        // Identity is the msgid alone. Because getMsgid maps null to "", two messages that both
        // lack an id compare as the same.
        return enMessage != null && getMsgid().equals(enMessage.getMsgid());
    }

    /**
     * 是否已读状态
     * @return
     */
    public boolean isReadStatus() {
        // Only status code "3" counts as read.
        return "3".equals(getStatus());
    }

    /**
     * 是否为群聊
     * @return
     */
    public boolean isTeamType() {
        return  "1".equals(getSessiontype());
    }

    /**
     * 是否为聊天室
     * @return
     */
    public boolean isChatRoomType() {
        // Chat rooms use "10002", which only a row or a setter can supply, since the IMMessage
        // constructor writes "0" or "1".
        return  "10002".equals(getSessiontype());
    }

    /**
     * 是文本类型
     * @return
     */
    public boolean isTextType() {
        return  "0".equals(getType());
    }

    /**
     * 是否为图片type
     * @return
     */
    public boolean isPictureType() {
        return  "1".equals(getType());
    }

    /**
     * 是否为提示类型
     * @return
     */
    public boolean isTipType() {
        //10:tip消息
        return  "10".equals(getType());
    }

    /**
     * 是否为语音类型
     * @return
     */
    public boolean isAudioType() {
        return  "2".equals(getType());
    }

    /**
     * 是否为视频type
     * @return
     */
    public boolean isVideoType() {
        return  "3".equals(getType());
    }

    /**
     * 是否为文件type
     * @return
     */
    public boolean isFileType() {
        return  "6".equals(getType());
    }

    /**
     * 是否为地理位置type
     * @return
     */
    public boolean isLocationType() {
        return  "4".equals(getType());
    }

    /**
     * 是否为通话记录
     * @return
     */
    public boolean isAvchatType() {
        return "7".equals(getType());
    }

    /**
     * 是否为通知类型
     * @return
     */
    public boolean isNotificationType() {
        return "5".equals(getType());
    }


    /**
     * 贴图的类型
     * @return
     */
    public boolean isStickerType() {
        // Stickers use code "100", outside the codes listed on the type fields.
        return "100".equals(getType());
    }


    @Override
    public String toString() {
        // Prints the raw fields, so nulls show as null rather than as the getter defaults.
        return "EnMessage{" +
                "msgid='" + msgid + '\'' +
                ", serverID=" + serverID +
                ", sessionId='" + sessionId + '\'' +
                ", from='" + from + '\'' +
                ", fromName='" + fromName + '\'' +
                ", account='" + account + '\'' +
                ", sessiontype='" + sessiontype + '\'' +
                ", type='" + type + '\'' +
                ", direct='" + direct + '\'' +
                ", status='" + status + '\'' +
                ", status2='" + status2 + '\'' +
                ", sendtime='" + sendtime + '\'' +
                ", content='" + content + '\'' +
                ", nowPageNo=" + nowPageNo +
                ", body=" + body +
                ", imMessage=" + imMessage +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Log tag used by setServerID.
     */
    private static final String TAG = EnMessage.class.getSimpleName();
}
