/*
 * Logs each request's toString summary at verbose level, then forwards it unchanged; the response
 * is not logged.
 */
package com.sylarel.enplus.frame.net.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.sylarel.enplus.tools.LogUtils;

import java.io.IOException;

/**
 * 打印 http 请求日志
 */
public class LoggingInterceptor implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logged before proceeding, so a request that then fails is still recorded.
        LogUtils.logVerbose("请求："+request.toString());
        return chain.proceed(request);
    }
}
