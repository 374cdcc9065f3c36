package com.sylarel.enplus.frame.net.interceptor;

import b.Interceptor;
import b.Response;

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
        // The request fails before any network call when the device is offline, so callers get
        // NoNetworkException.
        if (!NetworkUtil.isConnected(SessionHolder.context)) {
            throw new NoNetworkException();
        }
        return chain.a(chain.a());
    }
}
