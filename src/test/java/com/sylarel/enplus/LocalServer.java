package com.sylarel.enplus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.ClickDebounce;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.SharedPrefsUtil;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** A server on 127.0.0.1 for the job tests, set as the app's server the way SetServerActivity does. */
public final class LocalServer {

    /**
     * Rx work handed to a thread off the main one and not yet ended: an answer read there reaches the main looper only as
     * that work ends. Work on the io threads counts from when it is handed on, so a request just made counts before its
     * thread starts.
     */
    private static final AtomicInteger backgroundWork = new AtomicInteger();

    static {
        ExecutorService ioThreads = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        });
        Scheduler io = Schedulers.from(task -> {
            backgroundWork.incrementAndGet();
            ioThreads.execute(() -> {
                try {
                    task.run();
                } finally {
                    backgroundWork.decrementAndGet();
                }
            });
        });
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        RxJavaHooks.setOnScheduleAction(action -> () -> {
            backgroundWork.incrementAndGet();
            try {
                action.call();
            } finally {
                backgroundWork.decrementAndGet();
            }
        });
    }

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
        // the screen size is read once a process; an earlier test's screen may have been another
        ScreenUtil2.loadDisplayMetrics(BaseApplication.getContext());
        return server;
    }

    /** The app's answer envelope around a JSON payload. */
    public static MockResponse ok(String rspDataJson) {
        return new MockResponse().setBody("{\"rspCode\":\"000000\",\"rspMsg\":\"ok\",\"rspData\":" + rspDataJson + "}");
    }

    /**
     * Runs the main looper until the condition holds with no request or Rx work in flight since the looper last ran, so
     * that a tap just made is done with and all that an answer set off has reached the screen; or until about five
     * seconds have passed.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        okhttp3.Dispatcher requests = ApiClient.getInstance().getHttpClient().dispatcher();
        for (int i = 0; i < 100; i++) {
            // with nothing off the main thread, all its answers are queued, and the looper runs them
            boolean quiet = requests.runningCallsCount() == 0 && backgroundWork.get() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && requests.runningCallsCount() == 0 && backgroundWork.get() == 0 && condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Taps the middle of a view through its window as a finger does: the view must be shown and a finger's height once
     * laid out, and its middle inside it as seen through its window, where the touch reaches it. The looper then runs
     * past the pressed state's end, when a list reports the tap on its row. A view below the screen's edge is first
     * scrolled into sight, as a finger does.
     */
    public static void touch(View view) {
        assertNotNull("the control to tap isn't there", view);
        String name = name(view);
        assertTrue(name + " isn't shown", view.isShown());
        assertTrue(name + " is under a finger's height", view.getHeight() >= 16 * view.getResources().getDisplayMetrics().density);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // a touch reaches a view only through its parents, each of which takes it only inside itself
        for (View outer = view; outer != null; outer = outer.getParent() instanceof View ? (View) outer.getParent() : null) {
            outer.getLocationInWindow(at);
            assertTrue(name + "'s middle lies outside " + (outer == view.getRootView() ? "its window" : name(outer)),
                    x >= at[0] && y >= at[1] && x < at[0] + outer.getWidth() && y < at[1] + outer.getHeight());
        }
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** A view's id, or else the first words it shows, to say which control a touch missed. */
    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            String words = words(view);
            return words == null ? view.toString() : view.getClass().getSimpleName() + " 「" + words + "」";
        }
    }

    private static String words(View view) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String words = words(((ViewGroup) view).getChildAt(i));
            if (words != null) {
                return words;
            }
        }
        return null;
    }
}
