/*
 * Robolectric tests drive the airplane booking screens against a local mock server. Each test
 * saves a logged-in user and starts a MockWebServer whose dispatcher records each request by path
 * in the shared received map and answers with canned JSON. It then builds an activity from a
 * FilghtIntent decoded from JSON, touches a view, and checks both the request body sent and the
 * activity started next. The first test goes from the cabin list to the refund rules and on to the
 * confirm screen; the second opens the rules from the confirm screen of a round trip.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneConfirmActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.CabinListActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.RefundRulesActivity;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtIntent;

import java.net.URLDecoder;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Refund rules: a cabin's 退改签 asks the server for the ticket's rules and shows their times and
 * fees, each fee right of its time, with the cabin's price; 预订 there books that cabin on the
 * confirm screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundRulesJobTest {

    private MockWebServer server;
    /**
     * MockWebServer runs the dispatcher on its own threads while the test reads on the main
     * thread, hence the concurrent map; a second request to the same path replaces the first, so
     * only the latest one per path is kept.
     */
    private final Map<String, RecordedRequest> received = new ConcurrentHashMap<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aCabinsRefundRulesAreShownAndItIsBookedFromThem() throws Exception {
        // The user is saved before any screen is built, so each activity starts with this session
        // already in place.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"f1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The encoded path leaves out any query string, so the branches below match on the
                // path alone.
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                if (path.equals("/g/getCabinData.app")) {
                    // A single cabin with seat code Y, which is why the list is later expected to
                    // hold exactly one row.
                    return LocalServer.ok("[{\"seatCode\":\"Y\",\"classType\":\"000\",\"salePrice\":\"1240\",\"ticketPrice\":\"1240\"}]");
                }
                if (path.equals("/g/getTicketRuleApp.app")) {
                    // The assertions below read back returnFeeAgo, changeFeeAfter and messageAgo
                    // from this entry, and each value is distinct, so a field shown in the wrong
                    // view would fail.
                    return LocalServer.ok("[{\"messageAgo\":\"起飞前2小时以前\",\"messageAfter\":\"起飞前2小时以后\",\"returnFeeAgo\":\"¥124\","
                            + "\"returnFeeAfter\":\"¥372\",\"changeFeeAgo\":\"¥62\",\"changeFeeAfter\":\"¥248\",\"isAllowedToSign\":\"不可签转\","
                            + "\"remark\":\"\",\"refundTicketStr\":\"\",\"changeTicketStr\":\"\"}]");
                }
                // Any other path gets an empty array, so screens that make extra calls still get a
                // parseable answer.
                return LocalServer.ok("[]");
            }
        });
        // A one-way trip with a go flight but no go cabin; the cabin comes from the row touched in
        // the list.
        FilghtIntent flight = new Gson().fromJson("{\"goCity\":{\"enCityName\":\"北京\"},\"backCity\":{\"enCityName\":\"上海\"},"
                + "\"goFlight\":{\"flightNo\":\"CA1501\",\"carrier\":\"CA\",\"depAirport\":\"PEK\",\"arrAirport\":\"SHA\","
                + "\"takeoffTime\":\"2020-06-01 08:00:00\",\"arriveTime\":\"2020-06-01 10:15:00\"}}", FilghtIntent.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CabinListActivity.class).putExtra("data", flight);
        ActivityController<CabinListActivity> cabinController = Robolectric.buildActivity(CabinListActivity.class, intent).setup();
        CabinListActivity cabins = cabinController.get();
        ListView list = cabins.findViewById(R.id.airplane_price_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 1);

        LocalServer.touch(list.getChildAt(0).findViewById(R.id.airplane_price_refund_tv));
        LocalServer.idleUntil(() -> received.containsKey("/g/getTicketRuleApp.app"));
        // The body is URL-decoded first, so the JSON fragments can be matched as plain text; it is
        // also passed as the assertion message, so a failure shows what was sent.
        String asked = URLDecoder.decode(received.get("/g/getTicketRuleApp.app").getBody().readUtf8(), "UTF-8");
        // The flight number comes from goFlight, and the cabin comes from the seat code of the
        // touched row.
        assertTrue(asked, asked.contains("\"flightNo\":\"CA1501\"") && asked.contains("\"cabin\":\"Y\""));
        // The intent the cabin list started is reused below to build the rules screen, so the
        // rules screen gets exactly the extras the list passed to it.
        Intent open = shadowOf(cabins).getNextStartedActivity();
        assertEquals(RefundRulesActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<RefundRulesActivity> rulesController = Robolectric.buildActivity(RefundRulesActivity.class, open).setup();
        RefundRulesActivity rules = rulesController.get();
        assertEquals("¥124", ((TextView) rules.findViewById(R.id.flight_change_return_within_fee_txt)).getText().toString());
        assertEquals("¥248", ((TextView) rules.findViewById(R.id.flight_change_change_after_fee_txt)).getText().toString());
        assertEquals("起飞前2小时以前", ((TextView) rules.findViewById(R.id.flight_change_return_within_time_txt)).getText().toString());
        // Both salePrice and ticketPrice are 1240 in the canned cabin, so this checks the value
        // but not which of the two fields it came from.
        assertEquals("1240", ((TextView) rules.findViewById(R.id.flight_change_price_txt)).getText().toString());
        // the refund fee stands right of its time, in one row
        View time = rules.findViewById(R.id.flight_change_return_within_time_txt), fee = rules.findViewById(R.id.flight_change_return_within_fee_txt);
        // Window coordinates: index 0 is x and index 1 is y.
        int[] timeAt = new int[2], feeAt = new int[2];
        time.getLocationInWindow(timeAt);
        fee.getLocationInWindow(feeAt);
        // The time's right edge must not pass the fee's left edge, and the two vertical spans must
        // overlap; for example, a time at x=20 that is 100 wide ends at 120, so the fee must start
        // at 120 or beyond.
        assertTrue(timeAt[0] + time.getWidth() <= feeAt[0] && timeAt[1] < feeAt[1] + fee.getHeight() && feeAt[1] < timeAt[1] + time.getHeight());

        LocalServer.touch(rules.findViewById(R.id.flight_change_reserve_btn));
        Intent confirm = shadowOf(rules).getNextStartedActivity();
        assertEquals(AirplaneConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The confirm intent must carry the cabin that was chosen in the list, now set as the go
        // cabin.
        assertEquals("Y", ((FilghtIntent) confirm.getParcelableExtra("data")).getGoCabin().getSeatCode());
        assertTrue(rules.isFinishing());

        // Both screens are torn down and the main looper is idled, so work they posted runs before
        // the next test.
        rulesController.pause().stop().destroy();
        cabinController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRoundTripsRefundRulesAreAskedForBothLegs() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"f2\",\"name\":\"Wang\",\"appSessionId\":\"s2\"}",
                UserInfo.class), "wang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                if (path.equals("/g/getTicketRuleApp.app")) {
                    // Two rule entries, tagged as voyage 1 and voyage 2.
                    return LocalServer.ok("[{\"voyageType\":\"1\",\"returnFeeAgo\":\"¥98\"},{\"voyageType\":\"2\",\"returnFeeAgo\":\"¥76\"}]");
                }
                return LocalServer.ok("[]");
            }
        });
        // A GOBACK round trip with both flights and both cabins already chosen, as the confirm
        // screen receives it.
        FilghtIntent flight = new Gson().fromJson("{\"type\":\"GOBACK\",\"goCity\":{\"enCityName\":\"北京\"},\"backCity\":{\"enCityName\":\"上海\"},"
                + "\"goFlight\":{\"flightNo\":\"CA1531\",\"carrier\":\"CA\",\"depAirport\":\"PEK\",\"arrAirport\":\"SHA\","
                + "\"takeoffTime\":\"2020-06-01 08:00:00\",\"arriveTime\":\"2020-06-01 10:15:00\"},"
                + "\"goCabin\":{\"seatCode\":\"Y\",\"seatClass\":\"经济舱\",\"ticketPrice\":\"980\"},"
                + "\"backFlight\":{\"flightNo\":\"MU5132\",\"carrier\":\"MU\",\"depAirport\":\"SHA\",\"arrAirport\":\"PEK\","
                + "\"takeoffTime\":\"2020-06-03 18:00:00\",\"arriveTime\":\"2020-06-03 20:10:00\"},"
                + "\"backCabin\":{\"seatCode\":\"B\",\"seatClass\":\"经济舱\",\"ticketPrice\":\"760\"}}", FilghtIntent.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirplaneConfirmActivity.class).putExtra("data", flight);
        ActivityController<AirplaneConfirmActivity> controller = Robolectric.buildActivity(AirplaneConfirmActivity.class, intent).setup();
        AirplaneConfirmActivity confirm = controller.get();

        LocalServer.touch(confirm.findViewById(R.id.airplane_confirm_rule_txt));
        LocalServer.idleUntil(() -> received.containsKey("/g/getTicketRuleApp.app"));
        String asked = URLDecoder.decode(received.get("/g/getTicketRuleApp.app").getBody().readUtf8(), "UTF-8");
        // one entry per leg: the go leg as voyage 1, the return leg as voyage 2 with its seat code
        assertEquals(asked, 2, asked.split("\"voyageType\"").length - 1);
        // The .* pattern requires voyageType 1 to appear after CA1531; because the dot does not
        // match line breaks, this also relies on a single-line body.
        assertTrue(asked, asked.matches(".*\"flightNo\":\"CA1531\".*\"voyageType\":\"1\".*"));
        assertTrue(asked, asked.contains("\"cabin\":\"B\"") && asked.contains("\"flightNo\":\"MU5132\""));

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
