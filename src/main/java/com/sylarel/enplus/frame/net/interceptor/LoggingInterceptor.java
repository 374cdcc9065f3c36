package com.sylarel.enplus.frame.net.interceptor;

import b.Interceptor;
import b.Request;
import b.Response;

import com.sylarel.enplus.tools.LogUtils;

import java.io.IOException;

/**
 * 打印 http 请求日志
 */
public class LoggingInterceptor implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.a();
        // Only the request's toString is logged. The request and its response pass through
        // unchanged.
        LogUtils.logVerbose("请求："+request.toString());
        return chain.a(request);
    }
}
