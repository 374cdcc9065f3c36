/*
 * Holds process-wide static state for the call module (the options, a Context and the current
 * account) and forwards a team call start to TeamAVChatActivity. setContext must run before
 * anything reads getContext, because TeamAVChatProfile's invite observer starts the call screen
 * with that context. getAccount gives "" rather than null when no account was set.
 */
package com.sylarel.enplus.ui.chat.ui.pub.avchatkit;

import android.content.Context;

import com.sylarel.enplus.ui.chat.ui.bean.TeamMemberBean;
import com.sylarel.enplus.ui.chat.ui.pub.avchatkit.config.AVChatOptions;
import com.sylarel.enplus.ui.chat.ui.teamavchat.TeamAVChatActivity;

import java.util.ArrayList;

/**
 * 音视频模块入口：保存上下文、配置和当前 IM 账号，发起群视频
 */
public class AVChatKit {

    private static Context context;
    private static String account;
    private static AVChatOptions avChatOptions;

    public static void init(AVChatOptions options) {
        avChatOptions = options;
    }


    public static void setContext(Context context) {
        // Keeps the application context when there is one, so the static field does not hold on to
        // an Activity; otherwise it falls back to the given context.
        AVChatKit.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        AVChatKit.account = account;
    }

    public static String getAccount() {
        return account == null ? "" : account;
    }

    /**
     * 发起群视频
     *
     * @param receivedCall 是否为被叫
     * @param isCreator    是否为房间的创建者
     */
    public static void outgoingTeamCall(Context context, boolean receivedCall, boolean isCreator, String teamId, String roomName,
                                        ArrayList<TeamMemberBean> members, String creatorId, int chatType) {
        TeamAVChatActivity.startActivity(context, receivedCall, isCreator, teamId, roomName, members, creatorId, chatType);
    }
}
