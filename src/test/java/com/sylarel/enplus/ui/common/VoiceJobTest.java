/*
 * Checks with Robolectric that a double tap on the About screen's title opens the voice dialog,
 * and that a question asked there gets an answer row. Both tests run one private routine, first at
 * the default screen and then on a 360x640 dp xxhdpi phone. The routine sends two touch-downs to
 * the title and drains the main looper after each. It then advances the clock, finds the dialog
 * and taps its microphone through LocalServer.touch. Finally it lays out the conversation list by
 * hand to inspect the first answer row, and asks a second time.
 */
package com.sylarel.enplus.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.voice.VoiceDialog;
import com.sylarel.enplus.ui.more.activity.AboutActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The voice assistant: a double tap on a screen's title opens the voice dialog; a tap on its
 * microphone listens, and with the speech service out of reach the dialog answers that it could
 * not understand; the microphone then shows again for the next question.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobTest {

    @Test
    public void doubleTapOnTitleOpensVoiceDialog() {
        voiceDialogOpensOnADoubleTap();
    }

    /**
     * The qualifiers give a phone-sized screen at density 3.0, so the pixel checks in the routine
     * run at a second scale.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneDoubleTapOnTitleOpensVoiceDialog() {
        voiceDialogOpensOnADoubleTap();
    }

    private void voiceDialogOpensOnADoubleTap() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        View title = controller.get().findViewById(R.id.tv_title);
        // Only ACTION_DOWN events are sent, each stamped with the current uptime. Idling after
        // each one lets the work the first tap posts run before the second tap arrives.
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advances the paused main looper's clock by 400 ms, so work delayed after the second tap
        // has run before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // getLatestDialog returns the most recently shown dialog, so any other dialog shown after
        // the taps would fail the instanceof check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceDialog);
        assertTrue(dialog.isShowing());
        View microphone = dialog.findViewById(R.id.voice_image);
        LocalServer.touch(microphone);
        RecyclerView rows = dialog.findViewById(R.id.conversation_recy);
        // RecyclerView only creates child views during layout, so without this measure and fixed
        // 480x800 layout, getChildAt(0) below would find no row.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals(1, rows.getAdapter().getItemCount());
        TextView answer = rows.getChildAt(0).findViewById(R.id.voice_item_content_right_tv);
        assertEquals("无法理解您的话", answer.getText().toString());
        // The head view must be 40 dp wide in pixels. At density 1.0 that is 40 px; under the
        // xxhdpi test it is Math.round(40 * 3.0) = 120 px.
        assertEquals(Math.round(40 * answer.getResources().getDisplayMetrics().density), rows.getChildAt(0).findViewById(R.id.voice_item_head_right_tv).getWidth());
        // the microphone is back for the next question, which gets its own answer
        assertEquals(View.VISIBLE, microphone.getVisibility());
        // The view with id voice_line must be GONE once the answer is in, while the microphone is
        // VISIBLE again.
        assertEquals(View.GONE, dialog.findViewById(R.id.voice_line).getVisibility());
        LocalServer.touch(microphone);
        // The second touch adds a row, taking the count from 1 to 2, so earlier answers stay in
        // the list.
        assertEquals(2, rows.getAdapter().getItemCount());
        // Dismissing the dialog and tearing down the activity keeps them from outliving this test.
        dialog.dismiss();
        controller.pause().stop().destroy();
    }
}
