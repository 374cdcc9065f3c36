package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.GetAddressActivity;

import java.time.Duration;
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
 * Car order: the destination picker of the car screen falls back to the shipped default city when
 * no location is found, searches addresses in that city, and hands the picked one back.
 */
@RunWith(RobolectricTestRunner.class)
public class CarOrderJobTest {

    private MockWebServer server;
    private final List<String> searches = new ArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aDestinationIsSearchedInTheDefaultCity() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"c1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/g/getDdAddressInfoApp.app")) {
                    synchronized (searches) {
                        searches.add(request.getBody().readUtf8());
                    }
                    return LocalServer.ok("[{\"displayname\":\"国贸大厦\",\"address\":\"建国门外大街1号\",\"city\":\"北京\","
                            + "\"lat\":39.909,\"lng\":116.458}]");
                }
                return LocalServer.ok("{}");
            }
        });

        ActivityController<CarRentalActivity> carController = Robolectric.buildActivity(CarRentalActivity.class).setup();
        CarRentalActivity car = carController.get();
        car.findViewById(R.id.car_rental_destination_address_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(car).getNextStartedActivity();

        ActivityController<GetAddressActivity> addressController = Robolectric.buildActivity(GetAddressActivity.class, pick).setup();
        GetAddressActivity address = addressController.get();
        // the location gives up after its timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("北京", ((TextView) address.findViewById(R.id.get_address_city_tv)).getText().toString());

        ((TextView) address.findViewById(R.id.get_address_key_word_et)).setText("国贸");
        RecyclerView rows = address.findViewById(R.id.get_address_content_rv);
        LocalServer.idleUntil(() -> rows.getChildCount() == 1);
        synchronized (searches) {
            assertEquals("type=001&telePhone=YOUR_PARTNER_ID&city=%E5%8C%97%E4%BA%AC&input=%E5%9B%BD%E8%B4%B8", searches.get(0));
        }
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(car).receiveResult(pick, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        assertEquals("国贸大厦", ((TextView) car.findViewById(R.id.car_rental_destination_address_tv)).getText().toString());

        addressController.pause().stop().destroy();
        carController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
