package com.sylarel.enplus.ui.main.bean;

/**
 * 登录记录实体，保存在greenDAO表 LOGIN_RECORD_BEAN 中（LoginRecordBeanDao），以账号为主键，
 * 同一账号再次登录时替换原记录
 */
public class LoginRecordBean {

    /** 登录账号（主键） */
    private String account;
    /** 登录密码 */
    private String password;
    /** 最后登录时间，毫秒 */
    private long lastLoginTime;
    /** 头像 */
    private String userLogo;

    public LoginRecordBean() {
    }

    public LoginRecordBean(String account, String password, long lastLoginTime, String userLogo) {
        this.account = account;
        this.password = password;
        this.lastLoginTime = lastLoginTime;
        this.userLogo = userLogo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }
}
