/*
 * Opens record r1 of model m9 in the record screen against a local server that answers the process
 * list with an empty array, the record with its buttons, the reject and the custom-button call.
 * Each test sets the buttons field first, because the record response splices it in on every
 * request. It then opens the record through BusinessModelActivity.launch, as its list does, and
 * works the bottom operation view. Every requested URL is recorded, and last() finds the newest
 * one for a path so its query parameters can be checked. Screens are kept in a list and destroyed
 * record-first in stop().
 */
package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.bill.customview.RejectDialog;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A record's own buttons: a record waiting for the user opens its buttons' menu, and 退回 sends
 * the record back with the reason typed in its dialog; a record's custom button (结案) runs on
 * the server for that record and reports it done.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelProcessJobTest {

    /**
     * BUTTONS is a placeholder that is replaced with the test's buttons JSON on each record
     * request, so the field must be set before openRecord().
     */
    private static final String MODEL = "{\"mdInfo\":{\"templateId\":\"m9\",\"templateName\":\"差旅申请\",\"type\":\"2\",\"version\":\"v3\",\"pId\":\"p7\","
            + "\"billStatus\":\"002\",\"btnList\":BUTTONS},"
            + "\"fieldAttr\":[{\"uuid\":\"f1\",\"field\":\"reason\",\"name\":\"事由\",\"appFieldName\":\"出差事由\",\"fieldType\":\"1\"}],"
            + "\"powerList\":[{\"field\":\"reason\",\"isShow\":\"0\",\"isEdit\":\"1\"}],"
            + "\"mdData\":{\"id\":\"r1\",\"reason\":\"赴沪开会\"}}";

    /**
     * Filled on the server thread and read on the main thread, including by toString() inside the
     * wait conditions.
     */
    private final List<HttpUrl> requests = Collections.synchronizedList(new ArrayList<HttpUrl>());
    /**
     * The record is inserted at the head and its caller appended, so stop() destroys the record
     * before the screen that launched it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private MockWebServer server;
    /**
     * Read by the dispatcher. It is null until a test assigns it.
     */
    private String buttons;

    @Before
    public void start() throws Exception {
        // a user who has the buttons' names shown and has seen the first-use guides
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\","
                + "\"preferences\":{\"preferOperaTxt\":\"000\"}}",
                UserInfo.class), "zhang", "secret");
        SharedPrefsUtil.setFlag("bill_operate_guide");
        SharedPrefsUtil.setFlag("model_chat_guide");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // Recorded before the switch, so even 404 requests show up in the list and in
                // last()'s error message.
                requests.add(url);
                switch (url.encodedPath()) {
                    case "/g/queryBillProcessList.app":
                        return LocalServer.ok("[]");
                    case "/g/mdSearchDataInfo.app":
                        return LocalServer.ok(MODEL.replace("BUTTONS", buttons));
                    case "/g/mdReject.app":
                        return LocalServer.ok("{}");
                    case "/g/mdTopBtn.app":
                        return LocalServer.ok("{\"actionType\":\"1\"}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Runs whatever the destroyed screens posted on the main looper while the server still
        // answers.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void aRecordIsSentBackWithAReason() throws Exception {
        // With two buttons, the main button opens a menu rather than running one button.
        buttons = "[{\"btnKey\":\"agree\",\"btnName\":\"同意\"},{\"btnKey\":\"reject\",\"btnName\":\"退回\"}]";
        BusinessModelActivity record = openRecord();
        View buttons = record.findViewById(R.id.model_operation_view);

        // the main button opens the menu of the record's buttons
        LocalServer.touch(buttons.findViewById(R.id.menu_item_img));
        // Lets up to 500 ms of delayed main-looper work run so the menu's items are laid out and
        // shown before find() looks for them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The touch goes to the text's parent, the menu cell that holds it.
        LocalServer.touch((View) find(buttons, "退回").getParent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(RejectDialog.class, dialog.getClass());
        ((EditText) dialog.findViewById(R.id.reject_dialog_content_edit)).setText("行程需要重新安排");
        LocalServer.touch(dialog.findViewById(R.id.reject_dialog_sure_layout));
        // HttpUrl.toString() holds the full URL, so the path appears in the list's string once the
        // reject has been sent.
        LocalServer.idleUntil(() -> requests.toString().contains("/g/mdReject.app"));

        HttpUrl reject = last("/g/mdReject.app");
        assertEquals("r1", reject.queryParameter("id"));
        // pId and version come from the mdInfo of the record response, which shows the reject
        // echoes the record as loaded.
        assertEquals("p7", reject.queryParameter("pId"));
        assertEquals("行程需要重新安排", reject.queryParameter("approvalComment"));
        assertEquals("m9", reject.queryParameter("templateId"));
        assertEquals("v3", reject.queryParameter("version"));
    }

    @Test
    public void aCustomButtonRunsOnTheRecord() throws Exception {
        // A single button, so touching the main button runs it directly without opening a menu.
        buttons = "[{\"btnKey\":\"close\",\"btnName\":\"结案\",\"icon\":\"1\"}]";
        BusinessModelActivity record = openRecord();

        LocalServer.touch(record.findViewById(R.id.model_operation_view).findViewById(R.id.menu_item_img));
        LocalServer.idleUntil(() -> requests.toString().contains("/g/mdTopBtn.app"));

        HttpUrl run = last("/g/mdTopBtn.app");
        assertEquals("m9", run.queryParameter("templateId"));
        assertEquals("close", run.queryParameter("btnKey"));
        assertEquals("r1", run.queryParameter("ids"));
        // The expected toast is the button name 结案 with 成功 appended.
        assertEquals("1", run.queryParameter("reqType"));
        assertEquals("结案成功", ShadowToast.getTextOfLatestToast());
    }

    /** The record r1, opened as its list opens it. */
    private BusinessModelActivity openRecord() throws Exception {
        // A plain activity gives launch() a context to start from, and it is kept so that stop()
        // destroys it too.
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        screens.add(caller);
        // DETAIL mode with template m9 and data r1, so the record request carries templateId m9.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r1").setModelType(ModelType.DETAIL).build());
        ActivityController<BusinessModelActivity> record = Robolectric.buildActivity(BusinessModelActivity.class,
                shadowOf(caller.get()).getNextStartedActivity()).setup();
        screens.add(0, record);
        LinearLayout root = record.get().findViewById(R.id.model_root_layout);
        // The root gains children only after the record response has been turned into views.
        LocalServer.idleUntil(() -> root.getChildCount() > 0);
        return record.get();
    }

    private HttpUrl last(String path) {
        synchronized (requests) {
            // The list is walked from the end so the newest request for the path wins.
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).encodedPath().equals(path)) {
                    return requests.get(i);
                }
            }
        }
        // Lists every recorded URL, so a failed wait shows what was actually requested.
        throw new AssertionError("no request to " + path + " in " + requests);
    }

    /** The shown text view with this text, or null. */
    private static View find(View view, String text) {
        // Returns the first shown text view in depth-first order, so the same text further down
        // the tree is never reached.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
