/*
 * Checks two screens built on the user's trips against a mock server. The first test launches the
 * trip list through its start method, waits for the two served rows, checks the title bar's
 * position, each row's texts and the single paging request, then taps a row and reads the intent
 * that tap started. The second opens the trip picker with a trip id and an amount, serves one
 * transferable trip and an empty budget table for it, and expects a tap on its row to finish the
 * picker with that trip as its result. The rows helper collects one text per laid-out row.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;
import com.sylarel.enplus.ui.trip.route.activity.RouteListActivity;
import com.sylarel.enplus.ui.trip.route.activity.SelectRouteActivity;
import com.sylarel.enplus.ui.trip.route.bean.RouteListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
 * "My trips": the trip list asks the server for the first page of the user's trips and shows one
 * row per trip; tapping a row opens that trip's route screen with the trip's id.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteListJobTest {

    private MockWebServer server;
    /**
     * A plain list guarded by synchronized blocks, since the dispatcher appends on server threads
     * while the test reads on the main thread.
     */
    private final List<RecordedRequest> requests = new ArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void myTripsAreListedAndATapOpensTheTrip() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (requests) {
                    requests.add(request);
                }
                // Two trips on the first page, each with its own status code, which the rows are
                // later checked against.
                if (request.getRequestUrl().encodedPath().equals("/g/queryMyTrip.app")) {
                    return LocalServer.ok("[{\"id\":\"r1\",\"createId\":\"u1\",\"tripNo\":\"XC2020030501\","
                            + "\"tripStartDate\":\"2020-03-05\",\"tripEndDate\":\"2020-03-08\",\"tripReason\":\"上海客户拜访\","
                            + "\"tripStatus\":\"001\",\"defaultPage\":\"1\"},"
                            + "{\"id\":\"r2\",\"createId\":\"u1\",\"tripNo\":\"XC2020031002\","
                            + "\"tripStartDate\":\"2020-03-10\",\"tripEndDate\":\"2020-03-12\",\"tripReason\":\"北京培训\","
                            + "\"tripStatus\":\"003\",\"defaultPage\":\"1\"}]");
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        // the menu, the home card and the voice assistant all open the screen through start()
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application context; the shadow application records the intent instead
        // of launching it, and the test builds the activity from it.
        RouteListActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<RouteListActivity> controller = Robolectric.buildActivity(RouteListActivity.class, intent).setup();
        RouteListActivity trips = controller.get();
        ListView list = trips.findViewById(R.id.base_list_content_lv);
        // Rows appear only after the response is handled, so the count is awaited before any text
        // is read.
        LocalServer.idleUntil(() -> list.getChildCount() == 2);

        // the title row, 我的行程, stands at the top of the window, no empty bar above it
        TextView title = trips.findViewById(R.id.base_title_maintitle_txt);
        assertEquals("我的行程", title.getText().toString());
        int[] at = new int[2];
        // A y of 0 in window coordinates puts the title bar at the very top of the window.
        trips.findViewById(R.id.base_title_root_layout).getLocationInWindow(at);
        assertEquals(0, at[1]);

        assertEquals(Arrays.asList("XC2020030501", "XC2020031002"), rows(list, R.id.route_list_item_id_txt));
        // Each row joins its start and end dates with a spaced slash in one text.
        assertEquals(Arrays.asList("2020-03-05 / 2020-03-08", "2020-03-10 / 2020-03-12"), rows(list, R.id.route_list_item_date_txt));
        assertEquals(Arrays.asList("上海客户拜访", "北京培训"), rows(list, R.id.route_list_item_memo_txt));
        // Each row shows its trip's status as a label, not the raw code from the response.
        assertEquals(Arrays.asList("审批中", "未执行"), rows(list, R.id.route_list_item_status_txt));
        synchronized (requests) {
            // Exactly one request reached the server, so the list loaded its first page once.
            assertEquals(1, requests.size());
            RecordedRequest page = requests.get(0);
            assertEquals("POST", page.getMethod());
            // The first page, twenty rows long, with searchFlag set and no searchText, since
            // nothing was typed.
            assertEquals("1", page.getRequestUrl().queryParameter("pageNo"));
            assertEquals("20", page.getRequestUrl().queryParameter("pageSize"));
            assertEquals("001", page.getRequestUrl().queryParameter("searchFlag"));
            assertNull(page.getRequestUrl().queryParameter("searchText"));
        }

        // a tap on the second row
        LocalServer.touch(list.getChildAt(1));
        // The second row's tap must carry the second trip's id, so the row position maps to the
        // matching entry of the data.
        Intent detail = shadowOf(trips).getNextStartedActivity();
        assertEquals(BillRouteActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r2", detail.getStringExtra("id"));

        // leave the activity stack and the event bus as they were
        controller.pause().stop().destroy();
        // Draining the main looper runs whatever destroy posted before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTripPickedToMoveANodeToIsReturnedWhenNoBudgetRowComesBack() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // A single trip that the picker can offer, so the list is expected to hold one
                // row.
                if (path.equals("/g/queryTransferableTravelList.app")) {
                    return LocalServer.ok("[{\"id\":\"r8\",\"createId\":\"u1\",\"tripNo\":\"XC2020040108\","
                            + "\"tripStartDate\":\"2020-04-01\",\"tripEndDate\":\"2020-04-03\",\"tripStatus\":\"000\"}]");
                }
                // The budget detail is answered only for the served trip's id, with no columns and
                // no rows; any other trip id gets 404.
                if (path.equals("/g/queryRelationBillDetail.app") && "r8".equals(request.getRequestUrl().queryParameter("tripId"))) {
                    return LocalServer.ok("{\"cols\":[],\"rows\":[]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // The picker is opened with a trip id different from the served one, plus an amount.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRouteActivity.class)
                .putExtra("tripId", "r7").putExtra("itemMoney", "300");
        ActivityController<SelectRouteActivity> controller = Robolectric.buildActivity(SelectRouteActivity.class, intent).setup();
        SelectRouteActivity pick = controller.get();
        ListView list = pick.findViewById(R.id.route_list_listview);
        LocalServer.idleUntil(() -> list.getChildCount() == 1);

        LocalServer.touch(list.getChildAt(0));
        // The wait ends once the picker is finishing, which the result checks below depend on.
        LocalServer.idleUntil(pick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The picked trip comes back as a parcelable under the key bean, and its id must be the
        // served one.
        assertEquals("r8", ((RouteListBean) shadowOf(pick).getResultIntent().getParcelableExtra("bean")).getId());

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text each row of the list shows in the given view. */
    private static List<String> rows(ListView listView, int textId) {
        // Reads only the rows laid out as children, so it covers the whole list only while every
        // row fits on screen.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            texts.add(((TextView) listView.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
