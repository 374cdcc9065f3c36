// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// a file sent with a message: its local path, name, size and (here) the path it is reached under.
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String displayName;
    protected long size;
    protected String ext;
    protected String url;
    /** md5 of the file's content; the SDK keeps the file under its storage root by this name */
    protected String md5;

    public FileAttachment() {
    }

    public FileAttachment(File file, String displayName) {
        this.path = file.getPath();
        this.size = file.length();
        this.displayName = TextUtils.isEmpty(displayName) ? file.getName() : displayName;
        int dot = file.getName().lastIndexOf('.');
        this.ext = dot >= 0 ? file.getName().substring(dot + 1) : "";
        // the in-process server keeps the file where it is, so its url is the local file
        this.url = Uri.fromFile(file).toString();
        this.md5 = md5(file);
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path != null && new File(path).exists() ? path : null;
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
        return ext;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":\"" + path + "\",\"name\":\"" + displayName + "\",\"size\":" + size
                + ",\"md5\":\"" + md5 + "\",\"ext\":\"" + ext + "\",\"url\":\"" + url + "\"}";
    }
}
