// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// a team (group chat) as the in-process store keeps it.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    String getIcon();

    TeamTypeEnum getType();

    String getCreator();

    int getMemberCount();

    boolean isMyTeam();

    String getExtServer();

    TeamMessageNotifyTypeEnum getMessageNotifyType();
}
