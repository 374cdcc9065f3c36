/*
 * Exercises the to-do list screen against a MockWebServer whose dispatcher, built fresh in each
 * test, serves canned task pages and records agree requests in the agreed queue. Each test stores
 * a logged-in user, builds BillPendActivity (directly or from the home card) and waits for rows.
 * It then drives the screen with touch events from dragRight, pressLong or LocalServer.touch and
 * checks the recorded request. The dispatchers change their answers once agreed is non-empty, so
 * the list shown after an agree reveals whether the screen reloaded or edited its rows itself. The
 * @After method closes the screen and server that every test assigns.
 */
package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.BillPendActivity;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;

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

/**
 * Working through the to-dos: the screen lists the pending tasks from the server, and swiping a
 * row across to its agree action sends that row's id to the server and takes the row off the list.
 * In batch mode, started by a long press, the rows touched are agreed together. The home's 待办事项 card opens the
 * list, an unread to-do marked with its red dot.
 */
@RunWith(RobolectricTestRunner.class)
public class BillPendJobTest {

    /**
     * Two to-dos on one page with hasNext false. They differ in id, pId, message and readFlag, and
     * each carries a single agree button.
     */
    private static final String TASKS = "{\"total\":2,\"hasNext\":false,\"records\":["
            + "{\"id\":\"t1\",\"pId\":\"p1\",\"businessType\":\"2\",\"businessKey\":\"d1\",\"createName\":\"Li Lei\","
            + "\"message\":\"Travel expense 300\",\"modifyTime\":\"2020-03-05 09:05:00\",\"createTime\":\"2020-03-05 09:00:00\","
            + "\"assignee\":\"u1\",\"readFlag\":\"000\",\"btnList\":[{\"btnKey\":\"agree\",\"btnName\":\"Agree\"}]},"
            + "{\"id\":\"t2\",\"pId\":\"p2\",\"businessType\":\"2\",\"businessKey\":\"d2\",\"createName\":\"Han Mei\","
            + "\"message\":\"Leave request\",\"modifyTime\":\"2020-03-04 10:00:00\",\"createTime\":\"2020-03-04 10:00:00\","
            + "\"assignee\":\"u1\",\"readFlag\":\"001\",\"btnList\":[{\"btnKey\":\"agree\",\"btnName\":\"Agree\"}]}]}";

    private MockWebServer server;
    private ActivityController<BillPendActivity> screen;
    /**
     * The server's dispatcher thread writes this queue and the test thread reads it, so it is
     * thread-safe. Whether it is empty also switches what the dispatchers answer.
     */
    private final LinkedBlockingQueue<RecordedRequest> agreed = new LinkedBlockingQueue<>();

    @After
    public void stop() throws Exception {
        // Only the to-do screen is closed here; the home screen built in one test is closed by
        // that test.
        screen.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void pendingTasksAreListedAndASwipeAgreesToOne() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes the query string, so this dispatcher matches with startsWith;
                // the others compare encodedPath with equals.
                String path = request.getPath();
                // Only list requests with status "000" get data; any other status falls through to
                // the 404 below.
                if (path.startsWith("/g/queryTaskList.app") && "000".equals(request.getRequestUrl().queryParameter("status"))) {
                    // The two tasks come back only for page 1, and only until an agree is
                    // recorded. From then on every list request gets an empty page.
                    return LocalServer.ok(agreed.isEmpty() && "1".equals(request.getRequestUrl().queryParameter("pageNo"))
                            ? TASKS : "{\"total\":0,\"hasNext\":false,\"records\":[]}");
                }
                if (path.startsWith("/g/mdAgree.app")) {
                    agreed.add(request);
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");

        screen = Robolectric.buildActivity(BillPendActivity.class);
        BillPendActivity pend = screen.setup().get();
        ListView list = pend.findViewById(R.id.base_list_content_lv);
        // Two rows, one per record in TASKS, in the order the server sent them.
        LocalServer.idleUntil(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Li Lei", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Travel expense 300", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("Leave request", ((TextView) list.getChildAt(1).findViewById(R.id.content_tv)).getText().toString());

        // the row shows its title and message beside the avatar, each line a finger's height inside the row
        TextView title = row.findViewById(R.id.title_tv);
        assertOnRow(row, title);
        assertOnRow(row, row.findViewById(R.id.content_tv));

        // a finger laid on the first row's title line draws it all the way to the right, onto its agree action
        dragRight(title);
        LocalServer.idleUntil(() -> !agreed.isEmpty());
        // peek keeps the request queued, so agreed stays non-empty and any later list request
        // still gets the empty page.
        RecordedRequest agree = agreed.peek();
        assertNotNull(agree);
        assertEquals("t1", agree.getRequestUrl().queryParameter("id"));
        assertEquals("p1", agree.getRequestUrl().queryParameter("pId"));
        // The approval comment sent matches the button's btnName in TASKS.
        assertEquals("Agree", agree.getRequestUrl().queryParameter("approvalComment"));

        // once the success prompt has gone, the agreed row leaves the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The server now answers every list request with an empty page. So the one row left here
        // shows that the screen removed the agreed row itself rather than reloading.
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        assertEquals(1, list.getChildCount());
        assertEquals("Leave request", ((TextView) list.getChildAt(0).findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void aSwipeOnAToDoFoundBySearchAgreesToThatOne() throws Exception {
        // One-record page holding only t2, served when the search text is Leave.
        final String found = "{\"total\":1,\"hasNext\":false,\"records\":["
                + "{\"id\":\"t2\",\"pId\":\"p2\",\"businessType\":\"2\",\"businessKey\":\"d2\",\"createName\":\"Han Mei\","
                + "\"message\":\"Leave request\",\"modifyTime\":\"2020-03-04 10:00:00\",\"createTime\":\"2020-03-04 10:00:00\","
                + "\"assignee\":\"u1\",\"readFlag\":\"001\",\"btnList\":[{\"btnKey\":\"agree\",\"btnName\":\"Agree\"}]}]}";
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryTaskList.app")) {
                    // Gives an empty page once an agree exists, or for any page after the first,
                    // as in the first test.
                    if (!agreed.isEmpty() || !"1".equals(request.getRequestUrl().queryParameter("pageNo"))) {
                        return LocalServer.ok("{\"total\":0,\"hasNext\":false,\"records\":[]}");
                    }
                    // Any other search text, including none, returns both tasks.
                    return LocalServer.ok("Leave".equals(request.getRequestUrl().queryParameter("searchText")) ? found : TASKS);
                }
                if (path.equals("/g/mdAgree.app")) {
                    agreed.add(request);
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        screen = Robolectric.buildActivity(BillPendActivity.class);
        BillPendActivity pend = screen.setup().get();
        ListView list = pend.findViewById(R.id.base_list_content_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 2);

        // "Leave" searched from the keyboard finds Han Mei's to-do alone
        EditText search = pend.findViewById(R.id.common_search_edit);
        search.setText("Leave");
        // The search runs from the keyboard's search action, and its rows fill a list separate
        // from the main one.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = pend.findViewById(R.id.base_list_search_lv);
        LocalServer.idleUntil(() -> results.getChildCount() == 1);
        assertEquals("Leave request", ((TextView) results.getChildAt(0).findViewById(R.id.content_tv)).getText().toString());

        // the found row drawn onto its agree action agrees to that to-do, not to the first of the whole list
        dragRight(results.getChildAt(0).findViewById(R.id.title_tv));
        LocalServer.idleUntil(() -> !agreed.isEmpty());
        assertNotNull(agreed.peek());
        // t2 is the found row's id, while the main list's first row is t1. A swipe resolved
        // against the main list's positions would therefore send t1.
        assertEquals("t2", agreed.peek().getRequestUrl().queryParameter("id"));
    }

    @Test
    public void theHomeCardOpensTheToDosWithTheUnreadOneMarked() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // The menu has one group holding one item, code 011, named as the home card.
                if (path.equals("/g/getMenu.app")) {
                    return LocalServer.ok("[{\"id\":\"c0\",\"name\":\"常用\",\"icon\":\"0_1\",\"type\":0,\"dataList\":["
                            + "{\"refId\":\"m11\",\"dataType\":1,\"code\":\"011\",\"name\":\"待办事项\",\"isCommon\":\"000\"}]}]");
                }
                // Every path other than the task list gets 404; the list call returns TASKS with
                // no paging or status check.
                return path.equals("/g/queryTaskList.app") ? LocalServer.ok(TASKS) : new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // The slide list is looked up inside the condition because it can be null until the menu
        // has been handled.
        LocalServer.idleUntil(() -> main.findViewById(R.id.main_view_slideLv) != null
                && ((ListView) main.findViewById(R.id.main_view_slideLv)).getChildCount() == 2);

        // the 待办事项 card's title opens the to-do list, where the unread to-do shows its red dot and the read one none
        LocalServer.touch(main.findViewById(R.id.main_view_title_layout));
        // The intent the card started is read from the home screen's shadow and used to build the
        // to-do screen, which becomes this test's screen for teardown.
        screen = Robolectric.buildActivity(BillPendActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = screen.setup().get().findViewById(R.id.base_list_content_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 2);
        ImageView dot = list.getChildAt(0).findViewById(R.id.unread_dot);
        // The first row, readFlag 000, must show a visible, non-zero-sized dot with an image. The
        // second row, readFlag 001, must have its dot gone.
        assertTrue(dot.isShown() && dot.getWidth() > 0 && dot.getHeight() > 0 && dot.getDrawable() != null);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.unread_dot).getVisibility());
        // The @After method does not track home, so it is closed here.
        home.pause().stop().destroy();
    }

    @Test
    public void toDosPickedInBatchModeAreAgreedTogether() throws Exception {
        // Three to-dos built by task, t1 to t3, on one page.
        final String tasks = "{\"total\":3,\"hasNext\":false,\"records\":[" + task("t1", "Li Lei") + "," + task("t2", "Han Mei") + ","
                + task("t3", "Wang Tao") + "]}";
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryTaskList.app")) {
                    // As in the first test, every list request after an agree gets an empty page,
                    // and the end of this test relies on that.
                    return LocalServer.ok(agreed.isEmpty() && "1".equals(request.getRequestUrl().queryParameter("pageNo"))
                            ? tasks : "{\"total\":0,\"hasNext\":false,\"records\":[]}");
                }
                if (path.equals("/g/batchBillAgree.app")) {
                    agreed.add(request);
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // a user who has batch handling switched on in the preferences
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\","
                + "\"preferences\":{\"mainBatchOpera\":\"000\"}}", UserInfo.class), "zhang", "secret");
        screen = Robolectric.buildActivity(BillPendActivity.class);
        BillPendActivity pend = screen.setup().get();
        ListView list = pend.findViewById(R.id.base_list_content_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 3);

        // a long press starts batch mode; two of the three to-dos are touched and agreed together
        pressLong(list.getChildAt(0));
        // The agree bar must already be visible right after the long press, before any row is
        // picked.
        assertEquals(View.VISIBLE, pend.findViewById(R.id.agree_layout).getVisibility());
        LocalServer.touch(list.getChildAt(0));
        LocalServer.touch(list.getChildAt(1));
        assertEquals("2", ((TextView) pend.findViewById(R.id.agree_num_tv)).getText().toString());
        TextView agree = pend.findViewById(R.id.agree_tv);
        assertEquals("同意", agree.getText().toString());
        LocalServer.touch(agree);
        LocalServer.idleUntil(() -> !agreed.isEmpty());
        RecordedRequest sent = agreed.peek();
        assertNotNull(sent);
        assertEquals("1", sent.getRequestUrl().queryParameter("isBatch"));
        String picked = sent.getRequestUrl().queryParameter("tasks");
        // The whole tasks value is the assertion's message, so a failure prints what was sent.
        assertTrue(picked, picked.contains("\"id\":\"t1\"") && picked.contains("\"id\":\"t2\"") && !picked.contains("t3"));

        // batch mode ends and the list is asked for again
        LocalServer.idleUntil(() -> list.getChildCount() == 0);
        // Zero rows can only come from a fresh list request, since the server now answers with
        // empty pages. Unlike the single agree, the batch agree leads to a reload.
        assertEquals(View.GONE, pend.findViewById(R.id.agree_layout).getVisibility());
    }

    /**
     * Builds one task record whose id also forms pId and businessKey; for example, task("t2", ...)
     * gives pId pt2 and businessKey dt2. Unlike the records in TASKS, it has no btnList.
     */
    private static String task(String id, String by) {
        return "{\"id\":\"" + id + "\",\"pId\":\"p" + id + "\",\"businessType\":\"0\",\"businessKey\":\"d" + id + "\","
                + "\"createName\":\"" + by + "\",\"message\":\"Travel expense\",\"modifyTime\":\"2020-03-05 09:05:00\","
                + "\"createTime\":\"2020-03-05 09:00:00\",\"assignee\":\"u1\",\"readFlag\":\"000\"}";
    }

    /** The view is drawn with some height and lies wholly inside its row. */
    private static void assertOnRow(View row, View line) {
        // Maps the line's own bounds into the row's coordinates, which works for a line nested at
        // any depth below the row.
        Rect inRow = new Rect(0, 0, line.getWidth(), line.getHeight());
        ((ViewGroup) row).offsetDescendantRectToMyCoords(line, inRow);
        // The rectangle's short string is the failure message, showing where the line landed.
        assertTrue(inRow.toShortString(), line.getHeight() > 0 && line.getWidth() > 0
                && new Rect(0, 0, row.getWidth(), row.getHeight()).contains(inRow));
    }

    /** A finger laid on the middle of the view through its window, drawn across the screen to the right and lifted. */
    private static void dragRight(View view) {
        // Coordinates come from the window and the events go to the root view, so the touch passes
        // through the whole view hierarchy's dispatch rather than straight to the view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves in 60 px steps up to twice the root width, each step stamped 1 ms per pixel later.
        // With a 480 px root, that is 16 moves ending 960 px right of the start.
        for (int dx = 60; dx <= 2 * root.getWidth(); dx += 60) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + dx, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        // letting go ends the drag, so other rows can be swiped again
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 3 * root.getWidth(), MotionEvent.ACTION_UP, x + 2 * root.getWidth(), y, 0));
        // Runs the work the release posted on the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void pressLong(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the main looper 100 ms past the system long-press timeout, so the long-press
        // check posted on ACTION_DOWN runs while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The up event is stamped with the advanced clock, matching how long the finger was held.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
