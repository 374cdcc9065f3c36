package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.ModelObjectListActivity;
import com.sylarel.enplus.ui.model.activity.ModelSelectObjectListActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
 * Browsing the records of a business model: the list screen first asks for the model's columns,
 * then for page 1 of its records with the columns it shows, and shows one row per record with the
 * shown columns in their app order. A column of chosen options shows the options' names. The select
 * list of the same model, opened through its start method, closes on a tapped record.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelObjectListJobTest {

    private static final String HEADER = "{\"templateName\":\"差旅申请\",\"templateIcon\":\"trip\",\"type\":\"2\","
            + "\"commParams\":\"cp1\",\"colList\":["
            + "{\"field\":\"reason\",\"fieldName\":\"事由\",\"fieldType\":\"1\",\"appListShow\":\"0\",\"appSort\":\"3\"},"
            + "{\"field\":\"billNo\",\"fieldName\":\"单号\",\"fieldType\":\"1\",\"appListShow\":\"0\",\"appSort\":\"1\"},"
            + "{\"field\":\"remark\",\"fieldName\":\"备注\",\"fieldType\":\"1\",\"appListShow\":\"1\",\"appSort\":\"0\"},"
            + "{\"field\":\"createId\",\"fieldName\":\"创建人\",\"fieldType\":\"1\",\"appListShow\":\"0\",\"appSort\":\"2\"}]}";

    private static final String RECORDS = "{\"total\":2,\"hasNext\":false,\"records\":["
            + "{\"id\":\"d1\",\"billNo\":\"CL001\",\"createId\":\"u7\",\"createName\":\"Li Lei\",\"reason\":\"赴沪开会\",\"remark\":\"x\"},"
            + "{\"id\":\"d2\",\"billNo\":\"CL002\",\"createId\":\"u8\",\"createName\":\"Han Mei\",\"reason\":\"客户拜访\",\"remark\":\"y\"}]}";

    private MockWebServer server;
    private final List<RecordedRequest> requests = new ArrayList<>();

    private ActivityController<?> controller;

    private ActivityController<Activity> caller;

    @After
    public void stop() throws Exception {
        // leaving the screen drops its hold on the app's event bus, so later refresh events don't reach it
        for (ActivityController<?> screen : new ActivityController<?>[] {controller, caller}) {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
        }
        server.shutdown();
    }

    @Test
    public void theModelsRecordsAreListed() throws Exception {
        ListView list = open(HEADER, RECORDS, 2);

        assertEquals(Arrays.asList("CL001", "CL002"), rows(list, R.id.object_list_item_content_tv1));
        assertEquals(Arrays.asList("Li Lei", "Han Mei"), rows(list, R.id.object_list_item_content_tv2));
        assertEquals(Arrays.asList("赴沪开会", "客户拜访"), rows(list, R.id.object_list_item_content_tv3));

        synchronized (requests) {
            assertEquals(2, requests.size());
            assertEquals("/g/mdListCol.app", requests.get(0).getRequestUrl().encodedPath());
            HttpUrl listUrl = requests.get(1).getRequestUrl();
            assertEquals("/g/mdQueryListData.app", listUrl.encodedPath());
            assertEquals("m9", listUrl.queryParameter("templateId"));
            assertEquals("1", listUrl.queryParameter("pageNo"));
            assertEquals("20", listUrl.queryParameter("pageSize"));
            String body = requests.get(1).getBody().readUtf8();
            // the shown columns in their app order, without the hidden one
            assertEquals(new Gson().fromJson("[{\"nameVariable\":\"billNo\",\"fieldType\":\"1\"},"
                    + "{\"nameVariable\":\"createId\",\"fieldType\":\"1\"},{\"nameVariable\":\"reason\",\"fieldType\":\"1\"}]", List.class),
                    new Gson().fromJson(formField(body, "userShowFields"), List.class));
            assertEquals("cp1", formField(body, "commParams"));
        }
    }

    @Test
    public void chosenOptionsShowTheirNames() throws Exception {
        // a 城市 column holding one chosen option, and a 标签 column holding two, the first with a blank name
        ListView list = open("{\"templateName\":\"差旅申请\",\"type\":\"2\",\"colList\":["
                + "{\"field\":\"city\",\"fieldName\":\"城市\",\"fieldType\":\"5\",\"appListShow\":\"0\",\"appSort\":\"1\"},"
                + "{\"field\":\"tags\",\"fieldName\":\"标签\",\"fieldType\":\"15\",\"appListShow\":\"0\",\"appSort\":\"2\"}]}",
                "{\"total\":1,\"hasNext\":false,\"records\":[{\"id\":\"d1\",\"city\":{\"id\":\"c1\",\"name\":\"上海\"},"
                + "\"tags\":[{\"id\":\"t1\",\"name\":\"\"},{\"id\":\"t2\",\"name\":\"加急\"}]}]}", 1);

        assertEquals(Arrays.asList("上海"), rows(list, R.id.object_list_item_content_tv1));
        assertEquals(Arrays.asList("加急"), rows(list, R.id.object_list_item_content_tv2));
    }

    @Test
    public void aRecordIsPickedFromTheSelectList() throws Exception {
        serve(HEADER, RECORDS);
        caller = Robolectric.buildActivity(Activity.class).setup();
        ModelSelectObjectListActivity.start(caller.get(), "m9");
        controller = Robolectric.buildActivity(ModelSelectObjectListActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        ListView list = controller.get().findViewById(R.id.model_object_lv);
        LocalServer.idleUntil(() -> list.getAdapter() != null && list.getCount() == 2);

        LocalServer.touch(list.getChildAt(0));
        assertTrue(controller.get().isFinishing());
    }

    /** Opens the list of model m9, whose server gives these columns and records, once it shows this many rows. */
    private ListView open(String header, String records, int count) throws Exception {
        serve(header, records);
        // the menu router, the model classify screens and the home card all open the list through start()
        Application app = RuntimeEnvironment.getApplication();
        ModelObjectListActivity.start(app, "m9");
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(ModelObjectListActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.model_object_lv);
        LocalServer.idleUntil(() -> list.getAdapter() != null && list.getCount() == count);
        return list;
    }

    /** A server of model m9 giving these columns and records. */
    private void serve(String header, String records) throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (requests) {
                    requests.add(request);
                }
                HttpUrl url = request.getRequestUrl();
                if (!"m9".equals(url.queryParameter("templateId"))) {
                    return new MockResponse().setResponseCode(404);
                }
                if (url.encodedPath().equals("/g/mdListCol.app")) {
                    return LocalServer.ok(header);
                }
                if (url.encodedPath().equals("/g/mdQueryListData.app")) {
                    return LocalServer.ok(records);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /** The decoded value of one field of a form body. */
    private static String formField(String body, String name) throws Exception {
        for (String pair : body.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    /** The text each row of the list shows in the given view. */
    private static List<String> rows(ListView listView, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < listView.getCount(); i++) {
            TextView text = listView.getAdapter().getView(i, null, listView).findViewById(textId);
            texts.add(text.getText().toString());
        }
        return texts;
    }
}
