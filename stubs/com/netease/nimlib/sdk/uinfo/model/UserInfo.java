// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// what a UserInfoProvider tells about an account: its name and avatar.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
