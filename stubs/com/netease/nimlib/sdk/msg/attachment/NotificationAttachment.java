// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the attachment of a team notification message.
package com.netease.nimlib.sdk.msg.attachment;

public class NotificationAttachment implements MsgAttachment {

    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
