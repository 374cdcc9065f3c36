/*
 * Moves progress reports from the download thread to the main thread and splits them into start,
 * progress and finish calls. update posts each report to one main-looper Handler, so the reports
 * run in the order they were made. The first report triggers onStart once, every report triggers
 * onProgress, and a report with done = true also triggers onFinish.
 */
package com.sylarel.enplus.frame.net.progress.listener;

import android.os.Handler;
import android.os.Looper;

/**
 * 下载进度回调，所有回调都切换到主线程执行：
 * 开始时 onStart（默认转到 onProgressStart），过程中 onProgress，结束时 onFinish（默认转到 onProgressFinish）
 */
public abstract class ProgressListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read and set only inside the posted runnables on the main thread. It is never reset, so one
     * instance serves a single download.
     */
    private boolean started;

    /** 下载线程中调用，切换到主线程回调 */
    public final void update(final long bytesRead, final long contentLength, final boolean done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    started = true;
                    onStart(bytesRead, contentLength, done);
                }
                onProgress(bytesRead, contentLength, done);
                if (done) {
                    onFinish(bytesRead, contentLength, done);
                }
            }
        });
    }

    public abstract void onProgress(long bytesRead, long contentLength, boolean done);

    public void onStart(long bytesRead, long contentLength, boolean done) {
        onProgressStart(bytesRead, contentLength, done);
    }

    public void onFinish(long bytesRead, long contentLength, boolean done) {
        onProgressFinish(bytesRead, contentLength, done);
    }

    public void onProgressStart(long bytesRead, long contentLength, boolean done) {
    }

    public void onProgressFinish(long bytesRead, long contentLength, boolean done) {
    }
}
