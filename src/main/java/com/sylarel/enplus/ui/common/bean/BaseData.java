/*
 * Wraps a server response: a message type, a response code, a message and a typed payload. Each
 * predicate compares rspCode to fixed codes by calling equals on the literal, so a null code makes
 * every one of them false.
 */
package com.sylarel.enplus.ui.common.bean;

import com.sylarel.enplus.pub.app.SessionHolder;

import java.io.Serializable;

public class BaseData<T> implements Serializable{

    private String msgType;
    private String rspCode;
    private String rspMsg;
    private T rspData;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getRspCode() {
        return rspCode;
    }

    public void setRspCode(String rspCode) {
        this.rspCode = rspCode;
    }

    public String getRspMsg() {
        return rspMsg;
    }

    public void setRspMsg(String rspMsg) {
        this.rspMsg = rspMsg;
    }

    public T getRspData() {
        return rspData;
    }

    public void setRspData(T rspData) {
        this.rspData = rspData;
    }

    public boolean isSuccess() {
        return "000000".equals(getRspCode());
    }

    public boolean isSessionOverdue(){
        return "AP5000".equals(getRspCode());
    }

    public boolean isUpdatePassword(){
        // GS002 counts only while SessionHolder holds a current user, whereas AP5001 and GS5003
        // count in every case.
        return "AP5001".equals(getRspCode()) || ("GS002".equals(getRspCode()) && SessionHolder.hasCurrentUser()) || "GS5003".equals(getRspCode());
    }

    public boolean isOtherClientLogin(){
        return "AP5002".equals(getRspCode());
    }

    public boolean isAuthorizeLoginOut(){
        return "AP5003".equals(getRspCode());
    }

    public boolean isBtnHint(){
        return "MD0908".equals(getRspCode());
    }
}
