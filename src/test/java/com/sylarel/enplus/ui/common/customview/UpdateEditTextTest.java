/*
 * Checks that an UpdateEditText switched to read-only and then back to editable takes focus again
 * on a touch. The field is made the content view of a bare Activity, toggled with setCanEdit, and
 * touched through LocalServer.touch once the main looper has drained.
 */
package com.sylarel.enplus.ui.common.customview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sylarel.enplus.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The edit field that can be made read-only and editable again.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateEditTextTest {

    private ActivityController<Activity> screen;

    /**
     * Runs after every test, so each test must assign screen first or this throws on null.
     */
    @After
    public void close() {
        screen.pause().stop().destroy();
    }

    @Test
    public void fieldMadeEditableAgainTakesATap() {
        screen = Robolectric.buildActivity(Activity.class).setup();
        UpdateEditText edit = new UpdateEditText(screen.get(), null);
        edit.setText("Taxi");
        screen.get().setContentView(edit);
        edit.setCanEdit(false);
        edit.setCanEdit(true);
        // Draining the looper lets any work posted by the two setCanEdit calls finish before the
        // touch.
        shadowOf(Looper.getMainLooper()).idle();

        LocalServer.touch(edit);
        assertTrue(edit.isFocused());
    }
}
