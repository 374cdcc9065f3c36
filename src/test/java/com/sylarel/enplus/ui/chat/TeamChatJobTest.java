package com.sylarel.enplus.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.im.manager.ImManager;
import com.sylarel.enplus.ui.chat.ui.activity.AitSelectorActivity;
import com.sylarel.enplus.ui.chat.ui.activity.TeamChatActivity;
import com.sylarel.enplus.ui.chat.ui.activity.TeamInfoActivity;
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
import org.robolectric.shadows.ShadowDialog;

/** Group chat jobs, in a group whose members have each written in it. */
@RunWith(RobolectricTestRunner.class)
public class TeamChatJobTest {

    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
        NIMClient.getService(AuthService.class).logout();
    }

    /** "@" in the input opens the member list; the picked member goes into the text and gets the message pushed. */
    @Test
    public void anAtMentionPicksAMemberAndPushesToThem() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return LocalServer.ok("null");
            }
        });
        for (String member : new String[]{"at_wang", "at_zhang"}) {
            logIn(member);
            NIMClient.getService(MsgService.class).sendMessage(
                    MessageBuilder.createTextMessage("at_team", SessionTypeEnum.Team, "hi from " + member), false);
        }

        Intent intent = new Intent();
        intent.putExtra("extra_account", "at_team");
        ActivityController<TeamChatActivity> chat = Robolectric.buildActivity(TeamChatActivity.class, intent).setup();
        EditText input = chat.get().findViewById(R.id.chat_input_edit);
        input.setText("@");
        chat.pause();
        ActivityController<AitSelectorActivity> selector = Robolectric.buildActivity(
                AitSelectorActivity.class, shadowOf(chat.get()).getNextStartedActivity()).setup();
        final ListView members = selector.get().findViewById(R.id.base_list_content_lv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, members.getAdapter().getCount());
        LocalServer.touch(members.getChildAt(0));
        assertEquals(true, selector.get().isFinishing());
        selector.pause().stop().destroy();

        chat.resume();
        assertEquals("@at_wang ", input.getText().toString());
        input.append("see the plan");
        LocalServer.touch(chat.get().findViewById(R.id.chat_input_send));

        final List<IMMessage> sent = new ArrayList<>();
        NIMClient.getService(MsgService.class).searchAllMessageHistory("see the plan", null, Long.MAX_VALUE, 10)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        sent.addAll(result);
                    }
                });
        assertEquals(1, sent.size());
        assertEquals("@at_wang see the plan", sent.get(0).getContent());
        assertEquals("[at_wang]", sent.get(0).getMemberPushOption().getForcePushList().toString());
        chat.pause().stop().destroy();
    }

    /** The group's creator opens its info from the chat's title and renames it. */
    @Test
    public void theCreatorRenamesTheGroup() throws Exception {
        final List<String> renamed = new ArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/getGroupUserList.app")) {
                    return LocalServer.ok("[{\"id\":\"mg_zhang\",\"userName\":\"Zhang\"},{\"id\":\"mg_wang\",\"userName\":\"Wang\"}]");
                }
                if (path.equals("/g/editGroupName.app")) {
                    renamed.add(request.getRequestUrl().queryParameter("sessionId") + " " + request.getRequestUrl().queryParameter("title"));
                }
                return LocalServer.ok("null");
            }
        });
        for (String member : new String[]{"mg_zhang", "mg_wang", "mg_zhang"}) {
            logIn(member);
            NIMClient.getService(MsgService.class).sendMessage(
                    MessageBuilder.createTextMessage("mg_team", SessionTypeEnum.Team, "hi from " + member), false);
        }
        Intent intent = new Intent();
        intent.putExtra("extra_account", "mg_team");
        ActivityController<TeamChatActivity> chat = Robolectric.buildActivity(TeamChatActivity.class, intent).setup();
        LocalServer.touch(chat.get().findViewById(R.id.title_name_tv));
        ActivityController<TeamInfoActivity> info = Robolectric.buildActivity(
                TeamInfoActivity.class, shadowOf(chat.get()).getNextStartedActivity()).setup();
        LocalServer.idleUntil(() -> ((RecyclerView) info.get().findViewById(R.id.team_info_team_member_rv)).getAdapter().getItemCount() > 1);

        LocalServer.touch(info.get().findViewById(R.id.team_info_name_layout));
        Dialog input = ShadowDialog.getLatestDialog();
        ViewGroup field = input.findViewById(R.id.common_dialog_special_layout);
        ((EditText) field.getChildAt(0)).setText("Budget 2027");
        // the dialog's confirm is on the left
        LocalServer.touch(input.findViewById(R.id.common_dialog_cancel_txt));
        final TextView name = info.get().findViewById(R.id.team_info_name_tv);
        LocalServer.idleUntil(() -> "Budget 2027".contentEquals(name.getText()));
        assertEquals("[mg_team Budget 2027]", renamed.toString());
        assertEquals("Budget 2027", name.getText().toString());
        info.pause().stop().destroy();
        chat.pause().stop().destroy();
    }

    /** The user in the app and in IM, as the home screen logs in. */
    private static void logIn(String userId) {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"" + userId + "\",\"name\":\"" + userId + "\",\"appSessionId\":\"s1\"}", UserInfo.class), userId, "secret");
        new ImManager(null).getLoginManager().login(userId, userId);
    }
}
