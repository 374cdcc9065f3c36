/*
 * Opens the app menu screen for the current chat after recording where it was opened from. onClick
 * refuses a team chat whose team is missing or not the user's. It then stores source, session id,
 * session type and, for teams, the member count in SessionHolder's extras, sets a session token
 * and starts MenuActivity. The token depends on the constructor's session type: for P2P it is a
 * relation id built from both user ids, otherwise it is the id given to setSessionId. setSessionId
 * must therefore be called before onClick.
 */
package com.sylarel.enplus.ui.chat.ui.pub.action;

import android.app.Activity;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.chat.ui.activity.TeamChatActivity;
import com.sylarel.enplus.ui.chat.ui.pub.ChatKey;
import com.sylarel.enplus.ui.main.activity.MenuActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用Action
 */
public class ApproveAction extends BaseAction {
    /**
     * Fixed at construction and used only to choose the token; the extras use the container's
     * session type instead.
     */
    SessionTypeEnum mSessionTypeEnum;
    String mSessionId;

    public ApproveAction(SessionTypeEnum sessionTypeEnum) {
        super("d#a07_lt_appliance", "应用");
        this.mSessionTypeEnum = sessionTypeEnum;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    @Override
    public void onClick() {
        Activity activity = getActivity();
        // Only a TeamChatActivity host is checked; any other host goes straight on.
        if ((activity instanceof TeamChatActivity)) {
            Team team = ((TeamChatActivity) activity).getTeam();
            if (team == null || !team.isMyTeam()) {
                ToastUtils.showToast("无效群");
                return;
            }
        }

        Map<String, Object> extras = new HashMap<>();
        extras.put(ChatKey.TASK_SESSION_SOURCE, "2");
        extras.put(ChatKey.TASK_SESSION_ID, container.account);
        // P2P maps to "1" and every other session type maps to "2".
        extras.put(ChatKey.TASK_SESSION_TYPE, container.sessionType == SessionTypeEnum.P2P ? "1" : "2");

        if (container.sessionType == SessionTypeEnum.Team) {
            extras.put(ChatKey.TEAM_MEMBER_COUNT, StringUtils2.nonNullString(container.getParamValue(ChatKey.TEAM_MEMBER_COUNT)));
        }

        SessionHolder.setSessionExtras(extras);
        SessionHolder.setSessionToken(mSessionTypeEnum == SessionTypeEnum.P2P ? getP2PRelationId() : mSessionId);
        MenuActivity.start(getActivity());
    }

    private String getP2PRelationId() {
        String accountA = SessionHolder.getCurrentUserOrEmpty().getUserId();
        String accountB = mSessionId;
        // Orders the two ids so both users get the same relation id. With user "b" and peer "a",
        // "a" is smaller and the result is "a_b"; with peer "c" the result is "b_c".
        String relationId = accountB.compareTo(accountA) > 0 ? accountA + "_" + accountB : accountB + "_" + accountA;
        return relationId;
    }
}
