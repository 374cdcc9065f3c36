/*
 * Robolectric tests that drive the flight booking screens against a MockWebServer whose dispatcher
 * answers each request path with fixed JSON. Each test saves a logged-in user, starts the server
 * into the shared `server` field, and builds each screen from the intent that the previous screen
 * started, read from its shadow. Between touches the tests idle the main looper until a list or
 * dialog shows. They then check view positions on screen and the query or form fields that the
 * screens sent. The dispatchers keep requests in `flights` and `received`, which the tests read
 * after waiting. Every screen is destroyed before `stop()` shuts the server down.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.SelectCityUI;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneBookActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneConfirmActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.CabinListActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.FlightListActivity;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Flight booking: the booking screen opens on the shipped cities Beijing and Shanghai; the search
 * opens the flight list, which asks the server for flights between their airports and lists them,
 * each flight's row whole on the screen with its start airport left of its arrive airport.
 * The flight picked opens its cabins (the flight read from its start on the left, each cabin a
 * whole row with 预订 at its right), the cabin picked opens the confirm screen (the flight read
 * likewise, the fare touched opening its detail above 提交, on 320×470 and 360×640) with the user as passenger; its submit checks the order and the standard, asks the
 * reason for going over it, and the new trip sheet saves the node with that reason and opens.
 * Cities picked are the ones the screen opens on next time, and asks the price calendar for. A
 * flight landing the same day reads no +1天, also after the list is sorted by price. On a round
 * trip the go flight's cabin booked turns the list to the return flights, headed by the go flight
 * from its start city to its arrive city.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlightBookingJobTest {

    /**
     * Each test assigns this through LocalServer.start before anything else runs. `stop()` calls
     * shutdown on it unconditionally, so a test that never started a server would fail with a
     * NullPointerException there.
     */
    private MockWebServer server;
    /**
     * Flight-data requests of the booking test. MockWebServer calls the dispatcher on its own
     * threads while the test reads on the main thread, so both sides lock on this list.
     */
    private final List<RecordedRequest> flights = new ArrayList<>();
    /** The last request to each other path. */
    private final Map<String, RecordedRequest> received = new ConcurrentHashMap<>();

    /**
     * Runs after every test. Each test builds its own dispatcher, so no server outlives the test
     * that started it.
     */
    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Picks the hot cities at grid positions 2 and 4 on one booking screen and destroys it. A
     * second booking screen must then show 广州 and 成都 and ask the price calendar for CAN to CTU.
     */
    @Test
    public void theBookingScreenReopenedAfterPicksAsksPricesForThePickedCities() throws Exception {
        // The user is saved before the server and the screens start, as in every test here.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"f1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        // Answers "{}" to everything and only records requests, so this test checks what the
        // screen asks for, not what it shows from replies.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath leaves out the query, so calls with different parameters share one
                // key and the last one wins.
                received.put(request.getRequestUrl().encodedPath(), request);
                return LocalServer.ok("{}");
            }
        });
        // setup() takes the activity through create, start, resume and becoming visible, so its
        // views are laid out before they are touched.
        ActivityController<AirplaneBookActivity> bookController = Robolectric.buildActivity(AirplaneBookActivity.class).setup();
        pickHotCity(bookController.get(), R.id.airplane_book_go_city_txt, 2);
        pickHotCity(bookController.get(), R.id.airplane_book_back_city_txt, 4);
        // The first screen is taken down completely, so the second one below is a fresh instance
        // that must get the picks on its own.
        bookController.pause().stop().destroy();
        // Clearing here matters. Otherwise the first screen's price-calendar request would already
        // satisfy the wait below and carry the default cities.
        received.clear();

        // opened again, it shows the cities last picked and asks the price calendar for their airports
        ActivityController<AirplaneBookActivity> againController = Robolectric.buildActivity(AirplaneBookActivity.class).setup();
        assertEquals("广州", ((TextView) againController.get().findViewById(R.id.airplane_book_go_city_txt)).getText().toString());
        assertEquals("成都", ((TextView) againController.get().findViewById(R.id.airplane_book_back_city_txt)).getText().toString());
        LocalServer.idleUntil(() -> received.containsKey("/g/getPriceCalendar.app"));
        RecordedRequest prices = received.get("/g/getPriceCalendar.app");
        assertEquals("CAN", prices.getRequestUrl().queryParameter("depAirport"));
        assertEquals("CTU", prices.getRequestUrl().queryParameter("arrAirport"));
        againController.pause().stop().destroy();
        // Runs what the destroyed screen left queued on the main looper before the server is shut
        // down.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches a city of the booking screen, then the hot city at that place in the city list. */
    private static void pickHotCity(AirplaneBookActivity book, int cityId, int hot) {
        // The touch starts the city list for a result, and the request intent is read back from
        // the booking screen's shadow.
        LocalServer.touch(book.findViewById(cityId));
        ShadowActivity.IntentForResult pick = shadowOf(book).getNextStartedActivityForResult();
        // The city screen is built from the same intent, so it gets the extras the booking screen
        // put on it.
        ActivityController<SelectCityUI> cityController = Robolectric.buildActivity(SelectCityUI.class, pick.intent).setup();
        GridView hotGrid = cityController.get().findViewById(R.id.gridview_hot_city);
        // `hot` indexes the grid's laid-out children from 0, so 2 is the third hot city shown.
        LocalServer.touch(hotGrid.getChildAt(hot));
        // Lets work posted after the touch run on the main looper within 300 ms of clock, so the
        // city screen's result is set before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Robolectric passes no results between activities built separately. The city screen's
        // result intent is handed back by hand, against the request intent it was started with.
        shadowOf(book).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cityController.get()).getResultIntent());
        cityController.pause().stop().destroy();
    }

    @Test
    public void aFlightFoundBetweenTheDefaultCitiesIsBookedIntoANewTripSheet() throws Exception {
        bookAFlightFoundBetweenTheDefaultCities();
    }

    /**
     * Runs the same path on a 360 by 640 dp screen at xxhdpi, so the layout assertions hold at a
     * second size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneAFlightFoundBetweenTheDefaultCitiesIsBookedIntoANewTripSheet() throws Exception {
        bookAFlightFoundBetweenTheDefaultCities();
    }

    /**
     * Shared by both tests above. It follows a flight from search to saved trip sheet and checks
     * each request's parameters and each screen's layout on the way.
     */
    private void bookAFlightFoundBetweenTheDefaultCities() throws Exception {
        // Unlike the other tests, the saved user here also carries a birthday.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"f1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\",\"birthday\":\"1985-03-02\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes the query, so startsWith matches the flight search whatever its
                // parameters. These requests go to `flights`, not to `received`.
                if (request.getPath().startsWith("/g/getFlightData.app")) {
                    synchronized (flights) {
                        flights.add(request);
                    }
                    // One flight, CA1501, taking off at 08:00 and landing at 10:15 the same day.
                    // The cabin and confirm screens should therefore hide their next-day mark.
                    return LocalServer.ok("{\"singleFlgihts\":[{\"flightNo\":\"CA1501\",\"depAirportCh\":\"首都机场\","
                            + "\"arrAirportCh\":\"虹桥机场\",\"price\":\"1240\",\"takeoffTime\":\"2020-06-01 08:00:00\","
                            + "\"arriveTime\":\"2020-06-01 10:15:00\",\"depAirport\":\"PEK\",\"arrAirport\":\"SHA\"}]}");
                }
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                // Two cabins: Y at 1240 and F at 5600. The cabin list waits for exactly these two
                // rows.
                if (path.equals("/g/getCabinData.app")) {
                    return LocalServer.ok("[{\"seatCode\":\"Y\",\"classType\":\"000\",\"salePrice\":\"1240\","
                            + "\"ticketPrice\":\"1240\",\"fee\":\"50\",\"tax\":\"0\"},{\"seatCode\":\"F\",\"classType\":\"002\","
                            + "\"salePrice\":\"5600\",\"ticketPrice\":\"5600\",\"fee\":\"50\",\"tax\":\"0\"}]");
                }
                // The check reply for CA1501 and passenger f1, with `isExcess` and `standardMode`
                // set. After submit the test waits for the reason dialog.
                if (path.equals("/g/checkSupplement.app")) {
                    return LocalServer.ok("[{\"flightNo\":\"CA1501\",\"isExcess\":\"000\",\"standardMode\":\"001\","
                            + "\"person\":[{\"id\":\"f1\",\"isExcess\":\"000\",\"standardMode\":\"001\"}]}]");
                }
                // The id returned here must come back as the "id" extra of the trip sheet intent.
                if (path.equals("/g/saveTripNode.app")) {
                    return LocalServer.ok("{\"id\":\"b1\"}");
                }
                // Every other path gets a JSON empty string.
                return LocalServer.ok("\"\"");
            }
        });

        ActivityController<AirplaneBookActivity> bookController = Robolectric.buildActivity(AirplaneBookActivity.class).setup();
        AirplaneBookActivity book = bookController.get();
        assertEquals("北京", ((TextView) book.findViewById(R.id.airplane_book_go_city_txt)).getText().toString());
        assertEquals("上海", ((TextView) book.findViewById(R.id.airplane_book_back_city_txt)).getText().toString());

        // Searching starts the flight list. Its intent is read from the shadow and used to build
        // that screen.
        LocalServer.touch(book.findViewById(R.id.airplane_book_sure_btn));
        Intent search = shadowOf(book).getNextStartedActivity();
        assertEquals(FlightListActivity.class.getName(), search.getComponent().getClassName());

        ActivityController<FlightListActivity> listController = Robolectric.buildActivity(FlightListActivity.class, search).setup();
        ListView list = listController.get().findViewById(R.id.flight_list_lv);
        // Waits for the list's one row, which means the reply has been shown.
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("首都机场", ((TextView) list.getChildAt(0).findViewById(R.id.flight_list_start_airport_tv)).getText().toString());
        // The search asked for PEK to PVG, even though the reply's flight carries SHA. Only the
        // request parameters are checked here.
        synchronized (flights) {
            assertEquals(1, flights.size());
            assertEquals("PEK", flights.get(0).getRequestUrl().queryParameter("depAirport"));
            assertEquals("PVG", flights.get(0).getRequestUrl().queryParameter("arrAirport"));
        }

        LocalServer.touch(list.getChildAt(0));
        Intent cabins = shadowOf(listController.get()).getNextStartedActivity();
        ActivityController<CabinListActivity> cabinController = Robolectric.buildActivity(CabinListActivity.class, cabins).setup();
        ListView cabinList = cabinController.get().findViewById(R.id.airplane_price_lv);
        // Waits until both cabins from the reply are laid out as rows.
        LocalServer.idleUntil(() -> cabinList.getChildCount() == 2);
        assertFalse(cabinController.get().findViewById(R.id.more_than_a_day_txt).isShown());
        // the flight reads from its start on the left to its arrival; both cabins' rows show whole under it,
        // each a row of its cabin with 预订 at its right
        assertSideBySide(cabinController.get().findViewById(R.id.airplane_price_depart_airport_tv),
                cabinController.get().findViewById(R.id.airplane_price_arrive_airport_tv));
        // A row is whole when its visible rect exists and is as tall as the row. A row cut off by
        // the screen's bottom edge would fail.
        for (int i = 0; i < 2; i++) {
            Rect seen = new Rect();
            View row = cabinList.getChildAt(i);
            assertTrue(row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight());
            assertSideBySide(row.findViewById(R.id.airplane_price_cabin_type_tv), row.findViewById(R.id.airplane_price_cabin_confirm_tv));
        }
        // `received` still holds the cabin request, and it must ask from PEK, the flight's start.
        assertEquals("PEK", received.get("/g/getCabinData.app").getRequestUrl().queryParameter("depAirport"));
        // Books the first row, the Y cabin. The saved node later has to carry "cabin":"Y".
        LocalServer.touch(cabinList.getChildAt(0).findViewById(R.id.airplane_price_cabin_confirm_tv));

        Intent confirm = shadowOf(cabinController.get()).getNextStartedActivity();
        ActivityController<AirplaneConfirmActivity> confirmController = Robolectric.buildActivity(AirplaneConfirmActivity.class, confirm).setup();
        assertFalse(confirmController.get().findViewById(R.id.flight_info_go_more_than_a_day).isShown());
        assertSideBySide(confirmController.get().findViewById(R.id.flight_info_goport_txt),
                confirmController.get().findViewById(R.id.flight_info_backport_txt));
        // the fare touched opens its detail above 提交
        LocalServer.touch(confirmController.get().findViewById(R.id.airplane_confirm_price_layout));
        // Getting the location in window coordinates puts the fare detail and the submit button on
        // one scale.
        View fares = confirmController.get().findViewById(R.id.airplane_confirm_ticket_price_layout);
        View submit = confirmController.get().findViewById(R.id.airplane_confirm_sure_btn);
        int[] faresAt = new int[2], submitAt = new int[2];
        fares.getLocationInWindow(faresAt);
        submit.getLocationInWindow(submitAt);
        // The fare detail's bottom must not pass submit's top. For example, a top of 300 and a
        // height of 120 end at 420, so submit must start at 420 or lower.
        assertTrue(fares.isShown() && fares.getHeight() > 0 && faresAt[1] + fares.getHeight() <= submitAt[1]);
        // Submitting sends the check request. The test waits until the newest dialog has the
        // reason field, so the check reply has been handled.
        LocalServer.touch(confirmController.get().findViewById(R.id.airplane_confirm_sure_btn));
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_over_proof_et) != null);
        // The body is form-encoded and is URL-decoded first, so the JSON fields can be matched as
        // plain text.
        String checked = URLDecoder.decode(received.get("/g/checkSupplement.app").getBody().readUtf8(), "UTF-8");
        assertTrue(checked, checked.contains("\"passengerId\":\"f1\"") && checked.contains("\"flightNo\":\"CA1501\""));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((TextView) reason.findViewById(R.id.dialog_over_proof_et)).setText("会议提前");
        // The reason is typed first. The test then goes on through the view with id
        // common_dialog_cancel_txt, after which the trip dialog is the newest one.
        LocalServer.touch(reason.findViewById(R.id.common_dialog_cancel_txt));

        // The dialog shown now offers the trip sheet. Its create layout is touched to make a new
        // sheet.
        Dialog relevance = ShadowDialog.getLatestDialog();
        LocalServer.touch(relevance.findViewById(R.id.relevance_route_dialog_create_layout));
        // The confirm screen finishing marks the end of the save, so the save request is in
        // `received` by then.
        LocalServer.idleUntil(() -> confirmController.get().isFinishing());
        // The saved node must carry the passenger, the flight, the Y cabin and the reason typed in
        // the dialog as standardMemo.
        String saved = URLDecoder.decode(received.get("/g/saveTripNode.app").getBody().readUtf8(), "UTF-8");
        assertTrue(saved, saved.contains("\"passengerId\":\"f1\"") && saved.contains("\"flightNo\":\"CA1501\"")
                && saved.contains("\"cabin\":\"Y\"") && saved.contains("\"standardMemo\":\"会议提前\""));
        // The trip sheet is started from the confirm screen with the id that saveTripNode
        // answered.
        Intent sheet = shadowOf(confirmController.get()).getNextStartedActivity();
        assertEquals(BillRouteActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("b1", sheet.getStringExtra("id"));

        // Screens are taken down in reverse order of opening, newest first.
        confirmController.pause().stop().destroy();
        cabinController.pause().stop().destroy();
        listController.pause().stop().destroy();
        bookController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Two flights are listed, the carrier filter picks 东方航空, and only MU5102 is left, with its +1天
     * shown.
     */
    @Test
    public void flightsFoundAreFilteredByTheCarrierPickedInTheFilterDialog() throws Exception {
        serveTwoFlights();
        ActivityController<AirplaneBookActivity> bookController = Robolectric.buildActivity(AirplaneBookActivity.class).setup();
        AirplaneBookActivity book = bookController.get();
        // The search button is found by its shown text, as in the other tests that use byWord.
        LocalServer.touch(byWord(book.getWindow().getDecorView(), "搜索"));
        ActivityController<FlightListActivity> listController = Robolectric.buildActivity(FlightListActivity.class,
                shadowOf(book).getNextStartedActivity()).setup();
        ListView list = listController.get().findViewById(R.id.flight_list_lv);
        // Waits until both served flights are laid out.
        LocalServer.idleUntil(() -> list.getChildCount() == 2);
        // both flights' rows whole in the list, each reading from its start airport on the left to its arrive airport
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            // The row's top and bottom must stay within the list's height, so neither row is cut
            // off.
            assertTrue(row.isShown() && row.getTop() >= 0 && row.getBottom() <= list.getHeight());
            int[] start = new int[2], arrive = new int[2];
            row.findViewById(R.id.flight_list_start_airport_tv).getLocationOnScreen(start);
            row.findViewById(R.id.flight_list_arrive_airport_tv).getLocationOnScreen(arrive);
            // Horizontal check only: the start airport's right edge must be at or left of the
            // arrive airport's left edge.
            assertTrue(start[0] + row.findViewById(R.id.flight_list_start_airport_tv).getWidth() <= arrive[0]);
        }
        // the flight landing the same day reads no +1天
        assertFalse(list.getChildAt(0).findViewById(R.id.more_than_a_day_txt).isShown());

        // the filter dialog: its 航司 tab shows the carriers under the tabs, one is picked and confirmed
        LocalServer.touch(listController.get().findViewById(R.id.flight_bottom_filter_layout));
        // The filter opens as a dialog, and its decor view is the root for the searches by text
        // below.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        LocalServer.touch(byWord(dialog, "航司"));
        ListView carriers = dialog.findViewById(R.id.flight_filter_dialog_company_listview);
        assertTrue(carriers.isShown());
        // The carrier list must show three rows, although the server gave only two carriers.
        assertEquals(3, carriers.getChildCount());
        // byWord returns the text view, and the loop climbs to the row that is a direct child of
        // the list, because ListView takes item clicks on its children.
        View eastern = byWord(carriers, "东方航空");
        while (eastern.getParent() != carriers) {
            eastern = (View) eastern.getParent();
        }
        LocalServer.touch(eastern);
        LocalServer.touch(byWord(dialog, "确定"));
        // Two seconds of clock let the filter apply and the list relayout before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, list.getChildCount());
        assertEquals("大兴机场", ((TextView) list.getChildAt(0).findViewById(R.id.flight_list_start_airport_tv)).getText().toString());
        // MU5102 takes off at 23:00 and lands at 01:10 the next day, so its row shows +1天.
        assertTrue(list.getChildAt(0).findViewById(R.id.more_than_a_day_txt).isShown());

        listController.pause().stop().destroy();
        bookController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sorting by price twice flips the order, and the next-day mark must follow each flight, not
     * each row position.
     */
    @Test
    public void aSameDayFlightReadsNoNextDayAfterThePriceSort() throws Exception {
        serveTwoFlights();
        ActivityController<AirplaneBookActivity> bookController = Robolectric.buildActivity(AirplaneBookActivity.class).setup();
        AirplaneBookActivity book = bookController.get();
        LocalServer.touch(byWord(book.getWindow().getDecorView(), "搜索"));
        ActivityController<FlightListActivity> listController = Robolectric.buildActivity(FlightListActivity.class,
                shadowOf(book).getNextStartedActivity()).setup();
        ListView list = listController.get().findViewById(R.id.flight_list_lv);
        // getCount waits on the adapter's items rather than the laid-out rows.
        LocalServer.idleUntil(() -> list.getCount() == 2);

        // 价格 at the foot: from low to high the next-day flight comes first with +1天
        View price = listController.get().findViewById(R.id.flight_bottom_price_layout);
        // Low to high puts MU5102 at 1100 ahead of CA1501 at 1240.
        LocalServer.touch(price);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("大兴机场", ((TextView) list.getChildAt(0).findViewById(R.id.flight_list_start_airport_tv)).getText().toString());
        assertTrue(list.getChildAt(0).findViewById(R.id.more_than_a_day_txt).isShown());
        // 价格 again: from high to low the same-day flight comes first, without +1天
        LocalServer.touch(price);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("首都机场", ((TextView) list.getChildAt(0).findViewById(R.id.flight_list_start_airport_tv)).getText().toString());
        assertFalse(list.getChildAt(0).findViewById(R.id.more_than_a_day_txt).isShown());

        listController.pause().stop().destroy();
        bookController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On a round trip, booking the go flight's cabin turns the list to the return flights, headed
     * by the go flight.
     */
    @Test
    public void aRoundTripsReturnFlightsHeadWithTheGoFlightBooked() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"f1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/g/getFlightData.app")) {
                    // The reply carries both go flights (`singleFlgihts`) and return flights
                    // (`returnFlgihts`). Only the go flight has depCityCh and arrCityCh, which the
                    // head row shows.
                    return LocalServer.ok("{\"singleFlgihts\":[{\"flightNo\":\"CA1501\",\"carrierName\":\"中国国航\",\"depCityCh\":\"北京\","
                            + "\"arrCityCh\":\"上海\",\"depAirportCh\":\"首都机场\",\"arrAirportCh\":\"虹桥机场\",\"price\":\"1240\","
                            + "\"takeoffTime\":\"2020-06-01 08:00:00\",\"arriveTime\":\"2020-06-01 10:15:00\"}],"
                            + "\"returnFlgihts\":[{\"flightNo\":\"CA1502\",\"carrierName\":\"中国国航\",\"depAirportCh\":\"虹桥机场\","
                            + "\"arrAirportCh\":\"首都机场\",\"price\":\"1240\",\"takeoffTime\":\"2020-06-03 18:00:00\",\"arriveTime\":\"2020-06-03 20:15:00\"}]}");
                }
                if (request.getPath().startsWith("/g/getCabinData.app")) {
                    return LocalServer.ok("[{\"seatCode\":\"Y\",\"classType\":\"000\",\"salePrice\":\"1240\"}]");
                }
                return LocalServer.ok("\"\"");
            }
        });
        ActivityController<AirplaneBookActivity> bookController = Robolectric.buildActivity(AirplaneBookActivity.class).setup();
        AirplaneBookActivity book = bookController.get();
        // 往返 is touched before 搜索, so the search is made as a round trip.
        LocalServer.touch(byWord(book.getWindow().getDecorView(), "往返"));
        LocalServer.touch(byWord(book.getWindow().getDecorView(), "搜索"));
        ActivityController<FlightListActivity> listController = Robolectric.buildActivity(FlightListActivity.class,
                shadowOf(book).getNextStartedActivity()).setup();
        ListView list = listController.get().findViewById(R.id.flight_list_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 1);

        // the go flight's cabin booked, the list turns to the return flights under the go flight's head
        LocalServer.touch(list.getChildAt(0));
        Intent cabins = shadowOf(listController.get()).getNextStartedActivity();
        ActivityController<CabinListActivity> cabinController = Robolectric.buildActivity(CabinListActivity.class, cabins).setup();
        ListView cabinList = cabinController.get().findViewById(R.id.airplane_price_lv);
        LocalServer.idleUntil(() -> cabinList.getChildCount() == 1);
        LocalServer.touch(cabinList.getChildAt(0).findViewById(R.id.airplane_price_cabin_confirm_tv));
        // The cabin screen was built apart from the list, so its result is handed back to the list
        // by hand, against the intent that started it.
        shadowOf(listController.get()).receiveResult(cabins, Activity.RESULT_OK, shadowOf(cabinController.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Two rows: the go flight's head, then the one return flight.
        assertEquals(2, list.getChildCount());
        View head = list.getChildAt(0);
        // The head reads the go flight's cities, 北京 at the left of 上海.
        assertEquals("北京", ((TextView) head.findViewById(R.id.flight_list_go_gocity_txt)).getText().toString());
        assertSideBySide(head.findViewById(R.id.flight_list_go_gocity_txt), head.findViewById(R.id.flight_list_go_backcity_txt));
        // The second row is CA1502, starting at 虹桥机场 where the go flight arrived.
        assertEquals("虹桥机场", ((TextView) list.getChildAt(1).findViewById(R.id.flight_list_start_airport_tv)).getText().toString());

        cabinController.pause().stop().destroy();
        listController.pause().stop().destroy();
        bookController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's flights: CA1501 of 中国国航 landing the same day, and the cheaper MU5102 of 东方航空 landing the next. */
    private void serveTwoFlights() throws Exception {
        // Logs a user in and starts the server into the shared field, so `stop()` shuts it down
        // after the calling test.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"f1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/g/getFlightData.app")) {
                    // CA1501 at 1240 lands at 10:15 the same day. MU5102 at 1100 takes off at
                    // 23:00 and lands at 01:10 the next day.
                    return LocalServer.ok("{\"singleFlgihts\":[{\"flightNo\":\"CA1501\",\"carrierName\":\"中国国航\",\"depAirportCh\":\"首都机场\","
                            + "\"arrAirportCh\":\"虹桥机场\",\"price\":\"1240\",\"takeoffTime\":\"2020-06-01 08:00:00\",\"arriveTime\":\"2020-06-01 10:15:00\"},"
                            + "{\"flightNo\":\"MU5102\",\"carrierName\":\"东方航空\",\"depAirportCh\":\"大兴机场\","
                            + "\"arrAirportCh\":\"虹桥机场\",\"price\":\"1100\",\"takeoffTime\":\"2020-06-01 23:00:00\",\"arriveTime\":\"2020-06-02 01:10:00\"}]}");
                }
                // Any other path gets a JSON empty string.
                return LocalServer.ok("\"\"");
            }
        });
    }

    /** Both views shown side by side in one row, the left one left of the right one. */
    private static void assertSideBySide(View left, View right) {
        int[] l = new int[2], r = new int[2];
        left.getLocationOnScreen(l);
        right.getLocationOnScreen(r);
        assertTrue(left.isShown() && right.isShown());
        // Horizontal order: the left view's right edge must not pass the right view's left edge.
        assertTrue(l[0] + left.getWidth() <= r[0]);
        // Vertical spans must overlap to count as one row. For example, a top of 100 with a height
        // of 40 and a top of 110 with a height of 30 pass, since 100 < 140 and 110 < 140.
        assertTrue(l[1] < r[1] + right.getHeight() && r[1] < l[1] + left.getHeight());
    }

    /** The shown text under root that reads the word, as a user finds a control. */
    private static View byWord(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        // This search matches any view whose text contains the word, ignoring case. The loop below
        // keeps only a shown view whose text is exactly the word.
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && word.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        // Fails the test when no shown view reads the word exactly.
        throw new AssertionError("no shown " + word);
    }
}
