package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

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
 * A budget-adjustment bill (type 005): a new one shows its detail row with the amount before,
 * the adjustment and the amount after, and typing an adjustment works out the amount after.
 */
@RunWith(RobolectricTestRunner.class)
public class BillBudgetJobTest {

    private static final String FIELD = "{\"type\":\"1\",\"fieldName\":\"%s\",\"fieldNameVariable\":\"%s\","
            + "\"id\":\"%s\",\"isEdit\":\"000\",\"isNotNull\":\"000\",\"appAreaSort\":\"000\"}";

    private static final String FORM = "{\"tenantId\":\"tn1\","
            + "\"billInfo\":{\"id\":\"\",\"templateId\":\"f5\",\"name\":\"Budget adjustment\",\"mainId\":\"\",\"type\":\"005\","
            + "\"btnList\":[{\"btnKey\":\"submitStart\",\"btnName\":\"Submit\"}]},"
            + "\"billTemplate\":{\"firstDetailRegion\":{\"isShow\":\"000\",\"isEdit\":\"000\"},\"secondDetailRegion\":{},"
            + "\"main\":[" + String.format(FIELD, "Reason", "reason", "fd1") + "],"
            + "\"detail\":[" + String.format(FIELD, "Before", "adjustBeforeAmount", "fd2") + ","
            + String.format(FIELD, "Change", "adjustAmount", "fd3") + ","
            + String.format(FIELD, "After", "adjustAfterAmount", "fd4") + "]},"
            + "\"data\":[]}";

    private MockWebServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void anAdjustmentWorksOutTheAmountAfter() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().equals("/g/queryBillInfo.app")) {
                    return LocalServer.ok(FORM);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");

        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        Activity caller = callerScreen.setup().get();
        BillActivity.startCreate(caller, "f5", null);
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class,
                shadowOf(caller).getNextStartedActivity());
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();
        LocalServer.idleUntil(() -> ((TextView) bill.findViewById(R.id.tv_title)).getText().toString().equals("Budget adjustment"));

        // below the reason, the detail row shows its three amounts in the template's order
        ViewGroup detail = (ViewGroup) bill.getWindow().getDecorView();
        ArrayList<View> keys = new ArrayList<>();
        List<View> values = new ArrayList<>();
        detail.findViewsWithText(keys, "Before", View.FIND_VIEWS_WITH_TEXT);
        detail.findViewsWithText(keys, "Change", View.FIND_VIEWS_WITH_TEXT);
        detail.findViewsWithText(keys, "After", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(3, keys.size());
        collectValues(detail, values);
        assertEquals(4, values.size());

        ((EditText) values.get(1)).setText("1000");
        ((EditText) values.get(2)).setText("-200");
        assertEquals("800.00", ((EditText) values.get(3)).getText().toString());
    }

    private static void collectValues(ViewGroup group, List<View> values) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == R.id.bill_field_value_edit) {
                values.add(child);
            } else if (child instanceof ViewGroup) {
                collectValues((ViewGroup) child, values);
            }
        }
    }
}
