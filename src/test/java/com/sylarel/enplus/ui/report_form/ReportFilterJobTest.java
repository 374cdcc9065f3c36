/*
 * Exercises the report filter screen for each report kind reached from the report groups, under
 * Robolectric against a local mock server. The dispatcher keeps whole recorded requests, because
 * several tests read posted bodies, and shapes some replies by query parameters: form f1, plan p1
 * and template t9. Pickers are opened from the intents the filter starts for result, and their
 * results are fed back with `receiveResult`. Confirm then either starts the fixed or budget
 * report, or finishes the filter so that its result is handed back to the summary or attendance
 * report. `open` idles the main looper after building each screen. `stop` destroys the screens in
 * the order they were opened, then idles once more before shutting the server.
 */
package com.sylarel.enplus.ui.report_form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.report_form.activity.AttendanceReportActivity;
import com.sylarel.enplus.ui.report_form.activity.BudgetReportActivity;
import com.sylarel.enplus.ui.report_form.activity.FixChuanTouActivity;
import com.sylarel.enplus.ui.report_form.activity.FixReportctivity;
import com.sylarel.enplus.ui.report_form.activity.ReportCommonDsActivity;
import com.sylarel.enplus.ui.report_form.activity.ReportCommonSingleActivity;
import com.sylarel.enplus.ui.report_form.activity.ReportFilterActivity;
import com.sylarel.enplus.ui.report_form.activity.ReportGroupTypeActivity;
import com.sylarel.enplus.ui.report_form.activity.SummaryReportActivity;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Reports behind the filter screen, each opened from the report groups: filter rows are tapped to
 * open their pickers (or typed in), and the title bar's confirm opens the fixed or budget report, or
 * hands the filter back to the summary or attendance report, which is asked for again with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportFilterJobTest {

    private MockWebServer server;
    /**
     * Written on the test thread by `fromGroups` and read on the server's thread, hence volatile.
     */
    private volatile String groups;
    /**
     * A plain list guarded by locking on itself, both in the dispatcher and in `last`.
     */
    private final List<RecordedRequest> requests = new ArrayList<>();
    /**
     * Kept in the order screens were opened, and destroyed in that order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Runs on the server's thread, so appends hold the same lock that `last` takes
                // while scanning.
                synchronized (requests) {
                    requests.add(request);
                }
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryReportClassify.app")) {
                    return LocalServer.ok(groups);
                }
                if (path.equals("/g/queryFormList.app")) {
                    return LocalServer.ok("[{\"id\":\"f1\",\"name\":\"差旅报销单\"},{\"id\":\"f2\",\"name\":\"借款单\"}]");
                }
                // Only form f1 has fields: one 部门 field of type 5 with base-data settings. Its row
                // opens the multi-pick picker, and any other form falls through to 404.
                if (path.equals("/g/queryFormField.app") && "f1".equals(request.getRequestUrl().queryParameter("formId"))) {
                    return LocalServer.ok("[{\"anotherName\":\"部门\",\"fieldNameVariable\":\"dept\",\"type\":\"5\","
                            + "\"baseDataType\":\"d1\",\"baseDataTableType\":\"001\"}]");
                }
                if (path.equals("/g/queryObjectTreeExtAccess.app")) {
                    // One selectable department, d9 销售部, which both department pickers list.
                    return LocalServer.ok("[{\"id\":\"d9\",\"text\":\"销售部\",\"selectable\":\"true\"}]");
                }
                if (path.equals("/g/queryBudgetReportPlan.app")) {
                    return LocalServer.ok("[{\"id\":\"p1\",\"name\":\"2026年度预算\"}]");
                }
                if (path.equals("/g/queryPlanCondition.app") && "p1".equals(request.getRequestUrl().queryParameter("id"))) {
                    // Only plan p1 has a condition: 部门, with id dept. This becomes the report's
                    // main parameter and also the name of the parameter that carries the picked
                    // value.
                    return LocalServer.ok("[{\"name\":\"部门\",\"id\":\"dept\",\"type\":\"5\"}]");
                }
                if (path.equals("/g/queryBudgetExecuteReport.app")) {
                    // A single budget row whose m2 figure, 30, is the cell the budget test taps to
                    // drill down.
                    return LocalServer.ok("[{\"id\":\"n1\",\"name\":\"销售部\",\"hasChildren\":\"111\",\"m1\":\"100\",\"m2\":\"30\",\"m3\":\"20\",\"m4\":\"50%\"}]");
                }
                if (path.equals("/g/queryReportBudgetConfig.app")) {
                    return LocalServer.ok("{}");
                }
                if (path.equals("/g/queryReportTotalAppGroupField.app")) {
                    // One typed condition, deptName, becomes the summary filter's only row; the
                    // summary test types 销售部 into it.
                    return LocalServer.ok("{\"type\":\"\",\"conditions\":[{\"name\":\"部门名称\",\"nameVariable\":\"deptName\",\"type\":\"1\"}],"
                            + "\"fieldSort\":[{\"name\":\"部门\",\"nameVariable\":\"dept\"}]}");
                }
                if (path.equals("/g/queryReportTotal.app")) {
                    // t9 is set to show its first 100 items
                    String top = "t9".equals(request.getRequestUrl().queryParameter("templateId"))
                            ? "\"isTop\":\"0\",\"topNumOption\":\"0\",\"topNum\":\"100\"," : "";
                    // The sum field's alias 金额 is what the summary tests wait for to know the
                    // first query has been drawn.
                    return LocalServer.ok("{" + top + "\"totalData\":{\"sumField\":[{\"id\":\"AMOUNT\",\"alias\":\"金额\",\"nameVariable\":\"amount\"}],"
                            + "\"reportBean\":{\"totalRows\":1,\"reportDataSourceBeanList\":[{\"amount\":\"0\"}]}}}");
                }
                if (path.equals("/g/queryReportAttDept.app")) {
                    // One root department with no children, so the attendance report draws a
                    // single row.
                    return LocalServer.ok("[{\"id\":\"d9\",\"parentId\":\"\",\"hasChildren\":\"0\",\"text\":\"销售部\","
                            + "\"must\":\"10\",\"actual\":\"9\",\"leave\":\"1\",\"travel\":\"0\",\"overtime\":\"0\",\"late\":\"0\"}]");
                }
                if (path.equals("/g/queryDeptTree.app")) {
                    return LocalServer.ok("[{\"id\":\"d9\",\"text\":\"销售部\",\"selectable\":\"true\"}]");
                }
                if (path.equals("/g/queryBillDetail.app")) {
                    return LocalServer.ok("{\"records\":[]}");
                }
                // The budget detail path also lands here, because its test checks only the
                // request's parameters, not the reply.
                return new MockResponse().setResponseCode(404);
            }
        });

    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Runs tasks posted while the screens were torn down, before the server closes.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void billDetailReportAsksForThePickedBillWithTheDepartment() throws Exception {
        // the report groups open a fixed bill-detail report on its filter screen
        ReportFilterActivity filter = open(ReportFilterActivity.class, fromGroups("t6", "006", "票据明细"));
        ViewGroup rows = filter.findViewById(R.id.report_filter_contant_layout);

        // 单据名称: its picker lists the bills, one is tapped
        LocalServer.touch(rows.getChildAt(0).findViewById(R.id.bill_field_key_txt));
        ShadowActivity.IntentForResult billPick = shadowOf(filter).getNextStartedActivityForResult();
        assertEquals(ReportCommonSingleActivity.class.getName(), billPick.intent.getComponent().getClassName());
        ReportCommonSingleActivity bills = open(ReportCommonSingleActivity.class, billPick.intent);
        ListView billList = bills.findViewById(R.id.bill_common_ds_listview);
        // Counts adapter items rather than laid-out children, which is enough here because the
        // first child is touched only afterwards.
        LocalServer.idleUntil(() -> billList.getAdapter().getCount() == 2);
        LocalServer.touch(billList.getChildAt(0));
        // The single-pick result is delivered by hand; this triggers the field request for f1.
        shadowOf(filter).receiveResult(billPick.intent, Activity.RESULT_OK, shadowOf(bills).getResultIntent());

        // the bill's fields come as rows; 部门 is picked in its own picker
        LocalServer.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals(2, rows.getChildCount());
        LocalServer.touch(rows.getChildAt(1).findViewById(R.id.bill_field_key_txt));
        ShadowActivity.IntentForResult deptPick = shadowOf(filter).getNextStartedActivityForResult();
        assertEquals(ReportCommonDsActivity.class.getName(), deptPick.intent.getComponent().getClassName());
        ReportCommonDsActivity depts = open(ReportCommonDsActivity.class, deptPick.intent);
        ListView deptList = depts.findViewById(R.id.bill_common_ds_listview);
        LocalServer.idleUntil(() -> deptList.getAdapter().getCount() == 1);
        LocalServer.touch(deptList.getChildAt(0));
        // The multi-pick screen only returns its choice on its title bar's confirm.
        LocalServer.touch(depts.findViewById(R.id.title_sure_iv));
        shadowOf(filter).receiveResult(deptPick.intent, Activity.RESULT_OK, shadowOf(depts).getResultIntent());

        // confirm opens the report, which asks for the picked bill with the department
        View confirm = filter.findViewById(R.id.base_title_action_layout2);
        // Confirm is expected to be shown once a bill has been picked.
        assertEquals(View.VISIBLE, confirm.getVisibility());
        LocalServer.touch(confirm);
        Intent reportIntent = shadowOf(filter).getNextStartedActivity();
        assertEquals(FixReportctivity.class.getName(), reportIntent.getComponent().getClassName());
        open(FixReportctivity.class, reportIntent);
        LocalServer.idleUntil(() -> last("/g/queryBillDetail.app") != null);
        RecordedRequest query = last("/g/queryBillDetail.app");
        assertEquals("f1", query.getRequestUrl().queryParameter("formId"));
        // The body is decoded twice, matching two levels of URL encoding on the posted conditions.
        String conditions = URLDecoder.decode(URLDecoder.decode(query.getBody().readUtf8(), "UTF-8"), "UTF-8");
        assertTrue(conditions, conditions.contains("销售部"));
    }

    @Test
    public void budgetReportAndItsDetailAskForThePickedPlanAfterADepartmentIsPicked() throws Exception {
        // reportType 000 with the default template type 002 leads to the filter and then to the
        // budget report.
        ReportFilterActivity filter = open(ReportFilterActivity.class, fromGroups("t0", "000", "预算执行"));
        ViewGroup rows = filter.findViewById(R.id.report_filter_contant_layout);
        LocalServer.touch(rows.getChildAt(0).findViewById(R.id.bill_field_key_txt));
        ShadowActivity.IntentForResult planPick = shadowOf(filter).getNextStartedActivityForResult();
        ReportCommonSingleActivity plans = open(ReportCommonSingleActivity.class, planPick.intent);
        ListView planList = plans.findViewById(R.id.bill_common_ds_listview);
        LocalServer.idleUntil(() -> planList.getChildCount() == 1);
        LocalServer.touch(planList.getChildAt(0));
        // Lets the pick's posted work run before the result is read from the plan screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        shadowOf(filter).receiveResult(planPick.intent, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        // Picking plan p1 fetches its conditions; the rows reach three, with the 部门 condition at
        // index 2.
        LocalServer.idleUntil(() -> rows.getChildCount() == 3);

        // a later pick (the department) leaves the plan the report is asked for
        View deptRow = rows.getChildAt(2);
        // Asks for the row to be scrolled into view immediately, so the touch lands on a visible
        // view.
        deptRow.requestRectangleOnScreen(new Rect(0, 0, deptRow.getWidth(), deptRow.getHeight()), true);
        LocalServer.touch(deptRow.findViewById(R.id.bill_field_key_txt));
        ShadowActivity.IntentForResult deptPick = shadowOf(filter).getNextStartedActivityForResult();
        ReportCommonDsActivity depts = open(ReportCommonDsActivity.class, deptPick.intent);
        ListView deptList = depts.findViewById(R.id.bill_common_ds_listview);
        LocalServer.idleUntil(() -> deptList.getChildCount() == 1);
        LocalServer.touch(deptList.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        LocalServer.touch(depts.findViewById(R.id.title_sure_iv));
        shadowOf(filter).receiveResult(deptPick.intent, Activity.RESULT_OK, shadowOf(depts).getResultIntent());
        LocalServer.touch(filter.findViewById(R.id.base_title_action_layout2));
        BudgetReportActivity report = open(BudgetReportActivity.class, shadowOf(filter).getNextStartedActivity());
        LocalServer.idleUntil(() -> last("/g/queryBudgetExecuteReport.app") != null);
        RecordedRequest query = last("/g/queryBudgetExecuteReport.app");
        // field carries the picked plan, main carries the condition's id, and the condition's id
        // names the parameter that holds the picked department, d9.
        assertEquals("p1", query.getRequestUrl().queryParameter("field"));
        assertEquals("dept", query.getRequestUrl().queryParameter("main"));
        assertEquals("d9", query.getRequestUrl().queryParameter("dept"));

        // the 占用 figure opens the plan's detail records
        ArrayList<View> cells = new ArrayList<>();
        // Finds the cell reading 30, the m2 figure. The match is by substring, and no other figure
        // in the row contains "30".
        report.findViewById(R.id.budget_report_table_layout).findViewsWithText(cells, "30", View.FIND_VIEWS_WITH_TEXT);
        cells.get(0).requestRectangleOnScreen(new Rect(0, 0, cells.get(0).getWidth(), cells.get(0).getHeight()), true);
        LocalServer.touch(cells.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        open(FixChuanTouActivity.class, shadowOf(report).getNextStartedActivity());
        LocalServer.idleUntil(() -> last("/g/queryDetailReportBudgetResult.app") != null);
        RecordedRequest detail = last("/g/queryDetailReportBudgetResult.app");
        assertEquals("p1", detail.getRequestUrl().queryParameter("field"));
        // The detail request keeps plan p1 and is sent with type 2 for the tapped figure.
        assertEquals("2", detail.getRequestUrl().queryParameter("type"));
    }

    @Test
    public void summaryReportIsAskedAgainWithTheFilterTyped() throws Exception {
        // Template type 001 opens the summary report directly, without a filter screen.
        SummaryReportActivity summary = open(SummaryReportActivity.class, fromGroups("t1", "001", "部门费用汇总", "001"));
        TextView sumField = summary.findViewById(R.id.summary_report_sum_field_tv);
        LocalServer.idleUntil(() -> "金额".equals(sumField.getText().toString()));
        assertEquals("金额", sumField.getText().toString());
        // Drops the first query, so the next `last` can only find the request sent after
        // filtering.
        requests.clear();

        // the filter icon opens the filter screen with the report's conditions as rows
        LocalServer.touch(summary.findViewById(R.id.title_filter_iv));
        ShadowActivity.IntentForResult filterStart = shadowOf(summary).getNextStartedActivityForResult();
        ReportFilterActivity filter = open(ReportFilterActivity.class, filterStart.intent);
        ViewGroup rows = filter.findViewById(R.id.report_filter_contant_layout);
        // One row, from the single condition served for the report.
        assertEquals(1, rows.getChildCount());
        ((TextView) rows.getChildAt(0).findViewById(R.id.bill_field_value_edit)).setText("销售部");
        LocalServer.touch(filter.findViewById(R.id.base_title_action_layout2));
        // Opened for result, the filter finishes on confirm instead of starting a report.
        assertTrue(filter.isFinishing());

        // back on the report, the summary is asked for again with the typed condition
        shadowOf(summary).receiveResult(filterStart.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        LocalServer.idleUntil(() -> last("/g/queryReportTotal.app") != null);
        RecordedRequest query = last("/g/queryReportTotal.app");
        assertEquals("t1", query.getRequestUrl().queryParameter("templateId"));
        // Decoded once here, unlike the bill-detail body above.
        String conditions = URLDecoder.decode(query.getBody().readUtf8(), "UTF-8");
        assertTrue(conditions, conditions.contains("deptName") && conditions.contains("销售部"));
    }

    @Test
    public void theFirstHundredItemsStayPickedWhenTheirWheelIsConfirmed() throws Exception {
        SummaryReportActivity summary = open(SummaryReportActivity.class, fromGroups("t9", "001", "部门费用排名", "001"));
        TextView sumField = summary.findViewById(R.id.summary_report_sum_field_tv);
        LocalServer.idleUntil(() -> "金额".equals(sumField.getText().toString()));
        LocalServer.touch(summary.findViewById(R.id.title_filter_iv));
        ReportFilterActivity filter = open(ReportFilterActivity.class, shadowOf(summary).getNextStartedActivityForResult().intent);
        TextView shown = filter.findViewById(R.id.bill_field_show_value_edit);
        // Drawn from t9's topNum 100 before the wheel is touched.
        assertEquals("前100项", shown.getText().toString());

        // 前100项 opens its wheel, which is confirmed as it stands
        LocalServer.touch(filter.findViewById(R.id.bill_field_show_layout));
        // The wheel dialog's confirm is pressed with no wheel moved, and the shown text must stay
        // the same.
        LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.remind_time_confirm_tv));
        assertEquals("前100项", shown.getText().toString());
    }

    @Test
    public void attendanceReportIsAskedAgainForThePickedDepartment() throws Exception {
        AttendanceReportActivity report = open(AttendanceReportActivity.class, fromGroups("t7", "007", "考勤汇总", "001"));
        LocalServer.idleUntil(() -> last("/g/queryReportAttDept.app") != null);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // With no filter applied yet, the day range is today to today, joined by a comma.
        assertEquals(today + "," + today, last("/g/queryReportAttDept.app").getRequestUrl().queryParameter("day"));
        requests.clear();

        // the filter's 范围 row opens the department tree, where a department is picked
        LocalServer.touch(report.findViewById(R.id.title_filter_iv));
        ShadowActivity.IntentForResult filterStart = shadowOf(report).getNextStartedActivityForResult();
        ReportFilterActivity filter = open(ReportFilterActivity.class, filterStart.intent);
        ViewGroup rows = filter.findViewById(R.id.report_filter_contant_layout);
        // Row 1 is 范围, which opens the department tree picker.
        LocalServer.touch(rows.getChildAt(1).findViewById(R.id.bill_field_key_txt));
        ShadowActivity.IntentForResult deptPick = shadowOf(filter).getNextStartedActivityForResult();
        assertEquals(ReportCommonDsActivity.class.getName(), deptPick.intent.getComponent().getClassName());
        ReportCommonDsActivity depts = open(ReportCommonDsActivity.class, deptPick.intent);
        ListView deptList = depts.findViewById(R.id.bill_common_ds_listview);
        LocalServer.idleUntil(() -> deptList.getAdapter().getCount() == 1);
        LocalServer.touch(deptList.getChildAt(0));
        LocalServer.touch(depts.findViewById(R.id.title_sure_iv));
        shadowOf(filter).receiveResult(deptPick.intent, Activity.RESULT_OK, shadowOf(depts).getResultIntent());

        // confirm hands the filter back, and the report is asked for again for that department
        LocalServer.touch(filter.findViewById(R.id.base_title_action_layout2));
        shadowOf(report).receiveResult(filterStart.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        LocalServer.idleUntil(() -> last("/g/queryReportAttDept.app") != null);
        // The re-query carries the picked department's id as deptId.
        assertEquals("d9", last("/g/queryReportAttDept.app").getRequestUrl().queryParameter("deptId"));
    }

    @Test
    public void attendanceReportIsAskedAgainFromTheStartDatePicked() throws Exception {
        AttendanceReportActivity report = open(AttendanceReportActivity.class, fromGroups("t7", "007", "考勤汇总", "001"));
        LocalServer.idleUntil(() -> last("/g/queryReportAttDept.app") != null);
        requests.clear();
        LocalServer.touch(report.findViewById(R.id.title_filter_iv));
        ShadowActivity.IntentForResult filterStart = shadowOf(report).getNextStartedActivityForResult();
        ReportFilterActivity filter = open(ReportFilterActivity.class, filterStart.intent);

        // the date row's start opens the picker, where the first of January a year back is set and confirmed
        LocalServer.touch(filter.findViewById(R.id.bill_date_start_layout));
        // The date dialog is a fragment tagged year_month_day; its window's decor view holds the
        // wheels and the 确定 button.
        ViewGroup picker = (ViewGroup) ((DialogFragment) filter.getSupportFragmentManager().findFragmentByTag("year_month_day"))
                .getDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected depth-first, and the code relies on that order being year, then
        // month, then day.
        View sure = find(picker, wheels);
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // For example, one year before the current year, with month 1 and day 1, must read back as
        // that year followed by -01-01.
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(1);
        wheels.get(2).setValue(1);
        LocalServer.touch(sure);
        assertEquals(year + "-01-01", ((TextView) filter.findViewById(R.id.bill_date_start_value_txt)).getText().toString());

        // confirm hands the filter back, and the report is asked for from that date to today
        LocalServer.touch(filter.findViewById(R.id.base_title_action_layout2));
        shadowOf(report).receiveResult(filterStart.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        LocalServer.idleUntil(() -> last("/g/queryReportAttDept.app") != null);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Only the start date changed, so the range runs from that first of January to today.
        assertEquals(year + "-01-01," + today, last("/g/queryReportAttDept.app").getRequestUrl().queryParameter("day"));
    }

    /** Collects the picker's wheels and returns its 确定. */
    private static View find(ViewGroup group, List<NumberPicker> wheels) {
        View sure = null;
        // A depth-first walk that appends each `NumberPicker` to wheels. Any other `TextView`
        // reading 确定 becomes the result.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                wheels.add((NumberPicker) child);
            } else if (child instanceof TextView && "确定".contentEquals(((TextView) child).getText())) {
                sure = child;
            } else if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, wheels);
                // A match found deeper in the tree replaces an earlier one, so the last 确定 in tree
                // order is returned; the result is null if none exists.
                sure = found != null ? found : sure;
            }
        }
        return sure;
    }

    /** Opens the report groups and taps the one report served there (type 002 fixed, 001 custom). */
    private Intent fromGroups(String id, String reportType, String name) throws Exception {
        // Defaults to template type 002, the fixed reports that open on the filter screen.
        return fromGroups(id, reportType, name, "002");
    }

    private Intent fromGroups(String id, String reportType, String name, String type) throws Exception {
        // A single group with a single template. The tests that pass type 001 go straight to the
        // report screen.
        groups = "[{\"id\":\"k1\",\"name\":\"固定报表\",\"templateList\":[{\"id\":\"" + id + "\",\"name\":\"" + name
                + "\",\"type\":\"" + type + "\",\"reportType\":\"" + reportType + "\",\"icon\":\"1\"}]}]";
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
        screens.add(screen);
        T activity = screen.setup().get();
        // Runs tasks the new screen posted during setup, so its first requests and their callbacks
        // can proceed before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private RecordedRequest last(String path) {
        synchronized (requests) {
            // Newest first; returns null when the path was never requested.
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).getRequestUrl().encodedPath().equals(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }
}
