/*
 * Drives the rules screens end to end in Robolectric against a local MockWebServer whose
 * dispatcher answers by path and query, records each requested URL, and so stands in for the
 * server. Each test starts with a saved login and a fresh server, opens the classify screen or a
 * rule list from an intent, waits for the server's rows to be laid out, and then acts on the views
 * with touches or raw motion events. Assertions read both the rows shown and the recorded URLs.
 * The crumbs and search cases run twice, at the default screen and at a 360×640 dp phone, through
 * shared private helpers.
 */
package com.sylarel.enplus.ui.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.widget.LinearLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.rules.activity.RulesAttachmentActivity;
import com.sylarel.enplus.ui.rules.activity.RulesClassifyActivity;
import com.sylarel.enplus.ui.rules.activity.RulesListActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Browsing the company rules: the classify screen shows the rule classes, and tapping one opens
 * the rule list of that class, asked for with the class's id under the class's tenant; a rule opens
 * its documents, and a document is downloaded with one touch and opened with the next. A class with
 * sub-classes opens them under crumbs that show each name whole, four levels deep on one line at one height. A class's list pulled down shows its search box,
 * which asks for the documents by name.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesJobTest {

    /** A 人事制度 document's summary, a few lines long, so that a page of them fills more than a screen. */
    private static final String STAFF_RULES = "员工的招聘、试用、转正、调岗、考核、奖惩、休假与离职，由人事部统一管理，"
            + "各部门据此办理相关手续，并将审批记录留存备查";

    /**
     * Created in start() and shut down in stop(), so every test gets its own server and its own
     * dispatcher closure.
     */
    private MockWebServer server;
    /**
     * Every URL the server receives, in arrival order; the dispatcher adds to it on the server's
     * thread, so each read from the test thread locks on the list.
     */
    private final List<HttpUrl> requests = new ArrayList<>();

    @After
    public void stop() throws Exception {
        // Runs after every test so that no server or port is carried into the next one.
        server.shutdown();
    }

    @Before
    public void start() throws Exception {
        // A logged-in user must be saved before any screen opens, since the session is what the
        // screens' requests go out under; the same user is written before each test.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // The dispatcher is tried top to bottom; the first branch that matches answers, and
        // anything unmatched gets a 404.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                synchronized (requests) {
                    requests.add(url);
                }
                // The class-specific branches must come before the bare path check below, which
                // answers any other id (the root request has id "0") with the two top classes;
                // moved after it, they would never match.
                if (url.encodedPath().equals("/g/queryRulesClassify.app") && "c1".equals(url.queryParameter("id"))) {
                    // c1 → c11 → c111 → c1111 gives a chain three levels deep below 人事制度, each
                    // with one child, ending in a class that has no children.
                    return LocalServer.ok("[{\"id\":\"c11\",\"name\":\"招聘与录用\",\"tenantId\":\"t1\",\"hasChildren\":true}]");
                }
                if (url.encodedPath().equals("/g/queryRulesClassify.app") && "c11".equals(url.queryParameter("id"))) {
                    return LocalServer.ok("[{\"id\":\"c111\",\"name\":\"校园招聘\",\"tenantId\":\"t1\",\"hasChildren\":true}]");
                }
                if (url.encodedPath().equals("/g/queryRulesClassify.app") && "c111".equals(url.queryParameter("id"))) {
                    return LocalServer.ok("[{\"id\":\"c1111\",\"name\":\"实习生招聘\",\"tenantId\":\"t1\",\"hasChildren\":false}]");
                }
                if (url.encodedPath().equals("/g/queryRulesClassify.app")) {
                    // The root list: c1 in tenant t1 with children, c2 in tenant t2 without, so
                    // the second row is the one that leads straight to rules.
                    return LocalServer.ok("[{\"id\":\"c1\",\"name\":\"人事制度\",\"tenantId\":\"t1\",\"hasChildren\":true},"
                            + "{\"id\":\"c2\",\"name\":\"财务制度\",\"tenantId\":\"t2\",\"hasChildren\":false}]");
                }
                // c2's rules: r1 carries one pdf attachment and r2 none.
                if (url.encodedPath().equals("/g/queryRules.app") && "c2".equals(url.queryParameter("classifyId"))) {
                    return LocalServer.ok("[{\"id\":\"r1\",\"name\":\"报销制度\",\"contentStr\":\"差旅费报销标准\",\"top\":\"000\",\"tenantId\":\"t2\","
                            + "\"attr\":[{\"name\":\"报销办法\",\"suffix\":\"pdf\",\"fileCode\":\"f1\",\"fileSize\":\"12\","
                            + "\"url\":\"" + url.resolve("/files/f1.pdf") + "\"}]},"
                            + "{\"id\":\"r2\",\"name\":\"借款制度\",\"contentStr\":\"借款审批流程\",\"top\":\"001\",\"tenantId\":\"t2\"}]");
                }
                if (url.encodedPath().equals("/g/queryRules.app") && "c1".equals(url.queryParameter("classifyId"))) {
                    // A name parameter turns the c1 list into a search; only 考勤 matches anything,
                    // and it returns the single rule h1.
                    if ("考勤".equals(url.queryParameter("name"))) {
                        return LocalServer.ok("[{\"id\":\"h1\",\"name\":\"考勤制度\",\"contentStr\":\"打卡时间\",\"top\":\"000\",\"tenantId\":\"t1\"}]");
                    }
                    // Without a name, c1 answers ten rules h1..h10, each carrying the long
                    // STAFF_RULES summary, so the page is taller than the screen and the list can
                    // be dragged.
                    StringBuilder page = new StringBuilder();
                    for (int i = 1; i <= 10; i++) {
                        // The first entry opens the array with "[" and every later one is
                        // separated by ","; the closing "]" is appended once, after the loop.
                        page.append(i == 1 ? "[" : ",").append("{\"id\":\"h").append(i).append("\",\"name\":\"人事制度").append(i)
                                .append("\",\"contentStr\":\"第").append(i).append("章 ").append(STAFF_RULES)
                                .append("\",\"top\":\"000\",\"tenantId\":\"t1\"}");
                    }
                    return LocalServer.ok(page.append("]").toString());
                }
                if (url.encodedPath().equals("/files/f1.pdf")) {
                    // The body is what aRulesDocumentIsDownloadedAndOpened reads back from the
                    // saved file.
                    return new MockResponse().setBody("%PDF-1.4 报销办法");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @Test
    public void tappingAClassShowsItsRules() throws Exception {
        ListView rules = openFinanceRules().findViewById(R.id.rules_listview);
        // rows() reads through the adapter, so both rules are checked even if only some rows have
        // been laid out.
        assertEquals(Arrays.asList("报销制度", "借款制度"), rows(rules, R.id.item_rules_name_tv));
        assertEquals(Arrays.asList("差旅费报销标准", "借款审批流程"), rows(rules, R.id.item_rules_content_tv));

        synchronized (requests) {
            // Exactly two requests: the root classes (id "0") and then the rules of the tapped
            // class, carrying c2 as classifyId and the class's own tenant t2 rather than t1.
            assertEquals("0", requests.get(0).queryParameter("id"));
            assertEquals(2, requests.size());
            assertEquals("/g/queryRules.app", requests.get(1).encodedPath());
            assertEquals("c2", requests.get(1).queryParameter("classifyId"));
            assertEquals("t2", requests.get(1).queryParameter("tenantId"));
        }
    }

    @Test
    public void aRulesDocumentIsDownloadedAndOpened() throws Exception {
        RulesListActivity list = openFinanceRules();
        ListView rules = list.findViewById(R.id.rules_listview);
        // The first data row sits after the list's header views, so the header count is the child
        // index of r1.
        LocalServer.touch(rules.getChildAt(rules.getHeaderViewsCount()));
        RulesAttachmentActivity document = Robolectric.buildActivity(RulesAttachmentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("报销制度", ((TextView) document.findViewById(R.id.rules_attachment_name_tv)).getText().toString());
        RecyclerView files = document.findViewById(R.id.rules_attachment_rv);
        assertEquals("报销办法", ((TextView) files.getChildAt(0).findViewById(R.id.item_attachment_file_name_tv)).getText().toString());

        // the first touch downloads the file, the next one opens it
        LocalServer.touch(files.getChildAt(0));
        // Waits until the file's download request reaches the server, so the second touch finds
        // the file already saved.
        LocalServer.idleUntil(() -> requests.toString().contains("/files/f1.pdf"));
        LocalServer.touch(files.getChildAt(0));
        Intent open = shadowOf(document).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The ACTION_VIEW intent's data is a path to the downloaded file; its name is built from
        // the attachment name and its suffix, 报销办法 + pdf.
        File saved = new File(open.getData().getPath());
        assertEquals("报销办法.pdf", saved.getName());
        // The bytes on disk must equal the body the server sent for f1.pdf.
        assertEquals("%PDF-1.4 报销办法", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aClassOpensUnderWholeCrumbs() throws Exception {
        // Native graphics mode is needed because the crumb checks measure real text layouts and
        // on-screen positions.
        openAClassUnderWholeCrumbs();
    }

    @Test
    public void aDocumentIsSearchedByName() throws Exception {
        documentIsSearchedByName();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneAClassOpensUnderWholeCrumbs() throws Exception {
        openAClassUnderWholeCrumbs();
    }

    private void openAClassUnderWholeCrumbs() throws Exception {
        // Same opening path as openFinanceRules: start() is given the application and the intent
        // it fires is the one built into the activity.
        Application app = RuntimeEnvironment.getApplication();
        RulesClassifyActivity.start(app);
        RulesClassifyActivity classify = Robolectric.buildActivity(RulesClassifyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // documents are searched on the rule list; the classes offer no search
        assertFalse(classify.findViewById(R.id.common_search_edit).isShown());
        ListView classes = classify.findViewById(R.id.rules_classify_content_lv);
        // The root answer has two classes; the touches below need them laid out first.
        LocalServer.idleUntil(() -> classes.getCount() == 2);

        // three classes deep: 人事制度, 招聘与录用, 校园招聘
        String[] names = {"文档管理", "人事制度", "招聘与录用", "校园招聘"};
        // Each pass taps the first row and waits for the one child class: 人事制度 → 招聘与录用, 招聘与录用 →
        // 校园招聘, 校园招聘 → 实习生招聘, adding one crumb per pass to the root 文档管理.
        for (String next : new String[] {"招聘与录用", "校园招聘", "实习生招聘"}) {
            LocalServer.touch(classes.getChildAt(0));
            LocalServer.idleUntil(() -> classes.getCount() == 1 && rows(classes, R.id.item_rules_classify_name_tv).contains(next));
        }
        // the crumbs read 文档管理 › 人事制度 › 招聘与录用 › 校园招聘, each name whole on one line
        LinearLayout crumbs = classify.findViewById(R.id.rules_classify_path_layout);
        // Four crumbs: the root plus the three classes tapped.
        assertEquals(names.length, crumbs.getChildCount());
        // first holds the root crumb's position, at each name's, arrow each separator's, and list
        // the class list's; each pair is (x, y) in the window.
        int[] first = new int[2], at = new int[2], arrow = new int[2], list = new int[2];
        crumbs.getChildAt(0).findViewById(R.id.name_tv).getLocationInWindow(first);
        classes.getLocationInWindow(list);
        // right is the right edge of whatever was last placed on the trail; each name and each
        // arrow must start at or after it.
        int right = 0;
        for (int i = 0; i < names.length; i++) {
            TextView name = crumbs.getChildAt(i).findViewById(R.id.name_tv);
            assertEquals(names[i], name.getText().toString());
            Layout lines = name.getLayout();
            // A name counts as whole when it is shown, lays out on one line, has nothing
            // ellipsized, and its drawn line width fits inside the view minus its padding.
            assertTrue(names[i] + " is cut", name.isShown() && lines.getLineCount() == 1 && lines.getEllipsisCount(0) == 0
                    && lines.getLineWidth(0) <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
            // one trail above the classes: each name at the first one's height, after the arrow before it
            name.getLocationInWindow(at);
            // at[0] >= right keeps the order, at[1] == first[1] keeps every crumb on the root's
            // line, and the name's bottom must be at or above the top of the class list.
            assertTrue("the trail runs " + names[i] + " at " + Arrays.toString(at) + " after " + right + ", 文档管理 at " + Arrays.toString(first)
                            + ", the classes at " + list[1],
                    at[0] >= right && at[1] == first[1] && at[1] + name.getHeight() <= list[1]);
            right = at[0] + name.getWidth();
            View tag = crumbs.getChildAt(i).findViewById(R.id.tag_iv);
            // Only the crumbs before the last are followed by an arrow, so the loop checks three
            // arrows for four names.
            if (i < names.length - 1) {
                tag.getLocationInWindow(arrow);
                assertTrue("› after " + names[i] + " at " + Arrays.toString(arrow), tag.isShown() && arrow[0] >= right);
                right = arrow[0] + tag.getWidth();
            }
        }
        crumbs.getLocationInWindow(at);
        // The trail's last element has to end inside the crumb layout's own width, so nothing runs
        // off its right side.
        assertTrue("the trail ends at " + right, right <= at[0] + crumbs.getWidth());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneADocumentIsSearchedByName() throws Exception {
        documentIsSearchedByName();
    }

    /** A class's page of documents, pulled down, shows its search box, which asks for the documents by the name typed. */
    private void documentIsSearchedByName() throws Exception {
        // Opens the rule list directly for c1, without the classify screen, so the first request
        // is the ten-rule page.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RulesListActivity.class).putExtra("EXTRA_CLASSIFY_ID", "c1");
        ListView rules = Robolectric.buildActivity(RulesListActivity.class, open).setup().get().findViewById(R.id.rules_listview);
        // The data rows are the count minus header and footer views; ten means the whole page is
        // in.
        LocalServer.idleUntil(() -> rules.getCount() - rules.getHeaderViewsCount() - rules.getFooterViewsCount() == 10);
        View top = rules.getChildAt(rules.getHeaderViewsCount());
        int[] at = new int[2];
        top.getLocationInWindow(at);
        // The drag starts at the centre of the first data row.
        float x = at[0] + top.getWidth() / 2f, y = at[1] + top.getHeight() / 2f;
        // The finger travels half the list's height downward.
        float reach = rules.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = rules.getRootView();
        // One down, ten moves 10 ms apart each adding a tenth of the reach, then the up at 110 ms:
        // for a 1000 px list, y grows by 50 px per step to 500 px.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + i * reach / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + reach, 0));
        // A second of main-looper time lets the pull-down finish before the search box is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The search box is looked up inside the list itself, so it is part of the list's views
        // once pulled down.
        EditText search = rules.findViewById(R.id.common_search_edit);
        assertEquals("搜索", String.valueOf(search.getHint()));
        LocalServer.touch(search);
        // Setting the text alone must send the query; no search key is pressed.
        search.setText("考勤");
        // The search answer has one rule, so one data row means the new page has replaced the ten.
        LocalServer.idleUntil(() -> rules.getCount() - rules.getHeaderViewsCount() - rules.getFooterViewsCount() == 1);
        assertEquals(Arrays.asList("考勤制度"), rows(rules, R.id.item_rules_name_tv));
        synchronized (requests) {
            // The last request recorded carries the typed text as its name parameter.
            assertEquals("考勤", requests.get(requests.size() - 1).queryParameter("name"));
        }
    }

    /** The classify screen as the menu, the home card and the voice assistant open it, and the rules of its second class. */
    private RulesListActivity openFinanceRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The classify screen is started from the application context, the way the screens outside
        // it start it.
        RulesClassifyActivity.start(app);
        Intent classifyIntent = shadowOf(app).getNextStartedActivity();
        RulesClassifyActivity classify = Robolectric.buildActivity(RulesClassifyActivity.class, classifyIntent).setup().get();
        ListView classes = classify.findViewById(R.id.rules_classify_content_lv);
        LocalServer.idleUntil(() -> classes.getCount() == 2);
        assertEquals(Arrays.asList("人事制度", "财务制度"), rows(classes, R.id.item_rules_classify_name_tv));

        // The second row is 财务制度 (c2); its tap starts RulesListActivity, whose intent is replayed
        // below.
        LocalServer.touch(classes.getChildAt(1));
        Intent listIntent = shadowOf(classify).getNextStartedActivity();
        RulesListActivity list = Robolectric.buildActivity(RulesListActivity.class, listIntent).setup().get();
        ListView rules = list.findViewById(R.id.rules_listview);
        // Returns only once r1 and r2 are both in the list.
        LocalServer.idleUntil(() -> rules.getCount() - rules.getHeaderViewsCount() - rules.getFooterViewsCount() == 2);
        return list;
    }

    /** The text each data row of the list shows in the given view. */
    private static List<String> rows(ListView listView, int textId) {
        // Texts come out in adapter order, one per data row.
        List<String> texts = new ArrayList<>();
        for (int i = listView.getHeaderViewsCount(); i < listView.getCount() - listView.getFooterViewsCount(); i++) {
            // getView with no recycled view builds a fresh row for each position, so rows scrolled
            // out of sight are read too; positions count the header views, hence the loop bounds.
            TextView text = listView.getAdapter().getView(i, null, listView).findViewById(textId);
            texts.add(text.getText().toString());
        }
        return texts;
    }
}
