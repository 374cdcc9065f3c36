/*
 * Robolectric tests of group chat jobs, each run against a local mock server whose dispatcher
 * serves the group's member list, contacts, meeting and settings from this class's fields. The
 * dispatcher also records every change request, with the query cut at "&key=", in `changes`, which
 * the tests compare whole. `openChat` logs each writer into IM in turn and sends a message from
 * them, so the last writer stays the logged-in user. It then builds the group chat screen.
 * `openInfo` seeds the server's members, opens the chat and taps its title to build the info
 * screen. `stop` tears down whatever screens were opened, then the server, then the IM login.
 */
package com.sylarel.enplus.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.graphics.Rect;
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
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.chat.im.manager.ImManager;
import com.sylarel.enplus.ui.chat.ui.activity.AitSelectorActivity;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.chat.ui.activity.TeamChatActivity;
import com.sylarel.enplus.ui.chat.ui.activity.TeamInfoActivity;
import com.sylarel.enplus.ui.chat.ui.teamavchat.TeamAVChatActivity;
import com.sylarel.enplus.ui.chat.ui.teamavchat.TeamChatSelectPersonActivity;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Group chat jobs, in a group whose members have each written in it. */
@RunWith(RobolectricTestRunner.class)
public class TeamChatJobTest {

    /**
     * Started fresh in `serve` before each test and shut down in `stop` after it.
     */
    private MockWebServer server;
    /** the group's members as the server keeps them */
    private final List<String> members = new ArrayList<>();
    /** the changes the server was asked for: path and query */
    private final List<String> changes = new ArrayList<>();
    /**
     * Set only by `openChat`; `stop` uses it without a null check, so every test here opens a
     * chat, directly or through `openInfo`.
     */
    private ActivityController<TeamChatActivity> chat;
    /**
     * Set only by `openInfo`, so it stays null in the tests that open just the chat, hence the
     * check in `stop`.
     */
    private ActivityController<TeamInfoActivity> info;
    /** the group's video meeting as the server answers it */
    private String meeting = "null";
    /** whether the server fails the chat's settings */
    private boolean settingFails;

    /**
     * The dispatcher reads `members`, `meeting` and `settingFails` at request time, so a test can
     * still change them after this runs, as long as it does so before opening the screens that ask
     * for them.
     */
    @Before
    public void serve() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Requests are routed by path alone; the query matters only for the change
                // requests further down.
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/getGroupUserList.app")) {
                    StringBuilder list = new StringBuilder();
                    for (String member : members) {
                        // Builds the JSON array by hand, with a comma before every entry but the
                        // first: members [a, b] give
                        // [{"id":"a","userName":"a","isDelete":"000"},{"id":"b",...}], and an
                        // empty list gives "[]".
                        list.append(list.length() == 0 ? "" : ",").append("{\"id\":\"").append(member)
                                .append("\",\"userName\":\"").append(member).append("\",\"isDelete\":\"000\"}");
                    }
                    return LocalServer.ok("[" + list + "]");
                }
                if (path.equals("/g/bdQueryPersonDeptTree.app")) {
                    // The department tree always offers the single colleague ad_li, the one
                    // `theCreatorAddsAMember` picks.
                    return LocalServer.ok("[{\"id\":\"ad_li\",\"name\":\"ad_li\"}]");
                }
                if (path.equals("/g/checkVideoMeeting.app")) {
                    // `meeting` is the literal body "null" unless a test sets a meeting's JSON, as
                    // `aRunningGroupCallIsJoinedAgainFromTheChat` does.
                    return LocalServer.ok(meeting);
                }
                if (path.equals("/g/queryChatSetting.app")) {
                    // With `settingFails` set, the settings request gets a bare HTTP 500 instead
                    // of an empty bill info.
                    return settingFails ? new MockResponse().setResponseCode(500) : LocalServer.ok("{\"billInfo\":{}}");
                }
                String query = request.getRequestUrl().encodedQuery();
                if (path.equals("/g/addGroupMember.app")) {
                    // `userList` is a JSON array, so userList=["ad_li"] appends ad_li, and the
                    // next member-list request already returns the new member.
                    members.addAll(new Gson().fromJson(request.getRequestUrl().queryParameter("userList"), List.class));
                } else if (path.equals("/g/teamKick.app")) {
                    // Drops the kicked member, so the member list fetched after the kick no longer
                    // holds them.
                    members.remove(request.getRequestUrl().queryParameter("member"));
                }
                // Only these four change paths are recorded; reads and every other path leave
                // `changes` alone.
                if (path.matches("/g/(addGroupMember|teamKick|leave|editGroupName)\\.app")) {
                    // Keeps the path and the query up to "&key=", so a query of
                    // sessionId=mg_team&owner=mg_zhang&title=Budget%202027&key=... is recorded as
                    // "/g/editGroupName.app?sessionId=mg_team&owner=mg_zhang&title=Budget%202027",
                    // which lets the assertions match exactly.
                    changes.add(path + "?" + query.substring(0, query.indexOf("&key=")));
                }
                // Changes and any unrouted path get the body "null".
                return LocalServer.ok("null");
            }
        });
    }

    /**
     * Screens are torn down before the server stops, and IM is logged out last so the next test
     * starts with nobody logged in.
     */
    @After
    public void stop() throws Exception {
        if (info != null) {
            info.pause().stop().destroy();
        }
        chat.pause().stop().destroy();
        server.shutdown();
        NIMClient.getService(AuthService.class).logout();
    }

    /** "@" in the input opens the member list; the picked member goes into the text and gets the message pushed. */
    @Test
    public void anAtMentionPicksAMemberAndPushesToThem() throws Exception {
        atMentionPicksAMemberAndPushesToThem();
    }

    /**
     * The same flow at a 360x640 dp xxhdpi size with native graphics, so the 40 dp head is
     * measured at real pixel sizes.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneAnAtMentionPicksAMemberAndPushesToThem() throws Exception {
        atMentionPicksAMemberAndPushesToThem();
    }

    /**
     * The group has writers at_wang and at_zhang, and at_zhang, written last, is the user, so the
     * selector lists only at_wang.
     */
    private void atMentionPicksAMemberAndPushesToThem() throws Exception {
        openChat("at_team", "at_wang", "at_zhang");
        EditText input = chat.get().findViewById(R.id.chat_input_edit);
        // Typing "@" makes the chat start the member selector, which is read off the chat with
        // `getNextStartedActivity`.
        input.setText("@");
        // The chat is paused while the selector covers it, and resumed further down, after which
        // the picked name is expected in the input.
        chat.pause();
        ActivityController<AitSelectorActivity> selector = Robolectric.buildActivity(
                AitSelectorActivity.class, shadowOf(chat.get()).getNextStartedActivity()).setup();
        final ListView members = selector.get().findViewById(R.id.base_list_content_lv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, members.getAdapter().getCount());
        // The head picture is 40 dp wide; at xxhdpi the density is 3, so it must be 120 px.
        assertEquals(Math.round(40 * input.getResources().getDisplayMetrics().density), members.getChildAt(0).findViewById(R.id.ait_item_head_iv).getWidth());
        LocalServer.touch(members.getChildAt(0));
        // Touching a member finishes the selector.
        assertEquals(true, selector.get().isFinishing());
        selector.pause().stop().destroy();

        chat.resume();
        // The mention ends with a space, so the appended text reads "@at_wang see the plan".
        assertEquals("@at_wang ", input.getText().toString());
        input.append("see the plan");
        LocalServer.touch(chat.get().findViewById(R.id.chat_input_send));

        final List<IMMessage> sent = new ArrayList<>();
        // Looks up the sent message in IM history by its text; the assertion right after expects
        // the callback to have filled `sent` by then.
        NIMClient.getService(MsgService.class).searchAllMessageHistory("see the plan", null, Long.MAX_VALUE, 10)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        sent.addAll(result);
                    }
                });
        assertEquals(1, sent.size());
        assertEquals("@at_wang see the plan", sent.get(0).getContent());
        // Only the mentioned member is in the message's forced push list.
        assertEquals("[at_wang]", sent.get(0).getMemberPushOption().getForcePushList().toString());
    }

    /** The group's creator opens its info from the chat's title and renames it. */
    @Test
    public void theCreatorRenamesTheGroup() throws Exception {
        // The creator mg_zhang is the user; the members are mg_zhang and mg_wang.
        openInfo("mg_team", "mg_zhang", "mg_zhang", "mg_wang");
        LocalServer.touch(info.get().findViewById(R.id.team_info_name_layout));
        Dialog input = ShadowDialog.getLatestDialog();
        // The dialog's special layout holds the name field as its first child.
        ViewGroup field = input.findViewById(R.id.common_dialog_special_layout);
        ((EditText) field.getChildAt(0)).setText("Budget 2027");
        // the dialog's confirm is on the left
        LocalServer.touch(input.findViewById(R.id.common_dialog_cancel_txt));
        final TextView name = info.get().findViewById(R.id.team_info_name_tv);
        // Waits until the info screen shows the new name, which follows the rename request.
        LocalServer.idleUntil(() -> "Budget 2027".contentEquals(name.getText()));
        // Exactly one change is expected: the rename, with its title's space URL-encoded as %20.
        assertEquals("[/g/editGroupName.app?sessionId=mg_team&owner=mg_zhang&title=Budget%202027]", changes.toString());
        assertEquals("Budget 2027", name.getText().toString());
    }

    /** A finger held on a member turns on removing; the member then touched leaves the group. */
    @Test
    public void theCreatorRemovesAMember() throws Exception {
        creatorRemovesAMember();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneTheCreatorRemovesAMember() throws Exception {
        creatorRemovesAMember();
    }

    private void creatorRemovesAMember() throws Exception {
        // The user is the creator rm_zhang; the grid lists rm_zhang, rm_wang and rm_li in the
        // server's order.
        RecyclerView grid = openInfo("rm_team", "rm_zhang", "rm_zhang", "rm_wang", "rm_li");
        // each member's 40 dp picture stands over the name
        View portrait = grid.getChildAt(0).findViewById(R.id.team_member_portrait_iv), name = grid.getChildAt(0).findViewById(R.id.team_member_name_tv);
        // With density d, the portrait must be round(40·d) px wide and end no lower than the
        // name's top.
        assertTrue(portrait.getWidth() == Math.round(40 * grid.getResources().getDisplayMetrics().density) && portrait.getBottom() <= name.getTop());
        // The long press on position 1 (rm_wang) only switches removing on; the touch that follows
        // removes that member.
        longPress(grid.findViewHolderForAdapterPosition(1).itemView);
        LocalServer.touch(grid.findViewHolderForAdapterPosition(1).itemView);
        final TextView count = info.get().findViewById(R.id.team_info_member_num_tv);
        // Waits for the count text to fall from 3 members to 2 after the kick.
        LocalServer.idleUntil(() -> "群成员（2）".contentEquals(count.getText()));
        assertEquals("[/g/teamKick.app?tId=rm_team&owner=rm_zhang&member=rm_wang&attach=%E8%B8%A2%E4%BA%BA%E5%87%BA%E7%BE%A4&mainId=]",
                changes.toString());
        assertEquals("群成员（2）", count.getText().toString());
        // Once rm_wang is gone, rm_li moves up to position 1.
        assertEquals("rm_li", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.team_member_name_tv)).getText().toString());
    }

    /** The add cell opens the contacts; the colleague picked there joins and the members are shown again. */
    @Test
    public void theCreatorAddsAMember() throws Exception {
        // The members are ad_zhang and ad_wang at positions 0 and 1, so position 2 is the add
        // cell.
        final RecyclerView grid = openInfo("ad_team", "ad_zhang", "ad_zhang", "ad_wang");
        LocalServer.touch(grid.findViewHolderForAdapterPosition(2).itemView);
        Intent pick = shadowOf(info.get()).getNextStartedActivity();
        ActivityController<ContactsActivity> contacts = Robolectric.buildActivity(ContactsActivity.class, pick).setup();
        final ListView colleagues = contacts.get().findViewById(R.id.select_person_content_lv);
        LocalServer.idleUntil(() -> colleagues.getAdapter().getCount() > 0);
        LocalServer.touch(colleagues.getChildAt(0));
        LocalServer.touch(contacts.get().findViewById(R.id.title_sure_iv));
        assertEquals(true, contacts.get().isFinishing());
        // The contacts result is handed back to the info screen by hand, since the two activities
        // were built on their own.
        shadowOf(info.get()).receiveResult(pick, shadowOf(contacts.get()).getResultCode(), shadowOf(contacts.get()).getResultIntent());
        contacts.pause().stop().destroy();

        // Waits for 4 items: the three members and one more cell after them.
        LocalServer.idleUntil(() -> grid.getAdapter().getItemCount() == 4);
        // userList carries the JSON array ["ad_li"], URL-encoded.
        assertEquals("[/g/addGroupMember.app?sessionId=ad_team&owner=ad_zhang&userList=%5B%22ad_li%22%5D]", changes.toString());
        assertEquals("群成员（3）", ((TextView) info.get().findViewById(R.id.team_info_member_num_tv)).getText().toString());
    }

    /** A member leaves the group: the server is told, the chat closes and the group is gone from the recent chats. */
    @Test
    public void aMemberLeavesTheGroup() throws Exception {
        // The creator is lv_wang and the user is lv_zhang, so the user is an ordinary member and
        // can leave.
        openInfo("lv_team", "lv_zhang", "lv_wang", "lv_zhang");
        // till then the chat tells the member nothing of having left
        assertEquals(false, chat.get().findViewById(R.id.invalid_team_text).isShown());
        // 退出群聊 stands at the foot, under the members
        assertTrue(info.get().findViewById(R.id.team_info_exist_btn).getTop() >= info.get().findViewById(R.id.team_info_team_member_rv).getBottom());
        LocalServer.touch(info.get().findViewById(R.id.team_info_exist_btn));
        // The dialog's left button, `common_dialog_cancel_txt`, confirms the leave.
        LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_cancel_txt));
        LocalServer.idleUntil(() -> chat.get().isFinishing());
        // The leave request names the group as tId and the user as accId.
        assertEquals("[/g/leave.app?tId=lv_team&accId=lv_zhang]", changes.toString());
        assertEquals(true, chat.get().isFinishing());
        final List<RecentContact> recents = new ArrayList<>();
        // The group had messages from both members, yet no recent contact may remain once the user
        // has left.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                recents.addAll(result);
            }
        });
        assertEquals(0, recents.size());
        // the success prompt closes the info screen after it has been shown a while
        LocalServer.idleUntil(() -> {
            // Each check moves the main looper's clock on 2 s, so the prompt's delayed close can
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return info.get().isFinishing();
        });
        assertEquals(true, info.get().isFinishing());
    }

    /** A member leaves the group though the server failed the group's settings. */
    @Test
    public void aMemberLeavesTheGroupWhoseSettingsFailed() throws Exception {
        // Set before `openInfo`, so the settings request made while the screens open gets the 500.
        settingFails = true;
        openInfo("lf_team", "lf_zhang", "lf_wang", "lf_zhang");
        LocalServer.touch(info.get().findViewById(R.id.team_info_exist_btn));
        LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_cancel_txt));
        LocalServer.idleUntil(() -> chat.get().isFinishing());
        assertEquals("[/g/leave.app?tId=lf_team&accId=lf_zhang]", changes.toString());
    }

    /**
     * A video call started from the group's "more" panel with one member picked rings that member, through
     * IM, once they come online; a member left out hears nothing.
     */
    @Test
    public void aGroupCallRingsTheInvitedMember() throws Exception {
        // Members are seeded directly because this test opens the chat without `openInfo`; the
        // user is tc_zhang, who writes last.
        members.addAll(Arrays.asList("tc_zhang", "tc_wang", "tc_li"));
        openChat("tc_team", "tc_zhang", "tc_wang", "tc_li", "tc_zhang");
        // the home screen gives the calls the user's account
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LocalServer.touch(chat.get().findViewById(R.id.chat_input_more));
        ViewGroup actions = chat.get().findViewById(R.id.chat_input_actions);
        // Finds the video call action by its label among the "more" panel's children.
        for (int i = 0; i < actions.getChildCount(); i++) {
            if ("视频通话".contentEquals(((TextView) actions.getChildAt(i)).getText())) {
                LocalServer.touch(actions.getChildAt(i));
            }
        }
        ActivityController<TeamChatSelectPersonActivity> select = Robolectric.buildActivity(
                TeamChatSelectPersonActivity.class, shadowOf(chat.get()).getNextStartedActivity()).setup();
        final RecyclerView people = select.get().findViewById(R.id.team_chat_person_select_rv);
        // Waits until the picker lists all three members.
        LocalServer.idleUntil(() -> people.getAdapter().getItemCount() == 3);
        // Position 1 holds tc_wang, the member who shows up next to the caller in the call's
        // member line.
        LocalServer.touch(people.findViewHolderForAdapterPosition(1).itemView);
        LocalServer.touch(select.get().findViewById(R.id.base_title_action_layout1));
        Intent outgoing = shadowOf(select.get()).getNextStartedActivity();
        assertEquals(TeamAVChatActivity.class.getName(), outgoing.getComponent().getClassName());
        ActivityController<TeamAVChatActivity> calling = Robolectric.buildActivity(TeamAVChatActivity.class, outgoing).setup();
        // The call's member line joins the caller and the picked member with "、".
        assertEquals("tc_zhang、tc_wang", ((TextView) calling.get().findViewById(R.id.team_avchat_members_tv)).getText().toString());
        // one process holds both sides' call state: the caller hangs up before the member comes online
        LocalServer.touch(calling.get().findViewById(R.id.team_avchat_hangup_btn));
        calling.pause().stop().destroy();
        select.pause().stop().destroy();
        main.pause().stop().destroy();

        // Logging in as tc_wang delivers the invitation, and the ringing call screen is then
        // started from the application.
        logIn("tc_wang");
        Intent ringing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeamAVChatActivity.class.getName(), ringing.getComponent().getClassName());
        // The callee's screen is built from the intent the application started.
        ActivityController<TeamAVChatActivity> callee = Robolectric.buildActivity(TeamAVChatActivity.class, ringing).setup();
        assertEquals("tc_team 邀请你加入多人通话", ((TextView) callee.get().findViewById(R.id.team_avchat_team_tv)).getText().toString());
        assertEquals("tc_zhang、tc_wang", ((TextView) callee.get().findViewById(R.id.team_avchat_members_tv)).getText().toString());
        LocalServer.touch(callee.get().findViewById(R.id.team_avchat_hangup_btn));
        callee.pause().stop().destroy();
        // tc_li was not picked, so logging in starts no activity.
        logIn("tc_li");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A group call the user left is still going: the bar over the chat offers it again and takes the user back in. */
    @Test
    public void aRunningGroupCallIsJoinedAgainFromTheChat() throws Exception {
        members.addAll(Arrays.asList("rj_zhang", "rj_wang"));
        // The server reports a running meeting in room rj_room with one member, rj_wang.
        meeting = "{\"exists\":true,\"cname\":\"rj_room\",\"total\":1,\"members\":[{\"accid\":\"rj_wang\"}]}";
        // The locally saved call record for this group and room is stored before the chat opens.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "save_local",
                "{\"teamId\":\"rj_team\",\"room\":\"rj_room\",\"members\":[\"rj_wang\"]}");
        // The user is rj_zhang, who writes last.
        openChat("rj_team", "rj_wang", "rj_zhang");
        View bar = chat.get().findViewById(R.id.ll_exit_chatroom);
        // Waits for the bar over the chat that offers to rejoin the call.
        LocalServer.idleUntil(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("1人正在多人通话", ((TextView) chat.get().findViewById(R.id.chatting_members_tv)).getText().toString());
        LocalServer.touch(bar);
        // The dialog's `dialog_sure_tv` confirms joining, and the call screen is then started from
        // the application.
        LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_tv));
        Intent joining = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeamAVChatActivity.class.getName(), joining.getComponent().getClassName());
    }

    /** Each member writes in the group in turn, the last one is the user; the user opens the group's chat. */
    private void openChat(String team, String... writers) {
        // Each writer logs in before sending, so every message comes from its writer and the last
        // writer stays logged in.
        for (String member : writers) {
            logIn(member);
            NIMClient.getService(MsgService.class).sendMessage(
                    MessageBuilder.createTextMessage(team, SessionTypeEnum.Team, "hi from " + member), false);
        }
        Intent intent = new Intent();
        // The chat screen takes the group's id through the extra "extra_account".
        intent.putExtra("extra_account", team);
        chat = Robolectric.buildActivity(TeamChatActivity.class, intent).setup();
    }

    /** The group's members, the first its creator, are on the server; the user opens its info from the chat's title. */
    private RecyclerView openInfo(String team, String user, String... members) throws Exception {
        // The first entry is the creator; the members stay on the server list that the dispatcher
        // serves.
        this.members.addAll(Arrays.asList(members));
        // The user is appended after the members so that the user writes last and stays logged in,
        // even when also a member.
        List<String> writers = new ArrayList<>(this.members);
        writers.add(user);
        openChat(team, writers.toArray(new String[0]));
        LocalServer.touch(chat.get().findViewById(R.id.title_name_tv));
        info = Robolectric.buildActivity(TeamInfoActivity.class, shadowOf(chat.get()).getNextStartedActivity()).setup();
        final RecyclerView grid = info.get().findViewById(R.id.team_info_team_member_rv);
        // Waits until the grid holds more items than there are members, that is, the members plus
        // at least one extra cell.
        LocalServer.idleUntil(() -> grid.getAdapter().getItemCount() > this.members.size());
        return grid;
    }

    /** A finger down on the view's middle, held past the long-press timeout, then lifted. */
    private static void longPress(View view) {
        // Scrolls the view fully onto the screen first, so that the window coordinates computed
        // next fall on it.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch point is the view's center in window coordinates: a 120x160 view at (0, 300)
        // is pressed at (60, 380).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press 100 ms past the long-press timeout, so the long click fires before the
        // finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The up event keeps the down's start time, so both belong to one gesture.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user in the app and in IM, as the home screen logs in. */
    private static void logIn(String userId) {
        // Saves the app user built from JSON, with the id also as name and a fixed app session id.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"" + userId + "\",\"name\":\"" + userId + "\",\"appSessionId\":\"s1\"}", UserInfo.class), userId, "secret");
        // Logs into IM with the user id as both account and token.
        new ImManager(null).getLoginManager().login(userId, userId);
    }
}
