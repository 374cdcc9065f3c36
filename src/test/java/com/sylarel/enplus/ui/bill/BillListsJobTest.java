/*
 * Tests the bill list screens under Robolectric against a mock server started before each test and
 * shut down after it. The dispatcher routes by path, returns rows only for the first page of each
 * list query, and answers any other page or path with an empty records list. Delete and
 * batch-close requests are queued so that tests can wait on them and read their query. Once a
 * close has been queued, the close list answers empty, so the reload after closing shows no rows.
 * tapFirstRow waits for the single row, checks its two lines, taps the title and returns the
 * intent that was started.
 */
package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.BillApprovedActivity;
import com.sylarel.enplus.ui.bill.activity.BillListActivity;
import com.sylarel.enplus.ui.bill.activity.BillOverActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.AuthorizeGrantJobTest;

import java.util.concurrent.LinkedBlockingQueue;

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

/**
 * The bill lists: my bills and the approved items each list the server's rows (an approved row's
 * picture beside its lines), and a tap opens the bill; the bills to close list theirs, and the ones
 * picked are closed together. A draft in my bills swiped to the left is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class BillListsJobTest {

    private MockWebServer server;
    private ActivityController<? extends Activity> screen;
    /**
     * Besides recording batch-close requests, this queue also decides the close list's answer: one
     * row while it is empty, none afterwards.
     */
    private final LinkedBlockingQueue<RecordedRequest> closes = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<RecordedRequest> deletes = new LinkedBlockingQueue<>();
    /**
     * Volatile because the dispatcher reads it on the server's thread; a test replaces it before
     * building the screen.
     */
    private volatile String myBills = "{\"total\":1,\"records\":[{\"id\":\"b1\",\"name\":\"Travel expense\","
            + "\"message\":\"Shanghai trip\",\"billStatus\":\"002\",\"billStatusName\":\"\"}]}";
    /**
     * A JSON fragment pasted inside the task record just before its closing brace; an empty string
     * leaves the status out.
     */
    private volatile String approvedStatus = ",\"billStatus\":\"003\"";

    @Before
    public void start() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Only page "1" gets rows, so later page requests see an empty list; a request
                // without pageNo counts as not first.
                boolean first = "1".equals(request.getRequestUrl().queryParameter("pageNo"));
                if (path.equals("/g/queryMyBillList.app") && first) {
                    return LocalServer.ok(myBills);
                }
                if (path.equals("/g/deleteBill.app")) {
                    deletes.add(request);
                    return LocalServer.ok("{}");
                }
                // Task rows are returned only for status "001" on the first page.
                if (path.equals("/g/queryTaskList.app") && first && "001".equals(request.getRequestUrl().queryParameter("status"))) {
                    return LocalServer.ok("{\"total\":1,\"hasNext\":false,\"records\":[{\"id\":\"t1\",\"pId\":\"p1\","
                            + "\"businessType\":\"0\",\"businessKey\":\"d1\",\"createName\":\"Li Lei\",\"message\":\"Leave request\","
                            + "\"modifyTime\":\"2020-03-05 09:05:00\",\"createTime\":\"2020-03-05 09:00:00\",\"readFlag\":\"001\",\"assignee\":\"u2\"" + approvedStatus + "}]}");
                }
                if (path.equals("/g/queryOverBillList.app") && first) {
                    // An empty queue gives one row with a single value line; after a close it
                    // gives no rows.
                    return LocalServer.ok(closes.isEmpty() ? "{\"records\":[{\"id\":\"o1\",\"isoverflag\":\"0\","
                            + "\"valList\":[{\"fieldName\":\"Applicant\",\"value\":\"Han Mei\"}]}]}" : "{\"records\":[]}");
                }
                if (path.equals("/g/batchOverBill.app")) {
                    closes.add(request);
                    return LocalServer.ok("{\"successCount\":\"1\"}");
                }
                // Every other request, including later pages, gets an empty records list.
                return LocalServer.ok("{\"records\":[]}");
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
    }

    @After
    public void stop() throws Exception {
        // Every test must assign screen, because teardown uses it without a check.
        screen.pause().stop().destroy();
        // Runs any main-thread work left by teardown before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void myBillsAreListedAndATapOpensTheBill() throws Exception {
        screen = Robolectric.buildActivity(BillListActivity.class);
        screen.setup();
        Intent opened = tapFirstRow(screen.get(), "Travel expense", "Shanghai trip");
        assertEquals(BillActivity.class.getName(), opened.getComponent().getClassName());
        // The bill is opened with the record's id in the "mainid" extra.
        assertEquals("b1", opened.getStringExtra("mainid"));
    }

    @Test
    public void aDraftSwipedAwayIsDeleted() throws Exception {
        // A draft record whose button list holds a delete entry.
        myBills = "{\"total\":1,\"records\":[{\"id\":\"b9\",\"name\":\"Office supplies\",\"message\":\"Two chairs\","
                + "\"billStatus\":\"000\",\"billStatusName\":\"草稿\",\"btnList\":[{\"btnKey\":\"del\",\"btnName\":\"删除\"}]}]}";
        screen = Robolectric.buildActivity(BillListActivity.class);
        screen.setup();
        ListView list = screen.get().findViewById(R.id.base_list_content_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        // The swipe helper comes from another test class.
        AuthorizeGrantJobTest.swipeLeft(list.getChildAt(0));
        // Waits for both the delete request and the row's removal, since either one alone can
        // happen first.
        LocalServer.idleUntil(() -> !deletes.isEmpty() && list.getChildCount() == 0);
        assertEquals("b9", deletes.peek().getRequestUrl().queryParameter("id"));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void approvedItemsAreListedAndATapOpensTheBill() throws Exception {
        screen = Robolectric.buildActivity(BillApprovedActivity.class);
        screen.setup();
        Intent opened = tapFirstRow(screen.get(), "Li Lei", "Leave request");
        // the sender's picture stands beside the row's lines, not above them
        View row = ((ListView) screen.get().findViewById(R.id.base_list_content_lv)).getChildAt(0);
        Rect picture = new Rect();
        Rect title = new Rect();
        assertTrue(row.findViewById(R.id.avatar_iv).getGlobalVisibleRect(picture) && row.findViewById(R.id.title_tv).getGlobalVisibleRect(title));
        // The picture ends at or left of where the title begins, and the title starts above the
        // picture's bottom edge, so they sit side by side rather than stacked.
        assertTrue(picture.right <= title.left && title.top < picture.bottom);
        assertEquals(BillActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("t1", opened.getStringExtra("mainid"));
        // The record's pId goes in "pid", next to its id in "mainid".
        assertEquals("p1", opened.getStringExtra("pid"));
    }

    @Test
    public void anApprovedItemWithoutAStatusIsListed() throws Exception {
        approvedStatus = "";
        screen = Robolectric.buildActivity(BillApprovedActivity.class);
        screen.setup();
        Intent opened = tapFirstRow(screen.get(), "Li Lei", "Leave request");
        View row = ((ListView) screen.get().findViewById(R.id.base_list_content_lv)).getChildAt(0);
        // With no status in the record, the date line is expected to be empty while the row is
        // still listed and opens.
        assertEquals("", ((TextView) row.findViewById(R.id.date_tv)).getText().toString());
        assertEquals("t1", opened.getStringExtra("mainid"));
    }

    @Test
    public void aPickedBillIsClosed() throws Exception {
        screen = Robolectric.buildActivity(BillOverActivity.class);
        screen.setup();
        BillOverActivity over = (BillOverActivity) screen.get();
        ListView list = over.findViewById(R.id.bill_over_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Han Mei", ((TextView) row.findViewById(R.id.bill_over_item_value_txt)).getText().toString());
        // Touching the select area marks the row as picked; it does not close the bill by itself.
        LocalServer.touch(row.findViewById(R.id.bill_over_item_select_layout));
        // the title bar's confirm action closes the picked bills
        LocalServer.touch(over.getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> !closes.isEmpty());
        assertNotNull(closes.peek());
        // ids carries the picked record's id; with a single pick it is just that id.
        assertEquals("o1", closes.peek().getRequestUrl().queryParameter("ids"));
        // Closing reloads the list, and because closes is no longer empty the reload answers with
        // no rows.
        LocalServer.idleUntil(() -> list.getChildCount() == 0);
        assertEquals(0, list.getChildCount());
    }

    /** Waits for the one row, checks its title and content, taps its title line and gives back what it opens. */
    private static Intent tapFirstRow(Activity activity, String title, String content) throws Exception {
        ListView list = activity.findViewById(R.id.base_list_content_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals(title, ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(content, ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
        LocalServer.touch(row.findViewById(R.id.title_tv));
        // Returns the intent of the screen the tap started, or null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }
}
