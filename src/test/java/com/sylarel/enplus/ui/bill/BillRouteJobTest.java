/*
 * Tests three trip-sheet paths on BillRouteActivity, each with its own Dispatcher and a logged-in
 * user. The first rejects the sheet's bill to a picked node. The second saves a new sheet left by
 * the back key, with dates from the calendar. The third submits a sheet after the calendar returns
 * dates outside its allowed range. Every test opens the sheet from a bare caller activity, waits
 * for it to load and taps away any guide layers before driving its buttons. The caller and screen
 * fields hand the two controllers to stop, which destroys them, clears TRIP_LIST's data id and
 * shuts the server.
 */
package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.hubert.guide.model.GuideLayout;
import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.bill.customview.RejectDialog;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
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
 * Rejecting the bill of a trip sheet under approval: the sheet's reject button offers the nodes
 * the server gives for its bill, and the node picked goes to the server with the reason typed.
 */
@RunWith(RobolectricTestRunner.class)
public class BillRouteJobTest {

    /**
     * businessKey b1 is the key the reject nodes are asked for and the reject's mainId. billInfo
     * supplies formId f1, pId p1 and nodeId n3, the values the dispatcher and the final assertions
     * match.
     */
    private static final String ROUTE = "{\"id\":\"r1\",\"businessKey\":\"b1\",\"tripNo\":\"XC2020030501\",\"tripStatus\":\"001\","
            + "\"createId\":\"u2\",\"tripReason\":\"Client visit\",\"tenantId\":\"tn1\",\"billInfo\":{\"formId\":\"f1\",\"pId\":\"p1\","
            + "\"nodeId\":\"n3\",\"backAttr\":\"001\",\"btnList\":[{\"btnKey\":\"reject\",\"btnName\":\"Reject\"}]}}";

    private MockWebServer server;
    /**
     * Assigned inside each test; stop destroys screen before caller.
     */
    private ActivityController<Activity> caller;
    private ActivityController<BillRouteActivity> screen;

    @After
    public void stop() throws Exception {
        screen.pause().stop().destroy();
        caller.pause().stop().destroy();
        // TRIP_LIST is reached statically, so its data id is cleared to keep it from carrying into
        // the next test.
        MainMenuType.TRIP_LIST.setDataId(null);
        server.shutdown();
    }

    @Test
    public void aTripSheetIsRejectedToAPickedNodeWithAReason() throws Exception {
        // A local queue, filled on the server thread and read only after the wait below.
        final LinkedBlockingQueue<RecordedRequest> rejects = new LinkedBlockingQueue<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryTripDetail.app")) {
                    return LocalServer.ok(ROUTE);
                }
                // Nodes come back only when both the bill key and the node match the sheet's; a
                // request with other ids gets a 404.
                if (path.equals("/g/queryRejectNodes.app") && "b1".equals(request.getRequestUrl().queryParameter("mainId"))
                        && "n3".equals(request.getRequestUrl().queryParameter("nodeId"))) {
                    return LocalServer.ok("[{\"nodeId\":\"n1\",\"nodeName\":\"Start\"},{\"nodeId\":\"n2\",\"nodeName\":\"Manager\"}]");
                }
                if (path.equals("/g/billReject.app")) {
                    rejects.add(request);
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");

        // as the trip list opens a row
        caller = Robolectric.buildActivity(Activity.class);
        BillRouteActivity.start(caller.setup().get(), "r1");
        screen = Robolectric.buildActivity(BillRouteActivity.class, shadowOf(caller.get()).getNextStartedActivity());
        BillRouteActivity sheet = screen.setup().get();
        ViewGroup buttons = sheet.findViewById(R.id.opera_menu_content);
        // The test treats a non-empty button container as the sign that the detail has loaded.
        LocalServer.idleUntil(() -> buttons.getChildCount() > 0);
        // Runs a second of delayed main-looper tasks before the guides are looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup content = sheet.findViewById(android.R.id.content);
        // Taps away guide layers until the topmost child of the content frame is no longer a
        // GuideLayout.
        while (content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout) {
            LocalServer.touch(content.getChildAt(content.getChildCount() - 1));
        }

        // the one button, reject, is the floating action button itself: it offers the nodes to go back to
        View reject = buttons.getChildAt(buttons.getChildCount() - 1);
        LocalServer.touch(reject);
        // Waits only for the dialog's type, not for it to be showing.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RejectDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView nodes = dialog.findViewById(R.id.reject_dialog_note_lv);
        // Counts laid-out cells rather than adapter entries, so both nodes must already be drawn.
        assertEquals(2, nodes.getChildCount());

        // the second node is picked and the reason typed
        LocalServer.touch(nodes.getChildAt(1));
        ((EditText) dialog.findViewById(R.id.reject_dialog_content_edit)).setText("Hotel over the standard");
        LocalServer.touch(dialog.findViewById(R.id.reject_dialog_sure_layout));
        LocalServer.idleUntil(() -> !rejects.isEmpty());
        assertNotNull(rejects.peek());
        HttpUrl url = rejects.peek().getRequestUrl();
        assertEquals("b1", url.queryParameter("mainId"));
        // formId comes from the sheet's billInfo, not from the reject-node reply.
        assertEquals("f1", url.queryParameter("formId"));
        assertEquals("p1", url.queryParameter("pId"));
        assertEquals("n2", url.queryParameter("noteType"));
        assertEquals("Hotel over the standard", url.queryParameter("approvalComment"));
    }

    @Test
    public void aNewTripSheetLeftByBackIsSavedWithTheDatesPickedInTheCalendar() throws Exception {
        // Stays empty until the save request arrives.
        final LinkedBlockingQueue<RecordedRequest> saves = new LinkedBlockingQueue<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().equals("/g/saveTrip.app")) {
                    saves.add(request);
                    // Only the save path is answered, with a bare JSON string as its result.
                    return LocalServer.ok("\"r7\"");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        caller = Robolectric.buildActivity(Activity.class);
        // Opens a sheet by NEW_ROUTE_ID; this server answers nothing but the save.
        BillRouteActivity.start(caller.setup().get(), BillRouteActivity.NEW_ROUTE_ID);
        screen = Robolectric.buildActivity(BillRouteActivity.class, shadowOf(caller.get()).getNextStartedActivity());
        BillRouteActivity sheet = screen.setup().get();
        // No detail is loaded here, so only the delayed tasks are run before the guides are
        // dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup content = sheet.findViewById(android.R.id.content);
        while (content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout) {
            LocalServer.touch(content.getChildAt(content.getChildCount() - 1));
        }

        // the dates are picked in the calendar, then the new sheet is left by the back key and saved
        LocalServer.touch(sheet.findViewById(R.id.route_date_layout));
        // Touching the date row starts CalendarUI; its intent is taken from the sheet's shadow.
        Intent calendar = shadowOf(sheet).getNextStartedActivity();
        assertEquals(CalendarUI.class.getName(), calendar.getComponent().getClassName());
        // The calendar's result is fed back by hand: goDate and backDate are epoch millis built in
        // the default time zone. The save must send them back as the same calendar days in
        // year-month-day form.
        shadowOf(sheet).receiveResult(calendar, Activity.RESULT_OK, new Intent()
                .putExtra("goDate", new GregorianCalendar(2030, Calendar.MAY, 6).getTimeInMillis())
                .putExtra("backDate", new GregorianCalendar(2030, Calendar.MAY, 9).getTimeInMillis()));
        // The back key's down and up go through the decor view, as a real key press would; the
        // dialog they open appears after the looper is idled.
        sheet.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sheet.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The view in the dialog's cancel slot is the one touched to save. Its label is checked
        // first, so the touch is known to hit that choice.
        TextView save = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_cancel_txt);
        assertEquals("保存", save.getText().toString());
        LocalServer.touch(save);
        LocalServer.idleUntil(() -> !saves.isEmpty());
        HttpUrl url = saves.peek().getRequestUrl();
        // Dates are sent as year-month-day strings, taken from the picked millis.
        assertEquals("2030-05-06", url.queryParameter("tripStartDate"));
        assertEquals("2030-05-09", url.queryParameter("tripEndDate"));
    }

    @Test
    public void datesTheCalendarRefusesAreNotSubmitted() throws Exception {
        // Stays empty until the submit request arrives.
        final LinkedBlockingQueue<RecordedRequest> submits = new LinkedBlockingQueue<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryTripDetail.app")) {
                    // A sheet whose allowed range, minDate to maxDate, is exactly its current
                    // start and end dates, so any other pick lies outside it.
                    return LocalServer.ok("{\"id\":\"r5\",\"tripStatus\":\"000\",\"createId\":\"u1\",\"tripReason\":\"Client visit\","
                            + "\"tripStartDate\":\"2030-05-06\",\"tripEndDate\":\"2030-05-09\",\"minDate\":\"2030-05-06\",\"maxDate\":\"2030-05-09\"}");
                }
                if (path.equals("/g/submitTrip.app")) {
                    submits.add(request);
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        caller = Robolectric.buildActivity(Activity.class);
        BillRouteActivity.start(caller.setup().get(), "r5");
        screen = Robolectric.buildActivity(BillRouteActivity.class, shadowOf(caller.get()).getNextStartedActivity());
        BillRouteActivity sheet = screen.setup().get();
        TextView dates = sheet.findViewById(R.id.route_date_txt);
        // The date text fills once the detail has loaded.
        LocalServer.idleUntil(() -> dates.length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup content = sheet.findViewById(android.R.id.content);
        while (content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout) {
            LocalServer.touch(content.getChildAt(content.getChildCount() - 1));
        }

        // days after the trip's last node are picked and refused; the sheet is then submitted
        LocalServer.touch(sheet.findViewById(R.id.route_date_layout));
        Intent calendar = shadowOf(sheet).getNextStartedActivity();
        // The returned days lie wholly after maxDate. The next assertion reads the shown dates
        // back to check that the sheet kept its old ones.
        shadowOf(sheet).receiveResult(calendar, Activity.RESULT_OK, new Intent()
                .putExtra("goDate", new GregorianCalendar(2030, Calendar.MAY, 12).getTimeInMillis())
                .putExtra("backDate", new GregorianCalendar(2030, Calendar.MAY, 15).getTimeInMillis()));
        // The shown dates are the start and end joined by a slash.
        assertEquals("2030-05-06/2030-05-09", dates.getText().toString());
        // The second title action is the one that sends the submit request this test waits for.
        LocalServer.touch(sheet.findViewById(R.id.base_title_action_layout2));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        HttpUrl url = submits.peek().getRequestUrl();
        // The submitted dates are the loaded ones, so the refused pick never reached the sheet's
        // data.
        assertEquals("2030-05-06", url.queryParameter("tripStartDate"));
        assertEquals("2030-05-09", url.queryParameter("tripEndDate"));
    }
}
