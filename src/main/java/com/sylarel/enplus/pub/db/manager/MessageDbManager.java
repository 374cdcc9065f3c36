/*
 * Reads and writes local chat messages in the EN_DB_MESSAGE greenDAO table. getMessages pages
 * backwards through one session by time, and saveMessages upserts, reusing the row id of any
 * stored message with the same msgid.
 */
package com.sylarel.enplus.pub.db.manager;

import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.db.EnDbMessageDao;
import com.sylarel.enplus.ui.chat.ui.bean.EnDbMessage;

import java.util.Collections;
import java.util.List;

/**
 * 本地聊天消息（EN_DB_MESSAGE）的读写
 */
public class MessageDbManager {

    private static final MessageDbManager INSTANCE = new MessageDbManager();

    private MessageDbManager() {
    }

    public static MessageDbManager getInstance() {
        return INSTANCE;
    }

    private static EnDbMessageDao dao() {
        return BaseApplication.getDaoSession().getEnDbMessageDao();
    }

    /**
     * 会话 sessionId 中时间早于 beforeTime 的最近 count 条消息，按时间从早到晚排列
     */
    public List<EnDbMessage> getMessages(String sessionId, String beforeTime, int count) {
        // time is compared and sorted as a string, so its stored format must order
        // lexicographically. Sorting newest first and limiting picks the count latest messages
        // before beforeTime; e.g. times 1 to 10, beforeTime 8, count 3 gives 7, 6, 5.
        List<EnDbMessage> messages = dao().queryBuilder()
                .where(EnDbMessageDao.Properties.sessionid.eq(sessionId), EnDbMessageDao.Properties.time.lt(beforeTime))
                .orderDesc(EnDbMessageDao.Properties.time)
                .limit(count)
                .list();
        // Reversing turns that page into ascending order, here 5, 6, 7.
        Collections.reverse(messages);
        return messages;
    }

    /** 保存消息，msgid 相同的消息覆盖原记录 */
    public void saveMessages(List<EnDbMessage> messages) {
        if (messages == null) {
            return;
        }
        for (EnDbMessage message : messages) {
            if (message.getMsgid() != null) {
                EnDbMessage old = dao().queryBuilder().where(EnDbMessageDao.Properties.msgid.eq(message.getMsgid())).limit(1).unique();
                if (old != null) {
                    // Copying the stored id makes insertOrReplace overwrite that row instead of
                    // adding a duplicate; messages without a msgid are saved unchanged.
                    message.setId(old.getId());
                }
            }
            dao().insertOrReplace(message);
        }
    }
}
