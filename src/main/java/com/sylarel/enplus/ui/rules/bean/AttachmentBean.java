/*
 * One attachment with name, url, fileCode, fileSize and suffix, all strings, made Parcelable so a
 * list of them can travel in an Intent. Getters and setters store and return values as given, with
 * null allowed.
 */
package com.sylarel.enplus.ui.rules.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 规章制度的附件，以Parcelable列表传给 RulesAttachmentActivity。
 */
public class AttachmentBean implements Parcelable {

    private String name;
    private String url;
    private String fileCode;//文件编码
    /**
     * Kept as text, so any size formatting comes from wherever the value was filled.
     */
    private String fileSize;
    private String suffix;//扩展名

    public AttachmentBean() {
    }

    /**
     * Reads the five strings in the order writeToParcel writes them: name, url, fileCode,
     * fileSize, suffix. A field added to one side must be added to the other at the same place.
     */
    protected AttachmentBean(Parcel in) {
        name = in.readString();
        url = in.readString();
        fileCode = in.readString();
        fileSize = in.readString();
        suffix = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild objects from a Parcel, and
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<AttachmentBean> CREATOR = new Creator<AttachmentBean>() {
        @Override
        public AttachmentBean createFromParcel(Parcel in) {
            return new AttachmentBean(in);
        }

        @Override
        public AttachmentBean[] newArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new AttachmentBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(fileCode);
        dest.writeString(fileSize);
        dest.writeString(suffix);
    }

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

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
