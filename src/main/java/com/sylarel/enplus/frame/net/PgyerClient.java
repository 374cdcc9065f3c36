package com.sylarel.enplus.frame.net;

import b.z;

import c.m;

import com.sylarel.enplus.api.PgyerApi;

public class PgyerClient {
    private m retrofit;
    private PgyerApi pgyerApi;

    private z httpClient;

    public PgyerClient(){
        HttpClientFactory factory = new HttpClientFactory();
    }

    private void initRetrofit() {
        retrofit = new m.a_2()
                .a(httpClient)
                .a(c.b.a.a_2.a())
                .a(c.a.a.e.a())
                .a("https://www.pgyer.com")
                .a();
        pgyerApi = retrofit.a(PgyerApi.class);
    }

    public PgyerApi getPgyerApi() {
        return pgyerApi;
    }

}
