package com.sylarel.enplus.ui.common.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.bean.CalendarConfig;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The calendar screen: a tap on a day cell picks that day; the blank cells around a month pick nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDateViewTest {

    private ActivityController<CalendarUI> screen;

    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void close() {
        screen.pause().stop().destroy();
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void aTapPicksTheDayUnderIt() {
        CalendarConfig config = new CalendarConfig();
        config.setMonthCount(2);
        config.setTripType();
        config.setDisplayStartDate(new GregorianCalendar(2030, Calendar.MAY, 15).getTime());
        screen = Robolectric.buildActivity(CalendarUI.class, new Intent(BaseApplication.getContext(), CalendarUI.class)
                .putExtra("extra_calendar_config", config)).setup();
        CalendarUI calendar = screen.get();
        ViewGroup picker = (ViewGroup) ((ViewGroup) calendar.findViewById(R.id.select_calendar_month_layout)).getChildAt(0);
        View may = picker.getChildAt(0);
        // the screen is drawn before a finger reaches it
        may.draw(new Canvas(Bitmap.createBitmap(may.getWidth(), may.getHeight(), Bitmap.Config.ARGB_8888)));

        // May 2030 begins on a Wednesday, so the first row's Sunday cell is blank
        tapFirstRow(may, 0);
        assertFalse(calendar.isFinishing());

        tapFirstRow(may, 3);
        assertTrue(calendar.isFinishing());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        day.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        assertEquals("2030-05-01", day.format(shadowOf(calendar).getResultIntent().getLongExtra("date", 0)));
    }

    @Test
    public void aMonthOfSixRowsShowsItsLastRow() {
        // on a phone in UTC the first guess at the rows reads May 31, so it counts May's five
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar june = new GregorianCalendar(TimeZone.getTimeZone("GMT+08:00"));
        june.clear();
        june.set(2030, Calendar.JUNE, 1, 4, 0);
        CalendarConfig config = new CalendarConfig();
        config.setMonthCount(1);
        config.setTripType();
        config.setDisplayStartDate(june.getTime());
        screen = Robolectric.buildActivity(CalendarUI.class, new Intent(BaseApplication.getContext(), CalendarUI.class)
                .putExtra("extra_calendar_config", config)).setup();
        CalendarUI calendar = screen.get();
        View month = ((ViewGroup) ((ViewGroup) calendar.findViewById(R.id.select_calendar_month_layout)).getChildAt(0)).getChildAt(0);
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();

        // June 2030 begins on a Saturday, so its 30th is the Sunday of a sixth row
        tap(month, 0, 5, 6);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        day.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        assertEquals("2030-06-30", day.format(shadowOf(calendar).getResultIntent().getLongExtra("date", 0)));
    }

    /** Taps the middle of a cell in the month's first row (of five) as a finger does. */
    private static void tapFirstRow(View month, int column) {
        tap(month, column, 0, 5);
    }

    /** Taps the middle of a cell in the given row of a month of that many rows as a finger does. */
    private static void tap(View month, int column, int row, int rows) {
        int[] at = new int[2];
        month.getLocationInWindow(at);
        float x = at[0] + month.getWidth() * (2 * column + 1) / 14f, y = at[1] + month.getHeight() * (2 * row + 1) / (2f * rows);
        long now = SystemClock.uptimeMillis();
        month.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }
}
