/*
 * Converts between NIM IMMessage, stored EnDbMessage and EnMessage, one element at a time in input
 * order. A null input list gives a new empty list, never null. The EnMessage-to-EnMessage variant
 * returns the same objects, not copies, and fills in the session id and type when replenish is
 * true.
 */
package com.sylarel.enplus.ui.chat.ui.tools;

import com.sylarel.enplus.ui.chat.ui.bean.EnDbMessage;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 云信消息、数据库消息和界面消息（EnMessage）之间的转换
 */
public class MessageTools {

    public static EnMessage convertIMMessageToEnMessage(IMMessage message) {
        // Null maps to null instead of an empty EnMessage.
        return message == null ? null : new EnMessage(message);
    }

    public static List<EnMessage> convertIMMessageToEnMessageList(List<IMMessage> messages) {
        return convertIMMessageToEnMessageList(messages, false);
    }

    /**
     * @param withServerId 是否同时读出消息的服务器 id
     */
    public static List<EnMessage> convertIMMessageToEnMessageList(List<IMMessage> messages, boolean withServerId) {
        List<EnMessage> result = new ArrayList<>();
        if (messages != null) {
            for (IMMessage message : messages) {
                EnMessage enMessage = new EnMessage(message);
                if (withServerId) {
                    // The server id is read from the same IMMessage the EnMessage was built from.
                    enMessage.setServerID(message);
                }
                result.add(enMessage);
            }
        }
        return result;
    }

    public static List<EnMessage> convertEnDbMessageToEnMessageList(List<EnDbMessage> messages) {
        List<EnMessage> result = new ArrayList<>();
        if (messages != null) {
            for (EnDbMessage message : messages) {
                result.add(new EnMessage(message));
            }
        }
        return result;
    }

    public static List<EnDbMessage> convertEnMessageToEnDbMessageList(List<EnMessage> messages) {
        List<EnDbMessage> result = new ArrayList<>();
        if (messages != null) {
            for (EnMessage message : messages) {
                result.add(new EnDbMessage(message));
            }
        }
        return result;
    }

    /**
     * 服务器返回的聊天记录补齐会话和状态（见 EnMessage.replenishData）
     */
    public static List<EnMessage> convertEnMessageToEnMessageList(List<EnMessage> messages, String sessionId, String sessionType) {
        // Fills in session data by default.
        return convertEnMessageToEnMessageList(messages, sessionId, sessionType, true);
    }

    /**
     * @param replenish 是否补齐会话和状态
     */
    public static List<EnMessage> convertEnMessageToEnMessageList(List<EnMessage> messages, String sessionId, String sessionType, boolean replenish) {
        List<EnMessage> result = new ArrayList<>();
        if (messages != null) {
            for (EnMessage message : messages) {
                if (replenish) {
                    // Changes the caller's objects in place; only the returned list is new, and
                    // its elements are shared with the input.
                    message.replenishData(sessionId, sessionType);
                }
                result.add(message);
            }
        }
        return result;
    }
}
