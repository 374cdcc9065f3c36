/*
 * Opens a trip sheet for trip r1 in BillRouteActivity before each test, against a local
 * MockWebServer whose dispatcher records each request by path and answers by path. The trip-detail
 * answer echoes the requested id into the trip number, so a reload for another trip shows a
 * different number. The move test swipes the first row, follows the started SelectRouteActivity,
 * feeds its result back, then checks the transfer request and the reload. The share test goes
 * through a choice dialog and SelectPersonUI and checks the share request. Every screen is built
 * through open, which records its controller so that stop can destroy the screens newest first
 * before the server shuts down.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;
import com.sylarel.enplus.ui.trip.route.activity.SelectRouteActivity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A trip sheet under way: a flown flight is swiped off onto its move action and moved into another
 * of the user's trips picked from the list, which then opens; and the sheet is shared with a
 * colleague picked from the people list.
 */
@RunWith(RobolectricTestRunner.class)
public class TripSheetItemJobTest {

    private MockWebServer server;
    /**
     * Holds the last request for each encoded path; it is written from MockWebServer's threads and
     * read on the test thread.
     */
    private final Map<String, RecordedRequest> received = new ConcurrentHashMap<>();
    /**
     * Controllers in the order their screens were opened; stop walks this list backwards.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The sheet for trip r1 opened in openTheSheet; both tests start from it.
     */
    private BillRouteActivity sheet;

    @Before
    public void openTheSheet() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        // the first-use guides of the sheet were seen before
        SharedPrefsUtil.setFlag("bill_operate_guide");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                received.put(path, request);
                switch (path) {
                    // The answer lists two nodes on one day: flight n1 with a total of 980, and a
                    // second node n2. openTheSheet waits until both rows are shown.
                    case "/g/queryTripDetail.app":
                        // Echoing the id means trip r1 reads XC-r1 and, after the move, trip r2
                        // reads XC-r2.
                        String id = request.getRequestUrl().queryParameter("id");
                        return LocalServer.ok("{\"id\":\"" + id + "\",\"tripNo\":\"XC-" + id + "\",\"createId\":\"u1\",\"tripStatus\":\"004\","
                                + "\"approvalPassFlag\":\"001\",\"tripReason\":\"上海客户拜访\",\"tripStartDate\":\"2020-06-01\",\"tripEndDate\":\"2020-06-03\","
                                + "\"tripNodeList\":[{\"tripDate\":\"2020-06-01\",\"tripList\":[{\"id\":\"n1\",\"tripNodeType\":\"000\",\"approvalPassFlag\":\"001\","
                                + "\"status\":\"004\",\"standardFlag\":\"001\",\"totalAmount\":\"980\",\"flightNo\":\"MU5101\",\"takeoffTime\":\"2020-06-01 08:00:00\","
                                + "\"arriveTime\":\"2020-06-01 10:15:00\",\"depCityCh\":\"北京\",\"arrCityCh\":\"上海\"},"
                                + "{\"id\":\"n2\",\"tripNodeType\":\"002\",\"type\":\"004\",\"status\":\"000\",\"totalAmount\":\"120\",\"explain\":\"资料打印\"}]}]}");
                    case "/g/queryRelationBillDetail.app":
                        // The relation-bill lookup gets a null body; the test checks only the
                        // amount that was sent to it.
                        return LocalServer.ok("null");
                    case "/g/queryTransferableTravelList.app":
                        // A single target trip, r2, so the pick list holds exactly one row.
                        return LocalServer.ok("[{\"id\":\"r2\",\"tripNo\":\"XC2020060201\",\"tripReason\":\"杭州培训\",\"tripStatus\":\"004\","
                                + "\"tripStartDate\":\"2020-06-01\",\"tripEndDate\":\"2020-06-05\"}]");
                    case "/g/transferTravelNode.app":
                        return LocalServer.ok("{}");
                    case "/g/bdQueryPersonDeptTree.app":
                        // A single person, u2, whom the share test expects as toShareUser.
                        return LocalServer.ok("[{\"id\":\"u2\",\"name\":\"Wang\",\"type\":\"000\"}]");
                    default:
                        // Every other path, the share call included, gets the same fallback body.
                        return LocalServer.ok("\"\"");
                }
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillRouteActivity.class).putExtra("id", "r1");
        sheet = open(BillRouteActivity.class, intent);
        ListView nodes = sheet.findViewById(R.id.route_listview);
        // Setup finishes only once both nodes are listed, so each test can address row 0 as the
        // flight.
        LocalServer.idleUntil(() -> nodes.getChildCount() == 2);
    }

    @After
    public void stop() throws Exception {
        // Newest screen first, so a picker is destroyed before the sheet that started it; the
        // looper is then drained, and the server is shut down last.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void aFlownFlightIsMovedIntoAnotherTrip() throws Exception {
        ListView nodes = sheet.findViewById(R.id.route_listview);
        // the flight's times, airports and status are drawn whole within its row, beside its logo
        ImageView logo = nodes.getChildAt(0).findViewById(R.id.route_item_airplane_logo_img);
        // Bounds are read only once the logo has its drawable and no layout pass is pending, so
        // the checks below see a finished layout.
        LocalServer.idleUntil(() -> logo.getDrawable() != null && !logo.isLayoutRequested());
        for (int id : new int[] {R.id.route_item_airplane_godate_txt, R.id.route_item_airplane_goport_txt,
                R.id.route_item_airplane_backport_txt, R.id.route_item_airplane_status_txt}) {
            View line = nodes.getChildAt(0).findViewById(id);
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false for a view that is not on screen, and a visible
            // rect smaller than the view means it is clipped; each line must therefore be drawn
            // whole.
            assertTrue(line.getGlobalVisibleRect(shown) && shown.width() == line.getWidth() && shown.height() == line.getHeight());
        }
        // the flight over the standard shows its mark
        ImageView overproof = nodes.getChildAt(0).findViewById(R.id.iv_overproof);
        assertTrue(overproof.isShown() && overproof.getDrawable() != null);
        // The swipe leads to the move action. Its effect is checked through a started activity and
        // a relation lookup that carries the flight's 980.
        swipeLeft(nodes.getChildAt(0).findViewById(R.id.item_sweep));
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        LocalServer.idleUntil(() -> shadowOf(sheet).peekNextStartedActivity() != null);
        assertEquals("980", received.get("/g/queryRelationBillDetail.app").getRequestUrl().queryParameter("amount"));
        Intent pick = shadowOf(sheet).getNextStartedActivity();
        assertEquals(SelectRouteActivity.class.getName(), pick.getComponent().getClassName());

        SelectRouteActivity trips = open(SelectRouteActivity.class, pick);
        ListView targets = trips.findViewById(R.id.route_list_listview);
        LocalServer.idleUntil(() -> targets.getChildCount() == 1);
        // The transferable list is requested with the current trip r1 as tripId.
        assertEquals("r1", received.get("/g/queryTransferableTravelList.app").getRequestUrl().queryParameter("tripId"));
        LocalServer.touch(targets.getChildAt(0));
        // Tapping the target sets the picker's result and finishes it; the test then delivers that
        // result to the sheet itself.
        LocalServer.idleUntil(trips::isFinishing);
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, shadowOf(trips).getResultIntent());
        LocalServer.idleUntil(() -> received.containsKey("/g/transferTravelNode.app"));

        // Each transfer parameter must trace back to the flight row or the picked trip: source r1,
        // node type 000, node n1 and target r2, with isOverTrip equal to 1.
        HttpUrl move = received.get("/g/transferTravelNode.app").getRequestUrl();
        assertEquals("r1", move.queryParameter("sourceTripId"));
        assertEquals("000", move.queryParameter("sourceTripNodeType"));
        assertEquals("n1", move.queryParameter("sourceTripNodeId"));
        assertEquals("r2", move.queryParameter("targetTripId"));
        assertEquals("1", move.queryParameter("isOverTrip"));
        assertEquals("转移成功", ShadowToast.getTextOfLatestToast());
        // the sheet moved into opens
        TextView tripNo = sheet.findViewById(R.id.route_id_txt);
        // After the move the sheet reloads for r2, which the echoing dispatcher turns into XC-r2.
        LocalServer.idleUntil(() -> "XC-r2".equals(tripNo.getText().toString()));
        assertEquals("XC-r2", tripNo.getText().toString());
    }

    @Test
    public void theSheetIsSharedWithAColleague() throws Exception {
        // The first title action opens a single-choice dialog, and its first entry starts the
        // people picker.
        LocalServer.touch(sheet.getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv);
        LocalServer.touch(choices.getChildAt(0));
        Intent pick = shadowOf(sheet).getNextStartedActivity();
        assertEquals(SelectPersonUI.class.getName(), pick.getComponent().getClassName());

        SelectPersonUI people = open(SelectPersonUI.class, pick);
        ListView persons = people.findViewById(R.id.select_person_content_lv);
        LocalServer.idleUntil(() -> persons.getChildCount() == 1);
        // The only person is selected, and the confirm icon then returns the choice as the
        // picker's result.
        LocalServer.touch(persons.getChildAt(0));
        LocalServer.touch(people.findViewById(R.id.title_sure_iv));
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        LocalServer.idleUntil(() -> received.containsKey("/g/tripShare.app"));

        HttpUrl share = received.get("/g/tripShare.app").getRequestUrl();
        assertEquals("r1", share.queryParameter("refId"));
        assertEquals("099", share.queryParameter("tripType"));
        // The share must name r1 as refId with tripType 099 in the URL, and carry the picked u2 as
        // the only form field in the body.
        assertEquals("toShareUser=u2", received.get("/g/tripShare.app").getBody().readUtf8());
    }

    /**
     * Builds a screen and starts it fully, records its controller for teardown in stop, and
     * returns the activity.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** A finger drags the row from its right edge off the screen's left, through its window. */
    private static void swipeLeft(View row) {
        // Scrolls the whole row into view at once, so the computed touch coordinates fall on it.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        View window = row.getRootView();
        // Every event runs along the row's vertical middle.
        float y = at[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The down event lands 5 px inside the row's right edge.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + row.getWidth() - 5, y, 0));
        // Moves start 60 px further left and step 60 px at a time while x stays at or above -2
        // times the width. Each event's time offset is the width minus x, so time rises 60 ms per
        // step. For a width of 1080, the first move is at x 1015 and +65 ms, and the last is at x
        // -2105 and +3185 ms.
        for (int x = row.getWidth() - 65; x >= -2 * row.getWidth(); x -= 60) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + row.getWidth() - x, MotionEvent.ACTION_MOVE, at[0] + x, y, 0));
        }
        // The up event sits at x = -2 times the width and 3 times the width in ms, never earlier
        // than the last move. For a width of 1080 this is -2160 at +3240 ms.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 3 * row.getWidth(), MotionEvent.ACTION_UP, at[0] - 2 * row.getWidth(), y, 0));
        // Drains the main looper so work posted by the gesture runs before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
