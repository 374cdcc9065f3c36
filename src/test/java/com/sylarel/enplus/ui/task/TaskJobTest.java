package com.sylarel.enplus.ui.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.task.activity.TaskListActivity;

import java.net.URLDecoder;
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

/**
 * The "my tasks" job: a logged-in user opens the task list (as a board starts it) and sees the
 * first page of tasks the server returns, one row each.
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
}
