/*
 * Plain serializable holder of two strings, the login account and its auth password, with no
 * checks on either value.
 */
package com.sylarel.enplus.ui.more.bean;

import java.io.Serializable;

/**
 * 新增授权登录的结果：授权账号和授权码（密码）
 */
public class AddAuthorizeLoginBean implements Serializable {

    private String loginAccount;
    private String authPassword;

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }
}
