/*
 * Boots the app at a fixed phone size with native graphics and checks that the Application opened
 * its database. It then sets up the launcher screen and lets the main looper's clock run on, so
 * the launcher's posted step can start the next screen. The test follows that intent to the login
 * screen. The session holder is cleared first, so no user from an earlier test in the same JVM
 * sends the launcher elsewhere. snapshot draws each screen's decor view into a PNG, and it relies
 * on setup() having already laid the view out.
 */
package com.sylarel.enplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone does: the Application, then the launcher, which goes on to the login
 * screen when no user is stored. Each screen it shows is drawn to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void launcherReachesLogin() throws IOException {
        // a fresh start: no user left in memory by a test that ran before in this JVM
        SessionHolder.clearCurrentUser();
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertNotNull("onCreate did not open the database", BaseApplication.getDaoSession());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        snapshot(welcome.getWindow().getDecorView(), "welcome.png");

        // Advances the paused main looper's clock by 1.7 s so that a delayed start posted by the
        // launcher runs now; if the launcher waits longer than this, next stays null and the
        // assertion below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("the launcher started no screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Runs whatever the login screen posted during setup, so the picture shows its settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        snapshot(login.getWindow().getDecorView(), "login.png");
    }

    private static void snapshot(View view, String name) throws IOException {
        // Width and height come from the layout that setup() performed; a view that was never laid
        // out has zero size, and createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A relative path, so it resolves against the test's working directory; mkdirs ignores an
        // already existing folder.
        File out = new File("target/screenshots", name);
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
