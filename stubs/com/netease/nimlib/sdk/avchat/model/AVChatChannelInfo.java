// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the room created for a team call.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatChannelInfo {
    private final String roomName;
    private final long timeTagMs;

    public AVChatChannelInfo(String roomName, long timeTagMs) {
        this.roomName = roomName;
        this.timeTagMs = timeTagMs;
    }

    public String getRoomName() {
        return roomName;
    }

}
