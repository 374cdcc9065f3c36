/*
 * Runs the one-to-one chat screen against a mock server and the messaging SDK, switching the
 * logged-in user within a test to check both ends of an exchange. Each test opens a chat through
 * openChat, which replaces the chat field; stop() destroys only the chat held last, shuts the
 * server down and logs out of the SDK. The receiving side is checked by logging in as the
 * colleague and reading recent contacts or message history from the SDK. Those callbacks fill
 * lists that are asserted right after setCallback, so the checks depend on the callback having run
 * by then. The dispatcher returns one colleague for the person tree, records reminder requests,
 * and answers every other path with an empty records list.
 */
package com.sylarel.enplus.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.chat.ui.activity.MessageMapActivity;
import com.sylarel.enplus.ui.chat.ui.activity.MessagePictureActivity;
import com.sylarel.enplus.ui.chat.ui.activity.P2PChatActivity;
import com.sylarel.enplus.ui.chat.ui.avchat.activity.AVChatActivity;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A one-to-one chat's own actions: from the "more" panel a picture from the album and the user's location go
 * to the colleague, a voice call is answered and a video call refused; Back on a call's screen ends the call for
 * both sides. A sent text is recalled, forwarded and kept for a reminder from its long-press menu. A picture
 * received from a colleague opens, touched, in the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActionJobTest {

    private MockWebServer server;
    /**
     * Replaced by each openChat; a test that opens a second chat destroys the first itself.
     */
    private ActivityController<P2PChatActivity> chat;
    /** the reminders the server was asked for: query and body */
    private final List<String> reminders = new ArrayList<>();

    /**
     * Runs before each test: a fresh server, then the default sender logged in on both the app
     * session and the SDK.
     */
    @Before
    public void logInAndServe() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // The single colleague here is the first row the forward test picks, and its name
                // is what the confirm dialog must show.
                if (path.equals("/g/bdQueryPersonDeptTree.app")) {
                    return LocalServer.ok("[{\"id\":\"ca_zhou\",\"name\":\"Zhou\"}]");
                }
                if (path.equals("/g/imAddMsgNotice.app")) {
                    // Query and body are joined by a newline; the reminder test finds the body's
                    // businessData field by searching for "\nbusinessData=".
                    reminders.add(request.getRequestUrl().encodedQuery() + "\n" + request.getBody().readUtf8());
                    return LocalServer.ok("{}");
                }
                return LocalServer.ok("{\"records\":[]}");
            }
        });
        logIn("ca_zhang");
    }

    @After
    public void stop() throws Exception {
        // Only the chat held last is torn down here; call screens and viewers are destroyed inside
        // the tests.
        chat.pause().stop().destroy();
        server.shutdown();
        // Logging out leaves the SDK without a user, so the next test's login starts clean.
        NIMClient.getService(AuthService.class).logout();
    }

    @Test
    public void aPictureFromTheAlbumReachesTheColleague() throws Exception {
        // A real 40x30 PNG is written so the path handed back as the album result points to an
        // existing file.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "site.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openChat("ca_wang");
        tapAction("相册");
        Intent album = new Intent();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        album.putStringArrayListExtra("data", picked);
        // The album result, with the picked paths under "data", answers the request the chat just
        // started.
        shadowOf(chat.get()).receiveResult(shadowOf(chat.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, album);
        shadowOf(Looper.getMainLooper()).idle();

        // Logging in as the receiver shows the conversation from their side.
        logIn("ca_wang");
        final List<RecentContact> recents = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                recents.addAll(result);
            }
        });
        // The newest recent contact is the sender, an image message with one unread.
        assertEquals("ca_zhang", recents.get(0).getContactId());
        assertEquals(MsgTypeEnum.image, recents.get(0).getMsgType());
        assertEquals(1, recents.get(0).getUnreadCount());
    }

    @Test
    public void aReceivedPictureOpensInTheViewer() throws Exception {
        // 64x48 is the size the viewer's bitmap must match at the end.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "whiteboard.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the colleague sends it from the album
        logIn("ca_wu");
        openChat("ca_zhang");
        tapAction("相册");
        Intent album = new Intent();
        album.putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(picture.getPath())));
        shadowOf(chat.get()).receiveResult(shadowOf(chat.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, album);
        shadowOf(Looper.getMainLooper()).idle();
        // Destroyed before reopening, because openChat would replace the field and leave this
        // controller running.
        chat.pause().stop().destroy();

        logIn("ca_zhang");
        openChat("ca_wu");
        final ListView list = chat.get().findViewById(R.id.messageListView);
        // Waits until the received message has been loaded into the list.
        LocalServer.idleUntil(() -> list.getAdapter().getCount() > 0);
        // the loaded picture shows no loading percent
        assertEquals(false, lastRow(list).findViewById(R.id.message_item_thumb_progress_text).isShown());
        LocalServer.touch(lastRow(list).findViewById(R.id.message_item_content));
        Intent next = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(MessagePictureActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MessagePictureActivity> viewer = Robolectric.buildActivity(MessagePictureActivity.class, next).setup();
        ViewPager pages = viewer.get().findViewById(R.id.view_pager_image);
        // The page for position 0 carries the tag 0; the viewer's adapter and that page may both
        // be missing at first.
        LocalServer.idleUntil(() -> pages.getAdapter() != null && pages.findViewWithTag(0) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getAdapter().getCount());
        ImageView shown = pages.findViewWithTag(0).findViewById(R.id.watch_image_view);
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // Comparing "64x48" strings reports both dimensions when either differs.
        assertEquals(64 + "x" + 48, bitmap.getWidth() + "x" + bitmap.getHeight());
        viewer.pause().stop().destroy();
    }

    /**
     * The callee's app, once logged in, rings; it answers with 接听 and the caller's 挂断 closes both screens. Both
     * chats then show the call's record with its duration.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVoiceCallIsAnsweredAndRecordedInBothChats() throws Exception {
        openChat("ca_li");
        tapAction("语音通话");
        // With the panel open, each action label's wrapped lines must hold at least 2 characters,
        // so no label breaks down to a single character; native graphics mode gives these line
        // breaks real text measurement.
        ViewGroup actions = chat.get().findViewById(R.id.chat_input_actions);
        for (int i = 0; i < actions.getChildCount(); i++) {
            android.text.Layout label = ((TextView) actions.getChildAt(i)).getLayout();
            for (int line = 0; line < label.getLineCount(); line++) {
                assertTrue(label.getText() + " line " + line, label.getLineEnd(line) - label.getLineStart(line) >= 2);
            }
        }
        // The call screen the chat started is built by hand, since Robolectric does not launch it.
        Intent call = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        ActivityController<AVChatActivity> caller = Robolectric.buildActivity(AVChatActivity.class, call).setup();
        assertEquals("ca_li", ((TextView) caller.get().findViewById(R.id.avchat_name_tv)).getText().toString());
        assertEquals("正在等待对方接受语音通话", ((TextView) caller.get().findViewById(R.id.avchat_state_tv)).getText().toString());

        // After the callee's login, the incoming call screen is started from the application, so
        // it is read from the application's shadow.
        logIn("ca_li");
        ActivityController<AVChatActivity> callee = Robolectric.buildActivity(AVChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertEquals("ca_zhang", ((TextView) callee.get().findViewById(R.id.avchat_name_tv)).getText().toString());
        assertEquals("邀请你语音通话", ((TextView) callee.get().findViewById(R.id.avchat_state_tv)).getText().toString());
        LocalServer.touch(callee.get().findViewById(R.id.avchat_accept_btn));
        // both screens show the call going on, and the callee's 接听 is gone
        assertEquals("语音通话中", ((TextView) callee.get().findViewById(R.id.avchat_state_tv)).getText().toString());
        assertFalse(callee.get().findViewById(R.id.avchat_accept_btn).isShown());
        assertEquals("语音通话中", ((TextView) caller.get().findViewById(R.id.avchat_state_tv)).getText().toString());
        // 65 seconds of main-looper time pass, which the records show as 01:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));

        // The hang-up is sent as the caller, so the caller's login is restored first.
        logIn("ca_zhang");
        LocalServer.touch(caller.get().findViewById(R.id.avchat_hangup_btn));
        assertTrue(caller.get().isFinishing());
        assertTrue(callee.get().isFinishing());
        caller.pause().stop().destroy();
        callee.pause().stop().destroy();
        // The caller's record text starts with a space and the callee's does not, so the two
        // expected strings differ.
        assertEquals(" 通话时长 01:05", lastRecord(chat));

        logIn("ca_li");
        // The chat built for the caller is closed and reopened as the callee, pointed at the
        // caller.
        chat.pause().stop().destroy();
        openChat("ca_zhang");
        assertEquals("通话时长 01:05", lastRecord(chat));
    }

    /** The callee's 挂断 refuses a video call: the caller's screen closes and the conversation records it as refused. */
    @Test
    public void aRefusedVideoCallClosesTheCallersScreen() throws Exception {
        openChat("ca_wu");
        tapAction("视频通话");
        // without the overlay permission the user is asked first, and calls all the same
        LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_cancel_txt));
        ActivityController<AVChatActivity> caller = Robolectric.buildActivity(AVChatActivity.class,
                shadowOf(chat.get()).getNextStartedActivity()).setup();

        logIn("ca_wu");
        ActivityController<AVChatActivity> callee = Robolectric.buildActivity(AVChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertEquals("邀请你视频通话", ((TextView) callee.get().findViewById(R.id.avchat_state_tv)).getText().toString());
        // Hanging up before answering refuses the call.
        LocalServer.touch(callee.get().findViewById(R.id.avchat_hangup_btn));
        assertTrue(callee.get().isFinishing());
        assertTrue(caller.get().isFinishing());
        caller.pause().stop().destroy();
        callee.pause().stop().destroy();

        // Still logged in as the callee: the newest contact is the caller and its attachment
        // records a video call in the Rejected state.
        final List<RecentContact> recents = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                recents.addAll(result);
            }
        });
        assertEquals("ca_zhang", recents.get(0).getContactId());
        AVChatAttachment record = (AVChatAttachment) recents.get(0).getAttachment();
        assertEquals(AVChatType.VIDEO, record.getType());
        assertEquals(AVChatRecordState.Rejected, record.getState());
    }

    /** Back on the caller's screen during the call ends it: the callee's screen closes and both chats show one duration. */
    @Test
    public void backDuringAnAnsweredCallEndsItOnBothSides() throws Exception {
        openChat("ca_tang");
        tapAction("语音通话");
        ActivityController<AVChatActivity> caller = Robolectric.buildActivity(AVChatActivity.class,
                shadowOf(chat.get()).getNextStartedActivity()).setup();
        logIn("ca_tang");
        ActivityController<AVChatActivity> callee = Robolectric.buildActivity(AVChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        LocalServer.touch(callee.get().findViewById(R.id.avchat_accept_btn));
        // 42 seconds of main-looper time give the 00:42 duration both chats must show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));

        logIn("ca_zhang");
        // Back is pressed as the caller, whose login is restored just before.
        back(caller.get());
        caller.pause().stop().destroy();
        assertTrue(callee.get().isFinishing());
        callee.pause().stop().destroy();
        assertEquals(" 通话时长 00:42", lastRecord(chat));

        logIn("ca_tang");
        chat.pause().stop().destroy();
        openChat("ca_zhang");
        assertEquals("通话时长 00:42", lastRecord(chat));
    }

    /** Back on the caller's screen while it rings ends the call: the callee, logging in later, is not rung. */
    @Test
    public void backWhileRingingLeavesTheCalleeNoCall() throws Exception {
        openChat("ca_song");
        tapAction("语音通话");
        ActivityController<AVChatActivity> caller = Robolectric.buildActivity(AVChatActivity.class,
                shadowOf(chat.get()).getNextStartedActivity()).setup();
        back(caller.get());
        caller.pause().stop().destroy();

        // Only after the caller's screen is gone does the callee log in.
        logIn("ca_song");
        shadowOf(Looper.getMainLooper()).idle();
        // Takes every activity the application started until none is left; the test also passes
        // when nothing was started.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(AVChatActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aSentTextIsRecalled() throws Exception {
        openChat("ca_zhao");
        // send returns the message list once the text shows as its last item.
        ListView list = send("Wrong file");
        // a finger held on the message opens its menu, where 撤回 is touched
        longPress(lastRow(list).findViewById(R.id.message_item_content));
        // The popup window shown last is the message's long-press menu.
        LocalServer.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.revoke_message_layout));
        // the message gives way to a tip that it was recalled
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.have_revoke_message),
                ((EnMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getContent());

        logIn("ca_zhao");
        final List<IMMessage> seen = new ArrayList<>();
        // As the receiver, a search for the same text must return nothing.
        NIMClient.getService(MsgService.class).searchAllMessageHistory("Wrong file", null, Long.MAX_VALUE, 10)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        seen.addAll(result);
                    }
                });
        assertTrue(seen.isEmpty());
    }

    @Test
    public void aTextIsForwardedToAColleague() throws Exception {
        openChat("ca_sun");
        ListView list = send("Budget is approved");
        longPress(lastRow(list).findViewById(R.id.message_item_content));
        LocalServer.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.transpond_layout));
        // the colleague is picked in the contacts and the forward confirmed
        ActivityController<ContactsActivity> contacts = Robolectric.buildActivity(
                ContactsActivity.class, shadowOf(chat.get()).getNextStartedActivity()).setup();
        final ListView colleagues = contacts.get().findViewById(R.id.select_person_content_lv);
        // The contacts list fills from the person-tree reply, so the test waits for its one row.
        LocalServer.idleUntil(() -> colleagues.getAdapter().getCount() > 0);
        LocalServer.touch(colleagues.getChildAt(0));
        LocalServer.touch(contacts.get().findViewById(R.id.title_sure_iv));
        // The dialog shown last is the forward confirmation, naming the picked colleague and the
        // text.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Zhou", ((TextView) confirm.findViewById(R.id.transpond_name_tv)).getText().toString());
        assertEquals("Budget is approved", ((TextView) confirm.findViewById(R.id.transpond_content_tv)).getText().toString());
        LocalServer.touch(confirm.findViewById(R.id.transpond_sure_tv));
        contacts.pause().stop().destroy();

        // The forwarded text must arrive as the newest recent contact of the colleague from the
        // person tree.
        logIn("ca_zhou");
        final List<RecentContact> recents = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                recents.addAll(result);
            }
        });
        assertEquals("ca_zhang", recents.get(0).getContactId());
        assertEquals("Budget is approved", recents.get(0).getContent());
    }

    @Test
    public void aTextIsRemindedInAnHour() throws Exception {
        openChat("ca_zhou");
        ListView list = send("Call the bank");
        // The message is read before the long press so its id can be matched in the reminder
        // query.
        EnMessage message = (EnMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        longPress(lastRow(list).findViewById(R.id.message_item_content));
        LocalServer.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.remind_layout));
        LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.one_hour_tv));
        // The prompt dialog shows once the reminder request has been handled, so reminders is
        // filled by then.
        LocalServer.idleUntil(() -> chat.get().getPromptDialog().isShowing());

        assertEquals(1, reminders.size());
        // The one-hour choice is sent as lateTime=60, after type=2 and the message's id.
        assertTrue(reminders.get(0), reminders.get(0).startsWith("type=2&id=" + message.getMsgid() + "&lateTime=60&"));
        // 14 is the length of "\nbusinessData=" (1 + 12 + 1), so the substring begins at the
        // field's value, which is then URL-decoded as UTF-8.
        String business = URLDecoder.decode(reminders.get(0).substring(reminders.get(0).indexOf("\nbusinessData=") + 14), "UTF-8");
        assertTrue(business, business.contains("\"content\":\"Call the bank\"") && business.contains("\"sessionId\":\"ca_zhou\""));
        assertEquals("已添加提醒", ((TextView) chat.get().getPromptDialog().findViewById(R.id.prompt_dialog_txt)).getText().toString());
    }

    @Test
    public void theLocationIsSentAndOpensOnTheMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fine-location permission, an enabled GPS provider and a simulated fix give the chat
        // a position to send.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);

        openChat("ca_qian");
        // The location action sends the fix as a location message.
        tapAction("位置共享");
        final ListView list = chat.get().findViewById(R.id.messageListView);
        LocalServer.idleUntil(() -> list.getAdapter().getCount() > 0);
        View row = lastRow(list);
        // the row shows the place's map picture
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_item_location_image).getVisibility());
        LocalServer.touch(row.findViewById(R.id.message_item_content));
        Intent map = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(MessageMapActivity.class.getName(), map.getComponent().getClassName());
        // The map screen gets the fix's latitude and longitude in its extras, compared within
        // 1e-9.
        assertEquals(31.2304, map.getDoubleExtra("extra_lat", 0), 1e-9);
        assertEquals(121.4737, map.getDoubleExtra("extra_lon", 0), 1e-9);

        logIn("ca_qian");
        final List<RecentContact> recents = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                recents.addAll(result);
            }
        });
        assertEquals("ca_zhang", recents.get(0).getContactId());
        // As the receiver, the newest contact is the sender with a location message.
        assertEquals(MsgTypeEnum.location, recents.get(0).getMsgType());
    }

    /**
     * Replaces chat without destroying the controller it held before.
     */
    private void openChat(String colleague) {
        Intent intent = new Intent();
        intent.putExtra("extra_account", colleague);
        chat = Robolectric.buildActivity(P2PChatActivity.class, intent).setup();
    }

    /** Types the text, sends it and waits for it at the end of the messages. */
    private ListView send(String text) throws Exception {
        ((EditText) chat.get().findViewById(R.id.chat_input_edit)).setText(text);
        LocalServer.touch(chat.get().findViewById(R.id.chat_input_send));
        final ListView list = chat.get().findViewById(R.id.messageListView);
        // Waits only for a non-empty list, then checks that the last item is the text just sent.
        LocalServer.idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(text, ((EnMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getContent());
        return list;
    }

    /** The call record's text in the chat's last row, once the chat shows it. */
    private static String lastRecord(ActivityController<P2PChatActivity> chat) throws Exception {
        // The row's call record text is read once the list has at least one item.
        final ListView list = chat.get().findViewById(R.id.messageListView);
        LocalServer.idleUntil(() -> list.getAdapter().getCount() > 0);
        return ((TextView) lastRow(list).findViewById(R.id.message_item_avchat_state)).getText().toString();
    }

    /** The row of the last message. */
    private static View lastRow(ListView list) {
        // A ListView's children are only its on-screen rows, so the adapter index minus the first
        // visible position gives the child index: with 12 items and position 5 first visible,
        // child 6. The result is null when the last item is not on screen.
        return list.getChildAt(list.getAdapter().getCount() - 1 - list.getFirstVisiblePosition());
    }

    /** Opens the "more" panel and taps the action with the label. */
    private void tapAction(String label) {
        // Every action whose text equals the label is touched; with no match nothing is tapped.
        LocalServer.touch(chat.get().findViewById(R.id.chat_input_more));
        ViewGroup actions = chat.get().findViewById(R.id.chat_input_actions);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (label.contentEquals(((TextView) actions.getChildAt(i)).getText())) {
                LocalServer.touch(actions.getChildAt(i));
            }
        }
    }

    /** A finger down on the view's middle, held past the long-press timeout, then lifted. */
    private static void longPress(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch goes to the middle of the view, in window coordinates, because the events are
        // sent to the root view.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Main-looper time runs 100 ms past the long-press timeout so the long-press callback
        // fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's Back key, pressed and let go on the screen. */
    private static void back(Activity screen) {
        // Both key-down and key-up are sent, since Back handling may run on either; after idling,
        // the screen must be finishing.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    private static void logIn(String userId) {
        // The same id serves as user id, display name and SDK account and token, so one call
        // switches both the app session and the SDK to that user.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"" + userId + "\",\"name\":\"" + userId + "\",\"appSessionId\":\"s1\"}", UserInfo.class), userId, "secret");
        NIMClient.getService(AuthService.class).login(new LoginInfo(userId, userId));
    }
}
