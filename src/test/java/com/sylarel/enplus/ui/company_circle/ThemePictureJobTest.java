/*
 * Drives SendThemeActivity under Robolectric against a local MockWebServer whose dispatcher
 * records each request as a string. The tests pick a picture through the choice sheet and a result
 * intent, tap send, then check what was recorded. The failing-upload test runs the first test's
 * body with the shared uploadFails flag set, so the dispatcher's branch and the test's assertions
 * both switch on that one field. The camera test recreates the activity between launching the
 * camera and delivering its result, then counts the grid's cells.
 */
package com.sylarel.enplus.ui.company_circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.bill.BillAttachmentJobTest;
import com.sylarel.enplus.ui.company_circle.activity.SendThemeActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A circle post with a picture from the album: the picture reaches the server as a multipart upload,
 * and the post carries the file code the server gave back; a picture whose upload fails keeps the post
 * from being sent; a photo taken while the screen is recreated is still attached.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePictureJobTest {

    /**
     * Each test starts its own server, and stop() shuts it down after every test without checking,
     * so every test must assign this field first.
     */
    private MockWebServer server;
    /**
     * Read both by the dispatcher and by the test body; only
     * aPostWhosePictureFailsToUploadIsNotSent sets it, and JUnit builds a new instance per test,
     * so it starts false everywhere else.
     */
    private boolean uploadFails;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aPictureIsUploadedAsMultipartAndPosted() throws Exception {
        // An upload is recorded as its Content-Type, a newline and its body text; any other
        // request as its path, a space and its "files" query value. On success exactly two entries
        // are expected: the upload, then the post.
        final List<String> received = new ArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/uploadFile.app")) {
                    received.add(request.getHeader("Content-Type") + "\n" + request.getBody().readUtf8());
                    if (uploadFails) {
                        // Dropping the connection before any response gives the client an I/O
                        // failure rather than an error body.
                        return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                    }
                    // The post must later carry "f1" in its files parameter, which the last
                    // assertion checks.
                    return new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"f1\",\"fileUrl\":\"f1.jpg\"}");
                }
                // A request without a "files" parameter yields null from queryParameter, so its
                // entry ends in "null".
                received.add(path + " " + request.getRequestUrl().queryParameter("files"));
                return LocalServer.ok("null");
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        SharedPrefsUtil.setFlag("send_theme_guide");
        // A real 40 by 30 PNG in the app's files directory gives the upload a readable file; its
        // path is what the album result returns.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lunch.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // setup() runs the lifecycle through resume and makes the activity visible, so the grid is
        // laid out before its view holders are looked up.
        ActivityController<SendThemeActivity> controller = Robolectric.buildActivity(SendThemeActivity.class, new Intent()).setup();
        final SendThemeActivity send = controller.get();
        // the add cell shows no delete mark
        RecyclerView grid = send.findViewById(R.id.send_theme_photo_rv);
        assertEquals(View.INVISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.theme_photo_delete_iv).getVisibility());
        // the add cell, then "相册" in the choice sheet
        click(send.findViewById(R.id.send_theme_photo_rv), 0);
        // Position 1 is the album choice; position 0, used in the camera test, is the camera.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv), 1);
        Intent album = new Intent();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        album.putStringArrayListExtra("data", picked);
        // Answering the exact intent the activity started keeps the request code matched.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK, album);

        LocalServer.touch(send.findViewById(R.id.send_theme_title_send_theme_iv));
        if (uploadFails) {
            // the post waits for its picture: nothing is sent, the failure is told and the draft stays
            LocalServer.idleUntil(() -> !send.getLoadDialog().isShowing());
            assertTrue(received.toString(), received.stream().noneMatch(r -> r.startsWith("/g/sendTheme.app")));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("上传失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_dialog_txt)).getText().toString());
            assertFalse(send.isFinishing());
            controller.pause().stop().destroy();
            return;
        }
        LocalServer.idleUntil(() -> {
            // Each poll moves the main looper clock on by a second so delayed main-thread work
            // runs; polling stops once both requests are recorded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return received.size() == 2;
        });
        // These two checks prove the picture went as multipart with a file part named "file".
        assertTrue(received.get(0), received.get(0).startsWith("multipart/form-data; boundary="));
        assertTrue(received.get(0), received.get(0).contains("Content-Disposition: form-data; name=\"file\"; filename="));
        assertTrue(received.get(1), received.get(1).startsWith("/g/sendTheme.app ") && received.get(1).contains("f1"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aPostWhosePictureFailsToUploadIsNotSent() throws Exception {
        uploadFails = true;
        // With the flag set, the shared body takes the early-return branch after tapping send.
        aPictureIsUploadedAsMultipartAndPosted();
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsAttached() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return LocalServer.ok("null");
            }
        });
        // the phone's media store, which the camera's intent asks to scan the photo's path
        Robolectric.setupContentProvider(BillAttachmentJobTest.Media.class, MediaStore.AUTHORITY);
        SharedPrefsUtil.setFlag("send_theme_guide");
        ActivityController<SendThemeActivity> controller = Robolectric.buildActivity(SendThemeActivity.class, new Intent()).setup();
        SendThemeActivity send = controller.get();
        // the add cell, then "拍照" in the choice sheet
        click(send.findViewById(R.id.send_theme_photo_rv), 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv), 0);
        ShadowActivity.IntentForResult camera = shadowOf(send).getNextStartedActivityForResult();
        // the screen is recreated while the camera app runs, which saves its photo where it was asked to
        controller.recreate();
        // The photo is written where the camera intent asked, after recreation and before the
        // result, as a camera app would.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result goes to the new instance from controller.get(), with an empty intent, since a
        // camera writing to EXTRA_OUTPUT returns no data.
        shadowOf(controller.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
        // Idling runs the work the result posted before the cells are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // the photo, then the add cell
        RecyclerView grid = controller.get().findViewById(R.id.send_theme_photo_rv);
        assertEquals(2, grid.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    /** Taps the row at the position. */
    private static void click(RecyclerView list, int position) {
        // The holder exists only for a laid-out position; an off-screen one would give null here.
        LocalServer.touch(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
