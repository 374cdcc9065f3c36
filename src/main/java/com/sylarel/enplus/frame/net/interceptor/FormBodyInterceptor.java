/*
 * Re-sends every request without a multipart body as a POST whose body is the original body's
 * bytes read as UTF-8 text and labelled application/x-www-form-urlencoded. Multipart uploads skip
 * the rewrite and go out as built.
 */
package com.sylarel.enplus.frame.net.interceptor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import java.io.IOException;

/**
 * 将请求体以表单格式重新提交
 */

public class FormBodyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A multipart body (a file upload) goes as built; every other request is resent with a form content type.
        MediaType type = request.body() != null ? request.body().contentType() : null;
        if (type != null && "multipart".equals(type.type())) return chain.proceed(request);
        // post() forces the POST method even for a request that had no body, such as a GET; that
        // request is sent with an empty form body.
        Response response = chain.proceed(request.newBuilder()
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), bodyToString(request.body())))
                .build());
        return response;
    }

    /**
     * Copies the body into an in-memory buffer and decodes it as UTF-8; a null body gives empty
     * text.
     */
    private static String bodyToString(final RequestBody request){
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if(copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
