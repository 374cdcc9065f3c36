/*
 * Drives a team chat screen against a local mock server to check the bill actions it offers. Each
 * test calls openChat, which starts the dispatcher, saves a logged-in user, logs in to the IM SDK,
 * posts a message into group bill_team and builds TeamChatActivity, then waits until the operation
 * menu holds a button. touchOperation clears any guide overlays and taps the last button, and sent
 * waits for an action request recorded by the dispatcher and checks its path. The server, chat
 * controller and action queue are fields because stop tears them down after every test, clears
 * BILL_LIST's data id and logs out of IM.
 */
package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.hubert.guide.model.GuideLayout;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.customview.RejectDialog;
import com.sylarel.enplus.ui.chat.im.manager.ImManager;
import com.sylarel.enplus.ui.chat.ui.activity.TeamChatActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowDialog;

import rx.Subscription;

/**
 * A bill handled from its group chat: the chat asks the server what it is about, and a bill
 * waiting for the user brings its button; agree sends the bill's agreement, and reject asks for a
 * reason and sends it. A model record's chat refreshes its template's business list on each agree.
 */
@RunWith(RobolectricTestRunner.class)
public class BillChatJobTest {

    /**
     * Format template for the chat-setting answer of a bill. Its two %s take the button key and
     * then its label, so openChat("agree", "Agree") yields bill m1 of form f2 at node p1 with one
     * Agree button. Those ids are what the agree and reject tests expect to see sent back.
     */
    private static final String SETTING = "{\"tenantId\":\"tn1\",\"billInfo\":{\"id\":\"m1\",\"formId\":\"f2\",\"pId\":\"p1\","
            + "\"name\":\"Daily expense\",\"btnList\":[{\"btnKey\":\"%s\",\"btnName\":\"%s\"}]}}";
    /** The chat of a record of business template t7 waiting for the user's agreement. */
    private static final String MODEL_SETTING = "{\"tenantId\":\"tn1\",\"mdInfo\":{\"templateId\":\"t7\",\"mainId\":\"d1\","
            + "\"pId\":\"p1\",\"type\":\"2\",\"btnList\":[{\"btnKey\":\"agree\",\"btnName\":\"Agree\"}]}}";

    /**
     * Assigned anew by each test's openChat and shut down in stop; stop dereferences this and
     * chat, so every test must open a chat first.
     */
    private MockWebServer server;
    private ActivityController<TeamChatActivity> chat;
    /**
     * Requests to the three action paths, added on the mock server's dispatcher thread and read on
     * the test thread, hence a blocking queue. sent only peeks, so an entry stays until a test
     * clears it.
     */
    private final LinkedBlockingQueue<RecordedRequest> actions = new LinkedBlockingQueue<>();

    @After
    public void stop() throws Exception {
        chat.pause().stop().destroy();
        // BILL_LIST is an enum constant that outlives a single test, so any data id set on it
        // during the test is cleared here.
        MainMenuType.BILL_LIST.setDataId(null);
        server.shutdown();
        // Logs out of IM so the next test's openChat logs in from no session.
        NIMClient.getService(AuthService.class).logout();
    }

    @Test
    public void theBillIsAgreedFromItsChat() throws Exception {
        // The key agree picks the agree action. The request must carry SETTING's ids, the fixed
        // Chinese word for agree as the comment, and channel 001.
        TeamChatActivity screen = openChat("agree", "Agree");
        touchOperation(screen);
        HttpUrl sent = sent("/g/billAgree.app");
        assertEquals("m1", sent.queryParameter("mainId"));
        assertEquals("f2", sent.queryParameter("formId"));
        assertEquals("p1", sent.queryParameter("pId"));
        // The comment is not typed by the user: the agree action sends this fixed text itself.
        assertEquals("同意", sent.queryParameter("approvalComment"));
        assertEquals("001", sent.queryParameter("channel"));
    }

    @Test
    public void theBillIsRejectedFromItsChatWithAReason() throws Exception {
        TeamChatActivity screen = openChat("reject", "Reject");
        touchOperation(screen);
        // the bill goes back to its first node, so the dialog asks for the reason only
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RejectDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reject_dialog_content_edit)).setText("Receipts missing");
        // The dialog's confirm area sends the reject, with the typed text as the approval comment.
        LocalServer.touch(dialog.findViewById(R.id.reject_dialog_sure_layout));
        HttpUrl sent = sent("/g/billReject.app");
        assertEquals("m1", sent.queryParameter("mainId"));
        assertEquals("p1", sent.queryParameter("pId"));
        assertEquals("Receipts missing", sent.queryParameter("approvalComment"));
    }

    @Test
    public void eachOfTwoAgreesInAModelsChatRefreshesItsTemplatesBusinessList() throws Exception {
        // The model setting has no placeholders, so it is passed whole; its one button is agree on
        // record d1 of template t7.
        TeamChatActivity screen = openChat(MODEL_SETTING);
        List<String> keys = new ArrayList<>();
        // Subscribed before the first tap so no refresh is missed. Each event whose params hold
        // the BUSINESS_MENU constant (compared by identity) adds the key read at that moment,
        // which the assertion expects to be business_menut7: the constant's key with template t7.
        Subscription refreshes = EventBus.getInstance().observe(EventMessage.class).subscribe(message -> {
            for (Object param : message.getParams()) {
                if (param == MainMenuType.BUSINESS_MENU) {
                    keys.add(MainMenuType.BUSINESS_MENU.getKey());
                }
            }
        });
        // Two rounds show the refresh is not a one-off. Each round taps, checks that the mdAgree
        // request names record d1, empties the queue and waits for the chat to rebuild its button.
        for (int i = 0; i < 2; i++) {
            touchOperation(screen);
            assertEquals("d1", sent("/g/mdAgree.app").queryParameter("id"));
            // Without this clear, the next round's sent call would peek this round's request again
            // and pass at once.
            actions.clear();
            // the answer read, the success prompt closes, and the chat reloads its button
            LocalServer.idleUntil(() -> true);
            // Advances the main looper's clock so work posted with a delay runs; the menu must
            // then hold a button again before the next tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ViewGroup buttons = screen.findViewById(R.id.opera_menu_content);
            LocalServer.idleUntil(() -> buttons.getChildCount() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Unsubscribed before asserting so the list stops changing; two agrees must give exactly
        // two entries, one per round.
        refreshes.unsubscribe();
        assertEquals(Arrays.asList("business_menut7", "business_menut7"), keys);
    }

    /** The group chat of a bill waiting for the user, with the one button of that key. */
    private TeamChatActivity openChat(String key, String name) throws Exception {
        // String.format fills SETTING's placeholders in order: key first, then label.
        return openChat(String.format(SETTING, key, name));
    }

    /** The group chat whose setting the server answers with this. */
    private TeamChatActivity openChat(final String setting) throws Exception {
        // The dispatcher answers the setting query for session bill_team only, records the three
        // action paths and answers them with {}, and answers every other path with the JSON string
        // "1".
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // The sessionId check ties the setting to the group opened below; a query for any
                // other session falls through to the generic answer.
                if (path.equals("/g/queryChatSetting.app") && "bill_team".equals(request.getRequestUrl().queryParameter("sessionId"))) {
                    return LocalServer.ok(setting);
                }
                if (path.equals("/g/billAgree.app") || path.equals("/g/billReject.app") || path.equals("/g/mdAgree.app")) {
                    actions.add(request);
                    return LocalServer.ok("{}");
                }
                return LocalServer.ok("\"1\"");
            }
        });
        // the user, in the app and in IM, and a group that has been written in
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        // Only the login manager of an ImManager built with a null argument is used, logging in as
        // u1.
        new ImManager(null).getLoginManager().login("u1", "u1");
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage("bill_team", SessionTypeEnum.Team, "Please look at my expense"), false);

        // extra_account names the team the chat opens; setup runs the activity through create,
        // start and resume.
        chat = Robolectric.buildActivity(TeamChatActivity.class, new Intent().putExtra("extra_account", "bill_team")).setup();
        ViewGroup buttons = chat.get().findViewById(R.id.opera_menu_content);
        // The setting arrives asynchronously, so a child in the menu is taken as the sign that its
        // buttons are built; one more second of looper time follows.
        LocalServer.idleUntil(() -> buttons.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return chat.get();
    }

    /** Past the first-time guide, scrolled down to the bill's one button, the floating action button itself, and touched. */
    private static void touchOperation(TeamChatActivity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Guides sit as the last child of the content view. Each tap must remove one, or this loop
        // would not end; it stops once the top child is no longer a guide.
        while (content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout) {
            LocalServer.touch(content.getChildAt(content.getChildCount() - 1));
        }
        ViewGroup buttons = screen.findViewById(R.id.opera_menu_content);
        // The last child of the menu is taken as the bill's button.
        View button = buttons.getChildAt(buttons.getChildCount() - 1);
        LocalServer.touch(button);
    }

    private HttpUrl sent(String path) throws Exception {
        // Waits until the dispatcher records any action, then peeks without removing it. The path
        // check fails the test if another action came in, e.g. billReject.app after agree was
        // tapped.
        LocalServer.idleUntil(() -> !actions.isEmpty());
        RecordedRequest request = actions.peek();
        assertNotNull(request);
        assertEquals(path, request.getRequestUrl().encodedPath());
        return request.getRequestUrl();
    }
}
