/*
 * Each test plays several NIM users in turn: logIn saves the app user and logs NIM in under the
 * same id, and a message is sent by typing into P2PChatActivity and touching send as the sender.
 * The receiver then opens RecentContactsActivity, lets the main looper run for 300 ms, and checks
 * the rows of lvMessages. A deletion is caught by registering an Observer through
 * observeRecentContactDeleted just before a left swipe and unregistering it right after. The class
 * has no @After, so each test destroys its own activities, idles the looper and logs out at its
 * end. Each test uses its own id prefix: rc_, rd_ or rs_.
 */
package com.sylarel.enplus.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.ui.activity.P2PChatActivity;
import com.sylarel.enplus.ui.chat.ui.activity.RecentContactsActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.AuthorizeGrantJobTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Recent chats: a text that came in from a colleague shows on the recent-chats screen with its unread
 * count; tapping the row opens the one-to-one chat with that colleague, and the unread count is cleared.
 * A recent chat swiped to the left is deleted, and stays gone when the screen is opened again. With two
 * chats, the second row opens and deletes its own chat.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentContactsJobTest {

    @Test
    public void anIncomingTextShowsUnreadAndOpensItsChat() throws Exception {
        // the colleague sends a text from the chat screen
        logIn("rc_wang", "Wang");
        // The sender's chat opens with the receiver's id in extra_account, the extra the chat
        // screen takes as its peer.
        Intent toZhang = new Intent();
        toZhang.putExtra("extra_account", "rc_zhang");
        ActivityController<P2PChatActivity> sender = Robolectric.buildActivity(P2PChatActivity.class, toZhang).setup();
        ((EditText) sender.get().findViewById(R.id.chat_input_edit)).setText("下午三点开会");
        // Touching send delivers the typed text; the sender's screen is destroyed before the test
        // switches users.
        LocalServer.touch(sender.get().findViewById(R.id.chat_input_send));
        sender.pause().stop().destroy();

        // the user opens the recent chats the way the menu and the voice assistant do
        logIn("rc_zhang", "Zhang");
        Application app = RuntimeEnvironment.getApplication();
        // start is called with the Application, so the Intent it fires is read from the
        // application's shadow.
        RecentContactsActivity.start(app);
        ActivityController<RecentContactsActivity> recentController = Robolectric.buildActivity(
                RecentContactsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        RecentContactsActivity recent = recentController.get();
        // 300 ms of main-looper time lets the screen's posted list load run before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView list = recent.findViewById(R.id.lvMessages);
        assertEquals(1, list.getCount());
        assertEquals("下午三点开会", text(list, R.id.tv_message));
        // The count is 1 because one message arrived and none has been read yet.
        assertEquals("1", text(list, R.id.unread_number_tip));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.unread_number_tip).getVisibility());

        LocalServer.touch(list.getChildAt(0));
        Intent chatIntent = shadowOf(recent).getNextStartedActivity();
        assertEquals(P2PChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals("rc_wang", chatIntent.getStringExtra("extra_account"));
        ActivityController<P2PChatActivity> chat = Robolectric.buildActivity(P2PChatActivity.class, chatIntent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Opening the chat and idling for 300 ms clears the unread count, so the account's total
        // drops from 1 to 0.
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        // list still belongs to the recent-chats screen, alive behind the chat; its row 0 has to
        // refresh to a hidden badge.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.unread_number_tip).getVisibility());
        // the chat's own title row stands at the top; its messages fill the room below it, down to the input at the foot
        View back = chat.get().findViewById(R.id.title_back_iv);
        ListView messages = chat.get().findViewById(R.id.messageListView);
        View input = chat.get().findViewById(R.id.messageActivityBottomLayout);
        View content = chat.get().findViewById(android.R.id.content);
        // top() reads window coordinates, so views under different parents compare in one space.
        assertEquals(top(content), top(back));
        assertTrue(top(messages) >= top(back) + back.getHeight());
        assertTrue(top(input) >= top(messages) + messages.getHeight());
        // The input's bottom edge must meet the content area's bottom edge, with no gap beneath
        // it.
        assertEquals(top(content) + content.getHeight(), top(input) + input.getHeight());
        // the chat's history is read off the main thread
        LocalServer.idleUntil(() -> messages.getChildCount() > 0);
        // The last child is the newest message, the one sent at the start.
        assertEquals("下午三点开会", ((TextView) messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.nim_message_item_text_body)).getText().toString());

        chat.pause().stop().destroy();
        recentController.pause().stop().destroy();
        // Lets the work posted during destroy run before logging out.
        shadowOf(Looper.getMainLooper()).idle();
        NIMClient.getService(AuthService.class).logout();
    }

    @Test
    public void aSwipedChatIsDeleted() {
        logIn("rd_li", "Li");
        Intent toZhang = new Intent();
        toZhang.putExtra("extra_account", "rd_zhang");
        ActivityController<P2PChatActivity> sender = Robolectric.buildActivity(P2PChatActivity.class, toZhang).setup();
        ((EditText) sender.get().findViewById(R.id.chat_input_edit)).setText("Old draft, ignore");
        LocalServer.touch(sender.get().findViewById(R.id.chat_input_send));
        sender.pause().stop().destroy();

        logIn("rd_zhang", "Zhang");
        ActivityController<RecentContactsActivity> recentController = Robolectric.buildActivity(RecentContactsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView list = recentController.get().findViewById(R.id.lvMessages);
        assertEquals(1, list.getCount());
        final List<RecentContact> deleted = new ArrayList<>();
        // The method reference is kept in one variable, so the same Observer instance can be
        // unregistered with false.
        Observer<RecentContact> told = deleted::add;
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(told, true);
        // Swipes row 0 left with the swipeLeft helper, which deletes the only recent chat.
        AuthorizeGrantJobTest.swipeLeft(list.getChildAt(0));
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(told, false);
        // The row is gone from the list as soon as the swipe returns.
        assertEquals(0, list.getCount());
        // the IM deletes the recent chat with Li, and the chat's history with it
        assertEquals("recent chats deleted", "[rd_li]", contactIds(deleted));
        Intent toLi = new Intent();
        toLi.putExtra("extra_account", "rd_li");
        ActivityController<P2PChatActivity> chat = Robolectric.buildActivity(P2PChatActivity.class, toLi).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Reopening the chat with Li shows no messages, so the chat's history was deleted along
        // with the recent chat.
        assertEquals(0, ((ListView) chat.get().findViewById(R.id.messageListView)).getAdapter().getCount());
        chat.pause().stop().destroy();
        recentController.pause().stop().destroy();

        // A fresh RecentContactsActivity reads the recent chats again; zero rows shows the
        // deletion lasted beyond the first screen.
        ActivityController<RecentContactsActivity> reopened = Robolectric.buildActivity(RecentContactsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, ((ListView) reopened.get().findViewById(R.id.lvMessages)).getCount());
        reopened.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        NIMClient.getService(AuthService.class).logout();
    }

    @Test
    public void theSecondRowOpensAndDeletesItsOwnChat() {
        // Li sends first and Wang second, so Wang's chat is the newer one and sits at row 0.
        send("rs_li", "rs_zhang", "李：报销单已提交");
        send("rs_wang", "rs_zhang", "王：明天出差");

        logIn("rs_zhang", "Zhang");
        ActivityController<RecentContactsActivity> recentController = Robolectric.buildActivity(RecentContactsActivity.class).setup();
        RecentContactsActivity recent = recentController.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView list = recent.findViewById(R.id.lvMessages);
        assertEquals(2, list.getCount());
        // the latest chat first, Li's below it
        assertEquals("李：报销单已提交", ((TextView) list.getChildAt(1).findViewById(R.id.tv_message)).getText().toString());

        LocalServer.touch(list.getChildAt(1));
        // Row 1 opens Li's chat, not the chat in the top row.
        assertEquals("rs_li", shadowOf(recent).getNextStartedActivity().getStringExtra("extra_account"));

        final List<RecentContact> deleted = new ArrayList<>();
        Observer<RecentContact> told = deleted::add;
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(told, true);
        // Swiping row 1 must delete only Li's recent chat, leaving Wang's as the single row.
        AuthorizeGrantJobTest.swipeLeft(list.getChildAt(1));
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(told, false);
        assertEquals("[rs_li]", contactIds(deleted));
        assertEquals(1, list.getCount());
        assertEquals("王：明天出差", ((TextView) list.getChildAt(0).findViewById(R.id.tv_message)).getText().toString());

        recentController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        NIMClient.getService(AuthService.class).logout();
    }

    /** A colleague's text sent from the chat screen. */
    private static void send(String from, String to, String words) {
        // The sender logs in with its id doubling as its name.
        logIn(from, from);
        Intent toUser = new Intent();
        toUser.putExtra("extra_account", to);
        ActivityController<P2PChatActivity> sender = Robolectric.buildActivity(P2PChatActivity.class, toUser).setup();
        ((EditText) sender.get().findViewById(R.id.chat_input_edit)).setText(words);
        LocalServer.touch(sender.get().findViewById(R.id.chat_input_send));
        sender.pause().stop().destroy();
    }

    /** The user in the app, and in IM as the home screen logs in (the user id as account and password). */
    private static void logIn(String userId, String name) {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"" + userId + "\",\"name\":\"" + name + "\",\"appSessionId\":\"s1\"}", UserInfo.class), userId, "secret");
        NIMClient.getService(AuthService.class).login(new LoginInfo(userId, userId));
    }

    /**
     * Joins the ids of the deleted contacts in list form; one deletion of Li gives "[rd_li]".
     */
    private static String contactIds(List<RecentContact> contacts) {
        List<String> ids = new ArrayList<>();
        for (RecentContact contact : contacts) {
            ids.add(contact.getContactId());
        }
        return ids.toString();
    }

    /**
     * Returns the view's y position in the window; at[0] holds x and is not used.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The text the first row of the list shows in the given view. */
    private static String text(ListView list, int textId) {
        // Builds row 0 from the adapter with no convertView, so the row's data is read even before
        // layout places any children.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(textId)).getText().toString();
    }
}
