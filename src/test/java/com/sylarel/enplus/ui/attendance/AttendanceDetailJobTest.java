/*
 * Starts a fake server whose dispatcher records every request URL and answers the department
 * report query and the paged detail query by path, with 404 for anything else. The test then walks
 * from the report table to the detail list and on to one sign's detail, always through the intents
 * the screens really start. Every screen is opened through open, which registers its controller so
 * that stop can tear them down before the server shuts. cells and texts flatten a table part into
 * its text views in layout order. That is how the late column is found and rows are read, and how
 * both the detail query's parameters and the shown rows are checked.
 */
package com.sylarel.enplus.ui.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.attendance.activity.SignDetailActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.report_form.activity.AttendanceDetailActivity;
import com.sylarel.enplus.ui.report_form.activity.AttendanceReportActivity;
import com.sylarel.enplus.ui.report_form.customview.VHTableView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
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
import org.robolectric.android.controller.ActivityController;

/**
 * The attendance detail list: a department's count in the attendance report's table opens the
 * detail list of that department, status and day, each sign a row with its number, name, date
 * and time; a row opens the sign's detail to look at.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceDetailJobTest {

    /**
     * Synchronized because the dispatcher appends from the server's thread while the test reads on
     * the main thread.
     */
    private final List<HttpUrl> requests = Collections.synchronizedList(new ArrayList<HttpUrl>());
    /**
     * Controllers of the opened screens, newest first because open inserts at index 0.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        // Newest first, so each screen is destroyed before the one that started it.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Runs anything the destroy callbacks posted while the server can still answer.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void aDepartmentsLateCountListsItsLateSignsAndOneOpensItsDetail() throws Exception {
        // A logged-in user with a session id is stored before any screen opens, so the screens
        // find a session in place.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getRequestUrl());
                String path = request.getRequestUrl().encodedPath();
                // Routing looks only at the path; the query parameters are checked later from
                // requests.
                if (path.equals("/g/queryReportAttDept.app")) {
                    return LocalServer.ok("[{\"id\":\"d1\",\"text\":\"销售部\",\"hasChildren\":\"0\",\"must\":\"10\",\"actual\":\"9\","
                            + "\"leave\":\"1\",\"travel\":\"0\",\"overtime\":\"0\",\"late\":\"2\",\"early\":\"0\",\"lack\":\"0\",\"miner\":\"0\"}]");
                } else if (path.equals("/g/queryAttDetailPageModel.app")) {
                    return LocalServer.ok("{\"records\":[{\"id\":\"s1\",\"no\":\"A001\",\"name\":\"李雷\",\"status\":\"2\",\"recordType\":\"1\","
                            + "\"address\":\"人民大道200号\",\"recordTime\":\"2026-12-02 09:20:00\"},{\"id\":\"s2\",\"no\":\"A002\","
                            + "\"name\":\"韩梅梅\",\"status\":\"2\",\"recordType\":\"1\",\"address\":\"人民大道200号\","
                            + "\"recordTime\":\"2026-12-02 09:05:00\"}]}");
                }
                // Any unexpected path fails visibly as a 404 rather than passing as an empty
                // success.
                return new MockResponse().setResponseCode(404);
            }
        });

        // A bare Activity serves as the context that start launches from; its next started intent
        // is the report's.
        Activity caller = open(Activity.class, null);
        AttendanceReportActivity.start(caller, "考勤汇总");
        AttendanceReportActivity report = open(AttendanceReportActivity.class, shadowOf(caller).getNextStartedActivity());
        // Waits until the table exists and has two children: the header at index 0 and the body at
        // index 1, as read below.
        LocalServer.idleUntil(() -> report.findViewById(R.id.vht_table) != null
                && ((VHTableView) report.findViewById(R.id.vht_table)).getChildCount() == 2);
        VHTableView table = report.findViewById(R.id.vht_table);
        // Position of the late header among the header's texts, which is taken as the same
        // position among the body row's cells; if late were the 8th header text, the count would
        // be the 8th text view in the body.
        int late = texts(table.getChildAt(0), new ArrayList<>()).indexOf("迟到");
        View count = cells(table.getChildAt(1), new ArrayList<>()).get(late);
        assertEquals("2", ((TextView) count).getText().toString());

        // a single tap on the count is taken once no second one follows
        LocalServer.touch(count);
        // 300 ms of looper time lets the wait for a second tap run out; checked any earlier, no
        // activity would have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(AttendanceDetailActivity.class.getName(), next.getComponent().getClassName());

        AttendanceDetailActivity detail = open(AttendanceDetailActivity.class, next);
        LocalServer.idleUntil(() -> detail.findViewById(R.id.vht_table) != null);
        // Formatted the same way as the screen's dates, so the day parameter reads as this day
        // twice, joined by a comma: the report covered only today.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The latest recorded URL is the detail screen's query, since nothing is requested after
        // it before this point.
        HttpUrl query = requests.get(requests.size() - 1);
        assertEquals("/g/queryAttDetailPageModel.app", query.encodedPath());
        assertEquals(today + "," + today, query.queryParameter("day"));
        // Status 2 is the code that goes with the late column, matching the records the server
        // returns.
        assertEquals("2", query.queryParameter("status"));
        assertEquals("d1", query.queryParameter("deptId"));
        assertEquals("1", query.queryParameter("pageNo"));

        VHTableView signs = detail.findViewById(R.id.vht_table);
        assertEquals(Arrays.asList("序号", "工号", "姓名", "考勤日期", "打卡时间"), texts(signs.getChildAt(0), new ArrayList<>()));
        // The body's first child holds the rows, one per record, in the server's order.
        ViewGroup rows = (ViewGroup) ((ViewGroup) signs.getChildAt(1)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        // The second row holds the second record: its 1-based ordinal 2, number, name, the date
        // part, and the time cut to hours and minutes.
        assertEquals(Arrays.asList("2", "A002", "韩梅梅", "2026-12-02", "09:05"), texts(rows.getChildAt(1), new ArrayList<>()));

        // Taps the name cell (index 2) of that row.
        LocalServer.touch(cells(rows.getChildAt(1), new ArrayList<>()).get(2));
        SignDetailActivity sign = open(SignDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("2026-12-02 09:05", ((TextView) sign.findViewById(R.id.sign_detail_time_tv)).getText().toString());
        // The record's status 2 shows as late on the sign's own screen.
        assertEquals("迟到", ((TextView) sign.findViewById(R.id.sign_detail_status_tv)).getText().toString());
    }

    /**
     * Builds the screen with the given intent (null for a bare activity), runs it through setup to
     * the resumed state, and registers it for teardown.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, controller);
        return controller.get();
    }

    /**
     * The casts cannot fail, since cells only ever returns text views.
     */
    private static List<String> texts(View view, List<String> into) {
        for (View cell : cells(view, new ArrayList<>())) {
            into.add(((TextView) cell).getText().toString());
        }
        return into;
    }

    /** The text views under a view, in their order. */
    private static List<View> cells(View view, List<View> into) {
        // Depth-first and in child order; a text view's subclasses count as cells and are not
        // searched further, and any other kind of leaf view is skipped.
        if (view instanceof TextView) {
            into.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cells(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
