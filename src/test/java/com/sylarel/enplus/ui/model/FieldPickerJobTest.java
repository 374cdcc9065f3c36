/*
 * Drives the department picker under Robolectric against a local HTTP stub and checks the result
 * intent it hands back. Before each test a user is put into the session and the stub is started. A
 * plain Activity then launches the picker, and the picker's controller is built from the intent
 * that launcher recorded. Each test waits for the list to fill before tapping, and teardown
 * destroys the picker, then the launcher, then the server.
 */
package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.datasource.SelectRequestDeptDsActivity;
import com.sylarel.enplus.ui.model.bean.ModelIntent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

/**
 * Picking departments for a field: the picker lists the requester's departments, two taps mark
 * two of them, and the title's confirm returns both to the form; opened from a bill, one tap
 * returns that department at once.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldPickerJobTest {

    /**
     * Started fresh for every test in start() and shut down in stop().
     */
    private MockWebServer server;
    private ActivityController<Activity> caller;
    /**
     * Assigned inside each test, once the launch intent has been captured; stop() destroys it.
     */
    private ActivityController<SelectRequestDeptDsActivity> screen;

    @After
    public void stop() throws Exception {
        // The picker is torn down before the caller that launched it, the reverse of the order
        // they were created in.
        screen.pause().stop().destroy();
        caller.pause().stop().destroy();
        server.shutdown();
    }

    @Before
    public void start() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only a user-info query whose id parameter is u1 gets data; for example, id=u2
                // falls through to the 404, and the list would not reach the count of 3 the tests
                // wait for.
                if (request.getPath().startsWith("/g/mdQueryUserInfoByIds.app") && "u1".equals(request.getRequestUrl().queryParameter("id"))) {
                    // Row order in the list follows this array, so rows 0, 1 and 2 stand for p1,
                    // p2 and p3, which the taps and assertions rely on.
                    return LocalServer.ok("{\"userId\":\"u1\",\"userDepatement\":[{\"id\":\"p1\",\"name\":\"财务部\"},"
                            + "{\"id\":\"p2\",\"name\":\"销售部\"},{\"id\":\"p3\",\"name\":\"研发部\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // A bare Activity acts as the caller, so the picker's start helpers have something to
        // launch from.
        caller = Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void twoPickedDepartmentsGoBackOnConfirm() throws Exception {
        ModelIntent modelIntent = new ModelIntent();
        modelIntent.setFieldKey("requestDept");
        modelIntent.setFieldName("申请部门");
        modelIntent.setSingleSelect(false);
        // Carries the requester id u1 that the stub's id query parameter has to match.
        modelIntent.putItemMap("extra_id", "u1");
        SelectRequestDeptDsActivity.start(caller.get(), modelIntent, 7);
        // Robolectric only records the started intent; replaying it into a controller gives the
        // picker the same extras.
        Intent intent = shadowOf(caller.get()).getNextStartedActivity();
        screen = Robolectric.buildActivity(SelectRequestDeptDsActivity.class, intent).setup();
        SelectRequestDeptDsActivity picker = screen.get();
        ListView list = picker.findViewById(R.id.base_list_content_lv);
        // Rows arrive after the stub replies, so tapping earlier could find no child views.
        LocalServer.idleUntil(() -> list.getAdapter().getCount() == 3);

        LocalServer.touch(list.getChildAt(0));
        LocalServer.touch(list.getChildAt(2));
        // In multi-select mode this title action is the confirm that sends the marked rows back.
        LocalServer.touch(picker.findViewById(R.id.base_title_action_layout2));

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ModelIntent result = (ModelIntent) shadowOf(picker).getResultIntent().getSerializableExtra("model_intent");
        Set<String> names = new HashSet<>();
        for (Map<String, String> dept : (List<Map<String, String>>) result.getItemObj()) {
            // Joining each entry as "id:name" into a set makes the check ignore the order of the
            // returned list.
            names.add(dept.get("id") + ":" + dept.get("name"));
        }
        assertEquals(new HashSet<>(Arrays.asList("p1:财务部", "p3:研发部")), names);
    }

    @Test
    public void aBillsRequesterDepartmentIsPickedWithOneTap() throws Exception {
        BillIntent billIntent = new BillIntent();
        billIntent.setFieldName("申请部门");
        billIntent.setRequestId("u1");
        SelectRequestDeptDsActivity.startForBill(caller.get(), billIntent, 10003);
        screen = Robolectric.buildActivity(SelectRequestDeptDsActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        SelectRequestDeptDsActivity picker = screen.get();
        ListView list = picker.findViewById(R.id.base_list_content_lv);
        LocalServer.idleUntil(() -> list.getAdapter().getCount() == 3);

        // Row 1 is p2 销售部; the result carries the id in deptId and the name in fieldValue.
        LocalServer.touch(list.getChildAt(1));

        assertTrue(picker.isFinishing());
        BillIntent result = (BillIntent) shadowOf(picker).getResultIntent().getSerializableExtra("bill_intent");
        assertEquals("p2", result.getDeptId());
        assertEquals("销售部", result.getFieldValue());
    }
}
