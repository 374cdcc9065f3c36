// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the state of the data sync that follows a login.
package com.netease.nimlib.sdk.auth.constant;

public enum LoginSyncStatus {
    NO_BEGIN,
    BEGIN_SYNC,
    SYNC_COMPLETED
}
