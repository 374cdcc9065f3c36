/*
 * Maps each kind of request to a numeric code, a progress message and a success message, with LOAD
 * having an empty success message. fromCode looks up a constant by its current code and falls back
 * to PROCESS. Enum constants are single shared instances, so the setters change the values for
 * every user of that constant.
 */
package com.sylarel.enplus.ui.main.operation;

/**
 * 请求映射枚举
 */
public enum OperationState {

    LOAD(0,"正在加载...", ""),
    SUBMIT(1,"正在提交...", "提交成功"),
    DELETE(2,"正在处理...", "删除成功"),
    PROCESS(3,"正在处理...", "处理成功");

    /** 编码*/
    private int code;
    /** 提示信息 **/
    private String tipMessage;
    /** 成功信息 **/
    private String successMessage;

    OperationState(int code, String tipMessage, String success){
        this.code = code;
        this.tipMessage = tipMessage;
        this.successMessage = success;
    }

    /**
     * 通过编码获取状态，找不到时返回 PROCESS
     * @param code
     * @return
     */
    public static OperationState fromCode(int code){
        // The loop compares against the live code values, so a code changed by setCode is what
        // gets matched. An unknown code such as 9 matches nothing and returns PROCESS.
        for(OperationState state : values()){
            if(code == state.getCode()){
                return state;
            }
        }
        return OperationState.PROCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTipMessage() {
        return tipMessage;
    }

    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }
}
