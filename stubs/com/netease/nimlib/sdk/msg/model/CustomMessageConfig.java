// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// what is done with a message besides delivering it (history, roaming, push, unread count).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
