/*
 * Drives the car order detail screen as the order's own creator, under Robolectric, against a
 * local MockWebServer. The shared open helper logs in and starts a dispatcher. That dispatcher
 * serves one order in a chosen status plus canned answers for cancel, rebooking and complaint
 * reasons, and records each request by path. The helper then builds the activity and waits for it
 * to load. Each test touches the controls its status offers and checks the query parameters sent,
 * the screens started, or the layout of labelled values.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarOrderDetailActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.DriverLocationActivity;
import com.sylarel.enplus.ui.trip.car_rental.bean.RequestInfoBean;
import com.sylarel.enplus.ui.trip.route.activity.CarComplainActivity;
import com.sylarel.enplus.ui.trip.route.activity.CarComplainDetailActivity;

import java.time.Duration;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A car order's detail, seen by the one who ordered it: a car being booked, with no driver to
 * locate yet, is cancelled, the driver of a car on its way is located, a failed booking is booked
 * again, and a finished ride, whose driver is no longer located, is rated and complained about.
 */
@RunWith(RobolectricTestRunner.class)
public class CarOrderDetailJobTest {

    private MockWebServer server;
    /**
     * Keyed by encoded path and concurrent, since MockWebServer records requests on its own
     * threads; a later request to the same path replaces an earlier one.
     */
    private final Map<String, RecordedRequest> received = new ConcurrentHashMap<>();
    /**
     * Controllers in the order they were built: the detail first, then any screen started from it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private CarOrderDetailActivity order;

    @After
    public void stop() throws Exception {
        // Destroys newest first, so a screen started from the detail goes before the detail
        // itself.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // Draining the looper after the destroys runs queued callbacks before the server is shut
        // down.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void aCarBeingBookedIsCancelled() throws Exception {
        // Status 002 is served here, and for it the detail must show 取消用车 and no location icon.
        open("002");
        // the ride reads from where to where: 国贸大厦, then 首都机场 at its right, in one row
        TextView go = order.findViewById(R.id.tv_go), arrival = order.findViewById(R.id.tv_arrival);
        // getLocationInWindow fills x then y. Equal y means one row. If go sits at x 40 with width
        // 200, it ends at 240, so arrival must start at 240 or beyond.
        int[] from = new int[2], to = new int[2];
        go.getLocationInWindow(from);
        arrival.getLocationInWindow(to);
        assertTrue(from[1] == to[1] && from[0] + go.getWidth() <= to[0]);
        // no driver yet: no location icon to open the driver's place with
        assertFalse(order.findViewById(R.id.iv_location).isShown());
        TextView operation = order.findViewById(R.id.btn_didi_operation);
        assertEquals("取消用车", operation.getText().toString());
        LocalServer.touch(operation);
        // The confirm dialog's 是 sits in the view with the cancel id, and the assert pins that
        // down before the view is touched.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是", ((TextView) ask.findViewById(R.id.common_dialog_cancel_txt)).getText().toString());
        LocalServer.touch(ask.findViewById(R.id.common_dialog_cancel_txt));
        LocalServer.idleUntil(() -> received.containsKey("/g/getOrderCanelInfoApp.app"));

        HttpUrl cancel = received.get("/g/getOrderCanelInfoApp.app").getRequestUrl();
        // orderId D100 and id co1 are the order's two identifiers from the detail response.
        // telePhone is its passengerPhone, and force is false on this request.
        assertEquals("D100", cancel.queryParameter("orderId"));
        assertEquals("co1", cancel.queryParameter("id"));
        assertEquals("false", cancel.queryParameter("force"));
        assertEquals("13800138000", cancel.queryParameter("telePhone"));
        // the success prompt shows, then the detail closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(order.isFinishing());
    }

    @Test
    public void theDriverOfACarOnItsWayIsLocated() throws Exception {
        open("003");
        LocalServer.touch(order.findViewById(R.id.iv_location));
        // getNextStartedActivity returns the intent the touch started; Robolectric does not launch
        // it, so only its extras are checked.
        Intent located = shadowOf(order).getNextStartedActivity();
        assertEquals(DriverLocationActivity.class.getName(), located.getComponent().getClassName());
        assertEquals("D100", located.getStringExtra("orderId"));
        // routeId carries the order's tripId.
        assertEquals("tr1", located.getStringExtra("routeId"));
        assertEquals("t1", located.getStringExtra("tenantId"));
    }

    @Test
    public void aFailedBookingIsBookedAgain() throws Exception {
        open("001");
        TextView operation = order.findViewById(R.id.btn_didi_operation);
        // Status 001 turns the same operation button into 再次预约.
        assertEquals("再次预约", operation.getText().toString());
        LocalServer.touch(operation);
        LocalServer.idleUntil(() -> received.containsKey("/g/reAppointmentByContionApp.app"));

        HttpUrl again = received.get("/g/reAppointmentByContionApp.app").getRequestUrl();
        assertEquals("co1", again.queryParameter("id"));
        // The parameter is named tenanted and carries the order's tenantId t1.
        assertEquals("t1", again.queryParameter("tenanted"));
        Intent car = shadowOf(order).getNextStartedActivity();
        assertEquals(CarRentalActivity.class.getName(), car.getComponent().getClassName());
        // CarRentalActivity receives a RequestInfoBean. Its endName is 首都机场 in both the detail and
        // the rebooking response.
        RequestInfoBean request = car.getParcelableExtra("extra_request_info");
        assertEquals("首都机场", request.getEndName());
    }

    @Test
    public void aFinishedRideIsRated() throws Exception {
        finishedRideIsRated();
    }

    /**
     * Runs the same steps on a 360 by 640 dp xxhdpi screen with native graphics, so pixel sizes
     * are also checked at density 3.0.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneAFinishedRideIsRated() throws Exception {
        finishedRideIsRated();
    }

    private void finishedRideIsRated() throws Exception {
        open("004");
        // the driver is shown, his picture 40 dp, but the ride is over: no location icon
        assertTrue(order.findViewById(R.id.layout_car_info).isShown());
        View head = order.findViewById(R.id.iv_driver_head);
        // Converts 40 dp to pixels for the current configuration: at xxhdpi density 3.0 that is
        // 120, so both the width and the height must be 120.
        int side = Math.round(40 * head.getResources().getDisplayMetrics().density);
        assertTrue(head.getWidth() == side && head.getHeight() == side);
        assertFalse(order.findViewById(R.id.iv_location).isShown());
        // the rider, the price and the sharers each after its word in one row; the price's arrow drawn
        assertAfter(R.id.tv_passenger, "乘客", "Zhang");
        // totalAmount 86 is shown as 86.00, with both 总价 and the ¥ sign to its left in the same
        // row.
        assertAfter(R.id.tv_price, "总价", "86.00");
        assertAfter(R.id.tv_price, "¥", "86.00");
        // The two shareUserList names are joined with 、 in list order.
        assertAfter(R.id.tv_share_person, "共享人", "陈默、郑雨");
        View arrow = order.findViewById(R.id.iv_price);
        assertTrue(arrow.isShown() && arrow.getWidth() > 0 && arrow.getHeight() > 0);
        LocalServer.touch(order.findViewById(R.id.tv_evaluation));
        Dialog rating = ShadowDialog.getLatestDialog();
        // The fourth star sets the level sent as 4 and the warning text checked next.
        LocalServer.touch(rating.findViewById(R.id.car_judgement_star_iv4));
        assertEquals("比较满意，仍可改善", ((TextView) rating.findViewById(R.id.car_judgement_star_warn_tv)).getText().toString());
        TextView smoking = rating.findViewById(R.id.car_judgement_desc_tv2);
        assertEquals("司机吸烟或玩手机", smoking.getText().toString());
        // Touching the quick phrase selects it for the quickLanguage parameter.
        LocalServer.touch(smoking);
        ((TextView) rating.findViewById(R.id.car_judgement_memo_et)).setText("车里有烟味");
        LocalServer.touch(rating.findViewById(R.id.car_judgement_sure_tv));
        LocalServer.idleUntil(() -> received.containsKey("/g/commentSubmit.app"));

        HttpUrl rated = received.get("/g/commentSubmit.app").getRequestUrl();
        assertEquals("D100", rated.queryParameter("orderId"));
        assertEquals("co1", rated.queryParameter("id"));
        assertEquals("4", rated.queryParameter("level"));
        // Each chosen quick phrase is sent followed by a comma, so even a single phrase ends in
        // one.
        assertEquals("司机吸烟或玩手机,", rated.queryParameter("quickLanguage"));
        assertEquals("车里有烟味", rated.queryParameter("comment"));
        // The toast is read once the submit request has been recorded.
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFinishedRideIsComplainedAbout() throws Exception {
        open("004");
        LocalServer.touch(order.findViewById(R.id.tv_complaint));
        Intent complain = shadowOf(order).getNextStartedActivity();
        // Robolectric only records the started intent, so the complaint form is built from it by
        // hand and registered in screens for teardown.
        ActivityController<CarComplainActivity> controller = Robolectric.buildActivity(CarComplainActivity.class, complain).setup();
        screens.add(controller);
        CarComplainActivity form = controller.get();
        ExpandableListView reasons = form.findViewById(R.id.car_complain_option_lv);
        // A child count of one means the single reason group g1 from queryReasonList is listed,
        // still collapsed.
        LocalServer.idleUntil(() -> reasons.getChildCount() == 1);
        assertEquals("D100", received.get("/g/queryReasonList.app").getRequestUrl().queryParameter("orderId"));

        // Touching the group header expands it. Its sub reasons then follow as children 1 (s1) and
        // 2 (s2), so child 2 picks 多收费.
        LocalServer.touch(reasons.getChildAt(0));
        LocalServer.touch(reasons.getChildAt(2));
        ((TextView) form.findViewById(R.id.car_complain_content_et)).setText("司机绕远路多收费");
        LocalServer.touch(form.findViewById(R.id.car_complain_submit_tv));
        // The form finishes after the submit answer, so by then the complaint request has been
        // recorded.
        LocalServer.idleUntil(form::isFinishing);

        HttpUrl sent = received.get("/g/complaintSubmit.app").getRequestUrl();
        assertEquals("D100", sent.queryParameter("orderId"));
        assertEquals("co1", sent.queryParameter("id"));
        // parentId is the group's id; type and typeText are the chosen sub reason's id and text.
        assertEquals("g1", sent.queryParameter("parentId"));
        assertEquals("s2", sent.queryParameter("type"));
        assertEquals("多收费", sent.queryParameter("typeText"));
        assertEquals("司机绕远路多收费", sent.queryParameter("content"));
        // Hands the form's result intent back to the detail as an activity result, the way a
        // finished child screen would.
        shadowOf(order).receiveResult(complain, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        // the complaint made, the same entry now shows it
        LocalServer.touch(order.findViewById(R.id.tv_complaint));
        // After that result, the same tv_complaint entry starts the complaint detail instead of
        // the form.
        assertEquals(CarComplainDetailActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    /** The value shows the given text, at the right of its word in the same row. */
    private void assertAfter(int value, String word, String text) {
        TextView shown = order.findViewById(value);
        ArrayList<View> words = new ArrayList<>();
        ((View) shown.getParent()).findViewsWithText(words, word, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, shown.getText().toString());
        // FIND_VIEWS_WITH_TEXT matches any view in the parent whose text contains the word,
        // ignoring case, so exactly one match is required. Both views must be shown, and the
        // word's right edge must not pass the value's left edge while their vertical spans
        // overlap.
        assertTrue(word + " isn't beside " + text, words.size() == 1 && words.get(0).isShown() && shown.isShown()
                && words.get(0).getRight() <= shown.getLeft() && words.get(0).getTop() < shown.getBottom() && shown.getTop() < words.get(0).getBottom());
    }

    /** Opens the detail of the user's own car order in the given status. */
    private void open(final String status) throws Exception {
        // userId u1 equals createId u1 in the served order.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                // Only the status varies between tests. btnList is empty, and any path not listed
                // gets an empty object.
                switch (path) {
                    case "/g/queryCarOrderDetail.app":
                        return LocalServer.ok("{\"orderInfo\":{\"id\":\"co1\",\"orderId\":\"D100\",\"mainId\":\"m1\",\"tenantId\":\"t1\",\"createId\":\"u1\",\"tripId\":\"tr1\",\"carType\":\"0\","
                                + "\"status\":\"" + status + "\",\"departureTime\":\"2020-06-01 08:00:00\",\"startName\":\"国贸大厦\","
                                + "\"endName\":\"首都机场\",\"passengerName\":\"Zhang\",\"passengerPhone\":\"13800138000\",\"totalAmount\":\"86\","
                                + "\"shareUserList\":[{\"name\":\"陈默\"},{\"name\":\"郑雨\"}]},"
                                + "\"wfInfo\":{\"pId\":\"p1\",\"btnList\":[]}}");
                    case "/g/getOrderCanelInfoApp.app":
                        return LocalServer.ok("{\"count\":\"1\"}");
                    case "/g/reAppointmentByContionApp.app":
                        return LocalServer.ok("{\"startName\":\"国贸大厦\",\"endName\":\"首都机场\",\"city\":\"1\",\"cityName\":\"北京\"}");
                    case "/g/queryReasonList.app":
                        // One reason group, g1, whose two sub reasons are s1 and s2; the complaint
                        // test relies on this shape.
                        return LocalServer.ok("[{\"id\":\"g1\",\"text\":\"费用问题\",\"subList\":[{\"id\":\"s1\",\"text\":\"未收到账单\"},"
                                + "{\"id\":\"s2\",\"text\":\"多收费\"}]}]");
                    default:
                        return LocalServer.ok("{}");
                }
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarOrderDetailActivity.class).putExtra("id", "co1").putExtra("pId", "p1");
        ActivityController<CarOrderDetailActivity> controller = Robolectric.buildActivity(CarOrderDetailActivity.class, intent).setup();
        // Registered so that stop() destroys it even when the test fails midway.
        screens.add(controller);
        order = controller.get();
        // Waits until tv_go can be found before the starting place is checked.
        LocalServer.idleUntil(() -> order.findViewById(R.id.tv_go) != null);
        assertEquals("国贸大厦", ((TextView) order.findViewById(R.id.tv_go)).getText().toString());
    }
}
