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
import android.widget.ListView;
import android.widget.TextView;

import com.app.hubert.guide.model.GuideLayout;
import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.BillCommonDSActivity;
import com.sylarel.enplus.ui.bill.holder.BillFieldView;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;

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
 * Filling a bill field from a data source: tapping a select field opens the picker with the
 * server's tree for that field; a group opens its children, a leaf is picked, the field shows it,
 * and submitting sends the picked id.
 */
@RunWith(RobolectricTestRunner.class)
public class BillDataSourceJobTest {

    private static final String FORM = "{\"tenantId\":\"tn1\","
            + "\"billInfo\":{\"id\":\"f3\",\"templateId\":\"f3\",\"name\":\"Purchase\",\"mainId\":\"\","
            + "\"btnList\":[{\"btnKey\":\"submitStart\",\"btnName\":\"Submit\"}]},"
            + "\"billTemplate\":{\"main\":[{\"type\":\"5\",\"fieldName\":\"Department\",\"fieldNameVariable\":\"dept\","
            + "\"id\":\"fd1\",\"isEdit\":\"000\",\"isNotNull\":\"000\",\"appAreaSort\":\"000\"}]},"
            + "\"data\":[]}";

    private static final String TREE = "[{\"id\":\"g1\",\"text\":\"Sales\",\"flg\":\"0\","
            + "\"nodes\":[{\"id\":\"d7\",\"text\":\"East sales\",\"flg\":\"1\"}]},{\"id\":\"g2\",\"text\":\"Finance\",\"flg\":\"1\"}]";

    private MockWebServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        MainMenuType.BILL_LIST.setDataId(null);
        server.shutdown();
    }

    @Test
    public void aFieldIsFilledFromItsDataSource() throws Exception {
        final LinkedBlockingQueue<RecordedRequest> trees = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<RecordedRequest> submits = new LinkedBlockingQueue<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryBillInfo.app")) {
                    return LocalServer.ok(FORM);
                }
                if (path.equals("/g/queryCommonDs.app")) {
                    trees.add(request);
                    return LocalServer.ok(TREE);
                }
                if (path.equals("/g/submitBill.app")) {
                    submits.add(request);
                    return LocalServer.ok("{\"mainId\":\"m1\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");

        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        Activity caller = callerScreen.setup().get();
        BillActivity.startCreate(caller, "f3", null);
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class,
                shadowOf(caller).getNextStartedActivity());
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();
        LocalServer.idleUntil(() -> findField((ViewGroup) bill.getWindow().getDecorView()) != null);
        BillFieldView field = findField((ViewGroup) bill.getWindow().getDecorView());
        assertNotNull(field);
        // the first-time guides lie over the screen: each goes with a tap
        ViewGroup content = bill.findViewById(android.R.id.content);
        while (content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout) {
            LocalServer.touch(content.getChildAt(content.getChildCount() - 1));
        }

        // the field opens the picker, which loads the field's tree
        LocalServer.touch(field);
        ShadowActivity.IntentForResult pick = shadowOf(bill).getNextStartedActivityForResult();
        assertEquals(BillCommonDSActivity.class.getName(), pick.intent.getComponent().getClassName());
        ActivityController<BillCommonDSActivity> pickerScreen = Robolectric.buildActivity(BillCommonDSActivity.class, pick.intent);
        screens.add(pickerScreen);
        BillCommonDSActivity picker = pickerScreen.setup().get();
        ListView list = picker.findViewById(R.id.bill_common_ds_listview);
        LocalServer.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("f3", trees.peek().getRequestUrl().queryParameter("formId"));
        assertEquals("dept", trees.peek().getRequestUrl().queryParameter("field"));

        // "Sales" opens its one child, which is picked
        LocalServer.touch(list.getChildAt(0));
        assertEquals(1, list.getAdapter().getCount());
        LocalServer.touch(list.getChildAt(0));
        assertTrue(picker.isFinishing());

        // back on the bill the field shows the pick, and submit sends its id
        shadowOf(bill).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> shown = new ArrayList<>();
        field.findViewsWithText(shown, "East sales", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        LocalServer.touch(bill.findViewById(R.id.title_sure_iv));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        assertNotNull(submits.peek());
        String form = URLDecoder.decode(submits.peek().getRequestUrl().queryParameter("tabSbId"), "UTF-8");
        assertTrue(form, form.contains("\"values\":{\"name\":\"East sales\",\"id\":\"d7\"}"));
        assertTrue(form, form.contains("\"ids\":\"dept\""));
    }

    private static BillFieldView findField(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BillFieldView) {
                return (BillFieldView) child;
            }
            if (child instanceof ViewGroup) {
                BillFieldView found = findField((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
