/*
 * Forces the request to be answered from cache when the device is offline, then rewrites the
 * response's Cache-Control the same way as the offline interceptor but with a four-week stale
 * window. Connectivity is read once before and once after the call, so each check reflects the
 * state at that point.
 */
package com.sylarel.enplus.frame.net.interceptor;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.tools.NetworkUtil;

import java.io.IOException;

/**
 * 无网络时强制读取缓存，并按网络状态改写响应的缓存头
 */

public class OnlineCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtil.isConnected(BaseApplication.getContext())) {
            // With FORCE_CACHE OkHttp does not touch the network; if nothing suitable is cached it
            // returns a 504 response instead of throwing.
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response originalResponse = chain.proceed(request);
        // Checked again rather than reusing the first result, so a change in connectivity during
        // the call selects the other branch.
        if (NetworkUtil.isConnected(BaseApplication.getContext())) {
            // 有网络
            int maxAge = 0;
            originalResponse = originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .removeHeader("Pragma")
                    .build();
        } else {
            // 无网络
            int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
            // 60 * 60 * 24 * 28 = 2419200 seconds, four weeks.
            originalResponse = originalResponse.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();
        }
        return originalResponse;
    }
}
