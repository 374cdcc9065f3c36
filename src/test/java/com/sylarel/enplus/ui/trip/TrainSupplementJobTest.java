/*
 * Drives the train-ticket form of SupplementActivity under Robolectric against a local
 * MockWebServer. The server's dispatcher records each request under its encoded path and answers
 * with canned JSON. The first test fills in a new item: the seat comes from
 * TrainCabinClassActivity, the departure date from a faked picker result, and the save request's
 * body is checked. The second test opens an existing item and checks two things in its save: the
 * date it came with, and the users from the node-detail response. Each test stores a logged-in
 * user before it starts the server and the screen, and destroys its screens before stop shuts the
 * server down.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.route.bean.SupplyRouteBean;
import com.sylarel.enplus.ui.trip.supplement.activity.SupplementActivity;
import com.sylarel.enplus.ui.trip.supplement.activity.TrainCabinClassActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
 * After-the-fact items: a train ticket entered on the supplement screen (departure city left of
 * arrival city), its seat picked from the seat list, is checked against the standard and saved
 * into the trip with the seat's code.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainSupplementJobTest {

    /**
     * Assigned inside each test by LocalServer.start; stop shuts it down after the test's own
     * teardown has run.
     */
    private MockWebServer server;
    /**
     * Holds the last request seen for each encoded path, so a second call to the same path
     * replaces the first. Dispatch runs on MockWebServer's threads while the test reads on its own
     * thread, which is why the map is concurrent.
     */
    private final Map<String, RecordedRequest> received = new ConcurrentHashMap<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aTrainTicketIsSavedWithItsSeatCode() throws Exception {
        // A user session is stored before any screen is built, so the activity starts with a login
        // already in place.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"t7\",\"name\":\"Wang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "wang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                // Only the standard check gets a result object; every other path, the save
                // included, is answered with an id of r1.
                if (path.equals("/g/checkSupplement.app")) {
                    return LocalServer.ok("{\"result\":{\"isExcess\":\"001\",\"standardMode\":\"001\"}}");
                }
                return LocalServer.ok("{\"id\":\"r1\"}");
            }
        });
        // The bean carries only tripId r1 and type 002; r1 comes back below as the save request's
        // id query parameter.
        SupplyRouteBean route = new Gson().fromJson("{\"tripId\":\"r1\",\"type\":\"002\"}", SupplyRouteBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplementActivity.class)
                .putExtra(SupplementActivity.EXTRA_SUPPLY_ROUTE_BEAN, route);
        // setup takes the activity through create, start and resume and makes it visible, so the
        // views are laid out before their positions are read.
        ActivityController<SupplementActivity> controller = Robolectric.buildActivity(SupplementActivity.class, intent).setup();
        SupplementActivity supplement = controller.get();
        // the departure city stands left of the arrival city, in one row
        View from = supplement.findViewById(R.id.train_ticket_supplement_departure_city_tv), to = supplement.findViewById(R.id.train_ticket_supplement_arrival_city_tv);
        int[] fromAt = new int[2], toAt = new int[2];
        from.getLocationInWindow(fromAt);
        to.getLocationInWindow(toAt);
        // The departure view's right edge (x plus width) must not pass the arrival view's x, and
        // both views must share the same top y in the window.
        assertTrue(fromAt[0] + from.getWidth() <= toAt[0] && fromAt[1] == toAt[1]);

        LocalServer.touch(supplement.findViewById(R.id.train_ticket_supplement_seat_tv));
        // getNextStartedActivity removes the seat screen's intent from the queue; the same intent
        // is later passed to receiveResult as the request being answered.
        Intent pick = shadowOf(supplement).getNextStartedActivity();
        ActivityController<TrainCabinClassActivity> seatController = Robolectric.buildActivity(TrainCabinClassActivity.class, pick).setup();
        RecyclerView seats = seatController.get().findViewById(R.id.train_cabin_rv);
        List<String> names = new ArrayList<>();
        // Each bound row of the RecyclerView is read, and the list must show the eight seat names
        // in exactly this order.
        for (int i = 0; i < seats.getChildCount(); i++) {
            names.add(((TextView) seats.getChildAt(i).findViewById(R.id.train_cabin_class_name_tv)).getText().toString());
        }
        assertEquals(Arrays.asList("商务座", "特等座", "一等座", "二等座", "软卧", "硬卧", "软座", "硬座"), names);
        // Index 6 is 软座 in the list above, and the save check expects this choice to arrive as
        // classType 018.
        LocalServer.touch(seats.getChildAt(6));
        // The seat screen's own result intent is handed back to the supplement screen as if the
        // seat screen had finished with RESULT_OK.
        shadowOf(supplement).receiveResult(pick, Activity.RESULT_OK, shadowOf(seatController.get()).getResultIntent());

        // The date screen is never built; its result is faked with a long date extra, and the date
        // is not asserted later.
        LocalServer.touch(supplement.findViewById(R.id.train_ticket_supplement_departure_date_tv));
        shadowOf(supplement).receiveResult(shadowOf(supplement).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("date", 1591000000000L));
        ((TextView) supplement.findViewById(R.id.train_ticket_supplement_train_no_et)).setText("G7");
        ((TextView) supplement.findViewById(R.id.train_ticket_supplement_departure_city_tv)).setText("北京");
        ((TextView) supplement.findViewById(R.id.train_ticket_supplement_arrival_city_tv)).setText("上海");
        ((TextView) supplement.findViewById(R.id.train_ticket_supplement_amount_et)).setText("553");
        ((TextView) supplement.findViewById(R.id.train_ticket_supplement_explain_et)).setText("客户拜访");

        // The first title action saves; the test reads the map only after idleUntil has been given
        // the check on the saveTripNode path.
        LocalServer.touch(supplement.findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> received.containsKey("/g/saveTripNode.app"));

        RecordedRequest save = received.get("/g/saveTripNode.app");
        assertEquals("r1", save.getRequestUrl().queryParameter("id"));
        // The body is form-encoded, so it is URL-decoded before the test searches it for JSON
        // fragments; both the seat's code and the typed train number G7 must be present.
        String saved = URLDecoder.decode(save.getBody().readUtf8(), "UTF-8");
        assertTrue(saved, saved.contains("\"classType\":\"018\"") && saved.contains("\"code\":\"G7\""));

        // The seat screen is destroyed before the supplement screen that started it, and then the
        // main looper is drained so work posted during teardown runs inside the test.
        seatController.pause().stop().destroy();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecalledTrainTicketKeepsItsDepartureDate() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"t7\",\"name\":\"Wang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "wang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                // The node-detail answer supplies the item's people; u7 from this answer must come
                // back as userIds in the save.
                if (path.equals("/g/queryNodeDetailForApp.app")) {
                    return LocalServer.ok("[{\"userList\":[{\"userId\":\"u7\",\"name\":\"Li\"}]}]");
                }
                if (path.equals("/g/checkSupplement.app")) {
                    return LocalServer.ok("{\"result\":{\"isExcess\":\"001\",\"standardMode\":\"001\"}}");
                }
                return LocalServer.ok("{\"id\":\"r1\"}");
            }
        });
        // the trip's overnight train, opened again to be edited
        SupplyRouteBean route = new Gson().fromJson("{\"id\":\"n3\",\"tripId\":\"r1\",\"type\":\"002\",\"tripNodeType\":\"SUPPLE_TRAIN\","
                + "\"code\":\"Z9\",\"classType\":\"018\",\"departureDate\":\"2020-06-01\",\"arrivalDate\":\"2020-06-02\","
                + "\"startCity\":\"北京\",\"arrivalCity\":\"上海\",\"totalAmount\":\"553\",\"explain\":\"客户拜访\"}", SupplyRouteBean.class);
        route.setUserList(true);
        ActivityController<SupplementActivity> controller = Robolectric.buildActivity(SupplementActivity.class,
                new Intent().putExtra(SupplementActivity.EXTRA_SUPPLY_ROUTE_BEAN, route)).setup();
        SupplementActivity supplement = controller.get();
        // The date view is filled only after the screen loads, so the check waits for the view to
        // exist and for its text to be non-empty before reading it.
        LocalServer.idleUntil(() -> supplement.findViewById(R.id.train_ticket_supplement_departure_date_tv) != null
                && ((TextView) supplement.findViewById(R.id.train_ticket_supplement_departure_date_tv)).length() > 0);
        assertEquals("2020-06-01", ((TextView) supplement.findViewById(R.id.train_ticket_supplement_departure_date_tv)).getText().toString());

        LocalServer.touch(supplement.findViewById(R.id.base_title_action_layout1));
        // the edited item is saved in place
        LocalServer.idleUntil(() -> received.containsKey("/g/saveWithoutTripNode.app"));
        // Unlike the first test's saveTripNode call, an opened item is expected to be saved
        // through saveWithoutTripNode. Its body must keep the bean's departure date 2020-06-01
        // unchanged and carry u7 from the node-detail response.
        String saved = URLDecoder.decode(received.get("/g/saveWithoutTripNode.app").getBody().readUtf8(), "UTF-8");
        assertTrue(saved, saved.contains("\"departureDate\":\"2020-06-01\"") && saved.contains("\"userIds\":\"u7\""));

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
