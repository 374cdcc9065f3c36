/*
 * Drives the group screen of business models against a local server that answers only the
 * template-classify query with withTemplate=0 and the common-data save; any other request gets
 * 404. Each test starts from a logged-in user and a groups screen that has already drawn group 行政.
 * The tests then tap through to the next screen, whose controller is kept in next so stop() can
 * tear it down before the groups screen. The common-apps test also hands the settings screen's
 * result back to the groups screen by hand, which then shows the 常用应用 section first.
 */
package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.ModelClassifyActivity;
import com.sylarel.enplus.ui.model.activity.ModelGroupSettingActivity;
import com.sylarel.enplus.ui.model.activity.ModelObjectClassifyActivity;
import com.sylarel.enplus.ui.model.activity.ModelObjectListActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
import org.robolectric.shadows.ShadowActivity;

/**
 * Model groups and templates: the business screen lists the enabled groups, a group opens its
 * templates, and a template opens its record list; the title's settings icon opens the common-apps
 * settings, which add a template to the common apps, saved and then shown first above the groups.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelGroupJobTest {

    /**
     * Two groups: c1 has enableFlag "0" and holds templates m9 and m8, and c2 has enableFlag "1"
     * and no templateList. The tests expect c2 (停用) never to be drawn.
     */
    private static final String GROUPS = "[{\"id\":\"c1\",\"name\":\"行政\",\"icon\":\"trip\",\"hasBoard\":\"1\",\"isCommon\":\"1\",\"enableFlag\":\"0\","
            + "\"templateList\":[{\"id\":\"m9\",\"name\":\"差旅申请\",\"icon\":\"trip\",\"hasBoard\":\"1\",\"isCommon\":\"1\",\"enableFlag\":\"0\"},"
            + "{\"id\":\"m8\",\"name\":\"用车申请\",\"icon\":\"trip\",\"hasBoard\":\"1\",\"isCommon\":\"1\",\"enableFlag\":\"0\"}]},"
            + "{\"id\":\"c2\",\"name\":\"停用\",\"icon\":\"trip\",\"hasBoard\":\"1\",\"isCommon\":\"1\",\"enableFlag\":\"1\"}]";

    private MockWebServer server;
    /**
     * The dispatcher adds to this list on the server's thread while the test reads it on the main
     * thread, so the list is synchronized.
     */
    private final List<RecordedRequest> saves = Collections.synchronizedList(new ArrayList<RecordedRequest>());
    private ActivityController<ModelClassifyActivity> groups;
    /**
     * Whichever screen a test opened from the groups screen. It stays null if the test opened
     * none.
     */
    private ActivityController<?> next;

    @Before
    public void start() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // Requests are routed by path prefix, so a query string after the path does not stop a
        // match.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/g/mdUserQueryTemplateClassify.app")
                        && "0".equals(request.getRequestUrl().queryParameter("withTemplate"))) {
                    return LocalServer.ok(GROUPS);
                }
                if (request.getPath().startsWith("/g/saveCommonData.app")) {
                    saves.add(request);
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ModelClassifyActivity.start(app);
        // start() only fires an intent through the application. The test takes that intent and
        // builds the screen from it, so it checks the intent start() really builds.
        groups = Robolectric.buildActivity(ModelClassifyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View root = groups.get().getWindow().getDecorView();
        // Seeing 行政 shown means the groups response has arrived and been bound, so every test
        // begins on a filled screen.
        LocalServer.idleUntil(() -> find(root, "行政") != null);
    }

    @After
    public void stop() throws Exception {
        // next is destroyed before groups, so the child screen goes first.
        for (ActivityController<?> screen : new ActivityController<?>[] {next, groups}) {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
        }
        server.shutdown();
    }

    @Test
    public void aTemplateOfAGroupOpensItsRecords() throws Exception {
        View root = groups.get().getWindow().getDecorView();
        // isShown() is part of find(), so a view that exists but is hidden also counts as absent
        // here.
        assertEquals(null, find(root, "停用"));
        tap(find(root, "行政"));
        // Robolectric does not start the activity. It only records the intent, which is then built
        // by hand.
        Intent group = shadowOf(groups.get()).getNextStartedActivity();
        assertEquals(ModelObjectClassifyActivity.class.getName(), group.getComponent().getClassName());

        next = Robolectric.buildActivity(ModelObjectClassifyActivity.class, group).setup();
        View templateRoot = next.get().getWindow().getDecorView();
        LocalServer.idleUntil(() -> find(templateRoot, "用车申请") != null);
        assertNotNull(find(templateRoot, "差旅申请"));
        // The tapped group's name becomes the template screen's title.
        assertEquals(R.id.tv_title, find(templateRoot, "行政").getId());
        tap(find(templateRoot, "用车申请"));
        Intent list = shadowOf(next.get()).getNextStartedActivity();
        assertEquals(ModelObjectListActivity.class.getName(), list.getComponent().getClassName());
        // The extra key is spelled teamplate_id, exactly as the list screen reads it.
        assertEquals("m8", list.getStringExtra("teamplate_id"));
    }

    @Test
    public void aTemplateAddedToTheCommonAppsIsSavedAndShownFirst() throws Exception {
        View root = groups.get().getWindow().getDecorView();
        assertEquals(null, find(root, "常用应用"));
        assertEquals(R.id.tv_title, find(root, "业务处理").getId());
        // the title's settings icon opens the common-apps settings
        tap(groups.get().findViewById(R.id.title_sure_iv));
        // The settings screen is started for a result, so its result can be delivered back to the
        // groups screen later.
        ShadowActivity.IntentForResult edit = shadowOf(groups.get()).getNextStartedActivityForResult();
        assertEquals(ModelGroupSettingActivity.class.getName(), edit.intent.getComponent().getClassName());

        // a touch on a template of the group adds it to the common apps; the title's confirm saves them
        ActivityController<ModelGroupSettingActivity> settings = Robolectric.buildActivity(ModelGroupSettingActivity.class, edit.intent).setup();
        // Assigned to next so that stop() destroys it as well.
        next = settings;
        assertEquals(R.id.tv_title, find(settings.get().getWindow().getDecorView(), "编辑常用").getId());
        // the group's strip says what touching it does to the group
        assertEquals(R.id.group_menu_data_set_empty_tv, find(settings.get().getWindow().getDecorView(), "设为常用").getId());
        tap(find(settings.get().getWindow().getDecorView(), "用车申请"));
        tap(settings.get().findViewById(R.id.title_sure_iv));
        // The settings screen finishes only after the save has gone out, so saves is not empty
        // past this point.
        LocalServer.idleUntil(() -> settings.get().isFinishing());
        assertEquals("2", saves.get(0).getRequestUrl().queryParameter("type"));
        // The body is form-encoded. After decoding, everything after the dataList= prefix is taken
        // as the JSON, so this relies on dataList being the body's only field.
        String body = URLDecoder.decode(saves.get(0).getBody().readUtf8(), "UTF-8");
        // Both sides are parsed into Gson lists of maps, so the check ignores key order and
        // whitespace.
        assertEquals(new Gson().fromJson("[{\"refId\":\"m8\",\"dataType\":\"1\"}]", List.class),
                new Gson().fromJson(body.substring("dataList=".length()), List.class));

        // Hands the settings screen's result code and intent to the groups screen, as
        // onActivityResult would receive them.
        shadowOf(groups.get()).receiveResult(edit.intent, shadowOf(settings.get()).getResultCode(), shadowOf(settings.get()).getResultIntent());
        // Runs the work the result posted on the main looper before the sections are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sections = groups.get().findViewById(R.id.group_menu_all_menu_rv);
        // The first child of the section list must be the common-apps section, which places it
        // above the groups.
        assertEquals("常用应用", ((TextView) sections.getChildAt(0).findViewById(R.id.group_menu_data_set_title_tv)).getText().toString());
        assertNotNull(find(sections.getChildAt(0), "用车申请"));
        // the group under them, in 业务分类, still opens
        tap(find(root, "行政"));
        assertEquals(ModelObjectClassifyActivity.class.getName(), shadowOf(groups.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneATemplateAddedToTheCommonAppsIsSavedAndShownFirst() throws Exception {
        // Runs the same steps on a 360dp-wide xxhdpi screen, where the same assertions must hold.
        aTemplateAddedToTheCommonAppsIsSavedAndShownFirst();
    }

    /** The shown text view with this text, or null. */
    private static View find(View view, String text) {
        // The search is depth-first in child order and returns the first match.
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
        // Climbs from the text to its first clickable ancestor. If none is clickable, it stops at
        // the top view and touches that.
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        LocalServer.touch(view);
    }
}
