/*
 * Runs the model screens under Robolectric against a local mock server to check linked-record
 * fields. Each test stores a logged-in user, starts a dispatcher that answers only the paths it
 * needs with canned JSON and sends 404 for anything else, and launches the screen from a plain
 * caller activity. Pickers are started for result: the test touches a picker row, takes the
 * picker's result intent and hands it back to the screen itself, then idles the main looper before
 * reading the linked list. Controllers held in fields are destroyed after each test, top screen
 * first, and then the server is shut down.
 */
package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.BaseDataModelActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.activity.RefObjectListActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelBaseDataActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.ArrayList;
import java.util.Map;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Linked records on a business record: a record with referenced objects opens with their count,
 * picking a base-data record for a linked-record field lists it under the field (also one whose id
 * is part of the linked one's), and records ticked in a multi-select field's picker are all listed
 * under it; the referenced objects' title lists them all, and a row there opens its record; a
 * base-data record whose linked record was changed asks to save it when left.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkedRecordJobTest {

    /**
     * Business template m9 with a supplier field linked to obj1 records and shown by their name,
     * plus a referenced-objects field; record r1 holds two referenced objects, o1 and o2, and no
     * supplier, so the supplier list starts empty. Some tests build variants with String.replace
     * on exact fragments of this text, so reformatting it makes those replacements match nothing
     * and leaves the variant unchanged without any error.
     */
    private static final String MODEL = "{\"mdInfo\":{\"templateId\":\"m9\",\"templateName\":\"采购申请\",\"type\":\"2\",\"version\":\"v3\"},"
            + "\"fieldAttr\":[{\"uuid\":\"f1\",\"field\":\"supplier\",\"name\":\"供应商\",\"appFieldName\":\"供应商\",\"fieldType\":\"6\","
            + "\"relationType\":\"2\",\"relationData\":\"obj1\",\"multipleFlag\":\"1\",\"showContent\":[{\"field\":\"name\",\"fieldType\":\"1\"}]},"
            + "{\"uuid\":\"f2\",\"field\":\"refs\",\"name\":\"引用对象\",\"appFieldName\":\"引用对象\",\"fieldType\":\"38\"}],"
            + "\"powerList\":[{\"field\":\"supplier\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"refs\",\"isShow\":\"0\",\"isEdit\":\"0\"}],"
            + "\"mdData\":{\"id\":\"r1\",\"refs\":[{\"id\":\"o1\",\"name\":\"合同A\"},{\"id\":\"o2\",\"name\":\"合同B\"}]}}";

    private MockWebServer server;
    /**
     * Each controller is set only by the tests that reach that screen; the rest stay null and the
     * teardown skips them.
     */
    private ActivityController<Activity> caller;
    private ActivityController<BusinessModelActivity> form;
    private ActivityController<BaseDataModelActivity> record;
    private ActivityController<ModelBaseDataActivity> picker;

    @After
    public void stop() throws Exception {
        // Screens are destroyed in the reverse of the order they were opened, so a picker or
        // record screen goes before the form and the caller that launched it.
        for (ActivityController<?> controller : new ActivityController<?>[] {picker, record, form, caller}) {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        }
        server.shutdown();
    }

    @Test
    public void aPickedRecordIsListedUnderTheField() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                String path = url.encodedPath();
                // The record screen also asks for the process list; an empty array answers it
                // instead of the 404 fallback.
                if (path.equals("/g/queryBillProcessList.app")) {
                    return LocalServer.ok("[]");
                }
                // Only id r1 gets the model, matching the data id passed to the launch intent
                // below.
                if (path.equals("/g/mdSearchDataInfo.app") && "r1".equals(url.queryParameter("id"))) {
                    return LocalServer.ok(MODEL);
                }
                // The picker's list request must name obj1, which is the supplier field's
                // relationData in MODEL.
                if (path.equals("/g/mdRelateionBaseList.app") && "obj1".equals(url.queryParameter("objTypeId"))) {
                    return LocalServer.ok("{\"records\":[{\"id\":\"s1\",\"name\":\"华东供应商\"},{\"id\":\"s2\",\"name\":\"华南供应商\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        // launch() only starts an intent from the caller; the shadow captures it so the form can
        // be built from exactly that intent.
        caller = Robolectric.buildActivity(Activity.class).setup();
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r1").setModelType(ModelType.EDIT).build());
        form = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        BusinessModelActivity activity = form.get();
        LinearLayout root = activity.findViewById(R.id.model_root_layout);
        // More than one child means the fields from the server's model have been added to the root
        // layout.
        LocalServer.idleUntil(() -> root.getChildCount() > 1);
        // The referenced-objects count comes from mdData.refs, which has two entries (o1 and o2),
        // giving "2条".
        assertEquals("2条", ((TextView) root.findViewById(R.id.model_ref_object_number_tv)).getText().toString());

        // The field's add area starts the picker for result; the recorded request is what
        // receiveResult must be given later.
        LocalServer.touch(root.findViewById(R.id.model_releance_add_layout));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(ModelBaseDataActivity.class, pick.intent).setup();
        ListView records = picker.get().findViewById(R.id.base_list_content_lv);
        // The adapter count shows the two records arrived, and the child count shows their rows
        // are laid out, so getChildAt(1) below is not null.
        LocalServer.idleUntil(() -> records.getAdapter().getCount() == 2 && records.getChildCount() == 2);
        // In this single-select field one touch on the second row, s2, sets the picker's result
        // with no confirm tap (compare the multi-select test, which taps the title action).
        LocalServer.touch(records.getChildAt(1));

        Intent result = shadowOf(picker.get()).getResultIntent();
        // Separately built controllers do not pass results to each other, so the picker's result
        // is delivered to the form by hand with RESULT_OK.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);
        // Idling the main looper runs the UI updates posted while the result was handled, before
        // the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The field value now shows the linked count: one record picked gives "1条".
        assertEquals("1条", ((TextView) root.findViewById(R.id.model_field_value)).getText().toString());
        ListView linked = root.findViewById(R.id.model_releance_listview);
        assertEquals(1, linked.getAdapter().getCount());
        // Linked rows are maps, and the single row carries the picked record's id, s2.
        assertEquals("s2", ((Map<?, ?>) linked.getAdapter().getItem(0)).get("id"));
    }

    @Test
    public void aRecordWhoseIdIsPartOfTheLinkedOnesIdIsPicked() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryBillProcessList.app")) {
                    return LocalServer.ok("[]");
                }
                // Unlike the first test, this path matches any id, because only one record is ever
                // asked for here.
                if (path.equals("/g/mdSearchDataInfo.app")) {
                    // the field already links s12
                    return LocalServer.ok(MODEL.replace("\"mdData\":{\"id\":\"r1\",", "\"mdData\":{\"id\":\"r1\",\"supplier\":[{\"id\":\"s12\",\"name\":\"西南供应商\"}],"));
                }
                if (path.equals("/g/mdRelateionBaseList.app")) {
                    return LocalServer.ok("{\"records\":[{\"id\":\"s1\",\"name\":\"华东供应商\"},{\"id\":\"s2\",\"name\":\"华南供应商\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        caller = Robolectric.buildActivity(Activity.class).setup();
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r1").setModelType(ModelType.EDIT).build());
        form = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        BusinessModelActivity activity = form.get();
        LinearLayout root = activity.findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.getChildCount() > 1);

        LocalServer.touch(root.findViewById(R.id.model_releance_add_layout));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(ModelBaseDataActivity.class, pick.intent).setup();
        ListView records = picker.get().findViewById(R.id.base_list_content_lv);
        // Only the laid-out rows are waited on, since the touch below needs row 0 to exist.
        LocalServer.idleUntil(() -> records.getChildCount() == 2);
        // Row 0 is s1, whose id is the start of the already linked s12; the result must still add
        // s1 rather than treat it as present.
        LocalServer.touch(records.getChildAt(0));

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        ListView linked = root.findViewById(R.id.model_releance_listview);
        // One row, s1, is left: in this single-select field the new pick takes the place of s12.
        assertEquals(1, linked.getAdapter().getCount());
        assertEquals("s1", ((Map<?, ?>) linked.getAdapter().getItem(0)).get("id"));
    }

    @Test
    public void twoTickedRecordsAreListedUnderAMultiSelectField() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryBillProcessList.app")) {
                    return LocalServer.ok("[]");
                }
                if (path.equals("/g/mdSearchDataInfo.app")) {
                    // Setting multipleFlag to "0" turns the supplier picker into multi-select,
                    // where rows are ticked and then confirmed.
                    return LocalServer.ok(MODEL.replace("\"multipleFlag\":\"1\"", "\"multipleFlag\":\"0\""));
                }
                if (path.equals("/g/mdRelateionBaseList.app")) {
                    // Three records, so the test can tick the first and the last and skip the
                    // middle one.
                    return LocalServer.ok("{\"records\":[{\"id\":\"s1\",\"name\":\"华东供应商\"},{\"id\":\"s2\",\"name\":\"华南供应商\"},{\"id\":\"s3\",\"name\":\"华北供应商\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        caller = Robolectric.buildActivity(Activity.class).setup();
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r1").setModelType(ModelType.EDIT).build());
        form = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        BusinessModelActivity activity = form.get();
        LinearLayout root = activity.findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.getChildCount() > 1);

        LocalServer.touch(root.findViewById(R.id.model_releance_add_layout));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(ModelBaseDataActivity.class, pick.intent).setup();
        ListView records = picker.get().findViewById(R.id.base_list_content_lv);
        LocalServer.idleUntil(() -> records.getChildCount() == 3);
        // Ticking rows 0 and 2 selects s1 and s3; here a touch only ticks a row, it does not
        // return at once.
        LocalServer.touch(records.getChildAt(0));
        LocalServer.touch(records.getChildAt(2));
        // The title's action area confirms the ticks and sets the result intent read below.
        LocalServer.touch(picker.get().findViewById(R.id.base_title_action_layout1));

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        ListView linked = root.findViewById(R.id.model_releance_listview);
        // Both ticked records are listed, in row order, s1 then s3, and s2 is left out.
        assertEquals(2, linked.getAdapter().getCount());
        assertEquals("s1", ((Map<?, ?>) linked.getAdapter().getItem(0)).get("id"));
        assertEquals("s3", ((Map<?, ?>) linked.getAdapter().getItem(1)).get("id"));
    }

    @Test
    public void theReferencedObjectsAreListedAndOneOpens() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                String path = url.encodedPath();
                if (path.equals("/g/queryBillProcessList.app")) {
                    return LocalServer.ok("[]");
                }
                // Both record requests use the same path and differ only by id: r1 gets this form,
                // o2 the referenced contract.
                if (path.equals("/g/mdSearchDataInfo.app") && "r1".equals(url.queryParameter("id"))) {
                    return LocalServer.ok(MODEL);
                }
                if (path.equals("/g/mdSearchDataInfo.app") && "o2".equals(url.queryParameter("id"))) {
                    // A separate template, m5, with one name field, so the opened screen's title
                    // and value show it is o2's own record.
                    return LocalServer.ok("{\"mdInfo\":{\"templateId\":\"m5\",\"templateName\":\"采购合同\",\"type\":\"2\",\"version\":\"v1\"},"
                            + "\"fieldAttr\":[{\"uuid\":\"g1\",\"field\":\"name\",\"name\":\"名称\",\"appFieldName\":\"合同名称\",\"fieldType\":\"1\"}],"
                            + "\"powerList\":[{\"field\":\"name\",\"isShow\":\"0\",\"isEdit\":\"1\"}],\"mdData\":{\"id\":\"o2\",\"name\":\"合同B\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        caller = Robolectric.buildActivity(Activity.class).setup();
        // DETAIL mode this time; the referenced-objects title must still open its list.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r1").setModelType(ModelType.DETAIL).build());
        form = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        // The wait is for the title layout itself, because it is touched next.
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_ref_object_title_layout) != null);

        // the field's title opens the whole list, and a row there opens its record
        LocalServer.touch(root.findViewById(R.id.model_ref_object_title_layout));
        ActivityController<RefObjectListActivity> list = Robolectric.buildActivity(RefObjectListActivity.class,
                shadowOf(form.get()).getNextStartedActivity()).setup();
        ListView rows = list.get().findViewById(R.id.ref_object_list_listview);
        // The server answers no list path, so the two rows (o1, o2) are expected right after
        // setup, with no wait.
        assertEquals(2, rows.getChildCount());
        // Row 1 is o2, so the record screen it starts must load id o2.
        LocalServer.touch(rows.getChildAt(1));
        ActivityController<BusinessModelActivity> opened = Robolectric.buildActivity(BusinessModelActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup();
        LinearLayout fields = opened.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> fields.getChildCount() > 0);
        // The title comes from the opened template's name, 采购合同, not from the form's template.
        assertEquals("采购合同", ((TextView) opened.get().findViewById(R.id.base_title_maintitle_txt)).getText().toString());
        assertEquals("合同B", ((TextView) fields.findViewById(R.id.model_field_value_edit)).getText().toString());
        // These two controllers are local variables, so the shared teardown cannot reach them and
        // they are destroyed here.
        opened.pause().stop().destroy();
        list.pause().stop().destroy();
    }

    @Test
    public void aBaseDataRecordWhoseLinkedRecordWasChangedAsksToSaveIt() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Base-data records use their own path; no process-list path is served in this
                // test.
                if (path.equals("/g/mdSearchBdDataInfo.app")) {
                    // 门店, a base-data record whose 供应商 links s12
                    return LocalServer.ok("{\"mdInfo\":{\"templateId\":\"b3\",\"templateName\":\"门店\",\"type\":\"1\",\"version\":\"v1\"},"
                            + "\"fieldAttr\":[{\"name\":\"基本信息\",\"fields\":[{\"uuid\":\"f1\",\"field\":\"supplier\",\"name\":\"供应商\",\"appFieldName\":\"供应商\","
                            + "\"fieldType\":\"6\",\"relationType\":\"2\",\"relationData\":\"obj1\",\"multipleFlag\":\"1\",\"showContent\":[{\"field\":\"name\",\"fieldType\":\"1\"}]}]}],"
                            + "\"powerList\":[{\"field\":\"supplier\",\"isShow\":\"0\",\"isEdit\":\"0\"}],"
                            + "\"mdData\":{\"id\":\"b3r1\",\"supplier\":[{\"id\":\"s12\",\"name\":\"西南供应商\"}]}}");
                }
                if (path.equals("/g/mdRelateionBaseList.app")) {
                    return LocalServer.ok("{\"records\":[{\"id\":\"s1\",\"name\":\"华东供应商\"},{\"id\":\"s2\",\"name\":\"华南供应商\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        caller = Robolectric.buildActivity(Activity.class).setup();
        // The base-data screen is opened with start() and EDIT mode, and the intent is captured
        // the same way as for the form.
        BaseDataModelActivity.start(caller.get(), new ModelActIntent.Builder().setTemplateId("b3").setDataId("b3r1").setModelType(ModelType.EDIT).build());
        record = Robolectric.buildActivity(BaseDataModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        BaseDataModelActivity activity = record.get();
        LinearLayout root = activity.findViewById(R.id.model_root_layout);
        // The add area appears only once the supplier field is built, so the test waits for it
        // before touching it.
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_releance_add_layout) != null);

        // s1 picked in place of s12, then the title's back
        LocalServer.touch(root.findViewById(R.id.model_releance_add_layout));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(ModelBaseDataActivity.class, pick.intent).setup();
        ListView records = picker.get().findViewById(R.id.base_list_content_lv);
        LocalServer.idleUntil(() -> records.getChildCount() == 2);
        // Row 0 is s1, different from the linked s12, so the field now holds a change.
        LocalServer.touch(records.getChildAt(0));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Back is tapped only after the result is handled and the looper idled, so the change is
        // already recorded.
        LocalServer.touch(activity.findViewById(R.id.base_title_back_layout));

        // Back with an unsaved change must keep the screen open instead of finishing it.
        assertFalse(activity.isFinishing());
        ArrayList<View> asked = new ArrayList<>();
        // The latest dialog's views are searched for this exact prompt text; any change in wording
        // or punctuation makes the count zero.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(asked, "是否保存此次编辑？", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, asked.size());
    }
}
