/*
 * Drives the car order detail screen as an approver, under Robolectric, against a local
 * MockWebServer. The server's dispatcher records each request by its path and answers the
 * order-detail query with an order whose flow offers one or two buttons. The first test taps the
 * single operation button and checks the agree call. The second opens the button menu, picks 驳回,
 * types a reason in the dialog, and checks the reject call, the success prompt and that the screen
 * finishes. Each test logs the user in and sets the guide flag before the server starts and the
 * activity is built.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.bill.customview.RejectDialog;
import com.sylarel.enplus.ui.common.customview.PromptDialog;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarOrderDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Car order approval: the approver opens a car order waiting for approval and approves it with
 * its one operation button; the approval goes out for the order's flow. Offered agree and reject, the
 * approver rejects one from the operation menu with a typed reason.
 */
@RunWith(RobolectricTestRunner.class)
public class CarApprovalJobTest {

    private MockWebServer server;
    /**
     * Requests are keyed by encoded path, so a repeated call to one path keeps only its latest
     * request. The map is concurrent because MockWebServer dispatches on its own threads while the
     * test reads it on the main thread.
     */
    private final Map<String, RecordedRequest> received = new ConcurrentHashMap<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void theApproverApprovesACarOrder() throws Exception {
        // The approver's userId boss differs from the order's createId u1, and the rating check
        // further down relies on that difference.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"boss\",\"name\":\"Liu\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "liu", "secret");
        // the first-use guide over the operation button was seen before
        SharedPrefsUtil.setFlag("bill_operate_guide");
        // Answers the detail query with one order whose wfInfo offers only the agree button. The
        // approve call gets an empty object, and any other path gets an empty array.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                if (path.equals("/g/queryCarOrderDetail.app")) {
                    return LocalServer.ok("{\"orderInfo\":{\"id\":\"co1\",\"mainId\":\"m1\",\"createId\":\"u1\",\"status\":\"000\","
                            + "\"departureTime\":\"2020-06-01 08:00:00\",\"startName\":\"国贸大厦\",\"endName\":\"首都机场\","
                            + "\"passengerName\":\"Zhang\"},\"wfInfo\":{\"pId\":\"p1\",\"btnList\":[{\"btnKey\":\"agree\",\"btnName\":\"同意\"}]}}");
                }
                if (path.equals("/g/carAgree.app")) {
                    return LocalServer.ok("{}");
                }
                return LocalServer.ok("[]");
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarOrderDetailActivity.class).putExtra("id", "co1").putExtra("pId", "p1");
        // The screen is keyed by the id and pId extras, and setup() takes it through create, start
        // and resume.
        ActivityController<CarOrderDetailActivity> controller = Robolectric.buildActivity(CarOrderDetailActivity.class, intent).setup();
        CarOrderDetailActivity order = controller.get();
        // Waits, through LocalServer.idleUntil, until tv_go can be found, and only then reads its
        // text.
        LocalServer.idleUntil(() -> order.findViewById(R.id.tv_go) != null);
        assertEquals("国贸大厦", ((TextView) order.findViewById(R.id.tv_go)).getText().toString());
        // the rider Zhang after the word 乘客, in one row
        View rider = order.findViewById(R.id.tv_passenger);
        ArrayList<View> word = new ArrayList<>();
        ((View) rider.getParent()).findViewsWithText(word, "乘客", View.FIND_VIEWS_WITH_TEXT);
        // Same row means the word's right edge is at or left of the rider's left edge and the two
        // vertical spans overlap. A word spanning y 100 to 140 and a rider spanning 110 to 150
        // pass; a rider starting at 140 does not. A width above zero rules out a collapsed rider
        // view.
        assertTrue(word.size() == 1 && word.get(0).getRight() <= rider.getLeft() && word.get(0).getTop() < rider.getBottom()
                && rider.getTop() < word.get(0).getBottom() && rider.getWidth() > 0);
        // only the one who ordered a finished ride rates it or complains
        assertFalse(order.findViewById(R.id.tv_evaluation).isShown());

        // the one operation button acts at once
        View button = order.findViewById(R.id.operation_view).findViewById(R.id.menu_item_img);
        // The click listener may sit on a container rather than on the image, so the loop climbs
        // from menu_item_img to the nearest ancestor that has one.
        while (!button.hasOnClickListeners()) {
            button = (View) button.getParent();
        }
        LocalServer.touch(button);
        // With only agree offered, the touch leads straight to the approve request, with no menu
        // or dialog in between.
        LocalServer.idleUntil(() -> received.containsKey("/g/carAgree.app"));

        HttpUrl approve = received.get("/g/carAgree.app").getRequestUrl();
        // mainId comes from orderInfo (m1), not from the id extra co1; pId is the flow's p1.
        assertEquals("m1", approve.queryParameter("mainId"));
        assertEquals("p1", approve.queryParameter("pId"));

        // Destroying the activity and then draining the main looper lets callbacks queued during
        // teardown run before the next test starts.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theApproverRejectsACarOrderWithAReason() throws Exception {
        // an approver who has the buttons' names shown
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"boss\",\"name\":\"Liu\",\"appSessionId\":\"s1\","
                + "\"preferences\":{\"preferOperaTxt\":\"000\"}}", UserInfo.class), "liu", "secret");
        SharedPrefsUtil.setFlag("bill_operate_guide");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                if (path.equals("/g/queryCarOrderDetail.app")) {
                    return LocalServer.ok("{\"orderInfo\":{\"id\":\"co2\",\"mainId\":\"m2\",\"createId\":\"u1\",\"status\":\"000\","
                            + "\"departureTime\":\"2020-06-02 08:00:00\",\"startName\":\"国贸大厦\",\"endName\":\"首都机场\","
                            + "\"passengerName\":\"Zhang\"},\"wfInfo\":{\"pId\":\"p2\",\"btnList\":["
                            + "{\"btnKey\":\"agree\",\"btnName\":\"同意\"},{\"btnKey\":\"reject\",\"btnName\":\"驳回\"}]}}");
                }
                // Only the reject call gets an empty object; every other path apart from the
                // detail query gets an empty array.
                return LocalServer.ok(path.equals("/g/carReject.app") ? "{}" : "[]");
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarOrderDetailActivity.class).putExtra("id", "co2").putExtra("pId", "p2");
        ActivityController<CarOrderDetailActivity> controller = Robolectric.buildActivity(CarOrderDetailActivity.class, intent).setup();
        CarOrderDetailActivity order = controller.get();
        LocalServer.idleUntil(() -> order.findViewById(R.id.tv_go) != null);
        // Runs main-looper work scheduled within the next second, so delayed tasks posted while
        // the detail loaded have run before the button is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the main button opens agree and reject; reject asks for the reason
        View buttons = order.findViewById(R.id.operation_view);
        // With two buttons offered, touching the image opens a menu of entries instead of acting
        // at once.
        LocalServer.touch(buttons.findViewById(R.id.menu_item_img));
        // Half a second of looper time lets the menu's entries be shown before they are searched
        // for by text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ArrayList<View> reject = new ArrayList<>();
        buttons.findViewsWithText(reject, "驳回", View.FIND_VIEWS_WITH_TEXT);
        // The found view holds only the label, so the touch goes to its parent row.
        LocalServer.touch((View) reject.get(0).getParent());
        // Waits until the latest dialog is a RejectDialog that is showing.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RejectDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("驳回 opened no dialog for the reason", dialog instanceof RejectDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.reject_dialog_content_edit)).setText("不是出差用车");
        LocalServer.touch(dialog.findViewById(R.id.reject_dialog_sure_layout));
        LocalServer.idleUntil(() -> received.containsKey("/g/carReject.app"));

        HttpUrl sent = received.get("/g/carReject.app").getRequestUrl();
        assertEquals("m2", sent.queryParameter("mainId"));
        assertEquals("p2", sent.queryParameter("pId"));
        // The typed reason travels as approvalComment in the query string, beside the same mainId
        // and pId fields the agree call uses.
        assertEquals("不是出差用车", sent.queryParameter("approvalComment"));
        // the approver is told and the order closes
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
        assertEquals("处理成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_dialog_txt)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(order.isFinishing());

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
