/*
 * Checks the common-type editor end to end against a local mock server. The test opens
 * BillGroupTypeActivity with ref id r1 and waits for its type list. It then takes the intent the
 * edit button starts for a result and builds BillCommonDataSettingActivity from it by hand, since
 * Robolectric does not launch started activities itself. After a type is tapped into the common
 * row and done is pressed, the saveCommonData request is inspected and the editor must finish with
 * RESULT_OK. Every controller built is kept in screens so stop can destroy them all before
 * shutting the server down.
 */
package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.BillCommonDataSettingActivity;
import com.sylarel.enplus.ui.bill.activity.BillGroupTypeActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.net.URLDecoder;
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
import org.robolectric.shadows.ShadowActivity;

/**
 * Editing the common bill types: from the bill-type screen the editor opens with the types; a
 * type that is not common yet is tapped into the common row, and done sends the common types in
 * their order and hands the edited types back.
 */
@RunWith(RobolectricTestRunner.class)
public class BillCommonTypesJobTest {

    /**
     * One Finance domain with two types. Travel expense f1 is already in the common row when the
     * editor opens, and Daily expense f2 is not, so the common list starts with one entry and f1
     * is sent first.
     */
    private static final String TYPES = "[{\"domainName\":\"Finance\",\"formList\":["
            + "{\"id\":\"f1\",\"name\":\"Travel expense\",\"isCommon\":\"000\",\"commonSorts\":0,\"tenantId\":\"tn1\"},"
            + "{\"id\":\"f2\",\"name\":\"Daily expense\",\"isCommon\":\"001\",\"tenantId\":\"tn1\"}]}]";

    private MockWebServer server;
    /**
     * Controllers in creation order; stop destroys the type screen and the editor alike.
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
    public void aTypeIsMadeCommonAndSaved() throws Exception {
        final LinkedBlockingQueue<RecordedRequest> saves = new LinkedBlockingQueue<>();
        // Only the type query and the common save are answered; every other path gets a 404.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryBillType.app")) {
                    return LocalServer.ok(TYPES);
                }
                if (path.equals("/g/saveCommonData.app")) {
                    // Added on the dispatcher thread and read on the test thread, hence a blocking
                    // queue.
                    saves.add(request);
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // A logged-in user is saved before any screen opens.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");

        // rid r1 is the ref id the save later sends back as sortId.
        Intent open = new Intent(BaseApplication.getContext(), BillGroupTypeActivity.class).putExtra("rid", "r1");
        ActivityController<BillGroupTypeActivity> typesScreen = Robolectric.buildActivity(BillGroupTypeActivity.class, open);
        screens.add(typesScreen);
        BillGroupTypeActivity types = typesScreen.setup().get();
        RecyclerView groups = types.findViewById(R.id.group_menu_all_menu_rv);
        // A bound adapter is the sign used here that the type query has been answered.
        LocalServer.idleUntil(() -> groups.getAdapter() != null);

        // the title bar's edit button opens the editor with the loaded types
        LocalServer.touch(types.findViewById(R.id.title_sure_iv));
        // Robolectric records the started intent instead of launching it; the test checks it
        // targets the editor and builds the editor from it.
        ShadowActivity.IntentForResult editorIntent = shadowOf(types).getNextStartedActivityForResult();
        assertEquals(BillCommonDataSettingActivity.class.getName(), editorIntent.intent.getComponent().getClassName());
        ActivityController<BillCommonDataSettingActivity> editorScreen =
                Robolectric.buildActivity(BillCommonDataSettingActivity.class, editorIntent.intent);
        screens.add(editorScreen);
        BillCommonDataSettingActivity editor = editorScreen.setup().get();
        // Runs pending main-looper work so the editor's lists are bound before their counts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView common = editor.findViewById(R.id.group_menu_common_menu_rv);
        assertEquals(1, common.getAdapter().getItemCount());

        // "Daily expense" is tapped into the common row, then done
        RecyclerView all = editor.findViewById(R.id.group_menu_all_menu_rv);
        // Position 0 of the all-types list is the Finance set; within it position 1 is Daily
        // expense, the type not yet common.
        RecyclerView items = all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.group_menu_data_set_content_rv);
        LocalServer.touch(items.findViewHolderForAdapterPosition(1).itemView);
        // Read right after the tap, without waiting: one type already common plus the tapped one
        // gives two.
        assertEquals(2, common.getAdapter().getItemCount());
        LocalServer.touch(editor.findViewById(R.id.title_sure_iv));

        LocalServer.idleUntil(() -> !saves.isEmpty());
        RecordedRequest save = saves.peek();
        assertNotNull(save);
        // type 1 and sortId r1 go as URL parameters, while the common entries go in the form body.
        assertEquals("1", save.getRequestUrl().queryParameter("type"));
        assertEquals("r1", save.getRequestUrl().queryParameter("sortId"));
        // The body is form-encoded, so it is URL-decoded before searching. Requiring f1's refId
        // before f2's checks the order kept: the type already common first, the newly tapped one
        // after it.
        String sent = URLDecoder.decode(save.getBody().readUtf8(), "UTF-8");
        assertTrue(sent, sent.indexOf("\"refId\":\"f1\"") > 0 && sent.indexOf("\"refId\":\"f2\"") > sent.indexOf("\"refId\":\"f1\""));
        // Waits for the editor to start finishing, then checks the result code it set for its
        // caller.
        LocalServer.idleUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }
}
