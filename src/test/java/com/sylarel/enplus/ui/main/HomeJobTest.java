/*
 * Builds the home screen, MainActivity, under Robolectric against a mock server. Each test starts
 * the server with its own dispatcher, so each test serves its own menus and card data, and the
 * shared stop() only shuts that server down. A test saves a login user, builds the activity, and
 * waits until the cards are filled. It then touches views and checks started intents, toasts, or
 * the requests its dispatcher recorded. Several dispatchers change their answers based on earlier
 * requests: sign-in records appear only after a sign-in, and tasks leave the list once a batch
 * approval is received. Each test uses its own userId and destroys its own controller.
 */
package com.sylarel.enplus.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.activity.MenuActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.customview.RulesListCard;
import com.sylarel.enplus.ui.main.customview.ServiceListView;
import com.sylarel.enplus.ui.rules.activity.RulesAttachmentActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The home dashboard: a logged-in user opens the home screen; each menu of the common classify the
 * server sends gets its card, filled from its own request; a menu only in another classify gets none;
 * the plus button opens the app menu; the attendance card's sign-in icon signs in with the device's fix;
 * the pending card shows its first three tasks and its batch icon approves them together, and a task
 * whose approval can still be undone stays off the card when another approval reloads the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /**
     * Every test must assign this, because stop() calls shutdown on it unconditionally.
     */
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void homeShowsACardForEachCommonMenu() throws Exception {
        // Collects every path without a stub. The test expects this list to be empty, so any new
        // home request must be stubbed here.
        final List<String> unexpected = Collections.synchronizedList(new ArrayList<String>());
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // startsWith is matched against the path with its query, so query parameters never
                // affect the match.
                if (path.startsWith("/g/getMenu.app")) {
                    // Two classifies are served. Type 0 holds three menus marked "000", and type 4
                    // holds one menu marked "001". Only the three menus of the first classify
                    // should turn into cards, in the order given.
                    return LocalServer.ok("[{\"id\":\"c0\",\"name\":\"常用\",\"icon\":\"0_1\",\"type\":0,\"dataList\":["
                            + "{\"refId\":\"m7\",\"dataType\":1,\"code\":\"007\",\"name\":\"规章制度\",\"isCommon\":\"000\"},"
                            + "{\"refId\":\"m38\",\"dataType\":1,\"code\":\"038\",\"name\":\"我的服务\",\"isCommon\":\"000\"},"
                            + "{\"refId\":\"m20\",\"dataType\":1,\"code\":\"020\",\"name\":\"我的任务\",\"isCommon\":\"000\"}]},"
                            + "{\"id\":\"c4\",\"name\":\"其它\",\"icon\":\"4_1\",\"type\":4,\"dataList\":["
                            + "{\"refId\":\"m1\",\"dataType\":1,\"code\":\"001\",\"name\":\"行程预订\",\"isCommon\":\"001\"}]}]");
                }
                if (path.startsWith("/g/queryTripplanType.app")) {
                    return LocalServer.ok("[]");
                }
                if (path.startsWith("/g/queryRules.app")) {
                    return LocalServer.ok("[{\"id\":\"r1\",\"name\":\"差旅报销制度\",\"contentStr\":\"按标准报销\",\"top\":\"000\",\"tenantId\":\"t1\"}]");
                }
                if (path.startsWith("/g/queryMyMdBusinessList.app")) {
                    return LocalServer.ok("{\"total\":1,\"records\":[{\"id\":\"b1\",\"templateId\":\"tp1\",\"templateName\":\"用车申请\","
                            + "\"type\":\"3\",\"icon\":\"a05_yewcl\",\"code\":\"YC001\",\"createTime\":\"2020-05-06 10:00:00\",\"billStatus\":\"001\",\"billStatusName\":\"审批中\"}]}");
                }
                if (path.startsWith("/g/mdMyTaskList.app")) {
                    return LocalServer.ok("{\"records\":[{\"id\":\"k1\",\"name\":\"季度报告\",\"progress_progressStatus\":\"6\","
                            + "\"startTime\":\"2020-05-06 09:00:00\",\"endTime\":\"2020-05-08 18:00:00\",\"progress_operationTime\":\"2020-05-06 09:00:00\"}]}");
                }
                if (path.startsWith("/g/mdSearchPowerInfo.app")) {
                    // The power check is answered with a bare JSON string, not an object.
                    return LocalServer.ok("\"1\"");
                }
                unexpected.add(path);
                return new MockResponse().setResponseCode(404);
            }
        });
        // tenantName is the text the title bar is expected to show.
        UserInfo user = new Gson().fromJson("{\"userId\":\"home1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\",\"tenantName\":\"Sylarel\"}", UserInfo.class);
        SessionHolder.saveLoginUser(user, "zhang", "secret");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        final ViewGroup content = main.findViewById(R.id.main_list_content_layout);
        // Waits for three cards, then for a filled row in the rules, services and task cards. The
        // later assertions read those rows.
        LocalServer.idleUntil(() -> content.getChildCount() == 3
                && main.findViewById(R.id.main_rules_title_tv) != null
                && main.findViewById(R.id.service_name) != null && main.findViewById(R.id.avatar_iv) != null);

        assertEquals("Sylarel", ((TextView) main.findViewById(R.id.main_title_title_txt)).getText().toString());
        assertEquals(3, content.getChildCount());
        View rules = content.getChildAt(0);
        View services = content.getChildAt(1);
        assertTrue(rules instanceof RulesListCard);
        assertTrue(services instanceof ServiceListView);
        assertEquals("规章制度", ((TextView) rules.findViewById(R.id.main_view_title_tv)).getText().toString());
        assertEquals("差旅报销制度", ((TextView) rules.findViewById(R.id.main_rules_title_tv)).getText().toString());
        assertEquals("我的服务", ((TextView) services.findViewById(R.id.main_view_title_tv)).getText().toString());
        assertEquals("用车申请", ((TextView) services.findViewById(R.id.service_name)).getText().toString());
        assertEquals(View.VISIBLE, rules.getVisibility());
        assertEquals(View.VISIBLE, services.getVisibility());
        // the task card's row shows its 40 dp picture
        assertEquals(Math.round(40 * main.getResources().getDisplayMetrics().density), content.getChildAt(2).findViewById(R.id.avatar_iv).getWidth());
        assertEquals(View.GONE, main.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(Collections.emptyList(), unexpected);

        // a rule in its card opens the rule, started from the application context as the card does
        LocalServer.touch(((ListView) rules.findViewById(R.id.main_view_slideLv)).getChildAt(0));
        // The card starts the rule screen from the application context, so the intent is taken
        // from the application's shadow, not the activity's.
        Intent rule = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RulesAttachmentActivity.class.getName(), rule.getComponent().getClassName());

        LocalServer.touch(main.findViewById(R.id.main_plus_img));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homeShowsACardForEachCommonMenuOnAPhone() throws Exception {
        // Reruns the whole home test with a phone-sized xxhdpi configuration. The 40 dp picture
        // must then measure 120 px.
        homeShowsACardForEachCommonMenu();
    }

    @Test
    public void theAttendanceCardsIconSignsIn() throws Exception {
        final List<HttpUrl> calls = Collections.synchronizedList(new ArrayList<HttpUrl>());
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every call is recorded first. The records answer, the wait and the final search
                // all read this list.
                calls.add(request.getRequestUrl());
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/getMenu.app")) {
                    return LocalServer.ok("[{\"id\":\"c0\",\"name\":\"常用\",\"icon\":\"0_1\",\"type\":0,\"dataList\":["
                            + "{\"refId\":\"m6\",\"dataType\":1,\"code\":\"006\",\"name\":\"考勤打卡\",\"isCommon\":\"000\"}]}]");
                } else if (path.equals("/g/attQueryUserRecords.app")) {
                    // today's records: none until the sign-in is in
                    return LocalServer.ok(!calls.toString().contains("/g/attSignIn.app") ? "{\"attInfo\":[]}"
                            : "{\"attInfo\":[{\"records\":[{\"id\":\"r1\",\"recordType\":\"1\",\"status\":\"1\","
                            + "\"address\":\"人民大道200号\",\"recordTime\":\"" + request.getRequestUrl().queryParameter("startDate")
                            + " 09:01:00\"}]}]}");
                } else if (path.equals("/g/queryUserAttConfig.app")) {
                    return LocalServer.ok("{\"formId\":\"\",\"signType\":\"1\",\"attModel\":[{\"strategy\":[{\"isPicture\":\"1\"}]}]}");
                } else if (path.equals("/g/attCheckStatus.app")) {
                    return LocalServer.ok("{\"status\":\"1\"}");
                } else if (path.equals("/g/attSignIn.app")) {
                    return LocalServer.ok("{\"result\":\"0\",\"status\":\"1\",\"isLegWork\":\"1\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // another user than the other test's, whose home menus would be kept
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"home2\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // the device has a GPS fix
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, an enabled GPS provider and a simulated fix together give the sign-in a
        // location. Its latitude and longitude are the lat and lon values asserted later.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        // The touch waits for the icon and the first records query, so the sign-in starts from a
        // loaded card.
        LocalServer.idleUntil(() -> main.findViewById(R.id.main_view_sign_in_iv) != null
                && calls.toString().contains("/g/attQueryUserRecords.app"));
        LocalServer.touch(main.findViewById(R.id.main_view_sign_in_iv));
        LocalServer.idleUntil(() -> "考勤成功！".equals(ShadowToast.getTextOfLatestToast()));

        HttpUrl sign = null;
        // Loops over a copy, because the dispatcher thread may still add calls. The loop keeps the
        // last sign-in call. If there was none, sign stays null and the next line fails.
        for (HttpUrl call : new ArrayList<>(calls)) {
            sign = call.encodedPath().equals("/g/attSignIn.app") ? call : sign;
        }
        // The full call list is the failure message, so a failing run shows what was requested.
        assertEquals(calls.toString(), "31.2304", sign.queryParameter("lat"));
        assertEquals("121.4737", sign.queryParameter("lon"));
        assertEquals("考勤成功！", ShadowToast.getTextOfLatestToast());
        // the card then shows the sign-in just made
        LocalServer.idleUntil(() -> "已签到1次".equals(text(main, R.id.main_view_sign_times_tv)));
        assertTrue(main.findViewById(R.id.main_view_sign_records_info_layout).isShown());
        assertEquals("已签到1次", text(main, R.id.main_view_sign_times_tv));
        // The shown time is the hours and minutes of the record's "<startDate> 09:01:00".
        assertEquals("09:01", text(main, R.id.main_view_latest_sign_time_tv));
        assertEquals("人民大道200号", text(main, R.id.main_view_latest_sign_address_tv));
        controller.pause().stop().destroy();
    }

    @Test
    public void thePendingCardsBatchIconApprovesItsRows() throws Exception {
        final List<HttpUrl> batches = Collections.synchronizedList(new ArrayList<HttpUrl>());
        // Four tasks, t1 to t4, with creators numbered 1 to 4. The total of 4 says one more task
        // exists beyond the three the card shows.
        final StringBuilder tasks = new StringBuilder("{\"total\":4,\"hasNext\":false,\"records\":[");
        for (int i = 1; i <= 4; i++) {
            tasks.append(i > 1 ? "," : "").append("{\"id\":\"t").append(i).append("\",\"pId\":\"p").append(i)
                    .append("\",\"businessType\":\"0\",\"businessKey\":\"d").append(i).append("\",\"createName\":\"Li Lei ").append(i).append("\",\"message\":\"Travel expense\",")
                    .append("\"modifyTime\":\"2020-03-05 09:05:00\",\"createTime\":\"2020-03-05 09:00:00\",\"assignee\":\"u1\",\"readFlag\":\"000\"}");
        }
        tasks.append("]}");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/getMenu.app")) {
                    return LocalServer.ok("[{\"id\":\"c0\",\"name\":\"常用\",\"icon\":\"0_1\",\"type\":0,\"dataList\":["
                            + "{\"refId\":\"m11\",\"dataType\":1,\"code\":\"011\",\"name\":\"待办事项\",\"isCommon\":\"000\"}]}]");
                } else if (path.equals("/g/queryTaskList.app")) {
                    // The first list is the four tasks. After any batch request the list is empty,
                    // so a reload cannot bring them back.
                    return LocalServer.ok(batches.isEmpty() ? tasks.toString() : "{\"total\":0,\"hasNext\":false,\"records\":[]}");
                } else if (path.equals("/g/batchBillAgree.app")) {
                    batches.add(request.getRequestUrl());
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // a user who has batch handling on the home screen switched on in the preferences
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"home3\",\"name\":\"Zhang\",\"appSessionId\":\"s1\","
                + "\"preferences\":{\"mainBatchOpera\":\"000\"}}", UserInfo.class), "zhang", "secret");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        // Waits until the card shows three of the four tasks.
        LocalServer.idleUntil(() -> main.findViewById(R.id.main_view_batch_iv) != null
                && ((ListView) main.findViewById(R.id.main_view_slideLv)).getChildCount() == 3);
        // of the four tasks the card shows the first three, one under the other, each title inside the card
        ListView rows = main.findViewById(R.id.main_view_slideLv);
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            View title = rows.getChildAt(i).findViewById(R.id.title_tv);
            assertEquals("Li Lei " + (i + 1), ((TextView) title).getText().toString());
            int[] at = new int[2], list = new int[2];
            title.getLocationInWindow(at);
            rows.getLocationInWindow(list);
            // Each title must have a height and lie fully inside the list's window bounds, top and
            // bottom.
            assertTrue(title.getHeight() > 0 && at[1] >= list[1] && at[1] + title.getHeight() <= list[1] + rows.getHeight());
        }

        // the batch icon takes those three, says so, and sends them once the undo time is over
        LocalServer.touch(main.findViewById(R.id.main_view_batch_iv));
        View tip = main.findViewById(R.id.main_session_status_bar_layout);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("您当前操作了“批量审批”,点击可撤销", ((TextView) tip.findViewById(R.id.main_session_status_bar_tv)).getText().toString());
        // The three taken rows leave the card at once, and only t4 remains before anything is
        // sent.
        assertEquals(1, rows.getChildCount());
        // Moves the main looper five seconds ahead so the undo period passes and the batch request
        // goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        LocalServer.idleUntil(() -> !batches.isEmpty());
        assertEquals(1, batches.size());
        // The tasks parameter is URL-decoded once more after queryParameter, and then the ids are
        // searched for in it.
        String picked = URLDecoder.decode(batches.get(0).queryParameter("tasks"), "UTF-8");
        assertTrue(picked, picked.contains("\"id\":\"t1\"") && picked.contains("\"id\":\"t2\"") && picked.contains("\"id\":\"t3\"")
                && !picked.contains("t4"));
        // isBatch "1" marks the request as coming from the batch icon.
        assertEquals("1", batches.get(0).queryParameter("isBatch"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aTaskWhoseApprovalWaitsOutItsUndoTimeStaysOffTheCard() throws Exception {
        // six tasks, two to a page; an approved one leaves the server's list
        final List<String> approved = Collections.synchronizedList(new ArrayList<String>());
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/getMenu.app")) {
                    return LocalServer.ok("[{\"id\":\"c0\",\"name\":\"常用\",\"icon\":\"0_1\",\"type\":0,\"dataList\":["
                            + "{\"refId\":\"m11\",\"dataType\":1,\"code\":\"011\",\"name\":\"待办事项\",\"isCommon\":\"000\"}]}]");
                } else if (path.equals("/g/queryTaskList.app")) {
                    // modifyTime works as a cursor: tasks whose time is not after it are skipped.
                    // Task i has time "2020-03-05 09:0i:00". With a cursor of "2020-03-05
                    // 09:02:00", tasks 1 and 2 are skipped and the page starts at the next
                    // remaining task.
                    String after = request.getRequestUrl().queryParameter("modifyTime");
                    List<Integer> left = new ArrayList<>();
                    for (int i = 1; i <= 6; i++) {
                        if (!approved.contains("t" + i)) left.add(i);
                    }
                    // total counts every task not yet approved, not just the tasks on this page.
                    StringBuilder page = new StringBuilder("{\"total\":" + left.size() + ",\"hasNext\":false,\"records\":[");
                    int n = 0;
                    for (int i : left) {
                        // Once n reaches 2 the loop appends nothing more, so a page holds at most
                        // two tasks. With no cursor and nothing approved, the first page is t1 and
                        // t2.
                        if (n == 2 || after != null && ("2020-03-05 09:0" + i + ":00").compareTo(after) <= 0) continue;
                        page.append(n++ > 0 ? "," : "").append("{\"id\":\"t").append(i).append("\",\"pId\":\"p").append(i)
                                .append("\",\"businessType\":\"0\",\"businessKey\":\"d").append(i).append("\",\"createName\":\"Li Lei ").append(i)
                                .append("\",\"message\":\"Travel expense\",\"modifyTime\":\"2020-03-05 09:0").append(i)
                                .append(":00\",\"createTime\":\"2020-03-05 09:00:00\",\"assignee\":\"u1\",\"readFlag\":\"000\"}");
                    }
                    return LocalServer.ok(page.append("]}").toString());
                } else if (path.equals("/g/batchBillAgree.app")) {
                    // Pulls each id made of "t" and one digit out of the decoded tasks parameter.
                    // Those tasks then drop out of later lists.
                    Matcher id = Pattern.compile("\"id\":\"(t\\d)\"")
                            .matcher(URLDecoder.decode(request.getRequestUrl().queryParameter("tasks"), StandardCharsets.UTF_8));
                    while (id.find()) approved.add(id.group(1));
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"home4\",\"name\":\"Zhang\",\"appSessionId\":\"s1\","
                + "\"preferences\":{\"mainBatchOpera\":\"000\"}}", UserInfo.class), "zhang", "secret");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        // The first page holds two tasks, so the card starts with two rows.
        LocalServer.idleUntil(() -> main.findViewById(R.id.main_view_batch_iv) != null
                && ((ListView) main.findViewById(R.id.main_view_slideLv)).getChildCount() == 2);
        final ListView rows = main.findViewById(R.id.main_view_slideLv);
        // the first two are approved and the next two come in; approving those sends the first two
        LocalServer.touch(main.findViewById(R.id.main_view_batch_iv));
        LocalServer.idleUntil(() -> rows.getChildCount() == 2);
        // The second touch sends the first batch, so t1 and t2 reach the server only now.
        LocalServer.touch(main.findViewById(R.id.main_view_batch_iv));
        LocalServer.idleUntil(() -> approved.size() == 2);
        // Exactly t1 and t2, in that order, have been approved. The second pair is still waiting
        // out its undo time.
        assertEquals("[t1, t2]", approved.toString());
        // the list the server sends then still holds tasks 3 and 4, whose approval waits out its undo time
        for (int i = 0; i < rows.getChildCount(); i++) {
            String title = ((TextView) rows.getChildAt(i).findViewById(R.id.title_tv)).getText().toString();
            assertTrue(title, !title.equals("Li Lei 3") && !title.equals("Li Lei 4"));
        }
        controller.pause().stop().destroy();
    }

    /**
     * Reads a text view's content by id from the home screen.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
