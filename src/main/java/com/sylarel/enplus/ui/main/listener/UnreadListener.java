/*
 * Reports an unread-state change as an int type plus a boolean.
 */
package com.sylarel.enplus.ui.main.listener;

/**
 * 未读消息变化监听
 */
public interface UnreadListener {

    void onUnreadChanged(int type, boolean hasUnread);
}
