/*
 * Holds one attachment's metadata and download state, plus the row views it was last bound to, so
 * download progress can reach the screen through the bean. String getters return "" instead of
 * null. Several alias setters map other field names onto the same fields. toMap turns the metadata
 * back into string pairs for sending.
 */
package com.sylarel.enplus.ui.common.attachment;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarel.enplus.pub.app.SessionHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 附件对象
 */
public class AttachmentBean2 {
    /**
     * 下载地址
     */
    private String url;
    /**
     * 附件名称
     */
    private String name;
    /**
     * 附件大小
     */
    private String size;
    /**
     * 附件后缀
     */
    private String extension;
    /**
     * 编码
     */
    private String code;
    /**
     * 下载后的本地地址
     */
    private String localPath;
    private boolean checked;
    /**
     * 下载状态
     */
    private DownloadState state;
    /**
     * 附件名
     */
    private TextView nameView;
    /**
     * 下载状态图标
     */
    private ImageView stateIcon;
    /**
     * 进度条
     */
    private ProgressBar progressBar;

    /**
     * Leaves state null; the adapter's click handler ignores a null state, and the view holder
     * draws it the same way as a started one.
     */
    public AttachmentBean2() {
    }

    public String getUrl() {
        return url != null ? url : "";
    }

    /**
     * A value with no "http" anywhere in it is treated as relative and prefixed with the current
     * user's download base, so "files/a.pdf" becomes that base followed by "files/a.pdf"; a value
     * containing "http" is stored as is. The argument must not be null because contains is called
     * on it, and a current user must exist for relative values.
     */
    public void setUrl(String url) {
        if(!url.contains("http")){
            this.url = SessionHolder.getCurrentUser().getAttachmentDownUrl() + url;
        }else{
            this.url = url;
        }

    }

    public String getName() {
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size != null ? size : "";
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getExtension() {
        return extension != null ? extension : "";
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCode() {
        return code != null ? code : "";
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLocalPath() {
        return localPath != null ? localPath : "";
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public TextView getNameView() {
        return nameView;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public ImageView getStateIcon() {
        return stateIcon;
    }

    public void setStateIcon(ImageView stateIcon) {
        this.stateIcon = stateIcon;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    /**
     * Alias of setState; the pairs below work the same way, with accountId mapped to code, suffix
     * to extension, fileSize to size, and filePath to url.
     */
    public void setDownloadState(DownloadState state) {
        setState(state);
    }

    /** 文件地址中的编号即code */
    public String getAccountId() {
        return getCode();
    }

    public void setAccountId(String accountId) {
        setCode(accountId);
    }

    /** 后缀即extension */
    public String getSuffix() {
        return getExtension();
    }

    public void setSuffix(String suffix) {
        setExtension(suffix);
    }

    /** 文件大小即size */
    public void setFileSize(String fileSize) {
        setSize(fileSize);
    }

    /** 文件的服务端地址即下载地址url */
    public void setFilePath(String filePath) {
        // Goes through setUrl, so a relative server path gets the same download-base prefix.
        setUrl(filePath);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Builds a new map on each call; null fields come out as "" through the getters, url is
     * already prefixed, size goes under the key attachmentSize, and type is always the constant
     * "001".
     */
    public Map<String, String> toMap(){
        Map<String, String>  map = new HashMap<>();
        map.put("code", getCode());
        map.put("name", getName());
        map.put("extension", getExtension());
        map.put("url", getUrl());
        map.put("attachmentSize", getSize());
        map.put("type", "001");
        return map;
    }

    /**
     * 下载状态
     */
    public enum DownloadState {
        /**
         * 未开始
         */
        NOT_STARTED,
        /**
         * 下载中
         */
        DOWNLOADING,
        /**
         * 完成
         */
        COMPLETE
    }
}
