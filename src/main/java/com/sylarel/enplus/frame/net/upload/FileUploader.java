/*
 * Posts a local file to the upload endpoint as a multipart form with one "file" part, sending it
 * asynchronously and handing the raw response to the caller's OkHttp callback. When a progress
 * listener is given, the multipart body is wrapped so that each chunk written to the network
 * reports the bytes sent so far against the total. The shared ApiClient client is used when it is
 * available, otherwise a new default client.
 */
package com.sylarel.enplus.frame.net.upload;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.callback.UploadProgressListener;
import com.sylarel.enplus.tools.ApiUrlUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 文件上传：multipart 表单（字段 file）上传本地文件，
 * 返回报文为 {"code":"0","fileCode":…,"fileUrl":…}（UploadFileData），由 callback 解析
 */
public final class FileUploader {

    /** 文件上传地址（相对接口根地址） */
    public static final String UPLOAD_PATH = "uploadFile.app";

    private FileUploader() {
    }

    /**
     * Same as the three-argument upload with no listener, so the body is sent unwrapped.
     */
    public static void upload(String filePath, Callback callback) {
        upload(filePath, null, callback);
    }

    public static void uploadFile(String filePath, Callback callback) {
        upload(filePath, null, callback);
    }

    public static void upload(String filePath, final UploadProgressListener listener, Callback callback) {
        File file = new File(filePath);
        // The file is only read when the body is written, so a missing file shows up during the
        // call rather than here.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        // The URL is built by plain concatenation, so the base URL must supply the separating
        // slash.
        Request request = new Request.Builder()
                .url(ApiUrlUtils.getBaseUrl() + UPLOAD_PATH)
                .post(listener == null ? body : new ProgressRequestBody(body, listener))
                .build();
        // enqueue returns at once; the callback runs later on an OkHttp worker thread.
        OkHttpClient client = ApiClient.getInstance().getHttpClient();
        (client != null ? client : new OkHttpClient()).newCall(request).enqueue(callback);
    }

    /** 写出时回调进度的请求体 */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final UploadProgressListener listener;

        ProgressRequestBody(RequestBody body, UploadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The total is the whole multipart length, boundaries and part headers included, and
            // done is reported when written reaches exactly this count.
            final long total = contentLength();
            // A new counting sink is made on each call, so a repeated writeTo counts again from
            // zero. The listener runs on the writing thread.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    listener.onProgress(written, total, written == total);
                }
            });
            body.writeTo(counting);
            // Without this flush, bytes still held in the counting buffer would not reach the real
            // sink, and the final progress call would never fire.
            counting.flush();
        }
    }
}
