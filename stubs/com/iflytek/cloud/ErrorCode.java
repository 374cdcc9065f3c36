// Stand-in for iFlytek MSC (com.iflytek.cloud, speech recognition and synthesis): the real SDK sends audio and text
// to iFlytek's servers, which can't be reached here. Result codes the stand-in reports.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;

    /** The speech service could not be reached (there is no iFlytek server here). */
    public static final int ERROR_SERVICE_UNAVAILABLE = 20001;
}
