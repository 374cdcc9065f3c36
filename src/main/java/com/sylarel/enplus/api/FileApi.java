/*
 * Downloads a file from a caller-supplied URL, streaming the raw body instead of buffering it
 * whole.
 */
package com.sylarel.enplus.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface FileApi {

    // 文件下载
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(
            @Url String url);
}
