/*
 * Opens a trip sheet as a list row would, against a mock server that serves the sheet detail and
 * records the agree or reject call, and checks the query parameters each action sends. Both tests
 * share ROUTE as the detail body; the reject test widens its button list from one button to two.
 * The sheet is started through BillRouteActivity.start from a plain host activity, and the intent
 * that call records is used to build the sheet, so the screen gets the extras a real launch
 * passes. Teardown destroys the sheet before its host, clears the data id on the trip list menu
 * type and stops the server.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Agreeing to a trip sheet under approval: the sheet shows the approver's agree button, and a tap
 * sends the sheet's bill with the agree comment. Offered agree and reject, the approver rejects it
 * from the operation menu with a typed reason.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteApproveJobTest {

    /**
     * businessKey, formId and pId are the values later expected as mainId, formId and pId on the
     * action call; btnList decides which operation buttons the sheet draws.
     */
    private static final String ROUTE = "{\"id\":\"r1\",\"businessKey\":\"b1\",\"tripNo\":\"XC2020030501\",\"tripStatus\":\"001\","
            + "\"createId\":\"u2\",\"tripReason\":\"Client visit\",\"tenantId\":\"tn1\","
            + "\"billInfo\":{\"formId\":\"f1\",\"pId\":\"p1\",\"btnList\":[{\"btnKey\":\"agree\",\"btnName\":\"Agree\"}]}}";

    private MockWebServer server;
    /**
     * The host that starts the sheet, kept in a field so stop can destroy it after the sheet.
     */
    private ActivityController<Activity> caller;
    private ActivityController<BillRouteActivity> screen;

    @After
    public void stop() throws Exception {
        screen.pause().stop().destroy();
        caller.pause().stop().destroy();
        // An enum constant's state lives across tests, so it is cleared here.
        MainMenuType.TRIP_LIST.setDataId(null);
        server.shutdown();
    }

    @Test
    public void aTripSheetIsAgreedWithTheAgreeComment() throws Exception {
        // A blocking queue because the dispatcher adds on the server's thread while the test peeks
        // on the main thread.
        final LinkedBlockingQueue<RecordedRequest> agrees = new LinkedBlockingQueue<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryTripDetail.app")) {
                    return LocalServer.ok(ROUTE);
                }
                if (path.equals("/g/billAgree.app")) {
                    agrees.add(request);
                    return LocalServer.ok("{}");
                }
                // Any path other than the two served ones gets 404 instead of a success.
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        // the first-use guide over the operation button was seen before
        SharedPrefsUtil.setFlag("bill_operate_guide");

        // as the trip list opens a row
        caller = Robolectric.buildActivity(Activity.class);
        // setup leaves the host resumed so start can launch from it.
        Activity list = caller.setup().get();
        BillRouteActivity.start(list, "r1");
        // The intent start recorded on the host is reused as is, so the id extra reaches the sheet
        // exactly as start put it.
        screen = Robolectric.buildActivity(BillRouteActivity.class, shadowOf(list).getNextStartedActivity());
        BillRouteActivity route = screen.setup().get();
        ViewGroup buttons = route.findViewById(R.id.opera_menu_content);
        // Buttons are added only after the detail arrives, so the wait is on the menu container's
        // children.
        LocalServer.idleUntil(() -> buttons.getChildCount() > 0);
        // A further second of main-looper time lets posted work and animations on the menu run
        // before the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the one button, agree, is the floating action button itself
        LocalServer.touch(buttons.getChildAt(buttons.getChildCount() - 1));
        LocalServer.idleUntil(() -> !agrees.isEmpty());
        // peek leaves the request in the queue; only the first agree call is checked.
        RecordedRequest sent = agrees.peek();
        assertNotNull(sent);
        HttpUrl url = sent.getRequestUrl();
        assertEquals("b1", url.queryParameter("mainId"));
        assertEquals("f1", url.queryParameter("formId"));
        assertEquals("p1", url.queryParameter("pId"));
        // The agree comment is fixed by the screen, not typed, and no attachment parameter is sent
        // at all.
        assertEquals("同意", url.queryParameter("approvalComment"));
        // The channel parameter carries the same value in both tests.
        assertEquals("001", url.queryParameter("channel"));
        assertNull(url.queryParameter("attachment"));
    }

    @Test
    public void aTripSheetIsRejectedWithAReason() throws Exception {
        final LinkedBlockingQueue<RecordedRequest> rejects = new LinkedBlockingQueue<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryTripDetail.app")) {
                    // Only the button list changes, so mainId, formId and pId stay as in the agree
                    // test.
                    return LocalServer.ok(ROUTE.replace("[{\"btnKey\":\"agree\",\"btnName\":\"Agree\"}]",
                            "[{\"btnKey\":\"agree\",\"btnName\":\"Agree\"},{\"btnKey\":\"reject\",\"btnName\":\"Reject\"}]"));
                }
                if (path.equals("/g/billReject.app")) {
                    rejects.add(request);
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // an approver who has the buttons' names shown
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\","
                + "\"preferences\":{\"preferOperaTxt\":\"000\"}}", UserInfo.class), "zhang", "secret");
        SharedPrefsUtil.setFlag("bill_operate_guide");
        caller = Robolectric.buildActivity(Activity.class);
        Activity list = caller.setup().get();
        BillRouteActivity.start(list, "r1");
        screen = Robolectric.buildActivity(BillRouteActivity.class, shadowOf(list).getNextStartedActivity());
        BillRouteActivity route = screen.setup().get();
        // The operation view holds the main button and the menu entries, so the reject label is
        // searched within it.
        View buttons = route.findViewById(R.id.operation_view);
        // More than one entry means both buttons from the widened list have been added.
        LocalServer.idleUntil(() -> ((ViewGroup) route.findViewById(R.id.opera_menu_content)).getChildCount() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the main button opens the sheet's two buttons, and reject asks for the reason
        LocalServer.touch(buttons.findViewById(R.id.menu_item_img));
        // Half a second of looper time for the menu to open before its entries are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ArrayList<View> reject = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the word; the match is the label,
        // so its parent, the entry, is what gets touched.
        buttons.findViewsWithText(reject, "Reject", View.FIND_VIEWS_WITH_TEXT);
        LocalServer.touch((View) reject.get(0).getParent());
        // Checking the dialog's type keeps the wait from ending on any other dialog shown first.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RejectDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("Reject opened no dialog for the reason", dialog instanceof RejectDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.reject_dialog_content_edit)).setText("Dates overlap another trip");
        // The typed reason must arrive unchanged as approvalComment.
        LocalServer.touch(dialog.findViewById(R.id.reject_dialog_sure_layout));
        LocalServer.idleUntil(() -> !rejects.isEmpty());
        HttpUrl url = rejects.peek().getRequestUrl();
        assertEquals("b1", url.queryParameter("mainId"));
        assertEquals("f1", url.queryParameter("formId"));
        assertEquals("p1", url.queryParameter("pId"));
        assertEquals("Dates overlap another trip", url.queryParameter("approvalComment"));
        assertEquals("001", url.queryParameter("channel"));
        // After the reject call is answered, a prompt dialog with the success text is expected.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
        assertEquals("操作成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_dialog_txt)).getText().toString());
    }
}
