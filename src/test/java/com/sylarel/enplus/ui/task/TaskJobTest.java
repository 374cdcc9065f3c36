package com.sylarel.enplus.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.customview.voice.VoiceDialog;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.task.activity.TaskGroupModifyNameActivity;
import com.sylarel.enplus.ui.task.activity.TaskListActivity;
import com.sylarel.enplus.ui.task.customviews.SwitchViewDialog;
import com.sylarel.enplus.ui.task.fragment.TaskGroupFragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import java.net.URLDecoder;
import java.time.Duration;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The "my tasks" job: a logged-in user opens the task list (as a board starts it) and sees the
 * first page of tasks the server returns, one row each; and the custom task groups, where a group
 * added from the group list shows in it once the server has it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobTest {

    private MockWebServer server;
    private final List<RecordedRequest> taskPages = new ArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void theTaskListShowsTheFirstPageOfMyTasks() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/g/mdSearchPowerInfo.app")) {
                    return LocalServer.ok("\"1\"");
                }
                if (request.getPath().startsWith("/g/mdMyTaskList.app")) {
                    taskPages.add(request);
                    return LocalServer.ok("{\"total\":2,\"hasNext\":false,\"records\":["
                            + "{\"id\":\"t1\",\"name\":\"Write report\",\"completeFlag\":\"1\",\"progress_progressStatus\":\"6\","
                            + "\"endTime\":\"2020-03-05 18:00:00\",\"principal\":[{\"id\":\"u1\",\"name\":\"Zhang\"}]},"
                            + "{\"id\":\"t2\",\"name\":\"Call supplier\",\"completeFlag\":\"0\",\"progress_progressStatus\":\"2\","
                            + "\"progress_operationTime\":\"2019-12-31 09:30:00\",\"createId\":[{\"id\":\"u1\",\"name\":\"Zhang\"}]}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        TaskListActivity.start(app, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.task_list_fragment_slideLv);
        LocalServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        assertEquals(1, taskPages.size());
        RecordedRequest page = taskPages.get(0);
        assertEquals("1", page.getRequestUrl().queryParameter("pageNo"));
        assertEquals("20", page.getRequestUrl().queryParameter("pageSize"));
        // only the "not completed" filter goes along, as JSON in the form field conditionFields
        String body = URLDecoder.decode(page.getBody().readUtf8(), "UTF-8");
        assertEquals("conditionFields", body.substring(0, body.indexOf('=')));
        assertEquals(new Gson().fromJson("[{\"nameVariable\":\"completeFlag\",\"value\":\"1\",\"colType\":\"8\"}]", List.class),
                new Gson().fromJson(body.substring(body.indexOf('=') + 1), List.class));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertRow(list, 0, "Write report", "2020-03-05 18:00 截止");
        assertRow(list, 1, "Call supplier", "2019-12-31 09:30 完成");
    }

    private static void assertRow(ListView list, int position, String name, String date) {
        View row = list.getChildAt(position);
        assertEquals(name, ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals(date, ((TextView) row.findViewById(R.id.date_tv)).getText().toString());
    }

    @Test
    public void aNewCustomGroupShowsInTheGroupList() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        List<String> created = new ArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/mdSearchPowerInfo.app")) {
                    return LocalServer.ok("\"1\"");
                }
                if (path.equals("/g/mdMyTaskList.app")) {
                    return LocalServer.ok("{\"total\":0,\"hasNext\":false,\"records\":[]}");
                }
                if (path.equals("/g/mdSearchFieldList.app")) {
                    return LocalServer.ok("[]");
                }
                if (path.equals("/g/mdAddCustomGroup.app")) {
                    synchronized (created) {
                        created.add(request.getRequestUrl().queryParameter("name"));
                    }
                    return LocalServer.ok("{}");
                }
                if (path.equals("/g/mdTaskGroupColList.app") && "5".equals(request.getRequestUrl().queryParameter("groupType"))) {
                    synchronized (created) {
                        String groups = "{\"id\":\"g1\",\"name\":\"默认\",\"total\":\"0\"}";
                        for (String name : created) {
                            groups += ",{\"id\":\"g2\",\"name\":\"" + name + "\",\"total\":\"0\"}";
                        }
                        return LocalServer.ok("{\"total\":1,\"hasNext\":false,\"records\":[" + groups + "]}");
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        TaskListActivity.start(app, true);
        ActivityController<TaskListActivity> tasks = Robolectric.buildActivity(TaskListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TaskListActivity activity = tasks.get();
        // a double tap on the title bar's title opens the voice dialog
        TextView title = activity.findViewById(R.id.base_title_maintitle_txt);
        assertEquals("我的任务", title.getText().toString());
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoiceDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // the title opens the view switcher; "自定义" comes after the two fixed groupings
        activity.findViewById(R.id.base_title_root_layout).findViewById(R.id.base_title_maintitle_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SwitchViewDialog) {
                dialog = shown;
            }
        }
        ListView groupings = dialog.findViewById(R.id.task_group_lv);
        LocalServer.idleUntil(() -> groupings.getAdapter().getCount() == 3);
        groupings.performItemClick(groupings.getAdapter().getView(2, null, groupings), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.dialog_confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View groupView = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskGroupFragment) {
                groupView = fragment.getView();
            }
        }
        ListView groups = groupView.findViewById(R.id.task_list_fragment_slideLv);
        LocalServer.idleUntil(() -> groups.getAdapter().getCount() == 1);

        LocalServer.touch(groupView.findViewById(R.id.add_group_ll));
        ActivityController<TaskGroupModifyNameActivity> naming = Robolectric.buildActivity(TaskGroupModifyNameActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        ((EditText) naming.get().findViewById(R.id.rename_et)).setText("本周重点");
        naming.get().findViewById(R.id.base_title_root_layout).findViewById(R.id.base_title_action_layout1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocalServer.idleUntil(() -> groups.getAdapter().getCount() == 2);

        synchronized (created) {
            assertEquals(1, created.size());
            assertEquals("本周重点", created.get(0));
        }
        assertEquals(2, groups.getAdapter().getCount());
        View row = groups.getAdapter().getView(1, null, groups);
        assertEquals("本周重点", ((TextView) row.findViewById(R.id.item_task_group_title_tv)).getText().toString());
        naming.pause().stop().destroy();
        tasks.pause().stop().destroy();
    }
}
