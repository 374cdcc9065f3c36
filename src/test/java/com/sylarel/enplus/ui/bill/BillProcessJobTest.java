/*
 * Drives the bill approval-flow screen end to end under Robolectric against a local mock server.
 * Each test routes requests by path in its own Dispatcher, records every requested URL into the
 * shared requests list, logs a user in through SessionHolder, then starts BillProcessActivity from
 * a bare caller Activity and opens the caught intent itself. The first test checks the rows built
 * from the flow list, and that touching the countersign row starts MergeSignActivity with the
 * bill, node and row ids. The second checks that one row swaps between its signature panel and its
 * copy-recipient panel. Every controller built goes into screens so stop can tear it down after
 * the test.
 */
package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.BillProcessActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.MergeSignActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

/**
 * A bill's approval flow: the flow screen lists the bill's nodes from the server, each approver
 * with the node and comment; a countersign node touched opens its branches, asked for by the
 * bill, the node and its id, each branch titled after the node with its own approvers. A node
 * signed by hand opens its signature, and its copy icon the people it was copied to instead.
 */
@RunWith(RobolectricTestRunner.class)
public class BillProcessJobTest {

    /**
     * Two nodes. The first is a finished step with an approver, a node name and a comment. The
     * second has mergeSign true and no approver name, and it is the row whose touch must start
     * MergeSignActivity. Its id p1 and nodeId n1 come back as the pId and nodeId query parameters
     * of the branch request.
     */
    private static final String FLOW = "[{\"id\":\"p0\",\"nodeId\":\"n0\",\"nodeName\":\"Submit\",\"name\":\"Zhang\","
            + "\"suggest\":\"Please approve\",\"status\":\"001\",\"modifyTime\":\"2020-03-05 09:00:00\"},"
            + "{\"id\":\"p1\",\"nodeId\":\"n1\",\"nodeName\":\"Managers\",\"mergeSign\":true,\"status\":\"000\"}]";

    /**
     * An array of arrays: each inner array is one branch, so two inner arrays give two groups in
     * the merge-sign container. The test expects each group title to be the parent node's name
     * with the branch's 1-based position appended, Managers1 and Managers2, not the branch's own
     * nodeName.
     */
    private static final String BRANCHES = "[[{\"id\":\"b1\",\"nodeName\":\"Sales manager\",\"name\":\"Li Lei\","
            + "\"suggest\":\"Agreed\",\"status\":\"001\"}],[{\"id\":\"b2\",\"nodeName\":\"Finance manager\",\"name\":\"Han Mei\","
            + "\"suggest\":\"\",\"status\":\"000\"}]]";

    private MockWebServer server;
    /**
     * Synchronized because dispatch runs on the mock server's thread while the test reads the list
     * on the main thread. Entries keep arrival order, so index 0 is the first call and size() - 1
     * is the latest.
     */
    private final List<HttpUrl> requests = Collections.synchronizedList(new ArrayList<HttpUrl>());
    /**
     * Holds every controller this test builds, the caller included, in build order, so stop can
     * pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void theFlowIsListedAndACountersignOpensItsBranches() throws Exception {
        // Any path other than the two stubbed ones gets a 404, so an unexpected call gets no data.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The URL is recorded before routing, so calls that end in a 404 still show up in
                // requests.
                requests.add(request.getRequestUrl());
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryBillProcessList.app")) {
                    return LocalServer.ok(FLOW);
                }
                if (path.equals("/g/wfQueryFlowBranchDetail.app")) {
                    return LocalServer.ok(BRANCHES);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Gson fills only the three fields given in the JSON; every other UserInfo field keeps its
        // default.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");

        // as a trip sheet or a group chat opens the flow of its bill
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        // start only asks the caller to launch the screen. The launched intent, which carries bill
        // id m1, is caught from the caller's shadow and built by hand through open.
        BillProcessActivity.start(callerScreen.setup().get(), "m1");
        BillProcessActivity flow = open(BillProcessActivity.class, shadowOf(callerScreen.get()).getNextStartedActivity());
        ListView nodes = flow.findViewById(R.id.bill_process_listview);
        // The list fills only after the flow response arrives, so the test waits until both rows
        // exist before reading them.
        LocalServer.idleUntil(() -> nodes.getChildCount() == 2);
        // Index 0 is the flow request, because it is the first call this test's server receives.
        assertEquals("m1", requests.get(0).queryParameter("mainId"));
        View submitted = nodes.getChildAt(0);
        assertEquals("Zhang", text(submitted, R.id.bill_process_item_name_txt));
        assertEquals("Submit", text(submitted, R.id.bill_process_item_process_txt));
        assertEquals("Please approve", text(submitted, R.id.bill_process_item_memo_txt));
        // The countersign node has no approver name, and the test expects its name field to show
        // the node name.
        assertEquals("Managers", text(nodes.getChildAt(1), R.id.bill_process_item_name_txt));

        // the countersign node opens its branches
        LocalServer.touch(nodes.getChildAt(1));
        // The branch screen is started from the flow screen, not from the caller, so the intent is
        // taken from the flow's shadow.
        Intent next = shadowOf(flow).getNextStartedActivity();
        assertEquals(MergeSignActivity.class.getName(), next.getComponent().getClassName());
        MergeSignActivity branches = open(MergeSignActivity.class, next);
        ViewGroup groups = branches.findViewById(R.id.merge_sign_contain_layout);
        // One group is expected for each inner array of BRANCHES.
        LocalServer.idleUntil(() -> groups.getChildCount() == 2);
        // The latest recorded URL is read, not index 0, because the flow request came first.
        HttpUrl asked = requests.get(requests.size() - 1);
        assertEquals("/g/wfQueryFlowBranchDetail.app", asked.encodedPath());
        assertEquals("m1", asked.queryParameter("businessKey"));
        assertEquals("n1", asked.queryParameter("nodeId"));
        assertEquals("p1", asked.queryParameter("pId"));
        assertEquals("Managers1", text(groups.getChildAt(0), R.id.bill_process_title));
        assertEquals("Li Lei", text(groups.getChildAt(0), R.id.bill_process_item_name_txt));
        assertEquals("Agreed", text(groups.getChildAt(0), R.id.bill_process_item_memo_txt));
        assertEquals("Managers2", text(groups.getChildAt(1), R.id.bill_process_title));
        assertEquals("Han Mei", text(groups.getChildAt(1), R.id.bill_process_item_name_txt));
    }

    @Test
    public void aSignedNodeShowsItsSignatureAndThenItsCopies() throws Exception {
        // A real PNG is written into the app's cache, so the path placed in the comment field
        // names a file that exists.
        File signature = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wang_sign.png");
        try (FileOutputStream out = new FileOutputStream(signature)) {
            // A blank 60 by 20 ARGB bitmap saved at quality 100; its pixels are never checked.
            Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // suggest is the [img] marker followed by the URL-encoded file path, and notifyRange lists
        // two copy recipients; these feed the row's signature panel and copy panel.
        final String flow = "[{\"id\":\"p0\",\"nodeId\":\"n0\",\"nodeName\":\"Finance\",\"name\":\"Wang\",\"status\":\"001\","
                + "\"suggest\":\"[img]" + URLEncoder.encode(signature.getPath(), "UTF-8") + "\","
                + "\"notifyRange\":[{\"id\":\"u7\",\"name\":\"Li Lei\"},{\"id\":\"u8\",\"name\":\"Han Mei\"}]}]";
        // Every path gets the same flow, since this test opens only the flow screen.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getRequestUrl());
                return LocalServer.ok(flow);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        BillProcessActivity.start(callerScreen.setup().get(), "m2");
        BillProcessActivity screen = open(BillProcessActivity.class, shadowOf(callerScreen.get()).getNextStartedActivity());
        ListView nodes = screen.findViewById(R.id.bill_process_listview);
        LocalServer.idleUntil(() -> nodes.getChildCount() == 1);
        // Path and mainId are joined into one string, so a single assertion checks both.
        assertEquals("/g/queryBillProcessList.app m2", requests.get(0).encodedPath() + " " + requests.get(0).queryParameter("mainId"));
        // The signature panel starts hidden until the arrow is touched.
        assertEquals(View.GONE, nodes.getChildAt(0).findViewById(R.id.bill_process_item_sign_layout).getVisibility());

        // the signature's arrow opens the signature
        LocalServer.touch(nodes.getChildAt(0).findViewById(R.id.bill_process_item_expend_iv));
        LocalServer.idleUntil(() -> nodes.getChildAt(0).findViewById(R.id.bill_process_item_sign_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, nodes.getChildAt(0).findViewById(R.id.bill_process_item_sign_layout).getVisibility());
        // Opening the signature leaves the copy panel closed.
        assertEquals(View.GONE, nodes.getChildAt(0).findViewById(R.id.bill_process_item_notice_layout).getVisibility());

        // the copy icon shows whom the node was copied to, in place of the signature
        LocalServer.touch(nodes.getChildAt(0).findViewById(R.id.bill_process_item_notice_iv));
        LocalServer.idleUntil(() -> nodes.getChildAt(0).findViewById(R.id.bill_process_item_notice_layout).getVisibility() == View.VISIBLE);
        View node = nodes.getChildAt(0);
        assertEquals(View.VISIBLE, node.findViewById(R.id.bill_process_item_notice_layout).getVisibility());
        // The copy panel replaces the signature: touching the copy icon hides the signature panel
        // that was open.
        assertEquals(View.GONE, node.findViewById(R.id.bill_process_item_sign_layout).getVisibility());
        GridView copies = node.findViewById(R.id.gridview);
        // The grid holds one entry for each notifyRange member.
        assertEquals(2, copies.getAdapter().getCount());
        // Cells are built from the adapter with no convertView, so the check does not depend on
        // the grid having laid out its children.
        assertEquals("Li Lei", text(copies.getAdapter().getView(0, null, copies), R.id.tv_name));
        assertEquals("Han Mei", text(copies.getAdapter().getView(1, null, copies), R.id.tv_name));
    }

    /**
     * Builds the activity from the caught intent and records its controller for teardown. setup
     * then takes the activity through create, start and resume before it is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    /**
     * Fails the test with a ClassCastException if the id is not a TextView. It fails with a
     * NullPointerException if the view has no child with that id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
