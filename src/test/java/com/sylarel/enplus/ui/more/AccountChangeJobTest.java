/*
 * Drives the phone-number change through Robolectric-built screens against a local mock server,
 * and checks the exact sequence of requests, the closing dialog and the logout. The dispatcher
 * turns each request into one line in requests; it answers forgetMobile with an empty object and
 * every other path with a quoted ok string. The test moves screen to screen by reading the intent
 * each screen started and building the next activity from it with build, which also keeps its
 * controller for teardown. Each touch that leads to a server call is followed by a
 * LocalServer.idleUntil wait on a visible result, so the next touch acts on the updated screen.
 * stop tears down every kept screen and then shuts the server.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.AccountNewVerifyActivity;
import com.sylarel.enplus.ui.more.activity.AccountOldVerifyActivity;
import com.sylarel.enplus.ui.more.activity.ChangeAccountAndPwActivity;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Changing the login phone: a code is sent to the old mobile number and checked, then one to the
 * new number; the change goes to the server with both numbers and the new code, and the user is
 * logged out to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountChangeJobTest {

    /**
     * Started inside the test itself, because the dispatcher needs the requests list; stop shuts
     * it down afterwards.
     */
    private MockWebServer server;
    /**
     * One line per request, in the order the server received them; the dispatcher does not run on
     * the test thread, so additions are synchronized on the list.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Every controller made by build, so stop can end each screen's lifecycle.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stop() throws Exception {
        // Each screen is paused, stopped and destroyed in that order, in the order the screens
        // were built.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void phoneIsChangedAfterBothCodes() throws Exception {
        // The logged-in user's currentAccount is the old number; the expected forgetMobile line
        // shows the same value sent as both oldMobileNo and userName, not the "zhang" passed here.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\","
                + "\"currentAccount\":\"13800138000\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                synchronized (requests) {
                    // Query parameters that are absent print as "null" through string
                    // concatenation, so sendCode gives "/g/sendCode.app 13800138000 null". The
                    // last three fields are added only when newMobileNo is present, which in this
                    // flow happens only for forgetMobile.
                    requests.add(url.encodedPath() + " " + url.queryParameter("mobileNo") + " " + url.queryParameter("validateCode")
                            + (url.queryParameter("newMobileNo") == null ? "" : " " + url.queryParameter("newMobileNo")
                            + " " + url.queryParameter("oldMobileNo") + " " + url.queryParameter("userName")));
                }
                // forgetMobile is answered with "{}", and every other path with the quoted string
                // ok.
                return LocalServer.ok(url.encodedPath().equals("/g/forgetMobile.app") ? "{}" : "\"ok\"");
            }
        });
        // The phone extra carries the old number into the account screen.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChangeAccountAndPwActivity.class).putExtra("phone", "13800138000");
        ChangeAccountAndPwActivity change = build(ChangeAccountAndPwActivity.class, open);
        // Touching the change-phone row starts the old-number verification screen, which is read
        // from the started intent just below.
        LocalServer.touch(change.findViewById(R.id.change_phone_layout));

        AccountOldVerifyActivity old = build(AccountOldVerifyActivity.class, shadowOf(change).getNextStartedActivity());
        sendAndCheckCode(old, "111111");
        // The check is asynchronous. peek leaves the intent in place, so the
        // getNextStartedActivity call on the next line still returns it.
        LocalServer.idleUntil(() -> shadowOf(old).peekNextStartedActivity() != null);
        AccountNewVerifyActivity fresh = build(AccountNewVerifyActivity.class, shadowOf(old).getNextStartedActivity());
        ((EditText) fresh.findViewById(R.id.findpw_account_edit)).setText("13900139000");
        // The new number has to be typed before the send, because the send request carries it as
        // mobileNo.
        sendAndCheckCode(fresh, "222222");
        // Waits until the closing dialog shows its content text, which happens only after
        // forgetMobile has been answered.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content_txt) != null);

        // Five requests in strict order: send and check for the old number, send and check for the
        // new one, then the change. The change carries the second code, 222222, and no mobileNo.
        assertEquals(Arrays.asList("/g/sendCode.app 13800138000 null", "/g/checkCode.app 13800138000 111111",
                "/g/sendCode.app 13900139000 null", "/g/checkCode.app 13900139000 222222",
                "/g/forgetMobile.app null 222222 13900139000 13800138000 13800138000"), requests);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("账号已修改,请重新登录", ((TextView) done.findViewById(R.id.common_dialog_content_txt)).getText().toString());
        // Touching the confirm button clears the stored user and starts the login screen from the
        // last verification screen.
        LocalServer.touch(done.findViewById(R.id.common_dialog_sure_txt));
        assertNull(SessionHolder.getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * setup takes the activity through its lifecycle up to visible. The controller is kept for
     * teardown before the activity is returned.
     */
    private <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Taps "get code", waits for its countdown, types the code and taps the next button. */
    private void sendAndCheckCode(Activity screen, String code) throws Exception {
        // The same view ids are used on both verification screens, so one helper serves both.
        TextView send = screen.findViewById(R.id.findpw_code_txt);
        LocalServer.touch(send);
        // The countdown text shows the send has taken effect on screen before the code is typed
        // and the next button is touched.
        LocalServer.idleUntil(() -> send.getText().toString().equals("重新获取(60)"));
        ((EditText) screen.findViewById(R.id.findpw_code_edit)).setText(code);
        LocalServer.touch(screen.findViewById(R.id.findpw_sure_btn));
    }
}
