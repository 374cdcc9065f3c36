/*
 * Drives a budget-adjustment bill end to end under Robolectric against a local mock server. The
 * dispatcher serves the form, the subject's data source and the budget lookup, and it fails the
 * first lookup. The test saves a session user and opens the bill from a plain caller activity. It
 * waits for the four detail field views, clears the guides and picks the subject twice through the
 * picker activity. It then checks the lookup's query parameters and the computed amounts. Every
 * controller goes into a list so the teardown can close them all before shutting the server down.
 */
package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.app.hubert.guide.model.GuideLayout;
import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.BillCommonDSActivity;
import com.sylarel.enplus.ui.bill.holder.BillFieldView;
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
 * A budget-adjustment bill (type 005): a new one shows its detail row; picking the row's budget
 * subject looks up the budget for the adjustment date, which fills the amount before, and typing
 * an adjustment works out the amount after.
 */
@RunWith(RobolectricTestRunner.class)
public class BillBudgetJobTest {

    /**
     * Fills its placeholders in this order: type, fieldName, fieldNameVariable, id, defaultVal.
     * The other flags are fixed at the same value for every field.
     */
    private static final String FIELD = "{\"type\":\"%s\",\"fieldName\":\"%s\",\"fieldNameVariable\":\"%s\","
            + "\"id\":\"%s\",\"isEdit\":\"000\",\"isNotNull\":\"000\",\"appAreaSort\":\"000\",\"defaultVal\":\"%s\"}";

    /**
     * Has one main date field defaulting to "0#2020-03-01" and four detail fields. controlStr ties
     * control id c1 to budgetSubject, which the lookup's formData is later expected to carry. The
     * data array is empty, so the bill opens as a new one.
     */
    private static final String FORM = "{\"tenantId\":\"tn1\","
            + "\"billInfo\":{\"id\":\"f5\",\"templateId\":\"f5\",\"name\":\"Budget adjustment\",\"mainId\":\"\",\"type\":\"005\","
            + "\"btnList\":[{\"btnKey\":\"submitStart\",\"btnName\":\"Submit\"}]},"
            + "\"billTemplate\":{\"firstDetailRegion\":{\"isShow\":\"000\",\"isEdit\":\"000\"},\"secondDetailRegion\":{},"
            + "\"controlStr\":[{\"value\":\"budgetSubject\",\"id\":\"c1\"}],"
            + "\"main\":[" + String.format(FIELD, "7", "Date", "adjustBudgetDate", "fd1", "0#2020-03-01") + "],"
            + "\"detail\":[" + String.format(FIELD, "5", "Subject", "budgetSubject", "fd2", "") + ","
            + String.format(FIELD, "3", "Before", "adjustBeforeAmount", "fd3", "") + ","
            + String.format(FIELD, "3", "Change", "adjustAmount", "fd4", "") + ","
            + String.format(FIELD, "3", "After", "adjustAfterAmount", "fd5", "") + "]},"
            + "\"data\":[]}";

    private MockWebServer server;
    /**
     * Holds every activity controller the test builds, so the teardown can close each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stop() throws Exception {
        // Screens are closed in the order they were built: caller, bill, then each picker.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void aSubjectsBudgetIsLookedUpAndAdjusted() throws Exception {
        // Records each budget lookup. Its size tells the dispatcher whether a lookup is the first,
        // and tells the test how many lookups have been sent.
        final LinkedBlockingQueue<RecordedRequest> lookups = new LinkedBlockingQueue<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Routing uses only the path, so query parameters never change which response is
                // served.
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryBillInfo.app")) {
                    return LocalServer.ok(FORM);
                }
                if (path.equals("/g/queryCommonDs.app")) {
                    return LocalServer.ok("[{\"id\":\"s7\",\"text\":\"Travel budget\",\"flg\":\"1\"}]");
                }
                if (path.equals("/g/queryBudgetData.app")) {
                    // The request is added before the size check, so the first lookup sees size 1
                    // and gets a 500, and every later one gets an amount of 1000.
                    lookups.add(request);
                    // the first lookup fails on the server's side
                    return lookups.size() == 1 ? new MockResponse().setResponseCode(500)
                            : LocalServer.ok("[{\"adjustBeforeAmount\":\"1000\"}]");
                }
                // Any other path answers 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");

        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        Activity caller = callerScreen.setup().get();
        // This only records a start intent on the caller. The bill is then built by hand from that
        // intent.
        BillActivity.startCreate(caller, "f5", null);
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class,
                shadowOf(caller).getNextStartedActivity());
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();

        // the detail row shows the subject and the three amounts
        ViewGroup root = (ViewGroup) bill.getWindow().getDecorView();
        List<BillFieldView> fields = new ArrayList<>();
        // Waits until exactly four field views are on screen. The list is cleared each pass
        // because collect only appends.
        LocalServer.idleUntil(() -> {
            fields.clear();
            collect(root, fields);
            return fields.size() == 4;
        });
        // the first-time guides lie over the screen: each goes with a tap
        ViewGroup content = bill.findViewById(android.R.id.content);
        // The guide is checked as the last child of the content view, since an overlay is added on
        // top of it.
        while (content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout) {
            LocalServer.touch(content.getChildAt(content.getChildCount() - 1));
        }
        assertEquals(4, fields.size());

        // the subject is picked from its data source; a lookup that fails closes its loading dialog, so it is picked again
        for (int tries = 1; tries <= 2; tries++) {
            LocalServer.touch(fields.get(0));
            ShadowActivity.IntentForResult pick = shadowOf(bill).getNextStartedActivityForResult();
            assertEquals(BillCommonDSActivity.class.getName(), pick.intent.getComponent().getClassName());
            ActivityController<BillCommonDSActivity> pickerScreen = Robolectric.buildActivity(BillCommonDSActivity.class, pick.intent);
            screens.add(pickerScreen);
            BillCommonDSActivity picker = pickerScreen.setup().get();
            ListView list = picker.findViewById(R.id.bill_common_ds_listview);
            LocalServer.idleUntil(() -> list.getAdapter().getCount() == 1);
            LocalServer.touch(list.getChildAt(0));
            // The picker's result is handed back to the bill by hand, because separately built
            // controllers do not pass results to each other.
            shadowOf(bill).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            // Runs the main looper so the bill handles the result and sends its lookup.
            shadowOf(Looper.getMainLooper()).idle();
            // The lambda needs an effectively final copy of the loop counter.
            final int sent = tries;
            // The first pass waits for the lookup that gets the 500, and the second waits for the
            // one that succeeds.
            LocalServer.idleUntil(() -> lookups.size() == sent);
            assertFalse(bill.getLoadDialog().isShowing());
        }

        // the budget for that subject and date fills the amount before
        RecordedRequest lookup = lookups.peek();
        assertNotNull(lookup);
        String date = lookup.getRequestUrl().queryParameter("adjustDate");
        // startsWith allows the sent date to carry more than the day.
        assertTrue(date, date.startsWith("2020-03-01"));
        // formData arrives URL-encoded. It must hold control id c1 and the picked entry's id s7.
        String formData = URLDecoder.decode(lookup.getRequestUrl().queryParameter("formData"), "UTF-8");
        assertTrue(formData, formData.contains("\"id\":\"c1\"") && formData.contains("\"value\":\"s7\""));
        EditText before = fields.get(1).findViewById(R.id.bill_field_value_edit);
        // The 1000 from the lookup is shown with a thousands separator and two decimals.
        LocalServer.idleUntil(() -> "1,000.00".equals(before.getText().toString()));
        assertEquals("1,000.00", before.getText().toString());

        ((EditText) fields.get(2).findViewById(R.id.bill_field_value_edit)).setText("-200");
        // After = before + change = 1000 + (-200) = 800.00. It is read straight after setText with
        // no idling, so the sum is worked out as the text changes.
        assertEquals("800.00", ((EditText) fields.get(3).findViewById(R.id.bill_field_value_edit)).getText().toString());
    }

    /** The bill's select and text field views, in the order they are shown. */
    private static void collect(ViewGroup group, List<BillFieldView> fields) {
        // The search is depth-first in child order, so fields come out as subject, before, change,
        // after. A BillFieldView's own children are not searched.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BillFieldView) {
                fields.add((BillFieldView) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, fields);
            }
        }
    }
}
