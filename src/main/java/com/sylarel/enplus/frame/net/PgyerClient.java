/*
 * Builds its own Retrofit on a default OkHttpClient with a Gson converter, an RxJava call adapter
 * and a fixed external base URL, and exposes one PgyerApi proxy. Unlike ApiClient it is not a
 * singleton, so every instance creates a new client and proxy.
 */
package com.sylarel.enplus.frame.net;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.sylarel.enplus.api.PgyerApi;

public class PgyerClient {
    private Retrofit retrofit;
    private PgyerApi pgyerApi;

    private OkHttpClient httpClient;

    public PgyerClient(){
        HttpClientFactory factory = new HttpClientFactory();
        httpClient = new OkHttpClient();
        initRetrofit();
    }

    private void initRetrofit() {
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl("https://www.pgyer.com")
                .build();
        pgyerApi = retrofit.create(PgyerApi.class);
    }

    public PgyerApi getPgyerApi() {
        return pgyerApi;
    }

}
