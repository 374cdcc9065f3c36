/*
 * Downloads a URL asynchronously and streams the body into a file while reporting progress.
 * download clones the shared OkHttp client, adds a network interceptor that wraps each response
 * body in ProgressBody, and enqueues the call. The caller's Callback receives the response and
 * must call saveToFile, or one of its aliases, to write it. Reading the body inside saveToFile
 * drives the progress listener, so progress advances only while the file is being written.
 */
package com.sylarel.enplus.frame.net.download;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.progress.listener.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：异步请求 url，在 callback.onResponse 中调用 saveToFile 写入本地文件，写入过程中回调下载进度
 */
public final class FileDownloader {

    private FileDownloader() {
    }

    public static void download(String url, String savePath, final ProgressListener listener, Callback callback) {
        OkHttpClient base = ApiClient.getInstance().getHttpClient();
        // newBuilder keeps the shared client's connection pool and settings; a fresh builder is
        // used when getHttpClient returns null.
        OkHttpClient client = (base != null ? base.newBuilder() : new OkHttpClient.Builder())
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        // The response goes on with its body wrapped, so every read from it is
                        // counted.
                        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
                    }
                })
                .build();
        // Runs asynchronously; OkHttp delivers the callback on one of its worker threads.
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /** 把响应内容写入文件 */
    public static void saveToFile(Response response, String savePath) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        File file = new File(savePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        InputStream in = body.byteStream();
        OutputStream out;
        // If the output file cannot be opened, the input is closed before the exception is
        // rethrown, so the response body is not left open.
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            // Copies in 8 KB chunks. Each read passes through ProgressBody and produces one
            // progress report.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            // Both streams are closed even if the copy fails, the output first.
            out.close();
            in.close();
        }
    }

    /**
     * Same as saveToFile.
     */
    public static void saveResponse(Response response, String savePath) throws IOException {
        saveToFile(response, savePath);
    }

    public static void saveFile(Response response, String savePath) throws IOException {
        saveToFile(response, savePath);
    }

    public static void writeResponse(Response response, String savePath) throws IOException {
        saveToFile(response, savePath);
    }

    /** 读取时回调进度的响应体 */
    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private okio.BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public okhttp3.MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public okio.BufferedSource source() {
            // Wrapped once and cached, so repeated source() or byteStream() calls share one
            // running total.
            if (source == null) {
                source = okio.Okio.buffer(new okio.ForwardingSource(body.source()) {
                    long total = 0;

                    @Override
                    public long read(okio.Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // End of stream (-1) adds nothing; the listener then gets done = true with
                        // the final total. The length passed on is -1 when the server did not give
                        // one.
                        total += read != -1 ? read : 0;
                        if (listener != null) {
                            listener.update(total, body.contentLength(), read == -1);
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
