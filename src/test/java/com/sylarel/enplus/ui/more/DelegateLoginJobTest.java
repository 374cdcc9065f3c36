/*
 * Drives the delegate-login screen end to end against a local mock server. The dispatcher answers
 * the two authorisation queries and captures the login request. The test waits for the to-me list
 * to fill, switches tab, checks the row's sizes, taps 登录 and then the dialog, and waits for the
 * stored user to change. It then checks the captured request, the session values, the finished
 * screen and the next started screen. The second test reruns the whole flow under a phone screen
 * configuration.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.AuthorizeLoginActivity;
import com.sylarel.enplus.ui.more.activity.UnlockSetActivity;
import com.sylarel.enplus.ui.more.fragment.AuthorizeToMeFragment;

import java.util.concurrent.atomic.AtomicReference;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Delegate login: the "authorised to me" tab lists a live authorisation; logging in with it sends
 * the delegator's account and authorisation password with the current user as oldUserId, and the
 * delegator becomes the stored user. The row shows the delegator's avatar at 40 dp and a 登录 button a finger's
 * height.
 */
@RunWith(RobolectricTestRunner.class)
public class DelegateLoginJobTest {

    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void loggingInAsTheDelegatorReplacesTheUser() throws Exception {
        // An AtomicReference because the dispatcher runs on the mock server's thread while the
        // test reads the value on its own thread.
        final AtomicReference<String> login = new AtomicReference<>();
        // Zhang (u1) is stored as the current user first; his id is what the login request must
        // carry as oldUserId.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // Zhang has set up his unlock on this phone; Wang has not, so he is led to set up his
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "zhang_first", true);
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // Routes on the encoded path alone, so query parameters do not change which answer
                // is given.
                switch (url.encodedPath()) {
                    case "/g/syQueryMyAuth.app":
                        // No authorisations given by the user, so only the to-me list gets a row.
                        return LocalServer.ok("{\"records\":[]}");
                    case "/g/syQueryAuthMe.app":
                        // One authorisation whose loginAccount and authPassword the login request
                        // has to echo back.
                        return LocalServer.ok("{\"records\":[{\"id\":\"a1\",\"userName\":\"Wang\",\"loginAccount\":\"wang\","
                                + "\"authPassword\":\"ap1\",\"status\":\"2\",\"startTime\":\"2026-01-01 00:00:00\",\"endTime\":\"2026-12-31 00:00:00\"}]}");
                    case "/g/loginAction.app":
                        // Account, oldUserId and the raw body are joined with single spaces so one
                        // assertion checks all three; the password travels in the body, not the
                        // query.
                        login.set(url.queryParameter("account") + " " + url.queryParameter("oldUserId") + " " + request.getBody().readUtf8());
                        // Wang's answer carries a new user id and session id, which the test later
                        // expects to become the stored user.
                        return LocalServer.ok("{\"userId\":\"u2\",\"name\":\"Wang\",\"appSessionId\":\"s2\"}");
                    default:
                        // Any other path gets a 404 rather than a made-up success.
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        ActivityController<AuthorizeLoginActivity> controller = Robolectric.buildActivity(AuthorizeLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthorizeLoginActivity.class)).setup();
        AuthorizeLoginActivity screen = controller.get();
        ListView toMe = null;
        // Finds the to-me tab among the fragments the pager has added; this relies on the
        // fragment's view existing once setup() has run.
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            if (tab instanceof AuthorizeToMeFragment) {
                toMe = tab.getView().findViewById(R.id.authorize_login_tome_lv);
            }
        }
        // A final copy, since the lambda below cannot capture toMe, which the loop reassigns.
        final ListView list = toMe;
        // Waits until exactly one data row is listed, with header and footer views left out of the
        // count: the single record served above.
        LocalServer.idleUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        // the second tab shows the authorisations given to the user
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.pager_slide_tap_strips)).getChildAt(0);
        // Index 1 of the strip's first child is the second tab; the row is read only after that
        // tab is shown.
        LocalServer.touch(tabs.getChildAt(1));
        // The first data row comes right after any header views.
        View row = list.getChildAt(list.getHeaderViewsCount());
        // Pixels per dp: 1 at the default density, 3 under the xxhdpi qualifier of the second
        // test.
        float dp = row.getResources().getDisplayMetrics().density;
        // Within one pixel of 40 dp, e.g. 120 px at density 3.
        assertEquals(40 * dp, row.findViewById(R.id.authorize_login_me_item_avatar_iv).getWidth(), 1);
        TextView button = row.findViewById(R.id.authorize_login_me_item_login_tv);
        assertEquals("登录", button.getText().toString());
        // At least 48 dp tall, e.g. 144 px at density 3.
        assertTrue(button.getHeight() >= 48 * dp);
        LocalServer.touch(button);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否立即登录", ((TextView) ask.findViewById(R.id.common_dialog_content_txt)).getText().toString());
        // Touching this dialog button is what the next wait expects to end in the login and the
        // new stored user.
        LocalServer.touch(ask.findViewById(R.id.common_dialog_cancel_txt));
        // Polls until the stored user is u2, that is, until the login answer has been handled.
        LocalServer.idleUntil(() -> "u2".equals(SessionHolder.getCurrentUserOrEmpty().getUserId()));

        assertEquals("wang u1 password=ap1", login.get());
        assertEquals("wang", SessionHolder.getCurrentUserOrEmpty().getAccount());
        assertEquals("s2", SessionHolder.getCurrentUserOrEmpty().getAppSessionId());
        assertTrue(screen.isFinishing());
        // Only the class of the next started screen is checked, not its extras.
        assertEquals(UnlockSetActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Runs the rest of the lifecycle so the screen does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneLoggingInAsTheDelegatorReplacesTheUser() throws Exception {
        // Same flow on a 360x640 dp xxhdpi screen with native graphics, so the size checks run at
        // density 3.
        loggingInAsTheDelegatorReplacesTheUser();
    }
}
