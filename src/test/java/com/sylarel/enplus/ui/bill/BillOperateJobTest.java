/*
 * Drives the bill detail screen through four approver actions against a MockWebServer and checks
 * the request each action sends. openAndTap starts the server, stores a logged-in user, launches
 * the bill from a plain caller activity, dismisses the guides and taps the bill's single button.
 * Each test then confirms a dialog or answers a picker, and reads the recorded request through
 * sent. The dispatcher thread and the test thread share the actions queue, and every activity
 * built is kept in screens so that teardown can close them all before the server shuts down.
 */
package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hubert.guide.model.GuideLayout;
import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.AddSignActivity;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.BillDestributeActivity;
import com.sylarel.enplus.ui.bill.activity.DestributeSelectActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The approver's other buttons on a bill: recall and end ask first and then tell the server; add
 * signer and propose open their pickers, and what the picker hands back goes to the server with
 * the bill's ids.
 */
@RunWith(RobolectricTestRunner.class)
public class BillOperateJobTest {

    /**
     * String.format puts the tapped button's key into the only btnList entry, so the bill offers
     * exactly one action. The ids m1, p1, k1, n1 and pd1 are the values the tests later expect as
     * query parameters.
     */
    private static final String BILL = "{\"tenantId\":\"tn1\","
            + "\"billInfo\":{\"id\":\"d1\",\"mainId\":\"m1\",\"pId\":\"p1\",\"templateId\":\"f2\",\"name\":\"Daily expense\","
            + "\"billStatus\":\"002\",\"taskId\":\"k1\",\"nodeId\":\"n1\",\"processDefinitionId\":\"pd1\","
            + "\"btnList\":[{\"btnKey\":\"%s\",\"btnName\":\"Act\"}]},"
            + "\"billTemplate\":{\"main\":[{\"type\":\"1\",\"fieldName\":\"Reason\",\"fieldNameVariable\":\"reason\","
            + "\"id\":\"fd1\",\"isEdit\":\"001\",\"isNotNull\":\"001\",\"appAreaSort\":\"000\"}]},"
            + "\"data\":[]}";

    private MockWebServer server;
    /**
     * The MockWebServer dispatcher adds to this queue on its own thread and the test reads it, so
     * the queue must be thread-safe.
     */
    private final LinkedBlockingQueue<RecordedRequest> actions = new LinkedBlockingQueue<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            // Takes each screen down through pause, stop and destroy, the lifecycle order after
            // setup has resumed it.
            screen.pause().stop().destroy();
        }
        // An enum constant's field is shared static state, so the data id is reset here rather
        // than left for a later test.
        MainMenuType.BILL_LIST.setDataId(null);
        server.shutdown();
    }

    @Test
    public void recallIsConfirmedThenSent() throws Exception {
        // With the getback key, the tap raises the dialog that confirm() answers next.
        openAndTap("getback");
        confirm();
        // The three parameters checked here are the bill's mainId, taskId and processDefinitionId
        // from BILL.
        HttpUrl sent = sent("/g/billTakeBack.app");
        assertEquals("m1", sent.queryParameter("mainId"));
        assertEquals("k1", sent.queryParameter("taskId"));
        assertEquals("pd1", sent.queryParameter("processDefinitionId"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneRecallIsConfirmedThenSent() throws Exception {
        // Reruns the same flow under the 360 by 640 dp, xxhdpi configuration set by @Config above.
        recallIsConfirmedThenSent();
    }

    @Test
    public void endIsConfirmedThenSent() throws Exception {
        openAndTap("stop");
        confirm();
        // The end action sends mainId, nodeId and pId, not the taskId that the recall uses.
        HttpUrl sent = sent("/g/billEndProcess.app");
        assertEquals("m1", sent.queryParameter("mainId"));
        assertEquals("n1", sent.queryParameter("nodeId"));
        assertEquals("p1", sent.queryParameter("pId"));
    }

    @Test
    public void addedSignersAreSent() throws Exception {
        BillActivity bill = openAndTap("signed");
        // The add-signer button starts a picker for a result. The test checks which activity the
        // picker targets, then hands back a result without running it.
        ShadowActivity.IntentForResult picker = shadowOf(bill).getNextStartedActivityForResult();
        assertEquals(AddSignActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The JSON list in the data extra must come out unchanged as the signs parameter.
        shadowOf(bill).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", "[{\"userId\":\"u5\"}]"));
        shadowOf(Looper.getMainLooper()).idle();
        HttpUrl sent = sent("/g/billAddSign.app");
        assertEquals("[{\"userId\":\"u5\"}]", sent.queryParameter("signs"));
        assertEquals("m1", sent.queryParameter("mainId"));
        assertEquals("k1", sent.queryParameter("taskId"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aProposalIsSentToThePickedNode() throws Exception {
        BillActivity bill = openAndTap("propose");
        ShadowActivity.IntentForResult picker = shadowOf(bill).getNextStartedActivityForResult();
        assertEquals(BillDestributeActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("p1", picker.intent.getStringExtra("pid"));
        // the picker lists the node's people, 40 dp avatars, and the one touched stands on its list
        BillDestributeActivity proposal = open(BillDestributeActivity.class, picker.intent);
        // Tapping the add icon starts the people picker for a result; that intent is captured as
        // pick and opened next.
        LocalServer.touch(proposal.findViewById(R.id.bill_addsign_add_iv));
        Intent pick = shadowOf(proposal).getNextStartedActivityForResult().intent;
        DestributeSelectActivity people = open(DestributeSelectActivity.class, pick);
        ListView list = people.findViewById(R.id.destribute_select_lv);
        // The list's one row comes from the single person the dispatcher returns for
        // queryDestributeList.
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        // As an example, under the phone qualifiers' xxhdpi (density 3.0) the avatar is round(40 ×
        // 3.0) = 120 px.
        int avatar = Math.round(40 * people.getResources().getDisplayMetrics().density);
        assertEquals(avatar, list.getChildAt(0).findViewById(R.id.destribute_select_item_head_img).getWidth());
        LocalServer.touch(list.getChildAt(0));
        // The people picker's result code and intent, set by the row tap, are handed to the
        // proposal screen through its shadow.
        shadowOf(proposal).receiveResult(pick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        RecyclerView picked = proposal.findViewById(R.id.bill_destribute_lv);
        LocalServer.idleUntil(() -> picked.getChildCount() == 1);
        assertEquals(avatar, picked.getChildAt(0).findViewById(R.id.destribute_item_head_iv).getWidth());
        // its 决策 tag's word is drawn in a colour apart from the tag's fill
        TextView tag = picked.getChildAt(0).findViewById(R.id.destribute_item_tag_tv);
        assertEquals("决策", tag.getText().toString());
        // Draws the tag into an ARGB_8888 bitmap of the tag's own size so that single pixels can
        // be read.
        Bitmap drawn = Bitmap.createBitmap(tag.getWidth(), tag.getHeight(), Bitmap.Config.ARGB_8888);
        tag.draw(new Canvas(drawn));
        // fill samples the top edge at mid-width, a spot taken as background. word counts only
        // pixels that exactly equal the text colour, so blended edge pixels do not count.
        int fill = drawn.getPixel(tag.getWidth() / 2, 0), word = 0;
        for (int x = 0; x < tag.getWidth(); x++) {
            for (int y = 0; y < tag.getHeight(); y++) {
                if (drawn.getPixel(x, y) == tag.getCurrentTextColor()) word++;
            }
        }
        assertTrue(fill != tag.getCurrentTextColor() && word > 0);
        // Apart from the pickers above, the bill itself receives a proposal result with node n2
        // and isFirst set. Its data extra must go out as the notice parameter.
        shadowOf(bill).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", "[{\"nodeId\":\"n2\"}]").putExtra("isFirst", true));
        shadowOf(Looper.getMainLooper()).idle();
        HttpUrl sent = sent("/g/billPropose.app");
        assertEquals("[{\"nodeId\":\"n2\"}]", sent.queryParameter("notice"));
        assertEquals("m1", sent.queryParameter("mainId"));
        assertEquals("p1", sent.queryParameter("pId"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneAProposalIsSentToThePickedNode() throws Exception {
        aProposalIsSentToThePickedNode();
    }

    /** Opens the bill with one button of the given key, as a to-do does, and taps that button. */
    private BillActivity openAndTap(String btnKey) throws Exception {
        final String data = String.format(BILL, btnKey);
        // Each call starts a fresh server. The dispatcher answers the bill query, the config save
        // and the people list, and records the four action requests. Any other path gets 404.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryBillInfo.app")) {
                    return LocalServer.ok(data);
                }
                if (path.equals("/g/saveUserConfigLoadApp.app")) {
                    return LocalServer.ok("\"1\"");
                }
                if (path.equals("/g/queryDestributeList.app")) {
                    return LocalServer.ok("[{\"id\":\"u5\",\"name\":\"Wang\",\"rankName\":\"Manager\",\"proposeType\":\"000\"}]");
                }
                // Only billTakeBack, billEndProcess, billAddSign and billPropose match; each is
                // answered with an empty JSON object.
                if (path.matches("/g/bill(TakeBack|EndProcess|AddSign|Propose)\\.app")) {
                    actions.add(request);
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        Activity caller = callerScreen.setup().get();
        // The intent this call starts is read from the caller's shadow and used to build the bill
        // screen, so the bill gets exactly the extras it was launched with.
        BillActivity.startDetailWithParent(caller, "m1", "p1");
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class,
                shadowOf(caller).getNextStartedActivity());
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();
        ViewGroup buttons = bill.findViewById(R.id.opera_menu_content);
        LocalServer.idleUntil(() -> buttons.getChildCount() > 0);
        // Advances the main looper by a second so that delayed posts have run before the loop
        // below inspects the top-most content child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the first-time guides lie over the screen: each goes with a tap
        ViewGroup content = bill.findViewById(android.R.id.content);
        // The loop ends once the content view's top-most child is not a GuideLayout. It relies on
        // each tap below removing the top guide.
        while (content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout) {
            // each page shows its picture whole
            View picture = ((ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0)).getChildAt(0);
            Rect shown = new Rect();
            // The picture's on-screen visible rectangle must equal its full width and height and
            // be non-empty, so no part is clipped.
            assertTrue(picture instanceof ImageView && ((ImageView) picture).getDrawable() != null && picture.getGlobalVisibleRect(shown)
                    && shown.width() == picture.getWidth() && shown.height() == picture.getHeight() && !shown.isEmpty());
            LocalServer.touch(content.getChildAt(content.getChildCount() - 1));
        }
        // the node's one button is the floating action button itself
        LocalServer.touch(buttons.getChildAt(buttons.getChildCount() - 1));
        return bill;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    /** Taps the confirm dialog's right-hand button, the one that reads "sure". */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        LocalServer.touch(dialog.findViewById(R.id.common_dialog_cancel_txt));
    }

    private HttpUrl sent(String path) throws Exception {
        LocalServer.idleUntil(() -> !actions.isEmpty());
        // peek leaves the request queued. Each test triggers one action, so the first entry is the
        // one under test, and a wrong endpoint fails the path check below.
        RecordedRequest request = actions.peek();
        assertNotNull(request);
        assertEquals(path, request.getRequestUrl().encodedPath());
        return request.getRequestUrl();
    }
}
