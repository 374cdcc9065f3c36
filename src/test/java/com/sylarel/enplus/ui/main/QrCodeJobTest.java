package com.sylarel.enplus.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.zxing.QrCodeActivity;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.main.activity.QrCodeLoginActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.awt.image.BufferedImage;
import java.io.File;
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

/**
 * Scanning a QR code: a picked image is decoded and its text shown; a web-login code from the
 * camera opens the login screen for its uuid, which reports the scan and confirms the login.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeJobTest {

    static final String LOGIN_CODE = "https://www.portal.example/s/login/abc123";

    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void scannedLoginCodeConfirmsWebLogin() throws Exception {
        final List<String> paths = new CopyOnWriteArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                return LocalServer.ok("{\"isUse\":\"001\"}");
            }
        });
        UserInfo user = new Gson().fromJson("{\"userId\":\"q1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class);
        SessionHolder.saveLoginUser(user, "zhang", "secret");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // a phone on silent: no beep
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        BitMatrix matrix = new QRCodeWriter().encode(LOGIN_CODE, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File png = new File(app.getCacheDir(), "login_qr.png");
        ImageIO.write(image, "png", png);

        ActivityController<QrCodeActivity> controller = Robolectric.buildActivity(QrCodeActivity.class).setup();
        QrCodeActivity scanner = controller.get();
        LocalServer.touch(scanner.findViewById(R.id.qr_code_header_black_pic));
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(SelectImageUI.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(scanner).getNextStartedActivity();
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView shown = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(LOGIN_CODE, shown.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // the camera's decoder hands its result to the screen
        scanner.onDecodeResult(new Result(LOGIN_CODE, null, null, BarcodeFormat.QR_CODE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());

        Intent login = shadowOf(scanner).getNextStartedActivity();
        assertEquals(QrCodeLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("abc123", login.getStringExtra("uuid"));
        ActivityController<QrCodeLoginActivity> loginController = Robolectric.buildActivity(QrCodeLoginActivity.class, login).setup();
        LocalServer.idleUntil(() -> paths.size() == 1);
        LocalServer.touch(loginController.get().findViewById(R.id.qr_code_login_btn));
        LocalServer.idleUntil(() -> paths.size() == 2);
        assertTrue(paths.get(0), paths.get(0).startsWith("/g/saveLoginQrCode.app?uuId=abc123&type=000"));
        assertTrue(paths.get(1), paths.get(1).startsWith("/g/saveLoginQrCode.app?uuId=abc123&type=001"));
        loginController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
