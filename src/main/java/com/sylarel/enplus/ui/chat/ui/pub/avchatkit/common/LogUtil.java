/*
 * Forwards the call module's error logs to the app-wide LogUtils.logError.
 */
package com.sylarel.enplus.ui.chat.ui.pub.avchatkit.common;

import com.sylarel.enplus.tools.LogUtils;

/**
 * 音视频模块的日志
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        LogUtils.logError(tag, msg);
    }
}
