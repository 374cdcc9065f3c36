package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.activity.datasource.DetailRefDsMainActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;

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

/**
 * Rows of a record's detail area: a list-style area shows each stored row numbered, and a row's
 * reference link opens the picker for that row.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailAreaJobTest {

    private static final String MODEL = "{\"mdInfo\":{\"templateId\":\"m9\",\"templateName\":\"采购申请\",\"type\":\"2\",\"version\":\"v3\"},"
            + "\"fieldAttr\":[{\"uuid\":\"f1\",\"field\":\"items\",\"name\":\"明细\",\"appFieldName\":\"采购明细\",\"fieldType\":\"11\","
            + "\"templateDataId\":\"t5\",\"relationTempName\":\"合同\",\"selAreaType\":\"1\","
            + "\"sub\":[{\"uuid\":\"f2\",\"field\":\"amount\",\"name\":\"金额\",\"appFieldName\":\"金额\",\"fieldType\":\"1\"}]}],"
            + "\"powerList\":[{\"field\":\"items\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"amount\",\"isShow\":\"0\",\"isEdit\":\"0\"}],"
            + "\"mdData\":{\"id\":\"r1\",\"items\":[{\"amount\":\"100\"},{\"amount\":\"200\"}]}}";

    private MockWebServer server;
    private ActivityController<Activity> caller;
    private ActivityController<?> screen;

    @After
    public void stop() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        caller.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void storedDetailRowsAreNumberedAndLinkToTheirPicker() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                if (url.encodedPath().equals("/g/queryBillProcessList.app")) {
                    return LocalServer.ok("[]");
                }
                if (url.encodedPath().equals("/g/mdSearchDataInfo.app") && "r1".equals(url.queryParameter("id"))) {
                    return LocalServer.ok(MODEL);
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        caller = Robolectric.buildActivity(Activity.class).setup();
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r1").setModelType(ModelType.EDIT).build());
        ActivityController<BusinessModelActivity> form = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.getChildCount() > 0);

        LinearLayout rows = root.findViewById(R.id.model_area_root_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("01", ((TextView) rows.getChildAt(0).findViewById(R.id.model_detail_name_txt)).getText().toString());
        assertEquals("02", ((TextView) rows.getChildAt(1).findViewById(R.id.model_detail_name_txt)).getText().toString());

        // the second row's reference link holds its label and opens the picker for that row
        View link = rows.getChildAt(1).findViewById(R.id.model_detail_relevance_layout);
        assertEquals("关联合同", ((TextView) link.findViewById(R.id.model_detail_relevance_name_tv)).getText().toString());
        link.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(form.get()).getNextStartedActivityForResult();
        assertEquals(DetailRefDsMainActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(6003, pick.requestCode);
        assertEquals("items", ((ModelIntent) pick.intent.getSerializableExtra("model_intent")).getDetailFieldKey());
    }
}
