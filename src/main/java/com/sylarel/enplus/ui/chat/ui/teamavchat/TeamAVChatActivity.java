/*
 * Screen for a team call. It reads team, room, member list and the callee flag from the launch
 * intent, shows the team name and the member names, and closes when hang-up is pressed. While it
 * exists, TeamAVChatProfile's in-call flag is true, so further invites are ignored. onDestroy
 * clears the flag and posts a ChatRoomExitEvent with the room name. It is started both by
 * AVChatKit.outgoingTeamCall and by the profile's invite observer.
 */
package com.sylarel.enplus.ui.chat.ui.teamavchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.ChatRoomExitEvent;
import com.sylarel.enplus.ui.chat.cache.TeamCache;
import com.sylarel.enplus.ui.chat.ui.bean.TeamMemberBean;
import com.sylarel.enplus.ui.chat.ui.pub.avchatkit.TeamAVChatProfile;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 群音视频通话界面：显示房间中的成员，挂断后退出房间
 */
public class TeamAVChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys: startActivity writes them and onCreate reads them, so both sides must use
     * the same constants.
     */
    private static final String KEY_RECEIVED_CALL = "call";
    private static final String KEY_CREATOR = "creator";
    private static final String KEY_TEAM_ID = "teamid";
    private static final String KEY_ROOM_ID = "roomid";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_TNAME = "teamName";
    private static final String KEY_CHAT_TYPE = "chatType";

    private String teamId;
    private String roomName;
    private ArrayList<TeamMemberBean> members;
    private boolean receivedCall;

    /**
     * @param receivedCall 是否为被邀请
     * @param isCreator    是否为房间的创建者
     * @param teamName     群名称（发起时为创建者）
     * @param chatType     AVChatType 的值
     */
    public static void startActivity(Context context, boolean receivedCall, boolean isCreator, String teamId, String roomName,
                                     ArrayList<TeamMemberBean> members, String teamName, int chatType) {
        Intent intent = new Intent(context, TeamAVChatActivity.class);
        // Lets the activity be started from a non-Activity context, such as the application
        // context used by the invite observer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_RECEIVED_CALL, receivedCall);
        intent.putExtra(KEY_CREATOR, isCreator);
        intent.putExtra(KEY_TEAM_ID, teamId);
        intent.putExtra(KEY_ROOM_ID, roomName);
        // Stored as a Serializable extra, so the elements must be serializable for the intent to
        // be delivered.
        intent.putExtra(KEY_ACCOUNTS, members);
        intent.putExtra(KEY_TNAME, teamName);
        intent.putExtra(KEY_CHAT_TYPE, chatType);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receivedCall = getIntent().getBooleanExtra(KEY_RECEIVED_CALL, false);
        teamId = getIntent().getStringExtra(KEY_TEAM_ID);
        roomName = getIntent().getStringExtra(KEY_ROOM_ID);
        // Unchecked cast; this is null when no list extra was supplied, which initView allows for.
        members = (ArrayList<TeamMemberBean>) getIntent().getSerializableExtra(KEY_ACCOUNTS);
        // Also set here because an outgoing call does not pass through the invite observer that
        // normally sets it.
        TeamAVChatProfile.sharedInstance().setTeamAVChatting(true);
        setContentViewId(R.layout.activity_team_avchat);
    }

    @Override
    public void initView() {
        TextView teamTv = (TextView) findViewById(R.id.team_avchat_team_tv);
        TextView membersTv = (TextView) findViewById(R.id.team_avchat_members_tv);
        // A received call appends the invite phrase after the team name; an outgoing call appends
        // only the call label.
        teamTv.setText(TeamCache.getInstance().getTeamName(teamId) + (receivedCall ? " 邀请你加入多人通话" : " 多人通话"));
        StringBuilder names = new StringBuilder();
        if (members != null) {
            for (TeamMemberBean member : members) {
                // The separator goes before every name except the first, so three members show as
                // A、B、C with no trailing mark.
                if (names.length() > 0) {
                    names.append("、");
                }
                // Beans built from an invite carry only an id, so those names come from the team
                // cache's display name for this team.
                names.append(member.getUserName() != null ? member.getUserName()
                        : TeamCache.getInstance().getTeamMemberDisplayName(teamId, member.getId()));
            }
        }
        membersTv.setText(names);
        findViewById(R.id.team_avchat_hangup_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.team_avchat_hangup_btn) {
            // Only finishes; the flag reset and the exit event happen in onDestroy.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // onDestroy runs on every way the screen closes, not only hang-up, so the flag is always
        // released and a later invite can open the screen again.
        TeamAVChatProfile.sharedInstance().setTeamAVChatting(false);
        // 聊天界面据此刷新房间中的成员
        EventBus.getDefault().post(new ChatRoomExitEvent(roomName));
        super.onDestroy();
    }
}
