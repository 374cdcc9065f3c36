// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the fields of a team that an update notification can name.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name,
    Ext_Server
}
