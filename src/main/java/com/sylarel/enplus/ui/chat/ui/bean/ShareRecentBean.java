/*
 * Serializable pair of a String type code and the content it describes, both set through the only
 * constructor. There is no no-argument constructor, so every instance starts with both values
 * supplied.
 */
package com.sylarel.enplus.ui.chat.ui.bean;

import java.io.Serializable;

/**
 * 分享到最近会话的内容（0 文本，1 文件路径）
 */
public class ShareRecentBean implements Serializable {

    private String type;
    private String content;

    public ShareRecentBean(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
