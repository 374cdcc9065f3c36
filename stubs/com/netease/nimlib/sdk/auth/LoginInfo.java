// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the account and token an account logs in with.
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

}
