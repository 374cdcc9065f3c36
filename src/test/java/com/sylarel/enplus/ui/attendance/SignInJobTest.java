/*
 * Drives the attendance sign-in screen under Robolectric against a local mock server whose
 * dispatcher answers each endpoint from this test's fields. openSignIn starts that server, saves a
 * logged-in user, gives the device a GPS fix and a connected Wi-Fi, launches the screen and waits
 * until both the config and the records have been applied. A test sets fields, touches views and
 * then checks the request URLs the dispatcher stored in calls, which find searches by path. The
 * dispatcher reads the fields when each request arrives, so a field changed after opening takes
 * effect on the next matching request. The Geocoder shadow turns any fix into one fixed address,
 * so the sign-in query's address parameters are known in advance.
 */
package com.sylarel.enplus.ui.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.attendance.activity.SignDetailActivity;
import com.sylarel.enplus.ui.attendance.activity.SignInActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The attendance sign-in job: the screen loads the user's config and today's records, and a tap on
 * the sign button sends the device's fix (with the address the geocoder found) and Wi-Fi first to
 * the status check, then to the sign-in; a good answer shows the success prompt and closes the screen.
 * A check that finds the device out of the attendance area refuses the sign with a message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInJobTest.OfficeGeocoder.class)
public class SignInJobTest {

    /**
     * Every request URL the dispatcher receives, in arrival order. MockWebServer dispatches on its
     * own threads while the test reads on the main thread, so the list is synchronized, and find
     * holds its lock while iterating.
     */
    private final List<HttpUrl> calls = Collections.synchronizedList(new ArrayList<HttpUrl>());
    /**
     * Status in the check answer: with "1" the sign goes on to attSignIn.app, with "4" it stops at
     * a toast and no sign-in request is made.
     */
    private String checkStatus = "1";
    /**
     * isLegWork in the sign-in answer: at the default "1" the screen shows the success prompt and
     * finishes; at "0" the tests see the note screen opened, either when the config asks for a
     * picture or when a link is required.
     */
    private String legWork = "1";
    /**
     * isPicture of the strategy in the config answer; "0" together with legWork "0" sends the user
     * to the note, which then refuses to submit without a picture.
     */
    private String picture = "1";
    /**
     * Raw JSON pasted right after isModify inside the strategy object. It may close that object
     * and open another, as the two-strategy test does, so it has to leave the braces balanced with
     * the text that follows it.
     */
    private String relations = "";
    /**
     * Body of the updateSignIn.app request, stored by the dispatcher; it stays null until that
     * request arrives, which is the condition the note test waits on.
     */
    private String updateBody;
    /**
     * Number of time spans the records answer puts in the day's one schedule. It is zero unless a
     * test sets it, and the schedule test changes it between reloads.
     */
    private int spans;
    private MockWebServer server;
    /**
     * Kept so a test can drive the screen through stop and restart and make it query its records
     * again.
     */
    private ActivityController<SignInActivity> signScreen;

    @After
    public void stop() throws Exception {
        // Every test starts its own server inside openSignIn, so each one is shut down here.
        server.shutdown();
    }

    @Test
    public void signInSendsTheFixAndAddressAndShowsSuccess() throws Exception {
        SignInActivity sign = openSignIn();
        assertEquals(View.VISIBLE, sign.findViewById(R.id.sign_in_nodata_layout).getVisibility());
        assertEquals("考勤签到", ((TextView) sign.findViewById(R.id.tv_title)).getText().toString());

        // The button first triggers the status check and then the sign-in, both answered on the
        // server's thread. The wait ends only after the second request has arrived and the prompt
        // dialog is showing.
        LocalServer.touch(sign.findViewById(R.id.sign_in_btn));
        LocalServer.idleUntil(() -> calls.toString().contains("/g/attSignIn.app") && sign.getPromptDialog().isShowing());

        HttpUrl check = find(calls, "/g/attCheckStatus.app");
        assertEquals("31.2304", check.queryParameter("lat"));
        assertEquals("121.4737", check.queryParameter("lon"));
        assertEquals("aa:bb:cc:dd:ee:ff", check.queryParameter("mac"));
        HttpUrl signIn = find(calls, "/g/attSignIn.app");
        assertEquals("31.2304", signIn.queryParameter("lat"));
        assertEquals("121.4737", signIn.queryParameter("lon"));
        assertEquals("人民广场", signIn.queryParameter("addrName"));
        assertEquals("上海市黄浦区人民大道200号", signIn.queryParameter("address"));
        assertEquals("Office", signIn.queryParameter("wifiName"));
        assertEquals("aa:bb:cc:dd:ee:ff", signIn.queryParameter("mac"));
        assertEquals("1", signIn.queryParameter("isPicture"));
        assertEquals("1", signIn.queryParameter("isRemark"));
        assertEquals("1", signIn.queryParameter("isModify"));

        TextView prompt = sign.getPromptDialog().findViewById(R.id.prompt_dialog_txt);
        assertEquals("操作成功", prompt.getText().toString());
        // Running two seconds of main-looper time executes whatever delayed step closes the screen
        // after the prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(sign.isFinishing());
    }

    @Test
    public void aSignOutsideTheAttendanceAreaIsRefused() throws Exception {
        // Set before opening the screen; the dispatcher reads it only when the check request
        // arrives.
        checkStatus = "4";
        SignInActivity sign = openSignIn();

        LocalServer.touch(sign.findViewById(R.id.sign_in_btn));
        // Only the check is waited for, because the sign-in request must never come.
        LocalServer.idleUntil(() -> calls.toString().contains("/g/attCheckStatus.app"));

        assertEquals("31.2304", find(calls, "/g/attCheckStatus.app").queryParameter("lat"));
        assertEquals("当前不在指定考勤区域", ShadowToast.getTextOfLatestToast());
        // The call list is the failure message, so a stray sign-in shows which requests were made.
        assertFalse(calls.toString(), calls.toString().contains("/g/attSignIn.app"));
        assertFalse(sign.isFinishing());
    }

    @Test
    public void aNormalPunchNeedingAPictureOpensANoteWhoseSubmitSendsIt() throws Exception {
        // Both are set before the screen opens, because the config is fetched during openSignIn.
        legWork = "0";
        picture = "0";
        SignInActivity sign = openSignIn();
        LocalServer.touch(sign.findViewById(R.id.sign_in_btn));
        LocalServer.idleUntil(() -> calls.toString().contains("/g/attSignIn.app"));
        // Robolectric does not start the next activity by itself, so the note screen is built from
        // the intent the sign-in screen asked to start.
        SignDetailActivity detail = Robolectric.buildActivity(SignDetailActivity.class,
                shadowOf(sign).getNextStartedActivity()).setup().get();
        assertEquals("考勤说明", ((TextView) detail.findViewById(R.id.base_title_maintitle_txt)).getText().toString());

        // 提交 without a picture is refused
        LocalServer.touch(detail.findViewById(R.id.sign_detail_process_btn));
        LocalServer.idleUntil(() -> true);
        assertEquals("请添加考勤图片", ShadowToast.getTextOfLatestToast());
        assertFalse(calls.toString(), calls.toString().contains("/g/updateSignIn.app"));

        // a picture from the album, then 提交 sends it under the record's id
        File photo = File.createTempFile("sign", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final RecyclerView photos = detail.findViewById(R.id.sign_relevance_attachment_rv);
        // Touching the attachment list's first cell opens a choice dialog, and its second choice
        // starts the album for a result.
        LocalServer.touch(photos.getChildAt(0));
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv);
        LocalServer.touch(choices.getChildAt(1));
        Intent album = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The album's answer is handed back as a list of file paths under "data".
        shadowOf(detail).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The attachment list grows from one cell to two once the photo has been taken in.
        LocalServer.idleUntil(() -> photos.getAdapter().getItemCount() == 2);
        LocalServer.touch(detail.findViewById(R.id.sign_detail_process_btn));
        // The submit uploads the file (the dispatcher answers fileCode f1) before it sends the
        // update, so the update request is the last thing to wait for.
        LocalServer.idleUntil(() -> updateBody != null);

        // The update goes out under the attRecordId returned by the sign-in answer.
        assertEquals("r1", find(calls, "/g/updateSignIn.app").queryParameter("id"));
        // The body is URL-decoded before the search, and the file code appears in it as a url
        // field.
        assertTrue(updateBody, URLDecoder.decode(updateBody, "UTF-8").contains("\"url\":\"f1\""));
    }

    @Test
    public void aNormalPunchWhoseLinkIsRequiredByOneOfTwoStrategiesOpensTheNote() throws Exception {
        // Only the link makes the difference here, because picture keeps its default "1".
        legWork = "0";
        // the same trip form is linked by two strategies: required ("0") by the first, optional by the second
        relations = ",\"relations\":[{\"objectTypeId\":\"t1\",\"objectTypeName\":\"Trip\",\"isRequired\":\"0\"}]},"
                + "{\"relations\":[{\"objectTypeId\":\"t1\",\"objectTypeName\":\"Trip\",\"isRequired\":\"1\"}]";
        // With the text above the config holds two strategies: the first requires link t1 ("0")
        // and the second makes the same t1 optional ("1"). The test expects the note to open
        // anyway.
        SignInActivity sign = openSignIn();
        LocalServer.touch(sign.findViewById(R.id.sign_in_btn));
        LocalServer.idleUntil(() -> calls.toString().contains("/g/attSignIn.app"));

        Intent next = shadowOf(sign).getNextStartedActivity();
        // getNextStartedActivity gives null when no activity was started, so the message names
        // that case.
        assertNotNull("no note opened", next);
        assertEquals(SignDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theDaysSchedulesFollowTheRecordsLoadedOnReturn() throws Exception {
        // With two spans the expand arrow appears, and its dialog lists both spans.
        spans = 2;
        SignInActivity sign = openSignIn();
        View expand = sign.findViewById(R.id.sign_in_all_arrange_iv);
        // The arrow becomes visible only after the records have been applied.
        LocalServer.idleUntil(() -> expand.getVisibility() == View.VISIBLE);
        LocalServer.touch(expand);
        RecyclerView shown = ShadowDialog.getLatestDialog().findViewById(R.id.arrange_list_content_rv);
        assertEquals(2, shown.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().onBackPressed();

        // back on the screen, the day has three spans: the list shows all three
        spans = 3;
        // Passing through stop and restart makes the screen query its records again, and this time
        // the answer holds three spans.
        signScreen.pause().stop().restart().start().resume();
        // Span starts are built as "0" + spans + ":0" + index, so with three spans the first start
        // reads 03:00. Seeing "03:00~" shows the reload has been applied, not the old two-span
        // day.
        LocalServer.idleUntil(() -> arranged(sign).contains("03:00~"));
        LocalServer.touch(expand);
        shown = ShadowDialog.getLatestDialog().findViewById(R.id.arrange_list_content_rv);
        assertEquals(3, shown.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().onBackPressed();

        // with one span left, there is nothing to expand
        spans = 1;
        signScreen.pause().stop().restart().start().resume();
        // With one span the only start is 01:00.
        LocalServer.idleUntil(() -> arranged(sign).contains("01:00~"));
        // The arrow is made INVISIBLE, not GONE, when there is one span.
        assertEquals(View.INVISIBLE, expand.getVisibility());
    }

    /**
     * Text of the schedule line on the sign-in screen, which the schedule test polls to tell that
     * a reload has been shown.
     */
    private static String arranged(SignInActivity sign) {
        return ((TextView) sign.findViewById(R.id.sign_in_arrange_tv)).getText().toString();
    }

    /** The sign-in screen, on a device with a GPS fix and a connected Wi-Fi, once its config and records have come. */
    private SignInActivity openSignIn() throws Exception {
        // Each test opens the screen through here, so each one gets a fresh server and a fresh
        // dispatcher bound to its own fields.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                calls.add(request.getRequestUrl());
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryUserAttConfig.app")) {
                    // One attendance model with one strategy. picture and relations are pasted in
                    // at request time, so a strategy can carry extra keys or be followed by more
                    // strategies.
                    return LocalServer.ok("{\"formId\":\"\",\"signType\":\"1\",\"attModel\":[{\"strategy\":"
                            + "[{\"isPicture\":\"" + picture + "\",\"isRemark\":\"1\",\"isModify\":\"1\"" + relations + "}]}]}");
                } else if (path.equals("/g/attQueryUserRecords.app")) {
                    StringBuilder times = new StringBuilder();
                    // For spans = 2 this builds
                    // {"workStartTime":"02:00","workEndTime":"18:00"},{"workStartTime":"02:01",...},
                    // with a comma only before the second and later entries. The two-character
                    // hour only works while spans stays below 10.
                    for (int i = 0; i < spans; i++) {
                        times.append(i == 0 ? "" : ",").append("{\"workStartTime\":\"0").append(spans).append(":0").append(i).append("\",\"workEndTime\":\"18:00\"}");
                    }
                    // workDate echoes the request's startDate, so the day in the answer is the day
                    // the screen asked for.
                    return LocalServer.ok("{\"attInfo\":[],\"workday\":[{\"workDate\":\"" + request.getRequestUrl().queryParameter("startDate")
                            + "\",\"schedule\":[{\"name\":\"早班\",\"workTimeDataList\":[" + times + "]}]}]}");
                } else if (path.equals("/g/attCheckStatus.app")) {
                    return LocalServer.ok("{\"status\":\"" + checkStatus + "\"}");
                } else if (path.equals("/g/attSignIn.app")) {
                    return LocalServer.ok("{\"result\":\"0\",\"status\":\"1\",\"isLegWork\":\"" + legWork + "\",\"attRecordId\":\"r1\"}");
                } else if (path.equals("/g/uploadFile.app")) {
                    // Unlike the other answers, this one is a raw body and is not passed through
                    // LocalServer.ok.
                    return new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"f1\"}");
                } else if (path.equals("/g/updateSignIn.app")) {
                    // The request body is a buffer that can be read once; it is kept here for the
                    // assertion.
                    updateBody = request.getBody().readUtf8();
                    return LocalServer.ok("{}");
                }
                // Any path not handled above gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        // The screens and their requests need a logged-in session, so a user is saved before
        // anything starts.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");

        // the device: a GPS fix and a connected Wi-Fi
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted, the GPS provider is turned on, and a fix is fed to the
        // location manager for the screen to read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // The fix is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Office");
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:ff");
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        // The Wi-Fi scan is given no results, so the only Wi-Fi data is the connection info above.
        shadowOf(wifiManager).setScanResults(new ArrayList<ScanResult>());

        // started the way its callers start it
        SignInActivity.start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        signScreen = Robolectric.buildActivity(SignInActivity.class, started).setup();
        final SignInActivity sign = signScreen.get();
        // the records are shown, and the config has come (it skins the history icon)
        LocalServer.idleUntil(() -> sign.findViewById(R.id.sign_in_nodata_layout).getVisibility() == View.VISIBLE
                && sign.findViewById(R.id.title_sure_iv).getTag() != null);
        return sign;
    }

    /**
     * Returns the first recorded URL whose encoded path matches exactly. The list is locked while
     * it is iterated, as a synchronized list requires, and the AssertionError lists every call.
     */
    private static HttpUrl find(List<HttpUrl> calls, String path) {
        synchronized (calls) {
            for (HttpUrl url : calls) {
                if (url.encodedPath().equals(path)) {
                    return url;
                }
            }
        }
        throw new AssertionError("no request to " + path + " in " + calls);
    }

    /** The device's geocoder: every point lies at one office address. */
    @Implements(Geocoder.class)
    public static class OfficeGeocoder {

        /**
         * Reporting a geocoder as present lets the screen use it.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Whatever the point and maxResults, one address is returned. It echoes the given
            // coordinates, which is where the sign-in's address and addrName values come from.
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "上海市黄浦区人民大道200号");
            address.setLocality("上海市");
            address.setSubLocality("黄浦区");
            address.setFeatureName("人民广场");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }
}
