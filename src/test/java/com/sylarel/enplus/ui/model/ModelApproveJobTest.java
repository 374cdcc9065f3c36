/*
 * Checks approving a business record under Robolectric: a record in DETAIL mode with a single
 * agree button and a comment box is loaded from a local mock server, a comment is typed, and the
 * button is tapped. The dispatcher records every approval request in a list shared with the test
 * thread, so both sides lock it. The test checks that the sign icon sits to the right of the
 * comment box, then waits for exactly one approval and checks the ids, version and comment sent in
 * its query string.
 */
package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;

/**
 * Approving a business record: a record waiting for the user shows its approve button and its
 * comment box, and the button sends the approval with the typed comment for that record and its process.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelApproveJobTest {

    /**
     * pId, version and templateId here are the values the approval request must echo back; agree
     * is the only button, so the operation view's menu image is that button.
     */
    private static final String MODEL = "{\"mdInfo\":{\"templateId\":\"m9\",\"templateName\":\"差旅申请\",\"type\":\"2\",\"version\":\"v3\",\"pId\":\"p7\",\"billStatus\":\"002\",\"isShowComment\":\"0\","
            + "\"btnList\":[{\"btnKey\":\"agree\",\"btnName\":\"同意\"}]},"
            + "\"fieldAttr\":[{\"uuid\":\"f1\",\"field\":\"reason\",\"name\":\"事由\",\"appFieldName\":\"出差事由\",\"fieldType\":\"1\"}],"
            + "\"powerList\":[{\"field\":\"reason\",\"isShow\":\"0\",\"isEdit\":\"1\"}],"
            + "\"mdData\":{\"id\":\"r1\",\"reason\":\"赴沪开会\"}}";

    private MockWebServer server;
    private ActivityController<Activity> caller;
    private ActivityController<BusinessModelActivity> screen;
    /**
     * Written on the mock server's thread and read on the test thread, so every access is inside
     * synchronized.
     */
    private final List<RecordedRequest> approvals = new ArrayList<>();

    @After
    public void stop() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        // caller has no null check, unlike screen, since each run sets it before the screen is
        // built.
        caller.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void theApproveButtonApprovesTheRecord() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // the approver has been through the first-use guides, which otherwise lie over the buttons
        SharedPrefsUtil.setFlag("bill_operate_guide");
        SharedPrefsUtil.setFlag("model_chat_guide");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                String path = url.encodedPath();
                if (path.equals("/g/queryBillProcessList.app")) {
                    return LocalServer.ok("[]");
                }
                if (path.equals("/g/mdSearchDataInfo.app") && "r1".equals(url.queryParameter("id"))) {
                    return LocalServer.ok(MODEL);
                }
                // Every approval is recorded and answered with an empty object, so a repeated send
                // would show up in the count checked below.
                if (path.equals("/g/mdAgree.app")) {
                    synchronized (approvals) {
                        approvals.add(request);
                    }
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        caller = Robolectric.buildActivity(Activity.class).setup();
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r1").setModelType(ModelType.DETAIL).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        BusinessModelActivity activity = screen.get();
        LinearLayout root = activity.findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.getChildCount() > 0);

        ((EditText) root.findViewById(R.id.bill_approve_view_memo_edit)).setText("行程合理");
        // the sign icon stands at the comment box's right, in one row
        View memo = root.findViewById(R.id.bill_approve_view_memo_edit), sign = root.findViewById(R.id.iv_sign);
        int[] box = new int[2], icon = new int[2];
        memo.getLocationInWindow(box);
        sign.getLocationInWindow(icon);
        // The icon's left edge is at or past the box's right edge, and its top is above the box's
        // bottom, so the two overlap vertically in one row.
        assertTrue(box[0] + memo.getWidth() <= icon[0] && icon[1] < box[1] + memo.getHeight());
        LocalServer.touch(activity.findViewById(R.id.model_operation_view).findViewById(R.id.menu_item_img));
        // Waiting ends as soon as any approval is recorded; the exact count is checked afterwards.
        LocalServer.idleUntil(() -> {
            synchronized (approvals) {
                return !approvals.isEmpty();
            }
        });

        synchronized (approvals) {
            assertEquals(1, approvals.size());
            HttpUrl url = approvals.get(0).getRequestUrl();
            assertEquals("r1", url.queryParameter("id"));
            // pId p7 comes from mdInfo and not from the launch intent, which carries only the
            // template and data ids.
            assertEquals("p7", url.queryParameter("pId"));
            assertEquals("m9", url.queryParameter("templateId"));
            assertEquals("v3", url.queryParameter("version"));
            // The typed comment arrives in the query parameter approvalComment.
            assertEquals("行程合理", url.queryParameter("approvalComment"));
        }
    }
}
