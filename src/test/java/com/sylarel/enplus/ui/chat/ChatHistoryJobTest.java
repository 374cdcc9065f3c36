/*
 * Drives the chat-history screen under Robolectric against a local MockWebServer whose Dispatcher
 * picks a reply by URL path. Each test saves the app login user in SessionHolder and logs the same
 * id into NIM, then opens the history screen from a plain Activity through
 * ChatHistoryActivity.start. It replays the Intent that start fired to build the real screen. One
 * path types a word and checks that it reached /g/chatRecordSearch.app once and that the echoed
 * record is listed. The other answers every path but the paged history with a 500 and checks that
 * one history row still appears.
 */
package com.sylarel.enplus.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.ui.activity.ChatHistoryActivity;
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
import org.robolectric.annotation.Config;

/**
 * Searching a chat's history: a word the user types goes to the server's history search, and the
 * messages the server finds are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryJobTest {

    private MockWebServer server;

    /**
     * Runs after each test: it shuts that test's server and logs out of NIM, so the next test's
     * login starts with no NIM session.
     */
    @After
    public void stop() throws Exception {
        server.shutdown();
        NIMClient.getService(AuthService.class).logout();
    }

    @Test
    public void aTypedWordIsSearchedOnTheServer() throws Exception {
        typedWordIsSearchedOnTheServer();
    }

    /**
     * Same scenario as the default-config test, but on a 360x640 dp xxhdpi screen, whose density
     * is 3, so the 40 dp avatar must measure 120 px.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneATypedWordIsSearchedOnTheServer() throws Exception {
        typedWordIsSearchedOnTheServer();
    }

    /**
     * Shared body of both search tests; it records every searchText the server receives, so the
     * test can check that one search went out and that it carried the typed word.
     */
    private void typedWordIsSearchedOnTheServer() throws Exception {
        final List<String> searched = new ArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Only the search endpoint echoes the word back inside one record's content; for
                // "budget" that content is "budget report is due", which row 0 must show.
                if (path.equals("/g/chatRecordSearch.app")) {
                    String word = request.getRequestUrl().queryParameter("searchText");
                    searched.add(word);
                    return LocalServer.ok("{\"hasNext\":false,\"records\":[{\"msgid\":\"m1\",\"from\":\"ch_wang\",\"type\":\"0\","
                            + "\"content\":\"" + word + " report is due\",\"sendtime\":\"1600000000000\"}]}");
                }
                // Any other request gets an empty record list with totalPage "0", so nothing else
                // the screen asks for brings back records.
                return LocalServer.ok("{\"totalPage\":\"0\",\"records\":[]}");
            }
        });
        // Saves the app-side user ch_zhang and logs the same id into NIM, both before any screen
        // is built.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"ch_zhang\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        NIMClient.getService(AuthService.class).login(new LoginInfo("ch_zhang", "ch_zhang"));

        // the chat's info screen (here a plain screen) opens the history
        ActivityController<Activity> info = Robolectric.buildActivity(Activity.class).setup();
        // start only fires an Intent from the info Activity; the next line takes that Intent from
        // the shadow and builds ChatHistoryActivity with it, so the extras that start put in reach
        // the screen.
        ChatHistoryActivity.start(info.get(), "ch_wang", SessionTypeEnum.P2P);
        ActivityController<ChatHistoryActivity> controller = Robolectric.buildActivity(
                ChatHistoryActivity.class, shadowOf(info.get()).getNextStartedActivity()).setup();
        // Runs the main looper's pending work so the tasks that setup posted have finished before
        // the test types.
        shadowOf(Looper.getMainLooper()).idle();
        EditText search = controller.get().findViewById(R.id.common_search_edit);
        search.setText("budget");
        // Sending IME_ACTION_SEARCH is the step that makes the search go out here; the check on
        // searched then confirms it went out exactly once.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = controller.get().findViewById(R.id.search_lv);
        // The list is filled only after the server's reply is handled, so the test waits on the
        // adapter's count instead of asserting at once.
        LocalServer.idleUntil(() -> results.getAdapter().getCount() > 0);

        // The list prints as "[budget]" only when exactly one search request carried
        // searchText=budget; a second request or an empty word would change it.
        assertEquals("[budget]", searched.toString());
        assertEquals(1, results.getAdapter().getCount());
        // Inflates row 0 through the adapter with no convertView, so the text is read from the
        // data even if the ListView has not laid out its children yet.
        TextView content = results.getAdapter().getView(0, null, results).findViewById(R.id.history_item_content_tv);
        assertEquals("budget report is due", content.getText().toString());
        // the writer's picture beside the found message is 40 dp
        LocalServer.idleUntil(() -> results.getChildCount() > 0);
        // The expected width is 40 dp in pixels: density 3 on the phone config gives 120 px, and
        // Math.round covers densities where 40 times the density is not a whole number.
        assertEquals(Math.round(40 * results.getResources().getDisplayMetrics().density), results.getChildAt(0).findViewById(R.id.history_item_head_iv).getWidth());
        controller.pause().stop().destroy();
        info.pause().stop().destroy();
    }

    /** When the server can't count the pages, the newest page of the chat is shown all the same. */
    @Test
    public void theNewestPageShowsWhenThePagesCannotBeCounted() throws Exception {
        // Only the paged-history endpoint answers; every other path, including any page-count
        // request, gets a 500.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().equals("/g/chatRecordSearchByPage.app")) {
                    return LocalServer.ok("{\"hasNext\":false,\"records\":[{\"msgid\":\"p1\",\"from\":\"ch_wang\",\"type\":\"0\","
                            + "\"content\":\"see you at noon\",\"sendtime\":\"1600000000000\"}]}");
                }
                return new MockResponse().setResponseCode(500);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"ch_zhang\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        NIMClient.getService(AuthService.class).login(new LoginInfo("ch_zhang", "ch_zhang"));

        ActivityController<Activity> info = Robolectric.buildActivity(Activity.class).setup();
        ChatHistoryActivity.start(info.get(), "ch_wang", SessionTypeEnum.P2P);
        ActivityController<ChatHistoryActivity> controller = Robolectric.buildActivity(
                ChatHistoryActivity.class, shadowOf(info.get()).getNextStartedActivity()).setup();
        final ListView history = controller.get().findViewById(R.id.messageListView);
        // The adapter counts header and footer views, so both the wait and the check subtract
        // them; the one remaining row is record p1.
        LocalServer.idleUntil(() -> history.getAdapter().getCount() > history.getHeaderViewsCount() + history.getFooterViewsCount());
        assertEquals(1, history.getAdapter().getCount() - history.getHeaderViewsCount() - history.getFooterViewsCount());
        controller.pause().stop().destroy();
        info.pause().stop().destroy();
    }
}
