/*
 * File info for a theme attachment, with type, path, name and size all as Strings, so the size
 * arrives as text and its unit or format is up to the reader. It is only Serializable, while
 * ThemeBean.ThemeFileListBean has the same fields and is Parcelable too.
 */
package com.sylarel.enplus.ui.company_circle.bean;

import java.io.Serializable;

/**
 * 主题附件（上传前后的文件信息）
 */
public class ThemeFileBean implements Serializable {

    private String type;
    private String filePath;
    private String fileName;
    private String fileSize;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

}
