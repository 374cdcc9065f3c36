/*
 * Drives two password jobs from the login screen against one mock server that is set up before
 * each test. The dispatcher answers the login with a user whose updatePw is true. It records every
 * other call as its path, the account, mobileNo, validateCode and sendMsgMobileNo query parameters
 * present, and the body, and each test ends by comparing that record. build() sets up each screen
 * from the intent the previous one started and keeps its controller for teardown.
 * confirmReloginDialog() confirms the closing dialog and checks that the user is logged out to
 * LoginActivity.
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

import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.more.activity.FindPwActivity;
import com.sylarel.enplus.ui.more.activity.ResetPwActivity;
import com.sylarel.enplus.ui.more.activity.UpdatePwActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Passwords: a first login that the server marks for a password change leads to the change screen,
 * and a forgotten password is reset with an SMS code; both end at the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {

    /**
     * Started before and shut down after each test.
     */
    private MockWebServer server;
    /**
     * Calls seen by the server, each as path, query values and body, in arrival order.
     */
    private final List<String> requests = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        SessionHolder.clearCurrentUser(); // both jobs start at the login screen, with nobody logged in
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // The login answer is returned before recording, so login never shows up in
                // requests.
                if (url.encodedPath().equals("/g/loginAction.app")) {
                    return LocalServer.ok("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\",\"updatePw\":true,"
                            + "\"appVersion\":{\"isForceUp\":\"001\"}}");
                }
                // Each entry is the path, then name=value for each listed parameter present, then
                // a space and the body: sendCode with only mobileNo and an empty body gives
                // "/g/sendCode.app mobileNo=13800138000 ", trailing space included.
                StringBuilder sent = new StringBuilder(url.encodedPath());
                for (String name : Arrays.asList("account", "mobileNo", "validateCode", "sendMsgMobileNo")) {
                    if (url.queryParameter(name) != null) {
                        sent.append(" ").append(name).append("=").append(url.queryParameter(name));
                    }
                }
                // Guarded because the server thread adds while the test thread reads.
                synchronized (requests) {
                    requests.add(sent + " " + request.getBody().readUtf8());
                }
                // editPassword.app and forgetPassword.app both end with Password.app and get a
                // result map.
                if (url.encodedPath().endsWith("Password.app")) {
                    return LocalServer.ok("{\"result\":\"1\"}"); // a map answer, as the server gives
                }
                // Other calls get the plain code-and-message body.
                return new MockResponse().setBody("{\"rspCode\":\"000000\",\"rspMsg\":\"ok\"}");
            }
        });
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void firstLoginChangesThePassword() throws Exception {
        LoginActivity login = build(LoginActivity.class, null);
        shadowOf(login).getNextStartedActivity(); // its permission request
        ((EditText) login.findViewById(R.id.login_account_edit)).setText("zhang");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("secret");
        LocalServer.touch(login.findViewById(R.id.login_sure_btn));
        // Waits for the login answer to start the next screen.
        LocalServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        UpdatePwActivity update = build(UpdatePwActivity.class, shadowOf(login).getNextStartedActivity());
        ((EditText) update.findViewById(R.id.password_et)).setText("newpass123");
        LocalServer.touch(update.findViewById(R.id.submit_btn));
        confirmReloginDialog(update);
        // Only the password change reaches the record: the account rides in the query, and the old
        // and new passwords in the body.
        assertEquals(Arrays.asList("/g/editPassword.app account=zhang oldPwd=secret&newPwd=newpass123"), requests);
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        LoginActivity login = build(LoginActivity.class, null);
        shadowOf(login).getNextStartedActivity(); // its permission request
        ((EditText) login.findViewById(R.id.login_account_edit)).setText("13800138000");
        // No number is typed on the find screen, yet every request below carries the one typed
        // here.
        LocalServer.touch(login.findViewById(R.id.login_findpw_txt));

        FindPwActivity find = build(FindPwActivity.class, shadowOf(login).getNextStartedActivity());
        TextView send = find.findViewById(R.id.findpw_code_txt);
        LocalServer.touch(send);
        // The 60-second countdown label shows that the send-code answer has arrived.
        LocalServer.idleUntil(() -> send.getText().toString().equals("重新发送(60)"));
        ((EditText) find.findViewById(R.id.findpw_code_edit)).setText("123456");
        LocalServer.touch(find.findViewById(R.id.findpw_sure_btn));
        // Waits for the code check to lead on to the reset screen.
        LocalServer.idleUntil(() -> shadowOf(find).peekNextStartedActivity() != null);

        ResetPwActivity reset = build(ResetPwActivity.class, shadowOf(find).getNextStartedActivity());
        ((EditText) reset.findViewById(R.id.password_et)).setText("newpass123");
        ((EditText) reset.findViewById(R.id.password_et_next)).setText("newpass123");
        LocalServer.touch(reset.findViewById(R.id.submit_btn));
        confirmReloginDialog(reset);
        // Three calls in order: send, check, then reset, with the new password in the body as
        // repsw.
        assertEquals(Arrays.asList("/g/sendCode.app mobileNo=13800138000 ", "/g/checkCode.app mobileNo=13800138000 validateCode=123456 ",
                "/g/forgetPassword.app mobileNo=13800138000 validateCode=123456 sendMsgMobileNo=13800138000 repsw=newpass123"), requests);
    }

    private <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The "password changed" dialog logs the user out to the login screen. */
    private static void confirmReloginDialog(Activity screen) throws Exception {
        // Waits until the latest dialog is one laid out with the common content view.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content_txt) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("密码已修改,请重新登录", ((TextView) done.findViewById(R.id.common_dialog_content_txt)).getText().toString());
        // Confirming with the sure button logs the user out.
        LocalServer.touch(done.findViewById(R.id.common_dialog_sure_txt));
        assertNull(SessionHolder.getCurrentUser());
        // The login screen is started from the screen the dialog belongs to.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
