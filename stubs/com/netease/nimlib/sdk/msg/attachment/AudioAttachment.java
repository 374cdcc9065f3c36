// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// a audio clip sent with a message (the app only registers its holder for it).
package com.netease.nimlib.sdk.msg.attachment;

public class AudioAttachment extends FileAttachment {
    private long duration;

    public long getDuration() {
        return duration;
    }
}
