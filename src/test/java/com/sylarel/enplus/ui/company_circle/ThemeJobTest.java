/*
 * Runs company-circle flows end to end under Robolectric against a MockWebServer started through
 * LocalServer, with each test's own Dispatcher answering by URL path. Each test saves a logged-in
 * session and sets the send_theme_guide flag before building SendThemeActivity, then drives it
 * with LocalServer.touch and waits with LocalServer.idleUntil. Robolectric does not launch started
 * activities, so each picker is built from its recorded intent and its result is fed back by hand.
 * The first test posts a text and reads it back from ThemeListActivity, and the phone test reruns
 * it under phone qualifiers. The other two follow the receipt picker and the audience chooser
 * through SelectPersonUI and ThemeChoosePersonActivity.
 */
package com.sylarel.enplus.ui.company_circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.company_circle.activity.SendThemeActivity;
import com.sylarel.enplus.ui.company_circle.activity.ThemeChoosePersonActivity;
import com.sylarel.enplus.ui.company_circle.activity.ThemeListActivity;
import com.sylarel.enplus.ui.company_circle.bean.ThemeBean;
import com.sylarel.enplus.ui.company_circle.bean.ThemeData;
import com.sylarel.enplus.ui.company_circle.holder.ThemeViewHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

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
import org.robolectric.shadows.ShadowActivity;

/**
 * The company-circle job: a logged-in user posts a text, written in the wide field that hints where, under
 * the title row (also on a 360x640 dp phone); the server keeps it and the circle's list shows it. A post can
 * ask a picked colleague for a receipt; a post's audience is picked before sending, each pick replacing the
 * last: two colleagues, then the user's department only.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeJobTest {

    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aPostedTextIsShownInTheCircle() throws Exception {
        // posts is the server's whole store and is also what themeList returns. unexpected records
        // every path the dispatcher does not know, and must stay empty to the end.
        final List<ThemeBean> posts = new ArrayList<>();
        final List<String> unexpected = new ArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/sendTheme.app")) {
                    ThemeBean theme = new ThemeBean();
                    // The id is the count plus one, so the first post gets "1" and the next "2".
                    theme.setId(String.valueOf(posts.size() + 1));
                    theme.setAuthor("u1");
                    theme.setDisplayName("Zhang");
                    theme.setCreateTime(System.currentTimeMillis());
                    // The content is read from the query string, so the test relies on the app
                    // sending it as a URL parameter.
                    theme.setContent(request.getRequestUrl().queryParameter("content"));
                    theme.setThemeFileList(new ArrayList<ThemeBean.ThemeFileListBean>());
                    theme.setLikeList(new ArrayList<ThemeBean.LikeListBean>());
                    theme.setThemeReplyList(new ArrayList<ThemeBean.ThemeReplyListBean>());
                    // Inserting at index 0 keeps the newest post first in the list replies.
                    posts.add(0, theme);
                    return LocalServer.ok("null");
                }
                if (path.equals("/g/themeList.app")) {
                    ThemeData data = new ThemeData();
                    // The live list is handed over, so posts added later appear in later list
                    // replies.
                    data.setRecords(posts);
                    return LocalServer.ok(new Gson().toJson(data));
                }
                if (path.equals("/g/readReceipt.app")) {
                    // Answering with zero counts keeps this call from falling through to the 404
                    // branch and landing in unexpected.
                    return LocalServer.ok("{\"count\":0,\"msgCount\":0}");
                }
                // Any other path is recorded and answered with 404; the final assertion prints the
                // recorded paths.
                unexpected.add(path);
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // this user has seen the first-use guide of the post screen
        SharedPrefsUtil.setFlag("send_theme_guide");

        // The screen is built after the session and guide flag are stored, so its setup sees both.
        final SendThemeActivity send = Robolectric.buildActivity(SendThemeActivity.class, new Intent()).setup().get();
        EditText field = send.findViewById(R.id.send_theme_content_et);
        LocalServer.touch(field);
        // The hint is checked after the touch has focused the field.
        assertEquals("说点什么吧", String.valueOf(field.getHint()));
        // The field must be wider than three quarters of the root. With a 1080 px root, 1080 * 3 /
        // 4 = 810, so it needs at least 811 px.
        assertTrue("the field is " + field.getWidth() + " px wide", field.getWidth() > field.getRootView().getWidth() * 3 / 4);
        // the title row (back, 发布主题, send) stands at the top, above the field
        int[] at = new int[2];
        field.getLocationInWindow(at);
        int fieldTop = at[1];
        for (int id : new int[] {R.id.send_theme_title_back_iv, R.id.send_theme_title_tv, R.id.send_theme_title_send_theme_iv}) {
            View word = send.findViewById(id);
            word.getLocationInWindow(at);
            // A title view's bottom edge is its window top plus its height, and it must not pass
            // the field's top.
            assertTrue(word + " stands at " + at[1], at[1] + word.getHeight() <= fieldTop);
        }
        field.setText("Team lunch on Friday");
        LocalServer.touch(send.findViewById(R.id.send_theme_title_send_theme_iv));
        // the success prompt closes the screen after it has been shown a while
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return send.isFinishing();
        });
        assertTrue(send.isFinishing());
        // The dispatcher's own store proves exactly one sendTheme request reached the server.
        assertEquals(1, posts.size());
        assertEquals("Team lunch on Friday", posts.get(0).getContent());

        // The list screen is built only after the post, so its first themeList reply already holds
        // it.
        ThemeListActivity list = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        final RecyclerView themes = list.findViewById(R.id.theme_rv);
        // The test waits for an adapter on the list before it lays the list out.
        LocalServer.idleUntil(() -> themes.getAdapter() != null);
        themes.measure(0, 0);
        // The fixed 1080x1920 layout creates the row views so a holder can be found.
        themes.layout(0, 0, 1080, 1920);
        // The post's row is read from adapter position 1, and its text is the first child of the
        // content layout.
        ThemeViewHolder holder = (ThemeViewHolder) themes.findViewHolderForAdapterPosition(1);
        ViewGroup content = holder.itemView.findViewById(R.id.item_theme_content_layout);
        assertEquals("Team lunch on Friday", ((TextView) content.getChildAt(0)).getText().toString());
        // The error layout must stay GONE, so no list request failed.
        assertEquals(View.GONE, list.findViewById(R.id.theme_list_data_error_layout).getVisibility());
        assertTrue(unexpected.toString(), unexpected.isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPostedTextIsShownInTheCircleOnAPhone() throws Exception {
        // The same flow under 360x640 dp xxhdpi, where the field-width and title-row checks run
        // against a phone-sized root.
        aPostedTextIsShownInTheCircle();
    }

    @Test
    public void aPostAsksThePickedColleagueForAReceipt() throws Exception {
        // LinkedBlockingQueue is thread-safe, which matters because MockWebServer calls dispatch
        // on its own threads while the test reads the queue.
        final LinkedBlockingQueue<RecordedRequest> sent = new LinkedBlockingQueue<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/bdQueryPersonDeptTree.app")) {
                    // The person tree holds one entry, u2, so the picker list should show exactly
                    // one row.
                    return LocalServer.ok("[{\"id\":\"u2\",\"name\":\"Wang\",\"type\":\"000\"}]");
                }
                if (path.equals("/g/sendTheme.app")) {
                    sent.add(request);
                }
                // Every other path, sendTheme included, gets the body null.
                return LocalServer.ok("null");
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        SharedPrefsUtil.setFlag("send_theme_guide");

        SendThemeActivity send = Robolectric.buildActivity(SendThemeActivity.class, new Intent()).setup().get();
        ((EditText) send.findViewById(R.id.send_theme_content_et)).setText("Please confirm the new hours");
        LocalServer.touch(send.findViewById(R.id.send_theme_receipt_layout));
        // Touching the receipt row must start SelectPersonUI; its recorded intent is used to build
        // that screen.
        Intent pick = shadowOf(send).getNextStartedActivity();
        assertEquals(SelectPersonUI.class.getName(), pick.getComponent().getClassName());
        SelectPersonUI people = Robolectric.buildActivity(SelectPersonUI.class, pick).setup().get();
        ListView persons = people.findViewById(R.id.select_person_content_lv);
        // The picker fills its list asynchronously from the tree reply, so the test waits for the
        // single row.
        LocalServer.idleUntil(() -> persons.getChildCount() == 1);
        LocalServer.touch(persons.getChildAt(0));
        LocalServer.touch(people.findViewById(R.id.title_sure_iv));
        // Hands the picker's result to the send screen under the same intent, as if the picker had
        // returned.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        // After one pick, the receipt label shows a count of 1.
        assertEquals("已选择1人", ((TextView) send.findViewById(R.id.send_theme_receipt_tv)).getText().toString());

        LocalServer.touch(send.findViewById(R.id.send_theme_title_send_theme_iv));
        LocalServer.idleUntil(() -> !sent.isEmpty());
        RecordedRequest post = sent.peek();
        assertEquals("000", post.getRequestUrl().queryParameter("isReceipt"));
        // The picked id u2 must come back in toReceipt as a one-element JSON array.
        assertEquals("[{\"type\":\"001\",\"objectId\":\"u2\"}]", post.getRequestUrl().queryParameter("toReceipt"));
    }

    @Test
    public void aPostWhoseAudienceWentFromColleaguesToTheDepartmentSendsOnlyTheDepartment() throws Exception {
        // Holds the toNotices parameter of each sendTheme request; other paths except the person
        // tree get 404.
        final List<String> sent = new ArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/bdQueryPersonDeptTree.app")) {
                    return LocalServer.ok("[{\"id\":\"u2\",\"name\":\"Wang\",\"type\":\"000\"},"
                            + "{\"id\":\"u3\",\"name\":\"Li\",\"type\":\"000\"}]");
                }
                if (path.equals("/g/sendTheme.app")) {
                    sent.add(request.getRequestUrl().queryParameter("toNotices"));
                    return LocalServer.ok("null");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // The user's depatementId d7 is the id the final toNotices must carry.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"depatementId\":\"d7\","
                + "\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        SharedPrefsUtil.setFlag("send_theme_guide");

        ActivityController<SendThemeActivity> controller = Robolectric.buildActivity(SendThemeActivity.class, new Intent()).setup();
        SendThemeActivity send = controller.get();
        ((EditText) send.findViewById(R.id.send_theme_content_et)).setText("Desk move on Monday");
        // first two colleagues (部分人)
        LocalServer.touch(send.findViewById(R.id.send_theme_notices_layout));
        // The recorded intent is used both to build the chooser and to route the chooser's result
        // back to the send screen.
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(ThemeChoosePersonActivity.class.getName(), pick.intent.getComponent().getClassName());
        ActivityController<ThemeChoosePersonActivity> chooser = Robolectric.buildActivity(ThemeChoosePersonActivity.class, pick.intent).setup();
        LocalServer.touch(chooser.get().findViewById(R.id.part_layout));
        Intent part = shadowOf(chooser.get()).getNextStartedActivity();
        ActivityController<SelectPersonUI> people = Robolectric.buildActivity(SelectPersonUI.class, part).setup();
        ListView persons = people.get().findViewById(R.id.select_person_content_lv);
        LocalServer.idleUntil(() -> persons.getChildCount() == 2);
        LocalServer.touch(persons.getChildAt(0));
        LocalServer.touch(persons.getChildAt(1));
        LocalServer.touch(people.get().findViewById(R.id.title_sure_iv));
        // The picker's result reaches the chooser before its confirm action, so the chooser holds
        // both colleagues when it sets its own result.
        shadowOf(chooser.get()).receiveResult(part, Activity.RESULT_OK, shadowOf(people.get()).getResultIntent());
        LocalServer.touch(chooser.get().findViewById(R.id.base_title_action_layout1));
        // The chooser's own result code and intent are passed on, so what the send screen shows is
        // what the chooser actually returned.
        shadowOf(send).receiveResult(pick.intent, shadowOf(chooser.get()).getResultCode(), shadowOf(chooser.get()).getResultIntent());
        assertEquals("部分人", ((TextView) send.findViewById(R.id.send_theme_notices_tv)).getText().toString());

        // then the department (本部门)
        LocalServer.touch(send.findViewById(R.id.send_theme_notices_layout));
        // The second round starts a new chooser from a fresh recorded intent, reusing the pick
        // variable.
        pick = shadowOf(send).getNextStartedActivityForResult();
        ActivityController<ThemeChoosePersonActivity> again = Robolectric.buildActivity(ThemeChoosePersonActivity.class, pick.intent).setup();
        LocalServer.touch(again.get().findViewById(R.id.department_layout));
        LocalServer.touch(again.get().findViewById(R.id.base_title_action_layout1));
        // Picking the department and confirming finishes the chooser with no person picker in
        // between.
        assertTrue(again.get().isFinishing());
        shadowOf(send).receiveResult(pick.intent, shadowOf(again.get()).getResultCode(), shadowOf(again.get()).getResultIntent());
        assertEquals("本部门", ((TextView) send.findViewById(R.id.send_theme_notices_tv)).getText().toString());

        LocalServer.touch(send.findViewById(R.id.send_theme_title_send_theme_iv));
        LocalServer.idleUntil(() -> sent.size() == 1);
        // Only the department entry d7 is sent, with none of the two colleagues, so the second
        // pick replaced the first rather than adding to it.
        assertEquals("[{\"type\":\"002\",\"objectId\":\"d7\"}]", sent.get(0));
        // All four controllers are torn down so none of the activities outlives the test.
        people.pause().stop().destroy();
        chooser.pause().stop().destroy();
        again.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
