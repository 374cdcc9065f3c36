// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// logging an account in and out.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
