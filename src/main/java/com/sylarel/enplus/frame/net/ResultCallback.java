/*
 * Receives API results in three ways: success with data, failure with a numeric code and message,
 * and error with a code and throwable. The constants are shared code values.
 */
package com.sylarel.enplus.frame.net;

public interface ResultCallback<T> {
    int CODE_1001 = 1001;
    int CODE_1002 = 1002;
    int CODE_1003 = 1003;
    int CODE_1004 = 1004;
    int CODE_1005 = 1005;
    int CODE_1006 = 1006;
    int CODE_1007 = 1007;
    int CODE_908  = 908;

    /**
     * 接口调用成功
     */
    void onSuccess(T data);

    /**
     * 接口调用失败
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    void onFailed(int code ,String msg);

    void onError(int code , Throwable e);
}
