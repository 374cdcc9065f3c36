/*
 * Checks the flow-log screen under Robolectric against a local mock server. One test opens a
 * record in DETAIL mode, taps its only button and builds the log screen from the intent that tap
 * started, then reads the log rows from the adapter. The other test launches the log screen
 * directly, lets its first log request succeed and every later one fail, performs a pull-down by
 * dispatching raw touch events, and checks the rows are still there. Controllers are destroyed
 * after each test, log screen first, then the server is shut down.
 */
package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.activity.LogFlowListActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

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
import org.robolectric.android.controller.ActivityController;

/**
 * The flow log of a record: the record's log button opens the log screen, which lists who did
 * what on that record. A pull-down whose reload fails keeps the rows listed.
 */
@RunWith(RobolectricTestRunner.class)
public class LogFlowJobTest {

    /**
     * Template m9 with a single button, whose key is log, and one text field; record r1 fills the
     * field so the screen has content to wait on.
     */
    private static final String MODEL = "{\"mdInfo\":{\"templateId\":\"m9\",\"templateName\":\"差旅申请\",\"type\":\"1\",\"version\":\"v3\","
            + "\"btnList\":[{\"btnKey\":\"log\",\"btnName\":\"日志\",\"icon\":\"1\"}]},"
            + "\"fieldAttr\":[{\"uuid\":\"f1\",\"field\":\"reason\",\"name\":\"事由\",\"appFieldName\":\"出差事由\",\"fieldType\":\"1\"}],"
            + "\"powerList\":[{\"field\":\"reason\",\"isShow\":\"0\",\"isEdit\":\"1\"}],"
            + "\"mdData\":{\"id\":\"r1\",\"reason\":\"赴沪开会\"}}";

    private MockWebServer server;
    private ActivityController<Activity> caller;
    private ActivityController<BusinessModelActivity> record;
    private ActivityController<LogFlowListActivity> log;

    @After
    public void stop() throws Exception {
        // Log screen, record screen, caller: the reverse of the order they were opened; null
        // entries are the ones the test never built.
        for (ActivityController<?> controller : new ActivityController<?>[] {log, record, caller}) {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        }
        server.shutdown();
    }

    @Test
    public void theLogButtonListsTheRecordsLog() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // the first-use guides over the record screen were seen before
        SharedPrefsUtil.setFlag("bill_operate_guide");
        // Both flags are set so the screen is not covered while its button is touched.
        SharedPrefsUtil.setFlag("model_chat_guide");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                String path = url.encodedPath();
                if (path.equals("/g/queryBillProcessList.app")) {
                    return LocalServer.ok("[]");
                }
                if (path.equals("/g/mdSearchDataInfo.app") && "r1".equals(url.queryParameter("id"))) {
                    return LocalServer.ok(MODEL);
                }
                // The log request must carry both the record id and the template id; if either is
                // missing it falls to the 404 below and the list never fills.
                if (path.equals("/g/mdLogList.app") && "r1".equals(url.queryParameter("id")) && "m9".equals(url.queryParameter("templateId"))) {
                    return LocalServer.ok("{\"total\":2,\"hasNext\":false,\"records\":["
                            + "{\"operateName\":\"Zhang\",\"content\":\"提交了单据\",\"eventType\":\"1\",\"createTime\":1583373600000},"
                            + "{\"operateName\":\"Li Lei\",\"content\":\"同意\",\"eventType\":\"1\",\"createTime\":1583460000000}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        caller = Robolectric.buildActivity(Activity.class).setup();
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r1").setModelType(ModelType.DETAIL).build());
        record = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LinearLayout root = record.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.getChildCount() > 0);

        // The operation view's menu image is the button built from btnList, whose only entry is
        // log.
        LocalServer.touch(record.get().findViewById(R.id.model_operation_view).findViewById(R.id.menu_item_img));
        Intent open = shadowOf(record.get()).getNextStartedActivity();
        // The started intent names the log screen's class, which shows the tap led to the log and
        // not elsewhere.
        assertEquals(LogFlowListActivity.class.getName(), open.getComponent().getClassName());

        log = Robolectric.buildActivity(LogFlowListActivity.class, open).setup();
        ListView rows = log.get().findViewById(R.id.log_opera_lv);
        // The adapter is null until the log arrives, so it is checked before its count.
        LocalServer.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals(2, rows.getAdapter().getCount());
        // The row view is built straight from the adapter, so the check does not depend on which
        // rows are laid out.
        View second = rows.getAdapter().getView(1, null, rows);
        // The second record in the response, Li Lei with 同意, ends up at position 1, so the
        // response order is kept.
        assertEquals("Li Lei", ((TextView) second.findViewById(R.id.log_opera_name_txt)).getText().toString());
        assertEquals("同意", ((TextView) second.findViewById(R.id.log_opera_process_txt)).getText().toString());
    }

    @Test
    public void aFailedReloadKeepsTheRowsListed() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // Counts log-list requests only: the path is checked first, so other requests never
        // increment it.
        AtomicInteger asked = new AtomicInteger();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the first log request gets the two records; later log requests and every
                // other path get 500.
                if (request.getRequestUrl().encodedPath().equals("/g/mdLogList.app") && asked.incrementAndGet() == 1) {
                    return LocalServer.ok("{\"total\":2,\"hasNext\":false,\"records\":["
                            + "{\"operateName\":\"Zhang\",\"content\":\"提交了单据\",\"eventType\":\"1\",\"createTime\":1583373600000},"
                            + "{\"operateName\":\"Li Lei\",\"content\":\"同意\",\"eventType\":\"1\",\"createTime\":1583460000000}]}");
                }
                return new MockResponse().setResponseCode(500);
            }
        });
        // the record's log button opens the log this way
        caller = Robolectric.buildActivity(Activity.class).setup();
        LogFlowListActivity.launch(caller.get(), "1", "r1", "m9");
        log = Robolectric.buildActivity(LogFlowListActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        ListView rows = log.get().findViewById(R.id.log_opera_lv);
        // Rows must be laid out, not just adapted, because the gesture starts on the top row's
        // on-screen position.
        LocalServer.idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 2);

        // the list pulled down and let go
        View top = rows.getChildAt(0);
        int[] at = new int[2];
        top.getLocationInWindow(at);
        // The gesture starts at the top row's centre and moves down by half the list's height; for
        // an 800 px list, reach is 400 px, so each of the ten moves adds 40 px.
        float x = at[0] + top.getWidth() / 2f, y = at[1] + top.getHeight() / 2f, reach = rows.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Events go to the root view so they pass down through every parent of the list.
        View window = rows.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, the last reaching y + reach at t + 100.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + i * reach / 10, 0));
        }
        // The release comes 10 ms after the last move, at the full pulled-down distance.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + reach, 0));
        // One second of main-looper time lets the delayed steps posted on release run, so the
        // reload request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A count of 2 means the reload reached the server and got its 500.
        LocalServer.idleUntil(() -> asked.get() == 2);
        // A second idle lets the failed reply be handled on the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(2, rows.getAdapter().getCount());
        // The list must still be shown after the failure, not just keep its adapter data.
        assertTrue(rows.isShown());
    }
}
