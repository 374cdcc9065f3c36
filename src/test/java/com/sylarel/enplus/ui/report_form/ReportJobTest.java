/*
 * Drives the report screens under Robolectric against a local mock HTTP server. Each test saves a
 * login session, starts a dispatcher that answers report endpoints by path with canned JSON,
 * builds each activity from the intent the app itself starts, and checks what the screens show and
 * what they ask for. Dispatchers record requests in the shared requests list or in a queue of
 * their own, so a test can check order and parameters once the screens settle. Every activity
 * controller goes into screens, and the @After method tears them down in list order before idling
 * the main looper and shutting the server. Private helpers send synthetic drags and taps through
 * the root view, and flatten tables, crumbs and drawn text into strings for the assertions.
 */
package com.sylarel.enplus.ui.report_form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.customview.charting.charts.BarChart;
import com.sylarel.enplus.ui.common.customview.charting.charts.CombinedChart;
import com.sylarel.enplus.ui.common.customview.charting.charts.PieChart;
import com.sylarel.enplus.ui.common.customview.charting.data.PieDataSet;
import com.sylarel.enplus.ui.common.customview.viewpager.VerticalViewPager;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.customview.MainReportFormCard;
import com.sylarel.enplus.ui.report_form.activity.BudgetReportActivity;
import com.sylarel.enplus.ui.report_form.activity.CustomActivity1;
import com.sylarel.enplus.ui.report_form.activity.FixChuanTouActivity;
import com.sylarel.enplus.ui.report_form.activity.FixReportctivity;
import com.sylarel.enplus.ui.report_form.activity.ReportCommonDataSettingActivity;
import com.sylarel.enplus.ui.report_form.activity.ReportFilterActivity;
import com.sylarel.enplus.ui.report_form.activity.ReportGroupTypeActivity;
import com.sylarel.enplus.ui.report_form.activity.SummaryReportActivity;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.customview.VHTableView;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Viewing a report: the report menu lists the report templates by class, and tapping a custom
 * detail report opens it, asked for by its template id: first the template's columns, then the
 * first page of rows, shown as a table under the report's name. The common-report setting makes
 * another report the common one, which the groups then show first. A summary report's bar drills
 * to the detail list of its group, named under the bar, and a drag up shows its table, whose last row a
 * drag brings in and whose top a drag turns back to the chart, a summary pie with a long name keeps its size, draws
 * its crowded names apart and its 其他 adds its 其它 crumb, a
 * contract report of twelve types shows its pie above its table, whose 其他 reads 全部 > 其它 and whose last
 * row a drag brings in, a budget report's bar drills to the level
 * below, whose path reads in one line and whose × closes every level, a custom report shows
 * its table and a cell drills to its data, and the home screen's report card shows the common report and
 * opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    /**
     * Assigned by each test, or by the helper it calls, from LocalServer.start before any screen
     * is built, and shut down in stop() after every screen is gone.
     */
    private MockWebServer server;
    /**
     * URLs recorded by the dispatchers that use it, in arrival order. Dispatchers run on the mock
     * server's thread rather than the test thread, so each add locks on the list itself, as do the
     * reads in the first test.
     */
    private final List<HttpUrl> requests = new ArrayList<>();
    /**
     * Controllers to tear down after each test, walked front to back. A screen opened from another
     * is mostly inserted at index 0, so the child is paused, stopped and destroyed before the
     * caller that started it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * JUnit runs this after every test, whether it passed or failed, so no screen or server
     * outlives its test.
     */
    @After
    public void stop() throws Exception {
        // List order is teardown order, so screens inserted at index 0 end before the screens that
        // opened them.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Runs whatever the pause, stop and destroy calls posted to the main looper before the
        // server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    /**
     * Follows the path from the groups screen to a detail report and checks exactly three requests
     * in order: the classification, then the tapped template's config, then page 1 of its rows
     * with a page size of 15.
     */
    @Test
    public void tappingADetailReportShowsItsRows() throws Exception {
        // Each test saves this user before starting the server and building any screen; the last
        // test uses its own userId instead.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // Answers by encoded path and, for the config and result endpoints, only when templateId
        // is t1. Anything else gets a 404, so a request for another template or endpoint reaches
        // the screen as a failed load rather than as data.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // The dispatcher runs on the server's thread, so each add to the shared list is
                // made under its lock.
                synchronized (requests) {
                    requests.add(url);
                }
                String path = url.encodedPath();
                if (path.equals("/g/queryReportClassify.app")) {
                    // One class holding one template, with type 001 and reportType 000; the tap
                    // below is expected to open FixReportctivity for it.
                    return LocalServer.ok("[{\"id\":\"k1\",\"name\":\"财务报表\",\"templateList\":["
                            + "{\"id\":\"t1\",\"name\":\"费用明细\",\"type\":\"001\",\"reportType\":\"000\",\"icon\":\"1\"}]}]");
                }
                if (path.equals("/g/queryReportConfig.app") && "t1".equals(url.queryParameter("templateId"))) {
                    // Two columns. The amount column has type 4 and reserverDecimal 2, and the
                    // table below is expected to format it with a grouping comma and two decimals:
                    // 1200.5 becomes 1,200.50 and 300 becomes 300.00.
                    return LocalServer.ok("{\"dataType\":\"1\",\"fields\":["
                            + "{\"name\":\"部门\",\"nameVariable\":\"dept\",\"type\":\"1\"},"
                            + "{\"name\":\"金额\",\"nameVariable\":\"amount\",\"type\":\"4\",\"reserverDecimal\":\"2\"}]}");
                }
                if (path.equals("/g/queryDetailReportResult.app") && "t1".equals(url.queryParameter("templateId"))) {
                    // The result carries the report's name in commParams.templateName. The title
                    // bar is expected to show that name, 部门费用明细, rather than the menu name 费用明细.
                    return LocalServer.ok("{\"customTemplateId\":\"ct1\",\"commParams\":{\"templateName\":\"部门费用明细\"},"
                            + "\"records\":[{\"dept\":\"销售部\",\"amount\":\"1200.5\"},{\"dept\":\"研发部\",\"amount\":\"300\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        // Menu 010 opens the report groups through start(), with the menu's ref id
        Application app = RuntimeEnvironment.getApplication();
        // start() is given the application context. The intent it starts is read back from the
        // application's shadow and used to build the activity, so the screen runs with exactly the
        // extras start() put in.
        ReportGroupTypeActivity.start(app, "r1");
        Intent groupsIntent = shadowOf(app).getNextStartedActivity();
        ActivityController<ReportGroupTypeActivity> groupsScreen = Robolectric.buildActivity(ReportGroupTypeActivity.class, groupsIntent);
        screens.add(groupsScreen);
        // setup() takes the activity through create, start, post-create, resume and visible before
        // the group list is read.
        ReportGroupTypeActivity groupsActivity = groupsScreen.setup().get();
        RecyclerView groups = groupsActivity.findViewById(R.id.group_menu_all_menu_rv);
        // The group list is read only after its adapter is set.
        LocalServer.idleUntil(() -> groups.getAdapter() != null);
        // findViewHolderForAdapterPosition returns null for a position that isn't laid out;
        // position 0 is the only group here.
        RecyclerView.ViewHolder group = groups.findViewHolderForAdapterPosition(0);
        assertEquals(1, groups.getAdapter().getItemCount());
        assertEquals("财务报表", ((TextView) group.itemView.findViewById(R.id.group_menu_data_set_title_tv)).getText().toString());
        // Each group row holds its own nested RecyclerView of templates, whose first item is the
        // tapped report.
        RecyclerView items = group.itemView.findViewById(R.id.group_menu_data_set_content_rv);
        assertEquals(1, items.getAdapter().getItemCount());
        View item = items.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("费用明细", ((TextView) item.findViewById(R.id.menu_name_tv)).getText().toString());

        // the custom detail report is tapped
        LocalServer.touch(item);
        // The tap doesn't really start an activity; the intent is taken from the groups activity's
        // shadow and built into a screen by hand.
        Intent reportIntent = shadowOf(groupsActivity).getNextStartedActivity();
        assertEquals(FixReportctivity.class.getName(), reportIntent.getComponent().getClassName());
        // Building from the captured intent runs the report screen with the extras the groups
        // screen sent.
        ActivityController<FixReportctivity> reportScreen = Robolectric.buildActivity(FixReportctivity.class, reportIntent);
        screens.add(reportScreen);
        FixReportctivity report = reportScreen.setup().get();
        // Waits until the VHTableView holds its two children, header then body, because table()
        // reads them by index 0 and 1.
        LocalServer.idleUntil(() -> report.findViewById(R.id.vht_table) != null
                && ((VHTableView) report.findViewById(R.id.vht_table)).getChildCount() == 2);

        // the table shows the template's columns and the served rows, numbered
        List<List<String>> table = table(report.findViewById(R.id.vht_table));
        // The 序号 column numbers the rows from 1. The server's records carry only dept and amount,
        // so this column comes from the screen.
        assertEquals(Arrays.asList(
                Arrays.asList("序号", "部门", "金额"),
                Arrays.asList("1", "销售部", "1,200.50"),
                Arrays.asList("2", "研发部", "300.00")), table);
        assertEquals("部门费用明细", ((TextView) report.findViewById(R.id.base_title_maintitle_txt)).getText().toString());

        // Read under the lock because the dispatcher adds from the server's thread. Exactly three
        // requests are expected, so any further call, such as a second page, makes the count fail.
        synchronized (requests) {
            assertEquals(3, requests.size());
            assertEquals("/g/queryReportClassify.app", requests.get(0).encodedPath());
            // enableFlag is expected to be 000 on the classification request.
            assertEquals("000", requests.get(0).queryParameter("enableFlag"));
            // the tapped template's columns, then its first page
            assertEquals("/g/queryReportConfig.app", requests.get(1).encodedPath());
            assertEquals("t1", requests.get(1).queryParameter("templateId"));
            assertEquals("/g/queryDetailReportResult.app", requests.get(2).encodedPath());
            assertEquals("t1", requests.get(2).queryParameter("templateId"));
            // pageNo counts from 1 and the page size is 15. The paging test below relies on this:
            // its first page of fifteen records counts as full.
            assertEquals("1", requests.get(2).queryParameter("pageNo"));
            assertEquals("15", requests.get(2).queryParameter("pageSize"));
        }
    }

    /**
     * Moves the common mark from one template to another in the setting screen. It checks the
     * saved body and, after the result comes back, the groups screen.
     */
    @Test
    public void anotherReportIsMadeTheCommonOne() throws Exception {
        // Each save request is queued whole so its URL and body can be read after the editor
        // finishes. peek reads it without removing it.
        final LinkedBlockingQueue<RecordedRequest> saves = new LinkedBlockingQueue<>();
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryReportClassify.app")) {
                    // t1 is marked isCommon 000 and t2 isCommon 001. The groups screen is expected
                    // to show only t1 under 常用应用 at first.
                    return LocalServer.ok("[{\"id\":\"k1\",\"name\":\"财务报表\",\"templateList\":["
                            + "{\"id\":\"t1\",\"name\":\"费用明细\",\"type\":\"001\",\"reportType\":\"000\",\"icon\":\"1\",\"isCommon\":\"000\"},"
                            + "{\"id\":\"t2\",\"name\":\"费用汇总\",\"type\":\"001\",\"reportType\":\"001\",\"icon\":\"1\",\"isCommon\":\"001\"}]}]");
                }
                if (path.equals("/g/saveCommonData.app")) {
                    saves.add(request);
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ReportGroupTypeActivity.start(app, "r1");
        ActivityController<ReportGroupTypeActivity> groupsScreen = Robolectric.buildActivity(ReportGroupTypeActivity.class,
                shadowOf(app).getNextStartedActivity());
        screens.add(groupsScreen);
        ReportGroupTypeActivity groups = groupsScreen.setup().get();
        RecyclerView all = groups.findViewById(R.id.group_menu_all_menu_rv);
        // Two rows are expected: the 常用应用 group the screen adds, then the server's one class.
        LocalServer.idleUntil(() -> all.getChildCount() == 2);
        // the common report comes first, in its own group
        assertEquals("常用应用", ((TextView) all.getChildAt(0).findViewById(R.id.group_menu_data_set_title_tv)).getText().toString());
        // findViewById on a row returns the first menu_name_tv inside it, which is that group's
        // first template.
        assertEquals("费用明细", ((TextView) all.getChildAt(0).findViewById(R.id.menu_name_tv)).getText().toString());

        // the title bar's edit button opens the common-report setting with the groups
        LocalServer.touch(groups.findViewById(R.id.title_sure_iv));
        // The editor is started for a result. Its intent is taken from
        // getNextStartedActivityForResult so the result can be handed back later with the same
        // request intent.
        ShadowActivity.IntentForResult editorStart = shadowOf(groups).getNextStartedActivityForResult();
        assertEquals(ReportCommonDataSettingActivity.class.getName(), editorStart.intent.getComponent().getClassName());
        ActivityController<ReportCommonDataSettingActivity> editorScreen =
                Robolectric.buildActivity(ReportCommonDataSettingActivity.class, editorStart.intent);
        // Inserted at index 0 so teardown ends the editor before the groups screen.
        screens.add(0, editorScreen);
        ReportCommonDataSettingActivity editor = editorScreen.setup().get();
        RecyclerView reports = editor.findViewById(R.id.group_menu_all_menu_rv);
        // The editor lists the server's one class. Its common row is a separate RecyclerView,
        // group_menu_common_menu_rv.
        LocalServer.idleUntil(() -> reports.getChildCount() == 1);

        // 费用汇总 is touched: it becomes the one common report, and done saves it
        RecyclerView items = reports.getChildAt(0).findViewById(R.id.group_menu_data_set_content_rv);
        // Child 1 of the class's nested list is its second template, 费用汇总 (t2).
        LocalServer.touch(items.getChildAt(1));
        RecyclerView common = editor.findViewById(R.id.group_menu_common_menu_rv);
        // The count stays at one after the touch. The saved body below confirms that t2 replaced
        // t1 rather than joining it.
        assertEquals(1, common.getAdapter().getItemCount());
        LocalServer.touch(editor.findViewById(R.id.title_sure_iv));
        LocalServer.idleUntil(() -> !saves.isEmpty());
        RecordedRequest save = saves.peek();
        // The save carries type 3 and, as sortId, the ref id r1 that start() was given.
        assertEquals("3", save.getRequestUrl().queryParameter("type"));
        assertEquals("r1", save.getRequestUrl().queryParameter("sortId"));
        // The body is URL-encoded form data, so it is decoded before the JSON refId entries are
        // searched for.
        String sent = URLDecoder.decode(save.getBody().readUtf8(), "UTF-8");
        // The decoded body is the assertion's message, so a failure prints what was sent.
        assertTrue(sent, sent.contains("\"refId\":\"t2\"") && !sent.contains("\"refId\":\"t1\""));

        // back on the groups, 费用汇总 is the common report
        LocalServer.idleUntil(editor::isFinishing);
        shadowOf(groups).receiveResult(editorStart.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // The groups are expected to show two rows again, now with t2 first under 常用应用.
        LocalServer.idleUntil(() -> all.getChildCount() == 2);
        assertEquals("常用应用", ((TextView) all.getChildAt(0).findViewById(R.id.group_menu_data_set_title_tv)).getText().toString());
        assertEquals("费用汇总", ((TextView) all.getChildAt(0).findViewById(R.id.menu_name_tv)).getText().toString());
    }

    /**
     * The reverse case: the only common template is touched in the common row, the row empties at
     * once, and the saved body names no template.
     */
    @Test
    public void theCommonReportIsTakenOffTheCommonOnes() throws Exception {
        final LinkedBlockingQueue<RecordedRequest> saves = new LinkedBlockingQueue<>();
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryReportClassify.app")) {
                    return LocalServer.ok("[{\"id\":\"k2\",\"name\":\"财务报表\",\"templateList\":["
                            + "{\"id\":\"t21\",\"name\":\"差旅明细\",\"type\":\"001\",\"reportType\":\"000\",\"icon\":\"1\",\"isCommon\":\"000\"}]}]");
                }
                if (path.equals("/g/saveCommonData.app")) {
                    saves.add(request);
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        // A ref id of r2, unlike the r1 of the other tests; no assertion here reads it.
        ReportGroupTypeActivity.start(app, "r2");
        ActivityController<ReportGroupTypeActivity> groupsScreen = Robolectric.buildActivity(ReportGroupTypeActivity.class,
                shadowOf(app).getNextStartedActivity());
        screens.add(groupsScreen);
        ReportGroupTypeActivity groups = groupsScreen.setup().get();
        RecyclerView all = groups.findViewById(R.id.group_menu_all_menu_rv);
        LocalServer.idleUntil(() -> all.getChildCount() == 2);
        LocalServer.touch(groups.findViewById(R.id.title_sure_iv));
        ShadowActivity.IntentForResult editorStart = shadowOf(groups).getNextStartedActivityForResult();
        ActivityController<ReportCommonDataSettingActivity> editorScreen =
                Robolectric.buildActivity(ReportCommonDataSettingActivity.class, editorStart.intent);
        screens.add(0, editorScreen);
        ReportCommonDataSettingActivity editor = editorScreen.setup().get();
        RecyclerView common = editor.findViewById(R.id.group_menu_common_menu_rv);
        // Waits on the common row rather than the class list, because the touch below is made in
        // the common row.
        LocalServer.idleUntil(() -> common.getChildCount() == 1);

        // the common report is touched in the common row: it leaves it, and done saves no common report
        LocalServer.touch(common.getChildAt(0));
        // The adapter empties on the touch itself, before any save is made.
        assertEquals(0, common.getAdapter().getItemCount());
        LocalServer.touch(editor.findViewById(R.id.title_sure_iv));
        LocalServer.idleUntil(() -> !saves.isEmpty());
        String sent = URLDecoder.decode(saves.peek().getBody().readUtf8(), "UTF-8");
        // Only the absence of t21 is checked; nothing else about the body is asserted.
        assertTrue(sent, !sent.contains("t21"));
    }

    /**
     * Covers the summary path from group fields to totals to a bar's drill-down. The conditions on
     * the bar's amount cell in the totals must reach the detail page request.
     */
    @Test
    public void aSummaryBarDrillsToItsDetailList() throws Exception {
        // Page requests are queued whole so their form bodies can be read.
        final LinkedBlockingQueue<RecordedRequest> pages = new LinkedBlockingQueue<>();
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every URL goes into the shared list, so the totals request can be found at its
                // end.
                HttpUrl url = request.getRequestUrl();
                synchronized (requests) {
                    requests.add(url);
                }
                switch (url.encodedPath()) {
                    // A type of 1 with one fieldSort entry is the response under which the screen
                    // is expected to draw a BarChart, as the bar() lookups below require.
                    case "/g/queryReportTotalAppGroupField.app":
                        // one grouping, by department, drawn as bars
                        return LocalServer.ok("{\"type\":\"1\",\"conditions\":[],\"fieldSort\":[{\"name\":\"部门\",\"nameVariable\":\"dept\"}]}");
                    case "/g/queryReportTotal.app":
                        // The totals are a grid of cells: x is the row and y the column. Row 0
                        // holds the headers 部门 and 金额, and row 1 holds 销售部 and 1,200. Only the
                        // amount cell carries conditions, dept = d9, which the drill must forward.
                        return LocalServer.ok("{\"totalData\":{\"sumField\":[{\"id\":\"AMOUNT\",\"alias\":\"金额\",\"nameVariable\":\"amount\"}],"
                                + "\"reportBean\":{\"totalRows\":2,\"reportDataSourceBeanList\":["
                                + "{\"field\":\"dept\",\"x\":\"0\",\"y\":\"0\",\"value\":\"部门\"},"
                                + "{\"field\":\"dept\",\"x\":\"1\",\"y\":\"0\",\"value\":\"销售部\"},"
                                + "{\"field\":\"amount\",\"x\":\"0\",\"y\":\"1\",\"value\":\"金额\"},"
                                + "{\"field\":\"amount\",\"x\":\"1\",\"y\":\"1\",\"value\":\"1,200\","
                                + "\"conditions\":[{\"field\":\"dept\",\"value\":\"d9\"}]}]}}}");
                    case "/g/queryReportTotalList.app":
                        // The detail list's columns. As in the first test, a type 4 column with
                        // reserverDecimal 2 is expected to show 700 as 700.00.
                        return LocalServer.ok("{\"dataType\":\"1\",\"fields\":[{\"name\":\"报销人\",\"nameVariable\":\"person\",\"type\":\"1\"},"
                                + "{\"name\":\"金额\",\"nameVariable\":\"amount\",\"type\":\"4\",\"reserverDecimal\":\"2\"}]}");
                    case "/g/queryReportTotalDataPage.app":
                        pages.add(request);
                        return LocalServer.ok("{\"records\":[{\"person\":\"李雷\",\"amount\":\"700\"},{\"person\":\"韩梅\",\"amount\":\"500\"}]}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });

        // as the report groups open a summary report
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        // start3 is given the template t2, "1" and the title. The last request recorded once the
        // bar shows is expected to carry templateId t2.
        SummaryReportActivity.start3(callerScreen.setup().get(), "t2", "1", "部门费用汇总");
        ActivityController<SummaryReportActivity> summaryScreen = Robolectric.buildActivity(SummaryReportActivity.class,
                shadowOf(callerScreen.get()).getNextStartedActivity());
        screens.add(0, summaryScreen);
        SummaryReportActivity summary = summaryScreen.setup().get();
        // bar() searches the decor view by type and returns null until a BarChart is in the tree.
        LocalServer.idleUntil(() -> bar(summary.getWindow().getDecorView()) != null);
        assertEquals("t2", requests.get(requests.size() - 1).queryParameter("templateId"));

        // the screen draws the chart; the department's bar, touched, opens its detail list, asked for under that department
        View window = summary.getWindow().getDecorView();
        // The whole window is drawn once into a bitmap of its own size before the chart is drawn
        // alone and touched.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        // the first (and only) bar is named under it
        Canvas chart = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        bar(window).draw(chart);
        List<String> drawn = new ArrayList<>();
        // Collects every text the chart drew, in call order. The department's name must be among
        // them.
        for (int i = 0; i < shadowOf(chart).getTextHistoryCount(); i++) {
            drawn.add(shadowOf(chart).getDrawnTextEvent(i).text);
        }
        assertTrue(drawn.toString(), drawn.contains("销售部"));
        LocalServer.touch(bar(window));
        Intent detailIntent = shadowOf(summary).getNextStartedActivity();
        // The bar's drill opens FixChuanTouActivity, the same detail screen that the custom
        // report's cell opens further down.
        assertEquals(FixChuanTouActivity.class.getName(), detailIntent.getComponent().getClassName());
        ActivityController<FixChuanTouActivity> detailScreen = Robolectric.buildActivity(FixChuanTouActivity.class, detailIntent);
        screens.add(0, detailScreen);
        FixChuanTouActivity detail = detailScreen.setup().get();
        // The rows arrive only after both the column list and the page request are answered, so
        // the test waits for the table's two children.
        LocalServer.idleUntil(() -> detail.findViewById(R.id.vht_table) != null
                && ((VHTableView) detail.findViewById(R.id.vht_table)).getChildCount() == 2);
        // peek takes the first page request. Its body carries the drilled conditions URL-encoded,
        // so it is decoded before dept and d9 are searched for.
        RecordedRequest page = pages.peek();
        assertEquals("t2", page.getRequestUrl().queryParameter("templateId"));
        String conditions = URLDecoder.decode(page.getBody().readUtf8(), "UTF-8");
        assertTrue(conditions, conditions.contains("dept") && conditions.contains("d9"));
        assertEquals(Arrays.asList(
                Arrays.asList("序号", "报销人", "金额"),
                Arrays.asList("1", "李雷", "700.00"),
                Arrays.asList("2", "韩梅", "500.00")), table(detail.findViewById(R.id.vht_table)));
    }

    /**
     * Scrolling the detail list to its end must ask for page 2. The first page holds fifteen
     * records, the page size the first test sees requested, so it counts as full.
     */
    @Test
    public void aSummarysDetailListAsksForItsNextPageAtItsEnd() throws Exception {
        // a full first page of fifteen records, then a last page of one
        StringBuilder firstPage = new StringBuilder();
        // Builds records 员工1 to 员工15 with amounts 100 to 1500. A comma goes before each record
        // except the first: i = 2 appends a comma, then 员工2 with 200.
        for (int i = 1; i <= 15; i++) {
            firstPage.append(i > 1 ? "," : "").append("{\"person\":\"员工").append(i).append("\",\"amount\":\"").append(i * 100).append("\"}");
        }
        // Page URLs only, in arrival order. poll removes each one, so the next poll sees only
        // later requests.
        final LinkedBlockingQueue<HttpUrl> pages = new LinkedBlockingQueue<>();
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                switch (url.encodedPath()) {
                    case "/g/queryReportTotalList.app":
                        // Both columns are type 1 here, so the number format plays no part in this
                        // test.
                        return LocalServer.ok("{\"dataType\":\"1\",\"fields\":[{\"name\":\"报销人\",\"nameVariable\":\"person\",\"type\":\"1\"},"
                                + "{\"name\":\"金额\",\"nameVariable\":\"amount\",\"type\":\"1\"}]}");
                    case "/g/queryReportTotalDataPage.app":
                        pages.add(url);
                        // pageNo 1 gets the fifteen records; any other page gets the single record
                        // 员工16.
                        return LocalServer.ok("{\"records\":[" + ("1".equals(url.queryParameter("pageNo"))
                                ? firstPage : "{\"person\":\"员工16\",\"amount\":\"1600\"}") + "]}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        // The detail screen is built straight from an intent, with the query as the "request"
        // extra, CUSTOM_TOTAL as "type" and a "title". The custom report's drill below is checked
        // to send the same "type" value.
        ReportQueryRequest query = new ReportQueryRequest();
        query.setTemplateId("t6");
        query.setDataType("1");
        query.setReportType(ReportType.CUSTOM_TOTAL);
        ActivityController<FixChuanTouActivity> detailScreen = Robolectric.buildActivity(FixChuanTouActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FixChuanTouActivity.class).putExtra("request", query)
                        .putExtra("type", ReportType.CUSTOM_TOTAL).putExtra("title", "费用明细"));
        screens.add(detailScreen);
        FixChuanTouActivity detail = detailScreen.setup().get();
        // 员工15 is the last record of page one. shows() finds it even when it is scrolled out of
        // view, as long as every view on the way down is visible.
        LocalServer.idleUntil(() -> shows(detail, "员工15"));
        // Exactly one page request came in before the drags: page 1.
        assertEquals("1", pages.poll().queryParameter("pageNo"));

        // a finger dragging the list up to its end asks for the second page, whose record joins the list
        for (int i = 0; i < 10 && pages.isEmpty(); i++) {
            drag(detail.findViewById(R.id.report_main_scroll), true);
            LocalServer.idleUntil(() -> true);
        }
        // poll returns null when no second request came during the drags, and the next assertion
        // reports that case.
        HttpUrl next = pages.poll();
        assertTrue("the next page isn't asked for", next != null);
        assertEquals("2", next.queryParameter("pageNo"));
        // The second page's record must join the list rather than replace it; the first page's
        // rows are not rechecked here.
        LocalServer.idleUntil(() -> shows(detail, "员工16"));
        assertTrue(shows(detail, "员工16"));
    }

    /**
     * Runs the summary table checks at Robolectric's default screen configuration.
     */
    @Test
    public void theSummaryTableIsShownOnAnUpwardDrag() throws Exception {
        showTheSummaryTableAndDragItsLastRowIn();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theSummaryTableIsShownOnAnUpwardDragOnAPhone() throws Exception {
        showTheSummaryTableAndDragItsLastRowIn();
    }

    /**
     * Shared by the two tests above. It shows the table on an upward drag of the chart's pager,
     * drags the fourteenth row wholly into view, then drags the body back to its top and once more
     * to return to the chart.
     */
    private void showTheSummaryTableAndDragItsLastRowIn() throws Exception {
        // fourteen departments, more rows than a page holds
        StringBuilder depts = new StringBuilder(), sums = new StringBuilder();
        // The rows the table must show, header first, built alongside the JSON so the two match
        // cell for cell.
        List<List<String>> rows = new ArrayList<>();
        rows.add(Arrays.asList("序号", "部门", "金额"));
        for (int i = 1; i <= 14; i++) {
            // Department i becomes row x = i, with 部门i in column y = 0 and i*100 in column y = 1.
            // The leading comma joins each cell after the header cell already in the JSON. For i =
            // 3 that gives 部门3 and 300.
            depts.append(",{\"field\":\"dept\",\"x\":\"").append(i).append("\",\"y\":\"0\",\"value\":\"部门").append(i).append("\"}");
            sums.append(",{\"field\":\"amount\",\"x\":\"").append(i).append("\",\"y\":\"1\",\"value\":\"").append(i * 100).append("\"}");
            // The expected amount is the plain String.valueOf, for example 1400, with no grouping
            // comma and no decimals.
            rows.add(Arrays.asList(String.valueOf(i), "部门" + i, String.valueOf(i * 100)));
        }
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getRequestUrl().encodedPath()) {
                    case "/g/queryReportTotalAppGroupField.app":
                        return LocalServer.ok("{\"type\":\"1\",\"conditions\":[],\"fieldSort\":[{\"name\":\"部门\",\"nameVariable\":\"dept\"}]}");
                    case "/g/queryReportTotal.app":
                        // totalRows is 15: the header row plus fourteen departments.
                        return LocalServer.ok("{\"totalData\":{\"sumField\":[{\"id\":\"AMOUNT\",\"alias\":\"金额\",\"nameVariable\":\"amount\"}],"
                                + "\"groupField\":[{\"id\":\"dept\",\"alias\":\"部门\"}],"
                                + "\"reportBean\":{\"totalRows\":15,\"reportDataSourceBeanList\":["
                                + "{\"field\":\"dept\",\"x\":\"0\",\"y\":\"0\",\"value\":\"部门\"}" + depts
                                + ",{\"field\":\"amount\",\"x\":\"0\",\"y\":\"1\",\"value\":\"金额\"}" + sums + "]}}}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        SummaryReportActivity.start3(callerScreen.setup().get(), "t2", "1", "部门费用汇总");
        ActivityController<SummaryReportActivity> summaryScreen = Robolectric.buildActivity(SummaryReportActivity.class,
                shadowOf(callerScreen.get()).getNextStartedActivity());
        screens.add(0, summaryScreen);
        SummaryReportActivity summary = summaryScreen.setup().get();
        LocalServer.idleUntil(() -> bar(summary.getWindow().getDecorView()) != null);

        // the chart's page, dragged up by a finger, gives way to the table of the departments' sums
        drag(summary.findViewById(R.id.summary_report_sv), true);
        LocalServer.idleUntil(() -> summary.findViewById(R.id.vht_table) != null
                && ((VHTableView) summary.findViewById(R.id.vht_table)).getChildCount() == 2);
        // Advances the main looper's clock by a second, so work scheduled within that second has
        // run before the table is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = summary.getWindow().getDecorView();
        // A full draw of the window before visibility is checked, as in the bar drill test.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        VHTableView table = summary.findViewById(R.id.vht_table);
        // getGlobalVisibleRect returns false for a table that is wholly off screen or clipped
        // away.
        assertTrue("the table isn't shown", table != null && table.getGlobalVisibleRect(new Rect()));
        assertEquals(rows, table(table));

        // the last row, below the page, is brought in by a finger dragging the table up
        View body = table.getChildAt(1);
        View lastRow = ((ViewGroup) ((ViewGroup) body).getChildAt(0)).getChildAt(13);
        Rect seen = new Rect();
        // The row must start out of view or cut: either nothing of it is visible, or less than its
        // full height.
        assertTrue("the last row is already in", !lastRow.getGlobalVisibleRect(seen) || seen.height() < lastRow.getHeight());
        // Up to ten upward drags on the body, each followed by a second of looper time, until the
        // row's full height is visible.
        for (int i = 0; i < 10 && !(lastRow.getGlobalVisibleRect(seen) && seen.height() == lastRow.getHeight()); i++) {
            drag(body, true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue("the last row isn't brought in", lastRow.getGlobalVisibleRect(seen) && seen.height() == lastRow.getHeight());

        // dragged down, the table goes back to its top, and a drag past its top turns back to the chart
        for (int i = 0; i < 10 && body.canScrollVertically(-1); i++) {
            drag(body, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Still page 1: reaching the table's top alone must not turn the pager back.
        assertEquals(1, ((VerticalViewPager) summary.findViewById(R.id.summary_report_sv)).getCurrentPage());
        // One more downward drag, with the body already at its top, is expected to reach the pager
        // and return it to page 0.
        drag(body, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((VerticalViewPager) summary.findViewById(R.id.summary_report_sv)).getCurrentPage());
        // The bar chart must be visible again, not just on the pager's current page.
        assertTrue("the chart isn't back", bar(summary.getWindow().getDecorView()).getGlobalVisibleRect(seen));
    }

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels, which touchTheOtherSlice reads with
     * getPixel to check where 其他 is painted.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twelveContractTypesShowTheirOtherSliceAndItsCrumbs() throws Exception {
        showTwelveContractTypesAndTouchTheirOtherSlice();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twelveContractTypesShowTheirOtherSliceAndItsCrumbsOnAPhone() throws Exception {
        showTwelveContractTypesAndTouchTheirOtherSlice();
    }

    /**
     * Builds a contract report of twelve types straight from an intent and touches its 其他 slice.
     * It then checks the crumbs, the two types left in the pie, and that the table's twelfth row
     * can be dragged into view.
     */
    private void showTwelveContractTypesAndTouchTheirOtherSlice() throws Exception {
        // twelve contract types of five contracts each: the pie shows ten and 其他 holds the last two
        StringBuilder types = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Type i gets id ci, form id fci and name 销售合同i, with hasNum 5, noHasNum 0 and
            // totalNum 5. All twelve shares are equal, 1/12 each, drawn as 8.33 %.
            types.append(i > 1 ? "," : "").append("{\"id\":\"c").append(i).append("\",\"formId\":\"fc").append(i)
                    .append("\",\"name\":\"销售合同").append(i).append("\",\"hasNum\":\"5\",\"noHasNum\":\"0\",\"totalNum\":\"5\"}");
        }
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getRequestUrl().encodedPath().equals("/g/queryContractReport.app")
                        ? LocalServer.ok("[" + types + "]") : new MockResponse().setResponseCode(404);
            }
        });
        // No template id is set: the contract report is asked for by report type alone, and the
        // dispatcher answers only queryContractReport.
        ReportQueryRequest query = new ReportQueryRequest();
        query.setReportType(ReportType.FIX_CONTRACT);
        query.setTitle("合同统计");
        ActivityController<FixReportctivity> reportScreen = Robolectric.buildActivity(FixReportctivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FixReportctivity.class).putExtra("request", query));
        screens.add(reportScreen);
        FixReportctivity report = reportScreen.setup().get();
        // findViewsWithText matches on containment, so 合同12 finds 销售合同12. The wait covers the
        // twelfth type and the pie together.
        LocalServer.idleUntil(() -> shows(report, "合同12") && report.findViewById(R.id.pie_chart) != null);

        // 其他 is touched where the pie draws it: the crumbs read 全部 > 其它 and the pie shows the two types
        PieChart pie = report.findViewById(R.id.pie_chart);
        touchTheOtherSlice(pie);
        ViewGroup crumbs = report.findViewById(R.id.fix_report_path_layout);
        assertEquals(Arrays.asList("全部", "其它"), texts(crumbs, new ArrayList<>()));
        Rect seen = new Rect();
        // Each crumb's name must be wholly on screen: its visible rect as wide and as tall as the
        // view.
        for (int i = 0; i < crumbs.getChildCount(); i++) {
            View crumb = crumbs.getChildAt(i).findViewById(R.id.path_name_tv);
            assertTrue(crumb.getGlobalVisibleRect(seen) && seen.width() == crumb.getWidth() && seen.height() == crumb.getHeight());
        }
        assertEquals(2, pie.getData().getDataSet().getEntryCount());

        // a finger dragging the table up brings its last row in
        VHTableView table = report.findViewById(R.id.vht_table);
        // Child 11 of the body's rows is the twelfth type. This table has the same
        // header-then-body layout that table() reads.
        View lastRow = ((ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0)).getChildAt(11);
        for (int i = 0; i < 10 && !(lastRow.getGlobalVisibleRect(seen) && seen.height() == lastRow.getHeight()); i++) {
            // The drag is made on report_main_scroll rather than on the table body, up to ten
            // times, until the row's full height is visible.
            drag(report.findViewById(R.id.report_main_scroll), true);
        }
        assertTrue("the last row isn't brought in", lastRow.getGlobalVisibleRect(seen) && seen.height() == lastRow.getHeight());
    }

    /**
     * The same pie checks as the contract report, on a summary report whose group field type is 4,
     * under which the screen is expected to draw pie_chart.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSummaryPiesOtherSliceAddsItsCrumb() throws Exception {
        showTheSummaryPieAndTouchItsOtherSlice();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSummaryPiesOtherSliceAddsItsCrumbOnAPhone() throws Exception {
        showTheSummaryPieAndTouchItsOtherSlice();
    }

    /**
     * Builds a thirteen-department pie summary, touches its 其他 slice and checks the crumb that
     * touch adds.
     */
    private void showTheSummaryPieAndTouchItsOtherSlice() throws Exception {
        // thirteen departments, the first of a long name, drawn as a pie: 部门7 to 部门10 of 3.4 % or so each crowd the top
        StringBuilder depts = new StringBuilder(), sums = new StringBuilder();
        // The amounts total 1000, so each amount divided by ten is its percent: 200 is 20.00 % and
        // 34 is 3.40 %. The names must show these shares whole.
        int[] amounts = {200, 160, 130, 110, 90, 74, 35, 34, 34, 34, 33, 33, 33};
        for (int i = 1; i <= 13; i++) {
            depts.append(",{\"field\":\"dept\",\"x\":\"").append(i).append("\",\"y\":\"0\",\"value\":\"")
                    .append(i == 1 ? "华东区域销售中心（上海）" : "部门" + i).append("\"}");
            sums.append(",{\"field\":\"amount\",\"x\":\"").append(i).append("\",\"y\":\"1\",\"value\":\"").append(amounts[i - 1]).append("\"}");
        }
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getRequestUrl().encodedPath()) {
                    case "/g/queryReportTotalAppGroupField.app":
                        // Type 4 here, against type 1 in the bar tests; pie_chart is expected to
                        // appear under it.
                        return LocalServer.ok("{\"type\":\"4\",\"conditions\":[],\"fieldSort\":[{\"name\":\"部门\",\"nameVariable\":\"dept\"}]}");
                    case "/g/queryReportTotal.app":
                        return LocalServer.ok("{\"totalData\":{\"sumField\":[{\"id\":\"AMOUNT\",\"alias\":\"金额\",\"nameVariable\":\"amount\"}],"
                                + "\"groupField\":[{\"id\":\"dept\",\"alias\":\"部门\"}],"
                                + "\"reportBean\":{\"totalRows\":14,\"reportDataSourceBeanList\":["
                                + "{\"field\":\"dept\",\"x\":\"0\",\"y\":\"0\",\"value\":\"部门\"}" + depts
                                + ",{\"field\":\"amount\",\"x\":\"0\",\"y\":\"1\",\"value\":\"金额\"}" + sums + "]}}}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        SummaryReportActivity.start3(callerScreen.setup().get(), "t2", "1", "部门费用汇总");
        ActivityController<SummaryReportActivity> summaryScreen = Robolectric.buildActivity(SummaryReportActivity.class,
                shadowOf(callerScreen.get()).getNextStartedActivity());
        screens.add(0, summaryScreen);
        SummaryReportActivity summary = summaryScreen.setup().get();
        // Waits for pie_chart by id. touchTheOtherSlice advances the clock a second itself before
        // measuring.
        LocalServer.idleUntil(() -> summary.findViewById(R.id.pie_chart) != null);

        // 其他 is touched: after 按部门显示 a crumb reads 其它, wholly shown
        touchTheOtherSlice(summary.findViewById(R.id.pie_chart));
        ViewGroup crumbs = summary.findViewById(R.id.summary_report_path_layout);
        // The first crumb is the grouping, 按部门显示. The touched slice adds 其它, while the slice's own
        // label, checked in touchTheOtherSlice, is 其他.
        assertEquals(Arrays.asList("按部门显示", "其它"), texts(crumbs, new ArrayList<>()));
        // Only the new crumb is checked for being wholly in view; the grouping crumb's size is
        // left open.
        TextView other = crumbs.getChildAt(1).findViewById(R.id.path_name_tv);
        Rect seen = new Rect();
        assertTrue(other.getGlobalVisibleRect(seen) && seen.width() == other.getWidth() && seen.height() == other.getHeight());
    }

    /**
     * Drills a budget report one level down through its chart and checks the request parameters,
     * the path's layout and contrast, and that × on the lower level finishes both levels.
     */
    @Test
    public void aBudgetBarDrillsToTheLevelBelowAndTheCrossClosesEveryLevel() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                synchronized (requests) {
                    requests.add(url);
                }
                if (!url.encodedPath().equals("/g/queryBudgetExecuteReport.app")) {
                    return new MockResponse().setResponseCode(404);
                }
                // the departments under the whole company, then the groups under 销售部
                return LocalServer.ok("0".equals(url.queryParameter("nodeId"))
                        ? "[{\"id\":\"d1\",\"name\":\"销售部\",\"hasChildren\":\"000\",\"m1\":\"1000\",\"m2\":\"200\",\"m3\":\"300\",\"m4\":\"50%\"}]"
                        : "[{\"id\":\"g1\",\"name\":\"华东组\",\"hasChildren\":\"001\",\"m1\":\"400\",\"m2\":\"100\",\"m3\":\"100\",\"m4\":\"50%\"}]");
            }
        });

        // as the filter opens a budget report: a plan, its months and the budget by department
        ReportQueryRequest query = new ReportQueryRequest();
        // The query is built as the filter would build it. The budget title's id "0" matches the
        // nodeId the first request must carry, and the field p1 must travel down to the next
        // level.
        query.setReportType(ReportType.FIX_BUDGET);
        query.setTitle("预算执行");
        query.setStartDate("2026-01");
        query.setEndDate("2026-12");
        query.setField("p1");
        query.setMainId("dept");
        query.setBudgetMapParmear(Collections.singletonMap("dept", ""));
        Map<String, String> byDepartment = new HashMap<>();
        byDepartment.put("id", "0");
        byDepartment.put("name", "部门");
        query.setBudgetTitle(byDepartment);
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        Activity caller = callerScreen.setup().get();
        ActivityController<BudgetReportActivity> budgetScreen = Robolectric.buildActivity(BudgetReportActivity.class,
                new Intent(caller, BudgetReportActivity.class).putExtra("request", query));
        screens.add(0, budgetScreen);
        BudgetReportActivity budget = budgetScreen.setup().get();
        LocalServer.idleUntil(() -> shows(budget, "销售部"));
        // The last recorded request is the top level's budget query.
        HttpUrl first = requests.get(requests.size() - 1);
        assertEquals("0", first.queryParameter("nodeId"));
        assertEquals("p1", first.queryParameter("field"));

        // the screen draws the chart; 销售部's bars, touched, open the level below it
        View window = budget.getWindow().getDecorView();
        // A full window draw gives the chart its drawn state before it is touched.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        // The touch lands on the CombinedChart found by type. With one department, 销售部's bars are
        // the only ones it can hit.
        LocalServer.touch(find(window, CombinedChart.class));
        Intent next = shadowOf(budget).getNextStartedActivity();
        assertEquals(BudgetReportActivity.class.getName(), next.getComponent().getClassName());
        // The same activity class opens for the level below, with the node to ask for carried in
        // the intent.
        ActivityController<BudgetReportActivity> levelScreen = Robolectric.buildActivity(BudgetReportActivity.class, next);
        screens.add(0, levelScreen);
        BudgetReportActivity level = levelScreen.setup().get();
        LocalServer.idleUntil(() -> shows(level, "华东组"));
        HttpUrl asked = requests.get(requests.size() - 1);
        // nodeId d1 is 销售部's id from the first response. The field and the sd start parameter are
        // carried down unchanged.
        assertEquals("d1", asked.queryParameter("nodeId"));
        assertEquals("p1", asked.queryParameter("field"));
        assertEquals("2026-01", asked.queryParameter("sd"));
        // the path shows where the level came from
        assertTrue(shows(level, "部门"));
        assertTrue(shows(level, "按销售部显示"));
        // ... in one line on the screen, 部门 > 按销售部显示, its arrow drawn and the current level readable
        ViewGroup path = level.findViewById(R.id.budget_report_path_layout);
        TextView above = path.getChildAt(0).findViewById(R.id.path_name_tv), current = path.getChildAt(1).findViewById(R.id.path_name_tv);
        ImageView arrow = path.getChildAt(0).findViewById(R.id.path_arrow_iv);
        Rect seen = new Rect();
        for (View crumb : Arrays.asList(above, arrow, current)) {
            // Each of the three must have a width and be wholly visible, with the visible rect the
            // size of the view.
            assertTrue(crumb + " isn't wholly shown", crumb.getGlobalVisibleRect(seen) && crumb.getWidth() > 0
                    && seen.width() == crumb.getWidth() && seen.height() == crumb.getHeight());
        }
        assertEquals("部门", above.getText().toString());
        assertEquals(1, current.getLineCount());
        assertTrue(arrow.getDrawable() != null);
        // Window positions of the name above, the arrow and the current name, in that order.
        int[] a = new int[2], b = new int[2], c = new int[2];
        above.getLocationInWindow(a);
        arrow.getLocationInWindow(b);
        current.getLocationInWindow(c);
        // Left to right with no overlap: the name above ends before the arrow starts, and the
        // arrow ends before the current name starts.
        assertTrue(a[0] + above.getWidth() <= b[0] && b[0] + arrow.getWidth() <= c[0]);
        // One line: both names share a top y, and the arrow lies within the first name's height. A
        // 40 px tall name at y 100 allows an arrow anywhere from 100 down to 140.
        assertTrue(a[1] == c[1] && b[1] >= a[1] && b[1] + arrow.getHeight() <= a[1] + above.getHeight());
        TypedValue background = new TypedValue();
        // Resolves the theme's colorBackground to its color value, the background the contrast is
        // measured against.
        level.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // The current crumb's text must reach a contrast ratio of 4.5 to 1. calculateContrast
        // throws on a translucent background, so a see-through theme color fails here instead of
        // passing.
        assertTrue(ColorUtils.calculateContrast(current.getCurrentTextColor(), background.data) >= 4.5);

        // × on the level below closes it and the level above: no level of the report is left open
        LocalServer.touch(level.findViewById(R.id.title_cancel_iv));
        // Both levels must be finishing after the one touch, not just the level on top.
        assertTrue(level.isFinishing());
        assertTrue(budget.isFinishing());
    }

    /**
     * Opens a custom report from the groups, checks its title and table cell by cell, then touches
     * a department cell and checks the conditions request and the records screen it opens.
     */
    @Test
    public void aCustomReportsTableIsShownAndACellDrillsToItsData() throws Exception {
        final LinkedBlockingQueue<RecordedRequest> drills = new LinkedBlockingQueue<>();
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                synchronized (requests) {
                    requests.add(url);
                }
                switch (url.encodedPath()) {
                    case "/g/queryReportClassify.app":
                        // reportType 008 under type 001 is the template the tap is expected to
                        // open in CustomActivity1.
                        return LocalServer.ok("[{\"id\":\"k1\",\"name\":\"自定义报表\",\"templateList\":["
                                + "{\"id\":\"t8\",\"name\":\"部门费用表\",\"type\":\"001\",\"reportType\":\"008\",\"icon\":\"1\"}]}]");
                    case "/g/queryCustomReportData.app":
                        // a title row, then a table whose department cells lead to their records
                        return LocalServer.ok("{\"templateId\":\"t8\",\"data\":["
                                + "{\"areaType\":\"1\",\"values\":[[{\"value\":\"2026年部门费用\"}]]},"
                                + "{\"areaType\":\"2\",\"sourceId\":\"s1\",\"values\":["
                                + "[{\"value\":\"部门\"},{\"value\":\"金额\"}],"
                                + "[{\"value\":\"销售部\",\"dataType\":\"3\",\"controlId\":\"c1\",\"sourceId\":\"s1\"},{\"value\":\"1200\"}]]}]}");
                    case "/g/queryCustomReportConditions.app":
                        drills.add(request);
                        return LocalServer.ok("[]");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ReportGroupTypeActivity.start(app, "r1");
        ActivityController<ReportGroupTypeActivity> groupsScreen = Robolectric.buildActivity(ReportGroupTypeActivity.class,
                shadowOf(app).getNextStartedActivity());
        screens.add(groupsScreen);
        ReportGroupTypeActivity groups = groupsScreen.setup().get();
        RecyclerView all = groups.findViewById(R.id.group_menu_all_menu_rv);
        // One row only: no template here carries isCommon, unlike the two-row case in the
        // common-report test.
        LocalServer.idleUntil(() -> all.getChildCount() == 1);
        // The class's nested list holds one template, which is the one tapped.
        LocalServer.touch(((RecyclerView) all.getChildAt(0).findViewById(R.id.group_menu_data_set_content_rv)).getChildAt(0));
        Intent customIntent = shadowOf(groups).getNextStartedActivity();
        assertEquals(CustomActivity1.class.getName(), customIntent.getComponent().getClassName());
        ActivityController<CustomActivity1> customScreen = Robolectric.buildActivity(CustomActivity1.class, customIntent);
        screens.add(0, customScreen);
        CustomActivity1 custom = customScreen.setup().get();
        LocalServer.idleUntil(() -> shows(custom, "销售部"));
        // The last recorded request must be the report's data, page 1, for template t8.
        HttpUrl asked = requests.get(requests.size() - 1);
        assertEquals("/g/queryCustomReportData.app", asked.encodedPath());
        assertEquals("t8", asked.queryParameter("templateId"));
        assertEquals("1", asked.queryParameter("pageNo"));

        // the title row and the table, cell by cell
        ViewGroup tables = custom.findViewById(R.id.custom_table_contain_layout);
        assertEquals(2, tables.getChildCount());
        assertEquals(Arrays.asList("2026年部门费用"), texts(tables.getChildAt(0), new ArrayList<>()));
        // texts walks depth first, so the cells come row by row, left to right.
        assertEquals(Arrays.asList("部门", "金额", "销售部", "1200"), texts(tables.getChildAt(1), new ArrayList<>()));

        // 销售部 is touched: its row's conditions are asked for and its records open
        LocalServer.touch(cell(tables.getChildAt(1), "销售部"));
        LocalServer.idleUntil(() -> !drills.isEmpty());
        RecordedRequest drill = drills.peek();
        assertEquals("t8", drill.getRequestUrl().queryParameter("templateId"));
        assertEquals("s1", drill.getRequestUrl().queryParameter("sourceId"));
        assertEquals("c1", drill.getRequestUrl().queryParameter("controlId"));
        // The decoded body carries the touched row's values, here 销售部 and 1200.
        String row = URLDecoder.decode(drill.getBody().readUtf8(), "UTF-8");
        assertTrue(row, row.contains("销售部") && row.contains("1200"));
        // The conditions request is answered with an empty list. The records screen must still
        // open, with type CUSTOM_TOTAL as its extra.
        Intent records = shadowOf(custom).getNextStartedActivity();
        assertEquals(FixChuanTouActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(ReportType.CUSTOM_TOTAL, records.getSerializableExtra("type"));
    }

    /**
     * The load-more control shows after a first page and goes once the server marks a page as the
     * last.
     */
    @Test
    public void aCustomReportsLastPageTakesAwayItsLoadMore() throws Exception {
        final LinkedBlockingQueue<HttpUrl> pages = new LinkedBlockingQueue<>();
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                if (!url.encodedPath().equals("/g/queryCustomReportData.app")) {
                    return new MockResponse().setResponseCode(404);
                }
                pages.add(url);
                // rows paged downwards: the first page has more to come, the second is the last
                return LocalServer.ok("1".equals(url.queryParameter("pageNo"))
                        ? "{\"templateId\":\"t9\",\"data\":[{\"areaType\":\"2\",\"direction\":\"1\",\"isData\":\"2\",\"values\":["
                                + "[{\"value\":\"部门\"},{\"value\":\"金额\"}],[{\"value\":\"销售部\"},{\"value\":\"1200\"}]]}]}"
                        : "{\"templateId\":\"t9\",\"data\":[{\"areaType\":\"2\",\"direction\":\"1\",\"isData\":\"1\",\"values\":["
                                + "[{\"value\":\"研发部\"},{\"value\":\"800\"}]]}]}");
            }
        });
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        // start is given the caller activity, template t9 and a title; the started intent comes
        // from the caller's shadow.
        CustomActivity1.start(callerScreen.setup().get(), "t9", "部门费用表");
        ActivityController<CustomActivity1> customScreen = Robolectric.buildActivity(CustomActivity1.class,
                shadowOf(callerScreen.get()).getNextStartedActivity());
        screens.add(0, customScreen);
        CustomActivity1 custom = customScreen.setup().get();
        LocalServer.idleUntil(() -> shows(custom, "销售部"));
        assertEquals("1", pages.poll().queryParameter("pageNo"));
        // add_tab_move_view is the load-more control, visible after page 1. Its child
        // route_move_img takes the tap.
        View more = custom.findViewById(R.id.add_tab_move_view);
        assertEquals(View.VISIBLE, more.getVisibility());

        // load more asks for the second page, which the server marks as the last: load more goes
        LocalServer.touch(more.findViewById(R.id.route_move_img));
        LocalServer.idleUntil(() -> !pages.isEmpty());
        // The tap asks for page 2 exactly once; this poll would read null if no request had come.
        assertEquals("2", pages.poll().queryParameter("pageNo"));
        LocalServer.idleUntil(() -> more.getVisibility() == View.GONE);
        assertEquals(View.GONE, more.getVisibility());
    }

    /**
     * The home screen builds a report card from a common menu with code 010. The card shows the
     * common template, its preview opens that report on its filter, and its title opens the report
     * groups.
     */
    @Test
    public void theHomeCardShowsTheCommonReportAndOpensIt() throws Exception {
        // a user of its own, whose home menus are not cached from before
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"report1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getRequestUrl().encodedPath()) {
                    case "/g/getMenu.app":
                        // the report menu is a common one, so the home screen has its card
                        return LocalServer.ok("[{\"id\":\"c0\",\"name\":\"常用\",\"icon\":\"0_1\",\"type\":0,\"dataList\":["
                                + "{\"refId\":\"m10\",\"dataType\":1,\"code\":\"010\",\"name\":\"报表中心\",\"isCommon\":\"000\"}]}]");
                    case "/g/queryReportClassify.app":
                        // Two fixed templates. t4 is marked isCommon 000 and is the one the card
                        // must show, even though t3 is listed first.
                        return LocalServer.ok("[{\"id\":\"k1\",\"name\":\"固定报表\",\"templateList\":["
                                + "{\"id\":\"t3\",\"name\":\"流程统计\",\"type\":\"002\",\"reportType\":\"005\",\"icon\":\"1\",\"isCommon\":\"001\"},"
                                + "{\"id\":\"t4\",\"name\":\"合同统计\",\"type\":\"002\",\"reportType\":\"004\",\"icon\":\"1\",\"isCommon\":\"000\"}]}]");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        // MainActivity is built with no intent, as a plain launch.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class);
        screens.add(home);
        MainActivity main = home.setup().get();
        // Waits until the name view exists and reads 合同统计.
        LocalServer.idleUntil(() -> main.findViewById(R.id.main_view_report_name_tv) != null
                && "合同统计".contentEquals(((TextView) main.findViewById(R.id.main_view_report_name_tv)).getText()));
        // The card must be the first child of the home list's content layout; the cast fails if
        // another view comes first.
        MainReportFormCard card = (MainReportFormCard) ((ViewGroup) main.findViewById(R.id.main_list_content_layout)).getChildAt(0);
        assertEquals("合同统计", ((TextView) card.findViewById(R.id.main_view_report_name_tv)).getText().toString());

        // the common report's preview opens it, on its filter
        LocalServer.touch(card.findViewById(R.id.main_view_container_layout));
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportFilterActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(ReportType.FIX_CONTRACT, report.getSerializableExtra("reportType"));
        assertEquals("t4", report.getStringExtra("templateId"));

        // the card's title opens the report groups of the menu
        LocalServer.touch(card.findViewById(R.id.main_view_title_layout));
        // Read from the application's shadow, where the first test also found the intent from
        // ReportGroupTypeActivity.start.
        Intent groups = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReportGroupTypeActivity.class.getName(), groups.getComponent().getClassName());
    }

    /** A finger laid on the middle of a view, drawn up (or down) across most of its height and lifted. */
    private static void drag(View view, boolean up) {
        // Window coordinates of the view's top left. Events go to the root view, which takes the
        // same coordinates.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        int sign = up ? -1 : 1;
        // Starts at the horizontal middle, 90 % down for an upward drag or 10 % down for a
        // downward one, so the finger crosses the view. For a view 1000 px tall at y 0, an upward
        // drag starts at y 900.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() * (up ? 0.9f : 0.1f);
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        int dy = 0;
        // Moves 40 px per event until 80 % of the height is covered. For 1000 px that is 20 moves
        // ending 800 px from the start, at y 100 going up.
        while (dy < view.getHeight() * 0.8f) {
            dy += 40;
            // Event time advances a quarter millisecond per pixel, 10 ms per 40 px step, so the
            // finger moves at 4 px per ms. dy is always a multiple of 40, so dy / 4 divides
            // evenly.
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + dy / 4, MotionEvent.ACTION_MOVE, x, y + sign * dy, 0));
        }
        // The finger lifts 10 ms after the last move, at the same point, ending the gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + dy / 4 + 10, MotionEvent.ACTION_UP, x, y + sign * dy, 0));
        // Runs what the gesture posted to the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger through the window on a pie drawn clockwise from three o'clock: its last slice, 其他, about the last
     * tenth or more, is touched between one and two o'clock, half-way out to where the pie without
     * names would end, where it must be drawn (the pie, long names or not, is at least half its full size across).
     * Each slice's name, measured with the pie's paint where it is drawn, stands inside the pie, clear of every other
     * name, its share whole.
     */
    private static void touchTheOtherSlice(PieChart pie) {
        // Advances the main looper a second before the pie is measured and drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Rect seen = new Rect();
        // The pie must be laid out with a height and wholly visible, its visible rect the size of
        // the view.
        assertTrue("the pie isn't shown", pie.getHeight() > 0 && pie.getGlobalVisibleRect(seen)
                && seen.height() == pie.getHeight() && seen.width() == pie.getWidth());
        // With native graphics, this bitmap holds real pixels that getPixel reads back below.
        Bitmap drawn = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
        List<String> names = new ArrayList<>(), cut = new ArrayList<>();
        List<RectF> boxes = new ArrayList<>();
        // The anonymous Canvas catches each call to the drawText(String, float, float, Paint)
        // overload, records the text's box, then draws it normally. Text drawn through other
        // overloads isn't seen.
        pie.draw(new Canvas(drawn) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // The box spans the measured width, placed by the paint's alignment. Left-aligned
                // text starts at x, centred text at x minus half its width, right-aligned text at
                // x minus all of it. A 60 px name centred at x 200 spans 140 to 260.
                float width = paint.measureText(text);
                float align = paint.getTextAlign() == Paint.Align.LEFT ? 0f : paint.getTextAlign() == Paint.Align.CENTER ? 0.5f : 1f;
                // its line's height, less a hair for rounding, so names a line apart only touch
                RectF box = new RectF(x - width * align, y + paint.ascent() + 0.1f, x + width * (1 - align), y + paint.descent() - 0.1f);
                // Each new box is checked against every box drawn before it, so each overlapping
                // pair is reported once.
                for (int i = 0; i < boxes.size(); i++) {
                    if (RectF.intersects(box, boxes.get(i))) {
                        cut.add(text + " over " + names.get(i));
                    }
                }
                names.add(text);
                boxes.add(box);
                // A name is cut if its box leaves the pie's bounds, or if it doesn't end with a
                // space, digits, a point, two digits, a space and %, as in 销售合同1 8.33 %.
                if (box.left < 0 || box.right > pie.getWidth() || box.top < 0 || box.bottom > pie.getHeight() || !text.matches(".* \\d+\\.\\d\\d %")) {
                    cut.add(text);
                }
                super.drawText(text, x, y, paint);
            }
        });
        // Exactly one drawn name per slice: none missing, none drawn twice.
        assertEquals(pie.getData().getDataSet().getEntryCount(), names.size());
        assertEquals("names cut at the pie's edges, over each other or without their whole share", Collections.emptyList(), cut);
        PieDataSet slices = pie.getData().getDataSet();
        RectF content = pie.getViewPortHandler().getContentRect();
        // r is a quarter of the content's shorter side, divided by one plus half of each
        // value-line part. With a 1000 px side and parts of 0.3 and 0.4, r = 250 / 1.35, about 185
        // px.
        double r = Math.min(content.width(), content.height()) / 4
                / (1 + slices.getValueLinePart1Length() / 2 + slices.getValueLinePart2Length() / 2), angle = Math.toRadians(-30);
        // cos(−30°) ≈ 0.866 and sin(−30°) = −0.5, and y grows downward. So r = 185 puts the point
        // 160 px right of and 92 px above the view's centre, truncated to whole pixels.
        int x = (int) (pie.getWidth() / 2 + r * Math.cos(angle)), y = (int) (pie.getHeight() / 2 + r * Math.sin(angle));
        // 其他 must be the last entry, the slice the angle is meant to fall in.
        assertEquals("其他", slices.getEntryForIndex(slices.getEntryCount() - 1).getLabel());
        // An exact ARGB match with the slice's color: any other paint at that pixel fails.
        assertEquals("其他 isn't drawn half-way out to the pie's full size", slices.getColor(slices.getEntryCount() - 1), drawn.getPixel(x, y));
        int[] at = new int[2];
        // The same point is shifted into window coordinates for the tap.
        pie.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Down, then up 50 ms later at the same point, is a tap rather than a drag.
        pie.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        pie.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chart's bars on the screen, if drawn yet. */
    private static BarChart bar(View view) {
        return find(view, BarChart.class);
    }

    /** The first view of a type under a view, if there is one yet. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth first, parent before children; the view itself counts when it is of the type.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            // Children are searched in index order and the first match wins. The result is null
            // when no view of the type is in the tree yet.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text view under a view that shows a text. */
    private static TextView cell(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the given text, ignoring case, and only
        // searches visible views. get(0) throws if nothing matches.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    /**
     * True when any visible view under the window's decor holds text containing the given text,
     * ignoring case. Views scrolled off screen still count.
     */
    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The header texts, then each row's cell texts, of the report table. */
    private static List<List<String>> table(VHTableView tableView) {
        List<List<String>> table = new ArrayList<>();
        // Child 0 of the VHTableView is the header. Child 1 holds a single child whose children
        // are the rows.
        table.add(texts(tableView.getChildAt(0), new ArrayList<>()));
        ViewGroup body = (ViewGroup) ((ViewGroup) tableView.getChildAt(1)).getChildAt(0);
        // Every row view the body holds is read, whether it is on screen or not.
        for (int r = 0; r < body.getChildCount(); r++) {
            table.add(texts(body.getChildAt(r), new ArrayList<>()));
        }
        return table;
    }

    /**
     * Appends every TextView's text under the view, depth first in child order, and returns the
     * same list, so callers pass a fresh one. A TextView is treated as a leaf; views that are
     * neither TextView nor ViewGroup add nothing.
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
