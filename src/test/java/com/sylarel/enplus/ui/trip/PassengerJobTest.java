/*
 * Runs the flight passenger screens against a local mock server that keeps the last request per
 * path. It answers the contact history with one contact, a contact save by echoing the saved
 * fields under id c9, and anything else with a JSON empty string. Setup saves a login, opens the
 * confirm screen with a parsed flight, taps its add button and opens the person select screen from
 * the intent that tap started. Robolectric does not hand results back between activities, so the
 * tests pass each result intent to its caller with receiveResult: first form to person list, then
 * person list to confirm. Every screen opened through open is torn down in reverse order after
 * each test.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.airplane.activity.AddPassengerActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneConfirmActivity;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtIntent;
import com.sylarel.enplus.ui.trip.hotel.activity.TripPersonSelectActivity;

import java.util.ArrayList;
import java.util.List;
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

/**
 * Passengers of a flight: from the confirm screen's add button the passenger list of earlier
 * contacts opens; a new passenger entered there (联系人 beside the name field) is saved and comes
 * back as a passenger beside the user, the price detail reading the fare's type before its price;
 * and a contact's details are edited and shown updated in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PassengerJobTest {

    private MockWebServer server;
    /**
     * Written from the server's dispatch threads and read by the test thread, hence the concurrent
     * map; a later request to the same path replaces the earlier one.
     */
    private final Map<String, RecordedRequest> received = new ConcurrentHashMap<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private AirplaneConfirmActivity confirm;
    private TripPersonSelectActivity people;
    /**
     * The intent the confirm screen started for the person list; receiveResult needs this same
     * intent to match the result to the confirm screen's request.
     */
    private Intent pick;

    @Before
    public void openThePassengerList() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"f1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\",\"birthday\":\"1985-03-02\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                if (path.equals("/g/tripHisContacts.app")) {
                    return LocalServer.ok("[{\"id\":\"c1\",\"userId\":\"c1\",\"name\":\"李四\",\"idType\":\"000\",\"idNumber\":\"310104198005231239\","
                            + "\"mobile\":\"13912345678\",\"flag\":\"000\"}]");
                }
                if (path.equals("/g/tripAddContacts.app")) {
                    HttpUrl url = request.getRequestUrl();
                    // The fields are taken from the save request's own query, so the passenger
                    // handed back to the screens carries whatever the form sent.
                    return LocalServer.ok("{\"id\":\"c9\",\"userId\":\"c9\",\"name\":\"" + url.queryParameter("name") + "\",\"idType\":\"000\","
                            + "\"idNumber\":\"" + url.queryParameter("idNumber") + "\",\"mobile\":\"" + url.queryParameter("mobile") + "\",\"flag\":\"000\"}");
                }
                // The contact update path and every other path land here, so an edit's request
                // still gets the reply LocalServer.ok builds from a JSON empty string.
                return LocalServer.ok("\"\"");
            }
        });
        // One-way data only: go cities, a go flight and one go cabin, with no return flight.
        FilghtIntent flight = new Gson().fromJson("{\"goCity\":{\"enCityName\":\"北京\"},\"backCity\":{\"enCityName\":\"上海\"},"
                + "\"goFlight\":{\"flightNo\":\"MU5101\",\"depAirport\":\"PEK\",\"arrAirport\":\"SHA\",\"price\":\"980\","
                + "\"takeoffTime\":\"2020-06-01 08:00:00\",\"arriveTime\":\"2020-06-01 10:15:00\"},"
                + "\"goCabin\":{\"seatCode\":\"Y\",\"salePrice\":\"980\",\"ticketPrice\":\"980\",\"fee\":\"50\",\"tax\":\"0\"}}", FilghtIntent.class);
        confirm = open(AirplaneConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AirplaneConfirmActivity.class).putExtra("data", flight));
        // The add image starts the person list; its intent is kept in pick for the result later.
        LocalServer.touch(confirm.findViewById(R.id.airplane_confirm_add_img));
        pick = shadowOf(confirm).getNextStartedActivity();
        people = open(TripPersonSelectActivity.class, pick);
        ListView contacts = people.findViewById(R.id.select_person_content_lv);
        // The history answer holds one contact, which the edit test finds as the list's second
        // row; the wait is for both rows to be bound.
        LocalServer.idleUntil(() -> contacts.getChildCount() == 2);
    }

    @After
    public void stop() throws Exception {
        // Walking the list backwards destroys each screen before the one that started it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // Idling the main looper runs work the teardown posted before the server is shut down.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void aNewPassengerIsSavedAndFliesBesideTheUser() throws Exception {
        LocalServer.touch(people.findViewById(R.id.iv_add_person));
        Intent add = shadowOf(people).getNextStartedActivity();
        AddPassengerActivity form = open(AddPassengerActivity.class, add);
        // the name field with 联系人 at its right, in one row
        View name = form.findViewById(R.id.add_passenger_name_edit), contact = form.findViewById(R.id.add_passenger_linkman_iv);
        // The two views share a row when the name ends at or before the icon's left edge and their
        // vertical spans overlap. For example, a name at y 100 with height 48 and an icon at y 110
        // with height 24 pass, since 100 < 134 and 110 < 148.
        int[] nameAt = new int[2], contactAt = new int[2];
        name.getLocationInWindow(nameAt);
        contact.getLocationInWindow(contactAt);
        assertTrue(nameAt[0] + name.getWidth() <= contactAt[0] && nameAt[1] < contactAt[1] + contact.getHeight() && contactAt[1] < nameAt[1] + name.getHeight());
        ((TextView) form.findViewById(R.id.add_passenger_name_edit)).setText("王五");
        ((TextView) form.findViewById(R.id.add_passenger_number_edit)).setText("11010519491231002X");
        ((TextView) form.findViewById(R.id.add_passenger_phone_edit)).setText("13800138000");
        LocalServer.touch(form.findViewById(R.id.base_title_action_layout1));
        // The save request below is read only once the form has set its result intent.
        LocalServer.idleUntil(() -> shadowOf(form).getResultIntent() != null);

        HttpUrl saved = received.get("/g/tripAddContacts.app").getRequestUrl();
        assertEquals("王五", saved.queryParameter("name"));
        // No id type was typed into the form; the test expects the form to send 000 by itself.
        assertEquals("000", saved.queryParameter("idType"));
        assertEquals("11010519491231002X", saved.queryParameter("idNumber"));
        assertEquals("13800138000", saved.queryParameter("mobile"));
        // The form's result goes to the person list under the add intent, then the person list's
        // result goes to the confirm screen under pick, unwinding the screens in the reverse of
        // their opening order.
        shadowOf(people).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(people).getResultIntent());

        ListView passengers = confirm.findViewById(R.id.airplane_confirm_listview);
        // Idling lets the confirm list bind its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Two passengers: the logged-in user first, the new passenger second.
        assertEquals(2, passengers.getChildCount());
        assertEquals("Zhang", ((TextView) passengers.getChildAt(0).findViewById(R.id.passenger_info_name_txt)).getText().toString());
        assertEquals("王五", ((TextView) passengers.getChildAt(1).findViewById(R.id.passenger_info_name_txt)).getText().toString());
        // the price detail reads the two adults' fare as 成人票 with its price at its right, in one row
        LocalServer.touch(confirm.findViewById(R.id.airplane_confirm_price_layout));
        View fare = ((ListView) confirm.findViewById(R.id.airplane_confirm_ticket_price_lv)).getChildAt(0);
        TextView type = fare.findViewById(R.id.ticket_type_tv), price = fare.findViewById(R.id.ticket_price_tv);
        assertEquals("成人票", type.getText().toString());
        // The multiplier follows the two passengers now on the booking.
        assertEquals("X2,", ((TextView) fare.findViewById(R.id.ticket_price_multiple_tv)).getText().toString());
        int[] typeAt = new int[2], priceAt = new int[2];
        type.getLocationInWindow(typeAt);
        price.getLocationInWindow(priceAt);
        assertTrue(typeAt[0] + type.getWidth() <= priceAt[0] && typeAt[1] < priceAt[1] + price.getHeight() && priceAt[1] < typeAt[1] + type.getHeight());
    }

    @Test
    public void aContactsDetailsAreEdited() throws Exception {
        ListView contacts = people.findViewById(R.id.select_person_content_lv);
        View row = contacts.getChildAt(1);
        assertEquals("李四", ((TextView) row.findViewById(R.id.passenger_item_name_txt)).getText().toString());
        // The row's edit flag opens the same form used for adding, filled with that contact's
        // data.
        LocalServer.touch(row.findViewById(R.id.item_passenger_edit_flag_layout));
        Intent edit = shadowOf(people).getNextStartedActivity();
        AddPassengerActivity form = open(AddPassengerActivity.class, edit);
        TextView name = form.findViewById(R.id.add_passenger_name_edit);
        assertEquals("李四", name.getText().toString());
        name.setText("李思");
        ((TextView) form.findViewById(R.id.add_passenger_phone_edit)).setText("13700137000");
        LocalServer.touch(form.findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> shadowOf(form).getResultIntent() != null);

        // The edit goes to the update path, which has no branch of its own in the dispatcher. The
        // id c1 and the untouched idNumber come from the contact; the name and mobile come from
        // the edits.
        HttpUrl updated = received.get("/g/tripUpdateContacts.app").getRequestUrl();
        assertEquals("c1", updated.queryParameter("id"));
        assertEquals("李思", updated.queryParameter("name"));
        assertEquals("310104198005231239", updated.queryParameter("idNumber"));
        assertEquals("13700137000", updated.queryParameter("mobile"));
        shadowOf(people).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Once the result is handled, idling lets the list rebind so the row shows the new name.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李思", ((TextView) contacts.getChildAt(1).findViewById(R.id.passenger_item_name_txt)).getText().toString());
    }

    /**
     * The method's qualifiers replace the class's for this test only, giving a smaller screen.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void twoPassengersArePickedAndConfirmedOnASmallScreen() throws Exception {
        ListView contacts = people.findViewById(R.id.select_person_content_lv);
        LocalServer.touch(contacts.getChildAt(1).findViewById(R.id.select_person_item_layout));
        // After picking the contact, the selected area holds two children.
        assertEquals(2, ((ViewGroup) people.findViewById(R.id.select_person_select_layout)).getChildCount());
        LocalServer.touch(people.findViewById(R.id.title_sure_iv));
        // Here the confirm screen gets the person list's result directly, with no form in between.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(people).getResultIntent());

        ListView passengers = confirm.findViewById(R.id.airplane_confirm_listview);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, passengers.getChildCount());
        // The picked contact follows the logged-in user as the second passenger.
        assertEquals("李四", ((TextView) passengers.getChildAt(1).findViewById(R.id.passenger_info_name_txt)).getText().toString());
    }

    /**
     * Builds the screen through setup and records its controller so stop can tear it down.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }
}
