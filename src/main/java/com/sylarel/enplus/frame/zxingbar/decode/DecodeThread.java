/*
 * Runs a DecodeWorker handler on its own Looper thread. Callers start the thread, then getHandler
 * blocks until run has created the handler, and the latch also makes that handler visible to the
 * waiting thread.
 */
package com.sylarel.enplus.frame.zxingbar.decode;

import android.os.Handler;
import android.os.Looper;

import com.sylarel.enplus.frame.zxingbar.CaptureActivity;

import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：在自己的 Looper 上运行 DecodeWorker
 */
final class DecodeThread extends Thread {

    private final CaptureActivity captureActivity;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity captureActivity) {
        this.captureActivity = captureActivity;
    }

    /** 等线程启动后返回其中的解码处理器 */
    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // The interrupt flag is set again, and handler may still be null if the wait was cut
            // short.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeWorker(captureActivity);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
