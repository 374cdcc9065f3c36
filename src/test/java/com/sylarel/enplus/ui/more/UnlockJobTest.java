/*
 * Checks fingerprint unlock on the lock screen, with Robolectric's fingerprint shadow in place of
 * hardware. start logs in a user and reports a fingerprint feature, detected hardware and one
 * enrolled print; each test builds its screens through build, which keeps every controller for
 * stop to tear down. Match results are injected with authenticationSucceeds or
 * authenticationFails, each followed by idling the main looper. A per-account fingerprint
 * preference links the settings flow to the lock screen.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.SecuritySetActivity;
import com.sylarel.enplus.ui.more.activity.SettingActivity;
import com.sylarel.enplus.ui.more.activity.UnlockSetActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The lock screen on a phone with one enrolled fingerprint: fingerprint unlock is switched on in
 * the security settings and confirmed with the finger on the lock screen; a locked app's 更多
 * offers 切换账户, which logs the user out to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller a test builds, torn down in stop in creation order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The shadow of the app's FingerprintManager, through which tests report a match or a failure.
     */
    private ShadowFingerprintManager fingerprints;

    @Before
    public void start() {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // All three are set so the security screen shows the fingerprint row and the lock screen
        // offers the finger.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Builds and resumes the screen from the intent, null for a plain launch, and records its
     * controller for stop.
     */
    private <T extends android.app.Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @Test
    public void fingerprintUnlockIsSetUpWithTheFinger() {
        // Me -> Settings -> Security: the fingerprint row shows on this phone
        SettingActivity setting = build(SettingActivity.class, null);
        LocalServer.touch(setting.findViewById(R.id.setting_security_layout));
        SecuritySetActivity security = build(SecuritySetActivity.class, shadowOf(setting).getNextStartedActivity());
        CompoundButton fingerprintSwitch = security.findViewById(R.id.security_fingerprint_switch_btn);
        // Switching fingerprint on starts the lock screen, so the setting is confirmed only once
        // the finger is accepted there.
        LocalServer.touch(fingerprintSwitch);

        // the lock screen asks for the finger
        Intent lock = shadowOf(security).getNextStartedActivity();
        assertEquals(UnlockSetActivity.class.getName(), lock.getComponent().getClassName());
        UnlockSetActivity unlock = build(UnlockSetActivity.class, lock);
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.unlock_fingerprint_layout).getVisibility());
        assertEquals("录入指纹解锁", ((TextView) unlock.findViewById(R.id.unlock_fingerprint_tv)).getText().toString());
        fingerprints.authenticationSucceeds();
        // Idling runs what the success callback posted before the outcome is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // fingerprint unlock stays on for the account and the app goes on to its home screen
        assertTrue(unlock.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        // The key is the login account followed by _fingerprint, so the setting belongs to that
        // account.
        assertEquals(true, SharedPrefsUtil.getValue(app, "zhang_fingerprint", false));
        // The lock screen's own result code is passed back by hand, and the security screen must
        // then keep its switch checked.
        shadowOf(security).receiveResult(lock, shadowOf(unlock).getResultCode(), null);
        assertTrue(fingerprintSwitch.isChecked());
    }

    @Test
    public void switchAccountOnTheLockScreenLogsOut() {
        // Fingerprint unlock is already on for the account, so the lock screen opens on the finger
        // prompt.
        SharedPrefsUtil.putValue(app, "zhang_fingerprint", true);
        // the app comes back to the foreground and locks
        UnlockSetActivity.launchVerify(app, true);
        // launchVerify starts the screen from the application, so the intent is read off the
        // application's shadow.
        UnlockSetActivity unlock = build(UnlockSetActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.unlock_fingerprint_layout).getVisibility());

        LocalServer.touch(unlock.findViewById(R.id.unlock_more_tv));
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv);
        // Position 0 of the chooser is the switch-account entry.
        View switchAccount = choices.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("切换账户", ((TextView) switchAccount.findViewById(R.id.item_single_select_tv)).getText().toString());
        LocalServer.touch(switchAccount);

        // Switching account must clear the session and start the login screen.
        assertNull(SessionHolder.getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fiveWrongFingersLeadToOneLoginScreen() {
        SharedPrefsUtil.putValue(app, "zhang_fingerprint", true);
        UnlockSetActivity.launchVerify(app, true);
        UnlockSetActivity unlock = build(UnlockSetActivity.class, shadowOf(app).getNextStartedActivity());
        // Clears earlier launches so the null checks below see only what the failures started.
        shadowOf(app).clearNextStartedActivities();
        for (int i = 0; i < 5; i++) {
            fingerprints.authenticationFails();
            // Idling after each failure handles it before the next one arrives.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }

        // the lock screen says why, and its button alone leads to the login screen, once
        assertFalse(unlock.isFinishing());
        // The failures alone start nothing and leave the lock screen open; only the dialog's
        // confirm button leads on.
        assertNull(shadowOf(unlock).getNextStartedActivity());
        LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_sure_txt));
        assertEquals(LoginActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        // A second read finds nothing, so the confirm started exactly one login screen.
        assertNull(shadowOf(unlock).getNextStartedActivity());
    }
}
