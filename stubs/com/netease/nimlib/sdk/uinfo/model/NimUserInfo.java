// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the profile of an account as the IM side keeps it.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
}
