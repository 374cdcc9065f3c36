/*
 * Drives the new-record form against a local stub server, then opens each select field's picker
 * from the form's result request. Each test checks the query the picker sent, picks a row, and
 * feeds the picker's result intent back to the form. Setup logs a user in, sets two guide flags,
 * and starts a dispatcher that records every request URL and answers by path. It then opens the
 * form over a plain caller activity and waits until the last field label shows. The request log
 * and the list of opened controllers are shared by the helpers, and teardown closes the
 * controllers newest first before shutting the server down.
 */
package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.activity.datasource.AddTabActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelCascadeDsActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelPersonDsActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelResourceDsActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The pickers of a new record's select fields: a custom field's tag picker, a cascade field's
 * picker, a person field's department tree and the resource field's resource list each list what
 * the server has for the field; the picked entry comes back and the field shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectFieldJobTest {

    /**
     * Template the form loads, with four fields that each have a powerList entry; the values the
     * tests assert on come from here: templateId m9, uuid f1 and field tags for the tag query, and
     * cascadeGroupId cg1 for the cascade query.
     */
    private static final String MODEL = "{\"mdInfo\":{\"templateId\":\"m9\",\"templateName\":\"会议申请\",\"type\":\"2\",\"version\":\"v3\","
            + "\"btnList\":[{\"btnKey\":\"submitStart\",\"btnName\":\"提交\",\"icon\":\"1\"}]},"
            + "\"fieldAttr\":[{\"uuid\":\"f1\",\"field\":\"tags\",\"name\":\"标签\",\"appFieldName\":\"标签\",\"fieldType\":\"5\",\"dataSource\":\"2\"},"
            + "{\"uuid\":\"f2\",\"field\":\"area\",\"name\":\"区域\",\"appFieldName\":\"区域\",\"fieldType\":\"5\",\"isCascade\":\"0\",\"cascadeGroupId\":\"cg1\"},"
            + "{\"uuid\":\"f3\",\"field\":\"owner\",\"name\":\"负责人\",\"appFieldName\":\"负责人\",\"fieldType\":\"5\",\"areaObjType\":\"002\"},"
            + "{\"uuid\":\"f4\",\"field\":\"refResource\",\"name\":\"会议室\",\"appFieldName\":\"会议室\",\"fieldType\":\"5\"}],"
            + "\"powerList\":[{\"field\":\"tags\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"area\",\"isShow\":\"0\",\"isEdit\":\"0\"},"
            + "{\"field\":\"owner\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"refResource\",\"isShow\":\"0\",\"isEdit\":\"0\"}]}";

    /**
     * Synchronized because the dispatcher adds from the server's threads while tests read on the
     * main thread; last() also locks it while iterating, since a synchronized list does not guard
     * iteration by itself.
     */
    private final List<HttpUrl> requests = Collections.synchronizedList(new ArrayList<HttpUrl>());
    /**
     * Filled by open() at index 0, so the newest screen comes first and teardown destroys pickers
     * before the form and its caller.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private MockWebServer server;
    private BusinessModelActivity form;

    @Before
    public void start() throws Exception {
        // Stores a logged-in user before any screen opens.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // the first-use guides over the record screen were seen before
        SharedPrefsUtil.setFlag("bill_operate_guide");
        SharedPrefsUtil.setFlag("model_chat_guide");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // Recorded before routing, so last() also sees requests that end in a 404.
                requests.add(url);
                // Routing uses the encoded path only; query parameters never change the canned
                // body a path gets.
                switch (url.encodedPath()) {
                    case "/g/queryBillProcessList.app":
                        return LocalServer.ok("[]");
                    case "/g/mdSearchDataInfo.app":
                        return LocalServer.ok(MODEL);
                    case "/g/mdQueryLable.app":
                        // Two tags; the tag test picks the second row, so it expects 重要.
                        return LocalServer.ok("[{\"dataName\":\"紧急\"},{\"dataName\":\"重要\"}]");
                    case "/g/queryCascadeData.app":
                        // The cascade test picks the second row, so it expects 华南.
                        return LocalServer.ok("[{\"id\":\"a1\",\"text\":\"华东\"},{\"id\":\"a2\",\"text\":\"华南\"}]");
                    case "/g/bdQueryPersonDeptTree.app":
                        // The person test picks the first row, so it expects 李雷.
                        return LocalServer.ok("[{\"id\":\"u2\",\"name\":\"李雷\",\"type\":\"000\"},{\"id\":\"u3\",\"name\":\"韩梅梅\",\"type\":\"000\"}]");
                    case "/g/mdQueryResourceBaseData.app":
                        // The resource test picks the first row, so it expects 大会议室.
                        return LocalServer.ok("[{\"id\":\"room1\",\"name\":\"大会议室\"},{\"id\":\"room2\",\"name\":\"小会议室\"}]");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        // launch() needs a starting activity; the intent it starts is read back from the caller's
        // shadow and opened as the form.
        Activity caller = open(Activity.class, null);
        BusinessModelActivity.launch(caller, new ModelActIntent.Builder().setTemplateId("m9").setModelType(ModelType.NEW).build());
        form = open(BusinessModelActivity.class, shadowOf(caller).getNextStartedActivity());
        LinearLayout root = form.findViewById(R.id.model_root_layout);
        // find() matches shown views only, so this waits until the template response has been
        // rendered down to its last field.
        LocalServer.idleUntil(() -> find(root, "会议室") != null);
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Runs tasks posted while the screens were destroyed before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void aTagIsPickedFromTheFieldsTags() throws Exception {
        ShadowActivity.IntentForResult pick = touchField("标签");
        AddTabActivity tags = open(AddTabActivity.class, pick.intent);
        ListView rows = tags.findViewById(R.id.model_add_tab_lv);
        // Two child rows means both tags from the stub have been rendered.
        LocalServer.idleUntil(() -> rows.getChildCount() == 2);
        // The tag query must carry the form's template id and the field's name and uuid.
        HttpUrl query = last("/g/mdQueryLable.app");
        assertEquals("m9", query.queryParameter("templateId"));
        assertEquals("tags", query.queryParameter("field"));
        assertEquals("f1", query.queryParameter("uuid"));

        LocalServer.touch(rows.getChildAt(1));
        // The row touch alone sets no result here; the action bar's first action button confirms
        // the pick.
        LocalServer.touch(tags.getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));
        assertEquals("重要", pickedValue(pick, tags, "标签"));
    }

    @Test
    public void aCascadeEntryIsPickedWithOneTouch() throws Exception {
        ShadowActivity.IntentForResult pick = touchField("区域");
        ModelCascadeDsActivity cascade = open(ModelCascadeDsActivity.class, pick.intent);
        ListView rows = cascade.findViewById(R.id.model_common_ds_lv);
        LocalServer.idleUntil(() -> rows.getChildCount() == 2);
        // The cascade query sends the field's cascadeGroupId, not its uuid.
        assertEquals("cg1", last("/g/queryCascadeData.app").queryParameter("id"));

        LocalServer.touch(rows.getChildAt(1));
        assertEquals("华南", pickedValue(pick, cascade, "区域"));
    }

    @Test
    public void aPersonIsPickedFromTheTree() throws Exception {
        ShadowActivity.IntentForResult pick = touchField("负责人");
        ModelPersonDsActivity people = open(ModelPersonDsActivity.class, pick.intent);
        ListView rows = people.findViewById(R.id.select_person_content_lv);
        LocalServer.idleUntil(() -> rows.getChildCount() == 2);
        // The first tree load sends id 0.
        assertEquals("0", last("/g/bdQueryPersonDeptTree.app").queryParameter("id"));

        LocalServer.touch(rows.getChildAt(0));
        // As with tags, the pick only becomes the result after the title's confirm button is
        // touched.
        LocalServer.touch(people.findViewById(R.id.title_sure_iv));
        assertEquals("李雷", pickedValue(pick, people, "负责人"));
    }

    @Test
    public void aResourceIsPickedWithOneTouch() throws Exception {
        ShadowActivity.IntentForResult pick = touchField("会议室");
        ModelResourceDsActivity resources = open(ModelResourceDsActivity.class, pick.intent);
        ListView rows = resources.findViewById(R.id.bill_common_ds_listview);
        LocalServer.idleUntil(() -> rows.getChildCount() == 2);
        // The resource query carries the form's template id.
        assertEquals("m9", last("/g/mdQueryResourceBaseData.app").queryParameter("templateId"));

        LocalServer.touch(rows.getChildAt(0));
        assertEquals("大会议室", pickedValue(pick, resources, "会议室"));
    }

    /** Touches the field with this name (a single tap is taken once no second one follows) and returns the picker it opens. */
    private ShadowActivity.IntentForResult touchField(String name) {
        // The label must be shown for find() to return it; a null here would reach touch()
        // unchecked.
        LocalServer.touch(find(form.findViewById(R.id.model_root_layout), name));
        // Advances the main looper past the double-tap window so the delayed single-tap action
        // runs; without it nothing has started yet and the next started activity is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
        // Its intent is reused both to open the picker and to match the result in pickedValue().
        return shadowOf(form).getNextStartedActivityForResult();
    }

    /** Hands the picker's answer back to the form and returns what the field then shows. */
    private String pickedValue(ShadowActivity.IntentForResult pick, Activity picker, String name) {
        // Fails here, before anything is delivered, if the picker finished without an OK result.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // receiveResult matches this intent to the original request so the form gets the picker's
        // result intent.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Lets the form apply the result to its views before the value is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The value view is looked up inside the label's parent, so label and value must share a
        // row.
        View field = (View) find(form.findViewById(R.id.model_root_layout), name).getParent();
        return ((TextView) field.findViewById(R.id.model_field_value_tv)).getText().toString();
    }

    /**
     * Scans from the end, so the newest request to that path is returned when there are several.
     */
    private HttpUrl last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).encodedPath().equals(path)) {
                    return requests.get(i);
                }
            }
        }
        // The message lists every recorded URL to show what was sent instead.
        throw new AssertionError("no request to " + path + " in " + requests);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found at once.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, controller);
        return controller.get();
    }

    /** The shown text view with this text, or null. */
    private static View find(View view, String text) {
        // Only a shown TextView with exactly this text matches; the search is depth-first in child
        // order, and the first match wins.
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
}
