/*
 * Group version of the call action: it keeps the parent's network and busy checks in onClick but
 * replaces the launch step.
 */
package com.sylarel.enplus.ui.chat.ui.pub.action;

import android.content.Intent;
import android.text.TextUtils;

import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.chat.ui.avchat.AVChatProfile;
import com.sylarel.enplus.ui.chat.ui.pub.avchatkit.TeamAVChatProfile;
import com.sylarel.enplus.ui.chat.ui.teamavchat.TeamAVChatActivity;
import com.sylarel.enplus.ui.chat.ui.teamavchat.TeamChatSelectPersonActivity;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/**
 * 群组语音视频Action
 */
public class TeamAVChatAction extends AVChatAction {


    public TeamAVChatAction(AVChatType avChatType) {
        super(avChatType);
    }


    private static final int MAX_INVITE_NUM = 8;

    @Override
    public void startAudioVideoCall(AVChatType type) {
        // A running one-to-one call blocks a group call. The parent's onClick already refuses
        // while either kind of call is running, so the first two branches take effect only when
        // startAudioVideoCall is called directly.
        if (AVChatProfile.getInstance().isAVChatting()) {
            ToastUtils.showToast("正在进行P2P视频通话，请先退出");
        } else if (TeamAVChatProfile.sharedInstance().isTeamAVChatting()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TeamAVChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getActivity().startActivity(intent);
        } else {
            String teamId = getAccount();
            // The chat's account serves as the team id; when it is empty, nothing happens and no
            // toast is shown.
            if (!TextUtils.isEmpty(teamId)) {
                TeamChatSelectPersonActivity.start(getActivity(), teamId, type, TeamChatSelectPersonActivity.CREATE_CHAT_ROOM);
            }
        }
    }
}
