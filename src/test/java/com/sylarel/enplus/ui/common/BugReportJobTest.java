/*
 * Robolectric test of reporting a bug from a screenshot. A stub media provider always returns one
 * screenshot taken just now, and a change notice on the images URI makes the about screen offer a
 * report. Confirming the offer starts the bug screen with the image path. That screen gets a
 * session id from the tracker at `bug_host` (the local server) and logs in with the stored user
 * history. It then loads the module menu and files the bug. The server turns the first filing
 * down, so the test also checks that the screen stays open and files again.
 */
package com.sylarel.enplus.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.common.activity.BugChanDaoActivity;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The bug report: a screenshot taken on a screen offers a bug report; its screen signs in to the
 * bug tracker (here the local server, set through bug_host), loads the form's modules and files
 * the bug with its title.
 */
@RunWith(RobolectricTestRunner.class)
public class BugReportJobTest {

    /**
     * The media provider returns this path, and the bug screen must receive it as "imgPath".
     */
    static final String SHOT = "/sdcard/Pictures/Screenshots/Screenshot_1.png";

    private MockWebServer server;

    /** The media store, holding one screenshot taken just now. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, and each row holds two values, the path and
            // a time.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The time is the current time in seconds, so the shot counts as taken just now.
            cursor.addRow(new Object[]{SHOT, System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void stop() throws Exception {
        // The server is started inside the test itself, which must therefore always start it.
        server.shutdown();
    }

    @Test
    public void screenshotFilesABugOnTheTracker() throws Exception {
        final List<RecordedRequest> received = new CopyOnWriteArrayList<>();
        // the tracker turns the first filing down
        final int[] rejects = {1};
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                received.add(request);
                String path = request.getPath();
                // Only a create request with a body counts as a filing; the bodiless request for
                // the same path loads the form.
                if (path.startsWith("/zentao/bug-create") && request.getBodySize() > 0 && rejects[0]-- > 0) {
                    return new MockResponse().setBody("{\"status\":\"fail\",\"data\":\"\"}");
                }
                // `data` is JSON escaped inside a JSON string: the session id request gets session
                // name zentaosid and id abc, the form request gets a module menu whose key 7 maps
                // to "/APP", and any other request gets empty data.
                String data = path.startsWith("/zentao/api-getsessionid.json") ? "{\\\"sessionName\\\":\\\"zentaosid\\\",\\\"sessionID\\\":\\\"abc\\\"}"
                        : path.startsWith("/zentao/bug-create") ? "{\\\"moduleOptionMenu\\\":{\\\"7\\\":\\\"/APP\\\"}}" : "";
                return new MockResponse().setBody("{\"status\":\"success\",\"data\":\"" + data + "\"}");
            }
        });
        // Points the tracker host at the local server's port.
        SharedPrefsUtil.putValue(BaseApplication.getContext(), "bug_host", "http://127.0.0.1:" + server.getPort());
        // The stored user history maps account tester to password pw, which the login must send.
        SharedPrefsUtil.putValue(BaseApplication.getContext(), "bug_user_history", "{\"tester\":\"pw\"}");
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();

        // The change notice on the images URI is what makes the about screen look for a new
        // screenshot.
        BaseApplication.getContext().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The offer dialog's left button, `common_dialog_cancel_txt`, confirms the report.
        LocalServer.touch(offer.findViewById(R.id.common_dialog_cancel_txt));
        Intent next = shadowOf(about.get()).getNextStartedActivity();
        assertEquals(BugChanDaoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SHOT, next.getStringExtra("imgPath"));

        ActivityController<BugChanDaoActivity> controller = Robolectric.buildActivity(BugChanDaoActivity.class, next).setup();
        final BugChanDaoActivity bug = controller.get();
        LocalServer.idleUntil(() -> "/APP".equals(((TextView) bug.findViewById(R.id.model_tv)).getText().toString()));
        assertEquals("/APP", ((TextView) bug.findViewById(R.id.model_tv)).getText().toString());
        // The second request received is the login, carrying the session id abc from the first
        // request.
        assertEquals("/zentao/user-login.json?zentaosid=abc", received.get(1).getPath());
        String login = received.get(1).getBody().readUtf8();
        assertTrue(login, login.contains("account=tester") && login.contains("password=pw"));
        // the bug's title field comes before its 模块 row
        int[] titleAt = new int[2], moduleAt = new int[2];
        bug.findViewById(R.id.title_edite).getLocationInWindow(titleAt);
        bug.findViewById(R.id.model_tv).getLocationInWindow(moduleAt);
        assertTrue(titleAt[1] < moduleAt[1]);
        ((EditText) bug.findViewById(R.id.title_edite)).setText("Crash");
        LocalServer.touch(bug.findViewById(R.id.base_title_action_layout1));
        // Waits for whichever comes first, the screen closing or the failure toast.
        LocalServer.idleUntil(() -> bug.isFinishing() || "提交信息失败".equals(ShadowToast.getTextOfLatestToast()));
        // a turned-down bug keeps its screen, to be filed again
        assertTrue(!bug.isFinishing());
        assertEquals("提交信息失败", ShadowToast.getTextOfLatestToast());
        LocalServer.touch(bug.findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(bug::isFinishing);

        assertTrue(bug.isFinishing());
        // The last request received is the second, accepted filing.
        RecordedRequest filed = received.get(received.size() - 1);
        assertEquals("/zentao/bug-create-1-0-projectID=2.json?zentaosid=abc", filed.getPath());
        String form = filed.getBody().readUtf8();
        // The form sends module key 7, the key behind "/APP".
        assertTrue(form, form.contains("title=Crash") && form.contains("module=7"));
        controller.pause().stop().destroy();
        about.pause().stop().destroy();
    }
}
