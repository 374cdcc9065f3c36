// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// a file sent with a message: its local path, name, size and (here) the path it is reached under.
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import android.net.Uri;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String displayName;
    protected long size;
    protected String extension;
    protected String url;

    public FileAttachment() {
    }

    public FileAttachment(File file, String displayName) {
        this.path = file.getPath();
        this.size = file.length();
        this.displayName = TextUtils.isEmpty(displayName) ? file.getName() : displayName;
        int dot = file.getName().lastIndexOf('.');
        this.extension = dot >= 0 ? file.getName().substring(dot + 1) : "";
        // the in-process server keeps the file where it is, so its url is the local file
        this.url = Uri.fromFile(file).toString();
    }

    public String getPath() {
        return path != null && new File(path).exists() ? path : null;
    }

    public String getPathForSave() {
        return path;
    }

    public String getThumbPath() {
        return getPath();
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    public String getExtension() {
        return extension;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":\"" + path + "\",\"name\":\"" + displayName + "\",\"size\":" + size
                + ",\"ext\":\"" + extension + "\",\"url\":\"" + url + "\"}";
    }
}
