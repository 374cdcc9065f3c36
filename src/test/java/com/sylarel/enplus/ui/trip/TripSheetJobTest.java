/*
 * Runs BillRouteActivity and RouteDetailActivity under Robolectric against a local MockWebServer
 * that answers trip detail and node detail by path. One test edits the trip reason and checks the
 * submit request's query parameters. The reimburse-confirm and hotel-detail checks are each shared
 * by two tests: one at the default configuration, and one on a 360x640dp xxhdpi screen with native
 * graphics. Both checks assert that every value is filled and sits to the right of its word or
 * picture in the same row. Each flow stores a logged-in user, starts the server, waits for the
 * loaded screen, and destroys its screens before stop shuts the server down.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;
import com.sylarel.enplus.ui.trip.route.activity.RouteDetailActivity;

import java.util.Map;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Trip sheet editing and submit: the trip sheet shows its reason for editing, and submitting sends
 * the edited reason with the trip's dates; a finished trip reads 补助金额 before its amount, and its
 * 报销 asks to confirm its dates and amounts, each after its word.
 */
@RunWith(RobolectricTestRunner.class)
public class TripSheetJobTest {

    /**
     * Set by the test or helper that runs, and shut down in stop.
     */
    private MockWebServer server;
    /**
     * Last request per encoded path; only the submit test fills it.
     */
    private final Map<String, RecordedRequest> received = new ConcurrentHashMap<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void anEditedTripSheetIsSubmitted() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                // The trip detail has an empty node list; its number, reason and dates are what
                // the test expects on screen and in the submit.
                if (path.equals("/g/queryTripDetail.app")) {
                    return LocalServer.ok("{\"id\":\"r1\",\"tripNo\":\"XC2020030501\",\"createId\":\"u1\",\"tripStatus\":\"000\","
                            + "\"tripReason\":\"上海客户拜访\",\"tripStartDate\":\"2020-03-05\",\"tripEndDate\":\"2020-03-08\",\"nodeList\":[]}");
                }
                if (path.equals("/g/submitTrip.app")) {
                    return LocalServer.ok("{\"formId\":\"\"}");
                }
                return LocalServer.ok("{}");
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillRouteActivity.class).putExtra("id", "r1");
        ActivityController<BillRouteActivity> controller = Robolectric.buildActivity(BillRouteActivity.class, intent).setup();
        BillRouteActivity sheet = controller.get();
        TextView memo = sheet.findViewById(R.id.route_memo_edit);
        // The memo is filled from tripReason after the detail arrives, so the test changes its
        // text only once the loaded reason is showing.
        LocalServer.idleUntil(() -> "上海客户拜访".equals(memo.getText().toString()));
        assertEquals("XC2020030501", ((TextView) sheet.findViewById(R.id.route_id_txt)).getText().toString());

        memo.setText("上海客户拜访及培训");
        // the submit action of the title bar
        LocalServer.touch(sheet.getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout2));
        LocalServer.idleUntil(() -> received.containsKey("/g/submitTrip.app"));

        // The submit must carry the edited reason, while the start and end dates pass through
        // unchanged from the detail answer.
        HttpUrl submit = received.get("/g/submitTrip.app").getRequestUrl();
        assertEquals("r1", submit.queryParameter("id"));
        assertEquals("上海客户拜访及培训", submit.queryParameter("tripReason"));
        assertEquals("2020-03-05", submit.queryParameter("tripStartDate"));
        assertEquals("2020-03-08", submit.queryParameter("tripEndDate"));

        // Destroys the sheet and drains the looper so teardown callbacks run inside the test.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFinishedTripsReimburseConfirmNamesItsAmounts() throws Exception {
        // Runs the reimburse check at Robolectric's default configuration.
        reimburseConfirm();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFinishedTripsReimburseConfirmNamesItsAmountsOnAPhone() throws Exception {
        // Runs the same check on a phone-sized xxhdpi screen with native graphics, so positions
        // come from native text measurement and drawing.
        reimburseConfirm();
    }

    @Test
    public void aHotelNodesDetailNamesItsValues() throws Exception {
        // Runs the hotel check at the default configuration.
        hotelDetail();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHotelNodesDetailNamesItsValuesOnAPhone() throws Exception {
        // Runs the hotel check on the phone-sized screen with native graphics.
        hotelDetail();
    }

    private void hotelDetail() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        // Marks the sheet's guide as already seen before the sheet opens, as the item test does in
        // its setup.
        SharedPrefsUtil.setFlag("bill_operate_guide");
        // A single hotel node is used twice: as the only entry of the trip detail's only day, and
        // as the single element of the node-detail list. The row and the detail screen therefore
        // show the same stay.
        String hotel = "{\"id\":\"h1\",\"tripNodeType\":\"001\",\"status\":\"003\",\"tripStatus\":\"004\",\"approvalPassFlag\":\"001\","
                + "\"standardFlag\":\"000\",\"hotelName\":\"锦江之星\",\"arrivalDate\":\"2020-03-05\",\"departureDate\":\"2020-03-08\",\"totalDays\":3,"
                + "\"totalAmount\":\"936\",\"stayName\":\"张三\",\"phone\":\"021-62345678\",\"roomTypeName\":\"大床房\",\"latestArrivalTime\":\"18:00\"}";
        // This dispatcher records nothing; the test checks only what the screens show.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryTripDetail.app")) {
                    return LocalServer.ok("{\"id\":\"r1\",\"tripNo\":\"XC2020030501\",\"createId\":\"u1\",\"tripStatus\":\"004\",\"approvalPassFlag\":\"001\","
                            + "\"tripReason\":\"上海客户拜访\",\"tripStartDate\":\"2020-03-05\",\"tripEndDate\":\"2020-03-08\","
                            + "\"tripNodeList\":[{\"tripDate\":\"2020-03-05\",\"tripList\":[" + hotel + "]}]}");
                }
                if (path.equals("/g/queryNodeDetailForApp.app")) {
                    return LocalServer.ok("[" + hotel + "]");
                }
                return LocalServer.ok("\"\"");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillRouteActivity.class).putExtra("id", "r1");
        ActivityController<BillRouteActivity> controller = Robolectric.buildActivity(BillRouteActivity.class, intent).setup();
        BillRouteActivity sheet = controller.get();
        ListView nodes = sheet.findViewById(R.id.route_listview);
        // Waits for the single hotel row; tapping it starts RouteDetailActivity, which is then
        // built from that started intent.
        LocalServer.idleUntil(() -> nodes.getChildCount() == 1);
        LocalServer.touch(nodes.getChildAt(0));
        ActivityController<RouteDetailActivity> detailController = Robolectric.buildActivity(RouteDetailActivity.class,
                shadowOf(sheet).getNextStartedActivity()).setup();
        RouteDetailActivity detail = detailController.get();
        // Positions are read only after the price view exists and no layout pass is pending.
        LocalServer.idleUntil(() -> detail.findViewById(R.id.route_hotel_node_price_txt) != null
                && !detail.findViewById(R.id.route_hotel_node_price_txt).isLayoutRequested());
        // 总价 and ¥ before the price, and the guest's, phone's and latest arrival's pictures before theirs, each in one row
        int[] labels = {R.id.route_hotel_node_totalmoney_title, R.id.route_hotel_node_totalmoney_title_tag, R.id.route_hotel_node_person_icon,
                R.id.route_hotel_node_phone_icon, R.id.route_hotel_node_latest_arrive_time_icon};
        // Pairs with labels by index; the price appears twice because both the total title and its
        // tag must stand before it.
        int[] values = {R.id.route_hotel_node_price_txt, R.id.route_hotel_node_price_txt, R.id.route_hotel_node_person_txt,
                R.id.route_hotel_node_phone_txt, R.id.route_hotel_node_latest_arrive_time_txt};
        for (int i = 0; i < labels.length; i++) {
            View label = detail.findViewById(labels[i]);
            TextView value = detail.findViewById(values[i]);
            int[] labelAt = new int[2];
            int[] valueAt = new int[2];
            label.getLocationInWindow(labelAt);
            value.getLocationInWindow(valueAt);
            // A label must be shown with nonzero size, and an image label must also have a
            // drawable; the value must be non-empty. The label's right edge must not pass the
            // value's left, and the two vertical spans must overlap. For example, a label at top
            // 100 with height 40 and a value at top 110 with height 30 overlap, because 100 < 140
            // and 110 < 140.
            assertTrue(value.getText().toString(), label.isShown() && label.getWidth() > 0 && label.getHeight() > 0
                    && (!(label instanceof ImageView) || ((ImageView) label).getDrawable() != null)
                    && value.length() > 0 && labelAt[0] + label.getWidth() <= valueAt[0]
                    && labelAt[1] < valueAt[1] + value.getHeight() && valueAt[1] < labelAt[1] + label.getHeight());
        }
        // A totalAmount of 936 must be shown with two decimals.
        assertEquals("936.00", ((TextView) detail.findViewById(R.id.route_hotel_node_price_txt)).getText().toString());

        // The detail screen is destroyed before the sheet, and then the looper is drained.
        detailController.pause().stop().destroy();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void reimburseConfirm() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().equals("/g/queryTripDetail.app")) {
                    // Each of the figures 2890.5, 3040.5, 150 and 0 appears in exactly one
                    // expected dialog string below.
                    return LocalServer.ok("{\"id\":\"r1\",\"tripNo\":\"XC2020030501\",\"createId\":\"u1\",\"tripStatus\":\"008\","
                            + "\"tripReason\":\"上海客户拜访\",\"tripStartDate\":\"2020-03-05\",\"tripEndDate\":\"2020-03-08\",\"tripTotalAmount\":\"2890.5\","
                            + "\"hasBalance\":\"3040.5\",\"subsidyAmount\":\"150\",\"expenseAmount\":\"0\",\"nodeList\":[]}");
                }
                return LocalServer.ok("{}");
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillRouteActivity.class).putExtra("id", "r1");
        ActivityController<BillRouteActivity> controller = Robolectric.buildActivity(BillRouteActivity.class, intent).setup();
        BillRouteActivity sheet = controller.get();
        TextView memo = sheet.findViewById(R.id.route_memo_edit);
        // The reason is used as the sign that the detail has been applied before the subsidy row
        // is measured.
        LocalServer.idleUntil(() -> "上海客户拜访".equals(memo.getText().toString()));
        // the sheet's 补助金额 stands before its amount, in one row
        TextView supplyWord = sheet.findViewById(R.id.route_price_name);
        TextView supply = sheet.findViewById(R.id.route_price_supply);
        int[] supplyWordAt = new int[2];
        int[] supplyAt = new int[2];
        supplyWord.getLocationInWindow(supplyWordAt);
        supply.getLocationInWindow(supplyAt);
        // The word must read 补助金额 and the amount must be shown. The word's right edge must be at
        // or before the amount's left, and their vertical spans must overlap.
        assertTrue("补助金额".contentEquals(supplyWord.getText()) && supply.isShown() && supplyWordAt[0] + supplyWord.getWidth() <= supplyAt[0]
                && supplyWordAt[1] < supplyAt[1] + supply.getHeight() && supplyAt[1] < supplyWordAt[1] + supplyWord.getHeight());

        // the reimburse action of the title bar
        LocalServer.touch(sheet.getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout2));
        // The dialog is taken only once the latest dialog exists and is showing.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // each value stands in its row after its word
        String[] words = {"开始日期", "结束日期", "行程费用", "可报销金额", "公司承担", "实际补助"};
        int[] ids = {R.id.tv_start_time, R.id.tv_end_time, R.id.tv_price_all, R.id.tv_price_can, R.id.tv_price_company, R.id.tv_price_supply};
        // Matching the response: 2890.5 gains a ¥ prefix, 3040.5 stays as sent, and 0 and 150 are
        // padded to two decimals; the dates are the trip's start and end.
        String[] values = {"2020-03-05", "2020-03-08", "¥2890.5", "0.00", "3040.5", "150.00"};
        for (int i = 0; i < words.length; i++) {
            TextView value = confirm.findViewById(ids[i]);
            // The word is the first child of the value's parent, so each word must stay first in
            // the same container as its value. The word != value check fails if the value itself
            // is that first child.
            TextView word = (TextView) ((ViewGroup) value.getParent()).getChildAt(0);
            int[] wordAt = new int[2];
            int[] valueAt = new int[2];
            word.getLocationInWindow(wordAt);
            value.getLocationInWindow(valueAt);
            assertEquals(values[i], value.getText().toString());
            // Besides its text and visibility, each word must end at or before its value's left
            // edge and overlap it vertically, the same row rule used above.
            assertTrue(words[i], word != value && word.isShown() && words[i].contentEquals(word.getText())
                    && wordAt[0] + word.getWidth() <= valueAt[0]
                    && wordAt[1] < valueAt[1] + value.getHeight() && valueAt[1] < wordAt[1] + word.getHeight());
        }

        // Destroys the sheet and drains the looper before stop shuts the server down.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
