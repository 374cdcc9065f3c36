/*
 * Carries the outcome of a field check. error and errorMsg are always changed together, so any
 * message passed to setErrorMsg, even an empty one, marks the check as failed.
 */
package com.sylarel.enplus.ui.model.bean;

/**
 * 字段校验结果：无参构造为校验通过，带提示信息为校验不通过
 */
public class CheckInfo {
    private boolean error;
    private String errorMsg;

    /** 校验通过 */
    public CheckInfo() {
        this.error = false;
        this.errorMsg = "";
    }

    /** 校验不通过，errorMsg为提示信息 */
    public CheckInfo(String errorMsg) {
        this.error = true;
        this.errorMsg = errorMsg;
    }

    public boolean isError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** 设置提示信息即为校验不通过 */
    public void setErrorMsg(String errorMsg) {
        this.error = true;
        this.errorMsg = errorMsg;
    }
}
