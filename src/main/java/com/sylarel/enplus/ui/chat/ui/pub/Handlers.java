/*
 * Lazily creates one main-thread Handler, synchronized so concurrent first calls share it; later
 * calls ignore the context.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 共享的主线程 Handler
 */
public class Handlers {

    private static Handler sharedHandler;

    public static synchronized Handler sharedHandler(Context context) {
        if (sharedHandler == null) {
            sharedHandler = new Handler(context.getMainLooper() != null ? context.getMainLooper() : Looper.getMainLooper());
        }
        return sharedHandler;
    }
}
