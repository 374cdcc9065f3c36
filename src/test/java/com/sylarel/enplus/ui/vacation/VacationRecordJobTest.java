/*
 * Drives the leave-record, balance-detail and overtime paths against a local mock server whose
 * dispatcher matches exact paths. @Before saves a user and opens the HR screen. Each test then
 * taps HR rows and opens the screens those taps start through open, which keeps every controller.
 * @After pauses, stops and destroys those controllers newest first, then shuts the server down.
 * Lengths are checked against the hours-per-day settings in holidaySets, which the dispatcher
 * reads at request time, so a test can swap the settings and open the screens again to pick them
 * up.
 */
package com.sylarel.enplus.ui.vacation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.vacation.activity.HrInformationActivity;
import com.sylarel.enplus.ui.vacation.activity.MyVacationActivity;
import com.sylarel.enplus.ui.vacation.activity.OvetTimeActivity;
import com.sylarel.enplus.ui.vacation.activity.VacationDetailActivity;
import com.sylarel.enplus.ui.vacation.activity.VacationRecordActivity;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The leave-record and overtime jobs from the HR screen (Menu 018): "假期" and its title-bar button
 * list the leave records, every one of them reachable by scrolling; a balance opens its detail in days
 * and hours; "加班" lists the overtime records, their hours in days of the time-off leave's setting.
 */
@RunWith(RobolectricTestRunner.class)
public class VacationRecordJobTest {

    /**
     * Controllers of every opened screen, newest first, so teardown closes a screen before the one
     * that started it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private MockWebServer server;
    private HrInformationActivity hr;
    /** The tenant's leave settings, with their hours per day. */
    private String holidaySets = "[{\"id\":\"v1\",\"vacType\":\"1\",\"conTime\":\"8\"},{\"id\":\"v2\",\"vacType\":\"2\",\"conTime\":\"8\"}]";

    @Before
    public void openHr() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath leaves out the query string, so the exact comparisons hold whatever
                // parameters a screen sends.
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryTenantHolidaySet.app")) {
                    // holidaySets is read on each request, not when the dispatcher is built, so a
                    // change made inside a test reaches the requests made after it.
                    return LocalServer.ok(holidaySets);
                } else if (path.equals("/g/queryMyHolidayBalance.app")) {
                    return LocalServer.ok("[{\"vacationRefId\":\"v1\",\"vacName\":\"年假\",\"vacType\":\"1\",\"vacHours\":\"20\"}]");
                } else if (path.equals("/g/queryMyHolidayDetail.app") && "v1".equals(request.getRequestUrl().queryParameter("vacationRefId"))) {
                    return LocalServer.ok("[{\"vacHours\":\"12\",\"validity\":\"2026-12-31\"},{\"vacHours\":\"8\",\"validity\":\"2027-06-30\"}]");
                } else if (path.equals("/g/queryMyHolidayRecords.app")) {
                    StringBuilder records = new StringBuilder();
                    // Builds 15 records of 8 hours each, with remarks 第1次 to 第15次 and creation
                    // days 11 to 25. Only the first record has no leading comma.
                    for (int i = 1; i <= 15; i++) {
                        records.append(i == 1 ? "" : ",").append("{\"vacationRefId\":\"v1\",\"vacationType\":\"1\",\"vacationTypeName\":\"年假\","
                                + "\"vacHours\":\"8\",\"remark\":\"第").append(i).append("次\",\"createTime\":\"2026-11-").append(10 + i).append(" 09:00:00\"}");
                    }
                    // Records and overtime come wrapped in an object under records, while settings
                    // and balances are bare arrays.
                    return LocalServer.ok("{\"records\":[" + records + "]}");
                } else if (path.equals("/g/queryMyWorkOverTimeInfo.app")) {
                    return LocalServer.ok("{\"records\":[{\"id\":\"o1\",\"barCode\":\"JB001\",\"overTimeWhenLong\":\"12\","
                            + "\"overTimeStartTime\":\"2026-11-28 09:00\",\"overTimeEndTime\":\"2026-11-28 21:00\",\"createTime\":\"2026-11-28 21:05:00\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        HrInformationActivity.start(app);
        hr = open(HrInformationActivity.class, shadowOf(app).getNextStartedActivity());
        // Waits until the latest dialog is no longer showing before a test taps the HR list.
        LocalServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Idling the main looper runs the work the teardown posted before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void everyLeaveRecordCanBeScrolledToAndABalanceShowsItsDaysAndHours() throws Exception {
        // Row 0 of HR opens the leave balances. Only v1 is served, so one row is expected.
        MyVacationActivity vacation = open(MyVacationActivity.class, tapRow(hr, 0));
        final ListView balances = vacation.findViewById(R.id.my_vacation_list_lv);
        LocalServer.idleUntil(() -> balances.getChildCount() == 1);

        // the title bar's record button
        LocalServer.touch(vacation.getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));
        VacationRecordActivity records = open(VacationRecordActivity.class, shadowOf(vacation).getNextStartedActivity());
        final ListView list = records.findViewById(R.id.my_vacation_list_lv);
        // A ListView keeps child views only for the rows it shows. 15 children therefore means the
        // list shows every record at once, and reaching the last one depends on an enclosing view
        // that scrolls.
        LocalServer.idleUntil(() -> list.getChildCount() == 15);
        View last = list.getChildAt(14);
        assertEquals("第15次", ((TextView) last.findViewById(R.id.vaction_record_item_detail_tv)).getText().toString());
        // 8 hours at v1's 8 hours a day is exactly 1 day, shown as 1d with no hours part.
        assertEquals("1d", ((TextView) last.findViewById(R.id.vacation_record_item_use_day_tv)).getText().toString());

        // the screen scrolls down to the last record
        View scroller = null;
        // Walks up from the list to the first ancestor that can still scroll down; direction 1
        // means down.
        for (ViewParent parent = list.getParent(); scroller == null && parent instanceof View; parent = parent.getParent()) {
            scroller = ((View) parent).canScrollVertically(1) ? (View) parent : null;
        }
        assertNotNull("nothing scrolls above the records", scroller);
        scroller.scrollBy(0, list.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        // True only when some part of the last row lies in the visible area after the scroll.
        assertTrue(last.getGlobalVisibleRect(new Rect()));

        // a balance opens its detail: 20 hours of 8-hour days
        VacationDetailActivity detail = open(VacationDetailActivity.class, tapRow(vacation, 0));
        // The balance's 20 hours, also the sum of the detail entries' 12 and 8, give 2 days and 4
        // hours left at 8 hours a day.
        LocalServer.idleUntil(() -> "2".equals(text(detail, R.id.vacation_detail_day)));
        assertEquals("2", text(detail, R.id.vacation_detail_day));
        assertEquals("天", text(detail, R.id.vacation_detail_day_d));
        assertEquals("4", text(detail, R.id.vacation_detail_hour));
        assertEquals("小时", text(detail, R.id.vacation_detail_hour_h));
        // the days, then the hours at their right, in one row
        View days = detail.findViewById(R.id.vacation_detail_day), hours = detail.findViewById(R.id.vacation_detail_hour);
        int[] d = new int[2], h = new int[2];
        days.getLocationInWindow(d);
        hours.getLocationInWindow(h);
        // Both views have the same top in the window, and the day text ends at or before the point
        // where the hour text begins.
        assertTrue(d[1] == h[1] && d[0] + days.getWidth() <= h[0]);
    }

    @Test
    public void overtimeShowsItsHoursInTimeOffDays() throws Exception {
        // Row 1 of HR opens the overtime list.
        OvetTimeActivity overtime = open(OvetTimeActivity.class, tapRow(hr, 1));
        final ListView list = overtime.findViewById(R.id.my_vacation_list_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("JB001", ((TextView) row.findViewById(R.id.sign_exception_name_tv)).getText().toString());
        // 12 overtime hours at the time-off leave's 8 hours a day (v2, vacType 2) make 1 day and 4
        // hours.
        assertEquals("1d4h", ((TextView) row.findViewById(R.id.sign_exception_tv)).getText().toString());
        // The start and end times are joined by a full-width tilde.
        assertEquals("2026-11-28 09:00～2026-11-28 21:00",
                ((TextView) row.findViewById(R.id.vaction_record_item_detail_tv)).getText().toString());
    }

    @Test
    public void settingsOfNoHoursADayLeaveTheLengthsInHours() throws Exception {
        // With conTime 0 every length must stay in hours. The settings change first, then HR and
        // each screen open anew, so every settings request from here on gets conTime 0.
        holidaySets = "[{\"id\":\"v1\",\"vacType\":\"1\",\"conTime\":\"0\"},{\"id\":\"v2\",\"vacType\":\"2\",\"conTime\":\"0\"}]";
        Application app = RuntimeEnvironment.getApplication();
        HrInformationActivity.start(app);
        hr = open(HrInformationActivity.class, shadowOf(app).getNextStartedActivity());
        LocalServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        MyVacationActivity vacation = open(MyVacationActivity.class, tapRow(hr, 0));
        final ListView balances = vacation.findViewById(R.id.my_vacation_list_lv);
        LocalServer.idleUntil(() -> balances.getChildCount() == 1);
        // 20 hours stay 20h instead of 2d4h.
        assertEquals("20h", ((TextView) balances.getChildAt(0).findViewById(R.id.sign_exception_tv)).getText().toString());

        LocalServer.touch(vacation.getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));
        VacationRecordActivity records = open(VacationRecordActivity.class, shadowOf(vacation).getNextStartedActivity());
        final ListView list = records.findViewById(R.id.my_vacation_list_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 15);
        // The first record's 8 hours stay 8h instead of 1d.
        assertEquals("8h", ((TextView) list.getChildAt(0).findViewById(R.id.vacation_record_item_use_day_tv)).getText().toString());

        // hr is the screen reopened in this test, so its overtime row is tapped after the leave
        // screens it started.
        OvetTimeActivity overtime = open(OvetTimeActivity.class, tapRow(hr, 1));
        final ListView overtimes = overtime.findViewById(R.id.my_vacation_list_lv);
        LocalServer.idleUntil(() -> overtimes.getChildCount() == 1);
        // 12 hours stay 12h instead of 1d4h.
        assertEquals("12h", ((TextView) overtimes.getChildAt(0).findViewById(R.id.sign_exception_tv)).getText().toString());
    }

    /** Taps a row of the screen's list and returns the screen it starts. */
    private static Intent tapRow(AppCompatActivity activity, int position) {
        ListView list = activity.findViewById(R.id.my_vacation_list_lv);
        LocalServer.touch(list.getChildAt(position));
        // getNextStartedActivity takes the intent off the shadow's queue, so each tap's intent is
        // read once.
        return shadowOf(activity).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Inserting at the front keeps the newest controller first for teardown.
        screens.add(0, controller);
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
