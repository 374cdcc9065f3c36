/*
 * Walks the new-bill flow through BillGroupTypeActivity and BillActivity against a local mock
 * server, with a dispatcher per test. The first test goes from the type list to a submitted bill,
 * reading queued requests to check what was loaded and sent; a second reruns it on a phone-sized
 * screen. The other three start BillActivity through startCreate from a bare activity and check
 * saving a draft on back, closing without a prompt when nothing changed, and a detail row whose
 * item is numbered by the server. Each test saves a logged-in user first, and stop destroys every
 * controller kept in screens, clears BILL_LIST's data id and shuts the server down.
 */
package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hubert.guide.model.GuideLayout;
import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.BillGroupTypeActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;

import java.net.URLDecoder;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Creating a bill: the bill-type screen lists the types from the server by domain; tapping one
 * opens a new bill of that type, whose form comes from the server and is shown field by field;
 * filling the form in and submitting it sends the typed value for that type. A bill left half
 * filled is saved as a draft when the user says so.
 */
@RunWith(RobolectricTestRunner.class)
public class BillCreateJobTest {

    /**
     * The same two types as the editor test. On the type screen the common set comes first, and
     * Finance lists only Daily expense, the type tapped below.
     */
    private static final String TYPES = "[{\"domainName\":\"Finance\",\"formList\":["
            + "{\"id\":\"f1\",\"name\":\"Travel expense\",\"isCommon\":\"000\",\"tenantId\":\"tn1\"},"
            + "{\"id\":\"f2\",\"name\":\"Daily expense\",\"isCommon\":\"001\",\"tenantId\":\"tn1\"}]}]";

    /**
     * Form answer for a new bill of type f2: empty id and mainId, one Submit button, a main field
     * Reason bound to variable reason, a first detail region and a detail field Item, with no data
     * rows. Tests build variants with String.replace, so the substrings they replace must stay in
     * it exactly.
     */
    private static final String FORM = "{\"tenantId\":\"tn1\","
            + "\"billInfo\":{\"id\":\"\",\"templateId\":\"f2\",\"name\":\"Daily expense\",\"mainId\":\"\","
            + "\"btnList\":[{\"btnKey\":\"submitStart\",\"btnName\":\"Submit\"}]},"
            + "\"billTemplate\":{\"main\":[{\"type\":\"1\",\"fieldName\":\"Reason\",\"fieldNameVariable\":\"reason\","
            + "\"id\":\"fd1\",\"isEdit\":\"000\",\"isNotNull\":\"000\",\"appAreaSort\":\"000\"}],"
            + "\"firstDetailRegion\":{\"isShow\":\"000\",\"isEdit\":\"000\"},\"secondDetailRegion\":{},\"detail\":[{\"type\":\"1\",\"fieldName\":\"Item\","
            + "\"fieldNameVariable\":\"item\",\"id\":\"fd2\",\"isEdit\":\"000\",\"isNotNull\":\"000\"}]},"
            + "\"data\":[]}";

    private MockWebServer server;
    /**
     * Every controller built, the bare caller activities included, so stop destroys them all.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // a successful submit marks the bill list's shared menu type with the bill's id
        MainMenuType.BILL_LIST.setDataId(null);
        server.shutdown();
    }

    @Test
    public void aTypeIsPickedItsFormShownAndSubmitted() throws Exception {
        final LinkedBlockingQueue<RecordedRequest> loads = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<RecordedRequest> submits = new LinkedBlockingQueue<>();
        // Collects any path the dispatcher did not expect. The test ends by asserting it stayed
        // empty, so any new request these screens make fails the test until it is answered here.
        final List<String> unexpected = new ArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryBillType.app")) {
                    return LocalServer.ok(TYPES);
                }
                if (path.equals("/g/queryBillInfo.app")) {
                    loads.add(request);
                    return LocalServer.ok(FORM);
                }
                if (path.equals("/g/submitBill.app")) {
                    submits.add(request);
                    return LocalServer.ok("{\"mainId\":\"m1\"}");
                }
                unexpected.add(path);
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");

        // as Menu 003 starts it, with the menu's ref id
        Intent open = new Intent(BaseApplication.getContext(), BillGroupTypeActivity.class).putExtra("rid", "r1");
        ActivityController<BillGroupTypeActivity> typesScreen = Robolectric.buildActivity(BillGroupTypeActivity.class, open);
        screens.add(typesScreen);
        BillGroupTypeActivity types = typesScreen.setup().get();
        final RecyclerView groups = types.findViewById(R.id.group_menu_all_menu_rv);
        // Waits for the types to be bound before the lists are read.
        LocalServer.idleUntil(() -> groups.getAdapter() != null);
        // the common type's set comes first, the domain's set under it
        RecyclerView.ViewHolder group = groups.findViewHolderForAdapterPosition(1);
        // Two sets: position 0 the common types, position 1 Finance, which holds a single item,
        // Daily expense.
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("Finance", ((TextView) group.itemView.findViewById(R.id.group_menu_data_set_title_tv)).getText().toString());
        RecyclerView items = group.itemView.findViewById(R.id.group_menu_data_set_content_rv);
        assertEquals(1, items.getAdapter().getItemCount());
        assertEquals("Daily expense", ((TextView) items.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.menu_name_tv)).getText().toString());

        // the domain's type is tapped: a new bill of that type opens and the type screen closes
        LocalServer.touch(items.findViewHolderForAdapterPosition(0).itemView);
        // The type screen finishes within the same tap, so these checks need no wait.
        assertTrue(types.isFinishing());
        Intent next = shadowOf(types).getNextStartedActivity();
        assertEquals(BillActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric does not launch the next activity itself, so the bill screen is built from
        // the recorded intent.
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class, next);
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();
        // The form load is asynchronous. The first recorded queryBillInfo request shows what the
        // new bill asked for: form f2 and an empty mainId, since the bill has no id yet.
        LocalServer.idleUntil(() -> !loads.isEmpty());
        RecordedRequest load = loads.peek();
        assertNotNull(load);
        assertEquals("f2", load.getRequestUrl().queryParameter("formId"));
        assertEquals("", load.getRequestUrl().queryParameter("mainId"));
        // under the tenant of the type that was tapped
        assertEquals("tn1", load.getRequestUrl().queryParameter("tenantId"));

        // the form's field is shown
        LocalServer.idleUntil(() -> ((TextView) bill.findViewById(R.id.tv_title)).getText().toString().equals("Daily expense"));
        // Guides are cleared before any field on the form is read or touched.
        dismissGuides(bill);
        // The form has one main field, and its key label is expected to read Reason.
        TextView key = bill.findViewById(R.id.bill_field_key_txt);
        assertNotNull(key);
        assertEquals("Reason", key.getText().toString());

        // the detail row opened with the new bill is removed by its delete icon, which stands above the row's fields
        ImageView delete = bill.findViewById(R.id.bill_first_detail_area_delete_img);
        View item = ((ViewGroup) bill.findViewById(R.id.bill_first_detail_area_root_layout)).getChildAt(0);
        // Window coordinates of the icon and of the region's first child. The icon's bottom edge,
        // y plus height, must not pass the fields' top edge: an icon at y 100 that is 40 high
        // passes for fields starting at y 140 or more.
        int[] icon = new int[2], fields = new int[2];
        delete.getLocationInWindow(icon);
        item.getLocationInWindow(fields);
        assertTrue(icon[1] + delete.getHeight() <= fields[1]);
        LocalServer.touch(delete);
        // After the delete, the region's root view is gone from the page, not just emptied.
        assertNull(bill.findViewById(R.id.bill_first_detail_area_root_layout));

        // filled in and submitted from the title bar
        EditText value = bill.findViewById(R.id.bill_field_value_edit);
        value.setText("Client dinner");
        LocalServer.touch(bill.findViewById(R.id.title_sure_iv));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        RecordedRequest submit = submits.peek();
        assertNotNull(submit);
        assertEquals("f2", submit.getRequestUrl().queryParameter("formId"));
        // tabSbId carries the form encoded, so it is decoded before it is searched for the typed
        // value and the variable reason.
        String form = URLDecoder.decode(submit.getRequestUrl().queryParameter("tabSbId"), "UTF-8");
        assertTrue(form, form.contains("\"values\":\"Client dinner\""));
        assertTrue(form, form.contains("\"ids\":\"reason\""));
        // Checked last, after every request this flow makes has come in.
        assertTrue(unexpected.toString(), unexpected.isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneATypeIsPickedItsFormShownAndSubmitted() throws Exception {
        // The Config qualifiers give a 360 by 640 dp screen at xxhdpi, so the whole flow, the
        // delete icon's placement included, is checked on a phone-sized layout.
        aTypeIsPickedItsFormShownAndSubmitted();
    }

    @Test
    public void aBillLeftHalfFilledIsSavedAsADraft() throws Exception {
        final LinkedBlockingQueue<RecordedRequest> drafts = new LinkedBlockingQueue<>();
        // Only the form load and the draft save are answered; the draft answer carries mainId m1.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryBillInfo.app")) {
                    return LocalServer.ok(FORM);
                }
                if (path.equals("/g/saveBillDraft.app")) {
                    drafts.add(request);
                    return LocalServer.ok("{\"mainId\":\"m1\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        // startCreate needs a caller activity, and the intent that caller records is the one that
        // opens the bill.
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        BillActivity.startCreate(callerScreen.setup().get(), "f2", null);
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class,
                shadowOf(callerScreen.get()).getNextStartedActivity());
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();
        // The value editor only exists once the form answer is shown, so waiting for it waits for
        // the load.
        LocalServer.idleUntil(() -> bill.findViewById(R.id.bill_field_value_edit) != null);
        dismissGuides(bill);

        // a reason is typed, then the bill is left by its back button: asked, the user saves it
        ((EditText) bill.findViewById(R.id.bill_field_value_edit)).setText("Taxi to the client");
        LocalServer.touch(bill.findViewById(R.id.title_back_iv));
        // The back tap shows its prompt at once, so the latest dialog is read without waiting.
        Dialog ask = ShadowDialog.getLatestDialog();
        // The fixed Chinese text asks whether to save the current bill. The save choice sits in
        // the dialog's cancel slot, which is why the cancel view is the one tapped.
        assertEquals("是否保存当前单据信息？", ((TextView) ask.findViewById(R.id.common_dialog_content_txt)).getText().toString());
        TextView save = ask.findViewById(R.id.common_dialog_cancel_txt);
        assertEquals("保存", save.getText().toString());
        LocalServer.touch(save);
        LocalServer.idleUntil(() -> !drafts.isEmpty());
        RecordedRequest draft = drafts.peek();
        assertNotNull(draft);
        assertEquals("f2", draft.getRequestUrl().queryParameter("formId"));
        // As with submit, the draft carries the form in tabSbId, so it is decoded before the typed
        // reason is looked for.
        String form = URLDecoder.decode(draft.getRequestUrl().queryParameter("tabSbId"), "UTF-8");
        assertTrue(form, form.contains("\"values\":\"Taxi to the client\""));

        // the saved prompt shows, then the bill closes
        LocalServer.idleUntil(() -> {
            // Each check first moves the looper clock half a second, giving the saved prompt's
            // delayed work the time it needs to finish the bill.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return bill.isFinishing();
        });
        assertTrue(bill.isFinishing());
    }

    @Test
    public void aNewBillWithNoNoticePeopleLeftUntouchedClosesWithoutAsking() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The load answer is FORM with hasNotify 000 put after mainId. No draft path is
                // answered here, so a save request would meet a 404.
                if (request.getRequestUrl().encodedPath().equals("/g/queryBillInfo.app")) {
                    // the bill shows its notice people, none chosen yet
                    return LocalServer.ok(FORM.replace("\"mainId\":\"\",", "\"mainId\":\"\",\"hasNotify\":\"000\","));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        BillActivity.startCreate(callerScreen.setup().get(), "f2", null);
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class,
                shadowOf(callerScreen.get()).getNextStartedActivity());
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();
        // R.id.gridview showing up is taken as the sign that this form has been shown.
        LocalServer.idleUntil(() -> bill.findViewById(R.id.gridview) != null);
        dismissGuides(bill);

        // nothing is changed: the back button leaves the bill without asking to save it
        LocalServer.touch(bill.findViewById(R.id.title_back_iv));
        // Checked straight after the tap, since no dialog stands between back and finishing.
        assertTrue(bill.isFinishing());
    }

    @Test
    public void aNewBillWhoseDetailIsNumberedShowsItsDetailRow() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // The replace adds ruleGenerateType and codeRule to the Item field fd2.
                // generateNumber.app answers NO-0001, and only when asked for field item.
                if (path.equals("/g/queryBillInfo.app")) {
                    // the detail's item is numbered by a code rule, so the new row's values come from the server
                    return LocalServer.ok(FORM.replace("\"id\":\"fd2\",", "\"id\":\"fd2\",\"ruleGenerateType\":\"1\",\"codeRule\":\"000\","));
                }
                if (path.equals("/g/generateNumber.app") && "item".equals(request.getRequestUrl().queryParameter("fields"))) {
                    return LocalServer.ok("{\"item\":\"NO-0001\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        BillActivity.startCreate(callerScreen.setup().get(), "f2", null);
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class,
                shadowOf(callerScreen.get()).getNextStartedActivity());
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();

        // the detail row the server's answer builds is on the page, its item to be numbered on submit
        LocalServer.idleUntil(() -> bill.findViewById(R.id.bill_first_detail_area_root_layout) != null);
        View row = bill.findViewById(R.id.bill_first_detail_area_root_layout);
        assertNotNull(row);
        ArrayList<View> item = new ArrayList<>();
        row.findViewsWithText(item, "自动生成", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, item.size());
    }

    /** The first-time guides lie over the screen: each goes with a tap. */
    private static void dismissGuides(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Guides stack as the last children of the content view. The loop taps the topmost until
        // none is left, and would not end if a tap left one in place.
        while (content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout) {
            LocalServer.touch(content.getChildAt(content.getChildCount() - 1));
        }
    }
}
