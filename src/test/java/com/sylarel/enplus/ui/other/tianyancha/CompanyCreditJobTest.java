/*
 * Runs the company credit screens under Robolectric against a local mock server that answers only
 * queryTYC.app, choosing its reply by the tycType query parameter. Each test logs in, serves
 * canned JSON and taps through a chain of screens. Each next screen is built from the intent that
 * the previous one started. Every screen opened is kept in a shared list, so the teardown destroys
 * them newest first before it shuts the server down. One test checks the two sanction tabs. Two
 * run the chattel mortgage detail at the default size and at phone size. One scrolls the sanction
 * list until a second page loads and then checks that a tap still opens a sanction.
 */
package com.sylarel.enplus.ui.other.tianyancha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.customview.PagerSlidingTabStrips;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycAdministrativeSanctionActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycChattelMortgageActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycChattelMortgageDetailActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycCompanyInfoActivity;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The company credit lookup job: a record's company field opens the company's credit summary
 * (queryTYC.app, type 365) with its classified entries; the administrative-sanction entry opens two
 * tabs, each loading its own list (types 401 and 399) and showing its row count in the tab title; a chattel mortgage (type 421)
 * opens its detail, whose parties and pawns read each value after its word.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyCreditJobTest {

    /**
     * Filled on the server's thread and read on the main thread, hence synchronized; each entry is
     * the type, a space, then the raw request body.
     */
    private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Newest first, because open inserts at index 0.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Runs the work posted during teardown before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void theSanctionTabsCountTheirRows() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Read before the path check, but it is used only for queryTYC.app requests.
                String type = request.getRequestUrl().queryParameter("tycType");
                if (!request.getRequestUrl().encodedPath().equals("/g/queryTYC.app")) {
                    return new MockResponse().setResponseCode(404);
                }
                // With a three-digit type, the prefix is four characters: "401 " for example,
                // which substring(4) strips further down.
                queries.add(type + " " + request.getBody().readUtf8());
                if ("365".equals(type)) {
                    // The summary holds one class with one entry, whose onlyCode 401 leads to the
                    // sanctions screen.
                    return LocalServer.ok("{\"tycResult\":{\"id\":\"22822\",\"regStatus\":\"存续\",\"legalPersonName\":\"王五\"},"
                            + "\"classifyData\":[{\"name\":\"经营风险\",\"nodes\":[{\"name\":\"行政处罚\",\"onlyCode\":\"401\",\"isPower\":\"0\"}]}]}");
                } else if ("401".equals(type)) {
                    // Its total of 2 becomes the count in the first tab title.
                    return LocalServer.ok("{\"tycResult\":{\"total\":\"2\",\"items\":[{\"punishNumber\":\"沪工商处[2025]1号\"},"
                            + "{\"punishNumber\":\"沪工商处[2025]2号\"}]}}");
                } else if ("399".equals(type)) {
                    // Its total of 3 becomes the count in the second tab title.
                    return LocalServer.ok("{\"tycResult\":{\"total\":\"3\",\"items\":[{\"punishNumber\":\"A1\"},{\"punishNumber\":\"A2\"},"
                            + "{\"punishNumber\":\"A3\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        // the company field of a record opens the summary with the company's name
        TycCompanyInfoActivity info = open(TycCompanyInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TycCompanyInfoActivity.class).putExtra("extra_name", "上海示例贸易有限公司"));
        final RecyclerView classes = info.findViewById(R.id.company_info_enter_rv);
        // Waits for the summary's single class row before its inner list is read.
        LocalServer.idleUntil(() -> classes.getChildCount() == 1);
        assertEquals("王五", ((TextView) info.findViewById(R.id.company_info_info_tv1)).getText().toString());
        RecyclerView entries = classes.getChildAt(0).findViewById(R.id.enter_classify_rv);
        LocalServer.idleUntil(() -> entries.getChildCount() == 1);
        assertEquals("行政处罚", ((TextView) entries.getChildAt(0).findViewById(R.id.enter_name_tv)).getText().toString());
        // The tap starts the sanctions screen; its intent is taken from the summary's shadow.
        LocalServer.touch(entries.getChildAt(0).findViewById(R.id.enter_item_layout));

        TycAdministrativeSanctionActivity sanctions = open(TycAdministrativeSanctionActivity.class, shadowOf(info).getNextStartedActivity());
        PagerSlidingTabStrips strips = sanctions.findViewById(R.id.pager_slide_tap_strips);
        final ViewGroup tabs = strips.getTabsContainer();
        // Three queries means the summary plus both tab lists. The second title must also have
        // changed from the bare label, which shows its count has come in.
        LocalServer.idleUntil(() -> queries.size() == 3 && !((TextView) tabs.getChildAt(1)).getText().toString().equals("信用中国"));
        assertEquals("工商局(2)", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("信用中国(3)", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Drops the four-character type prefix and URL-decodes the body; the query must carry the
        // company name passed in the first intent.
        String sanctionQuery = URLDecoder.decode(queries.get(1).substring(4), "UTF-8");
        assertEquals(true, sanctionQuery.contains("\"name\":\"上海示例贸易有限公司\""));
    }

    @Test
    public void aChattelMortgagesPartiesAndPawnsReadTheirWords() throws Exception {
        chattelMortgagesPartiesAndPawnsReadTheirWords();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneAChattelMortgagesPartiesAndPawnsReadTheirWords() throws Exception {
        chattelMortgagesPartiesAndPawnsReadTheirWords();
    }

    /** The summary's 动产抵押 entry lists the mortgages; a mortgage's detail opens its 抵押权人信息 and 抵押物信息, each value after its word. */
    private void chattelMortgagesPartiesAndPawnsReadTheirWords() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String type = request.getRequestUrl().queryParameter("tycType");
                if (!request.getRequestUrl().encodedPath().equals("/g/queryTYC.app")) {
                    return new MockResponse().setResponseCode(404);
                }
                if ("365".equals(type)) {
                    return LocalServer.ok("{\"tycResult\":{\"id\":\"22822\",\"regStatus\":\"存续\",\"legalPersonName\":\"王五\"},"
                            + "\"classifyData\":[{\"name\":\"经营风险\",\"nodes\":[{\"name\":\"动产抵押\",\"onlyCode\":\"421\",\"isPower\":\"0\"}]}]}");
                } else if ("421".equals(type)) {
                    // One mortgage with two parties, the second having only a name, and one pawn
                    // with four fields.
                    return LocalServer.ok("{\"tycResult\":{\"total\":\"1\",\"items\":[{\"baseInfo\":{\"regNum\":\"沪工商抵登字[2025]8号\"},"
                            + "\"peopleInfo\":[{\"peopleName\":\"锦城银行\",\"liceseType\":\"营业执照\",\"licenseNum\":\"913100000000000001\"},{\"peopleName\":\"锦城信托\"}],"
                            + "\"pawnInfoList\":[{\"pawnName\":\"注塑机\",\"ownership\":\"锦城科技有限公司\",\"detail\":\"6台\",\"remark\":\"完好\"}]}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        TycCompanyInfoActivity info = open(TycCompanyInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TycCompanyInfoActivity.class).putExtra("extra_name", "锦城科技有限公司"));
        final RecyclerView classes = info.findViewById(R.id.company_info_enter_rv);
        LocalServer.idleUntil(() -> classes.getChildCount() == 1);
        RecyclerView entries = classes.getChildAt(0).findViewById(R.id.enter_classify_rv);
        LocalServer.idleUntil(() -> entries.getChildCount() == 1);
        LocalServer.touch(entries.getChildAt(0).findViewById(R.id.enter_item_layout));
        TycChattelMortgageActivity mortgages = open(TycChattelMortgageActivity.class, shadowOf(info).getNextStartedActivity());
        ListView rows = mortgages.findViewById(R.id.content_lv);
        // Waits for the single mortgage row before tapping it.
        LocalServer.idleUntil(() -> rows.getChildCount() == 1);
        LocalServer.touch(rows.getChildAt(0));
        TycChattelMortgageDetailActivity detail = open(TycChattelMortgageDetailActivity.class, shadowOf(mortgages).getNextStartedActivity());

        // Tapping the first and third section titles opens the parties' and the pawns' lists, rv1
        // and rv3, which are read below.
        LocalServer.touch(detail.findViewById(R.id.chattel_mortgage_title_layout1));
        LocalServer.touch(detail.findViewById(R.id.chattel_mortgage_title_layout3));
        // Parallel arrays: the first three pairs come from the first party, the last four from the
        // pawn.
        String[] words = {"抵押权人", "证照类型", "证照号码", "抵押物名称", "所有权归属", "数量及状况", "备注"};
        String[] values = {"锦城银行", "营业执照", "913100000000000001", "注塑机", "锦城科技有限公司", "6台", "完好"};
        View[] lists = {detail.findViewById(R.id.chattel_mortgage_rv1), detail.findViewById(R.id.chattel_mortgage_rv3)};
        int[] ids = {R.id.chattel_mortgage_info_tv1, R.id.chattel_mortgage_info_tv2, R.id.chattel_mortgage_info_tv3, R.id.chattel_mortgage_info_tv4};
        for (int i = 0; i < words.length; i++) {
            // For i below 3, the first party row and ids[i] are used; otherwise the pawn row and
            // ids[i-3]. So i=5 (数量及状况) reads rv3's first child at tv3.
            TextView value = ((ViewGroup) lists[i < 3 ? 0 : 1]).getChildAt(0).findViewById(ids[i < 3 ? i : i - 3]);
            // The word label is the first child of the value's own parent.
            TextView word = (TextView) ((ViewGroup) value.getParent()).getChildAt(0);
            int[] wordAt = new int[2];
            int[] valueAt = new int[2];
            word.getLocationInWindow(wordAt);
            value.getLocationInWindow(valueAt);
            // The word must be shown with a non-zero width, end at or before the value's left
            // edge, and share its top y, so each value reads after its word on one line.
            assertTrue(words[i] + " before " + values[i], word.isShown() && words[i].contentEquals(word.getText())
                    && values[i].contentEquals(value.getText()) && value.isShown() && word.getWidth() > 0
                    && wordAt[0] + word.getWidth() <= valueAt[0] && wordAt[1] == valueAt[1]);
        }
        // The second party's line stands above it, between the two parties.
        View second = ((ViewGroup) lists[0]).getChildAt(1);
        // Compares the second party's top view with the row holding its first value.
        assertTrue(second.findViewById(R.id.chattel_mortgage_info_top_view).getBottom()
                <= ((View) second.findViewById(R.id.chattel_mortgage_info_tv1).getParent()).getTop());
    }

    @Test
    public void theSanctionsTakeATapAfterLoadingMore() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getRequestUrl().encodedPath().equals("/g/queryTYC.app")) {
                    return new MockResponse().setResponseCode(404);
                }
                try {
                    // a first page of 20 sanctions, then a second of one
                    boolean second = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8").contains("\"pageNum\":2");
                    StringBuilder items = new StringBuilder();
                    // The first page builds items 1 to 20 and the second only item 21. Because the
                    // total says 21, the list knows one more row is left.
                    for (int i = second ? 21 : 1; i <= (second ? 21 : 20); i++) {
                        items.append(items.length() == 0 ? "" : ",").append("{\"punishNumber\":\"沪工商处[2025]").append(i)
                                .append("号\",\"url\":\"http://127.0.0.1/s").append(i).append("\"}");
                    }
                    return LocalServer.ok("{\"tycResult\":{\"total\":\"21\",\"items\":[" + items + "]}}");
                } catch (Exception e) {
                    // URLDecoder.decode declares a checked exception, so the failure is answered
                    // with a 500.
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        // Opened directly with the company's id and name, skipping the summary.
        TycAdministrativeSanctionActivity sanctions = open(TycAdministrativeSanctionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TycAdministrativeSanctionActivity.class).putExtra("extra_id", "22824").putExtra("extra_name", "锦城印务有限公司"));
        LocalServer.idleUntil(() -> !sanctions.getSupportFragmentManager().getFragments().isEmpty());
        ListView rows = sanctions.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.content_lv);
        // The first page's 20 rows.
        LocalServer.idleUntil(() -> rows.getCount() == 20);

        // the finger scrolls to the last sanction and pulls on past it, which loads the next page
        for (int i = 0; i < 40 && rows.canScrollVertically(1); i++) {
            drag(rows, -rows.getHeight() / 2f);
        }
        // One more pull at the very bottom, past the last row, which asks for the next page.
        drag(rows, -rows.getHeight() / 2f);
        LocalServer.idleUntil(() -> rows.getCount() == 21);
        assertEquals(21, rows.getCount());

        // the list takes the next tap, which opens the sanction
        LocalServer.touch(rows.getChildAt(1));
        assertNotNull("a tap on a sanction went nowhere", shadowOf(sanctions).getNextStartedActivity());
    }

    /** A finger's drag up or down the view, from below its middle. */
    private static void drag(View view, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Starts at the horizontal middle, three quarters of the way down. With a height of 1000
        // and dy of -500, the finger goes from top+750 to top+250.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        // Sent to the root view, so the events pass through the hierarchy the way a real touch
        // does.
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves at 50 ms steps, each covering a tenth of dy, and then the up event at 550 ms.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y + i * dy / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x, y + dy, 0));
        // A second of main-looper time for scrolling and any load it posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Builds the screen through setup and records it for teardown, newest first.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, controller);
        return controller.get();
    }
}
