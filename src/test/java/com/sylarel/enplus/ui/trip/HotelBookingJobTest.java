package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.SelectCityUI;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelBookActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelListActivity;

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
 * Hotel booking: the city picker offers the shipped hotel cities; the picked city is searched and
 * the hotels the server lists for its code are drawn as rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingJobTest {

    private MockWebServer server;
    private final List<RecordedRequest> searches = new ArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aPickedCitysHotelsAreListed() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"h1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/g/tripHotelList.app")) {
                    synchronized (searches) {
                        searches.add(request);
                    }
                    return LocalServer.ok("{\"list\":[{\"code\":\"H1\",\"name\":\"西湖宾馆\",\"lowerPrice\":\"420\",\"fullHouse\":\"001\"},"
                            + "{\"code\":\"H2\",\"name\":\"湖滨酒店\",\"lowerPrice\":\"380\",\"fullHouse\":\"000\"}]}");
                }
                return LocalServer.ok("[]");
            }
        });

        ActivityController<HotelBookActivity> bookController = Robolectric.buildActivity(HotelBookActivity.class).setup();
        HotelBookActivity book = bookController.get();
        LocalServer.touch(book.findViewById(R.id.rl_hotel_city_choose));
        Intent pick = shadowOf(book).getNextStartedActivity();

        ActivityController<SelectCityUI> cityController = Robolectric.buildActivity(SelectCityUI.class, pick).setup();
        SelectCityUI cities = cityController.get();
        GridView hot = cities.findViewById(R.id.gridview_hot_city);
        assertEquals(6, hot.getAdapter().getCount());
        TextView hangzhou = (TextView) hot.getChildAt(5).findViewById(R.id.tv_hot_city_name);
        assertEquals("杭州", hangzhou.getText().toString());
        LocalServer.touch(hot.getChildAt(5));
        shadowOf(book).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("杭州", ((TextView) book.findViewById(R.id.reserve_hotel_city_name_tv)).getText().toString());

        LocalServer.touch(book.findViewById(R.id.reserve_hotel_search_btn));
        Intent search = shadowOf(book).getNextStartedActivity();
        assertEquals(HotelListActivity.class.getName(), search.getComponent().getClassName());
        ActivityController<HotelListActivity> listController = Robolectric.buildActivity(HotelListActivity.class, search).setup();
        RecyclerView rows = listController.get().findViewById(R.id.hotel_list_rv);
        LocalServer.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("西湖宾馆", ((TextView) rows.getChildAt(0).findViewById(R.id.hotel_list_name_tv)).getText().toString());
        // a full hotel shows no price
        assertTrue(rows.getChildAt(0).findViewById(R.id.hotel_list_price_tv).isShown());
        assertFalse(rows.getChildAt(1).findViewById(R.id.hotel_list_price_tv).isShown());
        synchronized (searches) {
            assertEquals("330100", searches.get(0).getBody().readUtf8().replaceAll(".*city=(\\w+).*", "$1"));
        }

        listController.pause().stop().destroy();
        cityController.pause().stop().destroy();
        bookController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
