/*
 * Data holder for one unread message about a theme: the message type, the sender's url and name,
 * its text and time, and the theme's text and files. No field is checked: the strings and the list
 * stay null, and createTime stays 0, until set. Being Serializable, it can travel in Intent extras
 * or Bundles.
 */
package com.sylarel.enplus.ui.company_circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 企业圈未读消息（评论/点赞/回执）
 */
public class NoReadBean implements Serializable {

    private String type;
    private String themeId;
    private String url;
    private String name;
    private String content;
    private long createTime;
    private String themeContent;
    /**
     * Uses ThemeFileBean, not ThemeBean.ThemeFileListBean, though both have the same four fields.
     */
    private List<ThemeFileBean> themeFileList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getThemeContent() {
        return themeContent;
    }

    public void setThemeContent(String themeContent) {
        this.themeContent = themeContent;
    }

    public List<ThemeFileBean> getThemeFileList() {
        return themeFileList;
    }

    public void setThemeFileList(List<ThemeFileBean> themeFileList) {
        this.themeFileList = themeFileList;
    }

}
