package com.sylarel.enplus.ui.chat.im.manager.type;

/**
 * IM 监听到的事件，随数据一起回调给 ImOperationListener2
 */
public enum ChatCacheEvent {
    /** 收到消息，数据为 List&lt;IMMessage&gt; */
    RECEIVE_MESSAGE,
    /** 消息状态变化，数据为 IMMessage */
    MESSAGE_STATUS,
    /** 消息被撤回，数据为 IMMessage */
    REVOKE_MESSAGE,
    /** 附件传输进度，数据为 AttachmentProgress */
    ATTACHMENT_PROGRESS,
    /** 已读回执，数据为收到回执的会话 id */
    MESSAGE_RECEIPT,
    /** 最近会话变化，数据为 List&lt;RecentContact&gt; */
    RECENT_CONTACT,
    /** 最近会话被删除，数据为 RecentContact */
    RECENT_CONTACT_DELETE,
    /** 自定义通知，数据为 CustomNotification */
    CUSTOM_NOTIFICATION,
    /** 用户资料变化，数据为 List&lt;String&gt; 账号 */
    USERINFO_CHANGED,
    /** 群资料变化，数据为 List&lt;Team&gt; */
    CACHE_UPDATE_TEAMS,
    CACHE_REMOVE_TEAM,
    /** 群成员变化，数据为 List&lt;TeamMember&gt; */
    CACHE_UPDATE_MEMBER,
    CACHE_REMOVE_MEMBER,
    UPDATE_FREENDS,
    DELETE_FREEND,
    ADD_BLACK_LIST,
    REMOVE_BLACK_LIST
}
