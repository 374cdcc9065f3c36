/*
 * Supplies friend profiles, the friend count and display names by account.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

/**
 * 通讯录数据提供者
 */
public interface ContactProvider {

    List<UserInfo> getUserInfoOfMyFriends();

    int getMyFriendsCount();

    String getUserDisplayName(String account);
}
