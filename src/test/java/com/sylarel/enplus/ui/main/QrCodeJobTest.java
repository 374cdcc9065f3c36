/*
 * Drives the QR scanner under Robolectric; openScanner gives each test a camera feature, the
 * camera permission and a silent ringer. Codes reach the scanner in three ways. One is a PNG drawn
 * from a ZXing BitMatrix and returned as the result of the image picker. Another is a direct call
 * to onDecodeResult. The third is a luminance frame handed to the shadow camera's preview callback
 * after the preview surface is created. The login test records request paths; the other two tests
 * answer 404 and assert that the server received no request.
 */
package com.sylarel.enplus.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.zxing.QrCodeActivity;
import com.sylarel.enplus.frame.zxingbar.camera.CameraManager;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.main.activity.QrCodeLoginActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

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
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Scanning a QR code: a picked image is decoded and its text shown; a web-login code from the
 * camera opens the login screen for its uuid, which reports the scan and confirms the login; any
 * other link asks first and opens in the browser; plain text is shown and scanning goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeJobTest {

    /**
     * The last path segment of this link, abc123, is the uuid the login screen must receive.
     */
    static final String LOGIN_CODE = "https://www.portal.example/s/login/abc123";

    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void scannedLoginCodeConfirmsWebLogin() throws Exception {
        // Request paths, including their query strings, in arrival order.
        final List<String> paths = new CopyOnWriteArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // Every request receives the same answer.
                return LocalServer.ok("{\"isUse\":\"001\"}");
            }
        });
        UserInfo user = new Gson().fromJson("{\"userId\":\"q1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class);
        SessionHolder.saveLoginUser(user, "zhang", "secret");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<QrCodeActivity> controller = openScanner();
        QrCodeActivity scanner = controller.get();
        // The link is encoded as a 200×200 matrix and copied pixel by pixel into an RGB image,
        // black where the matrix is set and white elsewhere. matrix.get takes x first, then y.
        BitMatrix matrix = new QRCodeWriter().encode(LOGIN_CODE, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // The PNG goes in the app's cache directory, and only its path is handed to the scanner.
        File png = new File(app.getCacheDir(), "login_qr.png");
        ImageIO.write(image, "png", png);

        // The header picture starts the image picker for a result.
        LocalServer.touch(scanner.findViewById(R.id.qr_code_header_black_pic));
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(SelectImageUI.class.getName(), pick.intent.getComponent().getClassName());
        // The same start is also queued as a plain started activity. Taking it here clears that
        // queue, so a later getNextStartedActivity returns the login screen.
        shadowOf(scanner).getNextStartedActivity();
        // The picker's result carries the image path in the "path" extra.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
        // Decoding the image finishes off the main thread, so the test waits for the dialog that
        // shows the text.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView shown = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(LOGIN_CODE, shown.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // the camera's decoder hands its result to the screen
        scanner.onDecodeResult(new Result(LOGIN_CODE, null, null, BarcodeFormat.QR_CODE));
        // Idling the main looper runs the work onDecodeResult posted. For a login code, that work
        // starts the login screen and finishes the scanner.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());

        Intent login = shadowOf(scanner).getNextStartedActivity();
        assertEquals(QrCodeLoginActivity.class.getName(), login.getComponent().getClassName());
        // The uuid extra is the link's last path segment.
        assertEquals("abc123", login.getStringExtra("uuid"));
        ActivityController<QrCodeLoginActivity> loginController = Robolectric.buildActivity(QrCodeLoginActivity.class, login).setup();
        // On opening, the login screen reports the scan by itself; the button then sends the
        // confirmation as a second request.
        LocalServer.idleUntil(() -> paths.size() == 1);
        LocalServer.touch(loginController.get().findViewById(R.id.qr_code_login_btn));
        LocalServer.idleUntil(() -> paths.size() == 2);
        // Both requests carry the uuid as the uuId query parameter. They differ only in type: 000
        // for the scan report, 001 for the confirmation.
        assertTrue(paths.get(0), paths.get(0).startsWith("/g/saveLoginQrCode.app?uuId=abc123&type=000"));
        assertTrue(paths.get(1), paths.get(1).startsWith("/g/saveLoginQrCode.app?uuId=abc123&type=001"));
        loginController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void aScannedLinkOpensInTheBrowserOnceConfirmed() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        ActivityController<QrCodeActivity> controller = openScanner();
        QrCodeActivity scanner = controller.get();
        // A link that is not a login code must open a dialog asking whether to open it, not start
        // the login screen.
        scanner.onDecodeResult(new Result("https://news.example/week/12", null, null, BarcodeFormat.QR_CODE));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("https://news.example/week/12", ((TextView) ask.findViewById(R.id.common_dialog_content_txt)).getText().toString());
        // In this dialog, the view with the cancel id is labelled 打开链接 and opens the link.
        TextView open = ask.findViewById(R.id.common_dialog_cancel_txt);
        assertEquals("打开链接", open.getText().toString());
        LocalServer.touch(open);
        Intent browser = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/week/12", browser.getDataString());
        assertFalse(ask.isShowing());
        // The scanner stays open after a link, and nothing is sent to the server.
        assertFalse(scanner.isFinishing());
        assertEquals(0, server.getRequestCount());

        // a web-login code with words before its link opens the login screen for the same uuid
        scanner.onDecodeResult(new Result("Sign in: " + LOGIN_CODE, null, null, BarcodeFormat.QR_CODE));
        // Idling runs the posted handling for the second code.
        shadowOf(Looper.getMainLooper()).idle();
        // The uuid is found even though words come before the link.
        assertEquals("abc123", shadowOf(scanner).getNextStartedActivity().getStringExtra("uuid"));
        controller.pause().stop().destroy();
    }

    @Test
    public void scannedPlainTextIsShownAndScanningGoesOn() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        ActivityController<QrCodeActivity> controller = openScanner();
        QrCodeActivity scanner = controller.get();
        // the camera's surface comes up and the camera hands its preview frames to the decoder
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.qr_code_preview_view)).getFakeSurfaceHolder();
        // The loop runs over a copy, so callbacks that change the holder's callback list while
        // running cannot disturb it.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // CameraManager's private camera field is read by reflection to get the camera that
        // surfaceCreated opened. That camera's shadow is what delivers preview frames.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.getInstance());
        // Invoking the preview callback hands this frame to the decoder, the same way a live
        // camera frame would arrive.
        shadowOf(camera).invokePreviewCallback(frame(camera, "Room 301, key at the front desk"));
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Room 301, key at the front desk", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        // button1 is the dialog's positive button. Pressing it must close the dialog without
        // starting anything or closing the scanner.
        LocalServer.touch(shown.findViewById(android.R.id.button1));
        assertFalse(shown.isShowing());
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());

        // scanning goes on: the next frame's code is read too
        shadowOf(camera).invokePreviewCallback(frame(camera, "Room 302, key under the mat"));
        // Waits for a dialog that is not the first one, which shows that the next frame was
        // decoded as well.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != shown);
        assertEquals("Room 302, key under the mat",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, server.getRequestCount());
        controller.pause().stop().destroy();
    }

    /** A preview frame (luminance first, in the camera's preview size) showing a QR code of the text. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        // The code is square, with size.height pixels per side, and sits at the left of each
        // luminance row; columns at or beyond that height stay white. The buffer is width × height
        // × 3/2, a luminance plane followed by half as many colour bytes, which stay zero. For a
        // 640×480 preview, that is 307200 + 153600 = 460800 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        byte[] data = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Luminance 0 is black, and (byte) 255 is full white.
                data[x + y * size.width] = x < size.height && matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return data;
    }

    /** The scanner on a phone with a camera the app may use, on silent (no beep). */
    private static ActivityController<QrCodeActivity> openScanner() {
        Application app = RuntimeEnvironment.getApplication();
        // The camera feature and the granted permission let the scanner open the camera. Silent
        // ringer mode keeps a successful scan from playing a beep.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        return Robolectric.buildActivity(QrCodeActivity.class).setup();
    }
}
