/*
 * Drives a tenant switch from MainActivity through CompanyChangeActivity against a MockWebServer
 * built in the test. Its dispatcher counts menu loads, keeps every switch request and lists any
 * other path in `unexpected`. The user starts in tenant t1. After a tap on the chooser's second
 * row, the test waits until the session's tenant is t2, then checks the request, the stored user,
 * MainActivity's tenant fields, a second menu load, the success prompt, the chooser closing and
 * that no other path was asked for.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.CompanyChangeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Switch company: a user of two tenants taps the company name on the home screen, picks the other
 * tenant, and the server is asked for the user in that tenant; the answer becomes the current user
 * (same account), the home screen shows the new company and reloads its menus, and the chooser
 * shows its success prompt and closes with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyChangeJobTest {

    /**
     * Both tenants are shared by the starting user and by the server's switch reply, so the
     * chooser lists two rows either way.
     */
    private static final String TENANTS = "\"moreTenant\":true,\"tenantList\":["
            + "{\"id\":\"t1\",\"name\":\"Sylarel\",\"isDefault\":\"000\"},{\"id\":\"t2\",\"name\":\"Sylarel Trade\",\"isDefault\":\"001\"}]";

    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void pickingTheOtherTenantSwitchesTheUser() throws Exception {
        // Synchronized and atomic holders, because the dispatcher writes them on server threads
        // while the test reads on the main thread.
        final List<String> unexpected = Collections.synchronizedList(new ArrayList<String>());
        final List<RecordedRequest> switches = Collections.synchronizedList(new ArrayList<RecordedRequest>());
        final AtomicInteger menuLoads = new AtomicInteger();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/g/getMenu.app")) {
                    menuLoads.incrementAndGet();
                    return LocalServer.ok("[]");
                }
                if (path.startsWith("/g/queryTripplanType.app")) {
                    return LocalServer.ok("[]");
                }
                if (path.startsWith("/g/getUserInfoByAccAndTenantId.app")) {
                    // Answers as user sw2 (session s2) in tenant t2; the reply carries no account
                    // or password.
                    switches.add(request);
                    return LocalServer.ok("{\"userId\":\"sw2\",\"name\":\"Zhang\",\"appSessionId\":\"s2\","
                            + "\"tenantId\":\"t2\",\"tenantName\":\"Sylarel Trade\"," + TENANTS + "}");
                }
                // Any path not handled above is recorded and answered with a 404; the test ends by
                // asserting this list is empty.
                unexpected.add(path);
                return new MockResponse().setResponseCode(404);
            }
        });
        // Starts in tenant t1 with account zhang/secret; the test later expects that account and
        // password to survive the switch.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"sw1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\","
                + "\"tenantId\":\"t1\",\"tenantName\":\"Sylarel\"," + TENANTS + "}", UserInfo.class), "zhang", "secret");

        // screens an earlier test left open would stand for the home screen in ActivityStack
        if (ActivityStack.getInstance().currentActivity() != null) {
            ActivityStack.getInstance().finishAllActivities();
        }

        // home: the company name in the title opens the chooser
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // Waits for the first menu load before touching the title.
        LocalServer.idleUntil(() -> menuLoads.get() >= 1);
        TextView title = main.findViewById(R.id.main_title_title_txt);
        assertEquals("Sylarel", title.getText().toString());
        LocalServer.touch(main.findViewById(R.id.main_title_company_layout));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CompanyChangeActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<CompanyChangeActivity> controller = Robolectric.buildActivity(CompanyChangeActivity.class, open).setup();
        CompanyChangeActivity change = controller.get();
        ListView list = change.findViewById(R.id.common_list_lv);
        // Runs pending main-looper work so the chooser's list has laid out its rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Sylarel Trade", ((TextView) list.getChildAt(1).findViewById(R.id.select_single_listitem_txt)).getText().toString());
        LocalServer.touch(list.getChildAt(1));

        // The switch is done when the session's current user is in t2.
        LocalServer.idleUntil(() -> "t2".equals(SessionHolder.getCurrentUserOrEmpty().getTenantId()));
        assertEquals(1, switches.size());
        // Exactly one switch request, sent as POST with the target tenant in the id query
        // parameter.
        assertEquals("POST", switches.get(0).getMethod());
        assertEquals("t2", switches.get(0).getRequestUrl().queryParameter("id"));

        UserInfo user = SessionHolder.getCurrentUser();
        assertEquals("sw2", user.getUserId());
        assertEquals("Sylarel Trade", user.getTenantName());
        // The switch reply has no account or password, so these come from the earlier session.
        assertEquals("zhang", user.getAccount());
        assertEquals("secret", user.getPassword());
        assertEquals("t2", main.getTenantId());
        assertEquals("t2", main.getNextTenantId());

        // the home screen shows the new company and fetches its menus again
        LocalServer.idleUntil(() -> menuLoads.get() >= 2);
        assertEquals("Sylarel Trade", title.getText().toString());
        assertTrue(menuLoads.get() >= 2);

        // the chooser shows its success prompt, then closes with RESULT_OK
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // The latest dialog shown anywhere is taken to be the chooser's prompt.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("处理成功", ((TextView) prompt.findViewById(R.id.prompt_dialog_txt)).getText().toString());
        // Moves the main looper's clock on two seconds, after which the chooser is expected to be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(change.isFinishing());
        assertEquals(Collections.emptyList(), unexpected);

        // Tears down the chooser, then the home screen, and idles so work they posted runs before
        // the next test.
        controller.pause().stop().destroy();
        mainController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
