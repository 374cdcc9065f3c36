// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the kind of a team.
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Normal(0);

    private final int value;

    TeamTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
