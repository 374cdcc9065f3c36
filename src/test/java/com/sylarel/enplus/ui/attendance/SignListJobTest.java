/*
 * Follows the path from the attendance summary's pie chart to the list of normal signs and on to
 * one sign's detail, with a mock server answering the summary and details queries. The details
 * answer holds two office signs on one day and an office sign and a field-work sign on the other.
 * The test checks that the list puts the later day first and shows a date only on each day's first
 * row. Every screen is built through open, which records its controller so stop can tear them down
 * newest first before shutting the server. touchSlice finds where to touch by drawing the chart
 * into a bitmap and searching it for the slice's colour.
 */
package com.sylarel.enplus.ui.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.sylarel.enplus.ui.attendance.activity.SignDetailActivity;
import com.sylarel.enplus.ui.attendance.activity.SignListActivity;
import com.sylarel.enplus.ui.attendance.activity.SignPersonReportActivity;
import com.sylarel.enplus.ui.common.customview.charting.charts.PieChart;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The sign list: on the attendance summary the normal slice of the pie opens the period's normal
 * signs, each day's office and field-work signs under their date, newest day first; a touched sign
 * opens its detail to look at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignListJobTest {

    /**
     * Every request URL, in arrival order, added from the server's threads, so the list is
     * synchronized.
     */
    private final List<HttpUrl> calls = Collections.synchronizedList(new ArrayList<HttpUrl>());
    /**
     * Controllers of all opened screens, newest at index 0, so teardown destroys the last screen
     * opened first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            // Each screen is paused, stopped and destroyed, and the main looper is then idled so
            // posted work runs before the server goes away.
            screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void theNormalSliceListsTheOfficeAndFieldWorkSignsAndASignOpensItsDetail() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                calls.add(request.getRequestUrl());
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryUserAtt.app")) {
                    // Summary figures for the pie, with normal as the largest value.
                    return LocalServer.ok("{\"must\":\"10\",\"actual\":\"10\",\"normal\":\"9\",\"late\":\"1\","
                            + "\"early\":\"0\",\"lack\":\"0\",\"miner\":\"0\"}");
                } else if (path.equals("/g/queryAttDetails.app")) {
                    // Three normal-status records: an office sign at 08:55 and a field-work sign
                    // with an address at 14:30 on the first day, and an office sign at 09:00 on
                    // the next day.
                    return LocalServer.ok("[{\"id\":\"d1\",\"status\":\"1\",\"recordType\":\"2\",\"wifiName\":\"Office\","
                            + "\"recordTime\":\"2026-12-01 08:55:00\"},{\"id\":\"d2\",\"status\":\"1\",\"recordType\":\"1\","
                            + "\"isLegWork\":\"1\",\"address\":\"浦东新区世纪大道100号\",\"recordTime\":\"2026-12-01 14:30:00\"},"
                            + "{\"id\":\"d3\",\"status\":\"1\",\"recordType\":\"2\",\"wifiName\":\"Office\","
                            + "\"recordTime\":\"2026-12-02 09:00:00\"}]");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");

        // the summary of a period, as the history screen opens it
        Activity caller = open(Activity.class, null);
        SignPersonReportActivity.launch(caller, "2026-12-01", "2026-12-10");
        SignPersonReportActivity report = open(SignPersonReportActivity.class, shadowOf(caller).getNextStartedActivity());
        LocalServer.idleUntil(() -> report.findViewById(R.id.pie_chart) != null);
        // The slices are ordered largest first and coloured in palette order, so colour 0 marks
        // the normal slice.
        touchSlice(report.findViewById(R.id.pie_chart), ColorTemplate.CHART_PIE_COLORS[0]);

        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(SignListActivity.class.getName(), next.getComponent().getClassName());
        SignListActivity list = open(SignListActivity.class, next);
        ListView signs = list.findViewById(R.id.sign_exception_list_lv);
        // The wait ends when the list has laid out all three records.
        LocalServer.idleUntil(() -> signs.getChildCount() == 3);
        // The details query is the most recent request.
        HttpUrl query = calls.get(calls.size() - 1);
        assertEquals("/g/queryAttDetails.app", query.encodedPath());
        // The day parameter is the start and end days joined by a comma.
        assertEquals("2026-12-01,2026-12-10", query.queryParameter("day"));
        assertEquals("1", query.queryParameter("status"));
        // No isLegWork filter is sent, so office and field-work signs come back together.
        assertNull(query.queryParameter("isLegWork"));

        // The later day comes first. Within the earlier day, 08:55 comes before 14:30 and only the
        // first row shows the date. An office row shows its Wi-Fi name, while the field-work row
        // shows its address.
        assertRow(signs.getChildAt(0), "12-02", "09:00", "Office");
        assertRow(signs.getChildAt(1), "12-01", "08:55", "Office");
        assertRow(signs.getChildAt(2), null, "14:30", "浦东新区世纪大道100号");

        // the field-work sign opens its detail
        LocalServer.touch(signs.getChildAt(2));
        SignDetailActivity detail = open(SignDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("2026-12-01 14:30", text(detail.findViewById(R.id.sign_detail_time_tv)));
        assertEquals("浦东新区世纪大道100号", text(detail.findViewById(R.id.sign_detail_type_tv)));
    }

    /**
     * A null date means the row's date block must be GONE; otherwise the block must be visible and
     * hold that date.
     */
    private static void assertRow(View row, String date, String time, String place) {
        View dateLayout = row.findViewById(R.id.sign_list_item_data_layout);
        assertEquals(date == null ? View.GONE : View.VISIBLE, dateLayout.getVisibility());
        if (date != null) {
            assertEquals(date, text(row.findViewById(R.id.sign_list_date)));
        }
        assertEquals(time, text(row.findViewById(R.id.sign_record_time_tv)));
        assertEquals(place, text(row.findViewById(R.id.sign_record_address_tv)));
    }

    /** A finger on the ring of the pie, just inside its leftmost point, which lies in the slice drawn in the given colour. */
    private static void touchSlice(PieChart chart, int color) {
        // A second of main-looper time passes before drawing, so work the chart has posted runs
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int left = bitmap.getWidth();
        int sumY = 0;
        int n = 0;
        // Only the top four-fifths of the bitmap are scanned. Each row is searched left to right
        // up to the leftmost hit so far and stops at its first match. A hit further left resets
        // the sums, so n and sumY end up counting only the rows that reach the leftmost x. For
        // example, hits at x 50, 40, 40 leave left 40 with the last two rows averaged.
        for (int y = 0; y < bitmap.getHeight() * 4 / 5; y++) {
            for (int x = 0; x <= left && x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    if (x < left) {
                        left = x;
                        sumY = 0;
                        n = 0;
                    }
                    sumY += y;
                    n++;
                    break;
                }
            }
        }
        // Bitmap coordinates are local to the chart, so the chart's window position is added. The
        // point is then moved 8dp right so it falls inside the ring, not on its edge.
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        float x = at[0] + left + 8 * chart.getResources().getDisplayMetrics().density;
        float y = at[1] + (float) sumY / n;
        long t = SystemClock.uptimeMillis();
        // The event goes to the root view because the coordinates are window coordinates.
        chart.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the activity through setup and puts its controller at the front of screens, so stop
     * destroys screens in reverse order of opening.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, controller);
        return controller.get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
