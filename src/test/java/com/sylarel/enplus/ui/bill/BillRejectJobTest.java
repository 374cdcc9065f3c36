/*
 * Exercises three reject paths against one mock server set up in start: the bill detail screen's
 * button menu, a swiped to-do row, and a car order's button. Every request the server gets on the
 * bill or car reject path is queued in rejects, and each test reads the first one with peek.
 * rejectInDialog holds the dialog steps shared by the two bill paths, and assertRejected holds
 * their shared checks; the car test types a reason only. stop tears down every screen, clears
 * BILL_LIST's data id and shuts the server.
 */
package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.app.hubert.guide.model.GuideLayout;
import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.BillPendActivity;
import com.sylarel.enplus.ui.bill.customview.RejectDialog;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarOrderDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Rejecting a bill, from the bill screen and from a to-do row: the reject dialog lists the nodes
 * the server offers, the approver picks one and types a reason, and the server gets the reason as
 * the comment and the picked node as the note type. A car order's reject sends its reason too.
 */
@RunWith(RobolectricTestRunner.class)
public class BillRejectJobTest {

    /**
     * A bill at node n3 with two buttons, Approve and Reject, and one template field. n3 is the
     * only node for which the server returns reject nodes, and pId p1 is the value assertRejected
     * expects back.
     */
    private static final String BILL = "{\"tenantId\":\"tn1\","
            + "\"billInfo\":{\"id\":\"d1\",\"mainId\":\"m1\",\"pId\":\"p1\",\"templateId\":\"f2\",\"name\":\"Daily expense\","
            + "\"billStatus\":\"002\",\"nodeId\":\"n3\",\"backAttr\":\"001\","
            + "\"btnList\":[{\"btnKey\":\"agree\",\"btnName\":\"Approve\"},{\"btnKey\":\"reject\",\"btnName\":\"Reject\"}]},"
            + "\"billTemplate\":{\"main\":[{\"type\":\"1\",\"fieldName\":\"Reason\",\"fieldNameVariable\":\"reason\","
            + "\"id\":\"fd1\",\"isEdit\":\"001\",\"isNotNull\":\"001\",\"appAreaSort\":\"000\"}]},"
            + "\"data\":[]}";

    /**
     * One to-do for the same flow whose only button is Reject. Its id t1 comes back as the
     * reject's mainId, and its button name as btnName.
     */
    private static final String TASKS = "{\"total\":1,\"hasNext\":false,\"records\":["
            + "{\"id\":\"t1\",\"pId\":\"p1\",\"formId\":\"f2\",\"businessType\":\"0\",\"businessKey\":\"d1\",\"createName\":\"Li Lei\","
            + "\"message\":\"Travel expense 300\",\"modifyTime\":\"2020-03-05 09:05:00\",\"createTime\":\"2020-03-05 09:00:00\","
            + "\"assignee\":\"u1\",\"readFlag\":\"000\",\"nodeId\":\"n3\",\"backAttr\":\"001\","
            + "\"btnList\":[{\"btnKey\":\"reject\",\"btnName\":\"Reject\"}]}]}";

    /**
     * Two nodes to reject to. The tests pick the second, so its nodeId n2 is the expected
     * noteType.
     */
    private static final String NODES = "[{\"nodeId\":\"n1\",\"nodeName\":\"Start\",\"userId\":\"u7\",\"userName\":\"Li Lei\"},"
            + "{\"nodeId\":\"n2\",\"nodeName\":\"Manager\",\"userId\":\"u8\",\"userName\":\"Han Mei\"}]";

    /**
     * The order's mainId c1 is what the car reject must send, and wfInfo offers Reject as the only
     * button.
     */
    private static final String CAR_ORDER = "{\"orderInfo\":{\"id\":\"o1\",\"mainId\":\"c1\",\"status\":\"002\","
            + "\"departureTime\":\"2020-03-05 09:00:00\",\"createId\":\"u2\",\"startName\":\"Office\",\"endName\":\"Airport\"},"
            + "\"wfInfo\":{\"pId\":\"p1\",\"btnList\":[{\"btnKey\":\"reject\",\"btnName\":\"Reject\"}]}}";

    private MockWebServer server;
    /**
     * A blocking queue because dispatch fills it on the server's thread. Tests wait until it is
     * non-empty, then peek without removing the request. JUnit builds a fresh instance for each
     * test, so every test starts with an empty queue.
     */
    private final LinkedBlockingQueue<RecordedRequest> rejects = new LinkedBlockingQueue<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // One dispatcher serves all three tests and routes by path; it is started in @Before
        // because no test needs different answers.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryBillInfo.app")) {
                    return LocalServer.ok(BILL);
                }
                if (path.equals("/g/queryTaskList.app")) {
                    // The to-do row is listed only while no reject has been queued and only for
                    // status 000. After a reject, or for any other status, an empty page comes
                    // back, so a reload after rejecting finds no rows.
                    return LocalServer.ok(rejects.isEmpty() && "000".equals(request.getRequestUrl().queryParameter("status"))
                            ? TASKS : "{\"total\":0,\"hasNext\":false,\"records\":[]}");
                }
                // Reject nodes are served only for nodeId n3, the node of both BILL and TASKS; any
                // other node falls through to the 404.
                if (path.equals("/g/queryRejectNodes.app") && "n3".equals(request.getRequestUrl().queryParameter("nodeId"))) {
                    return LocalServer.ok(NODES);
                }
                if (path.equals("/g/queryCarOrderDetail.app")) {
                    return LocalServer.ok(CAR_ORDER);
                }
                // Bill and car rejects share one queue, which is enough because each test causes
                // only one kind.
                if (path.equals("/g/billReject.app") || path.equals("/g/carReject.app")) {
                    rejects.add(request);
                    return LocalServer.ok("{}");
                }
                if (path.equals("/g/saveUserConfigLoadApp.app")) {
                    return LocalServer.ok("\"1\"");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // a user who has the buttons' names shown
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\","
                + "\"preferences\":{\"preferOperaTxt\":\"000\"}}", UserInfo.class), "zhang", "secret");
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // BILL_LIST is reached statically, so the data id set on it would otherwise carry into the
        // next test.
        MainMenuType.BILL_LIST.setDataId(null);
        server.shutdown();
    }

    @Test
    public void aBillIsRejectedToAPickedNodeWithAReason() throws Exception {
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        Activity caller = callerScreen.setup().get();
        // startDetailWithParent takes the bill's mainId and pId. The launched intent is caught
        // from the caller's shadow and built by hand.
        BillActivity.startDetailWithParent(caller, "m1", "p1");
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class,
                shadowOf(caller).getNextStartedActivity());
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();
        // The test treats the memo field's appearance as the sign that the bill has loaded.
        LocalServer.idleUntil(() -> bill.findViewById(R.id.bill_approve_view_memo_edit) != null);
        // Runs a second's worth of delayed main-looper tasks, so anything posted with a delay has
        // run before the guides are dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the node's two buttons open from the main button's menu
        dismissGuides(bill);
        View buttons = bill.findViewById(R.id.operation_view);
        LocalServer.touch(buttons.findViewById(R.id.menu_item_img));
        // Gives the opened menu half a second of looper time before its items are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ArrayList<View> reject = new ArrayList<>();
        // Collects every view under the button bar whose text is Reject. The touch goes to the
        // parent of the first match, the item that holds the label.
        buttons.findViewsWithText(reject, "Reject", View.FIND_VIEWS_WITH_TEXT);
        LocalServer.touch((View) reject.get(0).getParent());
        rejectInDialog();
        assertRejected(rejects.peek());
    }

    @Test
    public void aToDoIsRejectedToAPickedNodeWithAReason() throws Exception {
        ActivityController<BillPendActivity> pendScreen = Robolectric.buildActivity(BillPendActivity.class);
        screens.add(pendScreen);
        BillPendActivity pend = pendScreen.setup().get();
        ListView list = pend.findViewById(R.id.base_list_content_lv);
        // The server returns exactly one to-do, so one row marks the end of loading.
        LocalServer.idleUntil(() -> list.getChildCount() == 1);

        // the row is swiped all the way to the left, onto its reject action
        View sweep = list.getChildAt(0).findViewById(R.id.item_sweep);
        // Every event shares down as its down time, and each move's event time grows with x, so
        // the events read as one continuous drag.
        long down = SystemClock.uptimeMillis();
        // The finger stays on the row's vertical middle throughout.
        float y = sweep.getHeight() / 2f;
        int w = sweep.getWidth();
        // The drag starts 5 pixels inside the row's right edge.
        sweep.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, w - 5, y, 0));
        // Moves go left in 60-pixel steps until x reaches 3w. For a 300-pixel row that is 15
        // moves, from 240 down to -600, far past the row's own width.
        for (int x = 60; x <= 3 * w; x += 60) {
            sweep.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, w - x, y, 0));
        }
        // letting go ends the drag, so other rows can be swiped again
        sweep.dispatchTouchEvent(MotionEvent.obtain(down, down + 4 * w, MotionEvent.ACTION_UP, -2 * w, y, 0));
        // Runs what the release posted to the main looper before the dialog is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        rejectInDialog();
        RecordedRequest sent = rejects.peek();
        assertRejected(sent);
        // The to-do's own id goes as mainId, not the bill's.
        assertEquals("t1", sent.getRequestUrl().queryParameter("mainId"));
        assertEquals("Reject", sent.getRequestUrl().queryParameter("btnName"));
    }

    @Test
    public void aCarOrderIsRejectedWithAReason() throws Exception {
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        Activity caller = callerScreen.setup().get();
        CarOrderDetailActivity.start(caller, "o1", "p1");
        ActivityController<CarOrderDetailActivity> orderScreen = Robolectric.buildActivity(CarOrderDetailActivity.class,
                shadowOf(caller).getNextStartedActivity());
        screens.add(orderScreen);
        CarOrderDetailActivity order = orderScreen.setup().get();
        // The button container is looked up until the order has loaded and the operation menu
        // exists.
        LocalServer.idleUntil(() -> order.findViewById(R.id.opera_menu_content) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // an order that rejects to the first node asks for the reason only
        dismissGuides(order);
        ViewGroup buttons = order.findViewById(R.id.opera_menu_content);
        // The last child of the container is touched, the only button this order offers.
        LocalServer.touch(buttons.getChildAt(buttons.getChildCount() - 1));
        // Both conditions are needed: the latest dialog could be another kind, or a reject dialog
        // that is not yet shown.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RejectDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reject_dialog_content_edit)).setText("Receipts missing");
        LocalServer.touch(dialog.findViewById(R.id.reject_dialog_sure_layout));
        LocalServer.idleUntil(() -> !rejects.isEmpty());
        RecordedRequest sent = rejects.peek();
        assertNotNull(sent);
        // Car orders use their own reject path, not the bill one.
        assertEquals("/g/carReject.app", sent.getRequestUrl().encodedPath());
        assertEquals("c1", sent.getRequestUrl().queryParameter("mainId"));
        assertEquals("Receipts missing", sent.getRequestUrl().queryParameter("approvalComment"));
    }

    /** Picks the second node in the reject dialog, types a reason and confirms. */
    private void rejectInDialog() throws Exception {
        // Waits for a RejectDialog that is actually showing, for the same reason as in the car
        // test.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RejectDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView nodes = dialog.findViewById(R.id.reject_dialog_note_lv);
        // One entry for each node in NODES. Touching child 1 picks the second node, n2.
        assertEquals(2, nodes.getAdapter().getCount());
        LocalServer.touch(nodes.getChildAt(1));
        ((EditText) dialog.findViewById(R.id.reject_dialog_content_edit)).setText("Receipts missing");
        LocalServer.touch(dialog.findViewById(R.id.reject_dialog_sure_layout));
        // Returns only once the server has queued a reject, so callers can peek at it right away.
        LocalServer.idleUntil(() -> !rejects.isEmpty());
    }

    /**
     * Checks the fields both bill paths share: the flow id, the typed reason as approvalComment
     * and the picked node as noteType. A null request fails at the first assertion instead of with
     * a NullPointerException.
     */
    private static void assertRejected(RecordedRequest sent) {
        assertNotNull(sent);
        HttpUrl url = sent.getRequestUrl();
        assertEquals("p1", url.queryParameter("pId"));
        assertEquals("Receipts missing", url.queryParameter("approvalComment"));
        assertEquals("n2", url.queryParameter("noteType"));
        // the dialog picks a node's user only for note type "3"
        assertNull(url.queryParameter("customUserId"));
    }

    /** The first-time guides lie over the screen: each goes with a tap. */
    private static void dismissGuides(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Checks the topmost child of the content frame each round and taps it while it is a
        // GuideLayout. The loop ends only when a tap has removed the top layer, leaving a
        // non-guide view on top.
        while (content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout) {
            LocalServer.touch(content.getChildAt(content.getChildCount() - 1));
        }
    }
}
