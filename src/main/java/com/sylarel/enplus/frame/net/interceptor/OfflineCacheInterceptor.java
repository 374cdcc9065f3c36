package com.sylarel.enplus.frame.net.interceptor;

import b.Interceptor;
import b.Response;

import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.tools.NetworkUtil;

import java.io.IOException;

/**
 * 按网络状态改写响应的缓存头
 */

public class OfflineCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request passes through unchanged. Only the response cache header is rewritten, after
        // the call returns.
        Response originalResponse = chain.a(chain.a());
        if (NetworkUtil.isConnected(BaseApplication.getContext())) {
            // 有网络
            int maxAge = 0;
            originalResponse = originalResponse.i()
                    .a("Cache-Control", "public, max-age=" + maxAge)
                    .b("Pragma")
                    .a();
        } else {
            // 无网络
            int maxStale = 60 * 60 * 24 * 7; // tolerate 1-week stale
            originalResponse = originalResponse.i()
                    .a("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .b("Pragma")
                    .a();
        }
        return originalResponse;
    }
}
