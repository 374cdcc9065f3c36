/*
 * Update-check response in which the int code carries the outcome and message carries its text.
 */
package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;

/**
 * 蒲公英检查更新结果
 */
public class PgyerResult implements Serializable {

    /** 返回码 0 成功 */
    private int code;
    /** 返回信息 */
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
