package com.sylarel.enplus.frame.net.interceptor;

import b.Interceptor;
import b.MediaType;
import b.Request;
import b.RequestBody;
import b.Response;

import okio.Buffer;

import java.io.IOException;

/**
 * 将请求体以表单格式重新提交
 */

public class FormBodyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.a();
        // Every request is resent with a form content type, whatever type its body had before.
        Response response = chain.a(request.f()
                .a(RequestBody.a(MediaType.a("application/x-www-form-urlencoded;charset=UTF-8"), bodyToString(request.d())))
                .d());
        return response;
    }

    /**
     * A null body becomes an empty string, and a write failure becomes the literal text "did not
     * work", which is then sent as the body.
     */
    private static String bodyToString(final RequestBody request){
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if(copy != null)
                copy.a(buffer);
            else
                return "";
            return buffer.t();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
