// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// how a call ended, as recorded in its message.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success(1),
    Missed(2),
    Rejected(3);

    private final int value;

    AVChatRecordState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
