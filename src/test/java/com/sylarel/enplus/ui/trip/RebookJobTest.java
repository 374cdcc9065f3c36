/*
 * Runs the rebook, refund and node detail screens against one mock server that is set up before
 * each test. The server stores the last request per path and answers the node detail path by
 * looking for a node id in the request body, so each test picks its data only through the ids it
 * puts in the route detail's node list. Tests check that a request reached a path and what its
 * query or URL-decoded body holds. Layout checks compare window or screen coordinates of two views
 * to show they share a row. Each test runs its screens down, newest first, and idles the main
 * looper before the server stops.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.invoice.InvoiceAddJobTest;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.customview.RebookDialog;
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneBookActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.CabinChangeActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.FlightChangeInfoActivity;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtIntent;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightListBean;
import com.sylarel.enplus.ui.trip.route.activity.RouteDetailActivity;
import com.sylarel.enplus.ui.trip.route.activity.TransformAndRefundMemoActivity;
import com.sylarel.enplus.ui.trip.route.bean.AirplaneRouteBean;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Rebooking and refund: the cabin picked on the rebook cabin screen (one title row, the title bar's)
 * opens the change screen, the old flight reading from its departure time to its
 * arrival time, which checks the new flight against the standard and then saves it into the trip; a
 * booked flight is refunded with the reason given under the 自愿/非自愿 tabs side by side; a flight
 * rebooked from its node opens the booking with the price calendar of its own cities (the node reads
 * its departure city left of its arrival); a rebooking the agent pushed is confirmed at its own
 * endpoint, its flight read from the start airport on the left. A car node's page lists its change
 * records.
 */
@RunWith(RobolectricTestRunner.class)
public class RebookJobTest {

    /**
     * Flight number, times and arrival day shared by the server's flight answers and by the new
     * flight of the rebook test, so both sides name the same flight.
     */
    private static final String FLIGHT = "\"flightNo\":\"MU5101\",\"takeoffTime\":\"2020-06-01 08:00:00\","
            + "\"arriveTime\":\"2020-06-01 10:15:00\",\"arrivalDate\":\"2020-06-01\"";

    private MockWebServer server;
    /** The last request to each path. */
    private final Map<String, RecordedRequest> received = new ConcurrentHashMap<>();

    @Before
    public void start() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u7\",\"name\":\"Li\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "li", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                if (path.equals("/g/checkSupplement.app")) {
                    return LocalServer.ok("[{\"flightNo\":\"MU5101\",\"isExcess\":\"001\",\"standardMode\":\"001\",\"person\":[]}]");
                }
                // Node detail answers are chosen by the id in the request body. The body is cloned
                // so reading it here leaves the recorded buffer whole for later reads. These id
                // checks must come before the catch-all node answer further down.
                if (path.equals("/g/queryNodeDetailForApp.app") && request.getBody().clone().readUtf8().contains("c1")) {
                    // a car called at once and then cancelled: the server's record and the cancellation's
                    return LocalServer.ok("[{\"id\":\"c1\",\"tripNodeType\":\"003\",\"status\":\"006\",\"tripstatus\":\"006\","
                            + "\"departureTime\":\"2020-06-01 07:30:00\",\"startName\":\"酒店\",\"endName\":\"机场\","
                            + "\"failTime\":\"2020-06-01 07:10\",\"failReason\":\"会议改期\","
                            + "\"changeInfos\":[{\"changeStatus\":\"009\",\"createTime\":\"2020-06-01 07:00\"}]}]");
                }
                if (path.equals("/g/queryNodeDetailForApp.app") && request.getBody().clone().readUtf8().contains("c2")) {
                    // a finished car, its driver named
                    return LocalServer.ok("[{\"id\":\"c2\",\"tripNodeType\":\"003\",\"status\":\"004\",\"tripstatus\":\"004\","
                            + "\"departureTime\":\"2020-06-01 07:30:00\",\"startName\":\"酒店\",\"endName\":\"机场\","
                            + "\"driverName\":\"王师傅\",\"driverCard\":\"京A12345\",\"totalAmount\":\"57.5\"}]");
                }
                // Two nodes in one answer; the second has node type 005 and is the one the refund
                // test opens, at position 1.
                if (path.equals("/g/queryNodeDetailForApp.app") && request.getBody().clone().readUtf8().contains("n8")) {
                    // a booked flight, then a node of a kind the detail has no page for
                    return LocalServer.ok("[{\"id\":\"n8\",\"tripNodeType\":\"000\",\"createId\":\"u7\",\"tripStatus\":\"003\","
                            + "\"approvalPassFlag\":\"001\",\"status\":\"011\",\"depCityCh\":\"广州\",\"arrCityCh\":\"成都\"," + FLIGHT + "},"
                            + "{\"id\":\"x8\",\"tripNodeType\":\"005\"}]");
                }
                // Unlike the other flight answers, this one has no createId.
                if (path.equals("/g/queryNodeDetailForApp.app") && request.getBody().clone().readUtf8().contains("n9")) {
                    // a flight entered for the trip without a creator
                    return LocalServer.ok("[{\"id\":\"n9\",\"tripNodeType\":\"000\",\"tripStatus\":\"003\",\"approvalPassFlag\":\"001\","
                            + "\"status\":\"011\",\"depCityCh\":\"广州\",\"arrCityCh\":\"成都\"," + FLIGHT + "}]");
                }
                // Any other node request, including one for n1, gets this flight. It is the only
                // answer carrying depAirport and arrAirport, which the price calendar test checks.
                if (path.equals("/g/queryNodeDetailForApp.app")) {
                    return LocalServer.ok("[{\"id\":\"n1\",\"tripNodeType\":\"000\",\"createId\":\"u7\",\"tripStatus\":\"003\","
                            + "\"approvalPassFlag\":\"001\",\"status\":\"011\",\"depCityCh\":\"广州\",\"depAirport\":\"CAN\","
                            + "\"arrCityCh\":\"成都\",\"arrAirport\":\"CTU\"," + FLIGHT + "}]");
                }
                if (path.equals("/g/validateIsChangeApp.app")) {
                    return LocalServer.ok("{\"flag\":\"true\",\"reasonId\":\"rs1\"}");
                }
                if (path.equals("/g/queryConfirmBookingPlaneNoticeInfo.app")) {
                    return LocalServer.ok("{\"id\":\"rb1\",\"hasConfirmBtn\":\"000\",\"standardFlag\":\"000\",\"depCityCh\":\"北京\","
                            + "\"depAirportCh\":\"首都机场\",\"arrCityCh\":\"上海\",\"arrAirportCh\":\"虹桥机场\"," + FLIGHT + "}");
                }
                // Saving a node and confirming a pushed rebooking share one answer with code 000.
                if (path.equals("/g/saveTripNode.app") || path.equals("/g/confirmBookingPlane.app")) {
                    return LocalServer.ok("{\"code\":\"000\"}");
                }
                // Every other path, such as the refund and price calendar requests, gets a JSON
                // empty string; the tests only check that those requests were made.
                return LocalServer.ok("\"\"");
            }
        });
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void rebookingIsCheckedThenSavedIntoTheTrip() throws Exception {
        Gson gson = new Gson();
        // The rebook intent is built by hand: route r1, old node n1 with its one traveller u7, the
        // two cities, and the new flight with one Y cabin priced 1240.
        FilghtIntent change = new FilghtIntent();
        change.setRouteId("r1");
        change.setGoDate(new Date());
        // The old node takes off at 22:00 with an arrivalDate one day after its takeoff, so it
        // lands the next day; the FLIGHT fields take off and land on the same day.
        change.setRebuyFlightData(gson.fromJson("{\"id\":\"n1\",\"flightNo\":\"CA1501\",\"takeoffTime\":\"2020-06-01 22:00:00\","
                + "\"arriveTime\":\"2020-06-02 00:15:00\",\"arrivalDate\":\"2020-06-02\",\"userList\":[{\"userId\":\"u7\",\"name\":\"Li\"}]}",
                AirplaneRouteBean.class));
        change.setGoCity(gson.fromJson("{\"enCityName\":\"北京\"}", CityBean.class));
        change.setBackCity(gson.fromJson("{\"enCityName\":\"上海\"}", CityBean.class));
        change.setGoFlight(gson.fromJson("{" + FLIGHT + ",\"price\":\"1240\",\"buildFee\":\"50\","
                + "\"cabinList\":[{\"seatCode\":\"Y\",\"ticketPrice\":\"1240\"}]}", FlightListBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CabinChangeActivity.class).putExtra("data", change);
        ActivityController<CabinChangeActivity> cabins = Robolectric.buildActivity(CabinChangeActivity.class, intent).setup();
        // one title row: the title bar's (北京-上海 with its back); the cabin list's own row with its 返回 hidden
        assertTrue(cabins.get().getSupportActionBar().getCustomView().findViewById(R.id.base_title_back_layout).isShown());
        assertFalse(cabins.get().findViewById(android.R.id.content).findViewById(R.id.base_title_back_layout).isShown());
        ListView cabinList = cabins.get().findViewById(R.id.airplane_price_lv);
        // Confirming the first cabin starts the change screen, whose intent is then taken from the
        // cabin screen's shadow.
        LocalServer.touch(cabinList.getChildAt(0).findViewById(R.id.airplane_price_cabin_confirm_tv));
        ActivityController<FlightChangeInfoActivity> controller = Robolectric.buildActivity(FlightChangeInfoActivity.class,
                shadowOf(cabins.get()).getNextStartedActivity()).setup();
        // the old flight lands the next day and reads +1天, the new one lands the same day and does not
        assertTrue(controller.get().findViewById(R.id.flight_info_go_more_than_a_day).isShown());
        assertFalse(controller.get().findViewById(R.id.flight_info_back_more_than_a_day).isShown());
        // the old flight reads from its departure time on the left to its arrival time, in one row
        View takeoff = controller.get().findViewById(R.id.tv_gotime_before), landing = controller.get().findViewById(R.id.tv_backtime_before);
        int[] off = new int[2], on = new int[2];
        takeoff.getLocationInWindow(off);
        landing.getLocationInWindow(on);
        // Same row rule as elsewhere: takeoff ends at or before landing begins, and their vertical
        // spans overlap.
        assertTrue(off[0] + takeoff.getWidth() <= on[0] && off[1] < on[1] + landing.getHeight() && on[1] < off[1] + takeoff.getHeight());

        LocalServer.touch(controller.get().findViewById(R.id.btn_submit));
        // Waits for the save request; the check request is expected to have been made as well.
        LocalServer.idleUntil(() -> received.containsKey("/g/saveTripNode.app"));

        // The body is form-encoded, so it is URL-decoded before being searched for JSON fragments.
        // The traveller u7 comes from the old node's userList, and MU5101 comes from the new
        // flight.
        String checked = URLDecoder.decode(received.get("/g/checkSupplement.app").getBody().readUtf8(), "UTF-8");
        // The decoded body doubles as the assertion message, so a failure shows what was actually
        // sent.
        assertTrue(checked, checked.contains("\"passengerId\":\"u7\"") && checked.contains("\"flightNo\":\"MU5101\""));
        RecordedRequest save = received.get("/g/saveTripNode.app");
        // The route id goes in the query; the body names the old node as orgNodeId and the chosen
        // cabin.
        assertEquals("r1", save.getRequestUrl().queryParameter("id"));
        String saved = URLDecoder.decode(save.getBody().readUtf8(), "UTF-8");
        assertTrue(saved, saved.contains("\"orgNodeId\":\"n1\"") && saved.contains("\"cabin\":\"Y\""));

        // The change screen goes down before the cabin screen that started it.
        controller.pause().stop().destroy();
        cabins.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBookedFlightIsRefundedWithItsReason() throws Exception {
        // One flight node, n1, at position 0; its detail request falls through to the catch-all
        // answer.
        ArrayList<Map<String, String>> nodes = new ArrayList<>();
        Map<String, String> node = new HashMap<>();
        node.put("id", "n1");
        node.put("tripNodeType", "000");
        nodes.add(node);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteDetailActivity.class)
                .putExtra("extra_rote_nodes", nodes).putExtra("extra_rote_position", 0);
        ActivityController<RouteDetailActivity> controller = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup();
        RouteDetailActivity detail = controller.get();
        // The detail fills after the server answers; the refund button existing shows the flight
        // page is bound.
        LocalServer.idleUntil(() -> detail.findViewById(R.id.btn_refund) != null);
        // the flight's 广州 stands left of its 成都, in one row
        TextView go = detail.findViewById(R.id.tv_city_go);
        TextView arrival = detail.findViewById(R.id.tv_city_arrival);
        int[] goAt = new int[2];
        int[] arrivalAt = new int[2];
        go.getLocationInWindow(goAt);
        arrival.getLocationInWindow(arrivalAt);
        // Both the texts and their places are checked: the go city must end at or before the
        // arrival city begins, with overlapping vertical spans.
        assertTrue("广州".contentEquals(go.getText()) && "成都".contentEquals(arrival.getText())
                && goAt[0] + go.getWidth() <= arrivalAt[0] && goAt[1] < arrivalAt[1] + arrival.getHeight() && arrivalAt[1] < goAt[1] + go.getHeight());

        LocalServer.touch(detail.findViewById(R.id.btn_refund));
        Intent memo = shadowOf(detail).getNextStartedActivity();
        ActivityController<TransformAndRefundMemoActivity> memoController = Robolectric.buildActivity(TransformAndRefundMemoActivity.class, memo).setup();
        TransformAndRefundMemoActivity reason = memoController.get();
        // 自愿退票 and 非自愿退票 side by side, in one row
        View own = reason.findViewById(R.id.transform_and_refund_accord_txt), other = reason.findViewById(R.id.transform_and_refund_no_accord_txt);
        int[] ownAt = new int[2], otherAt = new int[2];
        own.getLocationInWindow(ownAt);
        other.getLocationInWindow(otherAt);
        // This check needs the two tabs' tops to be equal, which is stricter than the overlap used
        // elsewhere.
        assertTrue(ownAt[0] + own.getWidth() <= otherAt[0] && ownAt[1] == otherAt[1]);
        ((TextView) reason.findViewById(R.id.transform_and_refund_memo_et)).setText("行程取消");
        LocalServer.touch(reason.findViewById(R.id.transform_and_refund_sure_txt));
        // The memo screen's result is handed back to the detail under the memo intent; the refund
        // request follows from that.
        shadowOf(detail).receiveResult(memo, Activity.RESULT_OK, shadowOf(reason).getResultIntent());
        LocalServer.idleUntil(() -> received.containsKey("/g/applyReturnTicketApp.app"));

        HttpUrl refund = received.get("/g/applyReturnTicketApp.app").getRequestUrl();
        assertEquals("n1", refund.queryParameter("planeNodeId"));
        // Neither tab was touched, and the test expects changeType 000.
        assertEquals("000", refund.queryParameter("changeType"));
        assertEquals("行程取消", refund.queryParameter("changeReason"));

        memoController.pause().stop().destroy();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRebookedFlightsPriceCalendarIsOfItsCities() throws Exception {
        ArrayList<Map<String, String>> nodes = new ArrayList<>();
        Map<String, String> node = new HashMap<>();
        node.put("id", "n1");
        node.put("tripNodeType", "000");
        nodes.add(node);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteDetailActivity.class)
                .putExtra("extra_rote_nodes", nodes).putExtra("extra_rote_position", 0);
        ActivityController<RouteDetailActivity> controller = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup();
        RouteDetailActivity detail = controller.get();
        LocalServer.idleUntil(() -> detail.findViewById(R.id.btn_rebuy) != null);

        LocalServer.touch(detail.findViewById(R.id.btn_rebuy));
        Intent memo = shadowOf(detail).getNextStartedActivity();
        ActivityController<TransformAndRefundMemoActivity> memoController = Robolectric.buildActivity(TransformAndRefundMemoActivity.class, memo).setup();
        TransformAndRefundMemoActivity reason = memoController.get();
        ((TextView) reason.findViewById(R.id.transform_and_refund_memo_et)).setText("会议改期");
        LocalServer.touch(reason.findViewById(R.id.transform_and_refund_sure_txt));
        shadowOf(detail).receiveResult(memo, Activity.RESULT_OK, shadowOf(reason).getResultIntent());
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still finds it.
        LocalServer.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);

        ActivityController<AirplaneBookActivity> bookController = Robolectric.buildActivity(AirplaneBookActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        AirplaneBookActivity book = bookController.get();
        // The cities shown and the airports sent to the price calendar come from the catch-all
        // answer for n1.
        LocalServer.idleUntil(() -> received.containsKey("/g/getPriceCalendar.app"));
        assertEquals("广州", ((TextView) book.findViewById(R.id.airplane_book_go_city_txt)).getText().toString());
        HttpUrl calendar = received.get("/g/getPriceCalendar.app").getRequestUrl();
        assertEquals("CAN", calendar.queryParameter("depAirport"));
        assertEquals("CTU", calendar.queryParameter("arrAirport"));

        bookController.pause().stop().destroy();
        memoController.pause().stop().destroy();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCarNodesChangeRecordsAreShown() throws Exception {
        ArrayList<Map<String, String>> nodes = new ArrayList<>();
        Map<String, String> node = new HashMap<>();
        node.put("id", "c1");
        node.put("tripNodeType", "003");
        nodes.add(node);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteDetailActivity.class)
                .putExtra("extra_rote_nodes", nodes).putExtra("extra_rote_position", 0);
        ActivityController<RouteDetailActivity> controller = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup();
        RouteDetailActivity detail = controller.get();
        LocalServer.idleUntil(() -> detail.findViewById(R.id.change_info_content_lv) != null);

        // the car goes from 酒店, with 机场 at its right in one row
        View go = detail.findViewById(R.id.tv_didi_go), arrival = detail.findViewById(R.id.tv_didi_arrival);
        // The car's start must share its top with the end and end at or before the end's left
        // edge.
        int[] from = new int[2], to = new int[2];
        go.getLocationInWindow(from);
        arrival.getLocationInWindow(to);
        assertTrue(from[1] == to[1] && from[0] + go.getWidth() <= to[0]);
        // under the title 变更记录, both records, each scrolled to as a finger does and shown whole
        ListView changes = detail.findViewById(R.id.change_info_content_lv);
        // Two rows: the first for the single changeInfos entry, the second for the cancellation
        // the server gave with failTime and failReason.
        assertEquals(2, changes.getChildCount());
        String[] statuses = {"即时叫车", "取消用车"};
        for (int i = 0; i < 2; i++) {
            View row = changes.getChildAt(i);
            // requestRectangleOnScreen with immediate true scrolls each scrolling parent at once,
            // so the row is checked where a user scrolling to it would see it.
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            Rect seen = new Rect();
            // A row counts as shown whole only when its visible rect on screen is as tall as the
            // row itself.
            assertTrue(row.getHeight() > 0 && row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight());
            assertEquals(statuses[i], ((TextView) row.findViewById(R.id.item_change_info_status_tv)).getText().toString());
        }

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFlightOpenedFromALaterNodeWithoutPageIsRefunded() throws Exception {
        ArrayList<Map<String, String>> nodes = new ArrayList<>();
        // Node n8, a flight, then x8 of type 005; position 1 opens the detail at x8.
        for (String[] each : new String[][] {{"n8", "000"}, {"x8", "005"}}) {
            Map<String, String> node = new HashMap<>();
            node.put("id", each[0]);
            node.put("tripNodeType", each[1]);
            nodes.add(node);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteDetailActivity.class)
                .putExtra("extra_rote_nodes", nodes).putExtra("extra_rote_position", 1);
        ActivityController<RouteDetailActivity> controller = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup();
        RouteDetailActivity detail = controller.get();
        // The refund button still appears, on the flight's page.
        LocalServer.idleUntil(() -> detail.findViewById(R.id.btn_refund) != null);

        // the one page there is, the flight's, is refunded
        LocalServer.touch(detail.findViewById(R.id.btn_refund));
        Intent memo = shadowOf(detail).getNextStartedActivity();
        ActivityController<TransformAndRefundMemoActivity> memoController = Robolectric.buildActivity(TransformAndRefundMemoActivity.class, memo).setup();
        TransformAndRefundMemoActivity reason = memoController.get();
        ((TextView) reason.findViewById(R.id.transform_and_refund_memo_et)).setText("行程取消");
        LocalServer.touch(reason.findViewById(R.id.transform_and_refund_sure_txt));
        shadowOf(detail).receiveResult(memo, Activity.RESULT_OK, shadowOf(reason).getResultIntent());
        LocalServer.idleUntil(() -> received.containsKey("/g/applyReturnTicketApp.app"));
        // The refund names n8, the flight, not x8, which was the node opened.
        assertEquals("n8", received.get("/g/applyReturnTicketApp.app").getRequestUrl().queryParameter("planeNodeId"));

        memoController.pause().stop().destroy();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFlightNodeWithoutCreatorOpensWithoutRebooking() throws Exception {
        ArrayList<Map<String, String>> nodes = new ArrayList<>();
        Map<String, String> node = new HashMap<>();
        node.put("id", "n9");
        node.put("tripNodeType", "000");
        nodes.add(node);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteDetailActivity.class)
                .putExtra("extra_rote_nodes", nodes).putExtra("extra_rote_position", 0);
        ActivityController<RouteDetailActivity> controller = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup();
        RouteDetailActivity detail = controller.get();
        // Waits until the flight text view exists, meaning the flight page is bound.
        LocalServer.idleUntil(() -> detail.findViewById(R.id.tv_airplane_flight) != null);

        // The flight text ends with the flight number.
        assertTrue(((TextView) detail.findViewById(R.id.tv_airplane_flight)).getText().toString().endsWith("MU5101"));
        // For a node without a creator, the ticket operation layout is not shown.
        assertFalse(detail.findViewById(R.id.layout_ticket_operation).isShown());

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFinishedCarNodesDriverIsShown() throws Exception {
        // Runs the shared check under the default qualifiers and graphics mode.
        finishedCarNodesDriverIsShown();
    }

    /**
     * The same check on a 360 by 640 dp xxhdpi screen with native graphics, so layout and drawing
     * use Android's real graphics code.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneAFinishedCarNodesDriverIsShown() throws Exception {
        finishedCarNodesDriverIsShown();
    }

    /** A finished car node's page shows its driver beside his picture, 40 dp, and its price's arrow. */
    private void finishedCarNodesDriverIsShown() throws Exception {
        ArrayList<Map<String, String>> nodes = new ArrayList<>();
        Map<String, String> node = new HashMap<>();
        node.put("id", "c2");
        node.put("tripNodeType", "003");
        nodes.add(node);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteDetailActivity.class)
                .putExtra("extra_rote_nodes", nodes).putExtra("extra_rote_position", 0);
        ActivityController<RouteDetailActivity> controller = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup();
        RouteDetailActivity detail = controller.get();
        // Waits until the driver's name exists and is shown.
        LocalServer.idleUntil(() -> detail.findViewById(R.id.tv_driver_name) != null && detail.findViewById(R.id.tv_driver_name).isShown());

        TextView name = detail.findViewById(R.id.tv_driver_name);
        View head = detail.findViewById(R.id.iv_driver_head);
        // 40 dp converted to pixels for the current density, for example 40 px at density 1 and
        // 120 px at xxhdpi's density 3.
        int side = Math.round(40 * head.getResources().getDisplayMetrics().density);
        assertEquals("王师傅", name.getText().toString());
        // The head must be shown and exactly that many pixels on both sides.
        assertTrue(head.isShown() && head.getWidth() == side && head.getHeight() == side);
        View priceArrow = detail.findViewById(R.id.iv_didi_price_iv);
        // isShown alone passes for a zero-width view, so a width above zero is also required.
        assertTrue("the price's arrow is drawn", priceArrow.isShown() && priceArrow.getWidth() > 0);

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAgentsRebookingIsConfirmed() throws Exception {
        // RebookDialog is built as an activity, with the pushed rebooking's id and its message id
        // as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RebookDialog.class)
                .putExtra("id", "rb1").putExtra("messageId", "msg1");
        ActivityController<RebookDialog> controller = Robolectric.buildActivity(RebookDialog.class, intent).setup();
        RebookDialog dialog = controller.get();
        // The test waits for the sure layout to become visible before reading the flight row.
        LocalServer.idleUntil(() -> dialog.findViewById(R.id.common_dialog_sure_layout).getVisibility() == android.view.View.VISIBLE);
        // the flight reads from its start airport on the left to its arrive airport beside it
        View start = dialog.findViewById(R.id.tv_airplane_go), arrive = dialog.findViewById(R.id.tv_airplane_arrival);
        int[] from = new int[2], to = new int[2];
        // Both views are measured on screen, so their positions compare within one frame.
        start.getLocationOnScreen(from);
        arrive.getLocationOnScreen(to);
        assertTrue(start.isShown() && arrive.isShown() && from[0] + start.getWidth() <= to[0]);
        // The two vertical spans must overlap, so the airports share a row.
        assertTrue(from[1] < to[1] + arrive.getHeight() && to[1] < from[1] + start.getHeight());

        LocalServer.touch(dialog.findViewById(R.id.common_dialog_sure_layout));
        // The confirm request is read once the dialog is finishing after the tap.
        LocalServer.idleUntil(dialog::isFinishing);

        RecordedRequest confirm = received.get("/g/confirmBookingPlane.app");
        assertEquals("rb1", confirm.getRequestUrl().queryParameter("id"));
        // queryParameter gives an empty string for a parameter sent with no value and null for one
        // not sent, so standardMemo must be present and empty.
        assertEquals("", confirm.getRequestUrl().queryParameter("standardMemo"));
        assertTrue(dialog.isFinishing());

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
