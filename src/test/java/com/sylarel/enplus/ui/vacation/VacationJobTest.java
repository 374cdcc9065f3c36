/*
 * Drives the leave-balance path end to end against a local mock server. A saved login user opens
 * the HR screen through its own start method, a tap on its first row starts the balance screen,
 * and that screen is built from the intent the tap starts. The dispatcher answers only the tenant
 * settings and balance queries, and the test checks each balance row's texts and the number of
 * requests.
 */
package com.sylarel.enplus.ui.vacation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.vacation.activity.HrInformationActivity;
import com.sylarel.enplus.ui.vacation.activity.MyVacationActivity;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The leave-balance job: from the HR screen (Menu 018) the user opens "假期" and sees each balance,
 * its hours turned into days by the tenant's hours-per-day setting for that leave type.
 */
@RunWith(RobolectricTestRunner.class)
public class VacationJobTest {

    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void myVacationShowsTheBalancesInDaysAndHours() throws Exception {
        // The user is saved before any screen starts; Gson builds the UserInfo from JSON with the
        // user id, name and session id.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes any query string, so the path is matched by prefix. The v2
                // setting has an empty conTime, so its balance is expected in hours only.
                if (request.getPath().startsWith("/g/queryTenantHolidaySet.app")) {
                    return LocalServer.ok("[{\"id\":\"v1\",\"vacType\":\"1\",\"conTime\":\"8\"},{\"id\":\"v2\",\"vacType\":\"2\",\"conTime\":\"\"}]");
                }
                if (request.getPath().startsWith("/g/queryMyHolidayBalance.app")) {
                    return LocalServer.ok("[{\"vacationRefId\":\"v1\",\"vacName\":\"年假\",\"vacType\":\"1\",\"vacHours\":\"20\"},"
                            + "{\"vacationRefId\":\"v2\",\"vacName\":\"调休\",\"vacType\":\"2\",\"vacHours\":\"5\"}]");
                }
                // Any other path gets a 404 and no data.
                return new MockResponse().setResponseCode(404);
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        HrInformationActivity.start(app);
        // The intent the start method launched is taken from the application's shadow, so the HR
        // screen gets the extras a real start would give it.
        HrInformationActivity hr = Robolectric.buildActivity(HrInformationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        LocalServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        ListView items = (ListView) hr.findViewById(R.id.my_vacation_list_lv);
        // Row 0 of the HR list is the leave entry; tapping it starts the balance screen.
        LocalServer.touch(items.getChildAt(0));
        Intent next = shadowOf(hr).getNextStartedActivity();
        MyVacationActivity vacation = Robolectric.buildActivity(MyVacationActivity.class, next).setup().get();
        LocalServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        ListView balances = (ListView) vacation.findViewById(R.id.my_vacation_list_lv);
        assertEquals(2, balances.getAdapter().getCount());
        // 20 hours at v1's 8 hours a day is 2 whole days with 4 hours left, hence 2d4h. v2 has no
        // hours-per-day value, so its 5 hours show as 5h.
        assertRow(balances, 0, "年假", "2d4h");
        assertRow(balances, 1, "调休", "5h");
        // Both screens together must make just two requests; a repeated or extra call changes the
        // count.
        assertEquals(2, server.getRequestCount());
    }

    private static void assertRow(ListView list, int position, String name, String duration) {
        // A null convertView makes the adapter build a fresh row, so the check does not depend on
        // which rows the list has laid out.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.sign_exception_name_tv)).getText().toString());
        assertEquals(duration, ((TextView) row.findViewById(R.id.sign_exception_tv)).getText().toString());
    }
}
