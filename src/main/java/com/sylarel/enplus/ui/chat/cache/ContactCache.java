/*
 * Answers contact questions from the NIM recent-session list: it reads that list synchronously and
 * keeps the accounts of one-to-one sessions. Friend lookups return null, and the contact count is
 * the number of those session accounts.
 */
package com.sylarel.enplus.ui.chat.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人缓存：单聊过的账号
 */
public class ContactCache {

    /**
     * Holder-class singleton: the instance is created when the holder class is first loaded.
     */
    public static ContactCache getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static final ContactCache instance = new ContactCache();
    }

    /**
     * 单聊最近会话的账号
     */
    public List<String> getContactAccounts() {
        final List<String> accounts = new ArrayList<>();
        // Blocking query, so this runs on the calling thread; a null result gives an empty list.
        List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        if (recents == null) {
            return accounts;
        }
        for (RecentContact recent : recents) {
            // Keeps only one-to-one sessions, in the order returned, and skips repeated accounts.
            if (recent.getSessionType() == SessionTypeEnum.P2P && !accounts.contains(recent.getContactId())) {
                accounts.add(recent.getContactId());
            }
        }
        return accounts;
    }

    /**
     * 云信好友（带备注）；好友关系不在本应用中建立，没有好友时为 null
     */
    public Friend getFriendByAccount(String account) {
        // Always null, so callers must fall back to other naming for every account.
        return null;
    }

    public int getFriendCount() {
        // Re-queries recent sessions on each call, so it costs as much as getContactAccounts.
        return getContactAccounts().size();
    }
}
