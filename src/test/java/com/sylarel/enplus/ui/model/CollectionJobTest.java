/*
 * Drives the collection-template screens end to end under Robolectric, against a local mock server
 * whose dispatcher answers by request path. Each test builds a screen with an ActivityController,
 * captures the intent that screen starts, and builds the next screen from that intent. At the end
 * it checks what the dispatcher recorded. start saves a session user and marks the first-use
 * guides as seen before the server comes up. The dispatcher fills saves and deleted on the
 * server's thread, and tests read both under the saves lock. stop destroys every controller that
 * was built, then shuts the server.
 */
package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.AddCollectionActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.activity.CollectionListActivity;
import com.sylarel.enplus.ui.model.bean.CollectQuoteBean;
import com.sylarel.enplus.ui.model.bean.CollectionIntent;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Collections: on a new record the collect button's "创建模板" opens the template screen with the
 * form's fields, all picked; a tap on a field's row unticks it, and saving the template under a
 * name sends the typed value, with the unticked field's condition marked unchosen.
 * Checking a saved template for a quote hides its name row and returns the picked values. A
 * template swiped away in the template list is deleted once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobTest {

    /**
     * Record template m9 with two text fields, reason and dest, and a button list holding a
     * collect button. The dispatcher serves it only when the templateId is m9.
     */
    private static final String MODEL = "{\"mdInfo\":{\"templateId\":\"m9\",\"templateName\":\"差旅申请\",\"type\":\"2\",\"version\":\"v3\","
            + "\"btnList\":[{\"btnKey\":\"submitStart\",\"btnName\":\"提交\"},{\"btnKey\":\"collect\",\"btnName\":\"收藏\",\"icon\":\"1\"}]},"
            + "\"fieldAttr\":[{\"uuid\":\"f1\",\"field\":\"reason\",\"name\":\"事由\",\"appFieldName\":\"出差事由\",\"fieldType\":\"1\"},"
            + "{\"uuid\":\"f2\",\"field\":\"dest\",\"name\":\"目的地\",\"appFieldName\":\"目的地\",\"fieldType\":\"1\"}],"
            + "\"powerList\":[{\"field\":\"reason\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"dest\",\"isShow\":\"0\",\"isEdit\":\"0\"}]}";

    private MockWebServer server;
    /**
     * A plain Activity used only to launch the record screen, so the intent it starts can be
     * captured and fed to a controller.
     */
    private ActivityController<Activity> caller;
    private ActivityController<BusinessModelActivity> form;
    private ActivityController<AddCollectionActivity> collect;
    private ActivityController<CollectionListActivity> list;
    /**
     * Save requests recorded whole so their URL and body can be checked later. They are added on
     * the mock server's thread, so every access goes through synchronized (saves).
     */
    private final List<RecordedRequest> saves = new ArrayList<>();
    /**
     * Ids of deleted templates. These are guarded by the saves lock too, not by a lock of their
     * own.
     */
    private final List<String> deleted = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // The session user is saved first so it is already in place when any screen below is
        // created.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // the first-use guides over the record screen were seen before
        SharedPrefsUtil.setFlag("bill_operate_guide");
        SharedPrefsUtil.setFlag("model_chat_guide");
        // dispatch runs on the mock server's thread, not on the main looper, which is why the
        // shared lists are locked.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // The switch uses the encoded path, which has no query string, so branches that
                // need a specific record read query parameters separately.
                switch (url.encodedPath()) {
                    case "/g/queryBillProcessList.app":
                        return LocalServer.ok("[]");
                    case "/g/mdSearchDataInfo.app":
                        // Any templateId other than m9 gets a 404, so a screen that asks for the
                        // wrong template does not quietly receive this model.
                        return "m9".equals(url.queryParameter("templateId")) ? LocalServer.ok(MODEL) : new MockResponse().setResponseCode(404);
                    case "/g/mdQueryCollectTemplateInfo.app":
                        // The quoted template c1: its name, the value stored for reason, and a
                        // condition list naming reason alone.
                        return LocalServer.ok("{\"name\":\"上海出差\",\"collectData\":{\"reason\":\"赴沪开会\"},\"collectCondition\":"
                                + "[{\"field\":\"reason\",\"appFieldName\":\"出差事由\",\"fieldType\":\"1\",\"isChoose\":\"0\"}]}");
                    case "/g/mdQueryCollectTemplateList.app":
                        synchronized (saves) {
                            // The answer depends on earlier deletes: once c1 has been recorded as
                            // deleted, the list comes back with total 0 and no records. This is
                            // what lets the third test see an empty list after the reload.
                            return LocalServer.ok(deleted.contains("c1") ? "{\"total\":0,\"records\":[]}"
                                    : "{\"total\":1,\"records\":[{\"id\":\"c1\",\"name\":\"上海出差\",\"createTime\":\"2026-12-01 10:00:00\"}]}");
                        }
                    case "/g/mdBatchDelCollectTemplate.app":
                    case "/g/mdSaveOrUpdateCollectTemplateInfo.app":
                        synchronized (saves) {
                            // Both paths share this branch, and "Del" in the path tells them
                            // apart. A delete records only its id query parameter, while a save
                            // keeps the whole request for its body.
                            if (url.encodedPath().contains("Del")) {
                                deleted.add(url.queryParameter("id"));
                            } else {
                                saves.add(request);
                            }
                        }
                        return LocalServer.ok("{}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
    }

    @After
    public void stop() throws Exception {
        // Screens started later are torn down first. Null controllers are skipped because each
        // test builds only some of the four.
        for (ActivityController<?> controller : new ActivityController<?>[] {collect, list, form, caller}) {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        }
        server.shutdown();
    }

    @Test
    public void aNamedTemplateIsSavedWithTheFormsValues() throws Exception {
        openCollectMenu();
        // Robolectric records started activities instead of launching them, so the intent started
        // for a result is taken from the form's shadow and built by hand.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "创建模板"));
        ShadowActivity.IntentForResult create = shadowOf(form.get()).getNextStartedActivityForResult();
        assertEquals(AddCollectionActivity.class.getName(), create.intent.getComponent().getClassName());

        // setup() takes the screen through create, start and resume, so its views exist before
        // text is typed.
        collect = Robolectric.buildActivity(AddCollectionActivity.class, create.intent).setup();
        ((EditText) collect.get().findViewById(R.id.template_title_edit)).setText("上海出差");
        // the form's fields come picked
        assertTrue(find(collect.get().getWindow().getDecorView(), "出差事由") != null);
        // a tap on the laid-out row of 目的地 unticks it
        shadowOf(Looper.getMainLooper()).idle();
        // The looper was idled just before this so that layout has run. The text view's parent
        // must be the row itself, so that the touch below lands on the row and not on its label.
        View row = (View) find(collect.get().getWindow().getDecorView(), "目的地").getParent();
        assertEquals(R.id.collect_field_content_layout, row.getId());
        assertTrue(row.getHeight() > 0);
        LocalServer.touch(row);
        LocalServer.touch(collect.get().getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));
        // Polls until the save request reaches the server. The check takes the saves lock because
        // the server thread adds to the list.
        LocalServer.idleUntil(() -> {
            synchronized (saves) {
                return !saves.isEmpty();
            }
        });

        synchronized (saves) {
            HttpUrl url = saves.get(0).getRequestUrl();
            assertEquals("m9", url.queryParameter("templateId"));
            assertEquals("上海出差", url.queryParameter("name"));
            // getBody() is an Okio Buffer, and readUtf8 drains it, so the body is read once into
            // body and reused.
            String body = saves.get(0).getBody().readUtf8();
            assertTrue(body, URLDecoder.decode(body, "UTF-8").contains("赴沪开会"));
            // Takes the form-encoded value between "collectCondition=" and the next &, then
            // URL-decodes it. For "a=1&collectCondition=%5B%5D&b=2" this gives "%5B%5D" and then
            // "[]".
            String condition = URLDecoder.decode(body.split("collectCondition=")[1].split("&")[0], "UTF-8");
            Map<Object, Object> chosen = new HashMap<>();
            // Gson maps the JSON array to a List of Maps, each keyed by field name, from which
            // field and isChoose are read.
            for (Object field : new Gson().fromJson(condition, List.class)) {
                chosen.put(((Map<?, ?>) field).get("field"), ((Map<?, ?>) field).get("isChoose"));
            }
            // The field left ticked is expected as "0" and the one unticked by the tap as "1".
            assertEquals("0", chosen.get("reason"));
            assertEquals("1", chosen.get("dest"));
        }
    }

    @Test
    public void aQuotedTemplateHidesItsNameAndReturnsThePickedValues() throws Exception {
        // The quote request is built directly instead of through the form: template m9, saved
        // template c1 and type 3.
        CollectionIntent quote = new CollectionIntent();
        quote.putParam(ModelKey.TEMPLATE_ID, "m9");
        quote.putParam(ModelKey.COLLECT_ID, "c1");
        quote.putParam(ModelKey.TYPE, 3);
        collect = Robolectric.buildActivity(AddCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCollectionActivity.class).putExtra("extra_collect_intent", quote)).setup();
        // Waits until the template's fields, fetched from mdQueryCollectTemplateInfo, have been
        // drawn.
        LocalServer.idleUntil(() -> find(collect.get().getWindow().getDecorView(), "出差事由") != null);
        // a check only picks fields: the name row is hidden
        assertFalse(collect.get().findViewById(R.id.template_title_edit).isShown());

        LocalServer.touch(collect.get().getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));
        // The picked values come back in the result intent under "extra_collect_quote", with
        // reason set to the value stored in collectData.
        CollectQuoteBean result = (CollectQuoteBean) shadowOf(collect.get()).getResultIntent().getSerializableExtra("extra_collect_quote");
        assertEquals("赴沪开会", result.getCollectField().get("reason"));
    }

    @Test
    public void aTemplateSwipedAwayInTheTemplateListIsDeleted() throws Exception {
        openCollectMenu();
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑模板"));
        ShadowActivity.IntentForResult edit = shadowOf(form.get()).getNextStartedActivityForResult();
        assertEquals(CollectionListActivity.class.getName(), edit.intent.getComponent().getClassName());
        list = Robolectric.buildActivity(CollectionListActivity.class, edit.intent).setup();
        ListView rows = list.get().findViewById(R.id.base_list_content_lv);
        // Waits until the single record served by mdQueryCollectTemplateList has become a visible
        // row.
        LocalServer.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("上海出差", ((TextView) rows.getChildAt(0).findViewById(R.id.collect_item_name_tv)).getText().toString());

        // The swipe brings up a confirmation dialog, and its question text is checked before it is
        // confirmed.
        swipeLeft(rows.getChildAt(0));
        assertEquals("删除此模板？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content_txt)).getText().toString());
        // Confirming sends the delete request. The dispatcher records c1, so the next list request
        // answers empty.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // the list is asked for again and has no template left to show
        LocalServer.idleUntil(() -> !rows.isShown());
        synchronized (saves) {
            // Exactly one delete was sent, and it carried the id c1.
            assertEquals(Collections.singletonList("c1"), deleted);
        }
        assertFalse(rows.isShown());
    }

    /** A new record with a typed reason, and its collect button's menu. */
    private void openCollectMenu() throws Exception {
        // A new m9 record is opened the way the app launches it: a plain caller starts it, and the
        // captured intent builds the form.
        caller = Robolectric.buildActivity(Activity.class).setup();
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setModelType(ModelType.NEW).build());
        form = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        // The fields arrive from the server, so this waits until the root layout has children
        // before typing.
        LocalServer.idleUntil(() -> root.getChildCount() > 0);
        ((EditText) root.findViewById(R.id.model_field_value_edit)).setText("赴沪开会");
        // This image inside the operation view opens the dialog whose items the tests then tap by
        // their text.
        tap(form.get().findViewById(R.id.model_operation_view).findViewById(R.id.menu_item_img));
    }

    /** A finger swiped from a row's right end leftwards across the screen. */
    private static void swipeLeft(View row) {
        // Starts 10 px inside the row's right edge, halfway down its height. Ten moves then each
        // go a fifth of the row's width further left. For a 400 px row the moves are 80 px to 800
        // px left over 100 ms, and the finger lifts at 800 px left, at t+110.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() - 10, y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The events go to the root view, so the normal touch dispatch decides which view handles
        // them.
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 5f, y, 0));
        }
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 2 * row.getWidth(), y, 0));
        // Work the swipe posts, such as the confirmation dialog, runs on this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown text view with this text, or null. */
    private static View find(View view, String text) {
        // Depth-first search that returns the first match. EditText and Button are TextViews too,
        // so they can match. isShown() skips views that are hidden or that sit under a hidden
        // ancestor.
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

    /** Taps the nearest clickable view around a view. */
    private static void tap(View view) {
        // Delegates to LocalServer.touch on the given view.
        LocalServer.touch(view);
    }
}
