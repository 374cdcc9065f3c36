/*
 * Exercises the profile screen against a MockWebServer whose dispatcher records each request as
 * its path plus one distinguishing parameter, so a whole flow is checked with one string
 * comparison. start logs in a user with two organisations and one department, marks the bank card
 * guide as seen and builds the UserInfoActivity each test drives; stop tears that down before
 * shutting the server. The organisation and department choosers are built by hand from the intents
 * the profile starts, and their results go back through receiveResult. The guide test rebuilds the
 * profile with the flag cleared and reads drawn pixels.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.DepartmentChangeActivity;
import com.sylarel.enplus.ui.more.activity.OrgChangeActivity;
import com.sylarel.enplus.ui.more.activity.UserInfoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

/**
 * The profile (Me → 个人信息): a photo picked from the album and cropped becomes the avatar,
 * uploaded and then registered; the organisation is switched (with its first department), then
 * the department; an organisation without departments is switched alone. A first visit's guide on 320×470 lights the bank card row where it is seen and
 * shows its whole tip beside it, and 我知道了 closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /**
     * JSON fields shared by the login user and every switch answer, ending in a comma so each use
     * appends its own orgName, depatementName and depatementList before closing the object.
     */
    private static final String USER = "\"userId\":\"u1\",\"tenantId\":\"t1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\",\"mobileNo\":\"13800138000\","
            + "\"email\":\"zhang@sylarel.com\",\"moreOrg\":true,\"moreDept\":true,"
            + "\"companyList\":[{\"id\":\"o1\",\"name\":\"总部\",\"isDefault\":\"000\"},{\"id\":\"o2\",\"name\":\"华南分公司\",\"isDefault\":\"001\"}],";

    private MockWebServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private ActivityController<UserInfoActivity> controller;
    private UserInfoActivity profile;
    /**
     * volatile because the test thread sets it and the dispatcher thread reads it; when true,
     * switchAgency answers with an empty department list.
     */
    private volatile boolean agencyWithoutDepartments;

    @Before
    public void start() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                String path = url.encodedPath();
                // The body is read for every request, but only uploads use it, to find the
                // multipart file name.
                String body = request.getBody().readUtf8();
                if (path.equals("/g/uploadFile.app")) {
                    // Logs true only when the multipart body names a file starting with head,
                    // which the avatar test expects.
                    requests.add(path + " " + body.contains("filename=\"head"));
                    return new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"f9\",\"fileUrl\":\"http://127.0.0.1/f9.jpg\"}");
                }
                // uploadPic is logged with its url and suffix parameters, every other call with
                // deptId, which is null when absent; the expected log shows switchAgency carrying
                // o2 there.
                requests.add(path + " " + (path.equals("/g/uploadPic.app") ? url.queryParameter("url") + " " + url.queryParameter("suffix")
                        : url.queryParameter("deptId")));
                // Answers with either the single department d3 or none; with d3 present a
                // switchDept call for d3 follows, the second entry of the expected log.
                if (path.equals("/g/switchAgency.app")) {
                    return LocalServer.ok("{" + USER + "\"orgName\":\"华南分公司\",\"depatementName\":\"财务部\","
                            + "\"depatementList\":" + (agencyWithoutDepartments ? "[]" : "[{\"id\":\"d3\",\"name\":\"销售部\",\"defaultDept\":\"001\"}]") + "}");
                }
                if (path.equals("/g/switchDept.app")) {
                    // The department name depends on the id asked for: d3 gets the first name, any
                    // other id the second, so the profile's text shows which switch came last.
                    String name = "d3".equals(url.queryParameter("deptId")) ? "销售部" : "客服部";
                    return LocalServer.ok("{" + USER + "\"orgName\":\"华南分公司\",\"depatementName\":\"" + name + "\","
                            + "\"depatementList\":[{\"id\":\"d3\",\"name\":\"销售部\",\"defaultDept\":\"000\"},{\"id\":\"d4\",\"name\":\"客服部\",\"defaultDept\":\"001\"}]}");
                }
                // Any other path is already logged above and gets a bare JSON string.
                return LocalServer.ok("\"ok\"");
            }
        });
        // The session starts in the first organisation with department d1, so each switch below is
        // visible as a change.
        SessionHolder.saveLoginUser(new Gson().fromJson("{" + USER + "\"orgName\":\"总部\",\"depatementName\":\"财务部\","
                + "\"depatementList\":[{\"id\":\"d1\",\"name\":\"财务部\",\"defaultDept\":\"000\"}]}", UserInfo.class), "zhang", "secret");
        // the profile's bank card guide was seen before
        SharedPrefsUtil.setFlag("add_bank_card_guide");
        // Built after the session and guide flag are in place; each test except the guide test
        // works on this instance.
        controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        profile = controller.get();
    }

    @After
    public void stop() throws Exception {
        // The guide test replaces controller with its own, so this tears down whichever profile is
        // current.
        controller.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void anAlbumPhotoBecomesTheAvatar() throws Exception {
        // The avatar's laid-out width must equal 40dp in pixels: 40 at Robolectric's default
        // density of 1.
        assertEquals(Math.round(40 * profile.getResources().getDisplayMetrics().density), profile.findViewById(R.id.user_info_head_img).getWidth());
        LocalServer.touch(profile.findViewById(R.id.user_info_head_layout));
        RecyclerView sources = ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv);
        // Position 1 of the source chooser is the album, whose tap starts SelectImageUI for a
        // result.
        LocalServer.touch(sources.findViewHolderForAdapterPosition(1).itemView);
        ShadowActivity shadow = shadowOf(profile);
        // Robolectric only records the intent; the test plays the album by answering it with
        // receiveResult.
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(SelectImageUI.class.getName(), album.intent.getComponent().getClassName());

        // the album hands back a photo, which goes to the cropper; the cropper writes its square where asked
        File photo = new File(profile.getCacheDir(), "photo.jpg");
        write(photo);
        // The path extra hands back the written JPEG, and the profile must start the system crop
        // action on that same file.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo.getPath(), crop.intent.getData().getPath());
        // The cropper is played by writing a square to userHeader.jpg in the head directory, then
        // reporting success with an empty intent; the profile is expected to read the crop from
        // there.
        write(new File(FileUtils.getHeadDir() + "userHeader.jpg"));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The chain is uploadFile, whose fileCode f9 goes to uploadPic as url with suffix jpg,
        // then the returned fileUrl becomes the user's logo; the log must show both calls in that
        // order.
        LocalServer.idleUntil(() -> "http://127.0.0.1/f9.jpg".equals(SessionHolder.getCurrentUserOrEmpty().getUserLogo()));
        assertEquals("[/g/uploadFile.app true, /g/uploadPic.app f9 jpg]", requests.toString());
        assertEquals("http://127.0.0.1/f9.jpg", SessionHolder.getCurrentUserOrEmpty().getUserLogo());
    }

    @Test
    public void organisationAndDepartmentAreSwitched() throws Exception {
        // the organisation row sits below the first screenful: the profile is scrolled to it
        View org = profile.findViewById(R.id.user_info_org_layout);
        ((ScrollView) org.getParent().getParent()).scrollTo(0, org.getTop());
        // Runs the main looper's pending tasks so the scroll has taken effect before the row is
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
        LocalServer.touch(org);
        ShadowActivity.IntentForResult orgRequest = shadowOf(profile).getNextStartedActivityForResult();
        ActivityController<OrgChangeActivity> orgController = Robolectric.buildActivity(OrgChangeActivity.class, orgRequest.intent).setup();
        ListView orgs = orgController.get().findViewById(R.id.common_list_lv);
        // Child 1 is the second organisation, o2; its answer carries department d3, so switchDept
        // d3 is sent before the chooser reports RESULT_OK.
        LocalServer.touch(orgs.getChildAt(1));
        LocalServer.idleUntil(() -> shadowOf(orgController.get()).getResultCode() == Activity.RESULT_OK);
        // Robolectric does not deliver the chooser's result, so it is passed back by hand; the
        // profile then shows the new organisation and its first department.
        shadowOf(profile).receiveResult(orgRequest.intent, Activity.RESULT_OK, null);
        assertEquals("华南分公司", text(R.id.user_info_org_txt));
        assertEquals("销售部", text(R.id.user_info_department_txt));
        orgController.pause().stop().destroy();

        ((ScrollView) org.getParent().getParent()).scrollTo(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        LocalServer.touch(profile.findViewById(R.id.user_info_department_layout));
        ShadowActivity.IntentForResult deptRequest = shadowOf(profile).getNextStartedActivityForResult();
        ActivityController<DepartmentChangeActivity> deptController = Robolectric.buildActivity(DepartmentChangeActivity.class, deptRequest.intent).setup();
        ListView depts = deptController.get().findViewById(R.id.common_list_lv);
        // Two entries, from the last switchDept answer, where the switchAgency answer held one.
        assertEquals(2, depts.getChildCount());
        LocalServer.touch(depts.getChildAt(1));
        LocalServer.idleUntil(() -> shadowOf(deptController.get()).getResultCode() == Activity.RESULT_OK);
        shadowOf(profile).receiveResult(deptRequest.intent, Activity.RESULT_OK, null);
        assertEquals("客服部", text(R.id.user_info_department_txt));
        // Three calls in order: the organisation o2, its department d3 that followed, then the
        // chosen d4.
        assertEquals("[/g/switchAgency.app o2, /g/switchDept.app d3, /g/switchDept.app d4]", requests.toString());
        // The switch answers carry no account, yet the account saved at login must still be set.
        assertEquals("zhang", SessionHolder.getCurrentUserOrEmpty().getAccount());
        deptController.pause().stop().destroy();
    }

    @Test
    public void anOrganisationWithoutDepartmentsIsSwitchedAndTheChooserCloses() throws Exception {
        // Set before the chooser is used, so switchAgency answers with no departments and no
        // switchDept follows.
        agencyWithoutDepartments = true;
        View org = profile.findViewById(R.id.user_info_org_layout);
        ((ScrollView) org.getParent().getParent()).scrollTo(0, org.getTop());
        shadowOf(Looper.getMainLooper()).idle();
        LocalServer.touch(org);
        ShadowActivity.IntentForResult orgRequest = shadowOf(profile).getNextStartedActivityForResult();
        ActivityController<OrgChangeActivity> orgController = Robolectric.buildActivity(OrgChangeActivity.class, orgRequest.intent).setup();
        LocalServer.touch(((ListView) orgController.get().findViewById(R.id.common_list_lv)).getChildAt(1));
        // Each poll moves the main looper's clock on two seconds so delayed work runs, until the
        // chooser is finishing.
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return orgController.get().isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(orgController.get()).getResultCode());
        assertTrue(orgController.get().isFinishing());
        // The loading dialog must not be left showing once the chooser finishes.
        assertFalse(orgController.get().getLoadDialog().isShowing());
        shadowOf(profile).receiveResult(orgRequest.intent, Activity.RESULT_OK, null);
        assertEquals("华南分公司", text(R.id.user_info_org_txt));
        assertEquals("[/g/switchAgency.app o2]", requests.toString());
        orgController.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h470dp-xxhdpi")
    public void aFirstVisitsBankCardGuideShowsItsWholeTip() throws Exception {
        // The profile from start was built with the guide marked seen, so it is destroyed and
        // rebuilt with the flag cleared; stop then tears down the new one.
        controller.pause().stop().destroy();
        SharedPrefsUtil.putFlag("add_bank_card_guide", false);
        controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the guide's mask over the page holds the tip and 我知道了
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
        int shown = decor.getChildCount();
        // The guide is taken as the decor's last child; its first child is the tip, its second the
        // dismiss button.
        ViewGroup guide = (ViewGroup) ((ViewGroup) decor.getChildAt(shown - 1)).getChildAt(0);
        TextView tip = (TextView) guide.getChildAt(0);
        assertEquals("在这里管理您的银行卡", tip.getText().toString());
        // The tip's text layout must fit inside the view's height minus padding, so no line is cut
        // off.
        assertTrue(tip.getLayout().getHeight() <= tip.getHeight() - tip.getTotalPaddingTop() - tip.getTotalPaddingBottom());
        // the bank card row is seen whole, lit: drawn brighter than the dimmed row above it
        View row = controller.get().findViewById(R.id.user_info_bank_card_layout);
        Rect seen = new Rect();
        // getGlobalVisibleRect returns false when the row is off screen, and the height check
        // rules out a partly clipped row.
        assertTrue(row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight());
        Bitmap drawn = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes draw produce real pixels for the brightness checks below.
        decor.draw(new Canvas(drawn));
        // A pixel near the right edge inside the row must have more red than one half a row above
        // it, in the dimmed area.
        assertTrue(Color.red(drawn.getPixel(seen.right - 2, seen.centerY())) > Color.red(drawn.getPixel(seen.right - 2, seen.top - row.getHeight() / 2)));
        // 我知道了 stands whole beside the lit row, its white words on the dimmed mask
        Rect know = new Rect();
        // The button must be fully visible and must not overlap the lit row.
        assertTrue(guide.getChildAt(1).getGlobalVisibleRect(know) && know.height() == guide.getChildAt(1).getHeight() && !Rect.intersects(know, seen));
        // A pixel just inside the button's corner lies on the mask behind its words, so red under
        // 128 shows a dark mask there.
        assertTrue(Color.red(drawn.getPixel(know.left + 1, know.top + 1)) < 128);
        LocalServer.touch(guide.getChildAt(1));
        // Touching the button removes the guide's layer, leaving the decor one child fewer.
        assertEquals(shown - 1, decor.getChildCount());
    }

    private String text(int id) {
        // Always reads from profile, the instance built in start.
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /**
     * Writes an empty 150 by 150 bitmap as a JPEG at quality 80, creating parent directories
     * first, so the album and crop steps have a real file.
     */
    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }
}
