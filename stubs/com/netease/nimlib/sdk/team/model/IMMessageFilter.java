// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// a filter that drops incoming (notification) messages before they are stored.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
