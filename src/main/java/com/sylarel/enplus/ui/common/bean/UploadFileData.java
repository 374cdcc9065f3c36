/*
 * Serializable upload response holding a code, message, file code and file URL. It has getters
 * only, so none of its methods change these values.
 */
package com.sylarel.enplus.ui.common.bean;

import java.io.Serializable;

/**
 * 文件上传的返回：code为"0"时成功，fileCode为文件编码，fileUrl为文件地址
 */
public class UploadFileData implements Serializable {

    private String code;
    private String msg;
    private String fileCode;
    private String fileUrl;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getFileCode() {
        return fileCode;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
