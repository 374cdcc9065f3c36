/*
 * Seven constants naming IM operation kinds, passed along with each operation's result.
 */
package com.sylarel.enplus.ui.chat.im.manager.type;

/**
 * IM 操作的类型，随结果一起回调给 ImOperationListener
 */
public enum ImOperationType {
    SEND_MESSAGE,
    QUERY_RECENT_CONTACT,
    QUERY_MESSAGE_TYPE,
    REVOKE_MESSAGE,
    QUERY_TEAM,
    MUTE_TEAM,
    LOGIN
}
