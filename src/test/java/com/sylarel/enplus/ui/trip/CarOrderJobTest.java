package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.airplane.activity.PassengerActivity;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarOrderDetailActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.FlightInfoActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.GetAddressActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.TaxiPassengerActivity;
import com.sylarel.enplus.ui.trip.car_rental.bean.RequestInfoBean;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Car order: the destination picker of the car screen falls back to the shipped default city when
 * no location is found, searches addresses in that city, and hands the picked one back. Located in a
 * city of the shipped list (Suzhou), the ride is priced with that city's code. Another rider is picked
 * from the user's earlier contacts, and the order names that rider. An airport drop-off first asks for the flight,
 * whose row opens the flight look-up; the flight picked there brings its airport, where the booked car goes.
 */
@RunWith(RobolectricTestRunner.class)
public class CarOrderJobTest {

    private MockWebServer server;
    /**
     * Bodies of address-search requests. The server's dispatch thread appends them and the test
     * thread reads them, so both sides lock on the list itself.
     */
    private final List<String> searches = new ArrayList<>();

    /**
     * Runs after every test, whether it passed or failed, so the server started by that test does
     * not stay open into the next one.
     */
    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * The fix is named 苏州中心 by SuzhouGeocoder. The destination picker then opens on 苏州 rather than
     * the default city, and the price request sent after the pick carries city 320500.
     */
    @Test
    @Config(shadows = CarOrderJobTest.SuzhouGeocoder.class)
    public void aCarOrderLocatedInSuzhouIsPricedWithSuzhousCode() throws Exception {
        // The saved login's userId c1 is the id that later requests, such as the contacts request,
        // send as userIds.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"c1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        // Whole price requests are kept so their query can be read later. The dispatcher adds to
        // this plain ArrayList on the server's thread, so each access is synchronized on it.
        List<RecordedRequest> prices = new ArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths are matched by prefix here. Address searches get one 苏州站 result, which
                // becomes the picker's single row. Price requests are recorded and, like every
                // other path, answered with an empty JSON object.
                if (request.getPath().startsWith("/g/getDdAddressInfoApp.app")) {
                    return LocalServer.ok("[{\"displayname\":\"苏州站\",\"address\":\"姑苏区苏站路27号\",\"city\":\"苏州\","
                            + "\"lat\":31.330,\"lng\":120.610}]");
                }
                if (request.getPath().startsWith("/g/getPriceCouponInfo.app")) {
                    synchronized (prices) {
                        prices.add(request);
                    }
                }
                return LocalServer.ok("{}");
            }
        });
        // the phone's fix lies in Suzhou
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Enabling GPS and posting a fix with the current time gives the car screen's location
        // request an answer. The shadowed geocoder turns that fix into 苏州中心.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.3165);
        fix.setLongitude(120.6690);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);

        // setup() takes the activity through create, start, resume and visible, so the screen has
        // started locating before the next line runs.
        ActivityController<CarRentalActivity> carController = Robolectric.buildActivity(CarRentalActivity.class).setup();
        CarRentalActivity car = carController.get();
        TextView departure = car.findViewById(R.id.car_rental_depart_address_tv);
        // Waiting for the reverse-geocoded feature name as the departure means the destination
        // pick below starts with the location already resolved.
        LocalServer.idleUntil(() -> "苏州中心".equals(departure.getText().toString()));
        LocalServer.touch(car.findViewById(R.id.car_rental_destination_address_tv));
        // Robolectric records the started intent instead of launching it, so the test builds the
        // address picker itself from this same intent.
        Intent pick = shadowOf(car).getNextStartedActivity();

        ActivityController<GetAddressActivity> addressController = Robolectric.buildActivity(GetAddressActivity.class, pick).setup();
        GetAddressActivity address = addressController.get();
        // The condition is already true, so this call only does whatever idling
        // LocalServer.idleUntil performs before its first check. That idling lets the newly built
        // screen finish its start-up work.
        LocalServer.idleUntil(() -> true);
        // The picker's city follows the located city, 苏州, instead of the fallback 北京 seen when
        // there is no fix.
        assertEquals("苏州", ((TextView) address.findViewById(R.id.get_address_city_tv)).getText().toString());
        ((TextView) address.findViewById(R.id.get_address_key_word_et)).setText("苏州站");
        RecyclerView rows = address.findViewById(R.id.get_address_content_rv);
        // Setting the keyword starts the search. Exactly one row appears once the one-result
        // answer has been handled.
        LocalServer.idleUntil(() -> rows.getChildCount() == 1);
        LocalServer.touch(rows.getChildAt(0));
        // receiveResult matches the pick intent to the request the car screen started and delivers
        // RESULT_OK with the picker's result intent. Robolectric does not route results between
        // separately built activities by itself.
        shadowOf(car).receiveResult(pick, Activity.RESULT_OK, shadowOf(address).getResultIntent());

        // the price of the ride is asked for in Suzhou
        LocalServer.idleUntil(() -> !prices.isEmpty());
        // Only the first recorded price request is checked. Any later ones are ignored.
        synchronized (prices) {
            assertEquals("320500", prices.get(0).getRequestUrl().queryParameter("city"));
        }
        // Screens are destroyed newest first. Idling the main looper runs work posted during
        // teardown inside this test.
        addressController.pause().stop().destroy();
        carController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's geocoder: every point lies in Suzhou, at 苏州中心. */
    @Implements(Geocoder.class)
    public static class SuzhouGeocoder {

        /**
         * Returning true means any code that checks Geocoder.isPresent() goes on to use the
         * shadowed lookups.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * maxResults is ignored and the point's value does not matter: one address comes back at
         * the given coordinates. Its feature name, 苏州中心, is the text the car screen shows as the
         * departure.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "江苏省苏州市姑苏区");
            address.setLocality("苏州市");
            address.setFeatureName("苏州中心");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /**
     * No fix is posted and no geocoder is shadowed. The picker gets no location, falls back to 北京,
     * and searches there.
     */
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
        LocalServer.touch(car.findViewById(R.id.car_rental_destination_address_tv));
        Intent pick = shadowOf(car).getNextStartedActivity();

        ActivityController<GetAddressActivity> addressController = Robolectric.buildActivity(GetAddressActivity.class, pick).setup();
        GetAddressActivity address = addressController.get();
        // The picker is built and its start-up work has been idled before the location timeout is
        // run out below.
        LocalServer.idleUntil(() -> true);
        // the location gives up after its timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("北京", ((TextView) address.findViewById(R.id.get_address_city_tv)).getText().toString());

        ((TextView) address.findViewById(R.id.get_address_key_word_et)).setText("国贸");
        RecyclerView rows = address.findViewById(R.id.get_address_content_rv);
        LocalServer.idleUntil(() -> rows.getChildCount() == 1);
        synchronized (searches) {
            // The body is compared as exact form-encoded text. A change in parameter order, in the
            // fixed type and telePhone values, or in URL encoding fails this check. city carries
            // the fallback city and input carries the typed keyword.
            assertEquals("type=001&telePhone=YOUR_PARTNER_ID&city=%E5%8C%97%E4%BA%AC&input=%E5%9B%BD%E8%B4%B8", searches.get(0));
        }
        LocalServer.touch(rows.getChildAt(0));
        shadowOf(car).receiveResult(pick, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        // The returned place is shown by its displayname, not by its street address.
        assertEquals("国贸大厦", ((TextView) car.findViewById(R.id.car_rental_destination_address_tv)).getText().toString());

        addressController.pause().stop().destroy();
        carController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fix falls where UnlistedTownGeocoder names 青林镇. The departure shows the town's feature
     * name, yet the destination picker opens on the fallback 北京.
     */
    @Test
    @Config(shadows = CarOrderJobTest.UnlistedTownGeocoder.class)
    public void locatedInATownOffTheCityListTheDestinationPickerFallsBackToTheDefaultCity() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"c6\",\"name\":\"Qian\",\"appSessionId\":\"s6\"}",
                UserInfo.class), "qian", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets an empty JSON object. This test checks only screen state.
                return LocalServer.ok("{}");
            }
        });
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(117.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);

        ActivityController<CarRentalActivity> carController = Robolectric.buildActivity(CarRentalActivity.class).setup();
        CarRentalActivity car = carController.get();
        // This wait ensures the location has resolved to the town before the picker opens.
        LocalServer.idleUntil(() -> "青林镇中心".equals(((TextView) car.findViewById(R.id.car_rental_depart_address_tv)).getText().toString()));
        LocalServer.touch(car.findViewById(R.id.car_rental_destination_address_tv));
        Intent pick = shadowOf(car).getNextStartedActivity();

        ActivityController<GetAddressActivity> addressController = Robolectric.buildActivity(GetAddressActivity.class, pick).setup();
        GetAddressActivity address = addressController.get();
        TextView city = address.findViewById(R.id.get_address_city_tv);
        // The city is waited for, not read at once, so the assertion holds even if the picker sets
        // it after building.
        LocalServer.idleUntil(() -> "北京".equals(city.getText().toString()));
        assertEquals("北京", city.getText().toString());

        addressController.pause().stop().destroy();
        carController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's geocoder: every point lies in 青林镇, a town the shipped city list lacks. */
    @Implements(Geocoder.class)
    public static class UnlistedTownGeocoder {

        /**
         * Same contract as SuzhouGeocoder: lookups are reported as available.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Any point reverse-geocodes to one address whose locality and line are 青林镇 and whose
         * feature name is 青林镇中心.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "青林镇");
            address.setLocality("青林镇");
            address.setFeatureName("青林镇中心");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /**
     * Clearing the rider history asks for confirmation first. 取消 keeps the one stored earlier
     * rider and 确定 deletes it, as the DAO's row count shows.
     */
    @Test
    public void theRiderHistoryStaysOnCancelAndIsClearedOnConfirm() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"c7\",\"name\":\"Sun\",\"appSessionId\":\"s7\"}",
                UserInfo.class), "sun", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The server only needs to answer. No request is checked.
                return LocalServer.ok("{}");
            }
        });
        PassengerBean earlier = new PassengerBean();
        earlier.setName("赵六");
        earlier.setMobile("13800000016");
        // The earlier rider is stored straight into the passenger DAO before the screen is built.
        // insertOrReplace replaces a row with the same key rather than adding a duplicate.
        BaseApplication.getDaoSession().getPassengerBeanDao().insertOrReplace(earlier);
        ActivityController<TaxiPassengerActivity> controller = Robolectric.buildActivity(TaxiPassengerActivity.class).setup();
        TaxiPassengerActivity riders = controller.get();

        LocalServer.touch(riders.findViewById(R.id.taxi_passenger_history_clear_tv));
        // The dialog's ids and labels are crossed: the view with the sure id reads 取消, and the
        // view with the cancel id reads 确定. Asserting the label before each touch pins which
        // button the touch presses.
        TextView cancel = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_sure_txt);
        assertEquals("取消", cancel.getText().toString());
        LocalServer.touch(cancel);
        // One row still stored shows that the cancel button left the history as it was.
        assertEquals(1, BaseApplication.getDaoSession().getPassengerBeanDao().count());

        LocalServer.touch(riders.findViewById(R.id.taxi_passenger_history_clear_tv));
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_cancel_txt);
        assertEquals("确定", confirm.getText().toString());
        LocalServer.touch(confirm);
        // Zero rows after 确定 shows the whole history was deleted, not only hidden from the list.
        assertEquals(0, BaseApplication.getDaoSession().getPassengerBeanDao().count());

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the shared rider flow under Robolectric's default qualifiers.
     */
    @Test
    @Config(shadows = CarOrderJobTest.SuzhouGeocoder.class)
    public void anotherRiderIsPickedFromTheContacts() throws Exception {
        riderIsPickedFromTheContacts();
    }

    /**
     * Runs the same flow on a 360×640 dp screen at xxhdpi with native graphics, so widths and
     * positions come from real measuring and text layout.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = CarOrderJobTest.SuzhouGeocoder.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneAnotherRiderIsPickedFromTheContacts() throws Exception {
        riderIsPickedFromTheContacts();
    }

    /**
     * The car screen, priced from Suzhou, starts with the logged-in user as its rider. The contact
     * picked from the history request replaces that rider, is stored as an earlier rider, is
     * offered again on the rider screen, and is the rider the saved order names.
     */
    private void riderIsPickedFromTheContacts() throws Exception {
        // Holds one request per path, and a later request to the same path replaces the earlier
        // one. It is a concurrent map because the dispatcher writes to it from the server's
        // thread.
        Map<String, RecordedRequest> received = new ConcurrentHashMap<>();
        // Filled by open with the newest screen first, so close destroys screens in the reverse
        // order of opening.
        List<ActivityController<?>> screens = new ArrayList<>();
        CarRentalActivity car = priceARide(received, screens);
        TextView rider = car.findViewById(R.id.car_rental_passenger_tv);
        // Before any change, the rider row shows the name from the saved login.
        assertEquals("Zhang", rider.getText().toString());

        // the rider row opens the rider screen, whose search opens the user's earlier contacts
        LocalServer.touch(car.findViewById(R.id.car_rental_passenger_layout));
        Intent change = shadowOf(car).getNextStartedActivity();
        // The rider screen is built from the intent the car screen started. Its result later goes
        // back against that same intent.
        TaxiPassengerActivity riders = open(TaxiPassengerActivity.class, change, screens);
        LocalServer.touch(riders.findViewById(R.id.taxi_passenger_search_layout));
        Intent search = shadowOf(riders).getNextStartedActivity();
        PassengerActivity contacts = open(PassengerActivity.class, search, screens);
        ListView rows = contacts.findViewById(R.id.passenger_history_lv);
        LocalServer.idleUntil(() -> rows.getChildCount() == 1);
        // The contacts request sends the login's userId c1 as userIds.
        assertEquals("c1", received.get("/g/tripHisContacts.app").getRequestUrl().queryParameter("userIds"));

        // 王五 is touched and comes back through the rider screen as the car's rider, whom the order names
        LocalServer.touch(rows.getChildAt(0));
        // The contact list's result goes to the rider screen, which finishes itself. The car
        // screen then gets the rider screen's result as the reply to its own started intent.
        shadowOf(riders).receiveResult(search, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        assertTrue(riders.isFinishing());
        shadowOf(car).receiveResult(change, Activity.RESULT_OK, shadowOf(riders).getResultIntent());
        // The rider row now shows the contact taken from the history answer.
        assertEquals("王五", rider.getText().toString());
        // the rider screen again: the user's picture and 王五's, now an earlier rider, each 40 dp, 王五's row in one line
        LocalServer.touch(car.findViewById(R.id.car_rental_passenger_layout));
        Intent changeAgain = shadowOf(car).getNextStartedActivity();
        TaxiPassengerActivity again = open(TaxiPassengerActivity.class, changeAgain, screens);
        ListView earlier = again.findViewById(R.id.taxi_passenger_history_lv);
        // The earlier-rider list is waited on because its single row appears only after the screen
        // loads the stored riders.
        LocalServer.idleUntil(() -> earlier.getChildCount() == 1);
        // 40 dp in pixels at the run's density, rounded. At xxhdpi, density 3, that is 40 × 3 =
        // 120. Both widths are joined into one string so a failure shows both at once.
        int dp40 = Math.round(40 * car.getResources().getDisplayMetrics().density);
        assertEquals(dp40 + " " + dp40, again.findViewById(R.id.item_taxi_passenger_head_portrait_iv).getWidth() + " "
                + earlier.getChildAt(0).findViewById(R.id.item_taxi_passenger_head_portrait_iv).getWidth());
        // 王五's name whole in the row, which touched picks 王五 again
        View row = earlier.getChildAt(0);
        TextView name = row.findViewById(R.id.item_taxi_passenger_name_tv);
        // Window coordinates put the row and the name into one frame, so containment can be
        // checked across the list's nesting.
        int[] rowAt = new int[2], nameAt = new int[2];
        row.getLocationInWindow(rowAt);
        name.getLocationInWindow(nameAt);
        assertEquals("王五", name.getText().toString());
        // The name is whole when its view is at least as tall as its text layout and as wide as
        // its first line. It must also lie vertically inside the row's top and bottom.
        assertTrue(name.getHeight() >= name.getLayout().getHeight() && name.getWidth() >= name.getLayout().getLineWidth(0)
                && rowAt[1] <= nameAt[1] && nameAt[1] + name.getHeight() <= rowAt[1] + row.getHeight());
        // Touching the row both picks the rider and finishes the rider screen, as the next
        // assertion checks.
        LocalServer.touch(row);
        assertTrue(again.isFinishing());
        Intent picked = shadowOf(again).getResultIntent();
        // The rider comes back as a parcelable PassengerBean under EXTRA_PASSENGER. This same
        // intent is then given to the car screen as the reply to its second rider request.
        assertEquals("王五", picked.<PassengerBean>getParcelableExtra(TaxiPassengerActivity.EXTRA_PASSENGER).getName());
        shadowOf(car).receiveResult(changeAgain, Activity.RESULT_OK, picked);
        // Confirming sends the order with the rider now chosen.
        LocalServer.touch(car.findViewById(R.id.car_rental_confirm_btn));
        LocalServer.idleUntil(() -> received.containsKey("/g/saveWithoutTripNode.app"));
        // The order body is form-encoded. Decoding it as UTF-8 lets the test find the Chinese name
        // and the mobile as plain text.
        String order = URLDecoder.decode(received.get("/g/saveWithoutTripNode.app").getBody().readUtf8(), "UTF-8");
        // The order itself is the failure message. The check needs the contact's name and mobile
        // and the absence of the login's name.
        assertTrue(order, order.contains("王五") && order.contains("13800000007") && !order.contains("Zhang"));
        // Destroys the car, rider, contacts and address screens, newest first.
        close(screens);
    }

    /**
     * A priced ride is confirmed, the order is saved, and the screen moves on to the saved order's
     * detail and finishes.
     */
    @Test
    @Config(shadows = CarOrderJobTest.SuzhouGeocoder.class)
    public void aCarOrderIsSentAndItsDetailOpens() throws Exception {
        Map<String, RecordedRequest> received = new ConcurrentHashMap<>();
        List<ActivityController<?>> screens = new ArrayList<>();
        CarRentalActivity car = priceARide(received, screens);

        LocalServer.touch(car.findViewById(R.id.car_rental_confirm_btn));
        LocalServer.idleUntil(() -> received.containsKey("/g/saveWithoutTripNode.app"));
        String order = URLDecoder.decode(received.get("/g/saveWithoutTripNode.app").getBody().readUtf8(), "UTF-8");
        // The order carries both place names plus the price 26.5 and the dynamicMd5 m5, both taken
        // from the price answer in priceARide.
        assertTrue(order, order.contains("苏州中心") && order.contains("苏州站") && order.contains("26.5") && order.contains("m5"));
        Intent detail = shadowOf(car).getNextStartedActivity();
        assertEquals(CarOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the id co9 that the save answer returned.
        assertEquals("co9", detail.getStringExtra("id"));
        assertTrue(car.isFinishing());
        close(screens);
    }

    @Test
    @Config(shadows = CarOrderJobTest.SuzhouGeocoder.class)
    public void thePriceDialogShowsTheRidesPriceRows() throws Exception {
        priceDialogShowsTheRidesPriceRows();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = CarOrderJobTest.SuzhouGeocoder.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneThePriceDialogShowsTheRidesPriceRows() throws Exception {
        priceDialogShowsTheRidesPriceRows();
    }

    /**
     * Shared by the default and phone runs. It checks the car type label, the 预估价 row's layout,
     * and the price dialog built from the priceDetail of the price answer.
     */
    private void priceDialogShowsTheRidesPriceRows() throws Exception {
        Map<String, RecordedRequest> received = new ConcurrentHashMap<>();
        List<ActivityController<?>> screens = new ArrayList<>();
        CarRentalActivity car = priceARide(received, screens);
        // the ride is booked as 快车 (level 600), which its 车型 reads
        TextView type = car.findViewById(R.id.car_rental_car_type_tv);
        // isShown together with a non-zero width shows the label is laid out on screen, not only
        // given text.
        assertTrue(type.isShown() && type.getWidth() > 0);
        assertEquals("快车", type.getText().toString());

        // the priced ride's 预估价 row, its price at the word's right in one row, is scrolled into sight under the map and touched
        TextView word = car.findViewById(R.id.car_rental_price_layout), price = car.findViewById(R.id.car_rental_price_tv);
        // Window coordinates let the price and its label be compared even if they sit in different
        // parents.
        int[] at = new int[2], priceAt = new int[2];
        word.getLocationInWindow(at);
        price.getLocationInWindow(priceAt);
        // The price must start at or right of the label's right edge and fit inside the label's
        // top and bottom, so the two read as one row.
        assertTrue(at[0] + word.getWidth() <= priceAt[0] && at[1] <= priceAt[1] && priceAt[1] + price.getHeight() <= at[1] + word.getHeight());
        LocalServer.touch(word);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Amounts are shown with a ¥ sign and two decimals: price 26.5 becomes ¥26.50.
        assertEquals("¥26.50", ((TextView) dialog.findViewById(R.id.car_price_future_price_tv)).getText().toString());
        assertEquals("里程费", ((TextView) dialog.findViewById(R.id.car_price1_label_tv)).getText().toString());
        // distanceFee 18.2 fills the first row, as ¥18.20.
        assertEquals("¥18.20", ((TextView) dialog.findViewById(R.id.car_price1_value_tv)).getText().toString());
        assertEquals("时长费", ((TextView) dialog.findViewById(R.id.car_price2_label_tv)).getText().toString());
        // extraTimeFee 6.3 fills the second row, as ¥6.30.
        assertEquals("¥6.30", ((TextView) dialog.findViewById(R.id.car_price2_value_tv)).getText().toString());
        assertEquals("夜间服务费", ((TextView) dialog.findViewById(R.id.car_price3_label_tv)).getText().toString());
        // nightAmount 2 fills the third row, as ¥2.00.
        assertEquals("¥2.00", ((TextView) dialog.findViewById(R.id.car_price3_value_tv)).getText().toString());
        LocalServer.touch(dialog.findViewById(R.id.car_price_close_iv));
        // The close icon dismisses the dialog rather than only hiding its content.
        assertFalse(dialog.isShowing());
        close(screens);
    }

    /**
     * Runs the airport drop-off flow under default qualifiers.
     */
    @Test
    @Config(shadows = CarOrderJobTest.AirportGeocoder.class)
    public void anAirportDropOffsFlightIsLookedUp() throws Exception {
        airportDropOffsFlightIsLookedUp();
    }

    /**
     * Runs the same airport flow on a 360×640 dp xxhdpi screen with native graphics, so the
     * field-above-list check uses real layout.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = CarOrderJobTest.AirportGeocoder.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneAnAirportDropOffsFlightIsLookedUp() throws Exception {
        airportDropOffsFlightIsLookedUp();
    }

    /**
     * 货力's 送机 asks for the flight first: its row, named, opens the flight look-up for the day's flights. The flight
     * touched there comes back as the row's number, departure time and airport, the car's time three hours before it,
     * and the airport's terminal as where the car goes; from a place in the airport's city the ride is priced and
     * booked in a new trip.
     */
    private void airportDropOffsFlightIsLookedUp() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"c1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        Map<String, RecordedRequest> received = new ConcurrentHashMap<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Requests are keyed by encoded path without the query. Two requests to one path
                // differ only in their query, so the later one replaces the earlier, and the
                // checks read the last request sent.
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                switch (path) {
                    case "/g/searchFlysByParams.app":
                        return LocalServer.ok("[{\"flightNo\":\"CA1501\",\"flightDepcode\":\"PEK\",\"flightArrcode\":\"SHA\","
                                + "\"flightDep\":\"北京\",\"flightArr\":\"上海\",\"flightHTerminal\":\"T3\",\"flightTerminal\":\"T2\","
                                + "\"flightDeptimePlan\":\"2030-05-01 14:00:00\",\"flightArrtimePlan\":\"2030-05-01 16:10:00\"}]");
                    case "/g/getDdAddressInfoApp.app":
                        return LocalServer.ok("[{\"displayname\":\"国贸大厦\",\"address\":\"建国门外大街1号\",\"city\":\"北京\","
                                + "\"lat\":39.909,\"lng\":116.458}]");
                    // a ride now ("0") is priced at 102, a 预约 ride ("1") at 118
                    case "/g/getPriceCouponInfo.app":
                        // The price depends on the type query parameter: "1" gets 118 and anything
                        // else gets 102. The 118 shown later therefore proves that the screen's
                        // last price request was for the booked ride.
                        return LocalServer.ok("{\"price\":\"" + ("1".equals(request.getRequestUrl().queryParameter("type")) ? "118" : "102")
                                + "\",\"dynamicMd5\":\"m7\"}");
                    case "/g/getDdCarPriceResultInfoApp.app":
                        return LocalServer.ok("{\"price\":\"" + ("1".equals(request.getRequestUrl().queryParameter("type")) ? "118" : "102")
                                + "\",\"startPrice\":\"14\",\"normalUnitPrice\":\"2.5\","
                                + "\"emptyDrivingUnitPrice\":\"1\",\"lowSpeedTimeUnitPrice\":\"0.5\",\"appointmentMinCharge\":\"20\"}");
                    case "/g/checkSupplement.app":
                        return LocalServer.ok("{\"result\":{\"isExcess\":\"001\",\"standardMode\":\"001\"}}");
                    case "/g/queryTripForRelation.app":
                        return LocalServer.ok("[]");
                    // The id r8 here is the id the trip screen opened after booking must receive.
                    case "/g/saveTripNode.app":
                        return LocalServer.ok("{\"id\":\"r8\"}");
                    default:
                        return LocalServer.ok("{}");
                }
            }
        });
        List<ActivityController<?>> screens = new ArrayList<>();
        // No fix is posted in this flow, so the screen works without a located city. The null
        // intent gives the car screen its default start.
        CarRentalActivity car = open(CarRentalActivity.class, null, screens);
        TextView confirm = car.findViewById(R.id.car_rental_confirm_btn);
        assertTrue(confirm.isShown());
        // Before any flight is chosen, the confirm button offers an immediate ride.
        assertEquals("开始用车", confirm.getText().toString());

        // The switch button selects the second provider's panel, and the drop-off entry turns the
        // flight row on, empty with only its hint.
        LocalServer.touch(car.findViewById(R.id.car_rental_switch_huoli_btn));
        LocalServer.touch(car.findViewById(R.id.car_rental_airport_drop_off_tv));
        TextView flight = car.findViewById(R.id.car_rental_flight_number_tv);
        TextView time = car.findViewById(R.id.car_rental_huoli_depart_time_tv);
        assertEquals("请输入航班号", String.valueOf(flight.getHint()));
        assertEquals("", flight.getText().toString());
        assertEquals("用车时间", String.valueOf(time.getHint()));
        assertTrue(time.isShown());
        LocalServer.touch(flight);
        // Unlike the address picker, the flight look-up is started for a result, so the recorded
        // entry carries the intent together with its request code.
        ShadowActivity.IntentForResult lookUp = shadowOf(car).getNextStartedActivityForResult();
        assertEquals(FlightInfoActivity.class.getName(), lookUp.intent.getComponent().getClassName());
        assertEquals("extra_flight_info", lookUp.intent.getStringExtra("mExtraName"));

        FlightInfoActivity flights = open(FlightInfoActivity.class, lookUp.intent, screens);
        TextView search = flights.findViewById(R.id.flight_info_search_et);
        RecyclerView rows = flights.findViewById(R.id.flight_info_content_rv);
        // the field asks for the flight number above the flights it finds
        assertEquals("请输入航班号", String.valueOf(search.getHint()));
        // The search field's bottom edge is at or above the list's top edge, so the field sits
        // above the flights it finds.
        assertTrue(search.getBottom() <= rows.getTop());
        LocalServer.touch(search);
        // The field is touched before typing. The number then starts the search, whose single
        // flight in the answer becomes one row.
        search.setText("CA1501");
        LocalServer.idleUntil(() -> rows.getChildCount() == 1);
        LocalServer.touch(rows.getChildAt(0));
        assertTrue(flights.isFinishing());
        // The look-up's result is delivered against the intent the car screen started for it.
        shadowOf(car).receiveResult(lookUp.intent, Activity.RESULT_OK, shadowOf(flights).getResultIntent());
        // The row joins the flight number, the planned departure's month, day and time, and the
        // departure terminal. flightHTerminal T3 is used, not the arrival's T2.
        assertEquals("CA1501 05月01日 14:00 起飞 北京首都国际机场T3航站楼", flight.getText().toString());
        // The car's time is the planned departure less three hours: 14:00 becomes 11:00 on the
        // same day.
        assertEquals("2030-05-01 11:00", time.getText().toString());
        TextView arrival = car.findViewById(R.id.car_rental_destination_address_tv);
        // The destination is waited on because it is filled after the geocoder turns the
        // terminal's name into a point.
        LocalServer.idleUntil(() -> arrival.length() > 0);
        assertEquals("北京首都国际机场T3航站楼", arrival.getText().toString());

        // the car leaves from 国贸大厦, found in Beijing; the ride is priced as booked for the flight's airport
        LocalServer.touch(car.findViewById(R.id.car_rental_depart_address_tv));
        Intent pick = shadowOf(car).getNextStartedActivity();
        GetAddressActivity address = open(GetAddressActivity.class, pick, screens);
        ((TextView) address.findViewById(R.id.get_address_key_word_et)).setText("国贸");
        RecyclerView places = address.findViewById(R.id.get_address_content_rv);
        LocalServer.idleUntil(() -> places.getChildCount() == 1);
        LocalServer.touch(places.getChildAt(0));
        shadowOf(car).receiveResult(pick, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        // Waiting for the price view means the price answer for the new departure has been
        // handled.
        LocalServer.idleUntil(() -> car.findViewById(R.id.car_rental_price_tv).isShown());
        HttpUrl price = received.get("/g/getPriceCouponInfo.app").getRequestUrl();
        // Four query parameters are checked together: city 110100 for the airport's city, type 1
        // for a booked ride, prodType 2, and depotCode PEK, the flight's flightDepcode.
        assertEquals("110100 1 2 PEK", price.queryParameter("city") + " " + price.queryParameter("type") + " "
                + price.queryParameter("prodType") + " " + price.queryParameter("depotCode"));
        assertEquals("118", ((TextView) car.findViewById(R.id.car_rental_price_tv)).getText().toString());
        // with no 滴滴 city (no location), 预估价's detail, for the booked ride at its price, and its 计价规则 are asked for in the airport's city too
        LocalServer.touch(car.findViewById(R.id.car_rental_price_layout));
        // The wait ends only when the latest dialog has the rules view. Reading it sooner could
        // catch no dialog, or one without the rules link.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.car_price_rules_tv) != null);
        HttpUrl future = received.get("/g/getDdCarPriceResultInfoApp.app").getRequestUrl();
        // The detail request repeats the airport city's code and the booked type 1. Its price of
        // 118 therefore matches the ride on the car screen.
        assertEquals("110100 1", future.queryParameter("city") + " " + future.queryParameter("type"));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("118", ((TextView) detail.findViewById(R.id.car_price_future_price_tv)).getText().toString());
        LocalServer.touch(detail.findViewById(R.id.car_price_rules_tv));
        // The rules link starts a screen given the same city code as cityId.
        assertEquals("110100", shadowOf(car).getNextStartedActivity().getStringExtra("cityId"));
        LocalServer.touch(detail.findViewById(R.id.car_price_close_iv));

        // 预约用车 books the ride in a new trip, which opens, the flight named in it
        assertEquals("预约用车", confirm.getText().toString());
        LocalServer.touch(confirm);
        // The car screen finishes only after the save answer arrives, so the test idles until
        // then.
        LocalServer.idleUntil(() -> car.isFinishing());
        String order = URLDecoder.decode(received.get("/g/saveTripNode.app").getBody().readUtf8(), "UTF-8");
        // After URL decoding the body holds JSON, so the flight number is matched together with
        // its key and quotes.
        assertTrue(order, order.contains("\"flightNo\":\"CA1501\"") && order.contains("国贸大厦") && order.contains("北京首都国际机场T3航站楼"));
        // The opened trip screen gets the id r8 from the save answer.
        assertEquals("r8", shadowOf(car).getNextStartedActivity().getStringExtra("id"));
        close(screens);
    }

    /** The device's geocoder knows Beijing Capital's terminal 3 by its name. */
    @Implements(Geocoder.class)
    public static class AirportGeocoder {

        /**
         * Lookups are reported as available, so both forward and reverse geocoding reach the
         * methods below.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * The forward lookup knows only this exact terminal name, at one fixed point. Any other
         * name gets an empty list.
         */
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            return "北京首都国际机场T3航站楼".equals(locationName)
                    ? Collections.singletonList(terminal(40.0525, 116.6098)) : Collections.emptyList();
        }

        /**
         * Any point reverse-geocodes to the terminal, keeping the point's own coordinates.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.singletonList(terminal(latitude, longitude));
        }

        /**
         * Builds the one address both lookups return: locality 北京市 and feature name equal to the
         * terminal's full name.
         */
        private static Address terminal(double latitude, double longitude) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "北京市顺义区首都机场");
            address.setLocality("北京市");
            address.setFeatureName("北京首都国际机场T3航站楼");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return address;
        }
    }

    /**
     * A ride asked for later today, or tomorrow, comes to the car screen with its time, and the time picker opens
     * on that time, so confirming it keeps it. Turned from 现在 to 今天, the picker books today's first slot: half an
     * hour on, rounded up to ten minutes.
     */
    @Test
    public void theTimePickerKeepsARidesTimeAndBooksTodaysFirstSlot() throws Exception {
        // TimeZone.setDefault changes the whole JVM. The zone saved here is put back in the
        // finally block so later tests run in their usual zone.
        TimeZone zone = TimeZone.getDefault();
        // where it is now between 6 and 7 in the morning, so that later today is always there
        int offset = ((6 - (int) (System.currentTimeMillis() / 3600000 % 24)) % 24 + 24) % 24;
        // Offsets of 12 and up are moved down by 24, so the zone falls in −12..+11. %+03d writes a
        // sign and two digits: 10 gives GMT+10:00 and −12 gives GMT-12:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+03d:00", offset >= 12 ? offset - 24 : offset)));
        try {
            SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"c1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                    UserInfo.class), "zhang", "secret");
            server = LocalServer.start(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return LocalServer.ok("{}");
                }
            });
            // in the first hours the picker lists, at 10 o'clock and tomorrow morning
            Date soon = new Date((System.currentTimeMillis() + 90 * 60000L) / 600000 * 600000);
            Date tomorrow = new Date(System.currentTimeMillis() + 24 * 3600000L);
            // Each pair holds the departureTime sent to the screen and the label expected back: a
            // time soon today, 10:20 today, and 09:30 tomorrow.
            String[][] rides = {{DateUtils.formatDate(soon, null), "今天\t" + DateUtils.formatDate(soon, "HH:mm")},
                    {DateUtils.formatDate(new Date(), "yyyy-MM-dd") + " 10:20:00", "今天\t10:20"},
                    {DateUtils.formatDate(tomorrow, "yyyy-MM-dd") + " 09:30:00", "明天\t09:30"}};
            for (String[] ride : rides) {
                RequestInfoBean request = new Gson().fromJson("{\"carType\":\"0\",\"requireLevel\":\"600\",\"departureTime\":\"" + ride[0]
                        + "\",\"startName\":\"国贸大厦\",\"flat\":\"39.909\",\"flng\":\"116.458\",\"cityName\":\"北京\",\"endName\":\"首都机场\","
                        + "\"tlat\":\"40.080\",\"tlng\":\"116.584\",\"city\":\"北京\",\"passengerName\":\"Zhang\"}", RequestInfoBean.class);
                // The request bean reaches the screen as the extra_request_info extra, as a screen
                // opened for an existing ride request would get it.
                ActivityController<CarRentalActivity> controller = Robolectric.buildActivity(CarRentalActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), CarRentalActivity.class).putExtra("extra_request_info", request)).setup();
                CarRentalActivity car = controller.get();
                TextView time = car.findViewById(R.id.car_rental_depart_time_tv);
                assertEquals(ride[1], time.getText().toString());
                LocalServer.touch(car.findViewById(R.id.car_rental_didi_layout));
                // Opening the picker and confirming without moving any wheel must leave the label
                // as it was.
                LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
                assertEquals(ride[1], time.getText().toString());
                controller.pause().stop().destroy();
                // Each screen is destroyed and the looper idled before the next ride's screen is
                // built.
                shadowOf(Looper.getMainLooper()).idle();
            }

            // A fresh screen with no request extra supplies the starting point for the day-wheel
            // turn below.
            ActivityController<CarRentalActivity> controller = Robolectric.buildActivity(CarRentalActivity.class).setup();
            TextView time = controller.get().findViewById(R.id.car_rental_depart_time_tv);
            long before = System.currentTimeMillis();
            LocalServer.touch(controller.get().findViewById(R.id.car_rental_didi_layout));
            Dialog picker = ShadowDialog.getLatestDialog();
            // One row up turns the day wheel from its first entry to the second.
            dragUpOneRow(picker.findViewById(R.id.day_view));
            LocalServer.touch(picker.findViewById(R.id.tv_sure));
            long after = System.currentTimeMillis();
            String booked = time.getText().toString();
            assertTrue(booked, booked.startsWith("今天\t"));
            // substring(3) removes the two day characters and the tab, leaving HH:mm.
            String slot = booked.substring(3);
            // At 06:17, before + 30 minutes is 06:47. Rounding up to ten minutes gives 06:50,
            // below the upper bound of about 06:57. Comparing HH:mm as strings works because both
            // are zero-padded and, at this hour, fall on the same day.
            assertTrue(booked, slot.compareTo(DateUtils.formatDate(new Date(before + 30 * 60000L), "HH:mm")) >= 0
                    && slot.compareTo(DateUtils.formatDate(new Date(after + 40 * 60000L), "HH:mm")) < 0);
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Late in the evening, when the first slot falls after midnight, a ride picked for tomorrow is booked for tomorrow. */
    @Test
    public void aLateEveningsPickOfTomorrowBooksTomorrow() throws Exception {
        // Saved so the finally block can put the JVM-wide default zone back.
        TimeZone zone = TimeZone.getDefault();
        // where it is now a quarter to midnight, so that the first slot, half an hour on, is tomorrow
        int offset = ((23 * 60 + 45 - (int) (System.currentTimeMillis() / 60000 % 1440)) % 1440 + 1440) % 1440;
        // Offsets over 720 minutes move down by a day, keeping the zone within ±12 hours. 825
        // becomes −615, which is GMT-10:15.
        offset = offset > 720 ? offset - 1440 : offset;
        // Custom GMT ids take hours and minutes. A −615 offset prints as GMT-10:15.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%s%02d:%02d", offset < 0 ? "-" : "+",
                Math.abs(offset) / 60, Math.abs(offset) % 60)));
        try {
            SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"c1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                    UserInfo.class), "zhang", "secret");
            server = LocalServer.start(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return LocalServer.ok("{}");
                }
            });
            ActivityController<CarRentalActivity> controller = Robolectric.buildActivity(CarRentalActivity.class).setup();
            TextView time = controller.get().findViewById(R.id.car_rental_depart_time_tv);
            long before = System.currentTimeMillis();
            LocalServer.touch(controller.get().findViewById(R.id.car_rental_didi_layout));
            Dialog picker = ShadowDialog.getLatestDialog();
            // Two rows up move the day wheel past its second entry to the third, which is
            // tomorrow.
            dragUpOneRow(picker.findViewById(R.id.day_view));
            dragUpOneRow(picker.findViewById(R.id.day_view));
            // Confirming books the slot shown on the wheels once they settle.
            LocalServer.touch(picker.findViewById(R.id.tv_sure));
            long after = System.currentTimeMillis();
            String booked = time.getText().toString();
            assertTrue(booked, booked.startsWith("明天\t"));
            String slot = booked.substring(3);
            // At 23:45 the lower bound is 00:15. The first slot, rounded up to ten minutes, is
            // 00:20, and the upper bound is about 00:25. All three times are past midnight, so the
            // string comparison holds.
            assertTrue(booked, slot.compareTo(DateUtils.formatDate(new Date(before + 30 * 60000L), "HH:mm")) >= 0
                    && slot.compareTo(DateUtils.formatDate(new Date(after + 40 * 60000L), "HH:mm")) < 0);
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Drags a wheel up by one of its five rows, slowly, as a finger does, and lets it settle there. */
    private static void dragUpOneRow(View wheel) {
        // Window coordinates are used because the events are sent to the root view, whose
        // coordinates match the window's.
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        // Start at the wheel's centre. One row is a fifth of its height: a 500 px wheel gives a
        // 100 px row.
        float x = at[0] + wheel.getWidth() / 2f, y = at[1] + wheel.getHeight() / 2f, row = wheel.getHeight() / 5f;
        long start = SystemClock.uptimeMillis();
        View window = wheel.getRootView();
        // The gesture is sent to the root view so it travels through the normal touch path down to
        // the wheel.
        window.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 100 ms apart, each a tenth of a row further up: 10 px per step for a 100
            // px row.
            window.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 100, MotionEvent.ACTION_MOVE, x, y - row * i / 10, 0));
        }
        // The finger lifts 500 ms after the last move, exactly one row up, so the wheel sees
        // almost no speed and does not fling.
        window.dispatchTouchEvent(MotionEvent.obtain(start, start + 1500, MotionEvent.ACTION_UP, x, y - row, 0));
        // One second of looper time lets the wheel's settling animation finish on the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Located in Suzhou, the car screen is given 苏州站 as its destination and prices the ride. */
    private CarRentalActivity priceARide(Map<String, RecordedRequest> received, List<ActivityController<?>> screens) throws Exception {
        // Every caller runs with SuzhouGeocoder, which this flow needs: the departure wait below
        // ends only on that shadow's feature name.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"c1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Requests are stored under their path without the query, and a later request to a
                // path replaces the earlier one.
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                switch (path) {
                    case "/g/getDdAddressInfoApp.app":
                        return LocalServer.ok("[{\"displayname\":\"苏州站\",\"address\":\"姑苏区苏站路27号\",\"city\":\"苏州\","
                                + "\"lat\":31.330,\"lng\":120.610}]");
                    case "/g/getPriceCouponInfo.app":
                        // Price 26.5 with md5 m5 is what the order must carry. The priceDetail
                        // fees fill the price dialog's rows.
                        return LocalServer.ok("{\"price\":\"26.5\",\"dynamicMd5\":\"m5\",\"priceDetail\":{\"distanceFee\":\"18.2\","
                                + "\"extraTimeFee\":\"6.3\",\"nightAmount\":\"2\",\"parkingFee\":\"0\",\"highwayFee\":\"0\"}}");
                    case "/g/checkSupplement.app":
                        // The supplement, trip-relation and flow checks all get fixed answers
                        // here.
                        return LocalServer.ok("{\"result\":{\"isExcess\":\"001\",\"standardMode\":\"001\"}}");
                    case "/g/queryTripForRelation.app":
                        return LocalServer.ok("[]");
                    case "/g/queryCarHasFlow.app":
                        return LocalServer.ok("{\"hasFlow\":\"000\"}");
                    case "/g/saveWithoutTripNode.app":
                        // The save answer's id co9 is the id the detail screen must receive.
                        return LocalServer.ok("{\"id\":\"co9\"}");
                    case "/g/tripHisContacts.app":
                        // One earlier contact with mobile 13800000007 is what the rider flow picks
                        // and expects in the order.
                        return LocalServer.ok("[{\"id\":\"p7\",\"userId\":\"p7\",\"name\":\"王五\",\"mobile\":\"13800000007\",\"flag\":\"000\"}]");
                    default:
                        return LocalServer.ok("{}");
                }
            }
        });
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The same Suzhou fix as in the first test, so the car screen locates there.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.3165);
        fix.setLongitude(120.6690);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);

        // The car screen is added to screens, so the caller's close destroys it along with the
        // pickers.
        CarRentalActivity car = open(CarRentalActivity.class, null, screens);
        TextView departure = car.findViewById(R.id.car_rental_depart_address_tv);
        LocalServer.idleUntil(() -> "苏州中心".equals(departure.getText().toString()));
        // no car type, passenger or price before there is a destination to price
        assertFalse(car.findViewById(R.id.car_rental_price_tv).isShown());
        LocalServer.touch(car.findViewById(R.id.car_rental_destination_address_tv));
        Intent pick = shadowOf(car).getNextStartedActivity();
        GetAddressActivity address = open(GetAddressActivity.class, pick, screens);
        ((TextView) address.findViewById(R.id.get_address_key_word_et)).setText("苏州站");
        RecyclerView rows = address.findViewById(R.id.get_address_content_rv);
        LocalServer.idleUntil(() -> rows.getChildCount() == 1);
        LocalServer.touch(rows.getChildAt(0));
        shadowOf(car).receiveResult(pick, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        // The price view shows only after the picked destination has been priced. The assertion
        // below holds once this wait ends.
        LocalServer.idleUntil(() -> car.findViewById(R.id.car_rental_price_tv).isShown());
        assertTrue(car.findViewById(R.id.car_rental_price_tv).isShown());
        // With no time chosen, the confirm button offers an immediate ride.
        assertEquals("开始用车", ((TextView) car.findViewById(R.id.car_rental_confirm_btn)).getText().toString());
        return car;
    }

    /**
     * Builds and sets up one screen from the given intent and records its controller for close.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent, List<ActivityController<?>> screens) throws Exception {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Inserting at index 0 keeps the newest screen first, so close destroys screens in the
        // reverse order of opening.
        screens.add(0, screen);
        // a search box listens only once the screen's subscription has been made on an io thread
        LocalServer.idleUntil(() -> true);
        return screen.get();
    }

    private static void close(List<ActivityController<?>> screens) {
        // Each controller is taken through pause, stop and destroy, newest screen first.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Idling the main looper runs work that teardown posted, so it cannot leak into the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
