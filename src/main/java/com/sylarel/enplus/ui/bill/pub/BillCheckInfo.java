package com.sylarel.enplus.ui.bill.pub;

/**
 * Result of checking a bill's input: no error, or an error with the message to show.
 */
public class BillCheckInfo
{
    private boolean error;
    private String errorMsg;

    /** 校验通过 */
    public BillCheckInfo() {
        this.error = false;
        this.errorMsg = "";
    }

    /** 校验不通过，errorMsg为提示信息 */
    public BillCheckInfo(String errorMsg) {
        this.error = true;
        this.errorMsg = errorMsg;
    }

    public boolean isError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
