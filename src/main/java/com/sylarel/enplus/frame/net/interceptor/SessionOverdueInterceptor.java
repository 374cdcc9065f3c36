/*
 * Detects responses whose JSON body marks the session as expired, then refreshes the session
 * through SessionManager, posts a websocket reconnect event and sends the request once more with
 * the stored appSessionId in its query string. The body is read through a cloned buffer, so a
 * normal response still reaches the caller with its body unread. Only one retry is made, and the
 * retried response is returned whatever it holds.
 */
package com.sylarel.enplus.frame.net.interceptor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.WsReconnectEvent;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.google.gson.Gson;

import okio.BufferedSource;

import java.io.IOException;

/**
 * 处理session过期事件
 */

public class SessionOverdueInterceptor implements Interceptor {

    private static final String TAG = SessionOverdueInterceptor.class.getSimpleName();
    private static boolean sessionRefreshing = false;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (isSessionOverdue(response)) {
            // Closed before the retry so the expired response's resources are released.
            response.close();
            // 刷新session
            SessionManager.getInstance().refreshSession();
            // 更新websocket session
            EventBus.getInstance().post(new WsReconnectEvent());
            // 用新session重发请求
            HttpUrl.Builder builder = request.url().newBuilder();
            // For example ?appSessionId=old becomes a URL without it, and the next line appends
            // the current id, so exactly one copy remains.
            builder.removeAllEncodedQueryParameters("appSessionId");//先移除後添加，以免同名
            builder.addEncodedQueryParameter("appSessionId", SessionHolder.getCurrentUserOrEmpty().getAppSessionId());
            // The retried request goes through the rest of the chain without another expiry check
            // here.
            return response = chain.proceed(request.newBuilder().url(builder.build()).build());
        }
        return response;
    }

    /**
     * Each interceptor instance keeps its own Gson for parsing bodies.
     */
    private Gson gson = new Gson();

    /**
     * 解析 response 的 body 判断是否 session 过期
     */
    private boolean isSessionOverdue(Response response) {
        ResponseBody body = response.body();
        try {
            BufferedSource source = body.source();
            // Asks for the whole body, so it is buffered fully in memory before parsing.
            source.request(Long.MAX_VALUE);
            @SuppressWarnings("ConstantConditions")
            String json = source.buffer().clone().readUtf8();
            // A null body, non-JSON text or a parse error is caught below and treated as not
            // expired.
            BaseData baseData = gson.fromJson(json, BaseData.class);
            if (baseData != null && baseData.isSessionOverdue()) {
                return true;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
