/*
 * Robolectric tests that drive the hotel booking screens against a local mock web server and check
 * what they show and what they send. Each test saves a logged-in user in SessionHolder, starts
 * LocalServer with a Dispatcher that answers by request path and records the requests it cares
 * about, then builds the screens one by one. Screens are linked by taking each started intent from
 * the shadow activity and, for pickers, handing the picker's result intent back with
 * receiveResult. Asynchronous loading is waited out with LocalServer.idleUntil before views, their
 * on-window positions and the recorded request bodies are checked. The server field and the shared
 * searches list live across one test; each test destroys its controllers and idles the main
 * looper, and stop shuts the server and clears the located city.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.pub.db.manager.CityDataManager;
import com.sylarel.enplus.ui.common.activity.SelectCityUI;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.bean.CityHistoryBean;
import com.sylarel.enplus.ui.common.bean.CityType;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelBookActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelListActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.LandmarkActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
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
import org.robolectric.annotation.GraphicsMode;

/**
 * Hotel booking: the city picker offers the shipped hotel cities; the picked city is searched and
 * the hotels the server lists for its code are drawn as rows, each reading its picture, name and
 * price from left to right; the city stands beside its word 城市. A landmark searched by name and picked
 * searches the hotels around it.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingJobTest {

    /**
     * Assigned by each test's LocalServer.start call and shut down in stop.
     */
    private MockWebServer server;
    /**
     * Hotel list requests seen by the dispatchers. The dispatcher runs on the server's own thread
     * while the test reads on the main thread, so adds and reads synchronize on this list.
     */
    private final List<RecordedRequest> searches = new ArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
        // Two tests set a located city in SessionHolder; clearing it here keeps that city from
        // carrying over into the next test.
        SessionHolder.setCityBean(null);
    }

    @Test
    public void aPickedCitysHotelsAreListed() throws Exception {
        // The user is saved before any screen is built, so each screen opened below already finds
        // a logged-in session with user id h1 and session s1.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"h1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes the query string, so a prefix test still matches a hotel list
                // request whatever parameters follow the path.
                if (request.getPath().startsWith("/g/tripHotelList.app")) {
                    synchronized (searches) {
                        searches.add(request);
                    }
                    // Two hotels: H1 with fullHouse "001" and H2 with "000". The checks below
                    // expect the first row to show its price and the second to hide it, so "000"
                    // is the full case.
                    return LocalServer.ok("{\"list\":[{\"code\":\"H1\",\"name\":\"西湖宾馆\",\"lowerPrice\":\"420\",\"fullHouse\":\"001\"},"
                            + "{\"code\":\"H2\",\"name\":\"湖滨酒店\",\"lowerPrice\":\"380\",\"fullHouse\":\"000\"}]}");
                }
                // Any other request gets an empty JSON array, so the screens' side requests
                // complete without data.
                return LocalServer.ok("[]");
            }
        });

        ActivityController<HotelBookActivity> bookController = Robolectric.buildActivity(HotelBookActivity.class).setup();
        HotelBookActivity book = bookController.get();
        // Touching the city row starts the city picker; the same intent is used both to build the
        // picker and, later, to deliver the picker's result back as the reply to that request.
        LocalServer.touch(book.findViewById(R.id.rl_hotel_city_choose));
        Intent pick = shadowOf(book).getNextStartedActivity();

        ActivityController<SelectCityUI> cityController = Robolectric.buildActivity(SelectCityUI.class, pick).setup();
        SelectCityUI cities = cityController.get();
        GridView hot = cities.findViewById(R.id.gridview_hot_city);
        // The picker shows six hot hotel cities, and the sixth one, at index 5, must read 杭州.
        assertEquals(6, hot.getAdapter().getCount());
        TextView hangzhou = (TextView) hot.getChildAt(5).findViewById(R.id.tv_hot_city_name);
        assertEquals("杭州", hangzhou.getText().toString());
        LocalServer.touch(hot.getChildAt(5));
        // receiveResult hands the picker's result intent to the booking screen as if the picker
        // had finished, with the original intent as the request it answers.
        shadowOf(book).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("杭州", ((TextView) book.findViewById(R.id.reserve_hotel_city_name_tv)).getText().toString());
        // the city stands right of its word 城市, in one row
        Rect word = placeOf(book.findViewById(R.id.rl_hotel_city_choose)), city = placeOf(book.findViewById(R.id.reserve_hotel_city_name_tv));
        // The city must start at or after the row's right edge, and its vertical centre must fall
        // inside the row's top and bottom; for a row spanning y 100 to 150, a city centred at y
        // 125 passes while one centred at y 150 fails.
        assertTrue(word.right <= city.left && word.top <= city.centerY() && city.centerY() < word.bottom);

        // The search button starts the hotel list; the check below expects the hotel list screen
        // as the started component.
        LocalServer.touch(book.findViewById(R.id.reserve_hotel_search_btn));
        Intent search = shadowOf(book).getNextStartedActivity();
        assertEquals(HotelListActivity.class.getName(), search.getComponent().getClassName());
        ActivityController<HotelListActivity> listController = Robolectric.buildActivity(HotelListActivity.class, search).setup();
        RecyclerView rows = listController.get().findViewById(R.id.hotel_list_rv);
        // Rows are bound only after the list reply arrives on the server thread and is posted
        // back, so the test waits until both hotels are laid out.
        LocalServer.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("西湖宾馆", ((TextView) rows.getChildAt(0).findViewById(R.id.hotel_list_name_tv)).getText().toString());
        // a full hotel shows no price
        assertTrue(rows.getChildAt(0).findViewById(R.id.hotel_list_price_tv).isShown());
        // isShown is false when the view or any parent is not visible, so this holds however the
        // row hides the price.
        assertFalse(rows.getChildAt(1).findViewById(R.id.hotel_list_price_tv).isShown());
        // a hotel's row reads its picture, its name and its price from left to right
        Rect picture = placeOf(rows.getChildAt(0).findViewById(R.id.hotel_list_picture_iv)),
                name = placeOf(rows.getChildAt(0).findViewById(R.id.hotel_list_name_tv)),
                price = placeOf(rows.getChildAt(0).findViewById(R.id.hotel_list_price_tv));
        assertTrue(picture.right <= name.left && name.right <= price.left);
        synchronized (searches) {
            // The replace keeps only the word characters after the last "city=" in the form body;
            // a body "pageNo=1&city=330100&x=1" becomes "330100", the code the picked 杭州 must be
            // sent as.
            assertEquals("330100", searches.get(0).getBody().readUtf8().replaceAll(".*city=(\\w+).*", "$1"));
        }

        // Controllers are torn down newest first, then the main looper runs whatever their
        // destruction posted, so nothing from this test runs during the next.
        listController.pause().stop().destroy();
        cityController.pause().stop().destroy();
        bookController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A relocation that fails keeps the city shown before, and the search looks in the city shown. */
    @Test
    public void aFailedRelocationSearchesTheCityShown() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"h1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        // located in 杭州 before
        SessionHolder.setCityBean(CityDataManager.getInstance().getCityByName(CityType.HOTEL, "杭州"));
        // 北京 was picked last time
        CityHistoryBean picked = new CityHistoryBean();
        picked.setCityCode("110100");
        picked.setCreateTime(String.valueOf(System.currentTimeMillis()));
        // A history entry with the current time as its creation time makes the code 110100 the
        // most recent pick.
        CityDataManager.getInstance().setHistoryCity(picked, CityType.HOTEL);
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/g/tripHotelList.app")) {
                    synchronized (searches) {
                        searches.add(request);
                    }
                }
                return LocalServer.ok("[]");
            }
        });
        ActivityController<HotelBookActivity> bookController = Robolectric.buildActivity(HotelBookActivity.class).setup();
        HotelBookActivity book = bookController.get();
        TextView city = book.findViewById(R.id.reserve_hotel_city_name_tv);
        // the phone's location is off
        LocationManager locations = (LocationManager) book.getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and the network provider are turned off, so the relocation touched below
        // cannot get a fix.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocalServer.touch(book.findViewById(R.id.iv_relocation));
        // Runs whatever the relocation posted to the main thread before the shown city is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The failed relocation leaves 杭州 in place rather than the most recent pick from the
        // history.
        assertEquals("杭州", city.getText().toString());

        LocalServer.touch(book.findViewById(R.id.reserve_hotel_search_btn));
        ActivityController<HotelListActivity> listController = Robolectric.buildActivity(HotelListActivity.class,
                shadowOf(book).getNextStartedActivity()).setup();
        // The list search is made after the screen is set up, so the test waits until the
        // dispatcher has recorded it.
        LocalServer.idleUntil(() -> !searches.isEmpty());
        synchronized (searches) {
            // The same extraction as in the first test: the search carries 杭州's code 330100, not
            // that of the history entry.
            assertEquals("330100", searches.get(0).getBody().readUtf8().replaceAll(".*city=(\\w+).*", "$1"));
        }

        listController.pause().stop().destroy();
        bookController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLocatedCityIsMarkedInThePicker() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"h1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        // Only the name is set; the picker is expected to mark the located city by that name.
        CityBean located = new CityBean();
        located.setCityName("杭州");
        SessionHolder.setCityBean(located);
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return LocalServer.ok("[]");
            }
        });
        ActivityController<HotelBookActivity> bookController = Robolectric.buildActivity(HotelBookActivity.class).setup();
        HotelBookActivity book = bookController.get();
        // a hot city picked once stands in the history next time, after the located city
        LocalServer.touch(book.findViewById(R.id.rl_hotel_city_choose));
        Intent pick = shadowOf(book).getNextStartedActivity();
        ActivityController<SelectCityUI> cityController = Robolectric.buildActivity(SelectCityUI.class, pick).setup();
        // The first hot city is picked, so the picker opened next has one picked city in its
        // history besides the located one.
        LocalServer.touch(((GridView) cityController.get().findViewById(R.id.gridview_hot_city)).getChildAt(0));
        shadowOf(book).receiveResult(pick, Activity.RESULT_OK, shadowOf(cityController.get()).getResultIntent());
        cityController.pause().stop().destroy();

        LocalServer.touch(book.findViewById(R.id.rl_hotel_city_choose));
        ActivityController<SelectCityUI> againController = Robolectric.buildActivity(SelectCityUI.class,
                shadowOf(book).getNextStartedActivity()).setup();
        GridView history = againController.get().findViewById(R.id.gridview_history_city);
        // The history holds exactly two cells: the located 杭州 first, then the hot city picked just
        // before.
        assertEquals(2, history.getChildCount());
        View here = history.getChildAt(0), frame = here.findViewById(R.id.tv_hot_city_layout);
        ImageView icon = here.findViewById(R.id.tv_hot_city_icon);
        assertEquals("杭州", ((TextView) here.findViewById(R.id.tv_hot_city_name)).getText().toString());
        // the located city shows its location picture inside a drawn frame; the others show none
        assertTrue(icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
        assertNotNull(icon.getDrawable());
        assertTrue(frame.getWidth() > 0 && frame.getHeight() > 0);
        // Neither the picked history city nor the first hot city may show the location icon.
        assertFalse(history.getChildAt(1).findViewById(R.id.tv_hot_city_icon).isShown());
        GridView hot = againController.get().findViewById(R.id.gridview_hot_city);
        assertFalse(hot.getChildAt(0).findViewById(R.id.tv_hot_city_icon).isShown());
        // with the history 成都 北京 延边朝鲜族自治州 乌鲁木齐 上海 picked before, the long name stands on one line, no higher than 北京
        long time = System.currentTimeMillis() + 100;
        for (String code : new String[] {"510100", "110100", "222400", "650100", "310100"}) {
            CityHistoryBean picked = new CityHistoryBean();
            picked.setCityCode(code);
            picked.setCreateTime(String.valueOf(time--));
            CityDataManager.getInstance().setHistoryCity(picked, CityType.HOTEL);
        }
        LocalServer.touch(book.findViewById(R.id.rl_hotel_city_choose));
        ActivityController<SelectCityUI> longController = Robolectric.buildActivity(SelectCityUI.class, shadowOf(book).getNextStartedActivity()).setup();
        GridView longHistory = longController.get().findViewById(R.id.gridview_history_city);
        TextView longName = longHistory.getChildAt(3).findViewById(R.id.tv_hot_city_name), shortName = longHistory.getChildAt(2).findViewById(R.id.tv_hot_city_name);
        // Both names are joined with a space so one assertion checks that the cells are the ones
        // meant.
        assertEquals("延边朝鲜族自治州 北京", longName.getText() + " " + shortName.getText());
        // The long name must fit on one line and be no taller than the two-character name beside
        // it.
        assertTrue(longName.getLineCount() == 1 && longName.getHeight() <= shortName.getHeight());
        longController.pause().stop().destroy();

        againController.pause().stop().destroy();
        bookController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEmptyNextPageKeepsTheListedHotels() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"h1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        final List<String> pages = new ArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only hotel list requests are paged; all other paths get an empty array.
                if (!request.getPath().startsWith("/g/tripHotelList.app")) {
                    return LocalServer.ok("[]");
                }
                // The page number is cut from the form body the same way as the city code, e.g.
                // "city=330100&pageNo=2" gives "2".
                String page = request.getBody().readUtf8().replaceAll(".*pageNo=(\\d+).*", "$1");
                synchronized (pages) {
                    pages.add(page);
                }
                StringBuilder list = new StringBuilder();
                // The loop runs only for page 1, giving fifteen hotels P1 to P15 with commas
                // between them; any other page gets an empty list.
                for (int i = 1; "1".equals(page) && i <= 15; i++) {
                    list.append(i == 1 ? "" : ",").append("{\"code\":\"P").append(i).append("\",\"name\":\"湖畔酒店").append(i).append("\",\"lowerPrice\":\"300\",\"fullHouse\":\"001\"}");
                }
                // hasNext is true only on page 1, so the list may ask for page 2, which comes back
                // empty.
                return LocalServer.ok("{\"list\":[" + list + "],\"hasNext\":" + "1".equals(page) + "}");
            }
        });
        // A plain activity serves as the caller so that HotelListActivity.start can be called and
        // the intent it starts taken from the shadow.
        ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup();
        // The departure is one day, 86400000 ms, after the arrival.
        HotelListActivity.start(callerController.get(), new Gson().fromJson("{\"cityCode\":\"330100\",\"enCityName\":\"杭州\"}", CityBean.class),
                false, null, new Date(), new Date(System.currentTimeMillis() + 86400000L), null);
        ActivityController<HotelListActivity> listController = Robolectric.buildActivity(HotelListActivity.class,
                shadowOf(callerController.get()).getNextStartedActivity()).setup();
        RecyclerView rows = listController.get().findViewById(R.id.hotel_list_rv);
        // Waits for the first page to be bound before any scrolling.
        LocalServer.idleUntil(() -> rows.getChildCount() > 0);

        // a finger drawn up the list to its end asks for the next page, which comes back empty
        for (int i = 0; i < 8 && pages.size() < 2; i++) {
            Rect at = placeOf(rows);
            long down = SystemClock.uptimeMillis();
            View root = rows.getRootView();
            // The finger goes down 10 px above the list's bottom, moves up in eight steps of 10%
            // of the list's height, 20 ms apart, and lifts at 80% up, 170 ms after going down; for
            // a list 1000 px high that is a drag from 10 px above its bottom to 810 px above it.
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.centerX(), at.bottom - 10, 0));
            for (int step = 1; step <= 8; step++) {
                root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, MotionEvent.ACTION_MOVE, at.centerX(), at.bottom - 10 - step * at.height() * 0.1f, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 170, MotionEvent.ACTION_UP, at.centerX(), at.bottom - 10 - at.height() * 0.8f, 0));
            // Gives the page request and its reply a chance to be handled before the next drag or
            // the checks.
            LocalServer.idleUntil(() -> true);
        }
        // Exactly two pages were asked for, in order, and no more after the empty one.
        assertEquals("[1, 2]", pages.toString());
        // The fifteen hotels of page 1 remain in the adapter after the empty page 2.
        assertEquals(15, rows.getAdapter().getItemCount());
        assertTrue(rows.getChildCount() > 0);

        listController.pause().stop().destroy();
        callerController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where a view lies in its window. */
    private static Rect placeOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getLocationInWindow gives the top-left corner, and the view's size extends it; a view at
        // (20, 100) measuring 300 by 50 gives Rect(20, 100, 320, 150).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void aLandmarksHotelsAreListed() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"h1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        final List<RecordedRequest> landmarks = new ArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The landmark search gets one landmark whose latitude and longitude the hotel
                // search must later carry.
                if (request.getPath().startsWith("/g/searchTips.app")) {
                    synchronized (landmarks) {
                        landmarks.add(request);
                    }
                    return LocalServer.ok("[{\"name\":\"断桥残雪\",\"address\":\"北山街\",\"lat\":\"30.258\",\"lon\":\"120.151\"}]");
                }
                if (request.getPath().startsWith("/g/tripHotelList.app")) {
                    synchronized (searches) {
                        searches.add(request);
                    }
                    return LocalServer.ok("{\"list\":[{\"code\":\"H2\",\"name\":\"断桥酒店\",\"lowerPrice\":\"580\",\"fullHouse\":\"001\"}]}");
                }
                return LocalServer.ok("[]");
            }
        });

        // the city is picked first
        ActivityController<HotelBookActivity> bookController = Robolectric.buildActivity(HotelBookActivity.class).setup();
        HotelBookActivity book = bookController.get();
        LocalServer.touch(book.findViewById(R.id.rl_hotel_city_choose));
        Intent pick = shadowOf(book).getNextStartedActivity();
        ActivityController<SelectCityUI> cityController = Robolectric.buildActivity(SelectCityUI.class, pick).setup();
        GridView hot = cityController.get().findViewById(R.id.gridview_hot_city);
        // Index 5 of the hot cities is 杭州, as the first test checks, so the landmark search runs
        // in 杭州.
        LocalServer.touch(hot.getChildAt(5));
        shadowOf(book).receiveResult(pick, Activity.RESULT_OK, shadowOf(cityController.get()).getResultIntent());

        // the landmark field opens the landmark search, where a typed name lists the city's landmarks
        LocalServer.touch(book.findViewById(R.id.reserve_hotel_landmark_tv));
        Intent find = shadowOf(book).getNextStartedActivity();
        assertEquals(LandmarkActivity.class.getName(), find.getComponent().getClassName());
        ActivityController<LandmarkActivity> landmarkController = Robolectric.buildActivity(LandmarkActivity.class, find).setup();
        LandmarkActivity landmark = landmarkController.get();
        // the search box listens only once the screen's subscription has been made on an io thread
        LocalServer.idleUntil(() -> true);
        // its title row tops the screen: the back icon left of the search field, the lists under them
        int[] back = new int[2], field = new int[2], history = new int[2];
        landmark.findViewById(R.id.landmark_back_iv).getLocationOnScreen(back);
        landmark.findViewById(R.id.landmark_search_et).getLocationOnScreen(field);
        landmark.findViewById(R.id.landmark_history_layout).getLocationOnScreen(history);
        // The back icon must end at or before the field's left edge, and the field must end at or
        // above the history list's top.
        assertTrue(back[0] + landmark.findViewById(R.id.landmark_back_iv).getWidth() <= field[0]
                && field[1] + landmark.findViewById(R.id.landmark_search_et).getHeight() <= history[1]);
        ((TextView) landmark.findViewById(R.id.landmark_search_et)).setText("断桥");
        RecyclerView found = landmark.findViewById(R.id.landmark_search_result_rv);
        // Typing a name starts the landmark search; the test waits for the one landmark the
        // dispatcher returns.
        LocalServer.idleUntil(() -> found.getChildCount() == 1);
        synchronized (landmarks) {
            // The form body percent-encodes the Chinese text, so it is decoded before looking for
            // the city name and the keywords.
            String asked = URLDecoder.decode(landmarks.get(0).getBody().readUtf8(), "UTF-8");
            assertTrue(asked, asked.contains("city=杭州") && asked.contains("keywords=断桥"));
        }

        // the landmark touched searches the hotels around it at once
        LocalServer.touch(found.getChildAt(0));
        // The landmark screen's result goes back to the booking screen, which then starts the
        // hotel list by itself, with no touch on the search button.
        shadowOf(book).receiveResult(find, Activity.RESULT_OK, shadowOf(landmark).getResultIntent());
        Intent search = shadowOf(book).getNextStartedActivity();
        assertEquals(HotelListActivity.class.getName(), search.getComponent().getClassName());
        ActivityController<HotelListActivity> listController = Robolectric.buildActivity(HotelListActivity.class, search).setup();
        RecyclerView rows = listController.get().findViewById(R.id.hotel_list_rv);
        LocalServer.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("断桥酒店", ((TextView) rows.getChildAt(0).findViewById(R.id.hotel_list_name_tv)).getText().toString());
        synchronized (searches) {
            String asked = searches.get(0).getBody().readUtf8();
            // The hotel search carries the landmark's lat and lon as sent by the dispatcher, along
            // with landmarkSearch=000.
            assertTrue(asked, asked.contains("lat=30.258") && asked.contains("lon=120.151") && asked.contains("landmarkSearch=000"));
        }

        listController.pause().stop().destroy();
        landmarkController.pause().stop().destroy();
        cityController.pause().stop().destroy();
        bookController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
