/*
 * Robolectric tests for what follows a picked hotel: its rooms, the booking of a plan into a new
 * trip, its information, its map navigation and its picture viewer. start saves a logged-in user
 * and runs a dispatcher that keeps the latest request for each path in received and answers from
 * fixed JSON; the pictures and nights fields are read at reply time, so a test sets them before
 * opening the screens. Screens are opened through open, which keeps every controller in screens so
 * that stop destroys them newest first and shuts the server. openRooms starts the rooms screen
 * from a plain caller, as the hotel list would, and waits for the detail request; the private
 * helpers swipe, pageOpened and placeOf drive and measure views.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelConfirmActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelInfoActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelListActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelMapActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.RoomListActivity;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelBean;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A hotel's rooms: a hotel picked from the list shows its rooms under its stay, read from arrival
 * to departure; a room's plan is booked on the confirm screen, its nights between the two dates,
 * and saved into a new trip. From the rooms the hotel's information (facilities, all of them on
 * request under a line) and its place on the map, with navigation by an installed map app, open.
 * The hotel's pictures, swiped back and forth by a finger, each open in the viewer at their own page.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelRoomJobTest {

    /**
     * One hotel serves both as the list reply and, parsed into a HotelBean, as the hotel openRooms
     * passes in; its baiduLat and baiduLon are the values the navigation URI must carry as dlat
     * and dlon.
     */
    private static final String HOTEL = "{\"code\":\"H1\",\"name\":\"西湖宾馆\",\"address\":\"北山路1号\",\"lowerPrice\":\"420\",\"fullHouse\":\"001\","
            + "\"baiduLat\":30.26,\"baiduLon\":120.15,\"category\":4}";
    /**
     * Millisecond instants for arrival and departure, 172800000 ms apart, exactly two days, which
     * the confirm screen must show as 2晚.
     */
    private static final long JUNE_1 = 1590969600000L;
    private static final long JUNE_3 = 1591142400000L;

    private MockWebServer server;
    /**
     * Empty by default, so the detail reply lists no pictures; the picture tests set three names
     * before the rooms open.
     */
    private String pictures = "";
    /**
     * A JSON fragment appended to the plan with two nightly rates of 380, one per night of the
     * stay; the test of a plan without nightly rates sets it to empty so the field is left out.
     */
    private String nights = ",\"nightlyRates\":[{\"availableRooms\":5,\"cost\":380},{\"availableRooms\":5,\"cost\":380}]";
    /**
     * Written on the server thread and read on the test thread, hence a concurrent map; a later
     * request to the same path replaces the earlier one.
     */
    private final Map<String, RecordedRequest> received = new ConcurrentHashMap<>();
    /**
     * Controllers in opening order, so stop can walk them backwards.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Used to reach the package manager whose shadow installs a map app.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"h1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath leaves out the query string, so the switch matches the bare path
                // while the query stays readable from the recorded request.
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                switch (path) {
                    case "/g/tripHotelList.app":
                        return LocalServer.ok("{\"list\":[" + HOTEL + "]}");
                    case "/g/tripHotelDetail.app":
                        return LocalServer.ok("{\"hotelPics\":\"" + pictures + "\",\"introEditor\":\"<p>湖边老宾馆</p>\",\"telePhone\":\"0571-87000000\","
                                + "\"roomAmenities\":\"免费wifi,空调,热水,接机,电视,吹风机,拖鞋,浴缸,保险箱,洗衣\"}");
                    case "/g/tripHotelRatePlan.app":
                        return LocalServer.ok("[{\"roomTypeId\":\"R1\",\"name\":\"湖景大床房\",\"bedType\":\"BIG\",\"maxCustomers\":2,\"roomLowestRate\":\"420\","
                                + "\"ratePlans\":[{\"ratePlanId\":\"P1\",\"productName\":\"含早\",\"ratePlanOneRates\":420" + nights + "}]}]");
                    case "/g/checkSupplement.app":
                        return LocalServer.ok("{\"hotelAlert\":{\"isAlert\":\"001\"},\"result\":{\"isExcess\":\"001\",\"standardMode\":\"001\"}}");
                    default:
                        // Every other path, trip saving included, gets the id r5, which the trip
                        // screen must then receive.
                        return LocalServer.ok("{\"id\":\"r5\"}");
                }
            }
        });
    }

    @After
    public void stop() throws Exception {
        // Destroys the screens newest first, then idles the main looper so their posted work runs
        // before the server goes away.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void aRoomIsBookedIntoANewTrip() throws Exception {
        roomIsBookedIntoANewTrip();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneARoomIsBookedIntoANewTrip() throws Exception {
        roomIsBookedIntoANewTrip();
    }

    private void roomIsBookedIntoANewTrip() throws Exception {
        Activity caller = open(Activity.class, null);
        HotelListActivity.start(caller, new Gson().fromJson("{\"cityCode\":\"330100\",\"enCityName\":\"杭州\"}", CityBean.class),
                false, null, new Date(JUNE_1), new Date(JUNE_3), null);
        // The intent HotelListActivity.start left on the caller opens the list screen.
        HotelListActivity list = open(HotelListActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView hotels = list.findViewById(R.id.hotel_list_rv);
        LocalServer.idleUntil(() -> hotels.getChildCount() == 1);
        LocalServer.touch(hotels.getChildAt(0));

        RoomListActivity rooms = open(RoomListActivity.class, shadowOf(list).getNextStartedActivity());
        RecyclerView roomList = rooms.findViewById(R.id.room_list_rv);
        LocalServer.idleUntil(() -> roomList.getChildCount() == 1);
        // The rate plan request sends the arrival as a query parameter in year-month-day form,
        // taken from the arrival passed in.
        assertEquals("2020-06-01", received.get("/g/tripHotelRatePlan.app").getRequestUrl().queryParameter("arrivalDate"));
        // the stay reads from its arrival on the left to its departure, in one row
        Rect arrival = placeOf(rooms.findViewById(R.id.room_list_arrival_date_tv)), departure = placeOf(rooms.findViewById(R.id.room_list_departure_date_tv));
        // The arrival must end before the departure starts, and both must share the same top edge.
        assertTrue(arrival.right <= departure.left && arrival.top == departure.top);
        View room = roomList.getChildAt(0);
        assertEquals("湖景大床房", ((TextView) room.findViewById(R.id.room_list_room_name)).getText().toString());
        LocalServer.touch(room.findViewById(R.id.room_list_layout));
        LocalServer.touch(room.findViewById(R.id.room_list_product_order_tv));

        HotelConfirmActivity confirm = open(HotelConfirmActivity.class, shadowOf(rooms).getNextStartedActivity());
        assertEquals("湖景大床房", ((TextView) confirm.findViewById(R.id.hotel_confirm_room_name_tv)).getText().toString());
        // Two nights follow from the two-day gap between arrival and departure.
        assertEquals("2晚", ((TextView) confirm.findViewById(R.id.hotel_confirm_total_days_tv)).getText().toString());
        assertEquals("1间", ((TextView) confirm.findViewById(R.id.hotel_confirm_room_num_tv)).getText().toString());
        // its nights stand between the arrival and the departure, in one row
        Rect from = placeOf(confirm.findViewById(R.id.hotel_confirm_arrival_date_tv)), nights = placeOf(confirm.findViewById(R.id.hotel_confirm_total_days_tv)),
                to = placeOf(confirm.findViewById(R.id.hotel_confirm_departure_date_tv));
        // Arrival, nights and departure must read left to right without overlap, arrival and
        // departure sharing their top edge.
        assertTrue(from.right <= nights.left && nights.right <= to.left && from.top == to.top);
        // the room's guest shows a 40 dp picture
        View guest = ((ListView) confirm.findViewById(R.id.hotel_confirm_room_passenger_lv)).getChildAt(0);
        // 40 dp at the screen's density; at xxhdpi, density 3, the picture must be 120 px wide.
        assertEquals(Math.round(40 * confirm.getResources().getDisplayMetrics().density), guest.findViewById(R.id.hotel_passenger_head_portrait_iv).getWidth());
        LocalServer.touch(confirm.findViewById(R.id.hotel_confirm_sure_btn));
        // The confirm reply is handled asynchronously, so the test waits until the latest dialog
        // is one that offers to create a trip.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.relevance_route_dialog_create_layout) != null);
        LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.relevance_route_dialog_create_layout));
        // Choosing to create a trip sends the save request; the test waits until the dispatcher
        // has recorded it.
        LocalServer.idleUntil(() -> received.containsKey("/g/saveTripNode.app"));

        String saved = URLDecoder.decode(received.get("/g/saveTripNode.app").getBody().readUtf8(), "UTF-8");
        // The decoded save body must name hotel H1, the room, plan P1 and the quoted user id h1
        // from the saved login.
        assertTrue(saved, saved.contains("H1") && saved.contains("湖景大床房") && saved.contains("P1") && saved.contains("\"h1\""));
        Intent trip = shadowOf(confirm).getNextStartedActivity();
        assertEquals(BillRouteActivity.class.getName(), trip.getComponent().getClassName());
        // The trip screen gets r5, the id the default reply returned for the save.
        assertEquals("r5", trip.getStringExtra("id"));
    }

    @Test
    public void aPlanWithoutNightlyRatesIsStillBooked() throws Exception {
        // Set before the rooms open, so the rate plan reply carries no nightlyRates field at all.
        nights = "";
        RoomListActivity rooms = openRooms();
        RecyclerView roomList = rooms.findViewById(R.id.room_list_rv);
        LocalServer.idleUntil(() -> roomList.getChildCount() == 1);
        View room = roomList.getChildAt(0);
        LocalServer.touch(room.findViewById(R.id.room_list_layout));
        LocalServer.touch(room.findViewById(R.id.room_list_product_order_tv));
        // Ordering still starts the confirm screen when the plan has no nightly rates.
        assertEquals(HotelConfirmActivity.class.getName(), shadowOf(rooms).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHotelsFacilitiesAreShownAllOnRequest() throws Exception {
        RoomListActivity rooms = openRooms();
        LocalServer.touch(rooms.findViewById(R.id.room_list_hotel_detail_tv));
        HotelInfoActivity info = open(HotelInfoActivity.class, shadowOf(rooms).getNextStartedActivity());
        GridView facilities = info.findViewById(R.id.hotel_info_room_facility_gv);
        // Nine of the ten amenities are shown before the whole list is asked for.
        assertEquals(9, facilities.getAdapter().getCount());
        // The HTML paragraph of the introduction is shown as its plain text.
        assertEquals("湖边老宾馆", ((TextView) info.findViewById(R.id.expand_text_view)).getText().toString().trim());

        // the line under the facilities heads 加载全部设施
        Rect line = placeOf(info.findViewById(R.id.desc_line));
        // The grid ends above the line, and the line ends above the load-more control.
        assertTrue(placeOf(facilities).bottom <= line.top && line.bottom <= placeOf(info.findViewById(R.id.load_more)).top);
        LocalServer.touch(info.findViewById(R.id.load_more));
        // Loading more shows all ten amenities and turns the control's text into 收起.
        assertEquals(10, facilities.getAdapter().getCount());
        assertEquals("收起", ((TextView) info.findViewById(R.id.tv_load_tips)).getText().toString());
    }

    @Test
    public void theHotelIsNavigatedToWithAnInstalledMapApp() throws Exception {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing a package under that name is what the map app chooser finds; the first entry
        // of the dialog below is expected to be its name.
        shadowOf(app.getPackageManager()).installPackage(amap);
        RoomListActivity rooms = openRooms();
        LocalServer.touch(rooms.findViewById(R.id.room_list_hotel_address_tv));
        HotelMapActivity map = open(HotelMapActivity.class, shadowOf(rooms).getNextStartedActivity());
        assertEquals("西湖宾馆", ((TextView) map.findViewById(R.id.hotel_map_name)).getText().toString());
        assertEquals("北山路1号", ((TextView) map.findViewById(R.id.hotel_map_address_detail)).getText().toString());

        LocalServer.touch(map.findViewById(R.id.hotel_map_location));
        // Touching the location button opens a dialog listing the installed map apps.
        Dialog apps = ShadowDialog.getLatestDialog();
        ListView names = apps.findViewById(R.id.hotel_third_map_listview);
        assertEquals("高德地图", ((TextView) names.getChildAt(0).findViewById(R.id.dialog_hotel_third_map_item_txt)).getText().toString());
        LocalServer.touch(names.getChildAt(0));
        String route = shadowOf(map).getNextStartedActivity().getDataString();
        // The started intent's data must be a route URI for the installed app whose destination is
        // the hotel's baiduLat and baiduLon.
        assertTrue(route, route.startsWith("androidamap://route?") && route.contains("dlat=30.26") && route.contains("dlon=120.15"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureTouchedAfterSwipingBackOpensAtItsPage() throws Exception {
        pictureTouchedAfterSwipingBackOpensAtItsPage();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneAPictureTouchedAfterSwipingBackOpensAtItsPage() throws Exception {
        pictureTouchedAfterSwipingBackOpensAtItsPage();
    }

    private void pictureTouchedAfterSwipingBackOpensAtItsPage() throws Exception {
        // Three pictures, so the viewer has pages 0 to 2.
        pictures = "a.png,b.png,c.png";
        RoomListActivity rooms = openRooms();
        View hotelPictures = rooms.findViewById(R.id.room_list_hotel_picture_vp);
        // Before any swipe the shown picture is the first, and the viewer opens at page 0.
        assertEquals(0, pageOpened(rooms, hotelPictures));
        swipe(hotelPictures, -1);
        swipe(hotelPictures, -1);
        // Two swipes to the left advance two pages, to the last picture.
        assertEquals(2, pageOpened(rooms, hotelPictures));
        // swiped back, picture 1 opens on page 1
        swipe(hotelPictures, 1);
        swipe(hotelPictures, 1);
        assertEquals(0, pageOpened(rooms, hotelPictures));
    }

    /** The viewer's page when the shown hotel picture is touched; Back then closes the viewer. */
    private static int pageOpened(RoomListActivity rooms, View hotelPictures) {
        LocalServer.touch(hotelPictures);
        ViewGroup watcher = rooms.findViewById(R.id.v_image_watcher);
        assertTrue(watcher.isShown());
        int page = ((ViewPager) watcher.getChildAt(0)).getCurrentItem();
        rooms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        rooms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Back must only close the viewer, leaving the rooms screen open.
        assertTrue(!watcher.isShown() && !rooms.isFinishing());
        return page;
    }

    /** A finger drawn across the view's middle over 80% of its width, to the left (-1) or the right (1), and lifted. */
    private static void swipe(View view, int direction) {
        Rect at = placeOf(view);
        // The finger starts 40% of the width off-centre against the swipe direction; for a view
        // 1000 px wide centred at 500, a left swipe starts at 900, moves 100 px per step and lifts
        // at 100.
        float x = at.centerX() - direction * at.width() * 0.4f, y = at.centerY();
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 8; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, MotionEvent.ACTION_MOVE, x + direction * step * at.width() * 0.1f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 170, MotionEvent.ACTION_UP, x + direction * at.width() * 0.8f, y, 0));
        // the pager slides to the page while the screen draws its frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A bitmap the size of the root view serves as the canvas, so drawing works without a real
        // window.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(frame);
        root.draw(frame);
        // and then lays out its pages about it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Where a view lies in its window. */
    private static Rect placeOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getLocationInWindow gives the top-left corner, and the view's size extends it into the
        // full rectangle.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The rooms of the hotel, opened as the hotel list does. */
    private RoomListActivity openRooms() throws Exception {
        Activity caller = open(Activity.class, null);
        // The hotel JSON parsed into a HotelBean goes in with the two-night stay, as the hotel
        // list would pass it.
        RoomListActivity.start(caller, new Gson().fromJson(HOTEL, HotelBean.class), new Date(JUNE_1), new Date(JUNE_3), null);
        RoomListActivity rooms = open(RoomListActivity.class, shadowOf(caller).getNextStartedActivity());
        // The rooms screen is returned only once its detail request has reached the server, so the
        // information and pictures come from that reply.
        LocalServer.idleUntil(() -> received.containsKey("/g/tripHotelDetail.app"));
        return rooms;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume; the controller is kept so
        // stop can destroy it after the test.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }
}
