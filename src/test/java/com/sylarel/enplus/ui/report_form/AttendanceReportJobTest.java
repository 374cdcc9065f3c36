/*
 * Runs the attendance report screens under Robolectric against a local mock server that serves the
 * report menu, attendance by department and attendance by day. The serve method logs in and starts
 * the dispatcher, which records every request URL so that a test can check the last query. Two
 * tests follow the path from the menu into the department table at two screen sizes. They check
 * the header and body texts, that each column lines up, and the filter the title icon opens. A
 * third, on a small screen, switches to the by-date view and draws one department's line. Screens
 * go through open and are destroyed newest first after each test.
 */
package com.sylarel.enplus.ui.report_form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.customview.charting.charts.LineChart;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.report_form.activity.AttendanceReportActivity;
import com.sylarel.enplus.ui.report_form.activity.ReportFilterActivity;
import com.sylarel.enplus.ui.report_form.activity.ReportGroupTypeActivity;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.been.TotalChartInfo;
import com.sylarel.enplus.ui.report_form.customview.VHTableView;

import java.text.SimpleDateFormat;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The attendance report job: an attendance-total template in the report menu opens today's
 * attendance by department, from queryReportAttDept.app, as a table of each department's figures.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceReportJobTest {

    /**
     * Written on the server's thread and read on the main thread, hence synchronized.
     */
    private final List<HttpUrl> requests = Collections.synchronizedList(new ArrayList<HttpUrl>());
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void todaysAttendanceIsTabledByDepartment() throws Exception {
        tableTodaysAttendance();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneTodaysAttendanceIsTabledByDepartment() throws Exception {
        tableTodaysAttendance();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void onASmallScreenTheChartIsDrawnAndTheDateGridReached() throws Exception {
        serve();
        AttendanceReportActivity report = open(AttendanceReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendanceReportActivity.class).putExtra("title", "考勤汇总"));
        // Both the table and the bar chart must be in the view tree before the bar chart's height
        // is checked.
        LocalServer.idleUntil(() -> report.findViewById(R.id.vht_table) != null && report.findViewById(R.id.bar_chart) != null);
        assertTrue(report.findViewById(R.id.bar_chart).getHeight() > 0);

        // 按部门显示 switches to 按日期显示, which lists the departments in a grid under the line chart
        LocalServer.touch(((ViewGroup) report.findViewById(R.id.summary_report_path_layout)).getChildAt(0));
        // The switch opens a dialog whose list offers three views; the second child is the one
        // picked.
        RecyclerView dimensions = ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv);
        LocalServer.idleUntil(() -> dimensions.getChildCount() == 3);
        LocalServer.touch(dimensions.getChildAt(1));
        GridView grid = report.findViewById(R.id.attendance_report_gridview);
        // Waits for both the two-cell grid and the line chart.
        LocalServer.idleUntil(() -> grid.getChildCount() == 2 && report.findViewById(R.id.line_chart) != null);

        // the grid lies below the table and chart: a touch scrolls it into sight and draws 研发部's line
        LocalServer.touch(grid.getChildAt(1));
        LineChart line = report.findViewById(R.id.line_chart);
        assertTrue(line.getHeight() > 0);
        // The first entry of the first data set carries the tapped department.
        assertEquals("研发部", ((TotalChartInfo) line.getData().getDataSetByIndex(0).getEntryForIndex(0).getData()).getId());
    }

    private void tableTodaysAttendance() throws Exception {
        serve();

        // Menu 010 lists the report templates; the attendance total is tapped
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application context, so the launched intent is read from the
        // application's shadow.
        ReportGroupTypeActivity.start(app, "r1");
        ReportGroupTypeActivity groups = open(ReportGroupTypeActivity.class, shadowOf(app).getNextStartedActivity());
        final RecyclerView menu = groups.findViewById(R.id.group_menu_all_menu_rv);
        // The menu response holds one classify, so exactly one group row appears.
        LocalServer.idleUntil(() -> menu.getChildCount() == 1);
        RecyclerView items = menu.getChildAt(0).findViewById(R.id.group_menu_data_set_content_rv);
        LocalServer.idleUntil(() -> items.getChildCount() == 1);
        // Taps the group's only template, the attendance total.
        LocalServer.touch(items.getChildAt(0));
        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals(AttendanceReportActivity.class.getName(), next.getComponent().getClassName());

        AttendanceReportActivity report = open(AttendanceReportActivity.class, next);
        // The table's two children are the header row and the body container.
        LocalServer.idleUntil(() -> report.findViewById(R.id.vht_table) != null
                && ((VHTableView) report.findViewById(R.id.vht_table)).getChildCount() == 2);
        assertEquals("考勤汇总", ((TextView) report.findViewById(R.id.title_name_tv)).getText().toString());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The last request, since the menu query came before it.
        HttpUrl query = requests.get(requests.size() - 1);
        assertEquals("/g/queryReportAttDept.app", query.encodedPath());
        // A one-day range: today as both start and end, joined by a comma.
        assertEquals(today + "," + today, query.queryParameter("day"));

        VHTableView table = report.findViewById(R.id.vht_table);
        // Texts come out depth first in child order, so the first five are the leading column
        // headings.
        assertEquals(Arrays.asList("序号", "部门名称", "应出勤", "实出勤", "请假"), texts(table.getChildAt(0), new ArrayList<>()).subList(0, 5));
        // The body rows sit in the first child of the table's second child.
        ViewGroup body = (ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0);
        assertEquals(2, body.getChildCount());
        // These are the first department's figures from the dispatcher: must 10, actual 9, leave
        // 1.
        assertEquals(Arrays.asList("1", "销售部", "10", "9", "1"), texts(body.getChildAt(0), new ArrayList<>()).subList(0, 5));
        assertEquals(Arrays.asList("2", "研发部", "8", "8", "0"), texts(body.getChildAt(1), new ArrayList<>()).subList(0, 5));
        // each figure stands under its heading: a column's body cells have its header cell's place and width
        List<TextView> headings = cells(table.getChildAt(0), new ArrayList<>());
        // The same walk order as cells over the header, so index i pairs each heading with its
        // figure.
        List<TextView> figures = cells(body.getChildAt(1), new ArrayList<>());
        assertEquals(headings.size(), figures.size());
        for (int i = 0; i < headings.size(); i++) {
            int[] heading = new int[2], figure = new int[2];
            headings.get(i).getLocationInWindow(heading);
            figures.get(i).getLocationInWindow(figure);
            assertEquals(headings.get(i).getText() + "'s x", heading[0], figure[0]);
            assertEquals(headings.get(i).getText() + "'s width", headings.get(i).getWidth(), figures.get(i).getWidth());
        }

        // the title row's filter icon opens the report's filter for this attendance total
        LocalServer.touch(report.findViewById(R.id.title_filter_iv));
        Intent filter = shadowOf(report).getNextStartedActivity();
        assertEquals(ReportFilterActivity.class.getName(), filter.getComponent().getClassName());
        // The filter intent must carry the attendance-total report type in its serialized request.
        assertEquals(ReportType.CUSTOM_TOTAL_ATTENDANCE, ((ReportQueryRequest) filter.getSerializableExtra("request")).getReportType());
    }

    /**
     * Shared by all three tests: it saves the session user and starts a dispatcher for the three
     * report paths, answering 404 to anything else.
     */
    private void serve() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getRequestUrl());
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryReportClassify.app")) {
                    // One classify holding one template, the attendance total, which the menu
                    // shows as its single item.
                    return LocalServer.ok("[{\"id\":\"k1\",\"name\":\"人事报表\",\"templateList\":["
                            + "{\"id\":\"t7\",\"name\":\"考勤汇总\",\"type\":\"001\",\"reportType\":\"007\",\"icon\":\"1\"}]}]");
                } else if (path.equals("/g/queryReportAttDept.app")) {
                    // Two departments; their must, actual and leave values fill the first body
                    // columns checked above.
                    return LocalServer.ok("[{\"id\":\"d1\",\"text\":\"销售部\",\"hasChildren\":\"1\",\"must\":\"10\",\"actual\":\"9\","
                            + "\"leave\":\"1\",\"travel\":\"0\",\"overtime\":\"0\",\"late\":\"2\",\"early\":\"0\",\"lack\":\"0\",\"miner\":\"0\"},"
                            + "{\"id\":\"d2\",\"text\":\"研发部\",\"hasChildren\":\"0\",\"must\":\"8\",\"actual\":\"8\","
                            + "\"leave\":\"0\",\"travel\":\"1\",\"overtime\":\"3\",\"late\":\"0\",\"early\":\"1\",\"lack\":\"0\",\"miner\":\"0\"}]");
                } else if (path.equals("/g/queryReportAttDay.app")) {
                    // Two days, each with the same two departments, which the by-date grid and
                    // line chart read.
                    return LocalServer.ok("[{\"day\":\"2026-03-02\",\"deptList\":["
                            + "{\"id\":\"d1\",\"text\":\"销售部\",\"must\":\"10\",\"actual\":\"9\"},"
                            + "{\"id\":\"d2\",\"text\":\"研发部\",\"must\":\"8\",\"actual\":\"8\"}]},"
                            + "{\"day\":\"2026-03-03\",\"deptList\":["
                            + "{\"id\":\"d1\",\"text\":\"销售部\",\"must\":\"10\",\"actual\":\"10\"},"
                            + "{\"id\":\"d2\",\"text\":\"研发部\",\"must\":\"8\",\"actual\":\"7\"}]}]");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, controller);
        return controller.get();
    }

    /**
     * Collects TextViews depth first in child order; views that are neither a TextView nor a
     * ViewGroup are skipped.
     */
    private static List<TextView> cells(View view, List<TextView> into) {
        if (view instanceof TextView) {
            into.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cells(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * The same walk as cells, but it keeps each TextView's text.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
