/*
 * Drives one model's record list, m9, against a local server that serves the columns, the record
 * data and the delete. The test walks filter, then search, then a batch delete in that order,
 * because each step reads what the previous one left on screen. The data handler records every
 * list body. It returns d2 only while conditionFields has no amount, so the row count on screen
 * shows whether the filter reached the server. Intents passing between the list and filter screens
 * go through a Parcel, so each screen works on its own copy of the extras.
 */
package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.ModelListFilterActivity;
import com.sylarel.enplus.ui.model.activity.ModelObjectListActivity;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Working a model's record list: a range typed on the filter screen reloads the list with it, a
 * search lists the hits, and a long press starts a batch whose delete sends the picked hit.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelListJobTest {

    /**
     * Columns billNo and amount, plus one delete button. The delete is triggered by the batch step
     * further down.
     */
    private static final String HEADER = "{\"templateName\":\"差旅申请\",\"templateIcon\":\"trip\",\"type\":\"2\","
            + "\"btnList\":[{\"btnKey\":\"delete\",\"btnName\":\"删除\",\"icon\":\"1\"}],\"colList\":["
            + "{\"field\":\"billNo\",\"fieldName\":\"单号\",\"fieldType\":\"1\",\"appListShow\":\"0\",\"appSort\":\"1\"},"
            + "{\"field\":\"amount\",\"fieldName\":\"金额\",\"fieldType\":\"3\",\"appListShow\":\"0\",\"appSort\":\"2\"}]}";

    private MockWebServer server;
    private ActivityController<ModelObjectListActivity> list;
    private ActivityController<ModelListFilterActivity> filter;
    /**
     * Every list request body, in arrival order. Both lists are filled on the server thread and
     * read under their own locks.
     */
    private final List<String> lists = new ArrayList<>();
    /**
     * The ids query parameter of each delete request.
     */
    private final List<String> deleted = new ArrayList<>();

    @After
    public void stop() throws Exception {
        if (filter != null) {
            filter.pause().stop().destroy();
        }
        list.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void aFilteredSearchHitIsDeletedInABatch() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // encodedPath excludes the query, so requests match whatever parameters they
                // carry.
                switch (url.encodedPath()) {
                    case "/g/mdListCol.app":
                        return LocalServer.ok(HEADER);
                    case "/g/mdQueryListData.app":
                        // Any later code that needs the body must reuse this string, because the
                        // request body can be read only once.
                        String body = request.getBody().readUtf8();
                        synchronized (lists) {
                            lists.add(body);
                        }
                        String rows = "{\"id\":\"d1\",\"billNo\":\"CL001\",\"amount\":\"300\"}";
                        // The server never checks the range itself. The presence of an amount
                        // condition alone narrows the result to d1, whose amount is 300. A body
                        // with no conditionFields gives "" here and so returns both rows.
                        if (!conditions(body).contains("amount")) {
                            rows += ",{\"id\":\"d2\",\"billNo\":\"CL002\",\"amount\":\"80\"}";
                        }
                        return LocalServer.ok("{\"total\":2,\"hasNext\":false,\"records\":[" + rows + "]}");
                    case "/g/mdDeleteObject.app":
                        synchronized (deleted) {
                            deleted.add(url.queryParameter("ids"));
                        }
                        return LocalServer.ok("{}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        ModelObjectListActivity.start(app, "m9");
        // The list is built from the intent that start() fired, so the test checks the intent
        // start() actually produces.
        list = Robolectric.buildActivity(ModelObjectListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ModelObjectListActivity activity = list.get();
        ListView rows = activity.findViewById(R.id.model_object_lv);
        // The first load carries no condition, so two rows mean the unfiltered list is in.
        LocalServer.idleUntil(() -> rows.getAdapter() != null && rows.getCount() == 2);

        // the filter screen: an amount from 100 to 500; the screens get their own copies of the
        // filter fields, as through the system
        LocalServer.touch(activity.getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));
        // The filter screen is opened for a result, and that result is delivered by hand below.
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        filter = Robolectric.buildActivity(ModelListFilterActivity.class, parcelled(open.intent)).setup();
        ((EditText) filter.get().findViewById(R.id.report_range_least_et)).setText("100");
        ((EditText) filter.get().findViewById(R.id.report_range_max_et)).setText("500");
        // The second title action sets the filter's result. The result code and intent are read
        // right after this touch.
        LocalServer.touch(filter.get().getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout2));
        // The result intent is also parcelled before the list receives it, as it would be when
        // passed back through the system.
        shadowOf(activity).receiveResult(open.intent, shadowOf(filter.get()).getResultCode(), parcelled(shadowOf(filter.get()).getResultIntent()));
        // Dropping to one row shows the reload sent an amount condition.
        LocalServer.idleUntil(() -> rows.getCount() == 1);
        synchronized (lists) {
            // The newest body is the reload made after the filter.
            String conditions = formField(lists.get(lists.size() - 1), "conditionFields");
            assertTrue(conditions, conditions.contains("\"nameVariable\":\"amount\"") && conditions.contains("100"));
        }

        EditText search = activity.findViewById(R.id.common_search_edit);
        search.setText("CL001");
        // Triggers the search directly through the editor action, without typing or the keyboard.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView hits = activity.findViewById(R.id.model_object_search_lv);
        // The search hits go to a separate list view. Because the server returns d2 whenever
        // amount is absent, a single hit means the search request still carries the filter's
        // condition.
        LocalServer.idleUntil(() -> hits.getAdapter() != null && hits.getCount() == 1);
        synchronized (lists) {
            assertTrue(formField(lists.get(lists.size() - 1), "appFilterFields").contains("\"value\":\"CL001\""));
        }

        // The long press starts the batch mode. The touch that follows picks the first hit, d1.
        longPress(hits.getChildAt(0));
        LocalServer.touch(hits.getChildAt(0));
        tap(activity.findViewById(R.id.model_operation_view).findViewById(R.id.menu_item_img));
        // Confirms the delete dialog by touching its 是 text.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        LocalServer.idleUntil(() -> {
            synchronized (deleted) {
                return !deleted.isEmpty();
            }
        });
        synchronized (deleted) {
            // The delete must name exactly the picked hit, d1.
            assertEquals("d1", deleted.get(0));
        }
    }

    /** The intent as another activity receives it, after the system has written it to a Parcel. */
    private static Intent parcelled(Intent intent) {
        // Parcels come from a pool, so the finally block hands this one back even if reading
        // fails.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds to the start so the reader sees what was just written.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * formField declares a checked exception, and the dispatcher cannot rethrow it, so the
     * exception is wrapped as unchecked here.
     */
    private static String conditions(String body) {
        try {
            return formField(body, "conditionFields");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The decoded value of one field of a form body. */
    private static String formField(String body, String name) throws Exception {
        // Fields are matched by their name= prefix, and the first match wins. An absent field
        // gives "".
        for (String pair : body.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    /** The shown text view with this text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the nearest clickable view around a text. */
    private static void tap(View view) {
        // Touches the given view itself without searching its parents, so callers must pass the
        // clickable view.
        LocalServer.touch(view);
    }

    /** A finger held on the middle of a view past the long-press timeout. */
    private static void longPress(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The position is the view's centre in window coordinates, as the root view expects for
        // dispatch.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the clock past the tap timeout plus the long-press timeout, with 100 ms to
        // spare, so the long-press callback posted on ACTION_DOWN runs while the finger is still
        // down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // The ACTION_UP reuses the same down time, so it completes the same gesture.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
