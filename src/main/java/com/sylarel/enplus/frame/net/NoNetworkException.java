/*
 * IOException subtype signalling that no network connection is available, with a fixed message.
 */
package com.sylarel.enplus.frame.net;

import java.io.IOException;

/**
 * 无网络连接时请求抛出的异常
 */
public class NoNetworkException extends IOException {

    public NoNetworkException() {
        super("无网络连接");
    }
}
