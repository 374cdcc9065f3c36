/*
 * Exercises the gesture lock through its screens without a server. The security switch opens the
 * setup screen, draw() feeds touch gestures to the lock grid, and the preferences stored under the
 * zhang_ keys are checked. A return after a long absence is simulated by rewriting the
 * application's private lifecycle stop time by reflection and restarting an activity; the verify
 * screen, started from the application context, is then driven. The other tests preload a stored
 * pattern and check what a cold start of WelcomeActivity opens, including after a change is
 * abandoned midway. draw() turns grid indices into touch coordinates from the view's measured
 * size.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.activity.WelcomeActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.LockViewSetActivity;
import com.sylarel.enplus.ui.more.activity.SecuritySetActivity;
import com.sylarel.enplus.ui.more.activity.SettingActivity;
import com.sylarel.enplus.ui.more.activity.UnlockSetActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * The gesture lock: switched on in the security settings, the pattern is drawn twice and stored
 * under the account; when the app comes back after ten minutes away the verify screen opens, and
 * it turns a wrong pattern away and lets the right one in. A fresh start with a lock set asks for
 * the pattern too.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockJobTest {

    @Test
    public void patternSetTwiceIsAskedForOnReturn() throws Exception {
        // A logged-in user is needed, since the lock keys are prefixed with the account name,
        // zhang.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        Application app = RuntimeEnvironment.getApplication();

        // Me -> Settings -> Security
        ActivityController<SettingActivity> settingController = Robolectric.buildActivity(SettingActivity.class).setup();
        LocalServer.touch(settingController.get().findViewById(R.id.setting_security_layout));
        // The security screen is built from the intent the settings screen started, so any extras
        // it carries reach it.
        ActivityController<SecuritySetActivity> securityController = Robolectric.buildActivity(SecuritySetActivity.class,
                shadowOf(settingController.get()).getNextStartedActivity()).setup();
        SecuritySetActivity security = securityController.get();
        CompoundButton lockSwitch = security.findViewById(R.id.security_lockview_switch_btn);
        // With no pattern stored, touching the switch starts the setup screen; the switch is only
        // checked later, once a result comes back.
        LocalServer.touch(lockSwitch);

        // no pattern yet: the setup screen opens, asked for a result
        Intent setIntent = shadowOf(security).getNextStartedActivity();
        assertEquals(LockViewSetActivity.class.getName(), setIntent.getComponent().getClassName());
        ActivityController<LockViewSetActivity> setController =
                Robolectric.buildActivity(LockViewSetActivity.class, setIntent).setup();
        LockViewSetActivity lockSet = setController.get();
        View setLock = lockSet.findViewById(R.id.lock_view_set_lockview);
        // Points 0, 3, 6, 7 trace the left column top to bottom, then the middle of the bottom
        // row.
        draw(setLock, 0, 3, 6, 7);
        assertEquals("再次绘制手势图案", ((TextView) lockSet.findViewById(R.id.lock_view_set_title)).getText().toString());
        // Drawing the same pattern again confirms it.
        draw(setLock, 0, 3, 6, 7);
        // Advances the main looper clock by two seconds so delayed work posted after the second
        // drawing runs before the finish is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(lockSet.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lockSet).getResultCode());

        // stored under the account's keys
        assertEquals(true, SharedPrefsUtil.getValue(app, "zhang_lockview", false));
        // The pattern is stored as its point indices joined in drawing order: 0, 3, 6, 7 gives
        // "0367".
        assertEquals("0367", SharedPrefsUtil.getValue(app, "zhang_lockview_value", ""));
        setController.pause().stop().destroy();
        // Hands the OK result to the security screen by hand, as if the setup screen had returned
        // it.
        shadowOf(security).receiveResult(setIntent, Activity.RESULT_OK, null);
        assertTrue(lockSwitch.isChecked());
        // Receiving the result starts no further screen.
        assertNull(shadowOf(security).getNextStartedActivity());

        // the app goes to the background, and comes back eleven minutes later
        securityController.pause().stop();
        // With both screens paused and stopped, the app is in the background.
        settingController.pause().stop();
        // The lifecycle callbacks are reached through a private field by name; renaming
        // mAppLifeCycle or lastStopTime in the application breaks this test.
        Field callbacksField = BaseApplication.class.getDeclaredField("mAppLifeCycle");
        callbacksField.setAccessible(true);
        Object callbacks = callbacksField.get(app);
        Field stopTimeField = callbacks.getClass().getDeclaredField("lastStopTime");
        stopTimeField.setAccessible(true);
        // Backdates the stop time by 11 * 60 * 1000 = 660000 ms, one minute past the ten-minute
        // limit, instead of waiting.
        stopTimeField.set(callbacks, new Date(System.currentTimeMillis() - 11 * 60 * 1000L));
        // Bringing a screen back to the front is what triggers the check on the stored stop time.
        securityController.restart().resume();

        // The verify screen is started through the application, so it is read from the
        // application's shadow, not the activity's.
        Intent verifyIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockSetActivity.class.getName(), verifyIntent.getComponent().getClassName());
        ActivityController<UnlockSetActivity> verifyController =
                Robolectric.buildActivity(UnlockSetActivity.class, verifyIntent).setup();
        UnlockSetActivity verify = verifyController.get();
        assertEquals(View.VISIBLE, verify.findViewById(R.id.unlock_lockview_layout).getVisibility());
        View verifyLock = verify.findViewById(R.id.unlock_lockview_gl);
        TextView verifyTitle = verify.findViewById(R.id.unlock_lockview_tv);

        // A wrong pattern, the top row then the middle of the right column, leaves the screen open
        // and counts down the remaining tries.
        draw(verifyLock, 0, 1, 2, 5);
        assertEquals("密码错误，还可尝试4次", verifyTitle.getText().toString());
        assertFalse(verify.isFinishing());

        // The stored pattern finishes the verify screen.
        draw(verifyLock, 0, 3, 6, 7);
        assertTrue(verify.isFinishing());

        verifyController.pause().stop().destroy();
        securityController.pause().stop().destroy();
        // The settings screen was already paused and stopped above, so only destroy is left.
        settingController.destroy();
    }

    @Test
    public void launchWithALockSetAsksForThePattern() {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        Application app = RuntimeEnvironment.getApplication();
        // Preloads a stored lock for zhang, as if it had been set up earlier.
        SharedPrefsUtil.putValue(app, "zhang_lockview", true);
        SharedPrefsUtil.putValue(app, "zhang_lockview_value", "0367");

        // a fresh start of the app, the user still signed in
        ActivityController<WelcomeActivity> welcomeController = Robolectric.buildActivity(WelcomeActivity.class).setup();

        Intent verifyIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockSetActivity.class.getName(), verifyIntent.getComponent().getClassName());
        // The extra marks the started screen as a verification rather than a new setup.
        assertTrue(verifyIntent.getBooleanExtra("isVerify", false));
        welcomeController.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aChangeLeftAfterResetLocksNoOneOut() {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putValue(app, "zhang_lockview", true);
        SharedPrefsUtil.putValue(app, "zhang_lockview_value", "0367");

        // the old pattern, one drawing of a new one, then redraw and the title's back arrow
        ActivityController<LockViewSetActivity> setController = Robolectric.buildActivity(LockViewSetActivity.class).setup();
        LockViewSetActivity lockSet = setController.get();
        View setLock = lockSet.findViewById(R.id.lock_view_set_lockview);
        draw(setLock, 0, 3, 6, 7);
        draw(setLock, 2, 5, 8, 7);
        // A short idle lets delayed work after the second drawing run before reset is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        LocalServer.touch(lockSet.findViewById(R.id.lockview_reset_tv));
        LocalServer.touch(lockSet.findViewById(R.id.title_back_iv));
        assertTrue(lockSet.isFinishing());
        setController.pause().stop().destroy();

        // a fresh start asks for no pattern, as none is left that anyone can draw
        shadowOf(app).clearNextStartedActivities();
        ActivityController<WelcomeActivity> welcomeController = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Passes when nothing was started, or when the started screen is anything other than the
        // verify screen.
        assertTrue(next == null || !UnlockSetActivity.class.getName().equals(next.getComponent().getClassName()));
        welcomeController.pause().stop().destroy();
    }

    /** Drags a finger over the given points of the 3x3 grid (0-8 by rows), as a person draws. */
    private static void draw(View lockView, int... points) {
        // Cell size comes from the shorter side, so points land as if the grid were a square at
        // the view's top-left; a 900 px square gives 300 px cells. A view not yet laid out has
        // size 0, and every event then lands at (0, 0).
        float cell = Math.min(lockView.getWidth(), lockView.getHeight()) / 3f;
        // One down time shared by every event marks them as a single gesture.
        long downTime = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The column is index % 3 and the row index / 3, aimed at the cell's centre: point 7
            // in 300 px cells is (450, 750).
            float x = cell * (points[i] % 3) + cell / 2f;
            float y = cell * (points[i] / 3) + cell / 2f;
            // The first point presses and the rest drag; the finger lifts at the last point, so
            // one call makes one drawing.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lockView.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
            if (i == points.length - 1) {
                lockView.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs the main-thread work queued by the gesture before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
