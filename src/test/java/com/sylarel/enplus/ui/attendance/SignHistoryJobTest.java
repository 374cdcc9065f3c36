/*
 * Serves a sign-in config and two kinds of record query. A one-day query, where startDate equals
 * endDate, gets an empty answer for the sign-in screen. A range query gets today's normal record
 * with an attachment, another day's late Wi-Fi record, today's schedule and a state-map entry for
 * the other day. The test opens sign-in, presses its title button, opens the history screen from
 * that intent, and checks the month request, the selected day's labels and rows, and the calendar
 * states reported on taps. It also checks the previous month's empty state. tap places a down/up
 * pair on a computed calendar cell, and find and count search the recorded URLs.
 */
package com.sylarel.enplus.ui.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.attendance.activity.SignHistoryActivity;
import com.sylarel.enplus.ui.attendance.activity.SignInActivity;
import com.sylarel.enplus.ui.attendance.widget.CalendarView;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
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
 * The monthly attendance history job: from the sign-in screen's title button the history screen
 * opens with the sign-in config, asks for the whole month's records, marks each day's state on the
 * calendar and lists the selected day's schedule and records; tapping another day shows that day's.
 */
@RunWith(RobolectricTestRunner.class)
public class SignHistoryJobTest {

    private MockWebServer server;
    /**
     * Both controllers are kept as fields, so stop can destroy history before sign-in; each is
     * null-checked in case the test failed before building it.
     */
    private ActivityController<SignInActivity> signController;
    private ActivityController<SignHistoryActivity> historyController;

    @After
    public void stop() throws Exception {
        if (historyController != null) {
            historyController.pause().stop().destroy();
        }
        if (signController != null) {
            signController.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void historyShowsTheMonthsDayStatesAndTheSelectedDaysRecords() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final Calendar now = Calendar.getInstance();
        final String today = day.format(now.getTime());
        // The other day is the 1st, or the 2nd when today is the 1st, so it always differs from
        // today within the same month (every month has a 2nd); for example, today the 15th gives
        // the 1st.
        final int otherDay = now.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        Calendar other = (Calendar) now.clone();
        other.set(Calendar.DAY_OF_MONTH, otherDay);
        final String otherDate = day.format(other.getTime());
        Calendar last = (Calendar) now.clone();
        // The month's last day, such as 28 or 29 in February and 30 or 31 otherwise; it is the
        // expected endDate.
        last.set(Calendar.DAY_OF_MONTH, now.getActualMaximum(Calendar.DAY_OF_MONTH));

        final List<HttpUrl> calls = Collections.synchronizedList(new ArrayList<HttpUrl>());
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                calls.add(url);
                String path = url.encodedPath();
                if (path.equals("/g/queryUserAttConfig.app")) {
                    return LocalServer.ok("{\"formId\":\"\",\"signType\":\"1\",\"attModel\":[]}");
                } else if (path.equals("/g/attQueryUserRecords.app")
                        && url.queryParameter("startDate").equals(url.queryParameter("endDate"))) {
                    // the sign-in screen's own one-day query
                    return LocalServer.ok("{\"attInfo\":[]}");
                } else if (path.equals("/g/attQueryUserRecords.app")) {
                    // Today has a status 1 record with an attachment and a schedule from 09:00 to
                    // 18:00. The other day has a status 2 record made over Wi-Fi and an entry only
                    // in dayStateMap.
                    return LocalServer.ok("{\"attInfo\":["
                            + "{\"workDate\":\"" + today + "\",\"status\":\"1\",\"records\":[{\"id\":\"r1\","
                            + "\"recordType\":\"1\",\"status\":\"1\",\"address\":\"上海市黄浦区人民大道200号\","
                            + "\"attachment\":[{\"name\":\"a.jpg\",\"url\":\"f1\"}],"
                            + "\"recordTime\":\"" + today + " 08:55:00\"}]},"
                            + "{\"workDate\":\"" + otherDate + "\",\"status\":\"2\",\"records\":[{\"id\":\"r2\","
                            + "\"recordType\":\"2\",\"status\":\"2\",\"wifiName\":\"Office\","
                            + "\"recordTime\":\"" + otherDate + " 09:20:00\"}]}],"
                            + "\"workday\":[{\"workDate\":\"" + today + "\",\"schedule\":[{\"name\":\"正常班\","
                            + "\"workTimeDataList\":[{\"workStartTime\":\"09:00\",\"workEndTime\":\"18:00\"}]}]}],"
                            + "\"dayStateMap\":{\"" + otherDate + "\":{\"state\":\"001\",\"name\":\"正常班\","
                            + "\"shift\":false}}}");
                }
                // Any other path gets a 404, so an unexpected call fails visibly.
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");

        // opened from the sign-in screen's title button once its config has come
        Application app = RuntimeEnvironment.getApplication();
        SignInActivity.start(app);
        signController = Robolectric.buildActivity(SignInActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final SignInActivity sign = signController.get();
        // The sign button becoming visible serves as the signal that the config response has been
        // handled.
        LocalServer.idleUntil(() -> sign.findViewById(R.id.sign_in_btn).getVisibility() == View.VISIBLE);
        LocalServer.touch(sign.findViewById(R.id.title_sure_iv));
        Intent started = shadowOf(sign).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SignHistoryActivity.class.getName(), started.getComponent().getClassName());

        historyController = Robolectric.buildActivity(SignHistoryActivity.class, started).setup();
        final SignHistoryActivity history = historyController.get();
        final RecyclerView list = history.findViewById(R.id.sign_history_record_sv);
        // Waits for the adapter and a single row, today's record.
        LocalServer.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);

        // the whole month was asked for, and no config was fetched again
        HttpUrl month = find(calls, "/g/attQueryUserRecords.app", true);
        assertEquals(day.format(first(now).getTime()), month.queryParameter("startDate"));
        assertEquals(day.format(last.getTime()), month.queryParameter("endDate"));
        // The only config request is the sign-in screen's own, so the history screen got its
        // config without asking the server.
        assertEquals(1, count(calls, "/g/queryUserAttConfig.app"));

        // today is selected: its schedule and its record
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(now.getTime()),
                text(history, R.id.sign_history_month_tv));
        assertEquals(new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(now.getTime()),
                text(history, R.id.sign_history_date_tv));
        // The schedule name, two spaces, then the start and end of the work time.
        assertEquals("正常班  09:00-18:00", text(history, R.id.sign_history_arrange_tv));
        assertEquals(View.GONE, history.findViewById(R.id.sign_history_norecord_tv).getVisibility());
        View row = list.getChildAt(0);
        // under the month, scrolled to as a finger does, the record shows whole
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        Rect seen = new Rect();
        // getGlobalVisibleRect is false when the row is fully hidden; the height check catches a
        // row cut off at an edge, and the last check excludes an empty row.
        assertTrue(row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight() && row.getHeight() > 0);
        assertEquals("08:55", text(row, R.id.sign_record_item_time_tv));
        assertEquals("上海市黄浦区人民大道200号", text(row, R.id.sign_record_item_address_tv));
        // A status 1 record shows no status label, whereas the status 2 record below shows late.
        assertEquals(View.GONE, row.findViewById(R.id.sign_record_item_status_tv).getVisibility());
        // its pictures are marked
        ImageView mark = row.findViewById(R.id.sign_record_item_attachment_iv);
        // Shown, holding a drawable and laid out with width, because the record has an attachment.
        assertTrue(mark.isShown() && mark.getDrawable() != null && mark.getWidth() > 0);

        // the calendar's states: the other day from the state map, today from its records
        CalendarView calendar = history.findViewById(R.id.sign_history_calendar_view);
        // The screen's own listener is kept and wrapped, so each chosen state is recorded and
        // still reaches the screen.
        final CalendarView.DayChooseListener screen = calendar.getOnChooseListener();
        final List<CalendarView.DayState> states = new ArrayList<>();
        calendar.setOnChooseListener((state, d) -> {
            states.add(state);
            screen.onDayChosen(state, d);
        });
        tap(calendar, now, otherDay);
        shadowOf(Looper.getMainLooper()).idle();
        // The first state recorded belongs to the other day, the one tapped first.
        assertEquals(CalendarView.DayState.ABNORMAL, states.get(0));
        assertEquals(new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(other.getTime()),
                text(history, R.id.sign_history_date_tv));
        // The schedule covers only today, so the other day shows none.
        assertEquals("", text(history, R.id.sign_history_arrange_tv));
        assertEquals(1, list.getChildCount());
        row = list.getChildAt(0);
        assertEquals("09:20", text(row, R.id.sign_record_item_time_tv));
        assertEquals("Office", text(row, R.id.sign_record_item_address_tv));
        // The Wi-Fi name stands where an address would, and status 2 shows as late.
        assertEquals("迟到", text(row, R.id.sign_record_item_status_tv));

        tap(calendar, now, now.get(Calendar.DAY_OF_MONTH));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CalendarView.DayState.NORMAL, states.get(1));
        assertEquals("正常班  09:00-18:00", text(history, R.id.sign_history_arrange_tv));
        assertEquals("08:55", text(list.getChildAt(0), R.id.sign_record_item_time_tv));

        // the month before has nothing on the selected day: no schedule, no record, and the label saying so
        final int asked = count(calls, "/g/attQueryUserRecords.app");
        LocalServer.touch(history.findViewById(R.id.sign_history_previous_month_iv));
        LocalServer.idleUntil(() -> count(calls, "/g/attQueryUserRecords.app") > asked);
        assertEquals("", text(history, R.id.sign_history_arrange_tv));
        // The dispatcher answers the earlier month's range query with the same body, whose dates
        // all lie in the current month, so the selected day there matches nothing.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.sign_history_norecord_tv).getVisibility());
    }

    /** A finger on the cell of the given day, as the calendar lays its month out, once the screen shows it. */
    private static void tap(CalendarView calendar, Calendar month, int dayOfMonth) {
        // The calendar is drawn once into a throwaway bitmap of its own size before the touch is
        // sent.
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        // Cells before the 1st are DAY_OF_WEEK minus 1 (Sunday is 1, so weeks start on Sunday),
        // plus dayOfMonth minus 1; a month starting on Wednesday (4) gives day 10 the index 3 + 9
        // = 12, row 1 and column 5.
        int index = first(month).get(Calendar.DAY_OF_WEEK) - 1 + dayOfMonth - 1;
        // The width is divided by 7 as an integer before it becomes a float, so a cell is a whole
        // number of pixels; a width of 720 gives 102.
        float cell = calendar.getWidth() / 7;
        // The column's centre; index 12 with 102-pixel cells gives 5 × 102 + 51 = 561.
        int x = (int) ((index % 7) * cell + cell / 2);
        // Rows are taken as 100 px tall, so this is the row's centre; index 12 is in row 1, giving
        // y = 150.
        int y = (index / 7) * 100 + 50;
        // Scrolls the calendar's parents so the target point is on screen before its window
        // position is read.
        calendar.requestRectangleOnScreen(new Rect(x - 1, y - 1, x + 1, y + 1), true);
        int[] at = new int[2];
        // The event goes to the root view, so the calendar's window offset is added to the cell
        // position.
        calendar.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and place make a tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, at[0] + x, at[1] + y, 0);
            calendar.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Works on a clone, so the caller's calendar keeps its day.
     */
    private static Calendar first(Calendar month) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    private static String text(SignHistoryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * With wholeMonth true, returns the first URL on the path whose startDate differs from
     * endDate; with it false, the first one-day query. If none matches, it fails with every call
     * listed. Iterating a Collections.synchronizedList requires holding its lock, as the server
     * thread may append meanwhile.
     */
    private static HttpUrl find(List<HttpUrl> calls, String path, boolean wholeMonth) {
        synchronized (calls) {
            for (HttpUrl url : calls) {
                if (url.encodedPath().equals(path)
                        && wholeMonth != url.queryParameter("startDate").equals(url.queryParameter("endDate"))) {
                    return url;
                }
            }
        }
        throw new AssertionError("no request to " + path + " in " + calls);
    }

    private static int count(List<HttpUrl> calls, String path) {
        // Counts every call on the path, whatever its dates, under the list's lock for the same
        // reason as find.
        int n = 0;
        synchronized (calls) {
            for (HttpUrl url : calls) {
                if (url.encodedPath().equals(path)) {
                    n++;
                }
            }
        }
        return n;
    }
}
