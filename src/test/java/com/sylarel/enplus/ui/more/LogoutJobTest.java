/*
 * Walks a logged-in user from the home screen to the settings screen and taps log out. It then
 * checks that the stored user, the saved preference and the IM account are cleared, that the
 * activity stack is empty and that LoginActivity is started. The mock server answers only the two
 * menu requests the home screen makes and records every other path, so an empty record shows that
 * logging out made no server call. Along the way it draws the window once the Me page is shown and
 * checks where the avatar, name and log-out button sit.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.LocalIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.SettingActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Log out: a logged-in user opens the settings from the Me page and taps log out; the stored user
 * is cleared, IM is logged out, every screen is closed and the login screen opens. No server call.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() throws Exception {
        // A synchronized list because requests are recorded on the mock server's thread.
        final List<String> unexpected = Collections.synchronizedList(new ArrayList<String>());
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // the home screen fetches its menus; logging out calls nothing
                if (request.getPath().startsWith("/g/getMenu.app") || request.getPath().startsWith("/g/queryTripplanType.app")) {
                    return LocalServer.ok("[]");
                }
                // Any other request is recorded and refused.
                unexpected.add(request.getPath());
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"lo1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // the home screen logs the user into IM with the user id
        NIMClient.getService(AuthService.class).login(new LoginInfo("lo1", "lo1"));
        // IM holds the account before logout, so the later null check proves that logout cleared
        // it.
        assertEquals("lo1", LocalIm.get().getAccount());

        // home -> the Me tab -> the row that reads 设置, then log out
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Touches the Me tab of the home screen.
        LocalServer.touch(main.get().findViewById(R.id.main_me_layout));
        // the pager slides to the Me page while the screen draws its frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Draws the whole window twice into an off-screen bitmap sized to the decor view, so the
        // positions read next come from a drawn screen.
        View window = main.get().getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        window.draw(frame);
        window.draw(frame);
        // the user's name stands right of the avatar, beside it
        View head = main.get().findViewById(R.id.main_me_head_iv), name = main.get().findViewById(R.id.main_me_name_tv);
        int[] headAt = new int[2], nameAt = new int[2];
        head.getLocationInWindow(headAt);
        name.getLocationInWindow(nameAt);
        // The name starts at or right of the avatar's right edge, and its top is above the
        // avatar's bottom; with the avatar at x 40 and 120 px wide, the name must start at x 160
        // or more.
        assertTrue(nameAt[0] >= headAt[0] + head.getWidth() && nameAt[1] < headAt[1] + head.getHeight());
        ArrayList<View> worded = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains 设置, ignoring case, across all
        // pages of the pager.
        main.get().findViewById(R.id.main_vp).findViewsWithText(worded, "设置", View.FIND_VIEWS_WITH_TEXT);
        View settingRow = null;
        for (View v : worded) {
            // Only a shown view with exactly that text is taken; if several match, the last one
            // wins.
            if (v.isShown() && "设置".equals(((TextView) v).getText().toString())) settingRow = v;
        }
        LocalServer.touch(settingRow);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, open).setup();
        SettingActivity setting = controller.get();
        // 退出登录 stands at the foot, under the rows
        assertTrue(setting.findViewById(R.id.setting_exit_btn).getTop() >= setting.findViewById(R.id.setting_updatepw_layout).getBottom());
        LocalServer.touch(setting.findViewById(R.id.setting_exit_btn));

        assertNull(SessionHolder.getCurrentUser());
        // An empty string rather than the "none" default shows the key was written as empty, not
        // removed.
        assertEquals("", SharedPrefsUtil.getValue(RuntimeEnvironment.getApplication(), "key_user_info", "none"));
        assertNull(LocalIm.get().getAccount());
        assertTrue(setting.isFinishing());
        // No activity is left on the app's own stack.
        assertNull(ActivityStack.getInstance().currentActivity());
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out made no request beyond the menu calls.
        assertEquals(Collections.emptyList(), unexpected);

        controller.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
