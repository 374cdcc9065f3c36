/*
 * Builds a Retrofit converter factory backed by a Gson that writes null fields rather than
 * omitting them; each call creates a new Gson.
 */
package com.sylarel.enplus.frame.convert;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口数据转换：请求参数与返回报文都用 Gson 转换，null 字段也参与序列化
 */
public final class HeaderProvider {

    private HeaderProvider() {
    }

    public static Converter.Factory create() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return GsonConverterFactory.create(gson);
    }
}
