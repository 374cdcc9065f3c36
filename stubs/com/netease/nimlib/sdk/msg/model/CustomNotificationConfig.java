// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// what is done with a custom notification besides delivering it.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotificationConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enablePushNick = false;
    public boolean enableUnreadCount = true;
}
