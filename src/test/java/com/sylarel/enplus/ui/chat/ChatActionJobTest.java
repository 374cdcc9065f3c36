package com.sylarel.enplus.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.ui.activity.P2PChatActivity;
import com.sylarel.enplus.ui.chat.ui.avchat.activity.AVChatActivity;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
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

/**
 * A one-to-one chat's own actions: from the "more" panel a picture from the album goes to the
 * colleague and a voice call rings them; a sent text is recalled from its long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActionJobTest {

    private MockWebServer server;
    private ActivityController<P2PChatActivity> chat;

    @Before
    public void logInAndServe() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return LocalServer.ok("{\"records\":[]}");
            }
        });
        logIn("ca_zhang");
    }

    @After
    public void stop() throws Exception {
        chat.pause().stop().destroy();
        server.shutdown();
        NIMClient.getService(AuthService.class).logout();
    }

    @Test
    public void aPictureFromTheAlbumReachesTheColleague() throws Exception {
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
        shadowOf(chat.get()).receiveResult(shadowOf(chat.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, album);
        shadowOf(Looper.getMainLooper()).idle();

        logIn("ca_wang");
        final List<RecentContact> recents = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                recents.addAll(result);
            }
        });
        assertEquals("ca_zhang", recents.get(0).getContactId());
        assertEquals(MsgTypeEnum.image, recents.get(0).getMsgType());
        assertEquals(1, recents.get(0).getUnreadCount());
    }

    @Test
    public void aVoiceCallOpensTheCallScreen() {
        openChat("ca_li");
        tapAction("语音通话");
        Intent call = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        ActivityController<AVChatActivity> screen = Robolectric.buildActivity(AVChatActivity.class, call).setup();
        assertEquals("ca_li", ((TextView) screen.get().findViewById(R.id.avchat_name_tv)).getText().toString());
        assertEquals("正在等待对方接受语音通话", ((TextView) screen.get().findViewById(R.id.avchat_state_tv)).getText().toString());
        screen.get().findViewById(R.id.avchat_hangup_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void aSentTextIsRecalled() {
        openChat("ca_zhao");
        ((EditText) chat.get().findViewById(R.id.chat_input_edit)).setText("Wrong file");
        chat.get().findViewById(R.id.chat_input_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = chat.get().findViewById(R.id.messageListView);
        int last = list.getAdapter().getCount() - 1;
        assertEquals("Wrong file", ((EnMessage) list.getAdapter().getItem(last)).getContent());

        // a finger held on the message opens its menu, where 撤回 is touched
        shadowOf(Looper.getMainLooper()).idle();
        longPress(list.getChildAt(last - list.getFirstVisiblePosition()).findViewById(R.id.message_item_content));
        LocalServer.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.revoke_message_layout));
        // the message gives way to a tip that it was recalled
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.have_revoke_message),
                ((EnMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getContent());

        logIn("ca_zhao");
        final List<IMMessage> seen = new ArrayList<>();
        NIMClient.getService(MsgService.class).searchAllMessageHistory("Wrong file", null, Long.MAX_VALUE, 10)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        seen.addAll(result);
                    }
                });
        assertTrue(seen.isEmpty());
    }

    private void openChat(String colleague) {
        Intent intent = new Intent();
        intent.putExtra("extra_account", colleague);
        chat = Robolectric.buildActivity(P2PChatActivity.class, intent).setup();
    }

    /** Opens the "more" panel and taps the action with the label. */
    private void tapAction(String label) {
        chat.get().findViewById(R.id.chat_input_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup actions = chat.get().findViewById(R.id.chat_input_actions);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (label.contentEquals(((TextView) actions.getChildAt(i)).getText())) {
                actions.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down on the view's middle, held past the long-press timeout, then lifted. */
    private static void longPress(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void logIn(String userId) {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"" + userId + "\",\"name\":\"" + userId + "\",\"appSessionId\":\"s1\"}", UserInfo.class), userId, "secret");
        NIMClient.getService(AuthService.class).login(new LoginInfo(userId, userId));
    }
}
