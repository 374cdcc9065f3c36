// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the direction of a history query from its anchor message.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
