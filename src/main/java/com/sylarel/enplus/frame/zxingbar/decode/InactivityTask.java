/*
 * Finishes the given activity when run, posting finish to the UI thread so the task can be run
 * from any thread.
 */
package com.sylarel.enplus.frame.zxingbar.decode;

import android.app.Activity;

/**
 * 长时间无操作时关闭扫码页面
 */
final class InactivityTask implements Runnable {

    private final Activity activity;

    InactivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
