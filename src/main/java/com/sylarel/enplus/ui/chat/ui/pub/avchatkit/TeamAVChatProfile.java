/*
 * Tracks whether a team call is open, and builds and parses the JSON content of the custom
 * notifications used as team-call invites. buildContent produces the payload. After
 * registerObserver(true), inviteObserver parses each incoming notification and, for an invite that
 * arrives while no call is open, sets the flag and opens TeamAVChatActivity as the callee. The
 * activity also sets the flag in onCreate and clears it in onDestroy, so while a call screen
 * exists, further invites are dropped.
 */
package com.sylarel.enplus.ui.chat.ui.pub.avchatkit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylarel.enplus.ui.chat.ui.bean.TeamMemberBean;
import com.sylarel.enplus.ui.chat.ui.teamavchat.TeamAVChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * 群视频的状态，以及群视频邀请（自定义通知）的内容和接收
 */
public class TeamAVChatProfile {

    /** 邀请加入 */
    public static final int ID_INVITE = 3;
    /** 已在房间中的成员收到的通知 */
    public static final int ID_MEMBERS = 4;

    /**
     * JSON keys shared by buildContent and inviteObserver; renaming one on only one side breaks
     * the match between built and parsed notifications.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_ROOM = "room";
    private static final String KEY_TEAM_ID = "teamId";
    private static final String KEY_MEMBERS = "members";
    private static final String KEY_STARTER = "starter";
    private static final String KEY_CHAT_TYPE = "chatType";

    /**
     * True from the moment an invite opens the call screen, or the screen is created, until
     * TeamAVChatActivity is destroyed.
     */
    private boolean isTeamAVChatting = false;

    public static TeamAVChatProfile sharedInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first sharedInstance call, and JVM class
     * initialization makes sure only one is created.
     */
    private static class InstanceHolder {
        static final TeamAVChatProfile instance = new TeamAVChatProfile();
    }

    public boolean isTeamAVChatting() {
        return isTeamAVChatting;
    }

    public void setTeamAVChatting(boolean teamAVChatting) {
        isTeamAVChatting = teamAVChatting;
    }

    /**
     * 群视频通知的内容
     */
    public String buildContent(String roomName, String teamId, List<String> accounts, String starter, int chatType, int id) {
        // accounts must not be null, since addAll on null throws. Example: id 3, room "r1", team
        // "t1", accounts ["a","b"] yield an object with "id":3, "room":"r1", "teamId":"t1",
        // "members":["a","b"], plus starter and chatType.
        JSONObject json = new JSONObject();
        json.put(KEY_ID, id);
        json.put(KEY_ROOM, roomName);
        json.put(KEY_TEAM_ID, teamId);
        JSONArray members = new JSONArray();
        members.addAll(accounts);
        json.put(KEY_MEMBERS, members);
        json.put(KEY_STARTER, starter);
        json.put(KEY_CHAT_TYPE, chatType);
        return json.toString();
    }

    private final Observer<CustomNotification> inviteObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            JSONObject json;
            // Content that is not a JSON object makes fastjson throw; such notifications are taken
            // as non-invites and dropped.
            try {
                json = JSONObject.parseObject(notification.getContent());
            } catch (RuntimeException e) {
                return;
            }
            // getIntValue gives 0 for a missing id, so only id 3 passes. ID_MEMBERS notices, and
            // any invite that arrives during a call, are ignored.
            if (json == null || json.getIntValue(KEY_ID) != ID_INVITE || isTeamAVChatting) {
                return;
            }
            String roomName = json.getString(KEY_ROOM);
            if (TextUtils.isEmpty(roomName)) {
                return;
            }
            ArrayList<TeamMemberBean> members = new ArrayList<>();
            JSONArray accounts = json.getJSONArray(KEY_MEMBERS);
            if (accounts != null) {
                // Only the account id is filled into each bean; the call screen later resolves a
                // missing user name through TeamCache.
                for (int i = 0; i < accounts.size(); i++) {
                    TeamMemberBean bean = new TeamMemberBean();
                    bean.setId(accounts.getString(i));
                    members.add(bean);
                }
            }
            // Set before starting the activity, so a second invite that arrives before onCreate
            // runs is also ignored.
            setTeamAVChatting(true);
            // The starter account goes into the activity's teamName parameter. The application
            // context from AVChatKit works here because startActivity adds FLAG_ACTIVITY_NEW_TASK.
            TeamAVChatActivity.startActivity(AVChatKit.getContext(), true, false, json.getString(KEY_TEAM_ID), roomName,
                    members, json.getString(KEY_STARTER), json.getIntValue(KEY_CHAT_TYPE));
        }
    };

    /**
     * 注册/注销群视频邀请的监听
     */
    public void registerObserver(boolean register) {
        // true starts receiving invites and false stops. The same observer instance is passed both
        // times, so unregistering matches what was registered.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(inviteObserver, register);
    }
}
