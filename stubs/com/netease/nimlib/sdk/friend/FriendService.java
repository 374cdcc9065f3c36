// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the friends of the logged-in account and whose messages are notified.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

public interface FriendService {
    boolean isNeedMessageNotify(String account);

    InvocationFuture<Void> setMessageNotify(String account, boolean notify);
}
