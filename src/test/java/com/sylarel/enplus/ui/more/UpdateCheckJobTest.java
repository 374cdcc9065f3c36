/*
 * Checks the update offer on the About screen against a MockWebServer whose answer points the
 * download back at the same server. A tap on the version line sends queryAppVersion; the answer
 * opens a VersionUpdateDialog whose title and notes are checked, and accepting it must fetch the
 * package path, which the server answers with a short body.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.customview.VersionUpdateDialog;
import com.sylarel.enplus.ui.more.activity.AboutActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
 * The update check: a tap on the version line asks the server; a newer version shows its title
 * and notes, and accepting it downloads the package from the address the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobTest {

    /**
     * Started inside the test, whose dispatcher needs its port for the package address; stop still
     * shuts it down.
     */
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // Filled by the dispatcher on the server thread while the test reads it.
        final List<String> paths = new CopyOnWriteArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (request.getPath().startsWith("/g/queryAppVersion.app")) {
                    // server.getPort is read when the request arrives, after start, so the package
                    // address points at this same server.
                    return LocalServer.ok("{\"title\":\"2.9.0&1\",\"upDesc\":\"修复问题\",\"isForceUp\":\"002\",\"packageSize\":\"5\","
                            + "\"packageUrl\":\"http://127.0.0.1:" + server.getPort() + "/app/enplus.apk\"}");
                }
                return new MockResponse().setBody("APK01");
            }
        });
        UserInfo user = new Gson().fromJson("{\"userId\":\"v1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class);
        SessionHolder.saveLoginUser(user, "zhang", "secret");
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();

        LocalServer.touch(controller.get().findViewById(R.id.about_version_tv));
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof VersionUpdateDialog);
        // The dialog must show only the part of the title before the ampersand.
        assertEquals("2.9.0", ((TextView) update.findViewById(R.id.version_update_title_tv)).getText().toString());
        assertEquals("修复问题", ((TextView) update.findViewById(R.id.version_update_desc_tv)).getText().toString());

        LocalServer.touch(update.findViewById(R.id.version_update_sure_layout));
        // Once the operation layout is visible, the last recorded path must be the package, not
        // the version query.
        LocalServer.idleUntil(() -> update.findViewById(R.id.version_update_opera_layout).getVisibility() == View.VISIBLE);
        assertTrue(paths.get(paths.size() - 1).startsWith("/app/enplus.apk"));
        // Dismissed by hand so no dialog window is left open when the activity is destroyed.
        update.dismiss();
        controller.pause().stop().destroy();
    }
}
