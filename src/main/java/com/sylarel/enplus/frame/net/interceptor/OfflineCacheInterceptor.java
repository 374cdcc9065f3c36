package com.sylarel.enplus.frame.net.interceptor;

import okhttp3.Interceptor;
import okhttp3.Response;

import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.tools.NetworkUtil;

import java.io.IOException;

/**
 * 按网络状态改写响应的缓存头
 */

public class OfflineCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        if (NetworkUtil.isConnected(BaseApplication.getContext())) {
            // 有网络
            int maxAge = 0;
            // max-age=0 makes a cached copy stale at once, so while online it must be revalidated
            // before reuse.
            originalResponse = originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .removeHeader("Pragma")
                    .build();
        } else {
            // 无网络
            int maxStale = 60 * 60 * 24 * 7; // tolerate 1-week stale
            // 60 * 60 * 24 * 7 = 604800 seconds, the one-week stale window written into the
            // header.
            originalResponse = originalResponse.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();
        }
        return originalResponse;
    }
}
