package com.sylarel.enplus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.ClickDebounce;
import com.sylarel.enplus.tools.SharedPrefsUtil;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A server on 127.0.0.1 for the job tests, set as the app's server the way SetServerActivity does. */
public final class LocalServer {

    private LocalServer() {
    }

    public static MockWebServer start(Dispatcher dispatcher) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start();
        SharedPrefsUtil.putValue(BaseApplication.getContext(), "http", "http");
        SharedPrefsUtil.putValue(BaseApplication.getContext(), "ip", "127.0.0.1");
        SharedPrefsUtil.putValue(BaseApplication.getContext(), "port", String.valueOf(server.getPort()));
        ApiClient.getInstance().init();
        // the home screen drops a tap less than 500 ms (real time) after the last one, an earlier test's too
        ClickDebounce.reset();
        return server;
    }

    /** The app's answer envelope around a JSON payload. */
    public static MockResponse ok(String rspDataJson) {
        return new MockResponse().setBody("{\"rspCode\":\"000000\",\"rspMsg\":\"ok\",\"rspData\":" + rspDataJson + "}");
    }

    /**
     * Runs the main looper, at least once (so a tap just made is done with), until the condition
     * holds, or about five seconds have passed.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
