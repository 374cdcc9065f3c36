/*
 * Sends form-encoded POST requests through one OkHttpClient held in a static field and created on
 * first use. The parameters become form fields and the call is queued with enqueue, so
 * doPostRequest returns at once and the result reaches the caller's Callback later.
 */
package com.sylarel.enplus.ui.common.bug;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 禅道接口的请求：以表单POST提交，结果由callback在请求线程回调
 */
public class BugService {

    private static OkHttpClient client;

    private static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * @param url 接口地址
     * @param params 表单参数，可为null
     */
    public static void doPostRequest(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field instead of being left out.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getClient().newCall(request).enqueue(callback);
    }
}
