/*
 * Adds a Cookie header built from the current user's account and app session id to each outgoing
 * request when both are non-empty; otherwise the request passes through unchanged.
 */
package com.sylarel.enplus.frame.net.interceptor;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.sylarel.enplus.pub.app.SessionHolder;

import java.io.IOException;

/**
 * 注入登陆用户信息
 */
public class AuthCookieInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Both values must be non-empty, so a half-filled session sends no cookie rather than a
        // partial one.
        if(!TextUtils.isEmpty(SessionHolder.getCurrentUserOrEmpty().getAccount()) && !TextUtils.isEmpty(SessionHolder.getCurrentUserOrEmpty().getAppSessionId())) {
            String cookie = "loginusername=" + SessionHolder.getCurrentUserOrEmpty().getAccount() + ";JSESSIONID=" + SessionHolder.getCurrentUserOrEmpty().getAppSessionId();
            // addHeader appends rather than replaces, so a Cookie header already on the request
            // stays and this one is added beside it.
            builder.addHeader("Cookie", cookie);
        }
       return chain.proceed(builder.build());
    }
}
