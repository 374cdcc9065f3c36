/*
 * Fails a request before it reaches the network by throwing NoNetworkException when the device
 * reports no connection; otherwise the request passes on unchanged.
 */
package com.sylarel.enplus.frame.net.interceptor;

import okhttp3.Interceptor;
import okhttp3.Response;

import com.sylarel.enplus.frame.net.NoNetworkException;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.NetworkUtil;

import java.io.IOException;

/**
 * 无网络时直接抛出异常
 */

public class ConnectionCheckInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Checked on every call, so a connection lost between two requests is caught on the next
        // one.
        if (!NetworkUtil.isConnected(SessionHolder.context)) {
            throw new NoNetworkException();
        }
        return chain.proceed(chain.request());
    }
}
