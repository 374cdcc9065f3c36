/*
 * Tests the summary screen: how its range follows the strategy's cycle, which figures it shows
 * from queryUserAtt.app, where its late slice leads, and how a range picked in the calendar
 * reloads it. A mock server started before each test answers the records, summary and details
 * queries, and every request URL is kept in calls for find and the assertions. Screens are opened
 * through open and torn down newest first after each test, and teardown also resets the grouper's
 * static format pattern.
 */
package com.sylarel.enplus.ui.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.attendance.activity.SignExceptionListActivity;
import com.sylarel.enplus.ui.attendance.activity.SignHistoryActivity;
import com.sylarel.enplus.ui.attendance.activity.SignPersonReportActivity;
import com.sylarel.enplus.ui.attendance.bean.SignConfigBean;
import com.sylarel.enplus.ui.attendance.helper.SignDetailGrouper;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.customview.charting.charts.PieChart;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The monthly attendance summary job: the history screen's title button opens the summary of the
 * current attendance month (the 1st to the 28th, cut back to today); its figures and pie chart come
 * from queryUserAtt.app, and tapping the late slice opens the exception list of that range.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignPersonReportJobTest {

    /**
     * Request URLs added from the server's threads; find locks this list while iterating it.
     */
    private final List<HttpUrl> calls = Collections.synchronizedList(new ArrayList<HttpUrl>());
    /**
     * Controllers of opened screens, newest at index 0, so teardown destroys them in reverse order
     * of opening.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
        // A static outlives the test that set it, so it is nulled to keep the next test from
        // inheriting its value.
        SignDetailGrouper.formatPattern = null;
    }

    @Before
    public void start() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                calls.add(request.getRequestUrl());
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/attQueryUserRecords.app")) {
                    // The history screen's records query gets an empty answer.
                    return LocalServer.ok("{\"attInfo\":[]}");
                } else if (path.equals("/g/queryUserAtt.app")) {
                    // Must 20 and actual 18 fill the two day counts. Of the slice values, only
                    // normal 15, late 2 and lack 1 are non-zero.
                    return LocalServer.ok("{\"must\":\"20\",\"actual\":\"18\",\"normal\":\"15\",\"late\":\"2\","
                            + "\"early\":\"0\",\"lack\":\"1\",\"miner\":\"0\"}");
                } else if (path.equals("/g/queryAttDetails.app")) {
                    // Two late-status records, so the exception list gets two rows.
                    return LocalServer.ok("[{\"id\":\"d1\",\"status\":\"2\",\"recordTime\":\"2026-12-02 09:20:00\","
                            + "\"billStatus\":\"\",\"isDeal\":\"1\"},{\"id\":\"d2\",\"status\":\"2\","
                            + "\"recordTime\":\"2026-12-03 09:15:00\",\"billStatus\":\"\",\"isDeal\":\"1\"}]");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
    }

    @Test
    public void summaryShowsTheMonthsFiguresAndTheLateSliceOpensTheExceptions() throws Exception {
        // A monthly cycle running from day 1 to day 28, as the sign-in screen's config would carry
        // it.
        SignConfigBean config = new Gson().fromJson("{\"formId\":\"\",\"signType\":\"1\",\"attModel\":[{\"strategy\":"
                + "[{\"cycleType\":\"1\",\"attStartDay\":\"1\",\"attEndDay\":\"28\",\"attEndDayType\":\"1\"}]}]}",
                SignConfigBean.class);

        // the history screen, opened with the sign-in screen's config, has the summary on its title bar
        Activity caller = open(Activity.class, null);
        SignHistoryActivity.start(caller, config);
        SignHistoryActivity history = open(SignHistoryActivity.class, shadowOf(caller).getNextStartedActivity());
        // The title bar's action button opens the summary.
        LocalServer.touch(history.findViewById(R.id.base_title_action_layout1));
        SignPersonReportActivity report = open(SignPersonReportActivity.class, shadowOf(history).getNextStartedActivity());

        // The expected range is rebuilt here: from the 1st of this month to today, or to the 28th
        // if today is later. Run on the 15th it spans the 1st to the 15th; on the 30th it spans
        // the 1st to the 28th.
        Calendar now = Calendar.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Calendar end = (Calendar) now.clone();
        end.set(Calendar.DAY_OF_MONTH, Math.min(28, now.get(Calendar.DAY_OF_MONTH)));
        String range = day.format(first.getTime()) + "," + day.format(end.getTime());
        assertEquals(day.format(first.getTime()) + " 到 " + day.format(end.getTime()),
                text(report, R.id.sign_person_report_range_time));

        LocalServer.idleUntil(() -> report.findViewById(R.id.pie_chart) != null);
        // Once the pie exists, the summary request has been answered, and its day parameter must
        // be the same comma-joined range.
        assertEquals(range, find("/g/queryUserAtt.app").queryParameter("day"));
        assertEquals("20天", text(report, R.id.sign_person_ychuqin_num));
        assertEquals("18天", text(report, R.id.sign_person_chuqin_num));
        PieChart chart = report.findViewById(R.id.pie_chart);
        // Three entries, because the zero figures (early and miner) are left out of the pie.
        assertEquals(3, chart.getData().getEntryCount());

        // largest first: 15 normal, 2 late, 1 missing, in the palette's order
        tapSlice(chart, ColorTemplate.CHART_PIE_COLORS[1]);
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(SignExceptionListActivity.class.getName(), next.getComponent().getClassName());
        SignExceptionListActivity exceptions = open(SignExceptionListActivity.class, next);
        final ListView list = exceptions.findViewById(R.id.sign_exception_list_lv);
        // The adapter is set once the details answer has been applied.
        LocalServer.idleUntil(() -> list.getAdapter() != null);
        HttpUrl query = find("/g/queryAttDetails.app");
        assertEquals(range, query.queryParameter("day"));
        // The exception list asks for status "0" over the same range.
        assertEquals("0", query.queryParameter("status"));
        assertEquals(2, list.getAdapter().getCount());
        // The row is built straight from the adapter, so the check does not depend on layout.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("迟到", ((TextView) row.findViewById(R.id.sign_exception_name_tv)).getText().toString());
    }

    @Test
    public void aWeeklyCyclesSummaryCoversTheCycleHoldingToday() throws Exception {
        // a 7-day cycle that began 30 days ago: today is the 3rd day of its 5th cycle
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The cycle starts 30 days ago. 30 days are four whole 7-day cycles (28 days) plus 2 days,
        // so the cycle holding today began 28 days after the start, today is its 3rd day, and the
        // range ends at today.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -30);
        SignConfigBean config = new Gson().fromJson("{\"formId\":\"\",\"signType\":\"1\",\"attModel\":[{\"strategy\":"
                + "[{\"cycleType\":\"2\",\"cycleStartDate\":\"" + day.format(start.getTime()) + "\",\"cycleDays\":\"7\"}]}]}",
                SignConfigBean.class);
        Activity caller = open(Activity.class, null);
        SignHistoryActivity.start(caller, config);
        SignHistoryActivity history = open(SignHistoryActivity.class, shadowOf(caller).getNextStartedActivity());
        LocalServer.touch(history.findViewById(R.id.base_title_action_layout1));
        SignPersonReportActivity report = open(SignPersonReportActivity.class, shadowOf(history).getNextStartedActivity());

        // The expected start is moved forward 28 days to the current cycle's first day.
        start.add(Calendar.DAY_OF_MONTH, 28);
        assertEquals(day.format(start.getTime()) + " 到 " + day.format(new Date()), text(report, R.id.sign_person_report_range_time));
    }

    @Test
    public void summaryRangeChangedInTheCalendarReloadsTheFigures() throws Exception {
        Activity caller = open(Activity.class, null);
        // A fixed range, so the later assertions do not depend on today's date.
        SignPersonReportActivity.launch(caller, "2020-03-01", "2020-03-28");
        SignPersonReportActivity report = open(SignPersonReportActivity.class, shadowOf(caller).getNextStartedActivity());
        LocalServer.idleUntil(() -> report.findViewById(R.id.pie_chart) != null);

        // a finger on the range opens the calendar, which hands back the picked days in milliseconds
        LocalServer.touch(report.findViewById(R.id.sign_person_report_range_layout));
        Intent calendar = shadowOf(report).getNextStartedActivity();
        assertEquals(CalendarUI.class.getName(), calendar.getComponent().getClassName());
        // GregorianCalendar months are zero-based, so Calendar.FEBRUARY is used. The two days are
        // handed back as milliseconds under goDate and backDate.
        shadowOf(report).receiveResult(calendar, Activity.RESULT_OK, new Intent()
                .putExtra("goDate", new GregorianCalendar(2020, Calendar.FEBRUARY, 3).getTimeInMillis())
                .putExtra("backDate", new GregorianCalendar(2020, Calendar.FEBRUARY, 20).getTimeInMillis()));
        // No history screen is opened in this test, so the only requests are the first summary
        // query and the reload.
        LocalServer.idleUntil(() -> calls.size() == 2);
        assertEquals("/g/queryUserAtt.app", calls.get(1).encodedPath());
        assertEquals("2020-02-03,2020-02-20", calls.get(1).queryParameter("day"));
        assertEquals("2020-02-03 到 2020-02-20", text(report, R.id.sign_person_report_range_time));
    }

    /** A finger on the middle of the pie's slice drawn in the given colour (the legend below left out). */
    private static void tapSlice(PieChart chart, int color) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        long sumX = 0;
        long sumY = 0;
        int n = 0;
        // Every pixel of the colour in the top four-fifths is averaged, giving the slice's centre
        // of mass in chart-local coordinates.
        for (int y = 0; y < bitmap.getHeight() * 4 / 5; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    sumX += x;
                    sumY += y;
                    n++;
                }
            }
        }
        float x = (float) sumX / n;
        float y = (float) sumY / n;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        // The events go to the chart itself, so its local coordinates are used as they are.
        chart.dispatchTouchEvent(down);
        chart.dispatchTouchEvent(up);
        // MotionEvent.obtain takes events from a pool, so they are recycled after use.
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, controller);
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first recorded URL with this exact encoded path, or fails with the full call
     * list.
     */
    private HttpUrl find(String path) {
        synchronized (calls) {
            for (HttpUrl url : calls) {
                if (url.encodedPath().equals(path)) {
                    return url;
                }
            }
        }
        throw new AssertionError("no request to " + path + " in " + calls);
    }
}
