/*
 * Serializable holder for one attendance attachment: name, server file code, size, type and
 * suffix, with plain getters and setters. Being Serializable lets it travel inside serialized sign
 * records.
 */
package com.sylarel.enplus.ui.attendance.bean;

import java.io.Serializable;

/**
 * 考勤附件(签到照片)。签到记录和签到详情里带的附件，放在Serializable的SignDetailBean和Parcelable的记录里。
 */
public class AttachmentBean implements Serializable {

    private String name;
    private String url;//服务器上的文件编码
    /**
     * Kept as a String as received; nothing here parses it into a number.
     */
    private String fileSize;//单位KB
    private String fileType;
    private String suffix;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
