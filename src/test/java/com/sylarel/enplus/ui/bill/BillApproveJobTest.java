package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hubert.guide.model.GuideLayout;
import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.FloatingActionButton;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
 * Approving a bill: a to-do opens the bill by its id and parent id, the bill comes from the server
 * with an agree button for the approver's node; the approver types a comment and taps agree, the
 * server gets the bill's ids with that comment, and the bill screen closes after the success prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class BillApproveJobTest {

    private static final String BILL = "{\"tenantId\":\"tn1\","
            + "\"billInfo\":{\"id\":\"d1\",\"mainId\":\"m1\",\"pId\":\"p1\",\"templateId\":\"f2\",\"name\":\"Daily expense\","
            + "\"billStatus\":\"002\",\"btnList\":[{\"btnKey\":\"agree\",\"btnName\":\"Agree\"}]},"
            + "\"billTemplate\":{\"main\":[{\"type\":\"1\",\"fieldName\":\"Reason\",\"fieldNameVariable\":\"reason\","
            + "\"id\":\"fd1\",\"isEdit\":\"001\",\"isNotNull\":\"001\",\"appAreaSort\":\"000\"}]},"
            + "\"data\":[]}";

    private MockWebServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // a successful approval marks the bill list's shared menu type with the bill's id
        MainMenuType.BILL_LIST.setDataId(null);
        server.shutdown();
    }

    @Test
    public void aToDoBillIsOpenedAndAgreedWithAComment() throws Exception {
        final LinkedBlockingQueue<RecordedRequest> loads = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<RecordedRequest> agrees = new LinkedBlockingQueue<>();
        final List<String> unexpected = new ArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryBillInfo.app")) {
                    loads.add(request);
                    return LocalServer.ok(BILL);
                }
                if (path.equals("/g/saveUserConfigLoadApp.app")) {
                    // a first-time approver is shown the operate and chat guides once, and the screen says so
                    return LocalServer.ok("\"1\"");
                }
                if (path.equals("/g/billAgree.app")) {
                    agrees.add(request);
                    return LocalServer.ok("{}");
                }
                unexpected.add(path);
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");

        // as the to-do list opens a bill row: its id and its parent id
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        Activity caller = callerScreen.setup().get();
        BillActivity.startDetailWithParent(caller, "m1", "p1");
        Intent next = shadowOf(caller).getNextStartedActivity();
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class, next);
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();

        LocalServer.idleUntil(() -> !loads.isEmpty());
        RecordedRequest load = loads.peek();
        assertNotNull(load);
        assertEquals("m1", load.getRequestUrl().queryParameter("mainId"));
        assertEquals("p1", load.getRequestUrl().queryParameter("parentId"));

        // the bill is shown with its comment box, prefilled with the agree button's name
        LocalServer.idleUntil(() -> ((TextView) bill.findViewById(R.id.tv_title)).getText().toString().equals("Daily expense"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the first-time guides lie over the screen: each goes with a tap
        ViewGroup content = bill.findViewById(android.R.id.content);
        while (content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout) {
            LocalServer.touch(content.getChildAt(content.getChildCount() - 1));
        }
        EditText memo = bill.findViewById(R.id.bill_approve_view_memo_edit);
        assertNotNull(memo);
        assertEquals("Agree", memo.getText().toString());
        // the node's one button, agree, is the floating action button itself
        ViewGroup buttons = bill.findViewById(R.id.opera_menu_content);
        View agree = buttons.getChildAt(buttons.getChildCount() - 1);
        assertTrue(agree instanceof FloatingActionButton);
        assertEquals(View.VISIBLE, bill.findViewById(R.id.operation_view).getVisibility());

        // the approver writes a comment and taps agree
        memo.setText("Fine by me");
        LocalServer.touch(agree);
        LocalServer.idleUntil(() -> !agrees.isEmpty());
        RecordedRequest sent = agrees.peek();
        assertNotNull(sent);
        assertEquals("m1", sent.getRequestUrl().queryParameter("mainId"));
        assertEquals("d1", sent.getRequestUrl().queryParameter("id"));
        assertEquals("p1", sent.getRequestUrl().queryParameter("pId"));
        assertEquals("Fine by me", sent.getRequestUrl().queryParameter("approvalComment"));
        assertEquals("000", sent.getRequestUrl().queryParameter("channel"));

        // the success prompt shows, then the bill screen closes
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return bill.isFinishing();
        });
        assertTrue(bill.isFinishing());
        assertTrue(unexpected.toString(), unexpected.isEmpty());
    }
}
