/*
 * Runs four contact-picking flows against one dispatcher set up in @Before. A name=Li query on the
 * department tree returns just Li, any other department-tree query returns Wang then Li, and
 * addGroupAndMember records its query string in groups and returns session ct_team. Picking two
 * people and confirming must send one group request naming both and open TeamChatActivity on
 * ct_team. Picking one person, from the list or from search results, must open P2PChatActivity
 * without a group request. The share flow starts from an ACTION_SEND text and, after logging NIM
 * in as Wang, checks that the newest recent contact is Zhang carrying the shared text.
 */
package com.sylarel.enplus.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.chat.ui.activity.P2PChatActivity;
import com.sylarel.enplus.ui.chat.ui.activity.ShareRecentSelectActivtiy;
import com.sylarel.enplus.ui.chat.ui.activity.TeamChatActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.net.URLDecoder;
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
import org.robolectric.android.controller.ActivityController;

/**
 * Picking colleagues from the contacts: two start a group chat; one opens a one-to-one chat; one receives
 * what another app shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {

    private MockWebServer server;
    /**
     * Filled by the dispatcher; JUnit makes a new test object for each method, so every test
     * starts with an empty list.
     */
    private final List<String> groups = new ArrayList<>();

    /**
     * Runs before each test, so every flow sees the same server and the same app user, ct_zhang.
     */
    @Before
    public void serve() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // This check must come first: both branches match the same path, and the
                // unfiltered one would otherwise answer the search too.
                if (path.equals("/g/bdQueryPersonDeptTree.app") && "Li".equals(request.getRequestUrl().queryParameter("name"))) {
                    return LocalServer.ok("[{\"id\":\"ct_li\",\"name\":\"Li\"}]");
                }
                if (path.equals("/g/bdQueryPersonDeptTree.app")) {
                    // Wang is row 0 and Li is row 1, which is what pick positions 0 and 1 refer
                    // to.
                    return LocalServer.ok("[{\"id\":\"ct_wang\",\"name\":\"Wang\"},{\"id\":\"ct_li\",\"name\":\"Li\"}]");
                }
                if (path.equals("/g/addGroupAndMember.app")) {
                    // Stores the query still URL-encoded; the test decodes it before looking for
                    // the member ids.
                    groups.add(request.getRequestUrl().encodedQuery());
                    return LocalServer.ok("{\"sessionId\":\"ct_team\"}");
                }
                // Any other request gets an empty JSON array.
                return LocalServer.ok("[]");
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"ct_zhang\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        // The NIM logout matters for the share test, which logs NIM in as ct_wang.
        NIMClient.getService(AuthService.class).logout();
    }

    @Test
    public void twoColleaguesStartAGroupChat() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("extra_options", new SelectPersonOptions.Builder().setTitle("联系人").isShowPost(true).build());
        ActivityController<ContactsActivity> contacts = Robolectric.buildActivity(ContactsActivity.class, intent).setup();
        pick(contacts.get(), 0);
        pick(contacts.get(), 1);
        LocalServer.touch(contacts.get().findViewById(R.id.title_sure_iv));
        // Waiting for a started Intent lets the group request's reply be handled before groups is
        // checked.
        LocalServer.idleUntil(() -> shadowOf(contacts.get()).peekNextStartedActivity() != null);

        assertEquals(1, groups.size());
        // Decoded, the query must list the member ids in pick order, Wang then Li, as a JSON
        // array.
        assertEquals(true, URLDecoder.decode(groups.get(0), "UTF-8").contains("[\"ct_wang\",\"ct_li\"]"));
        Intent chat = shadowOf(contacts.get()).getNextStartedActivity();
        assertEquals(TeamChatActivity.class.getName(), chat.getComponent().getClassName());
        // The team chat opens on the sessionId the server returned.
        assertEquals("ct_team", chat.getStringExtra("extra_account"));
        contacts.pause().stop().destroy();
    }

    @Test
    public void oneColleagueOpensAOneToOneChat() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("extra_options", new SelectPersonOptions.Builder().setTitle("联系人").isShowPost(true).build());
        ActivityController<ContactsActivity> contacts = Robolectric.buildActivity(ContactsActivity.class, intent).setup();
        pick(contacts.get(), 1);
        LocalServer.touch(contacts.get().findViewById(R.id.title_sure_iv));

        // With one person picked, the screen finishes with no wait, and groups stays empty because
        // no group request was sent.
        assertEquals(true, contacts.get().isFinishing());
        assertEquals(0, groups.size());
        Intent opened = shadowOf(contacts.get()).getNextStartedActivity();
        assertEquals(P2PChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ct_li", opened.getStringExtra("extra_account"));
        ActivityController<P2PChatActivity> chat = Robolectric.buildActivity(P2PChatActivity.class, opened).setup();
        // The one-to-one chat's title must read Li.
        assertEquals("Li", ((TextView) chat.get().findViewById(R.id.title_name_tv)).getText().toString());
        chat.pause().stop().destroy();
        contacts.pause().stop().destroy();
    }

    @Test
    public void aColleagueFoundBySearchOpensAOneToOneChat() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("extra_options", new SelectPersonOptions.Builder().setTitle("联系人").isShowPost(true).build());
        ActivityController<ContactsActivity> contacts = Robolectric.buildActivity(ContactsActivity.class, intent).setup();
        ((EditText) contacts.get().findViewById(R.id.select_person_search_edit)).setText("Li");
        final ListView found = contacts.get().findViewById(R.id.select_person_search_lv);
        // The search list has to be shown and have a child before it can be touched, so the wait
        // checks both.
        LocalServer.idleUntil(() -> found.isShown() && found.getChildCount() > 0);
        // Touches the first found row, Li, the only entry in the name=Li reply.
        LocalServer.touch(found.getChildAt(0));
        LocalServer.touch(contacts.get().findViewById(R.id.title_sure_iv));

        Intent opened = shadowOf(contacts.get()).getNextStartedActivity();
        assertEquals(P2PChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ct_li", opened.getStringExtra("extra_account"));
        contacts.pause().stop().destroy();
    }

    @Test
    public void aTextSharedFromAnotherAppReachesTheColleague() throws Exception {
        // A text/plain ACTION_SEND with EXTRA_TEXT is the form another app uses to share text.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "Minutes of Monday");
        ActivityController<ShareRecentSelectActivtiy> share = Robolectric.buildActivity(ShareRecentSelectActivtiy.class, send).setup();
        // ShareRecentSelectActivtiy starts the contacts picker on its own; the test waits for that
        // Intent and builds ContactsActivity from it.
        LocalServer.idleUntil(() -> shadowOf(share.get()).peekNextStartedActivity() != null);
        ActivityController<ContactsActivity> contacts = Robolectric.buildActivity(
                ContactsActivity.class, shadowOf(share.get()).getNextStartedActivity()).setup();
        // Position 0 is Wang in the unfiltered reply.
        pick(contacts.get(), 0);
        LocalServer.touch(contacts.get().findViewById(R.id.title_sure_iv));

        // Logging NIM in as Wang, the receiver, lets queryRecentContacts show what reached Wang.
        NIMClient.getService(AuthService.class).login(new LoginInfo("ct_wang", "ct_wang"));
        final List<RecentContact> recents = new ArrayList<>();
        // recents is read right after setCallback, so the callback has to have run by then; entry
        // 0 is the newest recent contact.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                recents.addAll(result);
            }
        });
        // From Wang's side the contact is Zhang, the sender, with the shared text as its content.
        assertEquals("ct_zhang", recents.get(0).getContactId());
        assertEquals("Minutes of Monday", recents.get(0).getContent());
        contacts.pause().stop().destroy();
        share.pause().stop().destroy();
    }

    /** Waits for the colleagues' list and taps the row at the position. */
    private static void pick(ContactsActivity contacts, int position) throws Exception {
        final ListView list = contacts.findViewById(R.id.select_person_content_lv);
        // Waits until the adapter holds more rows than position, so position is in range.
        LocalServer.idleUntil(() -> list.getAdapter().getCount() > position);
        // getChildAt takes an index among the visible children, so the adapter position is offset
        // by the first visible position; for example, position 1 with the first visible at 0 is
        // child 1.
        LocalServer.touch(list.getChildAt(position - list.getFirstVisiblePosition()));
    }
}
