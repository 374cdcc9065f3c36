package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.ModelClassifyActivity;
import com.sylarel.enplus.ui.model.activity.ModelObjectClassifyActivity;
import com.sylarel.enplus.ui.model.activity.ModelObjectListActivity;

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
 * Model groups and templates: the business screen lists the enabled groups, a group opens its
 * templates, and a template opens its record list.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelGroupJobTest {

    private static final String GROUPS = "[{\"id\":\"c1\",\"name\":\"行政\",\"icon\":\"trip\",\"hasBoard\":\"1\",\"isCommon\":\"1\",\"enableFlag\":\"0\","
            + "\"templateList\":[{\"id\":\"m9\",\"name\":\"差旅申请\",\"icon\":\"trip\",\"hasBoard\":\"1\",\"isCommon\":\"1\",\"enableFlag\":\"0\"},"
            + "{\"id\":\"m8\",\"name\":\"用车申请\",\"icon\":\"trip\",\"hasBoard\":\"1\",\"isCommon\":\"1\",\"enableFlag\":\"0\"}]},"
            + "{\"id\":\"c2\",\"name\":\"停用\",\"icon\":\"trip\",\"hasBoard\":\"1\",\"isCommon\":\"1\",\"enableFlag\":\"1\"}]";

    private MockWebServer server;
    private ActivityController<ModelClassifyActivity> groups;
    private ActivityController<ModelObjectClassifyActivity> templates;

    @After
    public void stop() throws Exception {
        if (templates != null) {
            templates.pause().stop().destroy();
        }
        if (groups != null) {
            groups.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void aTemplateOfAGroupOpensItsRecords() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/g/mdUserQueryTemplateClassify.app")
                        && "0".equals(request.getRequestUrl().queryParameter("withTemplate"))) {
                    return LocalServer.ok(GROUPS);
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        ModelClassifyActivity.start(app);
        groups = Robolectric.buildActivity(ModelClassifyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View root = groups.get().getWindow().getDecorView();
        LocalServer.idleUntil(() -> find(root, "行政") != null);
        assertEquals(null, find(root, "停用"));
        tap(find(root, "行政"));
        Intent group = shadowOf(groups.get()).getNextStartedActivity();
        assertEquals(ModelObjectClassifyActivity.class.getName(), group.getComponent().getClassName());

        templates = Robolectric.buildActivity(ModelObjectClassifyActivity.class, group).setup();
        View templateRoot = templates.get().getWindow().getDecorView();
        LocalServer.idleUntil(() -> find(templateRoot, "用车申请") != null);
        assertNotNull(find(templateRoot, "差旅申请"));
        tap(find(templateRoot, "用车申请"));
        Intent list = shadowOf(templates.get()).getNextStartedActivity();
        assertEquals(ModelObjectListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("m8", list.getStringExtra("teamplate_id"));
    }

    /** The shown text view with this text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the nearest clickable view around a text, as a finger on the menu cell does. */
    private static void tap(View view) {
        LocalServer.touch(view);
    }
}
