/*
 * Drives the QR-code login screen against a local mock server. The server records each request's
 * path, uuId and type, and gives every request the same isUse answer, which each test picks.
 * open() stores a logged-in user, starts the server and builds the screen with uuid abc. Each test
 * then waits on the recorded requests or on a view, checks texts and visibility, and ends the
 * activity itself; stop() shuts the server after every test.
 */
package com.sylarel.enplus.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.activity.QrCodeLoginActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.time.Duration;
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

/**
 * Web login by QR code: the scanned code is reported (type 000), the user confirms with the
 * button (type 001) and the screen closes after its success prompt; an expired code shows the
 * failure text instead.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeLoginJobTest {

    /**
     * Set only by open(), and stop() shuts it after every test, so each test must call open()
     * before it ends.
     */
    private MockWebServer server;
    /**
     * One entry per request, as "path uuId type". The server's dispatcher thread writes it and the
     * test thread reads it, which is why entries are added under its lock.
     */
    private final List<String> requests = new ArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * isUse is the answer for every request. As the tests show, 001 leads to the confirm button
     * and hidden failure text, and 000 leads to the failure text and the rescan label.
     */
    private ActivityController<QrCodeLoginActivity> open(final String isUse) throws Exception {
        // Saves a current user with session s1 before the screen is built, so the screen starts
        // with someone logged in.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (requests) {
                    requests.add(request.getRequestUrl().encodedPath() + " " + request.getRequestUrl().queryParameter("uuId")
                            + " " + request.getRequestUrl().queryParameter("type"));
                }
                // The answer does not depend on the request type, so in the first test the
                // confirmation (type 001) also gets isUse 001.
                return LocalServer.ok("{\"isUse\":\"" + isUse + "\"}");
            }
        });
        // The uuid extra abc comes back as the uuId parameter of each recorded request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeLoginActivity.class).putExtra("uuid", "abc");
        // setup() takes the activity through create, start and resume, and that alone sends the
        // scan report (type 000) without any touch.
        return Robolectric.buildActivity(QrCodeLoginActivity.class, intent).setup();
    }

    @Test
    public void confirmingLogsTheWebPortalIn() throws Exception {
        ActivityController<QrCodeLoginActivity> controller = open("001");
        QrCodeLoginActivity screen = controller.get();
        // Waits until the report on opening has reached the server, so the button and failure-text
        // checks see the screen after that exchange.
        LocalServer.idleUntil(() -> requests.size() == 1);
        Button confirm = screen.findViewById(R.id.qr_code_login_btn);
        assertEquals("确认登录", confirm.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.qr_code_login_failure_txt).getVisibility());

        // The touch sends the confirmation with type 001, and the success prompt shows once its
        // answer arrives.
        LocalServer.touch(confirm);
        LocalServer.idleUntil(() -> screen.getPromptDialog().isShowing());
        Dialog prompt = screen.getPromptDialog();
        assertEquals("登录成功", ((TextView) prompt.findViewById(R.id.prompt_dialog_txt)).getText().toString());
        // Moves the main looper's clock on two seconds, so the delayed close after the success
        // prompt runs and the activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        // Exactly two requests in order: the report sent on opening and the confirmation sent on
        // the touch, both with uuId abc.
        assertEquals(Arrays.asList("/g/saveLoginQrCode.app abc 000", "/g/saveLoginQrCode.app abc 001"), requests);
        // The activity is ended here, because stop() only shuts the server.
        controller.pause().stop().destroy();
    }

    @Test
    public void expiredCodeShowsTheFailureText() throws Exception {
        // Answering the scan report with 000 makes the screen treat the code as expired, and no
        // touch is needed.
        ActivityController<QrCodeLoginActivity> controller = open("000");
        TextView failure = controller.get().findViewById(R.id.qr_code_login_failure_txt);
        // Idles until the answer has been handled and the failure text is visible.
        LocalServer.idleUntil(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals("重新扫码登录", ((Button) controller.get().findViewById(R.id.qr_code_login_btn)).getText().toString());
        controller.pause().stop().destroy();
    }
}
