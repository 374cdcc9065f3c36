/*
 * Exercises the detail areas and sublists of record screens under Robolectric, against a local
 * mock server. Templates are JSON strings built from MODEL and BASE_MODEL by text replacement. The
 * dispatcher set up in start chooses an answer by path and then by templateId or record id, and
 * tests that need other answers swap it out with setDispatcher. Each test launches a form from the
 * caller activity and captures the intents that screens start. It builds the next screen from
 * them, usually after a Parcel round trip through parcelled, and hands results back with
 * receiveResult. It then checks the requests recorded in submits and standards and the count in
 * durations.
 */
package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.common.activity.PreviewImageUI;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.BaseDataModelActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.activity.ModelDetailAreaActivity;
import com.sylarel.enplus.ui.model.activity.SublistDetailActivity;
import com.sylarel.enplus.ui.model.activity.datasource.DetailRefDsMainActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Rows of a record's detail area: a list-style area shows each stored row numbered, a row's
 * standard is asked for that row, and a row's reference link opens the picker for that row, which adds the next page of
 * its rows when pulled up at its end; a base-data record's sublist gets a row typed on
 * the row screen, with both intents passed the way the system passes them (through a Parcel), also when the number a
 * rule gives its row cannot be fetched, and a
 * list-style sublist gets a row below a row from that row's add icon, and the record is submitted
 * with every row; a card-style area's card opens its detail, where a changed value goes back to the
 * card; in a base-data record, pictures picked in an album go to the field it was opened from, after
 * another field's album was left with no pick, and pictures picked in a list-style sublist row go to
 * that row and are sent with it, as are pictures picked in a business record's inline detail row;
 * a new record's detail row numbered by a code rule shows the number the server gives it;
 * an edited base-data record sends a typed amount whole, and its stored address with the region's ids;
 * an edited base-data record with no pictures, left untouched, closes without asking to save, and a picture picked
 * after one deleted before its upload answered is sent with its own upload's code, and one whose upload fails is
 * taken out and not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailAreaJobTest {

    /**
     * Business template m9. Its single detail field, items, holds one text field, amount, and is
     * linked to template t5 under the related name 合同. The stored record r1 has two rows, 100 and
     * 200. Most other templates are made by calling replace on this text. replace returns the
     * string unchanged when its target is absent, so editing a literal here can silently leave a
     * derived template unchanged.
     */
    private static final String MODEL = "{\"mdInfo\":{\"templateId\":\"m9\",\"templateName\":\"采购申请\",\"type\":\"2\",\"version\":\"v3\"},"
            + "\"fieldAttr\":[{\"uuid\":\"f1\",\"field\":\"items\",\"name\":\"明细\",\"appFieldName\":\"采购明细\",\"fieldType\":\"11\","
            + "\"templateDataId\":\"t5\",\"relationTempName\":\"合同\",\"selAreaType\":\"1\","
            + "\"sub\":[{\"uuid\":\"f2\",\"field\":\"amount\",\"name\":\"金额\",\"appFieldName\":\"金额\",\"fieldType\":\"1\"}]}],"
            + "\"powerList\":[{\"field\":\"items\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"amount\",\"isShow\":\"0\",\"isEdit\":\"0\"}],"
            + "\"mdData\":{\"id\":\"r1\",\"items\":[{\"amount\":\"100\"},{\"amount\":\"200\"}]}}";

    /**
     * Base-data template with a save button and one group, 基本信息, holding the sublist contacts with
     * its text field cname. Derived templates either cut this text at the first {"uuid" to put
     * their own fields in the group, or drop "showStyle":"1" to get the sublist shown as rows in
     * place.
     */
    private static final String BASE_MODEL = "{\"mdInfo\":{\"templateId\":\"b4\",\"templateName\":\"供应商\",\"type\":\"1\",\"version\":\"v1\","
            + "\"btnList\":[{\"btnKey\":\"save\",\"btnName\":\"保存\"}]},"
            + "\"fieldAttr\":[{\"name\":\"基本信息\",\"fields\":[{\"uuid\":\"f1\",\"field\":\"contacts\",\"name\":\"联系人\",\"appFieldName\":\"联系人\","
            + "\"fieldType\":\"11\",\"showStyle\":\"1\",\"sub\":[{\"uuid\":\"f2\",\"field\":\"cname\",\"name\":\"姓名\",\"appFieldName\":\"姓名\",\"fieldType\":\"1\"}]}]}],"
            + "\"powerList\":[{\"field\":\"contacts\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"cname\",\"isShow\":\"0\",\"isEdit\":\"0\"}]}";

    /** A base-data record with two picture fields, 现场照片 then 票据. */
    private static final String BASE_PICTURES = BASE_MODEL.substring(0, BASE_MODEL.indexOf("{\"uuid\""))
            + "{\"uuid\":\"f3\",\"field\":\"photos\",\"name\":\"照片\",\"appFieldName\":\"现场照片\",\"fieldType\":\"9\"},"
            + "{\"uuid\":\"f4\",\"field\":\"tickets\",\"name\":\"票据\",\"appFieldName\":\"票据\",\"fieldType\":\"9\"}]}],"
            + "\"powerList\":[{\"field\":\"photos\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"tickets\",\"isShow\":\"0\",\"isEdit\":\"0\"}]}";

    /** A supplier being edited, its 合同金额 a money field, its 办公地址 stored with the region's ids. */
    private static final String SUPPLIER = BASE_MODEL.substring(0, BASE_MODEL.indexOf("{\"uuid\"")).replace("save", "submit")
            + "{\"uuid\":\"f5\",\"field\":\"price\",\"name\":\"金额\",\"appFieldName\":\"合同金额\",\"fieldType\":\"4\"},"
            + "{\"uuid\":\"f6\",\"field\":\"place\",\"name\":\"地址\",\"appFieldName\":\"办公地址\",\"fieldType\":\"29\"}]}],"
            + "\"powerList\":[{\"field\":\"price\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"place\",\"isShow\":\"0\",\"isEdit\":\"0\"}],"
            + "\"mdData\":{\"id\":\"b9r1\",\"place\":{\"provinceName\":\"天津市\",\"provinceId\":\"120000\",\"cityName\":\"市辖区\","
            + "\"cityId\":\"120100\",\"districtName\":\"河东区\",\"districtId\":\"120102\",\"address\":\"会展路1号\"}}}";

    /** A base-data record with a 有效期, a range of dates. */
    private static final String BASE_PERIOD = BASE_MODEL.substring(0, BASE_MODEL.indexOf("{\"uuid\"")).replace("save", "submit")
            + "{\"uuid\":\"f7\",\"field\":\"period\",\"name\":\"有效期\",\"appFieldName\":\"有效期\",\"fieldType\":\"7\",\"dateRange\":\"0\"}]}],"
            + "\"powerList\":[{\"field\":\"period\",\"isShow\":\"0\",\"isEdit\":\"0\"}]}";

    /** The same record stored with its 有效期's start alone, as template b2. */
    private static final String BASE_PERIOD_STARTED = BASE_PERIOD.substring(0, BASE_PERIOD.length() - 1)
            + ",\"mdData\":{\"id\":\"b2r1\",\"period\":\"2026-01-05 00:00:00,\"}}";

    /** A base-data record with drafts and a 登记日期 that is today unless changed, as template b1. */
    private static final String BASE_DAY = BASE_MODEL.substring(0, BASE_MODEL.indexOf("{\"uuid\""))
            .replace("\"btnList\":[", "\"btnList\":[{\"btnKey\":\"draft\",\"btnName\":\"暂存\"},")
            + "{\"uuid\":\"f8\",\"field\":\"day\",\"name\":\"登记日期\",\"appFieldName\":\"登记日期\",\"fieldType\":\"7\",\"defaults\":\"1#\"}]}],"
            + "\"powerList\":[{\"field\":\"day\",\"isShow\":\"0\",\"isEdit\":\"0\"}]}";

    /** 销假单 being edited: its row holds a 销假时间, then the 请假时间 that limits it, both ranges of dates. */
    private static final String SELL = MODEL.replace("\"version\":\"v3\"}", "\"version\":\"v3\",\"btnList\":[{\"btnKey\":\"submitStart\",\"btnName\":\"提交\"}]}")
            .replace("{\"uuid\":\"f2\",\"field\":\"amount\",\"name\":\"金额\",\"appFieldName\":\"金额\",\"fieldType\":\"1\"}",
                    "{\"uuid\":\"f3\",\"field\":\"sellTime\",\"name\":\"销假\",\"appFieldName\":\"销假\",\"fieldType\":\"7\",\"dateRange\":\"0\"},"
                    + "{\"uuid\":\"f4\",\"field\":\"leaveTime\",\"name\":\"请假\",\"appFieldName\":\"请假\",\"fieldType\":\"7\",\"dateRange\":\"0\"}")
            .replace("{\"field\":\"amount\",\"isShow\":\"0\",\"isEdit\":\"0\"}",
                    "{\"field\":\"sellTime\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"leaveTime\",\"isShow\":\"0\",\"isEdit\":\"0\"}")
            .replace("[{\"amount\":\"100\"},{\"amount\":\"200\"}]",
                    "[{\"id\":\"d1\",\"sellTime\":\"2020-01-06 00:00:00,2020-01-08 00:00:00\",\"leaveTime\":\"2020-01-05 00:00:00,2020-01-09 00:00:00\"}]");

    /** 销假单 being edited, as record r6: each row a 请假 then its 销假, the first row's 销假 stored. */
    private static final String SELLS = MODEL
            .replace("{\"uuid\":\"f2\",\"field\":\"amount\",\"name\":\"金额\",\"appFieldName\":\"金额\",\"fieldType\":\"1\"}",
                    "{\"uuid\":\"f4\",\"field\":\"leaveTime\",\"name\":\"请假\",\"appFieldName\":\"请假\",\"fieldType\":\"7\",\"dateRange\":\"0\"},"
                    + "{\"uuid\":\"f3\",\"field\":\"sellTime\",\"name\":\"销假\",\"appFieldName\":\"销假\",\"fieldType\":\"7\",\"dateRange\":\"0\"}")
            .replace("{\"field\":\"amount\",\"isShow\":\"0\",\"isEdit\":\"0\"}",
                    "{\"field\":\"leaveTime\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"sellTime\",\"isShow\":\"0\",\"isEdit\":\"0\"}")
            .replace("[{\"amount\":\"100\"},{\"amount\":\"200\"}]",
                    "[{\"id\":\"d1\",\"leaveTime\":\"2020-01-05 00:00:00,2020-01-09 00:00:00\",\"sellTime\":\"2020-01-06 00:00:00,2020-01-08 00:00:00\"},"
                    + "{\"id\":\"d2\",\"leaveTime\":\"2020-02-03 00:00:00,2020-02-04 00:00:00\"}]");

    /** 请假单 being edited, as record r7: each row a 请假 and its 请假时长, the first row's stored, the second row empty. */
    private static final String LEAVES = SELLS.replace("{\"uuid\":\"f3\",\"field\":\"sellTime\",\"name\":\"销假\",\"appFieldName\":\"销假\",\"fieldType\":\"7\",\"dateRange\":\"0\"}",
                    "{\"uuid\":\"f5\",\"field\":\"leaveLongTime\",\"name\":\"时长\",\"appFieldName\":\"请假时长\",\"fieldType\":\"1\"}")
            .replace("{\"field\":\"sellTime\",", "{\"field\":\"leaveLongTime\",")
            .replace("\"sellTime\":\"2020-01-06 00:00:00,2020-01-08 00:00:00\"", "\"leaveLongTime\":\"16\"")
            .replace(",\"leaveTime\":\"2020-02-03 00:00:00,2020-02-04 00:00:00\"", "");

    private MockWebServer server;
    /**
     * The dispatcher adds to these lists on the server's thread while tests read them on theirs.
     * CopyOnWriteArrayList makes those reads and writes thread-safe without locks.
     */
    private final List<RecordedRequest> submits = new CopyOnWriteArrayList<>();
    private final List<RecordedRequest> standards = new CopyOnWriteArrayList<>();
    /**
     * Counts requests to attCalculateTime, so a test can tell how many times a duration was asked
     * for.
     */
    private final AtomicInteger durations = new AtomicInteger();
    private ActivityController<Activity> caller;
    /**
     * Holds whichever form a test opened, so stop can destroy it. sub holds the sublist row screen
     * when a test opens one.
     */
    private ActivityController<?> screen;
    private ActivityController<SublistDetailActivity> sub;

    @After
    public void stop() throws Exception {
        // Later screens are destroyed first, and any that a test never built are skipped.
        for (ActivityController<?> controller : new ActivityController<?>[] {sub, screen, caller}) {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        }
        server.shutdown();
    }

    @Before
    public void start() throws Exception {
        // The session user is saved before the server starts and before any screen is built.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // the first-use guides over the record screen were seen before
        SharedPrefsUtil.setFlag("bill_operate_guide");
        SharedPrefsUtil.setFlag("model_chat_guide");
        // Routes by encoded path. mdSearchBdDataInfo requests are matched on templateId and
        // mdSearchDataInfo requests on the record's id. The checks run in order, and the first
        // match answers. Anything unmatched gets the 404 at the end.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                if (url.encodedPath().equals("/g/queryBillProcessList.app")) {
                    return LocalServer.ok("[]");
                }
                if (url.encodedPath().equals("/g/mdSearchBdDataInfo.app") && "b4".equals(url.queryParameter("templateId"))) {
                    return LocalServer.ok(BASE_MODEL);
                }
                if (url.encodedPath().equals("/g/mdSearchBdDataInfo.app") && "b7".equals(url.queryParameter("templateId"))) {
                    // the sublist also holds a 编号 numbered by a rule, whose number the server fails to give
                    return LocalServer.ok(BASE_MODEL.replace("\"fieldType\":\"1\"}]", "\"fieldType\":\"1\"},{\"uuid\":\"f5\",\"field\":\"cno\",\"name\":\"编号\","
                            + "\"appFieldName\":\"编号\",\"fieldType\":\"1\",\"ruleGenerateType\":\"1\",\"codeRule\":[{\"type\":\"1\"}]}]"));
                }
                // The supplier being edited, with a money field and a region-address field.
                if (url.encodedPath().equals("/g/mdSearchBdDataInfo.app") && "b9".equals(url.queryParameter("templateId"))) {
                    return LocalServer.ok(SUPPLIER);
                }
                // A new record whose only field is a range of dates.
                if (url.encodedPath().equals("/g/mdSearchBdDataInfo.app") && "b3".equals(url.queryParameter("templateId"))) {
                    return LocalServer.ok(BASE_PERIOD);
                }
                // The stored record whose range holds only its start.
                if (url.encodedPath().equals("/g/mdSearchBdDataInfo.app") && "b2".equals(url.queryParameter("templateId"))) {
                    return LocalServer.ok(BASE_PERIOD_STARTED);
                }
                // The record with a draft button and a date that defaults to today.
                if (url.encodedPath().equals("/g/mdSearchBdDataInfo.app") && "b1".equals(url.queryParameter("templateId"))) {
                    return LocalServer.ok(BASE_DAY);
                }
                // Two picture fields in one group.
                if (url.encodedPath().equals("/g/mdSearchBdDataInfo.app") && "b6".equals(url.queryParameter("templateId"))) {
                    return LocalServer.ok(BASE_PICTURES);
                }
                if (url.encodedPath().equals("/g/mdSearchBdDataInfo.app") && "b5".equals(url.queryParameter("templateId"))) {
                    // the same sublist shown as a list of rows, in a record that is submitted
                    return LocalServer.ok(BASE_MODEL.replace("\"showStyle\":\"1\",", "").replace("save", "submit"));
                }
                // The id of the second row is what the standard request must carry.
                if (url.encodedPath().equals("/g/mdSearchDataInfo.app") && "r1".equals(url.queryParameter("id"))) {
                    // the second row stored with its id, and 金额 showing its standard
                    return LocalServer.ok(MODEL.replace("{\"amount\":\"200\"}", "{\"id\":\"d2\",\"amount\":\"200\"}")
                            .replace("{\"field\":\"amount\",", "{\"field\":\"amount\",\"isShowStandard\":\"0\","));
                }
                // The sell-leave record with one row whose sell range lies inside its leave range.
                if (url.encodedPath().equals("/g/mdSearchDataInfo.app") && "r5".equals(url.queryParameter("id"))) {
                    return LocalServer.ok(SELL);
                }
                if (url.encodedPath().equals("/g/mdSearchDataInfo.app") && "r8".equals(url.queryParameter("id"))) {
                    // its 请假 stored with the end alone
                    return LocalServer.ok(SELL.replace("\"leaveTime\":\"2020-01-05 00:00:00,", "\"leaveTime\":\","));
                }
                // Two rows, with the first row's sell range stored and the second row's sell range
                // absent.
                if (url.encodedPath().equals("/g/mdSearchDataInfo.app") && "r6".equals(url.queryParameter("id"))) {
                    return LocalServer.ok(SELLS);
                }
                // Two rows: the first row's duration is stored, and the second row has neither a
                // leave range nor a duration.
                if (url.encodedPath().equals("/g/mdSearchDataInfo.app") && "r7".equals(url.queryParameter("id"))) {
                    return LocalServer.ok(LEAVES);
                }
                // Every duration request is counted and answered with 8 hours.
                if (url.encodedPath().equals("/g/attCalculateTime.app")) {
                    durations.incrementAndGet();
                    return LocalServer.ok("{\"hours\":\"8\"}");
                }
                // Standard requests are recorded so the test can read their detailId.
                if (url.encodedPath().equals("/g/queryControlStandardValue.app")) {
                    standards.add(request);
                    return LocalServer.ok("{}");
                }
                if (url.encodedPath().equals("/g/mdSearchDataInfo.app") && "r2".equals(url.queryParameter("id"))) {
                    // the same area shown as cards, its rows with a 发票图片
                    return LocalServer.ok(MODEL.replace("\"selAreaType\":\"1\"", "\"selAreaType\":\"1\",\"showStyle\":\"1\"")
                            .replace("\"fieldType\":\"1\"}]", "\"fieldType\":\"1\"},{\"uuid\":\"f3\",\"field\":\"invoice\",\"name\":\"发票图片\","
                                    + "\"appFieldName\":\"发票图片\",\"fieldType\":\"36\"}]")
                            .replace("\"isEdit\":\"0\"}],", "\"isEdit\":\"0\"},{\"field\":\"invoice\",\"isShow\":\"0\",\"isEdit\":\"0\"}],"));
                }
                // Pages of the picker's 25 contracts, starting from pageNo.
                if (url.encodedPath().equals("/g/mdQuerySubDataList.app") && "t5".equals(url.queryParameter("templateId"))) {
                    // 25 contracts, 20 a page
                    StringBuilder rows = new StringBuilder();
                    // The first id on a page is 20·(pageNo−1)+1. Page 1 gives c1..c20. Page 2
                    // starts at 21 and ends at min(40, 25), so it gives c21..c25. Page 3 starts
                    // past 25 and returns no records. The request must carry pageNo for parseInt
                    // to succeed.
                    int first = 20 * (Integer.parseInt(url.queryParameter("pageNo")) - 1) + 1;
                    for (int i = first; i <= Math.min(first + 19, 25); i++) {
                        // A comma goes before every record except the first.
                        rows.append(rows.length() == 0 ? "" : ",").append("{\"id\":\"c").append(i).append("\"}");
                    }
                    return LocalServer.ok("{\"total\":25,\"records\":[" + rows + "]}");
                }
                // Submitting a new record and editing a stored one are recorded in the same list,
                // and both answer with id b5r1.
                if (url.encodedPath().equals("/g/mdSubmitData.app") || url.encodedPath().equals("/g/mdEditDataInfo.app")) {
                    submits.add(request);
                    return LocalServer.ok("{\"id\":\"b5r1\"}");
                }
                // Every upload here gets file code k0. The body is set on a raw MockResponse
                // rather than passed through LocalServer.ok.
                if (url.encodedPath().equals("/g/uploadFile.app")) {
                    return new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"k0\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Every test launches its form from this caller, so it is built once per test here.
        caller = Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void storedDetailRowsAreNumberedAndLinkToTheirPicker() throws Exception {
        // Record r1 is served in the variant where the second row has id d2 and amount shows its
        // standard.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r1").setModelType(ModelType.EDIT).build());
        ActivityController<BusinessModelActivity> form = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.getChildCount() > 0);

        LinearLayout rows = root.findViewById(R.id.model_area_root_layout);
        // Both stored rows are drawn, numbered with two digits from 01.
        assertEquals(2, rows.getChildCount());
        assertEquals("01", ((TextView) rows.getChildAt(0).findViewById(R.id.model_detail_name_txt)).getText().toString());
        assertEquals("02", ((TextView) rows.getChildAt(1).findViewById(R.id.model_detail_name_txt)).getText().toString());

        // the second row's 金额 standard is asked for that row
        LocalServer.touch(rows.getChildAt(1).findViewById(R.id.model_field_tag_img));
        // The tag image of the second row sends a standard request, and the request must carry
        // that row's id, not the first row's.
        LocalServer.idleUntil(() -> !standards.isEmpty());
        assertEquals("d2", standards.get(0).getRequestUrl().queryParameter("detailId"));

        // the second row's reference link holds its label and opens the picker for that row
        View link = rows.getChildAt(1).findViewById(R.id.model_detail_relevance_layout);
        // The expected label is 关联 followed by the related name 合同 given in MODEL.
        assertEquals("关联合同", ((TextView) link.findViewById(R.id.model_detail_relevance_name_tv)).getText().toString());
        LocalServer.touch(link);
        ShadowActivity.IntentForResult pick = shadowOf(form.get()).getNextStartedActivityForResult();
        assertEquals(DetailRefDsMainActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The test fixes the request code the picker is started with. It also checks that the
        // picker's ModelIntent names the detail field items, so that the pick comes back for that
        // field.
        assertEquals(6003, pick.requestCode);
        assertEquals("items", ((ModelIntent) pick.intent.getSerializableExtra("model_intent")).getDetailFieldKey());

        // the picker, pulled up at its end, adds the next page of contracts
        ActivityController<DetailRefDsMainActivity> picker = Robolectric.buildActivity(DetailRefDsMainActivity.class, pick.intent).setup();
        try {
            ListView list = picker.get().findViewById(R.id.base_list_content_lv);
            // The first page holds 20 contracts.
            LocalServer.idleUntil(() -> list.getCount() == 20);
            // At most ten drags. The loop stops as soon as the second page has grown the list
            // beyond 20, and the main looper is given a turn after each drag.
            for (int i = 0; i < 10 && list.getCount() == 20; i++) {
                dragUp(list);
                LocalServer.idleUntil(() -> true);
            }
            // 20 from page 1 plus 5 from page 2. Position 24 is the last one, c25, and each item
            // is a Map parsed from the response.
            assertEquals(25, list.getCount());
            assertEquals("c25", ((Map<?, ?>) list.getItemAtPosition(24)).get("id"));
        } finally {
            // The picker is not held in any field that stop tears down, so it is destroyed here
            // even when an assertion fails.
            picker.pause().stop().destroy();
        }
    }

    /** A finger drags the list up by most of its height. */
    private static void dragUp(View list) {
        // Starts at the list's horizontal middle and 90% of its height down, then moves up 80% of
        // the height in ten equal steps 50 ms apart. For a 1000 px list it goes from 900 px down
        // to 100 px down, lifting at t+550. Unlike the swipe in CollectionJobTest, this does not
        // idle the looper at the end; the caller does that.
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() * 0.9f, reach = list.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        View window = list.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y - i * reach / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x, y - reach, 0));
    }

    @Test
    public void aTypedSublistRowIsAddedToTheRecord() throws Exception {
        // New record b4, whose sublist uses the card style that opens a separate row screen.
        BaseDataModelActivity.start(caller.get(), new ModelActIntent.Builder().setTemplateId("b4").setModelType(ModelType.NEW).build());
        ActivityController<BaseDataModelActivity> form = Robolectric.buildActivity(BaseDataModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.findViewById(R.id.sublist_add_iv) != null);

        LocalServer.touch(root.findViewById(R.id.sublist_add_iv));
        ShadowActivity.IntentForResult add = shadowOf(form.get()).getNextStartedActivityForResult();
        // The row screen gets its intent after a Parcel round trip, so anything that cannot be
        // written to a Parcel would fail here, as it would on a device.
        sub = Robolectric.buildActivity(SublistDetailActivity.class, parcelled(add.intent)).setup();
        LinearLayout fields = sub.get().findViewById(R.id.model_root_layout);
        ((EditText) fields.findViewById(R.id.model_field_value_edit)).setText("王五");
        // The first title action on the row screen saves the row and sets the result.
        LocalServer.touch(sub.get().getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));

        // The result is fed back under the original request intent, after it too has been passed
        // through a Parcel.
        shadowOf(form.get()).receiveResult(add.intent, Activity.RESULT_OK, parcelled(shadowOf(sub.get()).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = root.findViewById(R.id.sublist_listview);
        // One row in the adapter, its map holding the typed cname.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("王五", ((Map<?, ?>) rows.getAdapter().getItem(0)).get("cname"));
    }

    @Test
    public void aSublistRowIsTypedWhenItsNumberCannotBeFetched() throws Exception {
        // Template b7, whose sublist has a rule-numbered cno. The number request gets a 404.
        BaseDataModelActivity.start(caller.get(), new ModelActIntent.Builder().setTemplateId("b7").setModelType(ModelType.NEW).build());
        ActivityController<BaseDataModelActivity> form = Robolectric.buildActivity(BaseDataModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.findViewById(R.id.sublist_add_iv) != null);

        LocalServer.touch(root.findViewById(R.id.sublist_add_iv));
        ShadowActivity.IntentForResult add = shadowOf(form.get()).getNextStartedActivityForResult();
        sub = Robolectric.buildActivity(SublistDetailActivity.class, parcelled(add.intent)).setup();
        LinearLayout fields = sub.get().findViewById(R.id.model_root_layout);
        // The row screen's fields can appear only after the number request has ended, so this
        // waits for the edit.
        LocalServer.idleUntil(() -> fields.findViewById(R.id.model_field_value_edit) != null);
        ((EditText) fields.findViewById(R.id.model_field_value_edit)).setText("王五");
        LocalServer.touch(sub.get().getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));
        // The row is still saved with RESULT_OK, even though its number could not be fetched.
        assertEquals(Activity.RESULT_OK, shadowOf(sub.get()).getResultCode());
    }

    @Test
    public void aSublistRowIsAddedBelowARowByItsAddIcon() throws Exception {
        // New record b5: the sublist is shown as rows in place, and the record has a submit
        // button.
        BaseDataModelActivity.start(caller.get(), new ModelActIntent.Builder().setTemplateId("b5").setModelType(ModelType.NEW).build());
        ActivityController<BaseDataModelActivity> form = Robolectric.buildActivity(BaseDataModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_area_add_img) != null);
        LocalServer.touch(root.findViewById(R.id.model_area_add_img));
        LinearLayout rows = root.findViewById(R.id.model_area_root_layout);
        // The area's add icon creates the first row.
        assertEquals(1, rows.getChildCount());
        ((EditText) rows.getChildAt(0).findViewById(R.id.model_field_value_edit)).setText("王五");
        // With only one row present, its add icon puts the new row at index 1.
        LocalServer.touch(rows.getChildAt(0).findViewById(R.id.model_detail_add_img));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) rows.getChildAt(1).findViewById(R.id.model_field_value_edit)).setText("赵六");

        // the first row's add icon puts the new row right below it
        LocalServer.touch(rows.getChildAt(0).findViewById(R.id.model_detail_add_img));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows.getChildCount());
        assertEquals("", ((EditText) rows.getChildAt(1).findViewById(R.id.model_field_value_edit)).getText().toString());
        assertEquals("02", ((TextView) rows.getChildAt(1).findViewById(R.id.model_detail_number_txt)).getText().toString());
        ((EditText) rows.getChildAt(1).findViewById(R.id.model_field_value_edit)).setText("李四");
        // the sublist's name stands above its add icon and its rows
        View sublistName = ((View) rows.getParent()).findViewById(R.id.model_area_title_tv);
        // getTop() is measured within each view's own parent.
        assertTrue(sublistName.getTop() < root.findViewById(R.id.model_area_add_img).getTop());
        assertTrue(sublistName.getTop() < rows.getTop());

        // the record goes to the server with every row and its value
        LocalServer.touch(form.get().findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        // The body is form-encoded. mdData is a JSON text whose contacts list holds one map per
        // row.
        Map<?, ?> mdData = new Gson().fromJson(formField(submits.get(0).getBody().readUtf8(), "mdData"), Map.class);
        List<String> names = new ArrayList<>();
        for (Object row : (List<?>) mdData.get("contacts")) {
            names.add(String.valueOf(((Map<?, ?>) row).get("cname")));
        }
        // Sorted because the check is that every row is sent, not their order.
        Collections.sort(names);
        assertEquals("[李四, 王五, 赵六]", names.toString());
    }

    @Test
    public void aCardOpensItsDetailWhereItIsChanged() throws Exception {
        // Record r2 shows its rows as cards, and each card holds a picture field.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r2").setModelType(ModelType.EDIT).build());
        ActivityController<BusinessModelActivity> form = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_detail_card_lv) != null
                && ((ListView) root.findViewById(R.id.model_detail_card_lv)).getChildCount() == 2);
        ListView cards = root.findViewById(R.id.model_detail_card_lv);
        // The second card shows the amount of the second stored row.
        assertEquals("200", ((TextView) cards.getChildAt(1).findViewById(R.id.sublist_item_item1_tv)).getText().toString());

        LocalServer.touch(cards.getChildAt(1));
        ShadowActivity.IntentForResult open = shadowOf(form.get()).getNextStartedActivityForResult();
        assertEquals(ModelDetailAreaActivity.class.getName(), open.intent.getComponent().getClassName());
        // The detail screen gets its intent after a Parcel round trip, as from the system.
        ActivityController<ModelDetailAreaActivity> card = Robolectric.buildActivity(ModelDetailAreaActivity.class, parcelled(open.intent)).setup();
        EditText amount = card.get().findViewById(R.id.model_detail_root_layout).findViewById(R.id.model_field_value_edit);
        assertEquals("200", amount.getText().toString());
        // the row's 发票图片 names its picture from above
        TextView invoice = card.get().findViewById(R.id.model_field_title_tv);
        View plus = card.get().findViewById(R.id.model_field_plus_iv);
        int[] name = new int[2], picture = new int[2];
        invoice.getLocationOnScreen(name);
        plus.getLocationOnScreen(picture);
        assertEquals("发票图片", invoice.getText().toString());
        // On-screen positions: the title's bottom must not pass the top of the plus, and the plus
        // must be shown.
        assertTrue(plus.isShown() && invoice.getHeight() > 0 && name[1] + invoice.getHeight() <= picture[1]);
        amount.setText("250");
        LocalServer.touch(card.get().getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));
        // The card screen's own result code and its parcelled result intent are handed to the
        // form. The form is then idled so that the card list redraws.
        shadowOf(form.get()).receiveResult(open.intent, shadowOf(card.get()).getResultCode(), parcelled(shadowOf(card.get()).getResultIntent()));
        card.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("250", ((TextView) cards.getChildAt(1).findViewById(R.id.sublist_item_item1_tv)).getText().toString());
    }

    @Test
    public void anEditedSupplierIsSentWhole() throws Exception {
        BaseDataModelActivity.start(caller.get(), new ModelActIntent.Builder().setTemplateId("b9").setDataId("b9r1").setModelType(ModelType.EDIT).build());
        ActivityController<BaseDataModelActivity> form = Robolectric.buildActivity(BaseDataModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_field_value_edit) != null);
        ((EditText) root.findViewById(R.id.model_field_value_edit)).setText("12345678.91");

        LocalServer.touch(form.get().findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        Map<?, ?> mdData = new Gson().fromJson(formField(submits.get(0).getBody().readUtf8(), "mdData"), Map.class);
        // Gson parses a JSON number in a Map as a Double, so String.valueOf may give
        // "1.234567891E7". BigDecimal.toPlainString turns that back into "12345678.91", so the
        // check holds whether the amount was sent as a number or as a string.
        assertEquals("12345678.91", new java.math.BigDecimal(String.valueOf(mdData.get("price"))).toPlainString());
        Map<?, ?> place = (Map<?, ?>) mdData.get("place");
        // The stored province, city and district ids must reach the server unchanged.
        assertEquals("120000,120100,120102", place.get("provinceId") + "," + place.get("cityId") + "," + place.get("districtId"));
    }

    @Test
    public void anEndOfARangeOfDatesPickedAloneIsSentAsItsEnd() throws Exception {
        // New record b3 with one range of dates and a submit button.
        BaseDataModelActivity.start(caller.get(), new ModelActIntent.Builder().setTemplateId("b3").setModelType(ModelType.NEW).build());
        ActivityController<BaseDataModelActivity> form = Robolectric.buildActivity(BaseDataModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_date_end_layout) != null);

        // the end row, today taken with 确定, and the record submitted: the date goes as the range's end
        LocalServer.touch(root.findViewById(R.id.model_date_end_layout));
        // The date picker is a DialogFragment found by its tag. 确定 is looked up by text inside its
        // dialog's window.
        LocalServer.idleUntil(() -> form.get().getSupportFragmentManager().findFragmentByTag("year_month_day") != null);
        ArrayList<View> sure = new ArrayList<>();
        ((DialogFragment) form.get().getSupportFragmentManager().findFragmentByTag("year_month_day")).getDialog().getWindow().getDecorView()
                .findViewsWithText(sure, "确定", View.FIND_VIEWS_WITH_TEXT);
        LocalServer.touch(sure.get(0));
        LocalServer.touch(form.get().findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        String period = String.valueOf(new Gson().fromJson(formField(submits.get(0).getBody().readUtf8(), "mdData"), Map.class).get("period"));
        // The expected value is an empty start, then a comma, then the picked day at midnight.
        assertTrue(period, period.matches(",\\d{4}-\\d{2}-\\d{2} 00:00:00"));
    }

    @Test
    public void aRangeOfDatesStoredWithItsStartAloneShowsItsStart() throws Exception {
        BaseDataModelActivity.start(caller.get(), new ModelActIntent.Builder().setTemplateId("b2").setDataId("b2r1").setModelType(ModelType.EDIT).build());
        ActivityController<BaseDataModelActivity> form = Robolectric.buildActivity(BaseDataModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_date_start_value_txt) != null);
        // The stored start shows its day without the time.
        assertEquals("2026-01-05", ((TextView) root.findViewById(R.id.model_date_start_value_txt)).getText().toString());
    }

    @Test
    public void aNewRecordLeftUntouchedWithADateOfTodayClosesWithoutAsking() throws Exception {
        // New record b1, whose date field defaults to today.
        BaseDataModelActivity.start(caller.get(), new ModelActIntent.Builder().setTemplateId("b1").setModelType(ModelType.NEW).build());
        ActivityController<BaseDataModelActivity> form = Robolectric.buildActivity(BaseDataModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LocalServer.idleUntil(() -> form.get().findViewById(R.id.model_date_start_value_txt) != null);

        // nothing changed, the title's back closes the form with no question to save
        LocalServer.touch(form.get().findViewById(R.id.base_title_back_layout));
        // isFinishing() holds only if no save question stopped the back.
        assertTrue(form.get().isFinishing());
    }

    @Test
    public void aSellTimesEndIsKeptWithinItsLeaveTime() throws Exception {
        // Record r5, opened for editing with its single row.
        ActivityController<BusinessModelActivity> form = sellRecord();
        View row = ((LinearLayout) form.get().findViewById(R.id.model_area_root_layout)).getChildAt(0);

        // 销假's end row, today offered and taken with 确定: the leave's last day is the latest it takes
        LocalServer.touch(row.findViewById(R.id.model_date_end_layout));
        takeTheOfferedDate(form.get());
        // The date expected is the last day of the row's stored leave range.
        assertEquals("2020-01-09", ((TextView) row.findViewById(R.id.model_date_end_value_txt)).getText().toString());
    }

    @Test
    public void aSellTimeEmptiedByItsLeaveTimeSendsOnlyWhatIsPickedAfter() throws Exception {
        ActivityController<BusinessModelActivity> form = sellRecord();
        View row = ((LinearLayout) form.get().findViewById(R.id.model_area_root_layout)).getChildAt(0);
        // The row's stored sell end is shown as empty when the record opens.
        assertEquals("", ((TextView) row.findViewById(R.id.model_date_end_value_txt)).getText().toString());

        // 销假's start picked (the leave's last day), the end left empty as shown, and the record sent
        LocalServer.touch(row.findViewById(R.id.model_date_start_layout));
        takeTheOfferedDate(form.get());
        LocalServer.touch(form.get().findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        Map<?, ?> item = (Map<?, ?>) ((List<?>) new Gson().fromJson(formField(submits.get(0).getBody().readUtf8(), "mdData"), Map.class).get("items")).get(0);
        // The start picked is the leave's last day, and the end is sent empty after the comma.
        assertEquals("2020-01-09 00:00:00,", item.get("sellTime"));
    }

    @Test
    public void aRowsSellTimeIsLeftAloneByTheNextRowsLeaveTime() throws Exception {
        // Record r6 has two rows. In each, the leave range comes first and then the sell range.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r6").setModelType(ModelType.EDIT).build());
        ActivityController<BusinessModelActivity> form = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout rows = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> rows.findViewById(R.id.model_area_root_layout) != null
                && ((LinearLayout) rows.findViewById(R.id.model_area_root_layout)).getChildCount() == 2);

        // the first row's 销假 (its second date field) still shows its stored start
        View first = ((LinearLayout) rows.findViewById(R.id.model_area_root_layout)).getChildAt(0);
        ArrayList<View> starts = new ArrayList<>();
        // findViewsWithText matches text that contains the string, ignoring case. Exactly one view
        // holding that day means the stored sell start is still shown in the first row.
        first.findViewsWithText(starts, "2020-01-06", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, starts.size());
    }

    @Test
    public void aRowsLeaveTimeSetsTheDurationOfThatRowAlone() throws Exception {
        // Record r7: the first row's duration is stored, and the second row is empty.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r7").setModelType(ModelType.EDIT).build());
        ActivityController<BusinessModelActivity> form = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_area_root_layout) != null
                && ((LinearLayout) root.findViewById(R.id.model_area_root_layout)).getChildCount() == 2);
        LinearLayout rows = root.findViewById(R.id.model_area_root_layout);

        // the second row's 请假, both its dates taken with 确定: its duration is asked for and comes as 8
        LocalServer.touch(rows.getChildAt(1).findViewById(R.id.model_date_start_layout));
        takeTheOfferedDate(form.get());
        LocalServer.touch(rows.getChildAt(1).findViewById(R.id.model_date_end_layout));
        takeTheOfferedDate(form.get());
        // Waits until the duration of the second row shows the 8 served for it.
        LocalServer.idleUntil(() -> "8".equals(((TextView) rows.getChildAt(1).findViewById(R.id.model_field_value_edit)).getText().toString()));
        // the first row keeps its own
        assertEquals("16", ((TextView) rows.getChildAt(0).findViewById(R.id.model_field_value_edit)).getText().toString());
        // Exactly one duration request: picking the start alone asked for none, and the first row
        // asked for none.
        assertEquals(1, durations.get());
    }

    @Test
    public void aSellTimeWhoseLeaveTimeHasItsEndAloneOpensAsStored() throws Exception {
        // Record r8: the leave range of its row is stored with an end and no start.
        ActivityController<BusinessModelActivity> form = sellRecord("r8");
        View row = ((LinearLayout) form.get().findViewById(R.id.model_area_root_layout)).getChildAt(0);
        assertEquals("2020-01-06", ((TextView) row.findViewById(R.id.model_date_start_value_txt)).getText().toString());
    }

    /** The 销假单 r5 opened for editing, its row in place. */
    private ActivityController<BusinessModelActivity> sellRecord() throws Exception {
        return sellRecord("r5");
    }

    /** The 销假单 of this id opened for editing, its row in place. */
    private ActivityController<BusinessModelActivity> sellRecord(String id) throws Exception {
        // Every sell-leave record is opened as m9 in edit mode, and the form is stored in screen
        // for stop.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId(id).setModelType(ModelType.EDIT).build());
        ActivityController<BusinessModelActivity> form = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        // Waits until the area holds exactly the one stored row.
        LocalServer.idleUntil(() -> form.get().findViewById(R.id.model_area_root_layout) != null
                && ((LinearLayout) form.get().findViewById(R.id.model_area_root_layout)).getChildCount() == 1);
        return form;
    }

    /** Touches 确定 in the date picker that opens, taking the date it offers. */
    private static void takeTheOfferedDate(BusinessModelActivity form) throws Exception {
        // Waits for the picker fragment tagged year_month_day, then touches the first view whose
        // text contains 确定 in its dialog.
        LocalServer.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("year_month_day") != null);
        ArrayList<View> sure = new ArrayList<>();
        ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("year_month_day")).getDialog().getWindow().getDecorView()
                .findViewsWithText(sure, "确定", View.FIND_VIEWS_WITH_TEXT);
        LocalServer.touch(sure.get(0));
    }

    @Test
    public void picturesPickedAfterAnAlbumLeftWithNoPickGoToTheirOwnField() throws Exception {
        // New record b6 with two picture fields, 现场照片 and 票据.
        BaseDataModelActivity.start(caller.get(), new ModelActIntent.Builder().setTemplateId("b6").setModelType(ModelType.NEW).build());
        ActivityController<BaseDataModelActivity> form = Robolectric.buildActivity(BaseDataModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_attachment_img_rv) != null);
        // Each grid is found from its field's title, so the two grids are told apart by the text
        // above them.
        RecyclerView photos = pictures(root, "现场照片"), tickets = pictures(root, "票据");

        // 相册 in 现场照片, the album left with Back (a cancel and no data); then 相册 in 票据, a picture picked
        shadowOf(form.get()).receiveResult(addBy(form.get(), photos), Activity.RESULT_CANCELED, null);
        // A real 40×30 PNG is written to external storage, so the screen can read the path it is
        // given.
        File picked = new File(Environment.getExternalStorageDirectory(), "ticket.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album's result carries the picked paths as an ArrayList of Strings under "data".
        shadowOf(form.get()).receiveResult(addBy(form.get(), tickets), Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        // Two children is the picked picture plus the add tile. The other field still has only its
        // add tile.
        LocalServer.idleUntil(() -> tickets.getChildCount() == 2);
        assertEquals(2, tickets.getChildCount());
        assertEquals(1, photos.getChildCount());
    }

    @Test
    public void anEditedRecordWithNoPicturesLeftUntouchedClosesWithoutAskingToSave() throws Exception {
        // Every path except the template answers "[]", so this record has nothing to load beyond
        // its template.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The template's closing brace is cut off so that an mdData with id b6r1 can be
                // appended inside it.
                return LocalServer.ok(request.getRequestUrl().encodedPath().equals("/g/mdSearchBdDataInfo.app")
                        ? BASE_PICTURES.substring(0, BASE_PICTURES.length() - 1) + ",\"mdData\":{\"id\":\"b6r1\"}}" : "[]");
            }
        });
        BaseDataModelActivity.start(caller.get(), new ModelActIntent.Builder().setTemplateId("b6").setDataId("b6r1").setModelType(ModelType.EDIT).build());
        ActivityController<BaseDataModelActivity> form = Robolectric.buildActivity(BaseDataModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_attachment_img_rv) != null);

        // the title's back with nothing changed: the record closes, with no 是否保存此次编辑？
        LocalServer.touch(form.get().findViewById(R.id.base_title_back_layout));
        // isFinishing() holds only if back closed the record without a save question.
        assertTrue(form.get().isFinishing());
    }

    @Test
    public void aPictureDeletedBeforeItsUploadAnswersLeavesTheNextPictureItsOwnCode() throws Exception {
        // Holds back the answer to the first upload until the test releases it.
        CountDownLatch firstAnswer = new CountDownLatch(1);
        AtomicInteger uploads = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/uploadFile.app")) {
                    // Uploads are numbered in order of arrival, and each answers with k plus its
                    // number, so the first gets k1 and the second gets k2.
                    int upload = uploads.incrementAndGet();
                    // the first upload is answered only when let go
                    if (upload == 1) {
                        // The wait is capped at 20 seconds, so the server thread is not held
                        // forever if the test stops before releasing it.
                        firstAnswer.await(20, TimeUnit.SECONDS);
                    }
                    return new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"k" + upload + "\"}");
                }
                if (path.equals("/g/mdSubmitData.app")) {
                    submits.add(request);
                    return LocalServer.ok("{\"id\":\"b6r2\"}");
                }
                return LocalServer.ok(path.equals("/g/mdSearchBdDataInfo.app") ? BASE_PICTURES.replace("save", "submit") : "[]");
            }
        });
        BaseDataModelActivity.start(caller.get(), new ModelActIntent.Builder().setTemplateId("b6").setModelType(ModelType.NEW).build());
        ActivityController<BaseDataModelActivity> form = Robolectric.buildActivity(BaseDataModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_attachment_img_rv) != null);
        RecyclerView photos = pictures(root, "现场照片");
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[] {"site3.png", "site4.png"}) {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(file.getPath());
        }

        // site3 picked, and while its upload waits for its answer, looked at and deleted in the viewer
        shadowOf(form.get()).receiveResult(addBy(form.get(), photos), Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(picked.subList(0, 1))));
        // Polls for up to 200 × 25 ms, idling the main looper each time. The sleep gives the
        // server thread time to receive the request. It stops once the first upload has arrived
        // and the grid shows the picture beside the add tile.
        for (int i = 0; i < 200 && !(uploads.get() == 1 && photos.getChildCount() == 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Touching the picture opens the viewer dialog. Its delete removes the picture, and a Back
        // key down and up closes the viewer.
        LocalServer.touch(photos.getChildAt(0));
        Dialog viewer = ShadowDialog.getLatestDialog();
        LocalServer.touch(viewer.findViewById(R.id.preview_image_delete_iv));
        viewer.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        viewer.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the add tile is left.
        assertEquals(1, photos.getChildCount());

        // site4 picked and uploaded; then site3's answer comes
        shadowOf(form.get()).receiveResult(addBy(form.get(), photos), Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(picked.subList(1, 2))));
        // Waits until the upload for site4 has reached the server, so that both uploads are in
        // flight before the first answer is released.
        for (int i = 0; i < 200 && uploads.get() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Releases the held answer for site3. The grid must then settle at site4 plus the add
        // tile.
        firstAnswer.countDown();
        LocalServer.idleUntil(() -> photos.getChildCount() == 2);

        // the record submitted: site4 goes with its own upload's code
        LocalServer.touch(form.get().findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        List<String> sent = new ArrayList<>();
        for (Object picture : (List<?>) new Gson().fromJson(formField(submits.get(0).getBody().readUtf8(), "mdData"), Map.class).get("photos")) {
            sent.add(((Map<?, ?>) picture).get("name") + ":" + ((Map<?, ?>) picture).get("code"));
        }
        // Only site4 is sent, under the name without its extension and with k2, its own upload's
        // code. The late k1 answer for the deleted site3 was not given to it.
        assertEquals("[site4:k2]", sent.toString());
    }

    @Test
    public void aPictureWhoseUploadFailsIsTakenOutOfItsFieldAndNotSent() throws Exception {
        // Every upload fails with a 500 and an HTML body.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/uploadFile.app")) {
                    return new MockResponse().setResponseCode(500).setBody("<html>busy</html>");
                }
                if (path.equals("/g/mdSubmitData.app")) {
                    submits.add(request);
                    return LocalServer.ok("{\"id\":\"b6r3\"}");
                }
                return LocalServer.ok(path.equals("/g/mdSearchBdDataInfo.app") ? BASE_PICTURES.replace("save", "submit") : "[]");
            }
        });
        BaseDataModelActivity.start(caller.get(), new ModelActIntent.Builder().setTemplateId("b6").setModelType(ModelType.NEW).build());
        ActivityController<BaseDataModelActivity> form = Robolectric.buildActivity(BaseDataModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_attachment_img_rv) != null);
        RecyclerView photos = pictures(root, "现场照片");
        File picked = new File(Environment.getExternalStorageDirectory(), "site7.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // a picture picked whose upload the server fails: it is told, the picture leaves the field and is not sent
        shadowOf(form.get()).receiveResult(addBy(form.get(), photos), Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        // The failure is reported in a toast.
        LocalServer.idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // The grid is back to its add tile alone.
        assertEquals(1, photos.getChildCount());
        LocalServer.touch(form.get().findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        // Gson's Map returns null for photos both when the key is absent and when it is JSON null.
        assertEquals(null, new Gson().fromJson(formField(submits.get(0).getBody().readUtf8(), "mdData"), Map.class).get("photos"));
    }

    /** A card-style cost area whose rows hold 发票图片, 凭证图片 and 附件; the second row has an invoice picture. */
    private static final String COST = MODEL.replace("\"selAreaType\":\"1\"", "\"selAreaType\":\"1\",\"showStyle\":\"1\"")
            .replace("\"fieldType\":\"1\"}]", "\"fieldType\":\"1\"},{\"uuid\":\"f3\",\"field\":\"invoice\",\"name\":\"发票\",\"appFieldName\":\"发票图片\",\"fieldType\":\"36\"},"
                    + "{\"uuid\":\"f4\",\"field\":\"voucher\",\"name\":\"凭证\",\"appFieldName\":\"凭证图片\",\"fieldType\":\"36\"},"
                    + "{\"uuid\":\"f5\",\"field\":\"files\",\"name\":\"附件\",\"appFieldName\":\"附件\",\"fieldType\":\"9\"}]")
            .replace("\"isEdit\":\"0\"}],", "\"isEdit\":\"0\"},{\"field\":\"invoice\",\"isShow\":\"0\",\"isEdit\":\"0\"},"
                    + "{\"field\":\"voucher\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"files\",\"isShow\":\"0\",\"isEdit\":\"0\"}],")
            .replace("{\"amount\":\"200\"}", "{\"amount\":\"200\",\"invoice\":[{\"type\":\"000\",\"code\":\"inv.png\"}]}");

    /**
     * Template COST, whose card rows hold amount, then 发票图片, 凭证图片 and 附件, in that order. Child
     * indexes 1, 2 and 3 below are those fields.
     */
    @Test
    public void aCostRowsPicturesGoToTheFieldTheyWerePickedFor() throws Exception {
        // Every upload is counted and answered with file code fc1.
        AtomicInteger uploads = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/uploadFile.app")) {
                    uploads.incrementAndGet();
                    return new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"fc1\",\"fileUrl\":\"att/fc1\"}");
                }
                // Every record request answers with COST, so the record id r3 is not checked.
                return LocalServer.ok(path.equals("/g/mdSearchDataInfo.app") ? COST : "[]");
            }
        });
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r3").setModelType(ModelType.EDIT).build());
        ActivityController<BusinessModelActivity> form = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LocalServer.idleUntil(() -> form.get().findViewById(R.id.model_detail_card_lv) != null
                && ((ListView) form.get().findViewById(R.id.model_detail_card_lv)).getChildCount() == 2);
        File picked = new File(Environment.getExternalStorageDirectory(), "cost.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = new Intent().putExtra("data", new ArrayList<>(Collections.singletonList(picked.getPath())));

        // the first row: 发票图片's album and 附件's album left with Back; then a picture for 凭证图片 and one for 附件
        ActivityController<ModelDetailAreaActivity> row = costRow(form, 0);
        LinearLayout fields = row.get().findViewById(R.id.model_detail_root_layout);
        RecyclerView files = fields.getChildAt(3).findViewById(R.id.model_attachment_img_rv);
        // First the 发票图片 album and then the 附件 album are cancelled. After that, a picture is
        // picked in the album opened from 凭证图片.
        shadowOf(row.get()).receiveResult(albumFrom(row.get(), fields.getChildAt(1).findViewById(R.id.model_field_plus_iv)), Activity.RESULT_CANCELED, null);
        shadowOf(row.get()).receiveResult(addBy(row.get(), files), Activity.RESULT_CANCELED, null);
        shadowOf(row.get()).receiveResult(albumFrom(row.get(), fields.getChildAt(2).findViewById(R.id.model_field_plus_iv)), Activity.RESULT_OK, pick);
        LocalServer.idleUntil(() -> uploads.get() == 1);
        // 发票图片 still offers its plus, so it got nothing. 凭证图片 shows its attachment icon, so it
        // holds the picture.
        assertEquals(View.VISIBLE, fields.getChildAt(1).findViewById(R.id.model_field_plus_iv).getVisibility());
        assertEquals(View.VISIBLE, fields.getChildAt(2).findViewById(R.id.model_field_attach_iv).getVisibility());
        shadowOf(row.get()).receiveResult(addBy(row.get(), files), Activity.RESULT_OK, pick);
        // Two children is the picture plus the add tile, and two uploads in total means each pick
        // was uploaded once.
        LocalServer.idleUntil(() -> files.getChildCount() == 2 && uploads.get() == 2);
        assertEquals(2, files.getChildCount());
        assertEquals(2, uploads.get());
        // Row screens are not held in any field that stop tears down, so each is destroyed here.
        row.pause().stop().destroy();

        // the second row: its invoice picture looked at (a preview that returns nothing), then a picture for 凭证图片
        row = costRow(form, 1);
        fields = row.get().findViewById(R.id.model_detail_root_layout);
        // The second row's stored invoice picture opens a preview with startActivity, not for a
        // result, so nothing comes back from it.
        LocalServer.touch(fields.getChildAt(1).findViewById(R.id.model_field_attach_iv));
        assertEquals(PreviewImageUI.class.getName(), shadowOf(row.get()).getNextStartedActivity().getComponent().getClassName());
        shadowOf(row.get()).receiveResult(albumFrom(row.get(), fields.getChildAt(2).findViewById(R.id.model_field_plus_iv)), Activity.RESULT_OK, pick);
        // The third upload belongs to the picture picked for the second row's 凭证图片.
        LocalServer.idleUntil(() -> uploads.get() == 3);
        assertEquals(View.VISIBLE, fields.getChildAt(2).findViewById(R.id.model_field_attach_iv).getVisibility());
        row.pause().stop().destroy();
    }

    /** Touches the card of the cost row at this place; gives back its row screen, opened as the system opens it. */
    private static ActivityController<ModelDetailAreaActivity> costRow(ActivityController<BusinessModelActivity> form, int index) {
        // Touching a card starts its row screen for a result. The screen is built from the
        // captured intent after a Parcel round trip.
        LocalServer.touch(((ListView) form.get().findViewById(R.id.model_detail_card_lv)).getChildAt(index));
        Intent open = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ModelDetailAreaActivity.class, parcelled(open)).setup();
    }

    /** Touches a picture field's +, then 相册 in the choice that opens; gives back the album's intent. */
    private static Intent albumFrom(Activity row, View plus) {
        // The plus opens a choice dialog. Its 相册 entry, found by text, starts the album for a
        // result, whose intent is returned.
        LocalServer.touch(plus);
        ArrayList<View> ways = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ways, "相册", View.FIND_VIEWS_WITH_TEXT);
        LocalServer.touch(ways.get(0));
        return shadowOf(row).getNextStartedActivityForResult().intent;
    }

    /** The picture grid of the attachment field under this title. */
    private static RecyclerView pictures(View root, String title) {
        // Starts from the first view whose text contains the title and climbs parents until one
        // holds a picture grid. It returns the grid of that nearest ancestor.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View field = found.get(0);
        while (field.findViewById(R.id.model_attachment_img_rv) == null) {
            field = (View) field.getParent();
        }
        return field.findViewById(R.id.model_attachment_img_rv);
    }

    /** Touches the grid's add tile, then 相册 in the choice that opens; gives back the album's intent. */
    private static Intent addBy(Activity form, RecyclerView pictures) {
        // The last child of a grid is its add tile. Touching it opens the same choice dialog as
        // albumFrom.
        LocalServer.touch(pictures.getChildAt(pictures.getChildCount() - 1));
        ArrayList<View> ways = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ways, "相册", View.FIND_VIEWS_WITH_TEXT);
        LocalServer.touch(ways.get(0));
        return shadowOf(form).getNextStartedActivityForResult().intent;
    }

    /** The decoded value of one field of a form body. */
    private static String formField(String body, String name) throws Exception {
        // Takes the first "name=" pair in the body and URL-decodes its value. For
        // "a=1&mdData=%7B%7D" with mdData it gives "{}". Including the "=" in the prefix keeps a
        // longer key such as mdDataX from matching. The result is null when the body has no such
        // pair.
        for (String pair : body.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    /** The intent as another activity receives it, after the system has written it to a Parcel. */
    private static Intent parcelled(Intent intent) {
        // After writing, the position is reset to 0 so that reading starts at the beginning. The
        // Parcel is recycled even if reading fails.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** 拜访记录, a base-data record whose 联系人 rows hold two picture fields, 现场照片 then 名片照片. */
    private static final String VISIT = BASE_MODEL.replace("供应商", "拜访记录").replace("save", "submit")
            .replace("{\"uuid\":\"f2\",\"field\":\"cname\",\"name\":\"姓名\",\"appFieldName\":\"姓名\",\"fieldType\":\"1\"}",
                    "{\"uuid\":\"f3\",\"field\":\"photos\",\"name\":\"照片\",\"appFieldName\":\"现场照片\",\"fieldType\":\"9\"},"
                    + "{\"uuid\":\"f4\",\"field\":\"cards\",\"name\":\"附件\",\"appFieldName\":\"名片照片\",\"fieldType\":\"9\"}")
            .replace("{\"field\":\"cname\",\"isShow\":\"0\",\"isEdit\":\"0\"}",
                    "{\"field\":\"photos\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"cards\",\"isShow\":\"0\",\"isEdit\":\"0\"}");

    @Test
    public void aSublistRowsPicturesPickedAfterAnAlbumLeftWithNoPickGoToItsField() throws Exception {
        // Every template request gets VISIT whatever its id, so b7 here is the visit record.
        // Uploads give k1, and other paths get 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/mdSubmitData.app")) {
                    submits.add(request);
                    return LocalServer.ok("{\"id\":\"b7r1\"}");
                }
                return path.equals("/g/uploadFile.app") ? new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"k1\"}")
                        : path.equals("/g/mdSearchBdDataInfo.app") ? LocalServer.ok(VISIT) : new MockResponse().setResponseCode(404);
            }
        });
        BaseDataModelActivity.start(caller.get(), new ModelActIntent.Builder().setTemplateId("b7").setModelType(ModelType.NEW).build());
        ActivityController<BaseDataModelActivity> form = Robolectric.buildActivity(BaseDataModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.findViewById(R.id.sublist_add_iv) != null);
        LocalServer.touch(root.findViewById(R.id.sublist_add_iv));
        ShadowActivity.IntentForResult add = shadowOf(form.get()).getNextStartedActivityForResult();
        // The row screen gets its intent after a Parcel round trip.
        sub = Robolectric.buildActivity(SublistDetailActivity.class, parcelled(add.intent)).setup();
        LinearLayout row = sub.get().findViewById(R.id.model_root_layout);
        RecyclerView photos = pictures(row, "现场照片"), cards = pictures(row, "名片照片");

        // 相册 in 现场照片, the album left with Back; then 相册 in 名片照片, two pictures picked
        shadowOf(sub.get()).receiveResult(addBy(sub.get(), photos), Activity.RESULT_CANCELED, null);
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[] {"card1.png", "card2.png"}) {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(file.getPath());
        }
        shadowOf(sub.get()).receiveResult(addBy(sub.get(), cards), Activity.RESULT_OK, new Intent().putExtra("data", picked));
        // Three children is the two pictures plus the add tile.
        LocalServer.idleUntil(() -> cards.getChildCount() == 3);
        assertEquals(3, cards.getChildCount());
        assertEquals(1, photos.getChildCount());

        // the row saved and the record submitted: the row carries both pictures, uploaded, in 名片照片
        LocalServer.touch(sub.get().getSupportActionBar().getCustomView().findViewById(R.id.base_title_action_layout1));
        // The saved row's parcelled result goes back to the form under its request intent.
        shadowOf(form.get()).receiveResult(add.intent, Activity.RESULT_OK, parcelled(shadowOf(sub.get()).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();

        // on the record, the group's name 基本信息 stands above its first field, the sublist's name 联系人 above its row
        ListView rows = root.findViewById(R.id.sublist_listview);
        // Waits until the list has drawn the returned row, so that positions can be compared.
        LocalServer.idleUntil(() -> rows.getChildCount() == 1);
        TextView group = root.findViewById(R.id.tv_category), title = root.findViewById(R.id.sublist_title_tv);
        int[] name = new int[2], below = new int[2];
        group.getLocationOnScreen(name);
        ((LinearLayout) root.findViewById(R.id.layout_field_root)).getChildAt(0).getLocationOnScreen(below);
        // On-screen y positions: the bottom of the group's title must not pass the top of its
        // first field.
        assertTrue("基本信息 is drawn under its first field", name[1] + group.getHeight() <= below[1]);
        title.getLocationOnScreen(name);
        rows.getChildAt(0).getLocationOnScreen(below);
        assertTrue("联系人 is drawn under its row", name[1] + title.getHeight() <= below[1]);

        LocalServer.touch(form.get().findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        // The first contacts row in the submitted mdData.
        Map<?, ?> contact = (Map<?, ?>) ((List<?>) new Gson().fromJson(formField(submits.get(0).getBody().readUtf8(), "mdData"), Map.class).get("contacts")).get(0);
        List<String> sent = new ArrayList<>();
        for (Object picture : (List<?>) contact.get("cards")) {
            sent.add(((Map<?, ?>) picture).get("name") + ":" + ((Map<?, ?>) picture).get("code"));
        }
        Collections.sort(sent);
        // Names are sent without their extension, sorted here. Both pictures carry k1, and the
        // cancelled field sends nothing.
        assertEquals("[card1:k1, card2:k1]", sent.toString());
        assertEquals(null, contact.get("photos"));
    }

    @Test
    public void picturesPickedInAListStyleSublistRowGoToThatRowAndAreSent() throws Exception {
        // Every template request gets VISIT without the card style, so its rows are shown in
        // place. Uploads give k2.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/mdSubmitData.app")) {
                    submits.add(request);
                    return LocalServer.ok("{\"id\":\"b8r1\"}");
                }
                // 拜访记录 with its 联系人 rows shown in place
                return path.equals("/g/uploadFile.app") ? new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"k2\"}")
                        : LocalServer.ok(VISIT.replace("\"showStyle\":\"1\",", ""));
            }
        });
        BaseDataModelActivity.start(caller.get(), new ModelActIntent.Builder().setTemplateId("b8").setModelType(ModelType.NEW).build());
        ActivityController<BaseDataModelActivity> form = Robolectric.buildActivity(BaseDataModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_area_add_img) != null);
        // The area's add icon creates the first row in place, and the grid is looked up inside
        // that row.
        LocalServer.touch(root.findViewById(R.id.model_area_add_img));
        RecyclerView cards = pictures(((LinearLayout) root.findViewById(R.id.model_area_root_layout)).getChildAt(0), "名片照片");

        // the row's 名片照片 add cell, 相册, two pictures picked: both show in that field
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[] {"card3.png", "card4.png"}) {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(file.getPath());
        }
        // Two pictures picked from that row's 名片照片 add cell.
        shadowOf(form.get()).receiveResult(addBy(form.get(), cards), Activity.RESULT_OK, new Intent().putExtra("data", picked));
        LocalServer.idleUntil(() -> cards.getChildCount() == 3);
        assertEquals(3, cards.getChildCount());

        // the record submitted: its row carries both pictures, uploaded, in 名片照片
        LocalServer.touch(form.get().findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        // The first contacts row in the submitted mdData, whose 名片照片 pictures are read.
        Map<?, ?> contact = (Map<?, ?>) ((List<?>) new Gson().fromJson(formField(submits.get(0).getBody().readUtf8(), "mdData"), Map.class).get("contacts")).get(0);
        List<String> sent = new ArrayList<>();
        for (Object picture : (List<?>) contact.get("cards")) {
            sent.add(((Map<?, ?>) picture).get("name") + ":" + ((Map<?, ?>) picture).get("code"));
        }
        Collections.sort(sent);
        // Both pictures are in the row's cards, with the k2 code of their uploads.
        assertEquals("[card3:k2, card4:k2]", sent.toString());
    }

    /** 报销单, a new business record whose 费用明细 rows show in place and hold a 票据附件. */
    private static final String EXPENSE = MODEL.substring(0, MODEL.indexOf(",\"mdData\"")).replace("采购申请", "报销单")
            .replace("\"version\":\"v3\"}", "\"version\":\"v3\",\"btnList\":[{\"btnKey\":\"submitStart\",\"btnName\":\"提交\"}]}")
            .replace("\"appFieldName\":\"采购明细\"", "\"appFieldName\":\"费用明细\"")
            .replace("{\"uuid\":\"f2\",\"field\":\"amount\",\"name\":\"金额\",\"appFieldName\":\"金额\",\"fieldType\":\"1\"}",
                    "{\"uuid\":\"f2\",\"field\":\"tickets\",\"name\":\"附件\",\"appFieldName\":\"票据附件\",\"fieldType\":\"9\"}")
            .replace("{\"field\":\"amount\"", "{\"field\":\"tickets\"") + "}";

    @Test
    public void aNewRecordsNumberedDetailRowShowsTheNumberGivenForIt() throws Exception {
        // 金额 is numbered by a code rule, so the new row's values come from the server
        String numbered = MODEL.substring(0, MODEL.indexOf(",\"mdData\""))
                .replace("\"version\":\"v3\"}", "\"version\":\"v3\",\"btnList\":[{\"btnKey\":\"submitStart\",\"btnName\":\"提交\"}]}")
                .replace("\"appFieldName\":\"金额\",\"fieldType\":\"1\"", "\"appFieldName\":\"金额\",\"fieldType\":\"1\",\"ruleGenerateType\":\"1\",\"codeRule\":[{\"type\":\"1\"}]") + "}";
        // The number request is answered only when it asks for the field amount. Every other path
        // except the template gets "[]".
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                if (url.encodedPath().equals("/g/generateNumber.app") && "amount".equals(url.queryParameter("fields"))) {
                    return LocalServer.ok("{\"amount\":\"NO-0001\"}");
                }
                return LocalServer.ok(url.encodedPath().equals("/g/mdSearchDataInfo.app") ? numbered : "[]");
            }
        });
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setModelType(ModelType.NEW).build());
        ActivityController<BusinessModelActivity> form = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        // Waits until the new record's area has its first row.
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_area_root_layout) != null
                && ((LinearLayout) root.findViewById(R.id.model_area_root_layout)).getChildCount() > 0);

        LinearLayout rows = root.findViewById(R.id.model_area_root_layout);
        // The new record opens with one row, which shows the number the server gave for it.
        assertEquals(1, rows.getChildCount());
        assertEquals("NO-0001", ((TextView) rows.getChildAt(0).findViewById(R.id.model_field_value_edit)).getText().toString());
    }

    @Test
    public void picturesPickedInAnInlineDetailRowGoToThatRowAndAreSent() throws Exception {
        // The new expense record's template is EXPENSE, and uploads give k3.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/mdSubmitData.app")) {
                    submits.add(request);
                    return LocalServer.ok("{\"id\":\"r4\"}");
                }
                return path.equals("/g/uploadFile.app") ? new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"k3\"}")
                        : LocalServer.ok(path.equals("/g/mdSearchDataInfo.app") ? EXPENSE : "[]");
            }
        });
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setModelType(ModelType.NEW).build());
        ActivityController<BusinessModelActivity> form = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        screen = form;
        LinearLayout root = form.get().findViewById(R.id.model_root_layout);
        // Waits for the picture grid of the inline row, then looks it up inside row 0 by its
        // title.
        LocalServer.idleUntil(() -> root.findViewById(R.id.model_attachment_img_rv) != null);
        RecyclerView tickets = pictures(((LinearLayout) root.findViewById(R.id.model_area_root_layout)).getChildAt(0), "票据附件");

        // the row's 票据附件 add cell, 相册, two pictures picked: both show in that field
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[] {"ticket5.png", "ticket6.png"}) {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(file.getPath());
        }
        // Two pictures picked through the add cell of the row's 票据附件.
        shadowOf(form.get()).receiveResult(addBy(form.get(), tickets), Activity.RESULT_OK, new Intent().putExtra("data", picked));
        LocalServer.idleUntil(() -> tickets.getChildCount() == 3);
        assertEquals(3, tickets.getChildCount());

        // the record submitted: its row carries both pictures, uploaded, in 票据附件
        LocalServer.touch(form.get().findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        // The first items row in the submitted mdData, whose tickets are read.
        Map<?, ?> row = (Map<?, ?>) ((List<?>) new Gson().fromJson(formField(submits.get(0).getBody().readUtf8(), "mdData"), Map.class).get("items")).get(0);
        List<String> sent = new ArrayList<>();
        for (Object picture : (List<?>) row.get("tickets")) {
            sent.add(((Map<?, ?>) picture).get("name") + ":" + ((Map<?, ?>) picture).get("code"));
        }
        Collections.sort(sent);
        // Both pictures are in that row's tickets with k3, sorted by name.
        assertEquals("[ticket5:k3, ticket6:k3]", sent.toString());
    }
}
