/*
 * Serializable value holder for one login log entry. loginTime is a plain String, so any
 * formatting is up to whoever sets or shows it.
 */
package com.sylarel.enplus.ui.more.bean;

import java.io.Serializable;

/**
 * 授权登录日志：谁(userName)在什么时间(loginTime)用什么设备(deviceType)登录
 */
public class AuthorizeLoginLogBean implements Serializable {

    private String userName;
    private String loginTime;
    private String deviceType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
