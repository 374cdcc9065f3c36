/*
 * Drives the business-model form screen under Robolectric against a mock web server whose
 * dispatcher answers template lookups, record lookups, uploads and submits by request path and
 * query parameter. Before each test, start() stores a logged-in user, launches the form for
 * template m9 from a bare activity, and waits for its fields to appear. Tests that need another
 * template or record destroy that screen and launch again the same way. Submits and edits are
 * collected into a shared list that submit() and send() wait on, and the form body's mdData field
 * is decoded into a map for the assertions. The upload counter and the uploadsFail flag are shared
 * between the server's thread and the test thread.
 */
package com.sylarel.enplus.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.AddressViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Subscription;

/**
 * Creating a business-model record: the new-record form, opened as the record list's add button
 * opens it, loads the template's fields, shows the text field with its app name, and the title's
 * submit action sends the typed value with the template and its version, a typed amount whole; a 会议地址 picked from
 * the 省/市/区 picker goes with it. A record being edited sends only the pictures kept in the viewer,
 * and shows all its pictures though its field now takes fewer.
 * Pictures picked in an album go to the field it was opened from, after another field's album was left.
 * A picture held in the record's own picture field opens its 替换/删除 choice alone. A picture picked after one
 * deleted before its upload answered is sent with its own upload's code, and one whose upload fails is taken out.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRecordCreateJobTest {

    /**
     * Template m9 at version v3 has one submit button, a text field "reason" of fieldType 1 and an
     * address field "place" of fieldType 29, each listed in powerList. It also has one custom
     * approver and one notice user, which seed the two person grids. The other templates are built
     * from this string by exact string replacement, so a change to any replaced fragment here
     * makes those replacements match nothing and quietly leaves the derived templates equal to
     * this one.
     */
    private static final String MODEL = "{\"mdInfo\":{\"templateId\":\"m9\",\"templateName\":\"差旅申请\",\"type\":\"2\","
            + "\"version\":\"v3\",\"btnList\":[{\"btnKey\":\"submitStart\",\"btnName\":\"提交\"}],"
            + "\"isShowFlow\":\"0\",\"isEditFlow\":\"0\",\"customList\":[{\"nodeId\":\"n1\",\"userId\":\"p5\",\"userName\":\"王五\","
            + "\"isApproval\":\"000\",\"notAllowDelete\":\"001\",\"opFlag\":\"000\"}],"
            + "\"isShowNotify\":\"0\",\"notice\":{\"userList\":[{\"id\":\"p6\",\"name\":\"赵六\"}]}},"
            + "\"fieldAttr\":[{\"uuid\":\"f1\",\"field\":\"reason\",\"name\":\"事由\",\"appFieldName\":\"出差事由\",\"fieldType\":\"1\"},"
            + "{\"uuid\":\"f2\",\"field\":\"place\",\"name\":\"地址\",\"appFieldName\":\"会议地址\",\"fieldType\":\"29\"}],"
            + "\"powerList\":[{\"field\":\"reason\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"place\",\"isShow\":\"0\",\"isEdit\":\"0\"}]}";

    /** A record of it being edited, with three pictures in its 现场照片. */
    private static final String RECORD = MODEL.replace("\"fieldType\":\"29\"}]", "\"fieldType\":\"29\"},{\"uuid\":\"f3\",\"field\":\"photos\","
            + "\"name\":\"照片\",\"appFieldName\":\"现场照片\",\"fieldType\":\"9\"}]").replace("\"isEdit\":\"0\"}]}", "\"isEdit\":\"0\"},"
            + "{\"field\":\"photos\",\"isShow\":\"0\",\"isEdit\":\"0\"}],\"mdData\":{\"id\":\"r1\",\"photos\":["
            + "{\"type\":\"000\",\"name\":\"门头\",\"code\":\"a.png\"},{\"type\":\"000\",\"name\":\"展位\",\"code\":\"b.png\"},"
            + "{\"type\":\"000\",\"name\":\"合影\",\"code\":\"c.png\"}]}}");

    /** The form with two picture fields after its two, 现场照片 then 票据, as template m8 (sent as m9). */
    private static final String TWO_PICTURE_FIELDS = MODEL.replace("\"fieldType\":\"29\"}]", "\"fieldType\":\"29\"},"
            + "{\"uuid\":\"f3\",\"field\":\"photos\",\"name\":\"照片\",\"appFieldName\":\"现场照片\",\"fieldType\":\"9\"},"
            + "{\"uuid\":\"f4\",\"field\":\"tickets\",\"name\":\"票据\",\"appFieldName\":\"票据\",\"fieldType\":\"9\"}]")
            .replace("\"isEdit\":\"0\"}]}", "\"isEdit\":\"0\"},{\"field\":\"photos\",\"isShow\":\"0\",\"isEdit\":\"0\"},"
            + "{\"field\":\"tickets\",\"isShow\":\"0\",\"isEdit\":\"0\"}]}");

    /** The form with a list-style 费用明细, its rows holding a 发票图片, then 现场照片, as template m7 (sent as m9). */
    private static final String ROWS_THEN_PICTURES = MODEL.replace("\"fieldType\":\"29\"}]", "\"fieldType\":\"29\"},"
            + "{\"uuid\":\"f5\",\"field\":\"items\",\"name\":\"明细\",\"appFieldName\":\"费用明细\",\"fieldType\":\"11\",\"sub\":[{\"uuid\":\"f6\","
            + "\"field\":\"invoice\",\"name\":\"发票\",\"appFieldName\":\"发票图片\",\"fieldType\":\"36\"}]},"
            + "{\"uuid\":\"f3\",\"field\":\"photos\",\"name\":\"照片\",\"appFieldName\":\"现场照片\",\"fieldType\":\"9\"}]")
            .replace("\"isEdit\":\"0\"}]}", "\"isEdit\":\"0\"},{\"field\":\"items\",\"isShow\":\"0\",\"isEdit\":\"0\"},"
            + "{\"field\":\"invoice\",\"isShow\":\"0\",\"isEdit\":\"0\"},{\"field\":\"photos\",\"isShow\":\"0\",\"isEdit\":\"0\"}]}");

    /** The form with the record's own 封面图片 (a picture field, outside any detail area) after its two, as template m6 (sent as m9). */
    private static final String OWN_PICTURE_FIELD = MODEL.replace("\"fieldType\":\"29\"}]", "\"fieldType\":\"29\"},"
            + "{\"uuid\":\"f7\",\"field\":\"cover\",\"name\":\"封面\",\"appFieldName\":\"封面图片\",\"fieldType\":\"36\"}]")
            .replace("\"isEdit\":\"0\"}]}", "\"isEdit\":\"0\"},{\"field\":\"cover\",\"isShow\":\"0\",\"isEdit\":\"0\"}]}");

    /** A record of the form with a 行程 range of dates after its two, stored with the range's start alone. */
    private static final String STARTED_TRIP = MODEL.replace("\"fieldType\":\"29\"}]", "\"fieldType\":\"29\"},"
            + "{\"uuid\":\"f8\",\"field\":\"trip\",\"name\":\"行程\",\"appFieldName\":\"行程\",\"fieldType\":\"7\",\"dateRange\":\"0\"}]")
            .replace("\"isEdit\":\"0\"}]}", "\"isEdit\":\"0\"},{\"field\":\"trip\",\"isShow\":\"0\",\"isEdit\":\"0\"}],"
            + "\"mdData\":{\"id\":\"r3\",\"trip\":\"2026-01-05 00:00:00,\"}}");

    /** The form with a 行程 range of dates after its two, as template m4 (sent as m9). */
    private static final String TRIP = STARTED_TRIP.replace(",\"mdData\":{\"id\":\"r3\",\"trip\":\"2026-01-05 00:00:00,\"}", "");

    /** The form with drafts, and a 出发日期 after its two that is today unless changed, as template m3 (sent as m9). */
    private static final String DEPARTURE = MODEL.replace("\"btnList\":[", "\"btnList\":[{\"btnKey\":\"draft\",\"btnName\":\"暂存\"},")
            .replace("\"fieldType\":\"29\"}]", "\"fieldType\":\"29\"},"
            + "{\"uuid\":\"f9\",\"field\":\"departure\",\"name\":\"出发\",\"appFieldName\":\"出发日期\",\"fieldType\":\"7\",\"defaults\":\"1#\"}]")
            .replace("\"isEdit\":\"0\"}]}", "\"isEdit\":\"0\"},{\"field\":\"departure\",\"isShow\":\"0\",\"isEdit\":\"0\"}]}");

    /**
     * Created anew in start() for every test. One test swaps its dispatcher mid-test, and stop()
     * shuts it down.
     */
    private MockWebServer server;
    /**
     * A bare activity that only serves as the launcher. Every BusinessModelActivity intent is
     * taken from its record of started activities.
     */
    private ActivityController<Activity> caller;
    /**
     * The form under test, reassigned on every relaunch. stop() destroys whichever instance is
     * current at the end.
     */
    private ActivityController<BusinessModelActivity> screen;
    /**
     * Filled on the server's dispatcher thread and read on the test thread, so every access holds
     * its lock. Readers take element 0, so a test that submits twice must clear the list in
     * between.
     */
    private final List<RecordedRequest> submits = new ArrayList<>();
    /**
     * Raw form body of the latest submit(). It serves as the assertion message and as the input to
     * formField.
     */
    private String body;
    /**
     * Counts every upload request that reaches the server, the failed ones included. It is atomic
     * because the dispatcher thread increments it while the test thread polls it.
     */
    private final AtomicInteger uploads = new AtomicInteger();
    /** Set when the server's uploads fail with a page that is no upload's answer. */
    private volatile boolean uploadsFail;

    /**
     * Teardown order: the form is destroyed before its launcher, then the server is shut down,
     * then the session is cleared so the next test's start() saves a fresh one.
     */
    @After
    public void stop() throws Exception {
        // Null when start() failed before the form was built.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (caller != null) {
            caller.pause().stop().destroy();
        }
        // Shut down after the activities, so nothing left on screen is still talking to it while
        // they close.
        server.shutdown();
        SessionHolder.clearSession();
    }

    /**
     * Every test starts on a loaded m9 form. Tests for other templates first tear this one down.
     */
    @Before
    public void start() throws Exception {
        // The logged-in user is stored before the form is launched.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // Routes are tried in the order written. The record-id checks come before the template
        // checks, so a lookup that names a record id is answered with that record even if it also
        // names a template.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                String path = url.encodedPath();
                // The process list is always answered as empty.
                if (path.equals("/g/queryBillProcessList.app")) {
                    return LocalServer.ok("[]");
                }
                // Record r1 is the m9 record with three pictures. Several edit tests open it.
                if (path.equals("/g/mdSearchDataInfo.app") && "r1".equals(url.queryParameter("id"))) {
                    return LocalServer.ok(RECORD);
                }
                // Record r3 stores its trip range with only the start filled in.
                if (path.equals("/g/mdSearchDataInfo.app") && "r3".equals(url.queryParameter("id"))) {
                    return LocalServer.ok(STARTED_TRIP);
                }
                // Record r2 is r1 with limitNum 2 on its picture field, so it holds more pictures
                // than the field now takes.
                if (path.equals("/g/mdSearchDataInfo.app") && "r2".equals(url.queryParameter("id"))) {
                    // the same record, its 现场照片 since limited to two pictures
                    return LocalServer.ok(RECORD.replace("\"fieldType\":\"9\"}", "\"fieldType\":\"9\",\"limitNum\":\"2\"}"));
                }
                // Each template id from m8 to m3 gets its own variant form. Every variant still
                // carries templateId m9 and version v3 in its body, which submit() checks.
                if (path.equals("/g/mdSearchDataInfo.app") && "m8".equals(url.queryParameter("templateId"))) {
                    return LocalServer.ok(TWO_PICTURE_FIELDS);
                }
                if (path.equals("/g/mdSearchDataInfo.app") && "m7".equals(url.queryParameter("templateId"))) {
                    return LocalServer.ok(ROWS_THEN_PICTURES);
                }
                if (path.equals("/g/mdSearchDataInfo.app") && "m5".equals(url.queryParameter("templateId"))) {
                    // its first field a money field
                    return LocalServer.ok(MODEL.replace("\"fieldType\":\"1\"", "\"fieldType\":\"4\""));
                }
                if (path.equals("/g/mdSearchDataInfo.app") && "m4".equals(url.queryParameter("templateId"))) {
                    return LocalServer.ok(TRIP);
                }
                if (path.equals("/g/mdSearchDataInfo.app") && "m3".equals(url.queryParameter("templateId"))) {
                    return LocalServer.ok(DEPARTURE);
                }
                if (path.equals("/g/mdSearchDataInfo.app") && "m6".equals(url.queryParameter("templateId"))) {
                    return LocalServer.ok(OWN_PICTURE_FIELD);
                }
                // Every upload is counted before the outcome is chosen. With uploadsFail set, the
                // answer is a 500 with an HTML page; otherwise every successful upload gets the
                // same fileCode, fc1.
                if (path.equals("/g/uploadFile.app")) {
                    uploads.incrementAndGet();
                    if (uploadsFail) {
                        return new MockResponse().setResponseCode(500).setBody("<html>busy</html>");
                    }
                    return new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"fc1\",\"fileUrl\":\"att/fc1\"}");
                }
                // The plain m9 template is checked only after the record ids and the other
                // templates.
                if (path.equals("/g/mdSearchDataInfo.app") && "m9".equals(url.queryParameter("templateId"))) {
                    return LocalServer.ok(MODEL);
                }
                // New-record submits and record edits are collected into the same list, and both
                // are answered with id r1.
                if (path.equals("/g/mdSubmitData.app") || path.equals("/g/mdEditDataInfo.app")) {
                    synchronized (submits) {
                        submits.add(request);
                    }
                    return LocalServer.ok("{\"id\":\"r1\"}");
                }
                // Any path not listed above gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });

        // the record list's add button opens a new record of a business template this way
        caller = Robolectric.buildActivity(Activity.class).setup();
        // The launch call starts the form from the caller rather than directly. The next line pops
        // that intent from the caller's started activities, and the form is built from it.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setModelType(ModelType.NEW).build());
        Intent intent = shadowOf(caller.get()).getNextStartedActivity();
        screen = Robolectric.buildActivity(BusinessModelActivity.class, intent).setup();
        // Holds one child per field, in template order, followed by the two person grids.
        // field(index) indexes into it.
        LinearLayout root = screen.get().findViewById(R.id.model_root_layout);
        // the two fields, then the free approval's and the notice's grids
        LocalServer.idleUntil(() -> root.getChildCount() == 4);
    }

    @Test
    public void theTypedValueIsSubmitted() throws Exception {
        // Child 0 is the text field "reason". Its label must show the app field name, not the
        // plain name.
        View field = field(0);
        assertEquals("出差事由", ((TextView) field.findViewById(R.id.model_field_key_txt)).getText().toString());
        ((EditText) field.findViewById(R.id.model_field_value_edit)).setText("赴沪开会");

        // submit() also checks the query's saveType, template, version and absent id before the
        // mdData map is returned.
        Map<?, ?> mdData = submit();
        assertEquals("赴沪开会", mdData.get("reason"));
        assertEquals("m9", mdData.get("templateId"));
    }

    /**
     * Each submit must post exactly one EventMessage whose params include BUSINESS_MENU. Two
     * submits of m9 must therefore record the same key twice.
     */
    @Test
    public void eachOfTwoSubmitsRefreshesTheTemplatesBusinessList() throws Exception {
        List<String> keys = new ArrayList<>();
        // Messages are taken off the bus's EventMessage stream, and only params that are the
        // BUSINESS_MENU constant itself add its key.
        Subscription refreshes = EventBus.getInstance().observe(EventMessage.class).subscribe(message -> {
            for (Object param : message.getParams()) {
                if (param == MainMenuType.BUSINESS_MENU) {
                    keys.add(MainMenuType.BUSINESS_MENU.getKey());
                }
            }
        });
        submit();
        // a second new record of the same template, submitted the same way
        screen.pause().stop().destroy();
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setModelType(ModelType.NEW).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LocalServer.idleUntil(() -> ((LinearLayout) screen.get().findViewById(R.id.model_root_layout)).getChildCount() == 4);
        // send() returns element 0, so without clearing, the second submit() would read the first
        // request at once.
        synchronized (submits) {
            submits.clear();
        }
        submit();
        // Unsubscribed before the assertion, so events posted later cannot add keys.
        refreshes.unsubscribe();
        assertEquals(Arrays.asList("business_menum9", "business_menum9"), keys);
    }

    @Test
    public void aTypedAmountIsSubmittedWhole() throws Exception {
        screen.pause().stop().destroy();
        // Template m5 turns "reason" into fieldType 4, a money field, while its key in mdData
        // stays "reason".
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m5").setModelType(ModelType.NEW).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LocalServer.idleUntil(() -> ((LinearLayout) screen.get().findViewById(R.id.model_root_layout)).getChildCount() == 4);
        ((EditText) field(0).findViewById(R.id.model_field_value_edit)).setText("12345678.91");

        // Gson reads a JSON number in a Map as a Double, so String.valueOf can give
        // "1.234567891E7". BigDecimal turns that back into "12345678.91" with toPlainString, and
        // the same holds if the value arrives as a string. A rounded amount such as 12345678.9
        // would fail.
        assertEquals("12345678.91", new java.math.BigDecimal(String.valueOf(submit().get("reason"))).toPlainString());
    }

    /**
     * Native graphics mode is on so the layout positions checked inside come from real
     * measurement.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedMeetingAddressIsSubmitted() throws Exception {
        pickMeetingAddress();
    }

    /**
     * The same address steps on a 360x640 dp xxhdpi screen, where the row layout is narrower.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedMeetingAddressIsSubmittedOnAPhone() throws Exception {
        pickMeetingAddress();
    }

    /**
     * The person-grid steps at the default screen configuration.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anApproverAndANoticeAreAddedByTheirTiles() throws Exception {
        addThroughTheTiles();
    }

    /**
     * The same grid steps at phone size, where the five-avatars-a-row check has less width to work
     * with.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anApproverAndANoticeAreAddedByTheirTilesOnAPhone() throws Exception {
        addThroughTheTiles();
    }

    /**
     * The edit steps at the default screen size.
     */
    @Test
    public void picturesDeletedInTheViewerAreLeftOutOfTheEdit() throws Exception {
        deleteTwoOfThreePictures();
    }

    /**
     * The same deletions on a phone-sized screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void picturesDeletedInTheViewerAreLeftOutOfTheEditOnAPhone() throws Exception {
        deleteTwoOfThreePictures();
    }

    @Test
    public void aRecordWithMorePicturesThanItsFieldNowTakesShowsThemAll() throws Exception {
        // Glide is reset before the new form is built, for the reason given in
        // deleteTwoOfThreePictures.
        Glide.tearDown();
        screen.pause().stop().destroy();
        // Record r2 limits its picture field to two but holds three pictures. All three must
        // appear and the add tile must not.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r2").setModelType(ModelType.EDIT).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        // its three pictures, with no add tile after them
        LocalServer.idleUntil(() -> screen.get().findViewById(R.id.model_attachment_img_rv) != null
                && ((RecyclerView) screen.get().findViewById(R.id.model_attachment_img_rv)).getChildCount() == 3);
        // Exactly three children: the three pictures, with no tile added after them.
        assertEquals(3, ((RecyclerView) screen.get().findViewById(R.id.model_attachment_img_rv)).getChildCount());
    }

    @Test
    public void picturesPickedAfterAnAlbumLeftWithNoPickGoToTheirOwnField() throws Exception {
        screen.pause().stop().destroy();
        // Template m8 has six root children: reason, place, 现场照片, 票据 and the two person grids. So
        // index 2 is 现场照片 and index 3 is 票据.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m8").setModelType(ModelType.NEW).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LocalServer.idleUntil(() -> ((LinearLayout) screen.get().findViewById(R.id.model_root_layout)).getChildCount() == 6);
        RecyclerView photos = field(2).findViewById(R.id.model_attachment_img_rv), tickets = field(3).findViewById(R.id.model_attachment_img_rv);

        // 相册 in 现场照片, the album left with Back: it finishes with no result set, so the form gets a cancel and no data
        shadowOf(screen.get()).receiveResult(addBy(photos, "相册").intent, Activity.RESULT_CANCELED, null);
        // 相册 in 票据, two pictures picked
        shadowOf(screen.get()).receiveResult(addBy(tickets, "相册").intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Arrays.asList(picture("ticket1.png"), picture("ticket2.png")))));
        // Three children in 票据 means its two pictures plus the add tile. Both uploads must have
        // reached the server.
        LocalServer.idleUntil(() -> tickets.getChildCount() == 3 && uploads.get() == 2);
        assertEquals(3, tickets.getChildCount());
        // 现场照片 holds only its add tile, so the cancelled album put nothing there.
        assertEquals(1, photos.getChildCount());
        // each field's name stands wholly above its own pictures, the other field's pictures not between them
        for (RecyclerView[] own : new RecyclerView[][] {{photos, tickets}, {tickets, photos}}) {
            View name = ((View) own[0].getParent()).findViewById(R.id.model_attachment_title_txt);
            int[] at = new int[2], grid = new int[2], other = new int[2];
            name.getLocationOnScreen(at);
            own[0].getLocationOnScreen(grid);
            own[1].getLocationOnScreen(other);
            // The title must be visible, have height, and end at or above its grid's top. The
            // other grid must end at or above the title, or start at or below this grid's top, so
            // it never sits between the two.
            assertTrue(name.isShown() && name.getHeight() > 0 && at[1] + name.getHeight() <= grid[1]
                    && (other[1] + own[1].getHeight() <= at[1] || other[1] >= grid[1]));
        }

        Map<?, ?> mdData = submit();
        // 现场照片 must be absent from mdData, not sent as an empty list.
        assertNull(body, mdData.get("photos"));
        // A TreeSet makes the check independent of upload order. Sent names carry no file
        // extension.
        TreeSet<String> names = new TreeSet<>();
        for (Object picture : (List<?>) mdData.get("tickets")) {
            names.add(String.valueOf(((Map<?, ?>) picture).get("name")));
        }
        assertEquals("[ticket1, ticket2]", names.toString());
    }

    @Test
    public void aPicturePickedAfterOneDeletedBeforeItsUploadAnsweredIsSentWithItsOwnCode() throws Exception {
        // Holds back the answer to the first upload until the test releases it.
        CountDownLatch firstAnswer = new CountDownLatch(1);
        // The replacement dispatcher numbers uploads, so each answer's code, fc1 or fc2, tells
        // which upload it belongs to.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/uploadFile.app")) {
                    int upload = uploads.incrementAndGet();
                    // the first upload is answered only when let go
                    if (upload == 1) {
                        // The wait is capped at 20 seconds, so a release that never comes cannot
                        // hang the server thread for good.
                        firstAnswer.await(20, TimeUnit.SECONDS);
                    }
                    return new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"fc" + upload + "\"}");
                }
                if (path.equals("/g/mdSubmitData.app")) {
                    synchronized (submits) {
                        submits.add(request);
                    }
                    return LocalServer.ok("{\"id\":\"r1\"}");
                }
                // Every lookup gets the two-picture form, and everything else gets an empty list.
                return LocalServer.ok(path.equals("/g/mdSearchDataInfo.app") ? TWO_PICTURE_FIELDS : "[]");
            }
        });
        screen.pause().stop().destroy();
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m8").setModelType(ModelType.NEW).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LocalServer.idleUntil(() -> ((LinearLayout) screen.get().findViewById(R.id.model_root_layout)).getChildCount() == 6);
        RecyclerView photos = field(2).findViewById(R.id.model_attachment_img_rv);

        // site5 picked, and while its upload waits for its answer, looked at and deleted in the viewer
        shadowOf(screen.get()).receiveResult(addBy(photos, "相册").intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Arrays.asList(picture("site5.png")))));
        // Polls at most 200 times, 25 ms apart (about 5 s), idling the main looper each pass. It
        // stops once the first upload has arrived and the field shows the picture plus its add
        // tile.
        for (int i = 0; i < 200 && !(uploads.get() == 1 && photos.getChildCount() == 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Child 0 is the picture, and touching it opens the viewer dialog read on the next line.
        LocalServer.touch(photos.getChildAt(0));
        Dialog viewer = ShadowDialog.getLatestDialog();
        LocalServer.touch(viewer.findViewById(R.id.preview_image_delete_iv));
        // A Back press is sent as a key-down and a key-up to the viewer's decor view, then the
        // looper is idled so the close takes effect.
        viewer.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        viewer.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the add tile remains after the delete.
        assertEquals(1, photos.getChildCount());

        // site6 picked and uploaded; then site5's answer comes
        shadowOf(screen.get()).receiveResult(addBy(photos, "相册").intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Arrays.asList(picture("site6.png")))));
        // Waits the same bounded way until the second upload has reached the server.
        for (int i = 0; i < 200 && uploads.get() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Only now is the first upload answered with fc1, after its picture was deleted and the
        // second was picked.
        firstAnswer.countDown();
        // The field must show one picture plus its tile. The late answer must neither bring the
        // deleted picture back nor overwrite the second one.
        LocalServer.idleUntil(() -> photos.getChildCount() == 2);

        List<String> sent = new ArrayList<>();
        for (Object picture : (List<?>) submit().get("photos")) {
            sent.add(((Map<?, ?>) picture).get("name") + ":" + ((Map<?, ?>) picture).get("code"));
        }
        // Only site6 may be sent, with its own code fc2. Getting the late fc1 or sending site5
        // would fail.
        assertEquals(body, "[site6:fc2]", sent.toString());
    }

    @Test
    public void picturesPickedAfterADetailRowsAlbumLeftWithNoPickGoToTheirOwnField() throws Exception {
        screen.pause().stop().destroy();
        // Template m7 has six root children: reason, place, the 费用明细 rows, 现场照片 and the two grids.
        // So 现场照片 is index 3.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m7").setModelType(ModelType.NEW).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LocalServer.idleUntil(() -> ((LinearLayout) screen.get().findViewById(R.id.model_root_layout)).getChildCount() == 6);
        RecyclerView photos = field(3).findViewById(R.id.model_attachment_img_rv);

        // 费用明细's row (a new record starts with one): its 发票图片's album left with Back, a cancel and no data
        LocalServer.touch(field(2).findViewById(R.id.model_field_plus_iv));
        LocalServer.touch(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
        shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // 相册 in 现场照片, two pictures picked
        shadowOf(screen.get()).receiveResult(addBy(photos, "相册").intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Arrays.asList(picture("site1.png"), picture("site2.png")))));
        // Three children means two pictures plus the tile. Both uploads must have reached the
        // server.
        LocalServer.idleUntil(() -> photos.getChildCount() == 3 && uploads.get() == 2);
        assertEquals(3, photos.getChildCount());

        TreeSet<String> names = new TreeSet<>();
        for (Object picture : (List<?>) submit().get("photos")) {
            names.add(String.valueOf(((Map<?, ?>) picture).get("name")));
        }
        assertEquals("[site1, site2]", names.toString());
    }

    @Test
    public void aPicturePickedForTheRecordsOwnPictureFieldShowsThereAndIsSent() throws Exception {
        screen.pause().stop().destroy();
        // Template m6 has five root children: reason, place, 封面图片 and the two grids. So the cover
        // field is index 2.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m6").setModelType(ModelType.NEW).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LocalServer.idleUntil(() -> ((LinearLayout) screen.get().findViewById(R.id.model_root_layout)).getChildCount() == 5);
        View cover = field(2);

        // 封面图片's + touched, 相册, one picture picked
        LocalServer.touch(cover.findViewById(R.id.model_field_plus_iv));
        LocalServer.touch(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
        // The album must be SelectImageUI. Its result is handed back as a list of paths under
        // "data".
        ShadowActivity.IntentForResult album = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(SelectImageUI.class.getName(), album.intent.getComponent().getClassName());
        shadowOf(screen.get()).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Arrays.asList(picture("cover1.png")))));
        // Once the one upload has reached the server, the picture is expected in place of the +.
        LocalServer.idleUntil(() -> uploads.get() == 1);
        // the picture stands in the field where its + was
        assertTrue(cover.findViewById(R.id.model_field_attach_iv).isShown() && cover.findViewById(R.id.model_field_attach_iv).getWidth() > 0);
        // The + must be GONE, not just hidden behind the picture, once the field holds its one
        // picture.
        assertEquals(View.GONE, cover.findViewById(R.id.model_field_plus_iv).getVisibility());

        // The cover is sent as a list of one entry, named without its file extension.
        List<?> sent = (List<?>) submit().get("cover");
        assertEquals(body, 1, sent.size());
        assertEquals("cover1", ((Map<?, ?>) sent.get(0)).get("name"));
    }

    @Test
    public void aLongPressOnAPictureOpensOnlyItsReplaceOrDeleteChoice() throws Exception {
        screen.pause().stop().destroy();
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m6").setModelType(ModelType.NEW).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LocalServer.idleUntil(() -> ((LinearLayout) screen.get().findViewById(R.id.model_root_layout)).getChildCount() == 5);
        View cover = field(2);
        LocalServer.touch(cover.findViewById(R.id.model_field_plus_iv));
        LocalServer.touch(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
        shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Arrays.asList(picture("cover3.png")))));
        LocalServer.idleUntil(() -> uploads.get() == 1);
        // Cleared so the null check below sees only activities started by the long press.
        shadowOf(screen.get()).clearNextStartedActivities();

        // the picture held: 替换/删除 opens, and no preview over it
        longPress(cover.findViewById(R.id.model_field_attach_iv));
        // The latest dialog must be showing and hold a "删除" choice.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除") != null);
        // No activity may have been started, so no preview opened together with the choice.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void aRangeOfDatesStoredWithItsStartAloneShowsItsStart() throws Exception {
        screen.pause().stop().destroy();
        // Record r3 stores its trip as a start, a comma and an empty end.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r3").setModelType(ModelType.EDIT).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        // Waits until the range's start row exists.
        LocalServer.idleUntil(() -> screen.get().findViewById(R.id.model_date_start_value_txt) != null);
        // The start row shows only the day part of the stored start, with the time dropped.
        assertEquals("2026-01-05", ((TextView) screen.get().findViewById(R.id.model_date_start_value_txt)).getText().toString());
    }

    @Test
    public void anEndOfARangeOfDatesPickedAloneIsSentAsItsEnd() throws Exception {
        screen.pause().stop().destroy();
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m4").setModelType(ModelType.NEW).build());
        // Template m4 is the form with a date range and no stored value.
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LocalServer.idleUntil(() -> screen.get().findViewById(R.id.model_date_end_layout) != null);

        // the end row, today taken with 确定, and the record submitted: the date goes as the range's end
        LocalServer.touch(screen.get().findViewById(R.id.model_date_end_layout));
        // The date picker is a DialogFragment tagged "year_month_day". The test waits until it is
        // attached before looking for its buttons.
        LocalServer.idleUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("year_month_day") != null);
        ArrayList<View> sure = new ArrayList<>();
        ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("year_month_day")).getDialog().getWindow().getDecorView()
                .findViewsWithText(sure, "确定", View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text matches 确定 is taken, with the picker left on its initial day.
        LocalServer.touch(sure.get(0));
        String trip = String.valueOf(submit().get("trip"));
        // The sent value must be an empty start, a comma, then a day at midnight. For example
        // ",<yyyy-MM-dd> 00:00:00" passes, while the day sent without its leading comma fails.
        assertTrue(trip, trip.matches(",\\d{4}-\\d{2}-\\d{2} 00:00:00"));
    }

    @Test
    public void aNewRecordLeftUntouchedWithADateOfTodayClosesWithoutAsking() throws Exception {
        screen.pause().stop().destroy();
        // Template m3 adds a draft button and a 出发日期 field whose defaults value is "1#".
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m3").setModelType(ModelType.NEW).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LocalServer.idleUntil(() -> screen.get().findViewById(R.id.model_date_start_value_txt) != null);

        // nothing changed, the title's back closes the form with no question to save
        LocalServer.touch(screen.get().findViewById(R.id.base_title_back_layout));
        // With nothing changed, Back must finish the form directly. A save question would leave it
        // open.
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aPictureWhoseUploadFailsIsTakenOutOfItsFieldAndNotSent() throws Exception {
        // Set before launching, so the form's very first upload already meets the 500 answer.
        uploadsFail = true;
        screen.pause().stop().destroy();
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m6").setModelType(ModelType.NEW).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LocalServer.idleUntil(() -> ((LinearLayout) screen.get().findViewById(R.id.model_root_layout)).getChildCount() == 5);
        View cover = field(2);

        LocalServer.touch(cover.findViewById(R.id.model_field_plus_iv));
        LocalServer.touch(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
        shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Arrays.asList(picture("cover2.png")))));
        // Waits until the one failed upload was counted and the + is visible again.
        LocalServer.idleUntil(() -> uploads.get() == 1 && cover.findViewById(R.id.model_field_plus_iv).isShown());
        // the failure is told, and the field offers its + again
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertTrue(cover.findViewById(R.id.model_field_plus_iv).isShown());

        // The cover is absent from mdData, so the failed picture is not sent.
        assertNull(body, submit().get("cover"));
    }

    @Test
    public void anAttachedPictureWhoseUploadFailsIsTakenOutOfItsFieldAndNotSent() throws Exception {
        uploadsFail = true;
        screen.pause().stop().destroy();
        // Template m8 again, so field(2) is 现场照片.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m8").setModelType(ModelType.NEW).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LocalServer.idleUntil(() -> ((LinearLayout) screen.get().findViewById(R.id.model_root_layout)).getChildCount() == 6);
        RecyclerView photos = field(2).findViewById(R.id.model_attachment_img_rv);

        shadowOf(screen.get()).receiveResult(addBy(photos, "相册").intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Arrays.asList(picture("site7.png")))));
        // Waits for the failure toast, since the field shows only its tile both before the pick
        // and after the removal.
        LocalServer.idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // the failure is told, and the field holds its add tile alone again
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // Only the add tile remains.
        assertEquals(1, photos.getChildCount());

        // 现场照片 must be absent from mdData.
        assertNull(body, submit().get("photos"));
    }

    @Test
    public void aScannedFileIsSentOnceWhenTheEditIsSavedOnLeaving() throws Exception {
        Glide.tearDown();
        screen.pause().stop().destroy();
        // Record r1 shows four children in its picture list: three pictures plus the add tile at
        // index 3.
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r1").setModelType(ModelType.EDIT).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LocalServer.idleUntil(() -> screen.get().findViewById(R.id.model_attachment_img_rv) != null
                && ((RecyclerView) screen.get().findViewById(R.id.model_attachment_img_rv)).getChildCount() == 4);
        RecyclerView pictures = screen.get().findViewById(R.id.model_attachment_img_rv);

        // the add tile, 扫描附件, a scanned file given back
        LocalServer.touch(pictures.getChildAt(3));
        LocalServer.touch(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "扫描附件"));
        // A file holding just a PDF header is enough for the form to upload. It goes to external
        // storage, where the result's "path" points.
        File scan = new File(Environment.getExternalStorageDirectory(), "scan1.pdf");
        try (FileOutputStream out = new FileOutputStream(scan)) {
            out.write("%PDF-1.4".getBytes("UTF-8"));
        }
        // The scanner result is given with type "file" and the file's path, unlike the album's
        // "data" list.
        shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("type", "file").putExtra("path", scan.getPath()));
        // The scan's one upload reaches the server and, under the default dispatcher, gets fc1.
        LocalServer.idleUntil(() -> uploads.get() == 1);

        // the title's back, the edit found changed, and 是 to save it
        LocalServer.touch(screen.get().findViewById(R.id.base_title_back_layout));
        LocalServer.touch(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        // Waits on the lock-guarded list, as send() does.
        LocalServer.idleUntil(() -> {
            synchronized (submits) {
                return !submits.isEmpty();
            }
        });
        int sent = 0;
        // The request is read directly, since submit() and send() touch the title's action, while
        // this edit was sent by Back and 是.
        List<?> photos = (List<?>) new Gson().fromJson(formField(submits.get(0).getBody().readUtf8(), "mdData"), Map.class).get("photos");
        for (Object file : photos) {
            // Counts entries whose code is fc1. The three existing pictures carry other codes, so
            // only the scan can match, and exactly one match is required.
            sent += "fc1".equals(((Map<?, ?>) file).get("code")) ? 1 : 0;
        }
        assertEquals(String.valueOf(photos), 1, sent);
    }

    /** Touches the add tile after a field's pictures, then the way of adding named in the choice that opens; gives back what it starts. */
    private ShadowActivity.IntentForResult addBy(RecyclerView pictures, String way) {
        // The last child is the add tile, both when the field is empty and when it holds pictures.
        LocalServer.touch(pictures.getChildAt(pictures.getChildCount() - 1));
        // The named way is looked up by its exact text in the choice dialog that opened.
        LocalServer.touch(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), way));
        ShadowActivity.IntentForResult started = shadowOf(screen.get()).getNextStartedActivityForResult();
        // Every way of adding tried here must start SelectImageUI. Its intent is what the test
        // answers with receiveResult.
        assertEquals(SelectImageUI.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** A finger held on the middle of a view past the long-press timeout, then lifted. */
    private static void longPress(View view) {
        // Window coordinates are used because the events go to the root view, which hit-tests down
        // to the view's middle.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idles the main looper past the tap timeout plus the long-press timeout plus 100 ms, so
        // the long press fires while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // The up event keeps the down time, so both belong to one gesture.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small picture on the phone's storage, as the album leaves one. */
    private static String picture(String name) throws Exception {
        // Written to external storage, since the album result carries only file paths.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40x30 PNG, so anything decoding the picked file gets a valid image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** In the record being edited, 展位 touched opens the viewer; 展位 then 合影 deleted with its trash, Back, and the edit sends 门头 alone. */
    private void deleteTwoOfThreePictures() throws Exception {
        // Glide as the app starts it, with this screen's resources (an earlier test's screen may have been another)
        Glide.tearDown();
        // Record r1 has three pictures, so the list shows four children once loaded.
        screen.pause().stop().destroy();
        BusinessModelActivity.launch(caller.get(), new ModelActIntent.Builder().setTemplateId("m9").setDataId("r1").setModelType(ModelType.EDIT).build());
        screen = Robolectric.buildActivity(BusinessModelActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
        LocalServer.idleUntil(() -> screen.get().findViewById(R.id.model_attachment_img_rv) != null
                && ((RecyclerView) screen.get().findViewById(R.id.model_attachment_img_rv)).getChildCount() == 4);
        RecyclerView pictures = screen.get().findViewById(R.id.model_attachment_img_rv);
        // Child 1 is the second picture. The first delete removes it and the second removes the
        // picture shown next, leaving only the first.
        LocalServer.touch(pictures.getChildAt(1));
        Dialog viewer = ShadowDialog.getLatestDialog();
        LocalServer.touch(viewer.findViewById(R.id.preview_image_delete_iv));
        LocalServer.touch(viewer.findViewById(R.id.preview_image_delete_iv));
        viewer.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        viewer.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> names = new ArrayList<>();
        // Sent through send(), since the body alone is checked here.
        for (Object picture : (List<?>) new Gson().fromJson(formField(send().getBody().readUtf8(), "mdData"), Map.class).get("photos")) {
            names.add(String.valueOf(((Map<?, ?>) picture).get("name")));
        }
        // Only the first picture, the one never shown in the viewer, is still sent.
        assertEquals("[门头]", names.toString());
    }

    /** Each grid's add tile opens the person picker; the picked one stands before the tile, five 40 dp avatars a row, and is sent. */
    private void addThroughTheTiles() throws Exception {
        // field(2) and field(3) are the approval grid and the notice grid, which follow the m9
        // form's two fields.
        GridView approvers = field(2).findViewById(R.id.gridview), notices = field(3).findViewById(R.id.gridview);
        addThroughTheTile(approvers, "p8", "孙八");
        addThroughTheTile(notices, "p7", "钱七");
        View first = notices.getChildAt(0), second = notices.getChildAt(1);
        // Both avatars share a top and five of them fit the grid's width, so a row holds at least
        // five.
        assertTrue(second.getTop() == first.getTop() && first.getWidth() * 5 <= notices.getWidth());
        // 40 dp in pixels, for example 40 at the default density 1 and 120 at xxhdpi density 3.
        int avatar = Math.round(40 * first.getResources().getDisplayMetrics().density);
        assertTrue(first.findViewById(R.id.imageview).getWidth() == avatar && approvers.getChildAt(0).findViewById(R.id.imageview).getWidth() == avatar);

        submit();
        // The picked approver must appear by name in the form's customList.
        assertTrue(body, formField(body, "customList").contains("\"userName\":\"孙八\""));
        // The notice keeps its preset user p6 and lists p7 after it.
        assertTrue(body, formField(body, "notice").contains("p6,p7"));
    }

    private void addThroughTheTile(GridView grid, String id, String name) throws Exception {
        // The grid's last child is its add tile, which opens SelectPersonUI.
        LocalServer.touch(grid.getChildAt(grid.getChildCount() - 1));
        ShadowActivity.IntentForResult pick = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(SelectPersonUI.class.getName(), pick.intent.getComponent().getClassName());
        PersonBean person = new PersonBean();
        person.setId(id);
        person.setName(name);
        ArrayList<PersonBean> picked = new ArrayList<>();
        picked.add(person);
        // The picker result is a list of one PersonBean under "extra_select_person".
        shadowOf(screen.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("extra_select_person", picked));
        // Three children means the preset person, the picked one and the add tile.
        LocalServer.idleUntil(() -> grid.getChildCount() == 3);
        // Child 1 is the new person, placed before the tile.
        assertEquals(name, ((TextView) grid.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    /** The 会议地址's city row opens the 省/市/区 picker once the city list is read; its 确定 puts the picked ones in the field. */
    private void pickMeetingAddress() throws Exception {
        // field(1) is the address field "place".
        View field = field(1);
        // before anything is picked or typed, the region and the street say what they ask, and the region shows its arrow
        assertEquals("请选择", String.valueOf(((TextView) field.findViewById(R.id.model_field_city_value_tv)).getHint()));
        assertEquals("请输入详细地址", String.valueOf(((EditText) field.findViewById(R.id.model_field_address_et)).getHint()));
        assertTrue(field.findViewById(R.id.model_field_city_tag_iv).getWidth() > 0);
        // Waits until the address helper's third-level list is loaded before touching the city
        // row.
        LocalServer.idleUntil(() -> AddressViewUtils.getInstance().getOptions3Items() != null);
        LocalServer.touch(field.findViewById(R.id.model_field_city_layout));
        // Waits until a showing dialog contains "所在地区", the picker's heading.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "所在地区") != null);
        // Confirmed with the picker's initial selection, whose names and ids are checked below.
        LocalServer.touch(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("天津市,市辖区,河东区", ((TextView) field.findViewById(R.id.model_field_city_value_tv)).getText().toString());
        // the field's name, then the picked region at its right, in one row
        View name = field.findViewById(R.id.model_field_city_tv), region = field.findViewById(R.id.model_field_city_value_tv);
        int[] left = new int[2], right = new int[2];
        name.getLocationInWindow(left);
        region.getLocationInWindow(right);
        // The name and the region share a top, and the name ends at or before the region's left
        // edge.
        assertTrue(left[1] == right[1] && left[0] + name.getWidth() <= right[0]);
        ((EditText) field.findViewById(R.id.model_field_address_et)).setText("会展路1号");

        // The address goes as a map of the three picked names with their ids plus the typed
        // street.
        Map<?, ?> place = (Map<?, ?>) submit().get("place");
        assertEquals("天津市", place.get("provinceName"));
        assertEquals("市辖区", place.get("cityName"));
        assertEquals("河东区", place.get("districtName"));
        assertEquals("120000", place.get("provinceId"));
        assertEquals("120100", place.get("cityId"));
        assertEquals("120102", place.get("districtId"));
        assertEquals("会展路1号", place.get("address"));
    }

    /**
     * Index into the form's root layout, in the order of the template's fields followed by the two
     * grids.
     */
    private View field(int index) {
        return ((LinearLayout) screen.get().findViewById(R.id.model_root_layout)).getChildAt(index);
    }

    /** Touches the title's submit action and gives back the form's data the server received. */
    private Map<?, ?> submit() throws Exception {
        // send() waits for the request, and its body is read once here and kept in body.
        RecordedRequest submit = send();
        body = submit.getBody().readUtf8();
        HttpUrl url = submit.getRequestUrl();
        // A new record is sent with saveType 2, template m9, version v3 and no id.
        assertEquals("2", url.queryParameter("saveType"));
        assertEquals("m9", url.queryParameter("templateId"));
        assertEquals("v3", url.queryParameter("version"));
        assertNull(url.queryParameter("id"));
        // mdData is a JSON string inside the form body, parsed into a Map.
        return new Gson().fromJson(formField(body, "mdData"), Map.class);
    }

    /** Touches the title's action and gives back the request the server received. */
    private RecordedRequest send() throws Exception {
        // The title's first action layout is the submit action.
        LocalServer.touch(screen.get().findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> {
            synchronized (submits) {
                return !submits.isEmpty();
            }
        });
        // lets the click's debouncer re-enable clicks for later tests
        shadowOf(Looper.getMainLooper()).idle();
        // Returns element 0, so earlier requests still in the list win over this one.
        synchronized (submits) {
            return submits.get(0);
        }
    }

    /** The text view showing these words under a view. */
    private static View find(View view, String words) {
        // Depth-first, in child order. Only a TextView whose whole text equals the words matches,
        // and the first match is returned.
        if (view instanceof TextView && words.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing under the view matches. Callers that touch the result rely on a match
        // existing.
        return null;
    }

    /** The decoded value of one field of a form body. */
    private static String formField(String body, String name) throws Exception {
        // Splits on "&" and takes the first pair starting with the name and "=". So "mdData" does
        // not match a pair like "mdDataX=...". For example, "a=1&mdData=%7B%7D" gives "{}".
        for (String pair : body.split("&")) {
            if (pair.startsWith(name + "=")) {
                // Decoded as UTF-8 form encoding, so "+" becomes a space and percent escapes
                // become characters.
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        // Null when the body has no such field.
        return null;
    }
}
