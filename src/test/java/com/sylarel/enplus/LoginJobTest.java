package com.sylarel.enplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.LoginRecordBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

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
 * The login job against a server on this machine: the password travels RSA-encrypted with the
 * app's public key, and a good answer stores the user and the login record; the user's home screen
 * then brings back the skin that account chose.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void loginSendsTheEncryptedPasswordAndStoresTheUser() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/g/loginAction.app")
                        || !"zhang".equals(request.getRequestUrl().queryParameter("account"))
                        || !"secret".equals(decryptPassword(request.getBody().readUtf8()))) {
                    return new MockResponse().setBody("{\"rspCode\":\"AP5003\",\"rspMsg\":\"wrong user name or password\"}");
                }
                return LocalServer.ok("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\",\"appVersion\":{\"isForceUp\":\"001\"}}");
            }
        });

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_edit)).setText("zhang");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("secret");
        LocalServer.touch(login.findViewById(R.id.login_sure_btn));

        LocalServer.idleUntil(SessionHolder::hasCurrentUser);
        assertEquals("u1", SessionHolder.getCurrentUserOrEmpty().getUserId());
        assertEquals("zhang", SessionHolder.getCurrentUserOrEmpty().getAccount());
        LoginRecordBean record = BaseApplication.getDaoSession().getLoginRecordBeanDao().queryBuilder().unique();
        assertNotNull(record);
        assertEquals("zhang", record.getAccount());
    }

    @Test
    public void eachAccountLoggingInGetsItsOwnStoredSkin() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/g/loginAction.app")) {
                    String account = request.getRequestUrl().queryParameter("account");
                    return LocalServer.ok("{\"userId\":\"" + account + "\",\"name\":\"" + account + "\",\"appSessionId\":\"s1\","
                            + "\"appVersion\":{\"isForceUp\":\"001\"}}");
                }
                return LocalServer.ok("{}");
            }
        });
        // li chose the dark skin on this phone before; zhang kept the default, which shows now
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "cur_skinli", "dark");
        int defaultColor = SkinHelper.getTitlebarColor();

        logInAndOpenHome("li");
        assertEquals(0xFF2B2B2B, SkinHelper.getTitlebarColor());
        assertEquals("dark", SessionHolder.getLastSkin());

        logInAndOpenHome("zhang");
        assertEquals(defaultColor, SkinHelper.getTitlebarColor());
        assertEquals("default", SessionHolder.getLastSkin());
        // the dark skin's file, copied out for li, would stay on the device for the tests after this one
        new File(FileUtils.getSkinPath("dark")).delete();
    }

    /** Logs in on the login screen, then the logged-in user's home screen starts (and closes again). */
    private static void logInAndOpenHome(String account) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.login_account_edit)).setText(account);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("secret");
        LocalServer.touch(login.findViewById(R.id.login_sure_btn));
        LocalServer.idleUntil(() -> account.equals(SessionHolder.getCurrentUserOrEmpty().getAccount()));
        String skin = SessionHolder.getCurrentSkin();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        LocalServer.idleUntil(() -> skin.equals(SessionHolder.getLastSkin()));
        home.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /** Undoes the app's encoding: form field, URL-encoded Base64 of 128-byte RSA blocks. */
    private static String decryptPassword(String body) {
        try {
            String field = URLDecoder.decode(body.substring(body.indexOf("password=") + 9).split("&")[0], "UTF-8");
            byte[] data = Base64.getMimeDecoder().decode(URLDecoder.decode(field, "UTF-8"));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += 128) {
                out.write(cipher.doFinal(data, i, Math.min(128, data.length - i)));
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static PrivateKey privateKey() throws Exception {
        try (InputStream in = LoginJobTest.class.getResourceAsStream("/private_key.pem")) {
            byte[] pem = new byte[4096];
            int n = in.read(pem);
            byte[] der = Base64.getMimeDecoder().decode(new String(pem, 0, n, "US-ASCII"));
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
    }
}
