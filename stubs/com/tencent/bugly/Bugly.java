package com.tencent.bugly;

import android.content.Context;

/**
 * Stand-in for Tencent Bugly (crash reporting to Tencent's servers). The served crashreport AAR
 * reads /proc and starts uploading to Tencent's servers from init, which fails under Robolectric
 * and has nowhere to report to here, so init reports nothing.
 */
public class Bugly {

    public static void init(Context context, String appId, boolean debug) {
    }
}
