// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// a friend of the logged-in account, with the alias given to it.
package com.netease.nimlib.sdk.friend.model;

import java.io.Serializable;

public interface Friend extends Serializable {
    String getAccount();

    String getAlias();
}
