/*
 * Drives the "my tasks" screens end to end in Robolectric against a local MockWebServer whose
 * dispatcher keeps a small mutable server: custom groups, the group each task is in, and whether
 * the report task is done, all changed by the edit, add, rename and move requests. Each test opens
 * the task list through its static start and the open() helper, which records every activity
 * controller so that stop() can tear them all down before the server goes. openTasks() must run
 * before openGroups(), which switches the list to the custom groups through the title's view
 * switcher dialog. Assertions read laid-out rows, dialogs, toasts and the recorded requests
 * filtered by path.
 */
package com.sylarel.enplus.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectWithTitleDialog;
import com.sylarel.enplus.ui.common.customview.voice.VoiceDialog;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.task.activity.TaskGroupModifyNameActivity;
import com.sylarel.enplus.ui.task.activity.TaskItemListActivity;
import com.sylarel.enplus.ui.task.activity.TaskListActivity;
import com.sylarel.enplus.ui.task.activity.TaskSearchListActivity;
import com.sylarel.enplus.ui.task.customviews.SwitchViewDialog;
import com.sylarel.enplus.ui.task.fragment.TaskGroupFragment;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "my tasks" jobs: a logged-in user opens the task list (as a board starts it) and sees the
 * first page of tasks the server returns, one row each, and a task's tag marks it completed; in
 * the custom task groups a group added from the group list shows in it once the server has it, a
 * long-pressed task moves to another group, and a long-pressed group is renamed; the search bar
 * (also a group's, touched in its middle) opens the task search, where a typed name finds its task;
 * the calendar lists the day's tasks under the month and opens the one touched.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobTest {

    private MockWebServer server;
    /**
     * The dispatcher adds from the server's thread; requests() still locks the list while it walks
     * it, since a synchronized list does not guard iteration.
     */
    private final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());
    /**
     * Every activity built by open(), newest first, torn down in that order by stop().
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** The server's custom groups (id to name) and the group of each task in them. */
    private final Map<String, String> groups = new LinkedHashMap<>();
    /**
     * Task id to group id; only t2 is ever placed in a group, and each group that holds a value
     * here lists t2 in its rows.
     */
    private final Map<String, String> taskGroups = new LinkedHashMap<>();
    /**
     * Set once the edit request names t1; after that the task list returns t1 as completed, which
     * the tag test sees after the reload.
     */
    private boolean reportDone;

    @Before
    public void start() throws Exception {
        // the view switcher takes 3/5 of the screen's height, read once: this phone's, not an earlier test's
        ScreenUtil2.screenHeight = 0;
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        groups.put("g1", "默认");
        groups.put("g2", "本周重点");
        taskGroups.put("t2", "g1");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recorded before the switch, so requests that end in a 404 are kept too.
                requests.add(request);
                HttpUrl url = request.getRequestUrl();
                // Each dispatch reads or changes the two maps and the flag under one lock, so one
                // request's update is whole before the next request reads them.
                synchronized (groups) {
                    switch (url.encodedPath()) {
                        case "/g/mdSearchPowerInfo.app":
                            return LocalServer.ok("\"1\"");
                        case "/g/mdSearchFieldList.app":
                            return LocalServer.ok("[]");
                        case "/g/mdMyTaskList.app":
                            // The body is cloned so that reading it here leaves the recorded
                            // request's own body unread for the tests' assertions.
                            if (request.getBody().clone().readUtf8().startsWith("appFilterFields")) {
                                // a search by name: "report" finds the one task
                                return LocalServer.ok("{\"total\":1,\"hasNext\":false,\"records\":[" + task("t1", "Write report", false) + "]}");
                            }
                            // Unfiltered, the list has t1 (done or not by reportDone) and t2,
                            // which is completed and has an operation time, so its row shows that
                            // time with 完成 instead of a deadline.
                            return LocalServer.ok("{\"total\":2,\"hasNext\":false,\"records\":[" + task("t1", "Write report", reportDone) + ","
                                    + "{\"id\":\"t2\",\"name\":\"Call supplier\",\"completeFlag\":\"0\",\"progress_progressStatus\":\"2\","
                                    + "\"progress_operationTime\":\"2019-12-31 09:30:00\",\"createId\":[{\"id\":\"u1\",\"name\":\"Zhang\"}]}]}");
                        case "/g/mdTaskCalendarList.app":
                            // A calendar request whose body mentions completeFlag is the
                            // unfinished-only view, answered with t4 alone; otherwise t1 and t3
                            // come back.
                            if (request.getBody().clone().readUtf8().contains("completeFlag")) {
                                // only the unfinished: the day has one
                                return LocalServer.ok("[" + task("t4", "Sign the lease", false) + "]");
                            }
                            return LocalServer.ok("[" + task("t1", "Write report", false) + "," + task("t3", "Book the hall for the spring meeting", false) + "]");
                        case "/g/mdTaskInfoEdit.app":
                            // Only an edit of t1 marks the report done; an edit of any other id
                            // sets the flag back to false.
                            reportDone = "t1".equals(url.queryParameter("id"));
                            return LocalServer.ok("{}");
                        case "/g/mdAddCustomGroup.app":
                            // New ids follow the group count: with g1 and g2 present, the added
                            // group becomes g3 under the name sent.
                            groups.put("g" + (groups.size() + 1), url.queryParameter("name"));
                            return LocalServer.ok("{}");
                        case "/g/mdEditCustomGroup.app":
                            // A rename overwrites the name of the id sent; an unknown id would be
                            // added as a new group.
                            groups.put(url.queryParameter("id"), url.queryParameter("name"));
                            return LocalServer.ok("{}");
                        case "/g/mdMoveCustomGroupData.app":
                            String body = request.getBody().clone().readUtf8();
                            // 12 is the length of "destGroupId=", so for the body
                            // "sourceGroupId=g1&destGroupId=g2" the task is recorded in g2.
                            taskGroups.put(url.queryParameter("id"), body.substring(body.indexOf("destGroupId=") + 12));
                            return LocalServer.ok("{}");
                        case "/g/mdTaskGroupListAll.app":
                        // Both group paths share the rows below and differ only in their wrapping.
                        case "/g/mdTaskGroupColList.app":
                            StringBuilder rows = new StringBuilder();
                            for (Map.Entry<String, String> group : groups.entrySet()) {
                                // The first row is written with no leading comma and every later
                                // one with one.
                                rows.append(rows.length() == 0 ? "" : ",").append("{\"id\":\"").append(group.getKey())
                                        .append("\",\"name\":\"").append(group.getValue()).append("\"");
                                // Only a group holding a task gets dataInfo, always the one task
                                // t2; a group without it shows its name with no count.
                                if (taskGroups.containsValue(group.getKey())) {
                                    rows.append(",\"dataInfo\":{\"total\":1,\"hasNext\":false,\"records\":[").append(task("t2", "Call supplier", false)).append("]}");
                                }
                                rows.append("}");
                            }
                            // ListAll answers a bare array, ColList a page object whose total is
                            // the group count.
                            return LocalServer.ok(url.encodedPath().contains("ListAll") ? "[" + rows + "]"
                                    : "{\"total\":" + groups.size() + ",\"hasNext\":false,\"records\":[" + rows + "]}");
                        default:
                            return new MockResponse().setResponseCode(404);
                    }
                }
            }
        });
    }

    /**
     * done maps to completeFlag "0" and not done to "1", so "1" in a filter asks for the
     * unfinished tasks; every task shares template m7 and one deadline.
     */
    private static String task(String id, String name, boolean done) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"templateId\":\"m7\",\"completeFlag\":\"" + (done ? "0" : "1")
                + "\",\"progress_progressStatus\":\"6\",\"endTime\":\"2020-03-05 18:00:00\",\"principal\":[{\"id\":\"u1\",\"name\":\"Zhang\"}]}";
    }

    @After
    public void stop() throws Exception {
        // Each screen goes through pause, stop and destroy so none is left running into the next
        // test.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Runs whatever the teardown queued on the main looper before the server stops answering.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
        // Reset again so the next test reads its own screen height.
        ScreenUtil2.screenHeight = 0;
    }

    @Test
    public void theTaskListShowsTheFirstPageOfMyTasks() throws Exception {
        ListView list = openTasks().findViewById(R.id.task_list_fragment_slideLv);

        List<RecordedRequest> taskPages = requests("/g/mdMyTaskList.app");
        // Opening the list must ask for exactly one page.
        assertEquals(1, taskPages.size());
        RecordedRequest page = taskPages.get(0);
        assertEquals("1", page.getRequestUrl().queryParameter("pageNo"));
        assertEquals("20", page.getRequestUrl().queryParameter("pageSize"));
        // only the "not completed" filter goes along, as JSON in the form field conditionFields
        String body = URLDecoder.decode(page.getBody().readUtf8(), "UTF-8");
        assertEquals("conditionFields", body.substring(0, body.indexOf('=')));
        // Both sides are parsed with Gson and compared as lists of maps, so key order and spacing
        // do not matter.
        assertEquals(new Gson().fromJson("[{\"nameVariable\":\"completeFlag\",\"value\":\"1\",\"colType\":\"8\"}]", List.class),
                new Gson().fromJson(body.substring(body.indexOf('=') + 1), List.class));

        // Both server records are laid out as rows.
        assertEquals(2, list.getChildCount());
        // An unfinished task shows its deadline, down to the minute, with 截止.
        assertRow(list, 0, "Write report", "2020-03-05 18:00 截止");
        assertRow(list, 1, "Call supplier", "2019-12-31 09:30 完成");
    }

    @Test
    public void aTasksTagMarksItCompleted() throws Exception {
        ListView list = openTasks().findViewById(R.id.task_list_fragment_slideLv);
        ImageView tag = list.getChildAt(0).findViewById(R.id.tag_iv);
        // The tag's drawable is checked by the resource it was created from: a13_fp_weiwc before
        // the touch, a13_fp_yiwc after.
        assertEquals(R.mipmap.a13_fp_weiwc, shadowOf(tag.getDrawable()).getCreatedFromResId());

        LocalServer.touch(tag);
        // A touch on the tag sends the edit and then reloads the list, so a second list request
        // means the reload has gone out.
        LocalServer.idleUntil(() -> requests("/g/mdMyTaskList.app").size() == 2);
        HttpUrl edit = requests("/g/mdTaskInfoEdit.app").get(0).getRequestUrl();
        assertEquals("t1", edit.queryParameter("id"));
        assertEquals("m7", edit.queryParameter("templateId"));
        // Marking done sends completeFlag 0, the same value the server uses for a completed task.
        assertEquals("editInfo={\"completeFlag\":0}",
                URLDecoder.decode(requests("/g/mdTaskInfoEdit.app").get(0).getBody().readUtf8(), "UTF-8"));
        assertEquals("已标记为完成", ShadowToast.getTextOfLatestToast());
        // The tag is looked up again because the reload rebinds the row.
        tag = list.getChildAt(0).findViewById(R.id.tag_iv);
        assertEquals(R.mipmap.a13_fp_yiwc, shadowOf(tag.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTaskIsSearchedByName() throws Exception {
        TaskListActivity activity = openTasks();
        LocalServer.touch(activity.findViewById(R.id.task_list_search_layout));
        // open() fails the test unless the search bar started TaskSearchListActivity.
        TaskSearchListActivity search = open(TaskSearchListActivity.class, shadowOf(activity).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.common_search_edit)).setText("report");
        ListView hits = search.findViewById(R.id.task_list_fragment_slideLv);
        // The search is the second list request; the wait also needs the one row bound, with its
        // name view present.
        LocalServer.idleUntil(() -> requests("/g/mdMyTaskList.app").size() == 2 && hits.getChildCount() == 1
                && hits.getChildAt(0).findViewById(R.id.name_tv) != null);

        String body = URLDecoder.decode(requests("/g/mdMyTaskList.app").get(1).getBody().readUtf8(), "UTF-8");
        // A search sends appFilterFields rather than conditionFields, which is what the server's
        // search branch keys on.
        assertEquals("appFilterFields", body.substring(0, body.indexOf('=')));
        assertEquals(new Gson().fromJson("[{\"nameVariable\":\"name\",\"value\":\"report\",\"colType\":\"1\"}]", List.class),
                new Gson().fromJson(body.substring(body.indexOf('=') + 1), List.class));
        assertRow(hits, 0, "Write report", "2020-03-05 18:00 截止");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCalendarsDayListShowsItsTasksAndOpensOne() throws Exception {
        calendarDayList();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCalendarsDayListShowsItsTasksAndOpensOneOnAPhone() throws Exception {
        calendarDayList();
    }

    private void calendarDayList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started with false, the screen shows the calendar with the day list that this test
        // reads, rather than the rows that openTasks waits for.
        TaskListActivity.start(app, false);
        TaskListActivity activity = open(TaskListActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView days = activity.findViewById(R.id.recycler_view);
        // Three children: the list's top line and the day's two tasks, t1 and t3.
        LocalServer.idleUntil(() -> days.getChildCount() == 3);

        // below the calendar, the day's two tasks (after the list's top line); a finger on the second opens it
        View second = days.getChildAt(2);
        TextView name = second.findViewById(R.id.name_tv);
        assertEquals("Book the hall for the spring meeting", name.getText().toString());
        // the task's tag stands left of its name, in one row
        View tag = second.findViewById(R.id.tag_iv);
        int[] tagAt = new int[2], nameAt = new int[2];
        tag.getLocationInWindow(tagAt);
        name.getLocationInWindow(nameAt);
        // The tag's right edge must be at or left of the name's left edge, and the tag's top must
        // be above the name's bottom, so both share the row.
        assertTrue(tagAt[0] + tag.getWidth() <= nameAt[0] && tagAt[1] < nameAt[1] + name.getHeight());
        // scrolled to as a finger does, the task's whole name on one line, drawn on the screen
        second.requestRectangleOnScreen(new Rect(0, 0, second.getWidth(), second.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // The name's visible rectangle must be as wide and tall as the view, so nothing of the
        // one-line name is clipped by the screen.
        assertTrue(name.getLineCount() == 1 && name.getGlobalVisibleRect(shown)
                && shown.width() == name.getWidth() && shown.height() == name.getHeight());
        LocalServer.touch(second);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessModelActivity.class.getName(), detail.getComponent().getClassName());
        // The started BusinessModelActivity carries a ModelActIntent whose data id is the touched
        // task, t3.
        assertEquals("t3", ((ModelActIntent) detail.getSerializableExtra("extra_act_intent")).getDataId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDaysLastUnfinishedTaskLeavesTheCalendarOnceCompleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TaskListActivity.start(app, false);
        TaskListActivity activity = open(TaskListActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView days = activity.findViewById(R.id.recycler_view);
        LocalServer.idleUntil(() -> days.getChildCount() == 3);
        // The title's action button opens a single-select dialog; its second choice makes the
        // calendar ask for the unfinished tasks only.
        LocalServer.touch(activity.findViewById(R.id.base_title_root_layout).findViewById(R.id.base_title_action_layout1));
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv);
        LocalServer.touch(choices.getChildAt(1));
        // With that filter the server answers t4 alone, so the top line and one task remain.
        LocalServer.idleUntil(() -> days.getChildCount() == 2);
        assertEquals("Sign the lease", ((TextView) days.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());

        // Marking t4 done through its tag must drop it from the unfinished list, leaving only the
        // top line.
        LocalServer.touch(days.getChildAt(1).findViewById(R.id.tag_iv));
        LocalServer.idleUntil(() -> days.getChildCount() == 1);
        assertEquals("t4", requests("/g/mdTaskInfoEdit.app").get(0).getRequestUrl().queryParameter("id"));
        assertEquals(1, days.getChildCount());
    }

    @Test
    public void aGroupsTaskIsSearchedFromTheMiddleOfItsSearchBar() throws Exception {
        // The group screen is hosted by the activity openTasks() stores, which is why its started
        // intent is read from openedTasks.
        openTasks();
        ListView groups = openGroups().findViewById(R.id.task_list_fragment_slideLv);
        LocalServer.touch(groups.getChildAt(0).findViewById(R.id.item_task_group_title_tv));
        TaskItemListActivity group = open(TaskItemListActivity.class, shadowOf(openedTasks).getNextStartedActivity());
        // Lets the group screen's first load finish before its search bar is touched.
        shadowOf(Looper.getMainLooper()).idle();

        LocalServer.touch(group.findViewById(R.id.base_list_search_layout));
        TaskSearchListActivity search = open(TaskSearchListActivity.class, shadowOf(group).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.common_search_edit)).setText("report");
        ListView hits = search.findViewById(R.id.task_list_fragment_slideLv);
        // The search here goes through the same search screen and the same server branch as the
        // list's own search.
        LocalServer.idleUntil(() -> hits.getChildCount() == 1);
        assertRow(hits, 0, "Write report", "2020-03-05 18:00 截止");
    }

    private static void assertRow(ListView list, int position, String name, String date) {
        // getChildAt counts laid-out children from the first visible one, so position is a child
        // index, valid only for rows on screen.
        View row = list.getChildAt(position);
        assertEquals(name, ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals(date, ((TextView) row.findViewById(R.id.date_tv)).getText().toString());
    }

    @Test
    public void aNewCustomGroupShowsInTheGroupList() throws Exception {
        TaskListActivity activity = openTasks();
        // a double tap on the title bar's title opens the voice dialog
        TextView title = activity.findViewById(R.id.base_title_maintitle_txt);
        // The title is checked first because the touches below go to this view.
        assertEquals("我的任务", title.getText().toString());
        // Only two ACTION_DOWN events are sent, with no ACTION_UP, each followed by running the
        // main looper's pending work.
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 400 ms of main-looper time pass before the VoiceDialog is expected to be the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoiceDialog);
        // The voice dialog is dismissed so it does not cover the view switcher that openGroups()
        // opens next.
        ShadowDialog.getLatestDialog().dismiss();
        ListView groups = openGroups().findViewById(R.id.task_list_fragment_slideLv);

        // groupView was stored by openGroups() just above; its add button starts the naming screen
        // from the task list activity.
        LocalServer.touch(groupView.findViewById(R.id.add_group_ll));
        TaskGroupModifyNameActivity naming = open(TaskGroupModifyNameActivity.class, shadowOf(activity).getNextStartedActivity());
        ((EditText) naming.findViewById(R.id.rename_et)).setText("下周计划");
        // The title's action button saves the name and sends the add request.
        LocalServer.touch(naming.findViewById(R.id.base_title_root_layout).findViewById(R.id.base_title_action_layout1));
        // The server now holds g1, g2 and the new g3, so the reload lists three groups.
        LocalServer.idleUntil(() -> groups.getAdapter().getCount() == 3);

        assertEquals("下周计划", requests("/g/mdAddCustomGroup.app").get(0).getRequestUrl().queryParameter("name"));
        assertEquals(3, groups.getAdapter().getCount());
        // The new group is listed last because the server keeps its groups in insertion order.
        assertEquals("下周计划", groupTitle(groups, 2));
    }

    @Test
    public void aLongPressedTaskMovesToAnotherGroup() throws Exception {
        openTasks();
        ListView groups = openGroups().findViewById(R.id.task_list_fragment_slideLv);
        // 默认 shows a count of 1 because g1 holds t2 at the start.
        assertEquals("默认(1)", groupTitle(groups, 0));
        ListView tasks = groups.getChildAt(0).findViewById(R.id.item_task_group_listview);
        assertEquals("Call supplier", ((TextView) tasks.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());

        // The task row inside the group's nested list is long-pressed to bring up the move dialog.
        longPress(tasks.getChildAt(0));
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectWithTitleDialog);
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_rv);
        // The second choice is 本周重点, g2, so touching it moves t2 from g1 to g2.
        assertEquals("本周重点", ((TextView) choices.getChildAt(1).findViewById(R.id.arrival_time_tv)).getText().toString());
        LocalServer.touch(choices.getChildAt(1));
        LocalServer.idleUntil(() -> "本周重点(1)".equals(groupTitle(groups, 1)));

        RecordedRequest move = requests("/g/mdMoveCustomGroupData.app").get(0);
        assertEquals("t2", move.getRequestUrl().queryParameter("id"));
        // The move names the task in the query and both groups in the form body.
        assertEquals("sourceGroupId=g1&destGroupId=g2", move.getBody().readUtf8());
        // After the move, g1 has no task left, so its title carries no count.
        assertEquals("默认", groupTitle(groups, 0));
        assertEquals("本周重点(1)", groupTitle(groups, 1));
    }

    @Test
    public void aLongPressedGroupIsRenamed() throws Exception {
        TaskListActivity activity = openTasks();
        ListView groups = openGroups().findViewById(R.id.task_list_fragment_slideLv);

        // The long press goes to the second group's header row, g2.
        longPress(groups.getChildAt(1).findViewById(R.id.item_task_group_rl));
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv);
        // The first choice of the group's menu opens the naming screen.
        LocalServer.touch(choices.getChildAt(0));
        TaskGroupModifyNameActivity naming = open(TaskGroupModifyNameActivity.class, shadowOf(activity).getNextStartedActivity());
        EditText name = naming.findViewById(R.id.rename_et);
        // The naming screen shows the group's current name as the hint, not as text.
        assertEquals("本周重点", name.getHint().toString());
        name.setText("下周计划");
        LocalServer.touch(naming.findViewById(R.id.base_title_root_layout).findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> "下周计划".equals(groupTitle(groups, 1)));

        HttpUrl rename = requests("/g/mdEditCustomGroup.app").get(0).getRequestUrl();
        assertEquals("g2", rename.queryParameter("id"));
        assertEquals("下周计划", rename.queryParameter("name"));
        assertEquals("5", rename.queryParameter("viewType"));
        assertEquals("下周计划", groupTitle(groups, 1));
    }

    @Test
    public void theViewSwitcherReopensWithTheCustomGroupsPicked() throws Exception {
        TaskListActivity activity = openTasks();
        openGroups();

        // Touching the title again reopens the view switcher, which must still show the custom
        // view picked by openGroups().
        LocalServer.touch(activity.findViewById(R.id.base_title_root_layout).findViewById(R.id.base_title_maintitle_txt));
        ListView groupings = ShadowDialog.getLatestDialog().findViewById(R.id.task_group_lv);
        LocalServer.idleUntil(() -> groupings.getAdapter().getCount() == 3);
        // The third entry may be below the visible rows, so the list is scrolled to it before its
        // view is read.
        groupings.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Converts the adapter position to a child index: if the first visible entry is 1, entry 2
        // is child 1.
        View custom = groupings.getChildAt(2 - groupings.getFirstVisiblePosition());
        assertEquals("自定义", ((TextView) custom.findViewById(R.id.arrival_time_tv)).getText().toString());
        // The select mark is shown only on the view currently in use, here 自定义.
        assertEquals(View.VISIBLE, custom.findViewById(R.id.arrival_time_select_iv).getVisibility());
    }

    /** The task list, as a board starts it, once its first page is shown. */
    private TaskListActivity openTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started with true, the screen shows the list of tasks, with the two server records as
        // rows.
        TaskListActivity.start(app, true);
        TaskListActivity activity = open(TaskListActivity.class, shadowOf(app).getNextStartedActivity());
        ListView list = activity.findViewById(R.id.task_list_fragment_slideLv);
        // The adapter is null until the first page arrives, so that is checked before the child
        // count.
        LocalServer.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // Kept for openGroups() and for reading the intents the group screen starts; openGroups()
        // must come after this call.
        openedTasks = activity;
        return activity;
    }

    /**
     * Set by openTasks(), read by openGroups() and by tests that need the activity the group
     * fragment sits in.
     */
    private TaskListActivity openedTasks;
    /**
     * The TaskGroupFragment's root view, set by openGroups() for tests that touch the group
     * screen's own buttons.
     */
    private View groupView;

    /** The custom groups, picked from the view switcher the title opens, once they are listed. */
    private View openGroups() throws Exception {
        TaskListActivity activity = openedTasks;
        // the title opens the view switcher; "自定义" comes after the two fixed groupings
        LocalServer.touch(activity.findViewById(R.id.base_title_root_layout).findViewById(R.id.base_title_maintitle_txt));
        Dialog dialog = null;
        // The loop keeps the last SwitchViewDialog among all dialogs shown during the test,
        // passing over others such as the VoiceDialog that one test shows first.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SwitchViewDialog) {
                dialog = shown;
            }
        }
        ListView groupings = dialog.findViewById(R.id.task_group_lv);
        // Three entries: the two fixed groupings and 自定义.
        LocalServer.idleUntil(() -> groupings.getAdapter().getCount() == 3);
        // the list under the view kinds scrolls to its last entry
        groupings.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The touch only picks 自定义; the confirm button below applies it and shows the group
        // fragment.
        LocalServer.touch(groupings.getChildAt(2 - groupings.getFirstVisiblePosition()));
        LocalServer.touch(dialog.findViewById(R.id.dialog_confirm_tv));
        // The fragment that shows the custom groups is found by type among those the activity
        // holds.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskGroupFragment) {
                groupView = fragment.getView();
            }
        }
        ListView groups = groupView.findViewById(R.id.task_list_fragment_slideLv);
        // Waits until every adapter row is laid out and there are exactly the two server groups.
        LocalServer.idleUntil(() -> groups.getChildCount() == groups.getAdapter().getCount() && groups.getChildCount() == 2);
        return groupView;
    }

    private static String groupTitle(ListView groups, int position) {
        // The title includes the task count when the group holds tasks, e.g. 默认(1).
        return ((TextView) groups.getChildAt(position).findViewById(R.id.item_task_group_title_tv)).getText().toString();
    }

    private List<RecordedRequest> requests(String path) {
        // Requests whose encoded path equals path, in the order the server received them.
        List<RecordedRequest> found = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest request : requests) {
                if (request.getRequestUrl().encodedPath().equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** A finger held on the middle of a view past the long-press timeout. */
    private static void longPress(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The press lands on the centre of the view, in window coordinates, through the root view
        // as a real touch would.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the finger for the tap timeout plus the long-press timeout and 100 ms more, so the
        // long-press fires before the up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // The up shares the down's downTime so both belong to one gesture.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the intent starts, which must be the given one. */
    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // Fails at once if the intent starts a different screen, before any activity is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before it is used.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Added at the front so stop() destroys the most recently opened screen first.
        screens.add(0, controller);
        // a search box listens only once the screen's subscription has been made on an io thread
        LocalServer.idleUntil(() -> true);
        return controller.get();
    }
}
