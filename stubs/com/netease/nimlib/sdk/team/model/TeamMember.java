// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// a member of a team.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface TeamMember extends Serializable {
    String getTid();

    String getAccount();

    String getTeamNick();
}
