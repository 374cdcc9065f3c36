// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// whether the messages of a team are notified.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMessageNotifyTypeEnum {
    All(0),
    Mute(2);

    private final int value;

    TeamMessageNotifyTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
