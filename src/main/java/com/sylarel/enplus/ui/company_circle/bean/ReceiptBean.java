/*
 * One person on a theme's receipt list: avatar url, name, post name, a read flag and a modify
 * time. readFlag and modifyTime are plain Strings, so any parsing or comparing is up to the code
 * that reads them. Unset fields stay null.
 */
package com.sylarel.enplus.ui.company_circle.bean;

import java.io.Serializable;

/**
 * 主题回执人员
 */
public class ReceiptBean implements Serializable {

    private String url;
    private String name;
    private String postName;
    private String readFlag;
    private String modifyTime;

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

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

}
