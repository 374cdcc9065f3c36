/*
 * Serializable pair of an avatar url and a display name. The no-argument constructor leaves both
 * null so they can be filled through setters, while the two-argument constructor sets both at
 * once.
 */
package com.sylarel.enplus.ui.chat.ui.bean;

import java.io.Serializable;

/**
 * 群头像中一个成员的头像和名字
 */
public class ContactAvatarBean implements Serializable {

    private String url;
    private String name;

    public ContactAvatarBean() {
    }

    public ContactAvatarBean(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
