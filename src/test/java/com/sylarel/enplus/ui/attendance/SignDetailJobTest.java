/*
 * Both tests reach the sign record detail the way a user does. openDetail serves a sign-in config
 * with the given strategy and one late record dated today, stores a user, opens the sign-in screen
 * and taps that record. pick drives the data picker and hands its result back by hand. submit
 * presses the title button and returns the one updateSignIn.app body the dispatcher captured, and
 * formField decodes a field of it. Screens are registered by open and destroyed newest first in
 * stop before the server shuts down. The first test links a record through the strategy's
 * relation; the second uses the record's own remark and relation.
 */
package com.sylarel.enplus.ui.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.attendance.activity.SignDetailActivity;
import com.sylarel.enplus.ui.attendance.activity.SignInActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.report_form.activity.ReportCommonDsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sign record detail jobs: a record of today's list on the sign-in screen opens its detail; there
 * the user picks the records linked to it (through the data picker) and adds photos (uploaded first),
 * or amends the remark and the record's own links, and the title-bar button sends it all to
 * updateSignIn.app.
 */
@RunWith(RobolectricTestRunner.class)
public class SignDetailJobTest {

    /**
     * Only updateSignIn.app requests land here; they are appended on the server thread and read by
     * submit.
     */
    private final List<RecordedRequest> updates = Collections.synchronizedList(new ArrayList<RecordedRequest>());
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        // Newest first, so each screen is destroyed before the one that started it.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void linkedRecordsAndPhotosPickedOnASignInAreSent() throws Exception {
        // The strategy defines one optional relation type t1, and the record carries one
        // attachment a0, so the photo list starts with it.
        SignDetailActivity detail = openDetail("{\"isModify\":\"0\",\"relations\":[{\"objectTypeId\":\"t1\","
                + "\"objectTypeName\":\"出差单\",\"isRequired\":\"0\"}]}", ",\"attachment\":[{\"url\":\"a0\"}]");

        // the relation row of the sign-in's own config opens the data picker
        RecyclerView relations = detail.findViewById(R.id.sign_relevance_relations_rv);
        // The first row is the relation of type t1, and touching it starts the picker for a
        // result.
        LocalServer.touch(relations.getChildAt(0));
        pick(detail);
        // The name shown is the name of the entry picked, b1's.
        assertEquals("出差单001", text(relations.getChildAt(0), R.id.sign_relations_name_value_tv));

        // a photo from the album is uploaded and shown
        File photo = File.createTempFile("sign", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final RecyclerView photos = detail.findViewById(R.id.sign_relevance_attachment_rv);
        // The first cell of the photo list opens a single-choice dialog, and that dialog's second
        // choice starts the album for a result.
        LocalServer.touch(photos.getChildAt(0));
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv);
        LocalServer.touch(choices.getChildAt(1));
        Intent album = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The path goes in the "data" string-list extra, as the album screen would return it.
        shadowOf(detail).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The count rises from 1 (a0) to 2 once the upload has answered with file code f1.
        LocalServer.idleUntil(() -> photos.getAdapter().getItemCount() == 2);
        assertEquals(2, photos.getAdapter().getItemCount());

        String body = submit(detail);
        // The whole body is passed as the message, so a failure prints the full form.
        assertTrue(body, formField(body, "relations").contains("\"dataId\":\"b1\""));
        assertTrue(body, formField(body, "relations").contains("\"dataName\":\"出差单001\""));
        // the record's own attachment is sent first, beside the picked photo
        assertTrue(body, formField(body, "attachment").matches(".*\"url\":\"a0\".*\"url\":\"f1\".*"));
    }

    @Test
    public void anAmendedRemarkAndRecordLinkAreSent() throws Exception {
        // Here the strategy has no relations, while the record itself has a remark and a required
        // relation, so the relation rows come from the record and sit in the sign_detail list
        // rather than the sign_relevance one.
        SignDetailActivity detail = openDetail("{\"isModify\":\"0\"}", ",\"remark\":\"堵车\",\"relations\":"
                + "[{\"objectTypeId\":\"t1\",\"objectTypeName\":\"出差单\",\"isRequired\":\"1\"}]");
        EditText remark = detail.findViewById(R.id.sign_detail_remark_et);
        assertEquals("堵车", remark.getText().toString());
        // the remark stands under the record's time
        assertTrue(detail.findViewById(R.id.sign_detail_time_tv).getBottom() <= remark.getTop());
        remark.setText("堵车，地铁故障");

        RecyclerView relations = detail.findViewById(R.id.sign_detail_relations_rv);
        LocalServer.touch(relations.getChildAt(0));
        pick(detail);
        assertEquals("出差单001", text(relations.getChildAt(0), R.id.sign_relations_name_value_tv));

        String body = submit(detail);
        assertTrue(body, formField(body, "relations").contains("\"dataId\":\"b1\""));
        // The record is named by its id r1, and the remark travels in the URL query, while
        // relations travel in the form body.
        assertEquals("r1", updates.get(0).getRequestUrl().queryParameter("id"));
        assertEquals("堵车，地铁故障", updates.get(0).getRequestUrl().queryParameter("remark"));
        // A successful update closes the detail screen.
        assertTrue(detail.isFinishing());
    }

    /** Today's late record, tapped in the sign-in screen's list under the given strategy. */
    private SignDetailActivity openDetail(String strategy, String recordExtras) throws Exception {
        // Dated today, because the sign-in screen lists today's records and the record must appear
        // there.
        final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The strategy text is spliced into the first attModel entry's strategy array.
        final String config = "{\"formId\":\"\",\"signType\":\"1\",\"attModel\":[{\"strategy\":[" + strategy + "]}]}";
        // recordExtras is spliced right after recordTime, so it must begin with a comma, as both
        // callers' texts do.
        final String records = "{\"attInfo\":[{\"workDate\":\"" + today + "\",\"records\":[{\"id\":\"r1\","
                + "\"recordType\":\"1\",\"status\":\"2\",\"isModify\":\"0\",\"address\":\"人民大道200号\","
                + "\"recordTime\":\"" + today + " 09:20:00\"" + recordExtras + "}]}]}";
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/uploadFile.app")) {
                    // Answered as a raw body rather than through LocalServer.ok; the file code f1
                    // is what the attachment field must later carry.
                    return new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"f1\"}");
                } else if (path.equals("/g/queryUserAttConfig.app")) {
                    return LocalServer.ok(config);
                } else if (path.equals("/g/attQueryUserRecords.app")) {
                    return LocalServer.ok(records);
                } else if (path.equals("/g/queryObjectTreeExtAccess.app")) {
                    // One entry only, so the picker's single row is b1.
                    return LocalServer.ok("[{\"id\":\"b1\",\"name\":\"出差单001\",\"text\":\"出差单001\"}]");
                } else if (path.equals("/g/updateSignIn.app")) {
                    updates.add(request);
                    return LocalServer.ok("{}");
                }
                // Any other path gets a 404, so an unexpected call fails visibly.
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");

        Application app = RuntimeEnvironment.getApplication();
        // Started from the Application context; the resulting intent is read back from the
        // application's shadow.
        SignInActivity.start(app);
        SignInActivity sign = open(SignInActivity.class, shadowOf(app).getNextStartedActivity());
        final RecyclerView list = sign.findViewById(R.id.sign_in_record_rv);
        // Waits until the single record's row is shown.
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        LocalServer.touch(list.getChildAt(0));
        // The record opens its detail for a result, so the for-result queue is read here.
        return open(SignDetailActivity.class, shadowOf(sign).getNextStartedActivityForResult().intent);
    }

    /** Picks the first entry the data picker lists and hands its answer back to the detail. */
    private void pick(SignDetailActivity detail) throws Exception {
        // Must run right after a relation row was touched, because it takes the next intent
        // started for a result.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ReportCommonDsActivity.class.getName(), started.intent.getComponent().getClassName());
        ReportCommonDsActivity picker = open(ReportCommonDsActivity.class, started.intent);
        final ListView items = picker.findViewById(R.id.bill_common_ds_listview);
        // Waits for the picker to list the server's single entry, b1.
        LocalServer.idleUntil(() -> items.getAdapter().getCount() == 1);
        LocalServer.touch(items.getChildAt(0));
        // Selecting the row and then the title's confirm button sets the picker's result.
        LocalServer.touch(picker.findViewById(R.id.title_sure_iv));
        // Robolectric does not pass results between activities built separately, so the picker's
        // code and intent are handed to the detail by hand.
        shadowOf(detail).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Lets the detail handle the result before the caller reads the row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the title bar's submit button and returns the form body updateSignIn.app received. */
    private String submit(SignDetailActivity detail) throws Exception {
        // The title bar's first action layout is the submit button.
        LocalServer.touch(detail.findViewById(R.id.base_title_action_layout1));
        // Waits until the request has reached the dispatcher on the server thread.
        LocalServer.idleUntil(() -> !updates.isEmpty());
        // Exactly one update is expected; a double send fails here.
        assertEquals(1, updates.size());
        return updates.get(0).getBody().readUtf8();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, controller);
        return controller.get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The decoded value of one field of a form body. */
    private static String formField(String body, String name) throws Exception {
        // Splits on & into name=value pairs and decodes the first pair whose name matches; names
        // are compared undecoded. An absent field gives "", so the contains and matches assertions
        // fail with the body printed.
        for (String pair : body.split("&")) {
            if (pair.startsWith(name + "=")) {
                // Skips past the name and the "=" sign; for example, relations=%5B... decodes to
                // the JSON array text.
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }
}
