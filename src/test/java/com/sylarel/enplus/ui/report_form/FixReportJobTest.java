/*
 * Runs the fixed contract and flow reports end to end under Robolectric against a local mock
 * server that answers each app request by its path. Each test saves a logged-in user, serves a
 * report group holding one fixed report, then walks from the group screen to the filter and on to
 * the report, building every next activity by hand from the intent the previous one recorded. The
 * dispatcher stores each request URL in a shared synchronized list, and `last` reads the newest
 * match back from it for the assertions. The `cells`, `names` and `header` helpers read the report
 * table by position: the header is child 0, and the rows sit under child 1.
 */
package com.sylarel.enplus.ui.report_form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.report_form.activity.FixChuanTouActivity;
import com.sylarel.enplus.ui.report_form.activity.FixReportctivity;
import com.sylarel.enplus.ui.report_form.activity.ReportCommonDsActivity;
import com.sylarel.enplus.ui.report_form.activity.ReportFilterActivity;
import com.sylarel.enplus.ui.report_form.activity.ReportGroupTypeActivity;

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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The fixed contract and flow reports: each is tapped in the report groups, opens on its filter
 * (the dates, and for the flow report the bills to count), and the filter's confirm opens the
 * report, asked for with the filter and shown row by row. A contract count drills to its bills, and a
 * header tapped a third time turns the rows back to their order.
 */
@RunWith(RobolectricTestRunner.class)
public class FixReportJobTest {

    /**
     * Computed once when the class loads, in the default locale; the tests expect the filter's
     * untouched start and end dates to equal this day.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    private MockWebServer server;
    /**
     * Volatile because `fromGroups` writes it on the test thread and the dispatcher reads it on
     * the server's thread.
     */
    private volatile String groups;
    /**
     * The dispatcher appends from the server's thread, so the list is synchronized, and `last`
     * also holds its lock while scanning.
     */
    private final List<HttpUrl> requests = Collections.synchronizedList(new ArrayList<HttpUrl>());
    /**
     * Filled by `open`, newest first, and torn down in that order by `stop`.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Must run before any screen is built; the user is parsed by Gson from inline JSON into
        // `UserInfo`.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recorded before routing, so requests answered with 404 are still visible to
                // `last`.
                requests.add(request.getRequestUrl());
                switch (request.getRequestUrl().encodedPath()) {
                    case "/g/queryReportClassify.app":
                        // Whatever `fromGroups` set last; it stays null until a test calls it.
                        return LocalServer.ok(groups);
                    case "/g/queryContractReport.app":
                        // One contract row for form fc1, with signed 3, unsigned 1 and total 4;
                        // the drill test taps the cell reading "3".
                        return LocalServer.ok("[{\"id\":\"c1\",\"formId\":\"fc1\",\"name\":\"采购合同\",\"hasNum\":\"3\",\"hasAmount\":\"1200\","
                                + "\"noHasNum\":\"1\",\"noHasAmount\":\"300\",\"totalNum\":\"4\",\"totalAmount\":\"1500\"}]");
                    case "/g/queryFormField.app":
                        return LocalServer.ok("[{\"anotherName\":\"合同编号\",\"fieldNameVariable\":\"code\",\"type\":\"1\"}]");
                    case "/g/queryContractBillDetail.app":
                        return LocalServer.ok("{\"records\":[{\"code\":\"HT-0032\"},{\"code\":\"HT-0033\"}]}");
                    case "/g/queryFormList.app":
                        return LocalServer.ok("[{\"id\":\"f1\",\"name\":\"差旅报销单\"},{\"id\":\"f2\",\"name\":\"借款单\"}]");
                    case "/g/queryFlowReport.app":
                        // 借款单, when picked too, comes second with the larger count
                        String loans = request.getRequestUrl().queryParameter("formIds").contains("f2")
                                ? ",{\"id\":\"f2\",\"name\":\"借款单\",\"未提交\":\"0\",\"待处理\":\"4\",\"审批中\":\"0\","
                                + "\"已审批\":\"8\",\"已结束\":\"0\",\"已终止\":\"0\",\"小计\":\"12\"}" : "";
                        return LocalServer.ok("[{\"id\":\"f1\",\"name\":\"差旅报销单\",\"未提交\":\"1\",\"待处理\":\"2\",\"审批中\":\"0\","
                                + "\"已审批\":\"5\",\"已结束\":\"0\",\"已终止\":\"0\",\"小计\":\"8\"}" + loans + "]");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
    }

    @After
    public void stop() throws Exception {
        // `open` inserts at the front, so the screen opened last is paused, stopped and destroyed
        // first, and all screens are gone before the server shuts down.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void theContractReportIsAskedForTheFilterDates() throws Exception {
        ReportFilterActivity filter = open(ReportFilterActivity.class, fromGroups("t4", "004", "合同统计"));
        FixReportctivity report = confirm(filter);
        // Waits until the row is drawn, so the request has already been recorded when `last` reads
        // it.
        LocalServer.idleUntil(() -> shows(report, "采购合同"));
        HttpUrl asked = last("/g/queryContractReport.app");
        // Neither date row is touched, so the report is expected to be asked for today through
        // today.
        assertEquals(TODAY, asked.queryParameter("startDate"));
        assertEquals(TODAY, asked.queryParameter("endDate"));
        assertTrue(shows(report, "采购合同"));
    }

    @Test
    public void aContractCountDrillsToItsBills() throws Exception {
        FixReportctivity report = confirm(open(ReportFilterActivity.class, fromGroups("t4", "004", "合同统计")));
        LocalServer.idleUntil(() -> shows(report, "采购合同"));

        // the signed count of 采购合同 (序号, 合同类型, 签约数量, ...) is tapped once
        ViewGroup body = (ViewGroup) ((ViewGroup) ((ViewGroup) report.findViewById(R.id.vht_table)).getChildAt(1)).getChildAt(0);
        // `cells` flattens the row's text views in order, so index 2 is the third column after 序号
        // and 合同类型.
        TextView signed = cells(body.getChildAt(0), new ArrayList<>()).get(2);
        assertEquals("3", signed.getText().toString());
        LocalServer.touch(signed);
        // Runs main-looper tasks due within 300 ms, so a start posted after the tap is recorded
        // before the next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(FixChuanTouActivity.class.getName(), next.getComponent().getClassName());

        // the signed bills of that contract form are asked for over the report's dates and listed
        FixChuanTouActivity bills = open(FixChuanTouActivity.class, next);
        LocalServer.idleUntil(() -> shows(bills, "HT-0033"));
        // The field list is fetched for the contract's formId fc1, not for its row id c1.
        assertEquals("fc1", last("/g/queryFormField.app").queryParameter("formId"));
        HttpUrl asked = last("/g/queryContractBillDetail.app");
        assertEquals("fc1", asked.queryParameter("formId"));
        // The drill request carries this bill status for the tapped signed count.
        assertEquals("003", asked.queryParameter("billStatus"));
        assertEquals(TODAY, asked.queryParameter("startDate"));
        assertEquals(TODAY, asked.queryParameter("endDate"));
        assertTrue(shows(bills, "合同编号"));
        assertTrue(shows(bills, "HT-0032"));
    }

    @Test
    public void theFlowReportCountsTheBillsPicked() throws Exception {
        ReportFilterActivity filter = open(ReportFilterActivity.class, fromGroups("t5", "005", "流程统计"));

        // 统计单据 opens the bills to count: the first is ticked and confirmed
        ViewGroup rows = filter.findViewById(R.id.report_filter_contant_layout);
        // Row 1 is the bills-to-count row; only its key text is touched to open the picker.
        LocalServer.touch(rows.getChildAt(1).findViewById(R.id.bill_field_key_txt));
        ShadowActivity.IntentForResult pick = shadowOf(filter).getNextStartedActivityForResult();
        assertEquals(ReportCommonDsActivity.class.getName(), pick.intent.getComponent().getClassName());
        ReportCommonDsActivity bills = open(ReportCommonDsActivity.class, pick.intent);
        ListView list = bills.findViewById(R.id.bill_common_ds_listview);
        // Waits for both served forms to be laid out as list children, since the touch needs a
        // real child view.
        LocalServer.idleUntil(() -> list.getChildCount() == 2);
        LocalServer.touch(list.getChildAt(0));
        LocalServer.touch(bills.findViewById(R.id.title_sure_iv));
        assertTrue(bills.isFinishing());
        // The picker's result is handed to the filter by hand, under the same request intent,
        // because separately built activities do not pass results to each other.
        shadowOf(filter).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(bills).getResultIntent());

        FixReportctivity report = confirm(filter);
        LocalServer.idleUntil(() -> shows(report, "差旅报销单"));
        HttpUrl asked = last("/g/queryFlowReport.app");
        // Only the first form was ticked, so formIds is exactly "f1", and the reply leaves 借款单
        // out, as the next assertion checks.
        assertEquals("f1", asked.queryParameter("formIds"));
        assertEquals(TODAY, asked.queryParameter("startDate"));
        assertTrue(shows(report, "差旅报销单"));
        assertFalse(shows(report, "借款单"));
    }

    @Test
    public void aThirdTapOnAFlowHeaderTurnsTheRowsBackToTheirOrder() throws Exception {
        ReportFilterActivity filter = open(ReportFilterActivity.class, fromGroups("t5", "005", "流程统计"));
        ViewGroup rows = filter.findViewById(R.id.report_filter_contant_layout);
        LocalServer.touch(rows.getChildAt(1).findViewById(R.id.bill_field_key_txt));
        ShadowActivity.IntentForResult pick = shadowOf(filter).getNextStartedActivityForResult();
        ReportCommonDsActivity bills = open(ReportCommonDsActivity.class, pick.intent);
        ListView list = bills.findViewById(R.id.bill_common_ds_listview);
        LocalServer.idleUntil(() -> list.getChildCount() == 2);
        LocalServer.touch(list.getChildAt(0));
        // Both forms are ticked, so formIds contains f2 and both rows come back in the served
        // order, 8 and then 12.
        LocalServer.touch(list.getChildAt(1));
        LocalServer.touch(bills.findViewById(R.id.title_sure_iv));
        shadowOf(filter).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(bills).getResultIntent());
        FixReportctivity report = confirm(filter);
        LocalServer.idleUntil(() -> shows(report, "借款单"));
        assertEquals(Arrays.asList("差旅报销单", "借款单"), names(report));

        // 小计 sorts up, then down, then turns back to the order served
        LocalServer.touch(header(report, "小计"));
        LocalServer.touch(header(report, "小计"));
        // The second tap sorts descending: 12 (借款单) comes before 8 (差旅报销单).
        assertEquals(Arrays.asList("借款单", "差旅报销单"), names(report));
        LocalServer.touch(header(report, "小计"));
        assertEquals(Arrays.asList("差旅报销单", "借款单"), names(report));
    }

    /** The report table's header cell that reads the text. */
    private static TextView header(Activity report, String text) {
        ArrayList<View> found = new ArrayList<>();
        ((ViewGroup) report.findViewById(R.id.vht_table)).getChildAt(0).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    /** The names in the report table's rows, top down. */
    private static List<String> names(Activity report) {
        ViewGroup body = (ViewGroup) ((ViewGroup) ((ViewGroup) report.findViewById(R.id.vht_table)).getChildAt(1)).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < body.getChildCount(); i++) {
            // Cell 1 is the row's name, since cell 0 is its 序号.
            names.add(cells(body.getChildAt(i), new ArrayList<>()).get(1).getText().toString());
        }
        return names;
    }

    /** The filter's confirm opens the report it was made for. */
    private FixReportctivity confirm(ReportFilterActivity filter) {
        // The title bar's second action layout is the filter's confirm.
        LocalServer.touch(filter.findViewById(R.id.base_title_action_layout2));
        Intent next = shadowOf(filter).getNextStartedActivity();
        assertEquals(FixReportctivity.class.getName(), next.getComponent().getClassName());
        return open(FixReportctivity.class, next);
    }

    /** Opens the report groups and touches the one fixed report served there. */
    private Intent fromGroups(String id, String reportType, String name) throws Exception {
        // A single group with a single template of type 002. It must be set before the group
        // screen opens, because that screen's request reads this field.
        groups = "[{\"id\":\"k1\",\"name\":\"固定报表\",\"templateList\":[{\"id\":\"" + id + "\",\"name\":\"" + name
                + "\",\"type\":\"002\",\"reportType\":\"" + reportType + "\",\"icon\":\"1\"}]}]";
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application context, so the application's shadow records the intent.
        ReportGroupTypeActivity.start(app, "r1");
        ReportGroupTypeActivity groupScreen = open(ReportGroupTypeActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView groupList = groupScreen.findViewById(R.id.group_menu_all_menu_rv);
        // Waits for the adapter and for one laid-out group before its inner list is read.
        LocalServer.idleUntil(() -> groupList.getAdapter() != null && groupList.getChildCount() == 1);
        RecyclerView items = groupList.getChildAt(0).findViewById(R.id.group_menu_data_set_content_rv);
        LocalServer.touch(items.getChildAt(0));
        return shadowOf(groupScreen).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(0, screen);
        // `setup` drives the activity through create, start and resume until it is visible, then
        // returns it.
        return screen.setup().get();
    }

    private HttpUrl last(String path) {
        synchronized (requests) {
            // Scans from the end, so the newest request for the path wins; it returns null when
            // none was made, which is why tests wait with `idleUntil` first.
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).encodedPath().equals(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    /** The text views under a view, in their order. */
    private static List<TextView> cells(View view, List<TextView> into) {
        // A depth-first walk in child order, so cells come out left to right. Any `TextView`
        // subclass counts as a cell, and its own insides are not searched.
        if (view instanceof TextView) {
            into.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cells(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window, so titles and headers match as well as rows. The match is a
        // substring match that ignores case.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
