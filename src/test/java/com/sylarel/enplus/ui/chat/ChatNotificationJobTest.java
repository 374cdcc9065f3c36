/*
 * Sends a text from nt_wang to nt_zhang through NIM, then logs in as nt_zhang with MainActivity
 * running. It rebuilds what a tapped NIM notification hands to WelcomeActivity: an Intent whose
 * notify-content extra holds the matching messages. The test follows the Intent that
 * WelcomeActivity starts into P2PChatActivity and checks the last message that chat lists. The
 * app's own server answers every request with an empty record list, so the message shown has to
 * come from NIM's side.
 */
package com.sylarel.enplus.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.ui.activity.P2PChatActivity;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.activity.WelcomeActivity;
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
 * A notification of a colleague's message, tapped while the app runs, opens the one-to-one chat
 * with that colleague, which shows the message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationJobTest {

    private MockWebServer server;

    @After
    public void stop() throws Exception {
        // Shuts the server and logs NIM out, since the test leaves NIM logged in as nt_zhang.
        server.shutdown();
        NIMClient.getService(AuthService.class).logout();
    }

    @Test
    public void aTappedNotificationOpensItsChat() throws Exception {
        // the server's own history of the chat is empty
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every path returns an empty records array, so the chat's server history adds
                // nothing to the list.
                return LocalServer.ok("{\"records\":[]}");
            }
        });
        // Logging in as the sender first makes sendMessage go out from nt_wang; the false argument
        // is sendMessage's resend flag.
        logIn("nt_wang");
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage("nt_zhang", SessionTypeEnum.P2P, "Call me back"), false);
        // Switching the login to nt_zhang makes the message an incoming one for the user whose app
        // is then started.
        logIn("nt_zhang");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // NIM's notification opens the welcome screen with the messages it tells of
        final ArrayList<IMMessage> notified = new ArrayList<>();
        // Finds the sent message by its text, with Long.MAX_VALUE as the time and 10 as the limit;
        // the callback fills notified, which then goes into the Intent.
        NIMClient.getService(MsgService.class).searchAllMessageHistory("Call me back", null, Long.MAX_VALUE, 10)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        notified.addAll(result);
                    }
                });
        Intent tapped = new Intent();
        // The key is the one NIM's notification uses for the messages it tells of; the ArrayList
        // goes in as a Serializable extra.
        tapped.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", notified);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, tapped).setup();
        // WelcomeActivity has to finish during setup, having started the chat with the notified
        // message's sender, nt_wang, as its account.
        assertEquals(true, welcome.get().isFinishing());
        Intent opened = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(P2PChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("nt_wang", opened.getStringExtra("extra_account"));

        ActivityController<P2PChatActivity> chat = Robolectric.buildActivity(P2PChatActivity.class, opened).setup();
        final ListView messages = chat.get().findViewById(R.id.messageListView);
        // Waits until the chat's adapter holds a message before reading the last item.
        LocalServer.idleUntil(() -> messages.getAdapter().getCount() > 0);
        // The last adapter item is cast to EnMessage, so the chat's adapter holds app message
        // beans, with the newest message at the end.
        EnMessage last = (EnMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
        assertEquals("Call me back", last.getContent());
        chat.pause().stop().destroy();
        welcome.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    /**
     * Saves the app user with the id doubling as the name, and logs NIM in with the id as both
     * account and token.
     */
    private static void logIn(String userId) {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"" + userId + "\",\"name\":\"" + userId + "\",\"appSessionId\":\"s1\"}", UserInfo.class), userId, "secret");
        NIMClient.getService(AuthService.class).login(new LoginInfo(userId, userId));
    }
}
