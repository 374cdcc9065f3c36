/*
 * Drives the model board, its filter screen and the resource chart against one mock server,
 * started before each test. The dispatcher picks its answer by path, then by template id (refId or
 * id) and card id (picId). Each test therefore opens the board for its own template and gets a
 * fixed set of cards, and anything unmatched gets 404. A test keeps its last controller in screen,
 * so stop() can end it before shutting the server. Bar checks draw a chart onto a recording Canvas
 * that collects bar rects and text positions and compare them with the chart's content rect. The
 * funnel check measures the WCAG contrast of drawn pixels against each layer's fill.
 */
package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.customview.charting.charts.BarChart;
import com.sylarel.enplus.ui.common.customview.charting.charts.PieChart;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.BoardFilterActivity;
import com.sylarel.enplus.ui.model.activity.ModelBoardActivity;
import com.sylarel.enplus.ui.model.activity.ModelObjectListActivity;
import com.sylarel.enplus.ui.model.activity.ResourceCalendarActivity;
import com.sylarel.enplus.ui.model.activity.ResourceChartActivity;
import com.sylarel.enplus.ui.model.bean.FilterIntent;
import com.sylarel.enplus.ui.model.bean.ModelSearchConditionBean;
import com.sylarel.enplus.ui.model.bean.ResourceIntent;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * A template's board shows its index cards with their values and opens the record list from a
 * card, cards below one the user has no rights to show their values, a pie card with data draws its pie under its title, two-series bar cards, upright (twelve groups, one empty) and across, name each pair beside it and a bar opens its own group's records, one across keeps the slots of its empty first and last groups, one-series bar cards drawn again after two-series ones name each bar, a custom card with only a ring and no data reads 暂无数据, a funnel drawn before its layers come draws without them, a funnel draws each layer's value apart from the layer and a touch on a layer opens its records, a funnel sent without its chart settings still draws its layers, and a range set on its filter screen reloads the cards with it, stacked bar cards drawing their stacked losses whole, so reloaded their new bars too under their names, from which a legend tap hides a series, where a month range given a default opens its start picker, and a filter screen opened for a model alone returns the range set on it; a resource menu lists the resources of the day and opens the first one's calendar, and a tap on a ring showing only the free time opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardJobTest {

    /**
     * Twelve group names in order. They build the twelve-group answer for pic5, and the drag test
     * takes its last six expected names from them.
     */
    private static final String[] REGIONS = {"华东", "华南", "西北", "华北", "华中", "西南", "东北", "北京", "上海", "广州", "深圳", "杭州"};
    private MockWebServer server;
    /**
     * Bodies of the m9 pic1 data requests as sent, still URL-encoded. They are added on the server
     * thread under this list's lock and read by the filter test.
     */
    private final List<String> filtered = new ArrayList<>();
    /**
     * Holds back the m8 funnel data until the test has drawn the funnel without layers. It is
     * counted down once.
     */
    private final CountDownLatch funnelLayers = new CountDownLatch(1);
    /**
     * The controller a test opened. stop() ends it, so any test that opens a screen must store it
     * here.
     */
    private ActivityController<?> screen;

    @Before
    public void start() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                switch (url.encodedPath()) {
                    case "/g/mdQueryTotalPicList.app":
                        if ("m7".equals(url.queryParameter("refId"))) {
                            // m7 gets a type 1 card and a type 2 card. The tests find type 1 as
                            // the upright bar chart and type 2 as the across one.
                            return LocalServer.ok("[{\"id\":\"pic5\",\"name\":\"区域利润\",\"type\":\"1\",\"hasPower\":\"0\"},"
                                    + "{\"id\":\"pic6\",\"name\":\"区域成本\",\"type\":\"2\",\"hasPower\":\"0\"}]");
                        }
                        if ("m6".equals(url.queryParameter("refId"))) {
                            return LocalServer.ok("[{\"id\":\"pic9\",\"name\":\"区域费用\",\"type\":\"2\",\"hasPower\":\"0\"}]");
                        }
                        // m5 gets eight cards, pic7 and pic8 followed by three pic5 and pic9
                        // pairs, so the board is long enough to scroll its first two cards out of
                        // view and back.
                        if ("m5".equals(url.queryParameter("refId"))) {
                            // one-series cards above two-series ones of their kinds
                            StringBuilder pics = new StringBuilder("[{\"id\":\"pic7\",\"name\":\"区域销量\",\"type\":\"1\",\"hasPower\":\"0\"},"
                                    + "{\"id\":\"pic8\",\"name\":\"区域人数\",\"type\":\"2\",\"hasPower\":\"0\"}");
                            for (int i = 0; i < 3; i++) {
                                pics.append(",{\"id\":\"pic5\",\"name\":\"区域利润\",\"type\":\"1\",\"hasPower\":\"0\"},{\"id\":\"pic9\",\"name\":\"区域费用\",\"type\":\"2\",\"hasPower\":\"0\"}");
                            }
                            return LocalServer.ok(pics + "]");
                        }
                        if ("m4".equals(url.queryParameter("refId"))) {
                            // a card the user has no rights to above cards he may see
                            StringBuilder pics = new StringBuilder("[{\"id\":\"pic10\",\"name\":\"部门利润\",\"type\":\"5\",\"hasPower\":\"1\"}");
                            // Twelve pic11 cards follow the pic10 card with hasPower 1, thirteen
                            // in all, so dragging to the end takes the first card off screen.
                            for (int i = 0; i < 12; i++) {
                                pics.append(",{\"id\":\"pic11\",\"name\":\"本月出差\",\"type\":\"5\",\"hasPower\":\"0\"}");
                            }
                            return LocalServer.ok(pics + "]");
                        }
                        if ("m10".equals(url.queryParameter("refId"))) {
                            return LocalServer.ok("[{\"id\":\"pic10\",\"name\":\"区域线索\",\"type\":\"6\",\"hasPower\":\"0\"}]");
                        }
                        // m12 gets a type 10 card, read as the upright stacked chart, and a type
                        // 11 card, read as the across one.
                        if ("m12".equals(url.queryParameter("refId"))) {
                            return LocalServer.ok("[{\"id\":\"pic12\",\"name\":\"区域盈亏\",\"type\":\"10\",\"hasPower\":\"0\"},"
                                    + "{\"id\":\"pic13\",\"name\":\"区域收支\",\"type\":\"11\",\"hasPower\":\"0\"}]");
                        }
                        if ("m8".equals(url.queryParameter("refId"))) {
                            return LocalServer.ok("[{\"id\":\"pic4\",\"name\":\"区域销售\",\"type\":\"6\",\"hasPower\":\"0\"}]");
                        }
                        // Any other template, m9 and m11 among them, gets an index card (type 5),
                        // a pie (type 4) and a custom card (type 13), in that list order.
                        return LocalServer.ok("[{\"id\":\"pic1\",\"name\":\"本月差旅\",\"type\":\"5\",\"hasPower\":\"0\"},"
                                + "{\"id\":\"pic2\",\"name\":\"费用构成\",\"type\":\"4\",\"hasPower\":\"0\"},"
                                + "{\"id\":\"pic3\",\"name\":\"完成率\",\"type\":\"13\",\"hasPower\":\"0\"}]");
                    case "/g/mdQueryCondition.app":
                        if ("m11".equals(url.queryParameter("id"))) {
                            // a month range whose default runs from January to March 2020
                            return LocalServer.ok("[{\"fieldNameVariable\":\"month\",\"fieldName\":\"月份\",\"fieldType\":\"7\",\"dateAccuracy\":\"1\","
                                    + "\"dateValue\":\"2020-01-01 00:00:00,2020-03-01 00:00:00\",\"totalPicId\":\"pic1\",\"isShow\":\"0\"}]");
                        }
                        // Every template except m11 gets one amount range condition (fieldType 3),
                        // tied to pic12 for m12 and to pic1 otherwise. The filter tests type 100
                        // and 500 into its least and max fields.
                        return LocalServer.ok("[{\"fieldNameVariable\":\"amount\",\"fieldName\":\"金额\",\"fieldType\":\"3\","
                                + "\"totalPicId\":\"" + ("m12".equals(url.queryParameter("id")) ? "pic12" : "pic1") + "\",\"isShow\":\"0\"}]");
                    case "/g/mdQueryTotalPicData.app":
                        // Two groups, 300 and 200, give the pie the two entries its test counts.
                        if ("m9".equals(url.queryParameter("id")) && "pic2".equals(url.queryParameter("picId"))) {
                            return LocalServer.ok("[{\"picData\":{\"name\":\"费用构成\"},\"groupData\":[{\"showName\":\"交通\",\"data\":[{\"value\":\"300\"}]},"
                                    + "{\"showName\":\"住宿\",\"data\":[{\"value\":\"200\"}]}]}]");
                        }
                        if ("m8".equals(url.queryParameter("id")) && "pic4".equals(url.queryParameter("picId"))) {
                            // the layers come once the funnel has been drawn still waiting for them
                            try {
                                // If the count-down never comes, the wait gives up after five
                                // seconds and the layers are sent anyway.
                                funnelLayers.await(5, TimeUnit.SECONDS);
                            } catch (InterruptedException e) {
                                // Restores the interrupt flag and goes on to send the layers at
                                // once.
                                Thread.currentThread().interrupt();
                            }
                            // Seven layers, each with an id, sent in neither rising nor falling
                            // order of value: 30, 60, 45, 70, 40, 50, 20.
                            return LocalServer.ok("[{\"picData\":{\"name\":\"区域销售\"},\"groupData\":[{\"id\":\"g1\",\"showName\":\"华东\",\"data\":[{\"value\":\"30\"}]},"
                                    + "{\"id\":\"g5\",\"showName\":\"西南\",\"data\":[{\"value\":\"60\"}]},{\"id\":\"g3\",\"showName\":\"西北\",\"data\":[{\"value\":\"45\"}]},"
                                    + "{\"id\":\"g2\",\"showName\":\"华南\",\"data\":[{\"value\":\"70\"}]},{\"id\":\"g6\",\"showName\":\"华中\",\"data\":[{\"value\":\"40\"}]},"
                                    + "{\"id\":\"g4\",\"showName\":\"东北\",\"data\":[{\"value\":\"50\"}]},{\"id\":\"g7\",\"showName\":\"华北\",\"data\":[{\"value\":\"20\"}]}]}]");
                        }
                        // Matched on picId alone, so every pic11 card on the m4 board reads the
                        // same value 7.
                        if ("pic11".equals(url.queryParameter("picId"))) {
                            return LocalServer.ok("[{\"picData\":{\"name\":\"本月出差\"},\"groupData\":[{\"data\":[{\"name\":\"出差次数\",\"type\":\"1\",\"value\":\"7\"}]}]}]");
                        }
                        // Only the m10 funnel has its picData settings left out.
                        if ("m10".equals(url.queryParameter("id")) && "pic10".equals(url.queryParameter("picId"))) {
                            // the layers alone, without the chart's settings
                            return LocalServer.ok("[{\"groupData\":[{\"id\":\"g1\",\"showName\":\"华东\",\"data\":[{\"value\":\"30\"}]},"
                                    + "{\"id\":\"g2\",\"showName\":\"华南\",\"data\":[{\"value\":\"70\"}]}]}]");
                        }
                        // One series, 金额, for five regions. The m5 test expects each of the five
                        // names under its own bar.
                        if ("pic7".equals(url.queryParameter("picId"))) {
                            return LocalServer.ok("[{\"picData\":{\"name\":\"区域销量\"},\"groupData\":[{\"showName\":\"华东\",\"data\":[{\"name\":\"金额\",\"value\":\"30\"}]},"
                                    + "{\"showName\":\"华南\",\"data\":[{\"name\":\"金额\",\"value\":\"50\"}]},{\"showName\":\"华中\",\"data\":[{\"name\":\"金额\",\"value\":\"20\"}]},"
                                    + "{\"showName\":\"华北\",\"data\":[{\"name\":\"金额\",\"value\":\"45\"}]},{\"showName\":\"西北\",\"data\":[{\"name\":\"金额\",\"value\":\"40\"}]}]}]");
                        }
                        // One series, 人数, for four regions, drawn across on the m5 board.
                        if ("pic8".equals(url.queryParameter("picId"))) {
                            return LocalServer.ok("[{\"picData\":{\"name\":\"区域人数\"},\"groupData\":[{\"showName\":\"华东\",\"data\":[{\"name\":\"人数\",\"value\":\"12\"}]},"
                                    + "{\"showName\":\"华南\",\"data\":[{\"name\":\"人数\",\"value\":\"8\"}]},{\"showName\":\"华中\",\"data\":[{\"name\":\"人数\",\"value\":\"5\"}]},"
                                    + "{\"showName\":\"西北\",\"data\":[{\"name\":\"人数\",\"value\":\"9\"}]}]}]");
                        }
                        // Matched on picId alone, so pic9 gets the same four groups on both the m6
                        // board and the m5 board.
                        if ("pic9".equals(url.queryParameter("picId"))) {
                            // two series across, the first and the last region without data
                            return LocalServer.ok("[{\"picData\":{\"name\":\"区域费用\"},\"groupData\":[{\"showName\":\"华东大区\",\"data\":[]},"
                                    + "{\"showName\":\"华南\",\"data\":[{\"name\":\"金额\",\"value\":\"50\"},{\"name\":\"成本\",\"value\":\"35\"}]},"
                                    + "{\"showName\":\"华中\",\"data\":[{\"name\":\"金额\",\"value\":\"40\"},{\"name\":\"成本\",\"value\":\"10\"}]},"
                                    + "{\"showName\":\"西北\",\"data\":[]}]}]");
                        }
                        if (("m7".equals(url.queryParameter("id")) || "m5".equals(url.queryParameter("id"))) && "pic5".equals(url.queryParameter("picId"))) {
                            // two series, 金额 and 成本, for twelve regions, 华南 sent without data
                            StringBuilder groups = new StringBuilder();
                            // Group i gets id gi, 金额 40+i and 成本 20+i; for example 西北, at i 2,
                            // gets g2, 42 and 22. Only i 1, 华南, gets an empty data list.
                            for (int i = 0; i < REGIONS.length; i++) {
                                groups.append(i == 0 ? "" : ",").append("{\"id\":\"g").append(i).append("\",\"showName\":\"").append(REGIONS[i]).append("\",\"data\":[")
                                        .append(i == 1 ? "" : "{\"name\":\"金额\",\"value\":\"" + (40 + i) + "\"},{\"name\":\"成本\",\"value\":\"" + (20 + i) + "\"}").append("]}");
                            }
                            return LocalServer.ok("[{\"picData\":{\"name\":\"区域利润\"},\"groupData\":[" + groups + "]}]");
                        }
                        if ("m7".equals(url.queryParameter("id")) && "pic6".equals(url.queryParameter("picId"))) {
                            // the same two series for three regions and 华北 without data, as horizontal bars
                            return LocalServer.ok("[{\"picData\":{\"name\":\"区域成本\"},\"groupData\":["
                                    + "{\"showName\":\"华东\",\"data\":[{\"name\":\"金额\",\"value\":\"30\"},{\"name\":\"成本\",\"value\":\"20\"}]},"
                                    + "{\"showName\":\"华北\",\"data\":[]},"
                                    + "{\"showName\":\"华南\",\"data\":[{\"name\":\"金额\",\"value\":\"50\"},{\"name\":\"成本\",\"value\":\"35\"}]},"
                                    + "{\"showName\":\"西北\",\"data\":[{\"name\":\"金额\",\"value\":\"40\"},{\"name\":\"成本\",\"value\":\"10\"}]}]}]");
                        }
                        if ("m12".equals(url.queryParameter("id")) && "pic12".equals(url.queryParameter("picId"))) {
                            // stacked 收入, 支出 and 退款 for two regions; the amounts from 100 to 500 lose more
                            String loss = request.getBody().readUtf8().contains("100-500") ? "-40" : "-10";
                            return LocalServer.ok("[{\"picData\":{\"name\":\"区域盈亏\"},\"groupData\":["
                                    + "{\"showName\":\"华东\",\"data\":[{\"name\":\"收入\",\"value\":\"30\"},{\"name\":\"支出\",\"value\":\"" + loss + "\"},{\"name\":\"退款\",\"value\":\"-5\"}]},"
                                    + "{\"showName\":\"华南\",\"data\":[{\"name\":\"收入\",\"value\":\"50\"},{\"name\":\"支出\",\"value\":\"-5\"},{\"name\":\"退款\",\"value\":\"-2\"}]}]}]");
                        }
                        // Both series are positive, so the across card stays an ordinary
                        // two-series chart through the reload.
                        if ("m12".equals(url.queryParameter("id")) && "pic13".equals(url.queryParameter("picId"))) {
                            return LocalServer.ok("[{\"picData\":{\"name\":\"区域收支\"},\"groupData\":["
                                    + "{\"showName\":\"华东\",\"data\":[{\"name\":\"收入\",\"value\":\"30\"},{\"name\":\"支出\",\"value\":\"20\"}]},"
                                    + "{\"showName\":\"华南\",\"data\":[{\"name\":\"收入\",\"value\":\"50\"},{\"name\":\"支出\",\"value\":\"35\"}]}]}]");
                        }
                        if ("m9".equals(url.queryParameter("id")) && "pic3".equals(url.queryParameter("picId"))) {
                            // a custom card holding only a ring, with no data for it
                            return LocalServer.ok("[{\"picData\":{\"name\":\"完成率\",\"charts\":[{\"type\":\"2\",\"title\":\"完成率\",\"yData\":[]}]}}]");
                        }
                        // Every data request not matched above, apart from m9's pic1, leaves the
                        // switch and gets the 404 below.
                        if (!"m9".equals(url.queryParameter("id")) || !"pic1".equals(url.queryParameter("picId"))) {
                            break;
                        }
                        // the amounts from 100 to 500 count 5 trips
                        String conditions = request.getBody().readUtf8();
                        // Filled on the server thread, so the add goes under the same lock the
                        // filter test reads with.
                        synchronized (filtered) {
                            filtered.add(conditions);
                        }
                        // 5 when the body holds 100-500 and 12 otherwise; the reload test waits
                        // for the value to change to 5.
                        return LocalServer.ok("[{\"picData\":{\"name\":\"本月差旅\"},\"groupData\":[{\"data\":[{\"name\":\"出差次数\",\"type\":\"1\","
                                + "\"value\":\"" + (conditions.contains("100-500") ? "5" : "12") + "\"}]}]}]");
                    case "/g/mdQueryResourceReport.app":
                        // Only template r5 gets rooms; any other template breaks out of the switch
                        // to the 404.
                        if (!"r5".equals(url.queryParameter("templateId"))) {
                            break;
                        }
                        // Two rooms, each open from 08:00 to 18:00 with no bookings, so each ring
                        // holds only free time.
                        return LocalServer.ok("[{\"id\":\"room1\",\"name\":\"大会议室\",\"availableTime\":\"08:00,18:00\",\"dataSize\":0,\"data\":[]},"
                                + "{\"id\":\"room2\",\"name\":\"小会议室\",\"availableTime\":\"08:00,18:00\",\"dataSize\":0,\"data\":[]}]");
                    default:
                        break;
                }
                // Paths or ids no case handles fall through here.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void stop() throws Exception {
        // Null when a test failed before opening a screen; the server is shut either way.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void aBoardCardShowsItsValueAndOpensTheRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModelBoardActivity.start(app, "差旅申请", "m9", "2");
        // start() is given the application, so its intent is read from the application's shadow
        // and built into the board.
        ActivityController<ModelBoardActivity> board = Robolectric.buildActivity(ModelBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = board;
        RecyclerView cards = board.get().findViewById(R.id.model_board_chart_rv);
        // Waits until the first card is bound as an index card, not merely attached, since its
        // value view appears only then.
        LocalServer.idleUntil(() -> cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.item_index_card_value_tv) != null);

        View card = cards.getChildAt(0);
        assertEquals("出差次数", ((TextView) card.findViewById(R.id.item_index_card_type_tv)).getText().toString());
        // 12 is the unfiltered answer for m9's pic1, as the body holds no 100-500 range yet.
        assertEquals("12", ((TextView) card.findViewById(R.id.item_index_card_value_tv)).getText().toString());
        // a card with its data reads no 暂无数据
        ArrayList<View> noData = new ArrayList<>();
        card.findViewsWithText(noData, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
        // Views holding 暂无数据 may exist inside the card, but none of them may be shown.
        assertTrue(noData.stream().noneMatch(View::isShown));
        // A touch on the card's title opens the record list for the board's own template.
        LocalServer.touch(card.findViewById(R.id.item_custom_chart_title_name_tv));
        Intent list = shadowOf(board.get()).getNextStartedActivity();
        assertEquals(ModelObjectListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("m9", list.getStringExtra("teamplate_id"));
    }

    @Test
    public void cardsBelowOneWithoutRightsShowTheirValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModelBoardActivity.start(app, "出差统计", "m4", "2");
        ActivityController<ModelBoardActivity> board = Robolectric.buildActivity(ModelBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = board;
        RecyclerView cards = board.get().findViewById(R.id.model_board_chart_rv);
        // More than one attached card shows the list has been filled past its first row.
        LocalServer.idleUntil(() -> cards.getChildCount() > 1);

        // dragged by a finger to the board's end, past the card without rights: each card there reads its 7 trips
        for (int i = 0; i < 20 && cards.canScrollVertically(1); i++) {
            // Up to twenty drags, stopping as soon as the list cannot scroll further.
            dragCards(cards, 1);
        }
        // The card without rights has left the screen, so every card checked below is a pic11
        // card.
        assertTrue(cards.findViewHolderForAdapterPosition(0) == null);
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView value = cards.getChildAt(i).findViewById(R.id.item_index_card_value_tv);
            // Each attached card must show 7, the pic11 value; a failure names the adapter
            // position of the card.
            assertTrue("card " + cards.getChildAdapterPosition(cards.getChildAt(i)), value != null && value.isShown() && "7".equals(value.getText().toString()));
        }
    }

    @Test
    public void aPieCardWithDataDrawsItsChart() throws Exception {
        // The same pie checks run at the test's default screen.
        pieCardDrawsItsChart();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneAPieCardWithDataDrawsItsChart() throws Exception {
        // Runs at a 360 by 640 dp xxhdpi screen with native graphics, so real sizes and real
        // drawing are used.
        pieCardDrawsItsChart();
    }

    private void pieCardDrawsItsChart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModelBoardActivity.start(app, "差旅申请", "m9", "2");
        ActivityController<ModelBoardActivity> board = Robolectric.buildActivity(ModelBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = board;
        RecyclerView cards = board.get().findViewById(R.id.model_board_chart_rv);
        // Waits until the second card is bound as a pie with its data set.
        LocalServer.idleUntil(() -> cards.getChildCount() > 1
                && ((PieChart) cards.getChildAt(1).findViewById(R.id.item_pie_chart_chart_view)).getData() != null);

        View card = cards.getChildAt(1);
        assertEquals("费用构成", ((TextView) card.findViewById(R.id.item_pie_chart_title_name_tv)).getText().toString());
        PieChart chart = card.findViewById(R.id.item_pie_chart_chart_view);
        // Two entries, one for each of the answer's groups, 交通 and 住宿.
        assertEquals(2, chart.getData().getEntryCount());
        // the pie is drawn, a height of its own
        cards.scrollBy(0, card.getBottom() - cards.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the pie is " + chart.getHeight() + " px high", chart.isShown() && chart.getHeight() > 0);
        Rect shown = new Rect();
        // The chart's visible rect is as high as the chart itself, so no part of it is clipped.
        assertTrue(chart.getGlobalVisibleRect(shown) && shown.height() == chart.getHeight());
        // the card's title heads it, above its chart
        TextView title = card.findViewById(R.id.item_pie_chart_title_name_tv);
        int[] titleAt = new int[2];
        int[] chartAt = new int[2];
        title.getLocationInWindow(titleAt);
        chart.getLocationInWindow(chartAt);
        // The title's bottom, its window y plus its height, must not pass the pie's top.
        assertTrue("the title ends at " + (titleAt[1] + title.getHeight()) + ", the pie starts at " + chartAt[1],
                title.isShown() && titleAt[1] + title.getHeight() <= chartAt[1]);

        // dragged up by a finger, the custom card with only a ring and no data reads 暂无数据, drawn whole
        int[] at = new int[2];
        cards.getLocationInWindow(at);
        // The finger starts at 90% of the list's height and moves up by 80% of it in ten steps.
        float x = at[0] + cards.getWidth() / 2f, y = at[1] + cards.getHeight() * 0.9f, reach = cards.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        View window = cards.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y - i * reach / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x, y - reach, 0));
        // Waits until the custom card at position 2 is bound with exactly one inner chart, its
        // ring.
        LocalServer.idleUntil(() -> cards.findViewHolderForAdapterPosition(2) != null
                && ((RecyclerView) cards.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.model_custom_chart_rv)).getChildCount() == 1);
        RecyclerView ring = cards.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.model_custom_chart_rv);
        TextView noData = ring.getChildAt(0).findViewById(R.id.model_board_no_data_view);
        Rect drawn = new Rect();
        // 暂无数据 must be shown, at least one line high, with its visible height equal to its full
        // height, so no part is clipped.
        assertTrue("暂无数据 is " + noData.getHeight() + " px high", "暂无数据".contentEquals(noData.getText()) && noData.isShown()
                && noData.getHeight() >= noData.getLineHeight() && noData.getGlobalVisibleRect(drawn) && drawn.height() == noData.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFunnelDrawsEachLayersValueAndOpensItsRecords() throws Exception {
        // the 8 px values' strokes cover no whole pixel here: Z18's best pixel stands at 1.9-2.0:1 even on white (2.3:1 solid)
        funnelDrawsEachValue(1.7);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneAFunnelDrawsEachLayersValueAndOpensItsRecords() throws Exception {
        // On the phone screen every counted value pixel must reach 2:1 against its layer's fill.
        funnelDrawsEachValue(2);
    }

    /**
     * ratio is the least WCAG contrast a pixel in the middle band needs against its layer's fill
     * to count as value text; every one of the seven layers needs ten such pixels.
     */
    private void funnelDrawsEachValue(double ratio) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModelBoardActivity.start(app, "销售机会", "m8", "2");
        ActivityController<ModelBoardActivity> board = Robolectric.buildActivity(ModelBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = board;
        RecyclerView cards = board.get().findViewById(R.id.model_board_chart_rv);
        // the funnel shown while its layers are still on their way draws without them
        for (int i = 0; i < 100 && (cards.getChildCount() == 0 || !cards.getChildAt(0).findViewById(R.id.item_stacked_funnel).isShown()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View waiting = cards.getChildAt(0).findViewById(R.id.item_stacked_funnel);
        // Drawing the funnel at this point, before any layer has arrived, must finish without
        // throwing.
        waiting.draw(new Canvas(Bitmap.createBitmap(waiting.getWidth(), waiting.getHeight(), Bitmap.Config.ARGB_8888)));
        // Releases the held data request so the layers arrive.
        funnelLayers.countDown();
        // The funnel is shown again once the list has rebound it with its layers.
        LocalServer.idleUntil(() -> cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.item_stacked_funnel).isShown());
        View funnel = cards.getChildAt(0).findViewById(R.id.item_stacked_funnel);

        // each of the seven layers (a run of its fill down the funnel's middle, the palette's six and the first again)
        // holds its value in pixels standing at the ratio or more against the fill (WCAG contrast)
        Bitmap drawn = Bitmap.createBitmap(funnel.getWidth(), funnel.getHeight(), Bitmap.Config.ARGB_8888);
        funnel.draw(new Canvas(drawn));
        // reach is 15 dp on each side of the middle column, turned into pixels by the density; for
        // example, 45 px at xxhdpi, density 3.
        int middle = drawn.getWidth() / 2, reach = (int) (15 * funnel.getResources().getDisplayMetrics().density);
        List<Integer> apart = new ArrayList<>();
        // Walks the middle column downward, taking each run of non-transparent pixels as one layer
        // and the transparent gaps as breaks between layers.
        for (int y = 0; y < drawn.getHeight(); y++) {
            if (Color.alpha(drawn.getPixel(middle, y)) == 0) {
                continue;
            }
            // The pixel just below a run's first row stands for that layer's fill; count collects
            // its value pixels.
            int fill = drawn.getPixel(middle, y + 1), count = 0;
            // This inner loop moves y to the run's end, so the outer loop resumes in the gap after
            // the layer.
            for (; y < drawn.getHeight() && Color.alpha(drawn.getPixel(middle, y)) != 0; y++) {
                for (int x = middle - reach; x <= middle + reach; x++) {
                    float value = Color.luminance(drawn.getPixel(x, y)), layer = Color.luminance(fill);
                    // WCAG contrast: (lighter + 0.05) / (darker + 0.05). For example, luminances
                    // 0.5 and 0.1 give 0.55 / 0.15, about 3.7, which counts at either ratio.
                    if ((Math.max(value, layer) + 0.05) / (Math.min(value, layer) + 0.05) >= ratio) {
                        count++;
                    }
                }
            }
            apart.add(count);
        }
        // Seven runs mean each layer was drawn apart from its neighbours in the middle column.
        assertEquals("the layers' value pixels at " + ratio + ":1 against their fill: " + apart, 7, apart.size());
        // Each layer needs at least ten value pixels reaching the ratio against its fill.
        assertTrue("the layers' value pixels at " + ratio + ":1 against their fill: " + apart, apart.stream().allMatch(n -> n >= 10));

        // a touch on 华南, the funnel's middle layer, opens its records
        LocalServer.touch(funnel);
        // The record list is started from the board itself, so its intent is read from the board's
        // shadow.
        Intent list = shadowOf(board.get()).getNextStartedActivity();
        assertEquals(ModelObjectListActivity.class.getName(), list.getComponent().getClassName());
        // The filter JSON passed to the list names the touched layer's group.
        assertTrue(list.getStringExtra("filterFieldJson"), list.getStringExtra("filterFieldJson").contains("\"valueText\":\"华南\""));
    }

    @Test
    public void aFunnelSentWithoutItsSettingsDrawsItsLayers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModelBoardActivity.start(app, "线索", "m10", "2");
        ActivityController<ModelBoardActivity> board = Robolectric.buildActivity(ModelBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = board;
        RecyclerView cards = board.get().findViewById(R.id.model_board_chart_rv);
        // One attached card is enough, since m10 has only the funnel card.
        LocalServer.idleUntil(() -> cards.getChildCount() > 0);

        View card = cards.getChildAt(0);
        assertTrue("the funnel is shown", card.findViewById(R.id.item_stacked_funnel).isShown());
        // Its layers came without picData, yet the card shows the funnel and hides the no-data
        // text.
        assertTrue("暂无数据 is not shown", !card.findViewById(R.id.model_board_no_data_view).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTwoSeriesBarCardNamesEachPair() throws Exception {
        barCardNamesEachPair();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneATwoSeriesBarCardNamesEachPair() throws Exception {
        barCardNamesEachPair();
    }

    private void barCardNamesEachPair() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModelBoardActivity.start(app, "区域利润", "m7", "2");
        ActivityController<ModelBoardActivity> board = Robolectric.buildActivity(ModelBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = board;
        RecyclerView cards = board.get().findViewById(R.id.model_board_chart_rv);
        // Waits until both the upright chart and the across chart have their data set.
        LocalServer.idleUntil(() -> cards.getChildCount() > 1
                && ((BarChart) cards.getChildAt(0).findViewById(R.id.item_bar_chart_chart_view)).getData() != null
                && ((BarChart) cards.getChildAt(1).findViewById(R.id.item_horizontal_bar_chart_chart_view)).getData() != null);
        BarChart chart = cards.getChildAt(0).findViewById(R.id.item_bar_chart_chart_view);

        // of the first groups shown whole, 华南 has no bars and each other name stands under the middle of its pair; the
        // chart's middle stands over 西北's pair: a touch there opens 西北's records
        namesEachPair(chart, false, "华东", "西北", "华北", "华中");
        LocalServer.touch(chart);
        Intent list = shadowOf(board.get()).getNextStartedActivity();
        // The filter JSON passed to the record list names the group under the touch.
        assertTrue(list.getStringExtra("filterFieldJson"), list.getStringExtra("filterFieldJson").contains("\"valueText\":\"西北\""));

        // dragged to its end by a finger, twice right to left: the last six names stand under the middles of their pairs, the last pair inside the chart
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        // Each drag starts at 90% of the chart's width, level with its middle, and moves left by
        // 80% of the width in ten steps.
        float x = at[0] + chart.getWidth() * 0.9f, y = at[1] + chart.getHeight() / 2f, reach = chart.getWidth() * 0.8f;
        View window = chart.getRootView();
        // Two drags, each followed by a second of looper time, so the chart's scroll settles
        // before the next one.
        for (int drag = 0; drag < 2; drag++) {
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x - i * reach / 10, y, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x - reach, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // copyOfRange(REGIONS, 6, 12) gives the last six regions, 东北 to 杭州.
        namesEachPair(chart, false, Arrays.copyOfRange(REGIONS, 6, 12));
        // the horizontal card names 华东, 华南 and 西北 each beside its own pair
        namesEachPair(cards.getChildAt(1).findViewById(R.id.item_horizontal_bar_chart_chart_view), true, "华东", "华南", "西北");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTwoSeriesCardAcrossKeepsItsEmptyFirstAndLastRegions() throws Exception {
        emptyEndsKeepTheirSlots();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneATwoSeriesCardAcrossKeepsItsEmptyFirstAndLastRegions() throws Exception {
        emptyEndsKeepTheirSlots();
    }

    private void emptyEndsKeepTheirSlots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModelBoardActivity.start(app, "区域费用", "m6", "2");
        ActivityController<ModelBoardActivity> board = Robolectric.buildActivity(ModelBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = board;
        RecyclerView cards = board.get().findViewById(R.id.model_board_chart_rv);
        // Waits for the across chart, the only card on the m6 board, to have its data.
        LocalServer.idleUntil(() -> cards.getChildCount() > 0
                && ((BarChart) cards.getChildAt(0).findViewById(R.id.item_horizontal_bar_chart_chart_view)).getData() != null);
        BarChart chart = cards.getChildAt(0).findViewById(R.id.item_horizontal_bar_chart_chart_view);

        // 华南 and 华中 stand beside their pairs; 华东大区 and 西北, sent without data, are drawn whole a slot before and after them, inside the chart
        namesEachPair(chart, true, "华南", "华中");
        // Draws once more, keeping only the names' positions along the axis.
        Map<String, Float> texts = drawn(chart, true, new ArrayList<>());
        RectF content = chart.getViewPortHandler().getContentRect();
        Float first = texts.get("华东大区"), last = texts.get("西北");
        // slot is the distance between two neighbouring names, taken from 华南 to 华中.
        float slot = texts.get("华中") - texts.get("华南");
        // Within 1 px, 华东大区 must stand one slot before 华南 and 西北 one slot after 华中. Half a slot
        // around each must also stay inside the content rect, so the empty end groups keep their
        // places.
        assertTrue("the names drawn across " + content + ": " + texts, first != null && last != null
                && Math.abs(texts.get("华南") - slot - first) < 1 && Math.abs(texts.get("华中") + slot - last) < 1
                && first - slot / 2 > content.top - 1 && last + slot / 2 < content.bottom + 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oneSeriesBarCardsShownAgainNameEachBar() throws Exception {
        oneSeriesCardsShownAgain();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneOneSeriesBarCardsShownAgainNameEachBar() throws Exception {
        oneSeriesCardsShownAgain();
    }

    private void oneSeriesCardsShownAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModelBoardActivity.start(app, "区域人数", "m5", "2");
        ActivityController<ModelBoardActivity> board = Robolectric.buildActivity(ModelBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = board;
        RecyclerView cards = board.get().findViewById(R.id.model_board_chart_rv);
        // Waits until the second card, the across chart for pic8, has its data.
        LocalServer.idleUntil(() -> cards.getChildCount() > 1
                && ((BarChart) cards.getChildAt(1).findViewById(R.id.item_horizontal_bar_chart_chart_view)).getData() != null);

        // dragged by a finger down past the six two-series cards to the board's end, then back to its top
        for (int i = 0; i < 20 && cards.canScrollVertically(1); i++) {
            // Drags toward the end, up to twenty times, until the list cannot scroll further.
            dragCards(cards, 1);
        }
        // Then drags back up to twenty times, until the list cannot scroll up any more.
        for (int i = 0; i < 20 && cards.canScrollVertically(-1); i++) {
            dragCards(cards, -1);
        }
        // Back at the top, with the second card bound again.
        assertTrue(!cards.canScrollVertically(-1) && cards.findViewHolderForAdapterPosition(1) != null);
        // drawn again, the 柱状图 names each of its five bars under it and the 条形图 each of its four beside it, inside the charts
        namesEachBar(cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_bar_chart_chart_view), false, "华东", "华南", "华中", "华北", "西北");
        // Positions 0 and 1 hold the pic7 and pic8 cards, bound again after coming back into view.
        namesEachBar(cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_horizontal_bar_chart_chart_view), true, "华东", "华南", "华中", "西北");
    }

    /** Drags the cards by a finger over most of their height, up to go on (1) or down to go back (-1), and lets them settle. */
    private static void dragCards(RecyclerView cards, int way) throws Exception {
        int[] at = new int[2];
        cards.getLocationInWindow(at);
        // With way 1 the finger starts at 90% of the height and moves up 80%. With way -1 it
        // starts at 10%, and since reach is negative it moves down 80%.
        float x = at[0] + cards.getWidth() / 2f, y = at[1] + cards.getHeight() * (way > 0 ? 0.9f : 0.1f), reach = way * cards.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        View window = cards.getRootView();
        // The events go through the root view, so the list's own touch handling sees a real drag.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y - i * reach / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x, y - reach, 0));
        // A second of looper time lets any fling finish before the next drag or check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LocalServer.idleUntil(() -> true);
    }

    /** Draws the chart: each name given stands at the middle of one bar, the bar inside it (beside it, across, if so). */
    private static void namesEachBar(BarChart chart, boolean across, String... names) {
        List<RectF> bars = new ArrayList<>();
        Map<String, Float> texts = drawn(chart, across, bars);
        RectF content = chart.getViewPortHandler().getContentRect();
        // start and end are the content rect's edges along the names' axis: top and bottom across,
        // because drawn() turns the rects, and left and right upright.
        float start = across ? content.top : content.left, end = across ? content.bottom : content.right;
        for (String name : names) {
            Float at = texts.get(name);
            // A name passes if some bar's centre lies within 1 px of it and that bar lies inside
            // the content rect, with 1 px of slack at each end.
            assertTrue(name + " at " + at + " among " + bars + ", the chart from " + start + " to " + end, at != null && bars.stream()
                    .anyMatch(bar -> Math.abs(bar.centerX() - at) < 1 && bar.left > start - 1 && bar.right < end + 1));
        }
    }

    /** Draws the chart: each name given stands at the middle of a pair of bars inside it (the bars beside it, across, if so). */
    private static void namesEachPair(BarChart chart, boolean across, String... names) {
        List<RectF> bars = new ArrayList<>();
        Map<String, Float> texts = drawn(chart, across, bars);
        RectF content = chart.getViewPortHandler().getContentRect();
        // Only the far end is checked; the pair must not run past it.
        float end = across ? content.bottom : content.right;
        for (String name : names) {
            Float at = texts.get(name);
            RectF before = null, after = null;
            for (RectF bar : bars) {
                // before is the bar ending nearest to the name on its near side, and after is the
                // bar starting nearest on its far side; with no position for the name, both stay
                // null.
                before = at != null && bar.right <= at && (before == null || bar.right > before.right) ? bar : before;
                after = at != null && bar.left >= at && (after == null || bar.left < after.left) ? bar : after;
            }
            // The pair's middle, (before.left + after.right) / 2, must be within 1 px of the name,
            // the gap between the bars must be narrower than a bar, and after must end inside the
            // chart. For example, bars 10-20 and 22-32 give middle 21 and a gap of 2, under a
            // width of 10.
            assertTrue(name + " at " + at + " between " + before + " and " + after + ", the chart ending at " + end, before != null && after != null
                    && Math.abs((before.left + after.right) / 2 - at) < 1 && after.left - before.right < before.width() && after.right <= end);
        }
    }

    /** Draws the chart, adding its bars (turned, across, so that left and right run along its names) and giving where each text stands along them. */
    private static Map<String, Float> drawn(BarChart chart, boolean across, List<RectF> bars) {
        Map<String, Float> texts = new HashMap<>();
        // The chart draws onto a throwaway bitmap, and this Canvas records each call before
        // passing it on.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                // Only the RectF overload of drawRect is recorded. Across, top/left and
                // bottom/right are swapped so that left and right run along the names' axis, as in
                // an upright chart.
                bars.add(across ? new RectF(rect.top, rect.left, rect.bottom, rect.right) : new RectF(rect));
                super.drawRect(rect, paint);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Across, a name's position is its baseline y raised by a third of the text size,
                // taken as the text's middle; upright, it is x. A text drawn twice keeps only its
                // last position.
                texts.put(text, across ? y - paint.getTextSize() / 3f : x);
                super.drawText(text, x, y, paint);
            }
        });
        return texts;
    }

    @Test
    public void aFilteredRangeReloadsTheCards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModelBoardActivity.start(app, "差旅申请", "m9", "2");
        ActivityController<ModelBoardActivity> board = Robolectric.buildActivity(ModelBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = board;
        RecyclerView cards = board.get().findViewById(R.id.model_board_chart_rv);
        LocalServer.idleUntil(() -> cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.item_index_card_value_tv) != null);

        // The title's filter icon opens the filter screen for a result.
        LocalServer.touch(board.get().findViewById(R.id.title_filter_iv));
        ShadowActivity.IntentForResult open = shadowOf(board.get()).getNextStartedActivityForResult();
        // The filter screen is built from the intent the board started.
        ActivityController<BoardFilterActivity> filter = Robolectric.buildActivity(BoardFilterActivity.class, open.intent).setup();
        ((EditText) filter.get().findViewById(R.id.report_range_least_et)).setText("100");
        ((EditText) filter.get().findViewById(R.id.report_range_max_et)).setText("500");
        // The title bar's first action confirms the range and sets the filter screen's result.
        LocalServer.touch(filter.get().getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));
        // The two screens are separate controllers, so the filter's result code and intent are
        // passed to the board by hand.
        shadowOf(board.get()).receiveResult(open.intent, shadowOf(filter.get()).getResultCode(), shadowOf(filter.get()).getResultIntent());
        filter.pause().stop().destroy();
        // Waits until the reload's answer, 5 for the 100-500 range, is bound.
        LocalServer.idleUntil(() -> "5".equals(((TextView) cards.getChildAt(0).findViewById(R.id.item_index_card_value_tv)).getText().toString()));

        synchronized (filtered) {
            // The last body is the reload's; URL-decoded, it holds the amount condition with value
            // 100-500.
            String conditions = URLDecoder.decode(filtered.get(filtered.size() - 1), "UTF-8");
            assertTrue(conditions, conditions.contains("\"fieldNameVariable\":\"amount\"") && conditions.contains("\"value\":\"100-500\""));
        }
        assertEquals("5", ((TextView) cards.getChildAt(0).findViewById(R.id.item_index_card_value_tv)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stackedBarCardsReloadedDrawTheirNewBars() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModelBoardActivity.start(app, "盈亏", "m12", "2");
        ActivityController<ModelBoardActivity> board = Robolectric.buildActivity(ModelBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = board;
        RecyclerView cards = board.get().findViewById(R.id.model_board_chart_rv);
        // Waits until the upright stacked chart and the across chart both have data.
        LocalServer.idleUntil(() -> cards.getChildCount() > 1
                && ((BarChart) cards.getChildAt(0).findViewById(R.id.item_bar_chart_chart_view)).getData() != null
                && ((BarChart) cards.getChildAt(1).findViewById(R.id.item_horizontal_bar_chart_chart_view)).getData() != null);
        // 华东's 支出 of -10 and 退款 of -5, stacked down to -15, are drawn whole inside the stacked card
        drawsEachStackWhole(cards.getChildAt(0).findViewById(R.id.item_bar_chart_chart_view), 6);

        LocalServer.touch(board.get().findViewById(R.id.title_filter_iv));
        ShadowActivity.IntentForResult open = shadowOf(board.get()).getNextStartedActivityForResult();
        ActivityController<BoardFilterActivity> filter = Robolectric.buildActivity(BoardFilterActivity.class, open.intent).setup();
        ((EditText) filter.get().findViewById(R.id.report_range_least_et)).setText("100");
        ((EditText) filter.get().findViewById(R.id.report_range_max_et)).setText("500");
        LocalServer.touch(filter.get().getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));
        shadowOf(board.get()).receiveResult(open.intent, shadowOf(filter.get()).getResultCode(), shadowOf(filter.get()).getResultIntent());
        filter.pause().stop().destroy();
        // The minimum reaches -45 only after the reload, when 华东 stacks -40 and -5.
        LocalServer.idleUntil(() -> ((BarChart) cards.getChildAt(0).findViewById(R.id.item_bar_chart_chart_view)).getData().getYMin() == -45);

        // reloaded, the stacked card draws 华东's stack down to -45, below the first load's -15, whole inside it, and both cards
        // still name their regions
        BarChart chart = cards.getChildAt(0).findViewById(R.id.item_bar_chart_chart_view);
        // Still six parts, each ending inside the chart even at the deeper minimum.
        drawsEachStackWhole(chart, 6);
        Map<String, Float> texts = drawn(chart, false, new ArrayList<>());
        Map<String, Float> across = drawn(cards.getChildAt(1).findViewById(R.id.item_horizontal_bar_chart_chart_view), true, new ArrayList<>());
        // Both charts must still draw the 华东 and 华南 names after the reload.
        assertTrue("the names drawn: " + texts + " and " + across, texts.containsKey("华东") && texts.containsKey("华南") && across.containsKey("华东") && across.containsKey("华南"));
        // a touch on the legend's 收入 hides it from the reloaded bars, 华东's now reaching -45 without it
        LocalServer.touch(((RecyclerView) cards.getChildAt(0).findViewById(R.id.legend_rv)).getChildAt(0));
        // Legend item 0 is 收入. Hiding it leaves two values per stacked entry, 支出 and 退款, and the
        // minimum stays -45 because 收入 was positive.
        assertTrue("the bars reach " + chart.getData().getYMin(), chart.getData().getYMin() == -45
                && chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getYVals().length == 2);
    }

    /** Draws the chart: each of its stacked parts, as many as given, ends inside it. */
    private static void drawsEachStackWhole(BarChart chart, int parts) {
        List<RectF> bars = new ArrayList<>();
        // Records the rects drawn through the four-float overload of drawRect, not the RectF one
        // that drawn() records.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                bars.add(new RectF(left, top, right, bottom));
                super.drawRect(left, top, right, bottom, paint);
            }
        });
        RectF content = chart.getViewPortHandler().getContentRect();
        // The count must match parts exactly, and each part's bottom must lie within 1 px of the
        // content rect's bottom.
        assertTrue("the bars " + bars + ", the chart ending at " + content.bottom, bars.size() == parts && bars.stream().allMatch(bar -> bar.bottom < content.bottom + 1));
    }

    @Test
    public void aFilterOpenedForAModelReturnsTheRangeSetOnIt() throws Exception {
        // A bare activity calls the filter, so no board or server request is involved.
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        screen = caller;
        ModelSearchConditionBean amount = new Gson().fromJson("{\"fieldNameVariable\":\"amount\",\"fieldName\":\"金额\",\"fieldType\":\"3\"}", ModelSearchConditionBean.class);
        // Opens the filter with a single amount condition for model m9.
        BoardFilterActivity.start(caller.get(), 7, "m9", "2", new ArrayList<>(Arrays.asList(amount)));
        ShadowActivity.IntentForResult open = shadowOf(caller.get()).getNextStartedActivityForResult();
        ActivityController<BoardFilterActivity> filter = Robolectric.buildActivity(BoardFilterActivity.class, open.intent).setup();
        // The finally block ends the filter screen even when an assertion fails, since stop() only
        // ends the caller held in screen.
        try {
            ((EditText) filter.get().findViewById(R.id.report_range_least_et)).setText("100");
            ((EditText) filter.get().findViewById(R.id.report_range_max_et)).setText("500");
            LocalServer.touch(filter.get().getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));
            assertEquals(Activity.RESULT_OK, shadowOf(filter.get()).getResultCode());
            // The result carries a FilterIntent under the extra named intent, with the model id
            // and the range joined as least-max: 100 and 500 give 100-500.
            FilterIntent result = shadowOf(filter.get()).getResultIntent().getParcelableExtra("intent");
            assertEquals("m9", result.getModelId());
            assertEquals("100-500", result.getSearchConditionBeen().get(0).getValue());
        } finally {
            filter.pause().stop().destroy();
        }
    }

    @Test
    public void aMonthRangeWithItsDefaultOpensItsStartPicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModelBoardActivity.start(app, "月报", "m11", "2");
        ActivityController<ModelBoardActivity> board = Robolectric.buildActivity(ModelBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = board;
        RecyclerView cards = board.get().findViewById(R.id.model_board_chart_rv);
        // Waits for the adapter, since the filter icon is checked only after the board has loaded.
        LocalServer.idleUntil(() -> cards.getAdapter() != null);

        LocalServer.touch(board.get().findViewById(R.id.title_filter_iv));
        ActivityController<BoardFilterActivity> filter = Robolectric.buildActivity(BoardFilterActivity.class, shadowOf(board.get()).getNextStartedActivityForResult().intent).setup();
        try {
            // The default from 2020-01-01 to 2020-03-01 shows its start as year and month,
            // 2020-01.
            assertEquals("2020-01", ((TextView) filter.get().findViewById(R.id.model_date_range_start_value_tv)).getText().toString());
            LocalServer.touch(filter.get().findViewById(R.id.model_date_range_start_layout));
            // The start picker opens as a fragment tagged year_month_day.
            LocalServer.idleUntil(() -> filter.get().getSupportFragmentManager().findFragmentByTag("year_month_day") != null);
            assertTrue("the picker isn't open", filter.get().getSupportFragmentManager().findFragmentByTag("year_month_day") != null);
        } finally {
            filter.pause().stop().destroy();
        }
    }

    @Test
    public void theResourcesOfTheDayOpenTheFirstOnesCalendar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only template r5 gets rooms from the server.
        ResourceChartActivity.start(app, new ResourceIntent("r5", "会议室"));
        ActivityController<ResourceChartActivity> resources = Robolectric.buildActivity(ResourceChartActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = resources;
        RecyclerView rows = resources.get().findViewById(R.id.resource_chart_rv);
        // Waits for both rooms the server sends.
        LocalServer.idleUntil(() -> rows.getAdapter().getItemCount() == 2);

        // The title's sure icon opens the calendar for the first room in the list.
        LocalServer.touch(resources.get().findViewById(R.id.title_sure_iv));
        Intent calendar = shadowOf(resources.get()).getNextStartedActivity();
        assertEquals(ResourceCalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // The calendar gets the first room's id and name in a ResourceIntent under
        // resource_intent.
        ResourceIntent intent = (ResourceIntent) calendar.getSerializableExtra("resource_intent");
        assertEquals("room1", intent.getResourceId());
        assertEquals("大会议室", intent.getResourceName());
    }

    @Test
    public void aTapOnARingShowingOnlyTheFreeTimeOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResourceChartActivity.start(app, new ResourceIntent("r5", "会议室"));
        ActivityController<ResourceChartActivity> resources = Robolectric.buildActivity(ResourceChartActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = resources;
        RecyclerView rows = resources.get().findViewById(R.id.resource_chart_rv);
        // One bound row is enough, since only the first room's ring is touched.
        LocalServer.idleUntil(() -> rows.getChildCount() > 0);

        // 我的预订 and 他人预订 turned off, the first room's ring shows its free time alone; a finger on the ring's top
        View row = rows.getChildAt(0);
        LocalServer.touch(row.findViewById(R.id.resource_chart_item_mybook_layout));
        LocalServer.touch(row.findViewById(R.id.resource_chart_item_otherbook_layout));
        View ring = row.findViewById(R.id.resource_chart_item_ring_view);
        int[] at = new int[2];
        ring.getLocationInWindow(at);
        float x = at[0] + ring.getWidth() / 2f, y = at[1] + ring.getHeight() / 2f - 153 / 2f * ring.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // A down and an up 100 ms later at the same point make a tap on the ring.
        ring.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ring.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        LocalServer.idleUntil(() -> true);

        assertTrue(ring.isShown());
        // A null next intent means the tap on the free-time ring started no activity.
        assertNull(shadowOf(resources.get()).getNextStartedActivity());
    }
}
