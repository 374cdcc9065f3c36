/*
 * Drives the flight confirm screen through to linking the booking with an existing trip, against a
 * mock server whose dispatcher records every request by path and answers the supplement check, the
 * list of linkable trips and the save of the trip node. The test logs a user in, opens the confirm
 * screen with a parsed flight, taps submit, and picks the existing-trip option from the dialog. It
 * then builds the trip picker from the intent the confirm screen recorded. Touching the single row
 * must send the save with that trip's id and the user's and flight's details, open the trip's
 * sheet and finish both screens.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneConfirmActivity;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtIntent;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;
import com.sylarel.enplus.ui.trip.route.activity.RelevanceRouteActivity;

import java.net.URLDecoder;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * A booking linked to an existing trip: a flight within the standard, submitted from its confirm
 * screen, is linked to one of the user's trips (关联已有行程); the trips the server offers are
 * listed, and the one touched gets the flight and opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RelevanceRouteJobTest {

    private MockWebServer server;
    /**
     * Keyed by encoded path, so a later request to the same path replaces the earlier one; it is a
     * concurrent map because the dispatcher writes on the mock server's threads while the test
     * reads on the main thread.
     */
    private final Map<String, RecordedRequest> received = new ConcurrentHashMap<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aBookedFlightIsLinkedToAnExistingTrip() throws Exception {
        // The saved user's id is what the save body is later expected to carry as passengerId.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"f1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\",\"birthday\":\"1985-03-02\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                // The flight number in this answer matches the one in the flight passed to the
                // confirm screen.
                if (path.equals("/g/checkSupplement.app")) {
                    return LocalServer.ok("[{\"flightNo\":\"MU5101\",\"isExcess\":\"001\",\"standardMode\":\"001\",\"person\":[]}]");
                }
                // A single linkable trip, so the picker's list is expected to hold exactly one
                // row; its id r7 is what both the save and the opened sheet must carry.
                if (path.equals("/g/queryTripForRelation.app")) {
                    return LocalServer.ok("[{\"id\":\"r7\",\"tripNo\":\"XC2020060101\",\"tripReason\":\"上海客户拜访\",\"tripStatus\":\"000\","
                            + "\"tripStartDate\":\"2020-06-01\",\"tripEndDate\":\"2020-06-03\"}]");
                }
                if (path.equals("/g/saveTripNode.app")) {
                    return LocalServer.ok("{\"id\":\"r7\"}");
                }
                // Any other path gets an empty JSON string with a success status rather than an
                // error.
                return LocalServer.ok("\"\"");
            }
        });
        // Passed to the confirm screen as the extra under the key data; its seat code Y is what
        // the save body is later checked for as cabin.
        FilghtIntent flight = new Gson().fromJson("{\"goCity\":{\"enCityName\":\"北京\"},\"backCity\":{\"enCityName\":\"上海\"},"
                + "\"goFlight\":{\"flightNo\":\"MU5101\",\"carrier\":\"MU\",\"depAirport\":\"PEK\",\"arrAirport\":\"SHA\",\"price\":\"980\","
                + "\"takeoffTime\":\"2020-06-01 08:00:00\",\"arriveTime\":\"2020-06-01 10:15:00\"},"
                + "\"goCabin\":{\"seatCode\":\"Y\",\"classType\":\"000\",\"salePrice\":\"980\",\"ticketPrice\":\"980\",\"fee\":\"50\",\"tax\":\"0\"}}",
                FilghtIntent.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirplaneConfirmActivity.class).putExtra("data", flight);
        // setup takes the activity through create, start and resume, so its views exist and
        // respond before the touch.
        ActivityController<AirplaneConfirmActivity> confirmController = Robolectric.buildActivity(AirplaneConfirmActivity.class, intent).setup();
        AirplaneConfirmActivity confirm = confirmController.get();

        LocalServer.touch(confirm.findViewById(R.id.airplane_confirm_sure_btn));
        // Requiring the existing-trip option's view keeps the wait from ending on a dialog that
        // does not have it.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.relevance_route_dialog_exist_layout) != null);
        Dialog choice = ShadowDialog.getLatestDialog();
        LocalServer.touch(choice.findViewById(R.id.relevance_route_dialog_exist_layout));
        // Robolectric only records the started intent, so the test builds the picker activity from
        // it itself.
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals(RelevanceRouteActivity.class.getName(), pick.getComponent().getClassName());

        ActivityController<RelevanceRouteActivity> tripsController = Robolectric.buildActivity(RelevanceRouteActivity.class, pick).setup();
        RelevanceRouteActivity trips = tripsController.get();
        ListView rows = trips.findViewById(R.id.relevance_route_listview);
        // The trips arrive from the server after setup, so the row count is awaited before any row
        // is read.
        LocalServer.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("XC2020060101", ((TextView) rows.getChildAt(0).findViewById(R.id.relevance_route_item_id_txt)).getText().toString());
        // the trip's status reads at its number's right, in one row
        View number = rows.getChildAt(0).findViewById(R.id.relevance_route_item_id_txt), status = rows.getChildAt(0).findViewById(R.id.relevance_route_item_status_txt);
        // Index 0 is x and index 1 is y; equal y and the number's right edge not past the status's
        // left edge mean the two sit side by side.
        int[] n = new int[2], s = new int[2];
        number.getLocationOnScreen(n);
        status.getLocationOnScreen(s);
        assertTrue(n[1] == s[1] && n[0] + number.getWidth() <= s[0]);

        LocalServer.touch(rows.getChildAt(0));
        LocalServer.idleUntil(() -> received.containsKey("/g/saveTripNode.app"));
        RecordedRequest save = received.get("/g/saveTripNode.app");
        // The trip id travels as a query parameter while the node goes in the form-encoded body.
        assertEquals("r7", save.getRequestUrl().queryParameter("id"));
        // URL-decoded so the JSON quotes and values appear literally for the contains checks
        // below.
        String saved = URLDecoder.decode(save.getBody().readUtf8(), "UTF-8");
        assertTrue(saved, saved.contains("\"passengerId\":\"f1\"") && saved.contains("\"flightNo\":\"MU5101\"") && saved.contains("\"cabin\":\"Y\""));
        Intent sheet = shadowOf(trips).getNextStartedActivity();
        assertEquals(BillRouteActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("r7", sheet.getStringExtra("id"));
        // Both screens must be finishing, so the flow closes the confirm screen as well as the
        // picker.
        assertTrue(trips.isFinishing() && confirm.isFinishing());

        // Torn down newest first, and the main looper is drained so posted work does not run into
        // the next test.
        tripsController.pause().stop().destroy();
        confirmController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
