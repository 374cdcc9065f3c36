/*
 * Exercises the after-the-fact item screen on each of its pages against one mock server set up
 * before every test. The server records the latest request per path, fails the traveller fetch for
 * one item id, answers the standard check in the shape each item type expects, and answers every
 * other call with a new trip id. The helpers open the screen on a tab, answer date and city
 * pickers by feeding results back, and save the page into a new trip, returning the decoded save
 * body for substring checks. Layout tests compare window positions of paired fields and sample
 * drawn pixels, which native graphics mode makes real. Every controller goes into screens, which
 * teardown destroys newest first.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.SelectCityUI;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;
import com.sylarel.enplus.ui.trip.route.bean.SupplyRouteBean;
import com.sylarel.enplus.ui.trip.supplement.activity.SupplementActivity;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * After-the-fact items outside any trip (补单): the air, hotel, car and other pages, each reached by
 * its tab, are filled in, checked against the standard and saved into a new trip, which opens; the
 * air page's departure city stands left of its arrival city.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupplementJobTest {

    private MockWebServer server;
    /**
     * Latest request per encoded path; concurrent because the dispatcher writes on server threads
     * while the test reads on the main thread.
     */
    private final Map<String, RecordedRequest> received = new ConcurrentHashMap<>();
    /**
     * Every activity controller a test opens, city pickers included, in creation order so stop can
     * destroy them in reverse.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The screen the helpers act on; set by open and by the tests that build the screen with an
     * item.
     */
    private SupplementActivity supplement;

    @Before
    public void start() throws Exception {
        // The user id set here is later expected in the save body as userIds.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"s7\",\"name\":\"Wang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "wang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                // The body is read through snapshot, which does not consume it, so the recorded
                // request keeps its body for later reads.
                if (path.equals("/g/queryNodeDetailForApp.app")) {
                    // a trip's item whose travellers can't be fetched (n4), and one whose can
                    return request.getBody().snapshot().utf8().contains("n4") ? new MockResponse().setResponseCode(500)
                            : LocalServer.ok("[{\"userList\":[{\"userId\":\"u7\",\"name\":\"Li\"}]}]");
                }
                if (path.equals("/g/checkSupplement.app")) {
                    // flights are answered one entry a flight, the other items with one result
                    return LocalServer.ok("000".equals(request.getRequestUrl().queryParameter("type"))
                            ? "[{\"isExcess\":\"001\",\"standardMode\":\"001\",\"person\":[]}]"
                            : "{\"result\":{\"isExcess\":\"001\",\"standardMode\":\"001\"}}");
                }
                // Every other path, the save included, gets the id r9, which the opened trip must
                // carry.
                return LocalServer.ok("{\"id\":\"r9\"}");
            }
        });
    }

    @After
    public void stop() throws Exception {
        // Newest first, so city pickers are destroyed before the supplement screen that started
        // them; the looper is drained before the server stops so posted work still reaches a
        // running server.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void anAirTicketIsSavedIntoANewTrip() throws Exception {
        // The tab switches the screen to the air page before any of its fields are used.
        open(R.id.supplement_air_ticket_iv);
        // the departure city stands left of the arrival city, in one row
        View from = supplement.findViewById(R.id.air_ticket_supplement_departure_city_tv), to = supplement.findViewById(R.id.air_ticket_supplement_arrival_city_tv);
        int[] fromAt = new int[2], toAt = new int[2];
        from.getLocationInWindow(fromAt);
        to.getLocationInWindow(toAt);
        // In window coordinates, the departure field's right edge must not pass the arrival
        // field's left edge, and both share the same top.
        assertTrue(fromAt[0] + from.getWidth() <= toAt[0] && fromAt[1] == toAt[1]);
        ((TextView) supplement.findViewById(R.id.air_ticket_supplement_flight_no_et)).setText("MU5101");
        // The cabin choices come up in a dialog holding a recycler; the entry at index 1 must set
        // the field's text and be saved as classType 001.
        LocalServer.touch(supplement.findViewById(R.id.air_ticket_supplement_cabin_class_tv));
        RecyclerView cabins = ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv);
        LocalServer.touch(cabins.getChildAt(1));
        assertEquals("公务舱", ((TextView) supplement.findViewById(R.id.air_ticket_supplement_cabin_class_tv)).getText().toString());
        // The calendar's answer is a millisecond value under the key date, which the save body
        // must carry as the departure date the assertion names.
        pickDate(R.id.air_ticket_supplement_departure_date_tv, new Intent().putExtra("date", 1591000000000L));
        // Hot cities at indexes 2 and 4 become the start city and the arrival city that the save
        // check names.
        pickCity(R.id.air_ticket_supplement_departure_city_tv, 2);
        pickCity(R.id.air_ticket_supplement_arrival_city_tv, 4);
        ((TextView) supplement.findViewById(R.id.air_ticket_supplement_amount_et)).setText("1380");
        ((TextView) supplement.findViewById(R.id.air_ticket_supplement_explain_et)).setText("广州展会");

        // The checks match substrings of the decoded body, so the order of the fields in it does
        // not matter.
        String saved = saveIntoNewTrip();
        assertTrue(saved, saved.contains("\"type\":\"000\"") && saved.contains("\"code\":\"MU5101\"") && saved.contains("\"classType\":\"001\"")
                && saved.contains("\"startCity\":\"广州\"") && saved.contains("\"arrivalCity\":\"成都\"")
                && saved.contains("\"departureDate\":\"2020-06-01\"") && saved.contains("\"userIds\":\"s7\""));
    }

    @Test
    public void aHotelStayIsSavedIntoANewTrip() throws Exception {
        open(R.id.supplement_hotel_iv);
        ((TextView) supplement.findViewById(R.id.hotel_supplement_hotel_name_et)).setText("西湖宾馆");
        // A stay's calendar hands back two values, goDate and backDate, which are saved as
        // departureDate and arrivalDate.
        pickDate(R.id.hotel_supplement_arrival_date_tv, new Intent().putExtra("goDate", 1591000000000L).putExtra("backDate", 1591172800000L));
        // The hot city at index 5 is expected to be saved as the stay's arrivalCity.
        pickCity(R.id.hotel_supplement_check_in_city_tv, 5);
        ((TextView) supplement.findViewById(R.id.hotel_supplement_amount_et)).setText("840");
        ((TextView) supplement.findViewById(R.id.hotel_supplement_explain_et)).setText("杭州培训");

        String saved = saveIntoNewTrip();
        assertTrue(saved, saved.contains("\"type\":\"001\"") && saved.contains("\"name\":\"西湖宾馆\"") && saved.contains("\"arrivalCity\":\"杭州\"")
                && saved.contains("\"departureDate\":\"2020-06-01\"") && saved.contains("\"arrivalDate\":\"2020-06-03\"")
                && saved.contains("\"totalAmount\":\"840\""));
    }

    @Test
    public void aCarRideIsSavedIntoANewTrip() throws Exception {
        open(R.id.supplement_rent_car_iv);
        pickDate(R.id.rent_car_supplement_departure_date_tv, new Intent().putExtra("date", 1591000000000L));
        ((TextView) supplement.findViewById(R.id.rent_car_supplement_departure_place_et)).setText("国贸大厦");
        ((TextView) supplement.findViewById(R.id.rent_car_supplement_arrival_place_et)).setText("首都机场");
        ((TextView) supplement.findViewById(R.id.rent_car_supplement_amount_et)).setText("86.5");
        ((TextView) supplement.findViewById(R.id.rent_car_supplement_explain_et)).setText("送机");
        // the place the car leaves from, then where it goes at its right, in one row
        View from = supplement.findViewById(R.id.rent_car_supplement_departure_place_et), to = supplement.findViewById(R.id.rent_car_supplement_arrival_place_et);
        int[] start = new int[2], end = new int[2];
        from.getLocationInWindow(start);
        to.getLocationInWindow(end);
        // Equal tops and the start place's right edge not past the end place's left edge mean one
        // row, start first.
        assertTrue(start[1] == end[1] && start[0] + from.getWidth() <= end[0]);

        String saved = saveIntoNewTrip();
        // The car page saves its two places under startCity and arrivalCity, and its amount keeps
        // the decimal as typed.
        assertTrue(saved, saved.contains("\"type\":\"003\"") && saved.contains("\"startCity\":\"国贸大厦\"")
                && saved.contains("\"arrivalCity\":\"首都机场\"") && saved.contains("\"totalAmount\":\"86.5\""));
    }

    @Test
    public void anOtherExpenseIsSavedIntoANewTrip() throws Exception {
        open(R.id.supplement_other_iv);
        pickDate(R.id.other_supplement_date_tv, new Intent().putExtra("date", 1591000000000L));
        ((TextView) supplement.findViewById(R.id.other_supplement_amount_et)).setText("120");
        ((TextView) supplement.findViewById(R.id.other_supplement_explain_et)).setText("会议资料打印");

        String saved = saveIntoNewTrip();
        // The other page has no city or traveller fields; only type, date and explanation are
        // checked.
        assertTrue(saved, saved.contains("\"type\":\"004\"") && saved.contains("\"departureDate\":\"2020-06-01\"")
                && saved.contains("\"explain\":\"会议资料打印\""));
    }

    @Test
    public void thePickedTabStandsOutAndTheFieldsShowTheirWords() {
        open(R.id.supplement_hotel_iv);
        // One centre pixel per tab goes into a set; five distinct values mean each of the five
        // tabs draws a different picture.
        Set<Integer> pictures = new HashSet<>();
        for (int tab : new int[] {R.id.supplement_air_ticket_iv, R.id.supplement_hotel_iv, R.id.supplement_rent_car_iv,
                R.id.supplement_train_ticket_iv, R.id.supplement_other_iv}) {
            View view = supplement.findViewById(tab);
            // Each tab is drawn into a bitmap of its laid-out size; the sample at y 1 lies just
            // inside the top edge, where only the picked tab may have a non-transparent pixel.
            Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(drawn));
            pictures.add(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
            // the picked tab alone stands in a ring
            assertEquals(tab == R.id.supplement_hotel_iv, drawn.getPixel(drawn.getWidth() / 2, 1) != 0);
        }
        assertEquals(5, pictures.size());
        // Each hotel field opens empty but with a hint, and getGlobalVisibleRect must return true,
        // meaning some part of it is on screen.
        for (int id : new int[] {R.id.hotel_supplement_hotel_name_et, R.id.hotel_supplement_arrival_date_tv,
                R.id.hotel_supplement_departure_date_tv, R.id.hotel_supplement_amount_et, R.id.hotel_supplement_explain_et}) {
            TextView field = supplement.findViewById(id);
            assertTrue(field.getText().length() == 0 && field.getHint() != null && field.getGlobalVisibleRect(new Rect()));
        }
        // the stay reads from its check-in date on the left to its check-out date, in one row
        View in = supplement.findViewById(R.id.hotel_supplement_arrival_date_tv), out = supplement.findViewById(R.id.hotel_supplement_departure_date_tv);
        int[] inAt = new int[2], outAt = new int[2];
        in.getLocationInWindow(inAt);
        out.getLocationInWindow(outAt);
        // Left-to-right order with equal tops puts check-in before check-out in one row.
        assertTrue(inAt[0] + in.getWidth() <= outAt[0] && inAt[1] == outAt[1]);
        // the city the page finds as it opens stands under its word
        View city = supplement.findViewById(R.id.hotel_supplement_check_in_city_tv);
        // The label is taken as the sibling just before the city view within its parent.
        ViewGroup column = (ViewGroup) city.getParent();
        assertEquals("入住城市", ((TextView) column.getChildAt(column.indexOfChild(city) - 1)).getText().toString());
        // the user, the page's passenger, beside a 40 dp avatar
        assertEquals(Math.round(40 * supplement.getResources().getDisplayMetrics().density), ((ViewGroup) supplement
                .findViewById(R.id.hotel_ticket_supplement_passenger_lv)).getChildAt(0).findViewById(R.id.passenger_info_logo_img).getWidth());
    }

    /**
     * The same checks on a 360 by 640 dp extra-high-density screen, so the layout is also held at
     * phone size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneThePickedTabStandsOutAndTheFieldsShowTheirWords() {
        thePickedTabStandsOutAndTheFieldsShowTheirWords();
    }

    @Test
    public void aTripsItemWhoseTravellersFailToComeStaysOpenOnConfirm() throws Exception {
        // An item of an existing trip; the id n4 makes the dispatcher fail its traveller fetch
        // with 500.
        SupplyRouteBean item = new SupplyRouteBean();
        item.setId("n4");
        item.setTripId("t4");
        item.setType("001");
        item.setTripNodeType("SUPPLE_HOTEL");
        // With this flag set, the screen is expected to ask for the item's travellers, which the
        // wait below relies on.
        item.setUserList(true);
        ActivityController<SupplementActivity> controller = Robolectric.buildActivity(SupplementActivity.class,
                new Intent().putExtra(SupplementActivity.EXTRA_SUPPLY_ROUTE_BEAN, item)).setup();
        screens.add(controller);
        supplement = controller.get();
        // Waits until the traveller fetch has been made, so the confirm below comes after the
        // failure.
        LocalServer.idleUntil(() -> received.containsKey("/g/queryNodeDetailForApp.app"));

        // The confirm action in the title bar, the same one saveIntoNewTrip touches.
        LocalServer.touch(supplement.findViewById(R.id.base_title_action_layout1));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen must stay open and no save may be sent when the travellers never arrived.
        assertTrue(!supplement.isFinishing() && !received.containsKey("/g/saveTripNode.app"));
    }

    @Test
    public void aRecalledItemShowsItsDepartureDate() throws Exception {
        // Item type code and node type for air, car and other, paired by index with the date field
        // each of those pages shows.
        String[][] items = {{"000", "SUPPLE_AIR"}, {"003", "SUPPLE_CAR"}, {"004", "SUPPLE_OTHER"}};
        int[] fields = {R.id.air_ticket_supplement_departure_date_tv, R.id.rent_car_supplement_departure_date_tv, R.id.other_supplement_date_tv};
        for (int i = 0; i < items.length; i++) {
            // the trip's item, opened again to be edited as the trip does: all but other with its travellers
            SupplyRouteBean item = new Gson().fromJson("{\"id\":\"n5\",\"tripId\":\"t5\",\"type\":\"" + items[i][0] + "\",\"tripNodeType\":\""
                    + items[i][1] + "\",\"departureDate\":\"2020-06-01\",\"arrivalDate\":\"2020-06-03\",\"totalAmount\":\"90\"}", SupplyRouteBean.class);
            item.setUserList(!"004".equals(items[i][0]));
            ActivityController<SupplementActivity> controller = Robolectric.buildActivity(SupplementActivity.class,
                    new Intent().putExtra(SupplementActivity.EXTRA_SUPPLY_ROUTE_BEAN, item)).setup();
            screens.add(controller);
            // Copied into a local because the lambda below can only use an effectively final
            // value, which the loop index is not.
            int field = fields[i];
            // The field may not exist or be filled until the page loads the item, so both are
            // waited for.
            LocalServer.idleUntil(() -> controller.get().findViewById(field) != null && ((TextView) controller.get().findViewById(field)).length() > 0);
            // The node type is the failure message, so a failure names the item that failed.
            assertEquals(items[i][1], "2020-06-01", ((TextView) controller.get().findViewById(field)).getText().toString());
        }
    }

    /** Opens the supplement screen as 补单 does, with no trip, and touches the page's tab. */
    private void open(int tab) {
        // Built with no extra, so the screen opens without a trip.
        ActivityController<SupplementActivity> controller = Robolectric.buildActivity(SupplementActivity.class).setup();
        screens.add(controller);
        supplement = controller.get();
        LocalServer.touch(supplement.findViewById(tab));
        // the pager slides to the page while the screen draws its frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = supplement.getWindow().getDecorView();
        // The whole window is drawn twice onto an offscreen bitmap, so work done while drawing has
        // run before the test reads positions or pixels.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        window.draw(frame);
        window.draw(frame);
    }

    /** Touches a date field; the calendar hands back the date picked. */
    private void pickDate(int field, Intent picked) {
        LocalServer.touch(supplement.findViewById(field));
        // Robolectric does not launch the calendar; its recorded intent is answered with RESULT_OK
        // and the given extras as if the calendar had returned them.
        shadowOf(supplement).receiveResult(shadowOf(supplement).getNextStartedActivity(), Activity.RESULT_OK, picked);
    }

    /** Touches a city field and, on the city screen, the hot city at that place. */
    private void pickCity(int field, int hot) {
        LocalServer.touch(supplement.findViewById(field));
        Intent pick = shadowOf(supplement).getNextStartedActivity();
        // The city screen is built from the recorded intent and added to screens so teardown
        // destroys it.
        ActivityController<SelectCityUI> controller = Robolectric.buildActivity(SelectCityUI.class, pick).setup();
        screens.add(controller);
        GridView cities = controller.get().findViewById(R.id.gridview_hot_city);
        // Touching a hot city sets the city screen's result intent, which is read back below.
        LocalServer.touch(cities.getChildAt(hot));
        // The city screen's own result intent goes back to the supplement screen under the
        // original request's intent.
        shadowOf(supplement).receiveResult(pick, Activity.RESULT_OK, shadowOf(controller.get()).getResultIntent());
    }

    /** Saves the page and puts the item into a new trip; the new trip opens. Returns the saved items. */
    private String saveIntoNewTrip() throws Exception {
        // The page is saved from the title bar; the linking dialog is then expected to offer a new
        // trip.
        LocalServer.touch(supplement.findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.relevance_route_dialog_create_layout) != null);
        Dialog choice = ShadowDialog.getLatestDialog();
        LocalServer.touch(choice.findViewById(R.id.relevance_route_dialog_create_layout));
        LocalServer.idleUntil(() -> received.containsKey("/g/saveTripNode.app"));

        // The standard check must have been made before the save.
        assertTrue(received.containsKey("/g/checkSupplement.app"));
        RecordedRequest save = received.get("/g/saveTripNode.app");
        // No id query parameter means the node goes into a new trip rather than an existing one.
        assertEquals(null, save.getRequestUrl().queryParameter("id"));
        Intent trip = shadowOf(supplement).getNextStartedActivity();
        assertEquals(BillRouteActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("r9", trip.getStringExtra("id"));
        assertTrue(supplement.isFinishing());
        // Read once and URL-decoded, so callers can search for literal JSON fragments in it.
        return URLDecoder.decode(save.getBody().readUtf8(), "UTF-8");
    }
}
