/*
 * Keys for extra values passed between chat screens: the team member count, and the task source
 * id, source, session type and user id used to return to a chat.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

/**
 * 聊天需要额外使用的常量key集合
 */
public class ChatKey {

    //群人数
    public static String TEAM_MEMBER_COUNT = "temp_member_count";


    //从消息界面跳转其他页面，跳回聊天页面，附加参数，对应消息中的taskSourceId, taskSource
    public static String TASK_SESSION_ID = "taskSourceId";
    public static String TASK_SESSION_SOURCE = "taskSource";
    public static String TASK_SESSION_TYPE = "sessionType";
    public static String TASK_SESSION_USERID = "sessionUserId";

}
