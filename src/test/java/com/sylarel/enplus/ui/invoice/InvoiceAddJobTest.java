/*
 * Drives the invoice-adding screens end to end against a local fake server, with each test opening
 * real activities through Robolectric controllers. The dispatcher built in start() records save,
 * upload and recognize calls in lists that the tests read under the same locks. It hands out a
 * per-test upload answer and 404s any other path. Screens opened through open() are kept so stop()
 * can take them down before the server closes. confirm() is the common end point: it taps the
 * form's confirm, waits for the single save and turns its body into a compact field map for one
 * string comparison.
 */
package com.sylarel.enplus.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.BugReportJobTest;
import com.sylarel.enplus.ui.company_circle.widget.ChooseArea;
import com.sylarel.enplus.ui.invoice.activity.InvoiceIdentifyResultActivity;
import com.sylarel.enplus.ui.invoice.activity.InvoiceScanActivty;
import com.sylarel.enplus.ui.invoice.activity.OcrPicEditeActivity;
import com.sylarel.enplus.ui.invoice.fragment.QrCodeFragment;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.bean.ModelIntent;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding an invoice from the scan screen: by its QR code, by a photo the server reads (its crop's top edge first
 * dragged to the photo's top), or by hand; each ends on the invoice form, whose confirm saves the invoice on the server.
 * A picture added to the form is saved with it under its uploaded code; one whose upload fails is taken off.
 * A photo turned in the editor still shows.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceAddJobTest {

    private MockWebServer server;
    /**
     * Form bodies of every save call, in arrival order; written on the server's dispatcher thread
     * and read by the test, so both sides lock on the list.
     */
    private final List<String> saved = new ArrayList<>();
    /**
     * Bodies sent to the recognize path; the photo test checks there is exactly one, starting with
     * "image=".
     */
    private final List<String> recognized = new ArrayList<>();
    /**
     * One entry per upload request; only the count matters, and the hand-typed test waits on it to
     * know each upload has reached the server.
     */
    private final List<String> uploads = new ArrayList<>();
    /** The server's answer to the next upload. */
    private volatile MockResponse uploadAnswer;
    /**
     * Every controller built by open(), so stop() can pause, stop and destroy each screen the test
     * opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // A logged-in user is stored before any screen opens, so the screens start with a session.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Routing is by encoded path only; query and body do not affect which answer is
                // chosen.
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/icSaveInvoice.app")) {
                    synchronized (saved) {
                        saved.add(request.getBody().readUtf8());
                    }
                    return LocalServer.ok("{}");
                }
                if (path.equals("/g/uploadFile.app")) {
                    synchronized (uploads) {
                        uploads.add(path);
                    }
                    return uploadAnswer;
                }
                if (path.equals("/g/bdOcrGetInvoiceInfo.app")) {
                    synchronized (recognized) {
                        recognized.add(request.getBody().readUtf8());
                    }
                    // A fixed recognition result: type, code 044001900333, number 30000003, amount
                    // 88.50, date 20260405 and a 20-digit check code, which the photo test expects
                    // back as 2026-04-05 and check digits 567890.
                    return LocalServer.ok("{\"words_result\":{\"InvoiceType\":\"增值税普通发票\",\"InvoiceCode\":\"044001900333\","
                            + "\"InvoiceNum\":\"30000003\",\"TotalAmount\":\"88.50\",\"InvoiceDate\":\"20260405\",\"CheckCode\":\"98765432101234567890\"}}");
                }
                // Any path not matched above gets a 404, so an unexpected call cannot pass as a
                // success.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void stop() throws Exception {
        // Screens are torn down first and the main looper is drained, so work posted during
        // teardown runs while the server is still up.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void aScannedQrCodeFillsTheFormThatIsSaved() throws Exception {
        InvoiceScanActivty scan = openScanScreen();

        // the camera's surface comes up: the scan box is measured against the camera and scanning starts
        QrCodeFragment qr = (QrCodeFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        SurfaceView preview = qr.getView().findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The callbacks are copied before the loop, so a callback that adds or removes callbacks
        // does not disturb the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // A non-null handler shows scanning has started, and the decode message below needs it as
        // its target.
        assertNotNull(qr.getCaptureHandler());
        // the decoder hands over the code's text: type 04, code, number, amount, date, check code
        qr.getCaptureHandler().obtainMessage(R.id.decode_succeeded,
                "01,04,044001900111,10000001,113.21,20260302,12345678901234567890").sendToTarget();
        // Running the main looper delivers the decode message, and the scan screen then starts the
        // form.
        shadowOf(Looper.getMainLooper()).idle();

        Intent formIntent = shadowOf(scan).getNextStartedActivity();
        assertEquals(InvoiceIdentifyResultActivity.class.getName(), formIntent.getComponent().getClassName());
        InvoiceIdentifyResultActivity form = open(InvoiceIdentifyResultActivity.class, formIntent);
        // The form's fields come from the comma-separated text: 044001900111 is the code, 20260302
        // is shown as 2026-03-02, and of the check code 12345678901234567890 only the last six
        // digits, 567890, are shown.
        assertEquals("044001900111", text(form, R.id.invoice_code_value_edit));
        assertEquals("2026-03-02", text(form, R.id.invoice_date_value_suffix));
        assertEquals("567890", text(form, R.id.invoice_check_value_edit));
        // Code 04 from the scanned text is expected to be saved as invoiceClassify=2, and the
        // amount 113.21 is saved as the untaxed amount.
        assertEquals("{invoiceCode=044001900111, invoiceNumber=10000001, invoiceDate=2026-03-02, noContainTaxAmount=113.21, "
                + "invoiceClassify=2, checkNumber6=567890}", confirm(form));
    }

    @Test
    public void anInvoiceTypedByHandIsSaved() throws Exception {
        InvoiceScanActivty scan = openScanScreen();
        // The hand-entry button opens the form directly, with no fields filled in.
        LocalServer.touch(scan.findViewById(R.id.invoice_scan_hand));
        InvoiceIdentifyResultActivity form = open(InvoiceIdentifyResultActivity.class, shadowOf(scan).getNextStartedActivity());

        // the type comes from its picker, the date from the date wheel (today), the rest is typed
        LocalServer.touch(form.findViewById(R.id.invoice_type_layout));
        Intent typePick = shadowOf(form).getNextStartedActivityForResult().intent;
        // The picker's own ModelIntent is reused, its item set to the chosen type, and handed back
        // as the result. Id "1" is what later appears as invoiceClassify=1.
        ModelIntent picked = (ModelIntent) typePick.getSerializableExtra("model_intent");
        List<Map<String, Object>> types = new ArrayList<>();
        Map<String, Object> type = new HashMap<>();
        type.put("id", "1");
        type.put("name", "增值税普通发票");
        types.add(type);
        picked.setItemObj(types);
        shadowOf(form).receiveResult(typePick, Activity.RESULT_OK, new Intent().putExtra("model_intent", picked));
        LocalServer.touch(form.findViewById(R.id.invoice_date_layout));
        DialogFragment wheel = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("year_month_day");
        // This taps the third child of the first group in the wheel's view. The saved date is then
        // expected to equal today's date, formatted yyyy-MM-dd in the default locale.
        LocalServer.touch(((ViewGroup) ((ViewGroup) wheel.getView()).getChildAt(0)).getChildAt(2));
        ((TextView) form.findViewById(R.id.invoice_code_value_edit)).setText("044001900222");
        ((TextView) form.findViewById(R.id.invoice_number_value_edit)).setText("20000002");
        ((TextView) form.findViewById(R.id.invoice_notax_value_edit)).setText("50.00");

        // a picture from the album is uploaded and kept; one whose upload the server refuses is taken off, and one
        // whose upload meets the server's error page too, each failure told
        RecyclerView images = form.findViewById(R.id.invoice_attachment_rv);
        // Three upload outcomes in turn: a success carrying file code fc1.png, a refusal with code
        // "1", and an HTTP 500 with an HTML body.
        MockResponse[] answers = {new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"fc1.png\"}"),
                new MockResponse().setBody("{\"code\":\"1\",\"msg\":\"文件过大\"}"),
                new MockResponse().setResponseCode(500).setBody("<html><body>Internal Server Error</body></html>")};
        for (int i = 0; i < answers.length; i++) {
            uploadAnswer = answers[i];
            // The last child of the attachment list is tapped each time to add a picture; a dialog
            // of sources then opens.
            LocalServer.touch(images.getChildAt(images.getChildCount() - 1));
            ArrayList<View> ways = new ArrayList<>();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ways, "相册", View.FIND_VIEWS_WITH_TEXT);
            LocalServer.touch(ways.get(0));
            // A small real PNG is written to the cache directory, so the form receives a path to a
            // readable image.
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The album's result is faked as a list holding one file path under "data".
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", new ArrayList<>(Collections.singletonList(picture.getPath()))));
            // A final copy of i + 1 is needed for the lambda; after round 0 the wait is for 1
            // recorded upload, after round 2 for 3.
            int sent = i + 1;
            LocalServer.idleUntil(() -> {
                synchronized (uploads) {
                    return uploads.size() == sent;
                }
            });
            // Two items after every round: the first upload's picture stays, and each failed one
            // is removed, so the count does not grow past 2.
            assertEquals(2, images.getAdapter().getItemCount());
        }
        // Only the latest toast is checked, which is the one left by the third, HTTP 500, upload.
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals("{invoiceCode=044001900222, invoiceNumber=20000002, invoiceDate=" + today + ", noContainTaxAmount=50.00, "
                + "invoiceClassify=1, checkNumber6=}", confirm(form));
        // the invoice saved carries the kept picture under its code
        String files = saved.get(0).replaceAll(".*(^|&)files=([^&]*).*", "$2");
        // The value goes through two URL-decoding passes before being read as a JSON array. Only
        // the successful upload's fc1.png is expected in it.
        JsonArray kept = new Gson().fromJson(URLDecoder.decode(URLDecoder.decode(files, "UTF-8"), "UTF-8"), JsonArray.class);
        assertEquals(1, kept.size());
        assertEquals("fc1.png", kept.get(0).getAsJsonObject().get("code").getAsString());
    }

    @Test
    public void aPhotographedInvoiceReadByTheServerIsSaved() throws Exception {
        // the media store the editor removes its saved crop from
        Robolectric.setupContentProvider(BugReportJobTest.Media.class, MediaStore.AUTHORITY);
        InvoiceScanActivty scan = openScanScreen();
        // The photo button followed by the title's confirm leads the scan screen to start the
        // gallery pick read below.
        LocalServer.touch(scan.findViewById(R.id.invoice_scan_ocr));
        LocalServer.touch(scan.findViewById(R.id.title_sure_iv));

        // a photo is picked from the gallery and opened in the editor, whose recognize sends the crop to the server
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "invoice.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(scan).getNextStartedActivity();
        // The pick returns the photo's path under "path"; idling lets the scan screen start the
        // editor.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        OcrPicEditeActivity editor = open(OcrPicEditeActivity.class, shadowOf(scan).getNextStartedActivity());
        // the crop's top edge is slanted by its right corner drawn down, then dragged by its middle up to the photo's top
        ChooseArea area = editor.findViewById(R.id.choose_area_view);
        Point right = area.getCorners()[1];
        // The right corner is moved down to three times its height, so the crop's top edge slopes.
        drag(area, right.x, right.y, right.x, right.y * 3);
        Point middle = area.getMidPoints()[1];
        // The middle point of that edge is then dragged to y = 0, the photo's top.
        drag(area, middle.x, middle.y, middle.x, 0);
        LocalServer.touch(editor.findViewById(R.id.ocr_edite_discern));
        // The wait ends once the editor has started its next activity, which happens after the
        // recognize call has returned.
        LocalServer.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        synchronized (recognized) {
            assertEquals(1, recognized.size());
            assertTrue(recognized.get(0).startsWith("image="));
        }
        // The crop file written for recognition is gone afterwards: the crop directory is expected
        // to be empty.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "SylarelAttachment/crop").list().length);

        InvoiceIdentifyResultActivity form = open(InvoiceIdentifyResultActivity.class, shadowOf(editor).getNextStartedActivity());
        assertEquals("{invoiceCode=044001900333, invoiceNumber=30000003, invoiceDate=2026-04-05, noContainTaxAmount=88.50, "
                + "invoiceClassify=2, checkNumber6=567890}", confirm(form));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTurnedInTheEditorStillShows() throws Exception {
        // a red photo opened in the editor, turned once it shows
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "invoice.png");
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OcrPicEditeActivity editor = open(OcrPicEditeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OcrPicEditeActivity.class).putExtra("invoice_edite_pic_path", photo.getPath()));
        ImageView source = editor.findViewById(R.id.source_iv);
        // The editor loads the picture asynchronously, so the test waits for a drawable before
        // rotating.
        LocalServer.idleUntil(() -> source.getDrawable() != null);
        LocalServer.touch(editor.findViewById(R.id.ocr_edite_rotate));
        // Rotation is finished once the load dialog is no longer showing. The centre pixel of the
        // rotated red image must still be red, whatever its new width and height.
        LocalServer.idleUntil(() -> !editor.getLoadDialog().isShowing());
        Bitmap shown = ((BitmapDrawable) source.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /** The scan screen as the invoice folder opens it, on a phone with a camera the app may use, set to silent. */
    private InvoiceScanActivty openScanScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The camera feature, camera permission and silent ringer are set before the screen is
        // built, so its startup sees a usable camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        InvoiceScanActivty scan = open(InvoiceScanActivty.class, new Intent(app, InvoiceScanActivty.class));
        // 100 ms of main-looper time lets delayed startup work run before the test acts on the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return scan;
    }

    /** Taps the form's confirm and returns the saved invoice's main fields as the server read them. */
    private String confirm(Activity form) throws Exception {
        // Tapping confirm starts the save; the wait then holds until the dispatcher has recorded
        // one body.
        LocalServer.touch(form.findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> {
            synchronized (saved) {
                return !saved.isEmpty();
            }
        });
        Map<String, String> fields = new LinkedHashMap<>();
        synchronized (saved) {
            // Exactly one save is allowed; a second save before this point would fail the test.
            assertEquals(1, saved.size());
            for (String pair : saved.get(0).split("&")) {
                // The split has a limit of 2, so a value that itself contains '=' stays whole.
                String[] kv = pair.split("=", 2);
                // Only these six keys are kept. The LinkedHashMap keeps them in the order the body
                // sends them, so toString gives a fixed string such as {invoiceCode=..., ...,
                // checkNumber6=567890}.
                if (kv[0].matches("invoiceCode|invoiceNumber|invoiceDate|noContainTaxAmount|invoiceClassify|checkNumber6")) {
                    // Each value gets two URL-decoding passes; for the digits, dots and dashes in
                    // these fields an extra pass leaves the text unchanged.
                    fields.put(kv[0], URLDecoder.decode(URLDecoder.decode(kv[1], "UTF-8"), "UTF-8"));
                }
            }
        }
        return fields.toString();
    }

    /** A finger put down at a point of the view, moved to another and lifted there. */
    private static void drag(View view, int fromX, int fromY, int toX, int toY) {
        int[] at = new int[2];
        // The view's position in its window is added to the given view-relative points, because
        // the events are sent to the root view in window coordinates.
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp and are sent in this order, so the view sees a
        // single move from start to end.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + fromX, at[1] + fromY, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, at[0] + toX, at[1] + toY, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + toX, at[1] + toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the activity from the intent, records its controller for teardown in stop(), takes it
     * through setup and drains the main looper before returning it.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        T activity = screen.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads the current text of a TextView found by id in the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
