/*
 * Tests the silent re-login on the rules classification screen. The mock server answers AP5000 to
 * every request except two: the re-login call gets the answer each test picks, and a
 * classification query carrying session s2 gets one class. openRules() stores a user with session
 * s1 and a password, starts the server and builds the screen from the intent
 * RulesClassifyActivity.start put out. Each test then waits on the list, a toast or a dialog.
 * SessionManager is a singleton whose refresh state outlives a test, so stop() resets it along
 * with shutting the server, and the third test resets it by hand before opening a second screen.
 */
package com.sylarel.enplus.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.interceptor.SessionManager;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.rules.activity.RulesClassifyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The silent re-login: a request answered AP5000 (session expired) logs in again with the stored
 * password and is sent once more with the new session; a re-login refused with AP5001 (password
 * changed) tells the user and opens the login screen; one refused with AP5002 (logged in on
 * another device) ends the request and asks in a dialog to log in again.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRefreshJobTest {

    /**
     * Replaced on each call to openRules(); stop() shuts only the one open at the end.
     */
    private MockWebServer server;
    /**
     * Each request is logged as "path session". A re-login adds a second entry, its body and isAut
     * value, right after its path, so the order of entries is fixed.
     */
    private final List<String> requests = new ArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
        // The singleton's refresh state is cleared here, so one test's re-login does not carry
        // into the next.
        SessionManager.getInstance().resetSessionRefreshed();
    }

    /**
     * reloginAnswer is the raw body returned for /g/loginAction.app. Which re-login outcome the
     * screen takes depends on its rspCode.
     */
    private ActivityController<RulesClassifyActivity> openRules(final String reloginAnswer) throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // The session travels as the appSessionId query parameter, so the log shows which
                // session each request carried.
                String session = request.getRequestUrl().queryParameter("appSessionId");
                synchronized (requests) {
                    requests.add(path + " " + session);
                }
                // The re-login call. Its body holds the stored password, and the test's chosen
                // answer is sent back as it is.
                if (path.equals("/g/loginAction.app")) {
                    requests.add(request.getBody().readUtf8() + " isAut=" + request.getRequestUrl().queryParameter("isAut"));
                    return new MockResponse().setBody(reloginAnswer);
                }
                // Only the resent query with the new session s2 gets data. The first query with s1
                // falls through to AP5000 below.
                if (path.equals("/g/queryRulesClassify.app") && "s2".equals(session)) {
                    return LocalServer.ok("[{\"id\":\"c1\",\"name\":\"人事制度\",\"tenantId\":\"t1\",\"hasChildren\":false}]");
                }
                // Every other request, including the first classification query with s1, is told
                // the session has expired, and that starts the re-login.
                return new MockResponse().setBody("{\"rspCode\":\"AP5000\",\"rspMsg\":\"session expired\"}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        // start() is handed the application, so the intent it starts is read from the
        // application's shadow and used to build the screen.
        RulesClassifyActivity.start(app);
        return Robolectric.buildActivity(RulesClassifyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void expiredSessionLogsInAgainAndRetries() throws Exception {
        // The re-login succeeds with rspCode 000000 and hands out session s2.
        ActivityController<RulesClassifyActivity> controller = openRules(
                "{\"rspCode\":\"000000\",\"rspMsg\":\"ok\",\"rspData\":{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s2\"}}");
        ListView classes = controller.get().findViewById(R.id.rules_classify_content_lv);
        // Waits for the one class that only the s2 query returns, which proves the request was
        // resent.
        LocalServer.idleUntil(() -> classes.getCount() == 1);

        assertEquals(1, classes.getCount());
        // The holder now carries s2 in place of s1, so later requests use the new session.
        assertEquals("s2", SessionHolder.getCurrentUserOrEmpty().getAppSessionId());
        synchronized (requests) {
            // Traced order: the query with s1 gets AP5000, then the re-login goes out still with
            // s1, with the stored password and isAut=0, then the same query is sent once more with
            // s2 and gets its class. There is no second retry.
            assertEquals(Arrays.asList("/g/queryRulesClassify.app s1", "/g/loginAction.app s1",
                    "password=secret isAut=0", "/g/queryRulesClassify.app s2"), requests);
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void refusedReloginOpensTheLoginScreen() throws Exception {
        // AP5001: the server refuses the stored password.
        ActivityController<RulesClassifyActivity> controller = openRules(
                "{\"rspCode\":\"AP5001\",\"rspMsg\":\"password changed\"}");
        // Idles until any toast has been shown, then checks it is the password-expired text.
        LocalServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_expired), ShadowToast.getTextOfLatestToast());
        // The login screen is started from the rules screen itself, so it is read from that
        // activity's shadow, not the application's.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void reloginRefusedForAnotherDeviceAsksToLogInAgain() throws Exception {
        // AP5002: the account is logged in on another device.
        ActivityController<RulesClassifyActivity> controller = openRules(
                "{\"rspCode\":\"AP5002\",\"rspMsg\":\"logged in elsewhere\"}");
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        // the request ends, and the dialog on the page says why and leads to the login screen
        assertEquals(0, ApiClient.getInstance().getHttpClient().dispatcher().runningCallsCount());
        // The latest dialog is the one the screen showed for AP5002, as its content text below
        // confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.other_land_reland),
                ((TextView) dialog.findViewById(R.id.common_dialog_content_txt)).getText().toString());
        // Confirming the dialog clears the current user and opens the login screen from the rules
        // screen.
        LocalServer.touch(dialog.findViewById(R.id.common_dialog_sure_txt));
        assertNull(SessionHolder.getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();

        // logged in again, a later refusal (authorisation ended) shows on the page then open
        server.shutdown();
        // Clears the refresh state from the first round before the second screen sends its
        // requests, as stop() does between tests.
        SessionManager.getInstance().resetSessionRefreshed();
        // openRules() stores the user again and starts a fresh server, this time answering the
        // re-login with AP5003. stop() later shuts this second server.
        ActivityController<RulesClassifyActivity> again = openRules("{\"rspCode\":\"AP5003\",\"rspMsg\":\"authorisation ended\"}");
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        // The dialog's context wraps the second screen, so it is attached to the page now open.
        assertSame(again.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.outhorize_land_reland),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content_txt)).getText().toString());
        // Confirming closes the dialog before this screen is destroyed.
        LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_sure_txt));
        again.pause().stop().destroy();
    }
}
