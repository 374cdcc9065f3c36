/*
 * Checks the order list screen end to end against a local mock server. A login is saved first. The
 * server answers the order-list path with two records and every other path with an empty JSON
 * object, and the screen is built from the intent its own start method sent. The test then reads
 * the two rows in the server's order, the page number of the first list request, and the intent
 * that a tap on the second row starts.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import com.sylarel.enplus.ui.trip.car_rental.activity.CarOrderDetailActivity;
import com.sylarel.enplus.ui.trip.route.activity.OrderListActivity;

import java.util.ArrayList;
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
 * My trip orders: the order list asks for the first page of the user's orders and shows one row
 * per order; a car order outside any trip opens the car order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobTest {

    private MockWebServer server;
    /**
     * Written from the mock server's dispatch threads and read by the test thread, so every access
     * locks on the list itself.
     */
    private final List<RecordedRequest> requests = new ArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void myOrdersAreListedAndACarOrderOpensItsDetail() throws Exception {
        // The userId o1 is the same as the createId the server puts on both records.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"o1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath leaves out the query string, so the match holds whatever paging
                // parameters the screen sends.
                if (request.getRequestUrl().encodedPath().equals("/g/queryMyOrderList.app")) {
                    synchronized (requests) {
                        requests.add(request);
                    }
                    // Two records in this order; the second has an empty tripId and refId car9,
                    // which the tap below must pass on as the detail's id extra.
                    return LocalServer.ok("{\"records\":[{\"refId\":\"n1\",\"createId\":\"o1\",\"tripId\":\"r1\",\"type\":\"000\",\"totalAmount\":\"1240\","
                            + "\"abstractX\":\"北京-上海 CA1501\"},{\"refId\":\"car9\",\"tripId\":\"\",\"type\":\"003\","
                            + "\"createId\":\"o1\",\"totalAmount\":\"56\",\"abstractX\":\"国贸-首都机场\"}]}");
                }
                return LocalServer.ok("{}");
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records the started intent instead of launching it; getNextStartedActivity
        // takes it from the application's shadow so buildActivity can run the screen through
        // setup.
        OrderListActivity.start(app);
        ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        OrderListActivity orders = controller.get();
        ListView list = orders.findViewById(R.id.base_list_content_lv);
        // The list fills only after the server's answer is handled, so the test waits for exactly
        // two rows before reading them.
        LocalServer.idleUntil(() -> list.getChildCount() == 2);

        assertEquals("北京-上海 CA1501", ((TextView) list.getChildAt(0).findViewById(R.id.abstract_tv)).getText().toString());
        assertEquals("国贸-首都机场", ((TextView) list.getChildAt(1).findViewById(R.id.abstract_tv)).getText().toString());
        synchronized (requests) {
            assertEquals("1", requests.get(0).getRequestUrl().queryParameter("pageNo"));
        }

        LocalServer.touch(list.getChildAt(1));
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(CarOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("car9", detail.getStringExtra("id"));

        // Running the lifecycle down and then idling the main looper leaves no posted work behind
        // for the next test.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
