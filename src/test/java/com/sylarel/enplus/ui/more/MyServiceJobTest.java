/*
 * Follows the my-services job from the home screen to a record's detail screen against a mock
 * server. The server serves a menu with one office card holding the 我的服务 item, and a business list
 * that answers a 报销 search with one record and any other query with two. The test taps the card's
 * item, builds the list screen from the intent the application started, waits for the two records,
 * searches, waits for the single hit and taps it. It then reads the template and data ids from the
 * ModelActIntent extra of the next started screen. Both screens and the server are torn down in
 * @After.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.more.activity.MyServiceListActivity;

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

/**
 * "My services": the home card's item opens the list with the app's context, the list shows the
 * user's records, a search lists the hits, and tapping a hit opens that record in detail mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MyServiceJobTest {

    private MockWebServer server;
    private ActivityController<MyServiceListActivity> screen;
    private ActivityController<MainActivity> home;

    @After
    public void stop() throws Exception {
        // Null checks because a failure before a screen is built leaves its field null.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        server.shutdown();
        // Clears the stored user so it does not carry into other tests.
        SessionHolder.clearCurrentUser();
    }

    @Test
    public void aSearchHitOpensItsRecord() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                if (url.encodedPath().equals("/g/queryMyMdBusinessList.app")) {
                    // Only the exact search text 报销 gets the single hit, d9 of template m2.
                    if ("报销".equals(url.queryParameter("searchText"))) {
                        return LocalServer.ok("{\"records\":[{\"id\":\"d9\",\"templateId\":\"m2\",\"templateName\":\"报销单\",\"type\":\"2\",\"icon\":\"trip\",\"createTime\":\"2020-03-05 10:00:00\",\"billStatus\":\"1\",\"billStatusName\":\"审批中\",\"code\":\"BX009\"}]}");
                    }
                    // Any other query, including the first load with no search text, gets two
                    // records of template m1.
                    return LocalServer.ok("{\"records\":[{\"id\":\"d1\",\"templateId\":\"m1\",\"templateName\":\"差旅申请\",\"type\":\"2\",\"icon\":\"trip\",\"createTime\":\"2020-03-05 10:00:00\",\"billStatus\":\"1\",\"billStatusName\":\"审批中\",\"code\":\"CL001\"},"
                            + "{\"id\":\"d2\",\"templateId\":\"m1\",\"templateName\":\"差旅申请\",\"type\":\"2\",\"icon\":\"trip\",\"createTime\":\"2020-03-05 10:00:00\",\"billStatus\":\"1\",\"billStatusName\":\"审批中\",\"code\":\"CL002\"}]}");
                }
                if (url.encodedPath().equals("/g/getMenu.app")) {
                    // The 常用 entry of type 0 points to c4, and c4 of type 4 holds one item of
                    // dataType 1, so the home card shows a single child.
                    return LocalServer.ok("[{\"id\":\"c0\",\"name\":\"常用\",\"type\":0,\"dataList\":[{\"refId\":\"c4\",\"dataType\":2,\"name\":\"办公\"}]},"
                            + "{\"id\":\"c4\",\"name\":\"办公\",\"type\":4,\"dataList\":[{\"refId\":\"m38\",\"dataType\":1,\"code\":\"038\",\"name\":\"我的服务\"}]}]");
                }
                // Every other path gets an empty array.
                return LocalServer.ok("[]");
            }
        });

        // the home classify card's item routes with the application context
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // The recycler may not exist yet, so its presence is checked before its children are
        // counted.
        LocalServer.idleUntil(() -> home.get().findViewById(R.id.main_view_lv) != null
                && ((RecyclerView) home.get().findViewById(R.id.main_view_lv)).getChildCount() == 1);
        RecyclerView card = home.get().findViewById(R.id.main_view_lv);
        LocalServer.touch(card.getChildAt(0));
        // The item routes through the application context, so the intent is read from the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        screen = Robolectric.buildActivity(MyServiceListActivity.class, intent).setup();
        MyServiceListActivity activity = screen.get();
        ListView list = activity.findViewById(R.id.base_list_content_lv);
        LocalServer.idleUntil(() -> list.getAdapter().getCount() == 2);

        EditText search = activity.findViewById(R.id.common_search_edit);
        search.setText("报销");
        // Fires the keyboard's search action, as the search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView hits = activity.findViewById(R.id.base_list_search_lv);
        LocalServer.idleUntil(() -> hits.getAdapter().getCount() == 1);

        LocalServer.touch(hits.getChildAt(0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessModelActivity.class.getName(), opened.getComponent().getClassName());
        // The record comes from the search hit (m2, d9), not from the first list (m1).
        ModelActIntent record = (ModelActIntent) opened.getSerializableExtra("extra_act_intent");
        assertEquals("m2", record.getTemplateId());
        assertEquals("d9", record.getDataId());
    }
}
