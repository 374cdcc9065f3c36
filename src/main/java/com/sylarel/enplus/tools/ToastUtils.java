/*
 * Shows short toasts with SessionHolder.context and moves calls from other threads to the main
 * looper. It cancels the previous toast, so a new message replaces it instead of queueing behind
 * it.
 */
package com.sylarel.enplus.tools;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sylarel.enplus.pub.app.SessionHolder;

/**
 * Toast 工具类，使用应用 Context 显示，连续提示时复用同一个 Toast
 */
public final class ToastUtils {

    /**
     * The last toast shown; it is only read and written on the main thread.
     */
    private static Toast toast;

    private ToastUtils() {
    }

    public static void showToast(final String msg) {
        // Empty messages and a missing context are ignored silently.
        if (TextUtils.isEmpty(msg) || SessionHolder.context == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posts the same call to the main thread, where the looper check passes and the
            // toast is shown.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(SessionHolder.context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showShort(String msg) {
        showToast(msg);
    }
}
