/*
 * Answers contact queries from the chat caches. The friend list is the recent user infos from
 * UserInfoCache, the count comes from ContactCache, and display names come from UserInfoCache.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

import com.sylarel.enplus.ui.chat.cache.ContactCache;
import com.sylarel.enplus.ui.chat.cache.UserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 通讯录数据提供者
 */
public class EContactProvider implements ContactProvider {
    @Override
    public List<UserInfo> getUserInfoOfMyFriends() {
        List<NimUserInfo> users = UserInfoCache.getInstance().getRecentUserInfos();
        // Copies into a new list typed as UserInfo; an empty cache result gives an empty list.
        List<UserInfo> u = new ArrayList<>(users.size());
        if (!users.isEmpty()) {
            u.addAll(users);
        }
        return u;
    }

    @Override
    public int getMyFriendsCount() {
        int friendCount = ContactCache.getInstance().getFriendCount();
        return friendCount;
    }

    @Override
    public String getUserDisplayName(String account) {
        return UserInfoCache.getInstance().getDisplayName(account);
    }
}
