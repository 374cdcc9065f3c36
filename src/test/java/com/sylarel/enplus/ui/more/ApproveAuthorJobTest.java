/*
 * Tests the approval-proxy screens against a mock server: creating a proxy, saving it, revoking
 * and deleting it from the list, and turning the proxy setting off and on. Each test logs in the
 * same user, starts its own dispatcher and builds the screens it needs, then tears them down at
 * its end; stop only shuts the server. Values the dispatcher records are held in AtomicReference
 * or CopyOnWriteArrayList because it runs off the test thread while idleUntil reads them. Native
 * graphics mode makes drawing produce real pixels, which drawn captures to check that a group row
 * shows its name and that the picked group looks different. Agent picking is simulated by feeding
 * a result straight back into the screen, not by running the picker.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.customview.SwitchButton;
import com.sylarel.enplus.ui.business_modeling.bean.BModelIntent;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.ApproveAuthorActivity;
import com.sylarel.enplus.ui.more.activity.ApproveAuthorCreateActivity;
import com.sylarel.enplus.ui.more.activity.ApproveAuthorSetActivity;
import com.sylarel.enplus.ui.more.activity.AuthorizeManagerActivity;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The approval proxy: a new proxy starts as "all business" with no content row; the user picks an
 * agent, switches the business to bills, picks a bill type under the second group of the content
 * picker (its name read on its row, the picked group drawn apart from the others) and saves, which sends the business, the bill type, the whole-day dates and the agent;
 * a business turned to all business after a bill type was picked is saved without it.
 * In the proxy list a live proxy swiped far to the left is revoked, and the revoked one swiped
 * again is deleted. The list's settings switch the approval proxy off and on again, each flip
 * sent to the server at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApproveAuthorJobTest {

    /**
     * Each test assigns its own server; stop shuts down whichever one the last test started.
     */
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void newBillProxyIsSavedWithItsContentAndAgent() throws Exception {
        // Set once by the dispatcher when the save arrives, and polled by the test to know the
        // save has happened.
        final AtomicReference<String> saved = new AtomicReference<>();
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // Only the classify query with type 2 returns the two groups, each with one bill
                // type. Any other unhandled path gets 404.
                if (url.encodedPath().equals("/g/queryCommClassifyTemplate.app") && "2".equals(url.queryParameter("type"))) {
                    return LocalServer.ok("[{\"name\":\"差旅\",\"id\":\"g1\",\"nodes\":[{\"name\":\"差旅报销单\",\"id\":\"f1\"}]},"
                            + "{\"name\":\"日常\",\"id\":\"g2\",\"nodes\":[{\"name\":\"日常报销单\",\"id\":\"f2\"}]}]");
                }
                if (url.encodedPath().equals("/g/addOrUpdateWfProxy.app")) {
                    // substring(10) drops the first ten characters of each date, so the expected
                    // value keeps only the time with its leading space. That is why "0 f2
                    // 00:00:00  23:59:59" has double spaces. The raw form body follows and is
                    // decoded later.
                    saved.set(url.queryParameter("businessType") + " " + url.queryParameter("formId") + " "
                            + url.queryParameter("startDate").substring(10) + " " + url.queryParameter("endDate").substring(10)
                            + " " + request.getBody().readUtf8());
                    return LocalServer.ok("\"ok\"");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // the add action of the proxy list starts the screen with no data
        ActivityController<ApproveAuthorCreateActivity> controller = Robolectric.buildActivity(ApproveAuthorCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApproveAuthorCreateActivity.class)).setup();
        ApproveAuthorCreateActivity screen = controller.get();
        // A new proxy defaults to all business and hides the content row.
        assertEquals("所有业务", text(screen, R.id.approve_author_set_task_txt));
        assertEquals(View.GONE, screen.findViewById(R.id.approve_author_set_content_layout).getVisibility());
        // 生效日期 over 失效日期
        View valid = screen.findViewById(R.id.approve_author_set_valid_date_layout), invalid = screen.findViewById(R.id.approve_author_set_invalid_date_layout);
        // Index 1 of each location is the y coordinate in the window.
        int[] from = new int[2], to = new int[2];
        valid.getLocationInWindow(from);
        invalid.getLocationInWindow(to);
        // The valid-date row's bottom is at or above the invalid-date row's top. For example, a
        // row at y 100 with height 50 ends at 150, so the other row must start at 150 or lower.
        assertTrue(from[1] + valid.getHeight() <= to[1]);

        // the agent comes back from the person picker
        LocalServer.touch(screen.findViewById(R.id.approve_author_set_agent_layout));
        Map<String, String> agent = new HashMap<>();
        agent.put("id", "p1");
        agent.put("name", "Li");
        BModelIntent picked = new BModelIntent();
        // The picker's answer is one map with id and name, wrapped in a BModelIntent under the
        // model_intent extra.
        picked.setSelectValue(Collections.singletonList(agent));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("model_intent", picked));
        assertEquals("Li", text(screen, R.id.approve_author_set_agent_txt));

        // business: bills, which asks for content
        LocalServer.touch(screen.findViewById(R.id.approve_author_set_task_layout));
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_rv);
        // Position 1 of the business dialog is bills, and the task text reads 单据.
        LocalServer.touch(types.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("单据", text(screen, R.id.approve_author_set_task_txt));
        // With bills chosen, the content row can be opened, and the picker loads its groups from
        // the server before its dialog appears.
        LocalServer.touch(screen.findViewById(R.id.approve_author_set_content_layout));
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content_title_listview) != null);

        // the second group, then its bill type (row 0 is "select all")
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView groups = picker.findViewById(R.id.content_title_listview);
        ListView nodes = picker.findViewById(R.id.content_listview);
        // the group's name reads on its row: drawn, the row shows ink other than its background
        View group = groups.getChildAt(1);
        assertEquals("日常", ((TextView) group.findViewById(R.id.flight_filter_item_content_txt)).getText().toString());
        // Pixels are row by row, so the last one is the bottom-right corner and serves as the
        // row's background. Any other pixel colour means something was drawn on it.
        int[] pixels = drawn(group);
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel != pixels[pixels.length - 1]));
        // Picking the group fills the bill-type list with that group's nodes.
        LocalServer.touch(group);
        // the picked group is drawn apart from the others: its row's ground is not the first group's
        int[] shown = drawn(groups.getChildAt(1)), other = drawn(groups.getChildAt(0));
        // Compares the bottom-right pixel of the picked row with that of the first row.
        assertNotEquals(other[other.length - 1], shown[shown.length - 1]);
        // Child 1 is the group's only bill type, 日常报销单.
        LocalServer.touch(nodes.getChildAt(1));
        LocalServer.touch(picker.findViewById(R.id.flight_filter_dialog_sure_txt));
        assertEquals("日常报销单", text(screen, R.id.approve_author_set_content_txt));

        // The first title action saves the proxy.
        LocalServer.touch(screen.findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> saved.get() != null);
        // The form body is URL-decoded, then split so that sent[1] is the JSON array of the proxy
        // detail list.
        String[] sent = URLDecoder.decode(saved.get(), "UTF-8").split(" wfProxyDetailList=");
        // businessType 0 stands for bills here, with formId f2 of the picked bill type. The second
        // test shows 1 for all business.
        assertEquals("0 f2  00:00:00  23:59:59", sent[0]);
        // Gson reads a JSON number into a Map as a Double, which would print as 1.0, so the
        // expected "1" shows proxyType is sent as a string.
        Map<?, ?> proxy = new Gson().fromJson(sent[1], Map[].class)[0];
        assertEquals("p1 Li 1", proxy.get("proxyUser") + " " + proxy.get("proxyName") + " " + proxy.get("proxyType"));
        controller.pause().stop().destroy();
    }

    /**
     * The same flow runs again on a 360 by 640 dp xxhdpi screen, where layout positions and drawn
     * sizes differ.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneNewBillProxyIsSavedWithItsContentAndAgent() throws Exception {
        // Calls the first test directly, so its server is assigned there and shut down by stop.
        newBillProxyIsSavedWithItsContentAndAgent();
    }

    @Test
    public void billContentIsNotSentOnceTheBusinessTurnsToAll() throws Exception {
        final AtomicReference<String> saved = new AtomicReference<>();
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // Any classify query returns one group with one bill type.
                if (url.encodedPath().equals("/g/queryCommClassifyTemplate.app")) {
                    return LocalServer.ok("[{\"name\":\"差旅\",\"id\":\"g1\",\"nodes\":[{\"name\":\"差旅报销单\",\"id\":\"f1\"}]}]");
                }
                if (url.encodedPath().equals("/g/addOrUpdateWfProxy.app")) {
                    // Only businessType and formId are kept; every request, the save included, is
                    // answered with ok.
                    saved.set(url.queryParameter("businessType") + " " + url.queryParameter("formId"));
                }
                return LocalServer.ok("\"ok\"");
            }
        });
        ActivityController<ApproveAuthorCreateActivity> controller = Robolectric.buildActivity(ApproveAuthorCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApproveAuthorCreateActivity.class)).setup();
        ApproveAuthorCreateActivity screen = controller.get();
        LocalServer.touch(screen.findViewById(R.id.approve_author_set_agent_layout));
        Map<String, String> agent = new HashMap<>();
        agent.put("id", "p1");
        agent.put("name", "Li");
        BModelIntent picked = new BModelIntent();
        picked.setSelectValue(Collections.singletonList(agent));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("model_intent", picked));

        // a bill type is picked for bills, then the business turns to all business
        LocalServer.touch(screen.findViewById(R.id.approve_author_set_task_layout));
        LocalServer.touch(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_rv)).findViewHolderForAdapterPosition(1).itemView);
        LocalServer.touch(screen.findViewById(R.id.approve_author_set_content_layout));
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content_title_listview) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // No group is touched, and child 1 gives 差旅报销单, so the only group's bill types are shown.
        LocalServer.touch(((ListView) picker.findViewById(R.id.content_listview)).getChildAt(1));
        LocalServer.touch(picker.findViewById(R.id.flight_filter_dialog_sure_txt));
        assertEquals("差旅报销单", text(screen, R.id.approve_author_set_content_txt));
        LocalServer.touch(screen.findViewById(R.id.approve_author_set_task_layout));
        // Position 0 turns the business back to all business after a bill type was already picked.
        LocalServer.touch(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_rv)).findViewHolderForAdapterPosition(0).itemView);

        LocalServer.touch(screen.findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> saved.get() != null);
        // businessType 1 with no formId parameter, which prints as "null".
        assertEquals("1 null", saved.get());
        controller.pause().stop().destroy();
    }

    @Test
    public void aProxyIsRevokedAndThenDeleted() throws Exception {
        // Filled by the dispatcher's thread with each request other than the list query.
        final List<String> sent = new CopyOnWriteArrayList<>();
        // "000" gives a live row (生效中). After enableWfProxyRecord it becomes "001" and the row
        // reads 已终止. After any other request it becomes null and the list comes back empty.
        final AtomicReference<String> enable = new AtomicReference<>("000");
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                if (url.encodedPath().equals("/g/wfProxyRecordList.app")) {
                    // With enable null, records is an empty array.
                    return LocalServer.ok("{\"records\":[" + (enable.get() == null ? "" : "{\"id\":\"p1\",\"businessTypeName\":\"单据\",\"enable\":\""
                            + enable.get() + "\",\"enableDate\":\"2026-03-02 09:30:00\",\"startDate\":\"2020-01-01 00:00:00\","
                            + "\"endDate\":\"2099-12-31 23:59:59\",\"proxyList\":[{\"proxyName\":\"Li\"}]}") + "]}");
                }
                sent.add(url.encodedPath() + " " + url.queryParameter("id") + " " + url.queryParameter("enable"));
                // A delete, or any other request that is not a list query, clears the record.
                enable.set(url.encodedPath().equals("/g/enableWfProxyRecord.app") ? "001" : null);
                return LocalServer.ok("\"ok\"");
            }
        });
        // The authorize manager is built with its default intent, and its approve entry starts the
        // proxy list.
        ActivityController<AuthorizeManagerActivity> manager = Robolectric.buildActivity(AuthorizeManagerActivity.class).setup();
        LocalServer.touch(manager.get().findViewById(R.id.authorize_approve_tv));
        ActivityController<ApproveAuthorActivity> controller = Robolectric.buildActivity(ApproveAuthorActivity.class,
                shadowOf(manager.get()).getNextStartedActivity()).setup();
        ListView list = controller.get().findViewById(R.id.base_list_content_lv);
        // Waits for the list to load its one record.
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("生效中", ((TextView) list.getChildAt(0).findViewById(R.id.more_approve_item_tv2)).getText().toString());

        // Uses AuthorizeGrantJobTest's swipe helper on the row's first text.
        AuthorizeGrantJobTest.swipeLeft(list.getChildAt(0).findViewById(R.id.more_approve_item_tv1));
        LocalServer.idleUntil(() -> "已终止".equals(((TextView) list.getChildAt(0).findViewById(R.id.more_approve_item_tv2)).getText().toString()));
        // The end date shown is the date part of enableDate, not of endDate.
        assertEquals("终止日期:2026-03-02", ((TextView) list.getChildAt(0).findViewById(R.id.more_approve_item_tv4)).getText().toString());

        // a moment later (a row takes one swipe action in 700 ms of real time) the revoked proxy is swiped again
        Thread.sleep(800);
        AuthorizeGrantJobTest.swipeLeft(list.getChildAt(0).findViewById(R.id.more_approve_item_tv1));
        // The delete clears the record, so the reloaded list has no rows.
        LocalServer.idleUntil(() -> list.getChildCount() == 0);
        // The revoke sends id p1 with enable 001; the delete sends the id with no enable.
        assertEquals("[/g/enableWfProxyRecord.app p1 001, /g/deleteWfProxyRecord.app p1 null]", sent.toString());
        controller.pause().stop().destroy();
        manager.pause().stop().destroy();
    }

    @Test
    public void theProxySwitchIsTurnedOffAndOnAgain() throws Exception {
        final List<String> sent = new CopyOnWriteArrayList<>();
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // The setting is reported as "0", and the switch below ends up checked, so "0"
                // means on.
                if (url.encodedPath().equals("/g/queryWfProxySwitch.app")) {
                    return LocalServer.ok("{\"wfProxySwitch\":\"0\"}");
                }
                if (url.encodedPath().equals("/g/setWfProxySwitch.app")) {
                    sent.add(url.queryParameter("wfProxySwitch"));
                    return LocalServer.ok("\"ok\"");
                }
                // The list screen's record query gets an empty list.
                return LocalServer.ok("{\"records\":[]}");
            }
        });
        ActivityController<ApproveAuthorActivity> list = Robolectric.buildActivity(ApproveAuthorActivity.class).setup();
        // The title's confirm icon opens ApproveAuthorSetActivity, which is checked by class name
        // before it is built.
        LocalServer.touch(list.get().findViewById(R.id.title_sure_iv));
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(ApproveAuthorSetActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ApproveAuthorSetActivity> controller = Robolectric.buildActivity(ApproveAuthorSetActivity.class, next).setup();
        SwitchButton proxySwitch = controller.get().findViewById(R.id.approve_author_set_switch_btn);
        // The switch is checked once the query has been answered.
        LocalServer.idleUntil(proxySwitch::isChecked);
        assertTrue(proxySwitch.isChecked());

        // Turning the switch off sends "1", then turning it back on sends "0". Each flip is waited
        // for by the size of sent, then followed by a toast.
        LocalServer.touch(proxySwitch);
        LocalServer.idleUntil(() -> sent.size() == 1);
        assertFalse(proxySwitch.isChecked());
        assertEquals("已关闭显示", ShadowToast.getTextOfLatestToast());
        LocalServer.touch(proxySwitch);
        LocalServer.idleUntil(() -> sent.size() == 2);
        assertTrue(proxySwitch.isChecked());
        assertEquals("已开启显示", ShadowToast.getTextOfLatestToast());
        // Both flips, in order.
        assertEquals("[1, 0]", sent.toString());
        controller.pause().stop().destroy();
        list.pause().stop().destroy();
    }

    @Test
    public void theProxySwitchGoesBackWhenTheServerRefusesTheFlip() throws Exception {
        final List<String> sent = new CopyOnWriteArrayList<>();
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                if (url.encodedPath().equals("/g/queryWfProxySwitch.app")) {
                    return LocalServer.ok("{\"wfProxySwitch\":\"0\"}");
                }
                if (url.encodedPath().equals("/g/setWfProxySwitch.app")) {
                    sent.add(url.queryParameter("wfProxySwitch"));
                    // A non-success rspCode in a plain MockResponse makes the server refuse the
                    // flip.
                    return new MockResponse().setBody("{\"rspCode\":\"GS0409\",\"rspMsg\":\"busy\"}");
                }
                return LocalServer.ok("{\"records\":[]}");
            }
        });
        ActivityController<ApproveAuthorActivity> list = Robolectric.buildActivity(ApproveAuthorActivity.class).setup();
        LocalServer.touch(list.get().findViewById(R.id.title_sure_iv));
        ActivityController<ApproveAuthorSetActivity> controller =
                Robolectric.buildActivity(ApproveAuthorSetActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
        SwitchButton proxySwitch = controller.get().findViewById(R.id.approve_author_set_switch_btn);
        LocalServer.idleUntil(proxySwitch::isChecked);

        // the flip is refused, so the switch shows the setting still on
        LocalServer.touch(proxySwitch);
        LocalServer.idleUntil(() -> sent.size() == 1);
        // One flip was sent, and the switch is still checked after the refusal.
        assertTrue(proxySwitch.isChecked());
        assertEquals("[1]", sent.toString());
        controller.pause().stop().destroy();
        list.pause().stop().destroy();
    }

    /** A view as drawn, its pixels row by row. */
    private static int[] drawn(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        // The stride equals the width, so the pixels are row-major, and the last element is the
        // bottom-right pixel.
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        return pixels;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
