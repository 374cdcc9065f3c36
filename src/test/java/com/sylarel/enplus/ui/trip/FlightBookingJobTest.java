package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneBookActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.FlightListActivity;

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
import org.robolectric.android.controller.ActivityController;

/**
 * Flight booking: the booking screen opens on the shipped cities Beijing and Shanghai; the search
 * opens the flight list, which asks the server for flights between their airports and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightBookingJobTest {

    private MockWebServer server;
    private final List<RecordedRequest> flights = new ArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void bookingSearchesFlightsBetweenTheDefaultCities() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"f1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/g/getFlightData.app")) {
                    synchronized (flights) {
                        flights.add(request);
                    }
                    return LocalServer.ok("{\"singleFlgihts\":[{\"flightNo\":\"CA1501\",\"depAirportCh\":\"首都机场\","
                            + "\"arrAirportCh\":\"虹桥机场\",\"price\":\"1240\",\"takeoffTime\":\"2020-06-01 08:00:00\","
                            + "\"arriveTime\":\"2020-06-01 10:15:00\"}]}");
                }
                return LocalServer.ok("{}");
            }
        });

        ActivityController<AirplaneBookActivity> bookController = Robolectric.buildActivity(AirplaneBookActivity.class).setup();
        AirplaneBookActivity book = bookController.get();
        assertEquals("北京", ((TextView) book.findViewById(R.id.airplane_book_go_city_txt)).getText().toString());
        assertEquals("上海", ((TextView) book.findViewById(R.id.airplane_book_back_city_txt)).getText().toString());

        book.findViewById(R.id.airplane_book_sure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = shadowOf(book).getNextStartedActivity();
        assertEquals(FlightListActivity.class.getName(), search.getComponent().getClassName());

        ActivityController<FlightListActivity> listController = Robolectric.buildActivity(FlightListActivity.class, search).setup();
        ListView list = listController.get().findViewById(R.id.flight_list_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("首都机场", ((TextView) list.getChildAt(0).findViewById(R.id.flight_list_start_airport_tv)).getText().toString());
        synchronized (flights) {
            assertEquals(1, flights.size());
            assertEquals("PEK", flights.get(0).getRequestUrl().queryParameter("depAirport"));
            assertEquals("PVG", flights.get(0).getRequestUrl().queryParameter("arrAirport"));
        }

        listController.pause().stop().destroy();
        bookController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
