package com.sylarel.enplus.frame.net.callback;

/**
 * 上传进度回调（在上传线程中回调）
 */
public interface UploadProgressListener {

    /**
     * @param bytesWritten  已上传字节数
     * @param contentLength 总字节数
     * @param done          是否上传完成
     */
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
