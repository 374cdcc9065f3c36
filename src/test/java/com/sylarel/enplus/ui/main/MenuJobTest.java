/*
 * Drives the app-menu screens under Robolectric against a local MockWebServer that gives the same
 * JSON string to every request and records each request's path and body in arrival order. Each
 * test starts from the state set up before it: a logged-in user, both menu guide flags set so no
 * guide covers the screen, and two cached menu groups, c0 holding m38 and c4 holding m7. A test
 * taps views found by their shown text and builds each next activity from the intent the previous
 * one asked for. It then waits until the recorded bodies reach an expected count and checks their
 * decoded paths and bodies.
 */
package com.sylarel.enplus.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hubert.guide.model.GuideLayout;
import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.activity.MenuActivity;
import com.sylarel.enplus.ui.main.activity.MenuAddCustomActivity;
import com.sylarel.enplus.ui.main.activity.MenuRenameActivity;
import com.sylarel.enplus.ui.main.activity.MenuSettingActivity;
import com.sylarel.enplus.ui.main.bean.MainMenuClassifyBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.rules.activity.RulesClassifyActivity;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The app menu, from the menus the home screen cached: a tap on an app opens its function; the
 * common-apps editor adds an app to the common apps and saves their order on the server; a new
 * custom group is named, given an app and saved; a custom group is renamed, and one deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobTest {

    /**
     * Started again before each test and shut down after it, so recorded requests never carry over
     * from one test to the next.
     */
    private MockWebServer server;
    /**
     * Each entry is "path body" for one request. Entries are appended on the server's thread and
     * read on the test's thread, which is why a copy-on-write list is used. Tests index it by
     * arrival order, so entry 0 is the first request sent during that test.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        // The dispatcher ignores the path and always answers with the JSON string "ok", so every
        // save, rename, delete and reload that the screens send comes back as a success.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath keeps the query string, so later assertions strip "?…" up to the space
                // when they need to compare only the path and the form body.
                bodies.add(request.getPath() + " " + request.getBody().readUtf8());
                return LocalServer.ok("\"ok\"");
            }
        });
        UserInfo user = new Gson().fromJson("{\"userId\":\"menu1\",\"tenantId\":\"t1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class);
        SessionHolder.saveLoginUser(user, "zhang", "secret");
        // Both flags mark the guides as already seen; firstVisitGuideShowsBothPicturesWhole clears
        // menu_page_guide again so that its guide appears.
        SharedPrefsUtil.setFlag("menu_page_guide");
        SharedPrefsUtil.setFlag("menu_common_guide");
        // Group c0 has type 0 and starts with the single app m38; the common-apps editor counts
        // this group. Group c4 holds m7, named 规章制度, which the tests tap to add or to open.
        SessionHolder.setMainMenuClassifies(JsonUtils.parseToList("[{\"id\":\"c0\",\"name\":\"常用\",\"icon\":\"0_1\",\"type\":0,\"dataList\":["
                + "{\"refId\":\"m38\",\"dataType\":1,\"code\":\"038\",\"name\":\"我的服务\",\"isCommon\":\"000\"}]},"
                + "{\"id\":\"c4\",\"name\":\"办公\",\"icon\":\"4_1\",\"type\":4,\"dataList\":["
                + "{\"refId\":\"m7\",\"dataType\":1,\"code\":\"007\",\"name\":\"规章制度\",\"isCommon\":\"001\"}]}]", MainMenuClassifyBean.class));
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Touches the app whose name is shown. */
    private void tapApp(Activity screen, int listId, String name) {
        // The whole view tree under the list is searched, so the name may sit in any row or nested
        // child, and the first match in depth-first order is touched.
        LocalServer.touch(find(screen.findViewById(listId), name));
    }

    /**
     * A view matches when it is a TextView whose text equals the wanted string exactly. Otherwise
     * each child of a ViewGroup is searched in index order and the first hit is returned. A result
     * of null means no view in the subtree shows that text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /**
     * This test replaces the cache so that the tapped app is in the second group, after a custom
     * group of type 1. Tapping it must start RulesClassifyActivity.
     */
    @Test
    public void appMenuOpensAFunction() {
        // 规章制度 stands in the second group, under 出差常用
        SessionHolder.setMainMenuClassifies(JsonUtils.parseToList("[{\"id\":\"c9\",\"name\":\"出差常用\",\"icon\":\"1_1\",\"type\":1,\"dataList\":["
                + "{\"refId\":\"m38\",\"dataType\":1,\"code\":\"038\",\"name\":\"我的服务\"}]},{\"id\":\"c4\",\"name\":\"办公\",\"icon\":\"4_1\",\"type\":4,"
                + "\"dataList\":[{\"refId\":\"m7\",\"dataType\":1,\"code\":\"007\",\"name\":\"规章制度\"}]}]", MainMenuClassifyBean.class));
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        tapApp(controller.get(), R.id.base_menu_all_menu_rv, "规章制度");
        // getNextStartedActivity removes and returns the intent the menu asked to start;
        // Robolectric does not launch that screen, so only its class name is checked.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RulesClassifyActivity.class.getName(), next.getComponent().getClassName());
        // Ending the lifecycle through pause, stop and destroy lets the activity release what it
        // holds before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void commonAppIsAddedAndSaved() throws Exception {
        ActivityController<MenuSettingActivity> controller = Robolectric.buildActivity(MenuSettingActivity.class).setup();
        MenuSettingActivity setting = controller.get();
        RecyclerView common = setting.findViewById(R.id.base_menu_common_menu_rv);
        // The count starts at 1, for m38 from group c0. Tapping 规章制度 in the all-apps list must add
        // it as a second item.
        assertEquals(1, common.getAdapter().getItemCount());
        tapApp(setting, R.id.base_menu_all_menu_rv, "规章制度");
        assertEquals(2, common.getAdapter().getItemCount());

        // The confirm icon in the title sends the save. The request runs off the main thread, so
        // the test waits until the server has recorded a body instead of idling once.
        LocalServer.touch(setting.findViewById(R.id.title_sure_iv));
        LocalServer.idleUntil(() -> !bodies.isEmpty());
        // The body is URL-encoded form data; it is decoded so its JSON can be searched as plain
        // text.
        String saved = URLDecoder.decode(bodies.get(0), "UTF-8");
        // Checks the save path, that group c0 is sent, and the order of its apps: m38 comes before
        // m7, so the added app went after the one already there.
        assertTrue(saved, saved.startsWith("/g/saveAppMenuSortData.app") && saved.contains("\"id\":\"c0\"")
                && saved.indexOf("\"refId\":\"m38\"") < saved.indexOf("\"refId\":\"m7\""));
        controller.pause().stop().destroy();
    }

    @Test
    public void aCustomGroupIsNamedFilledAndSaved() throws Exception {
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        // the floating add button names a new group
        LocalServer.touch(menu.get().findViewById(R.id.base_menu_move_view).findViewById(R.id.route_move_img));
        // The rename screen is built from the intent the menu recorded, because Robolectric only
        // records an activity start and does not carry it out.
        ActivityController<MenuRenameActivity> rename = Robolectric.buildActivity(MenuRenameActivity.class,
                shadowOf(menu.get()).getNextStartedActivity()).setup();
        ((EditText) rename.get().findViewById(R.id.rename_et)).setText("出差常用");
        // The title action keeps the typed name. The rename screen must finish and start the
        // add-custom screen, which then shows that name as its title.
        LocalServer.touch(rename.get().findViewById(R.id.base_title_action_layout1));
        assertTrue(rename.get().isFinishing());

        // the group takes an app and is saved
        ActivityController<MenuAddCustomActivity> custom = Robolectric.buildActivity(MenuAddCustomActivity.class,
                shadowOf(rename.get()).getNextStartedActivity()).setup();
        assertEquals("出差常用", ((TextView) custom.get().findViewById(R.id.base_menu_common_title_tv)).getText().toString());
        tapApp(custom.get(), R.id.base_menu_all_menu_rv, "规章制度");
        // The new group starts empty, so a single tap gives it exactly one app.
        assertEquals(1, ((RecyclerView) custom.get().findViewById(R.id.base_menu_common_menu_rv)).getAdapter().getItemCount());
        LocalServer.touch(custom.get().findViewById(R.id.title_sure_iv));
        // Two requests are expected: the group save, then the menu reload. Waiting for both keeps
        // the reload assertion from running before that request arrives.
        LocalServer.idleUntil(() -> bodies.size() == 2);
        String saved = URLDecoder.decode(bodies.get(0), "UTF-8");
        // The new group goes out with its name, type "1" as a string, and app m7.
        assertTrue(saved, saved.startsWith("/g/setMenu.app") && saved.contains("\"name\":\"出差常用\"") && saved.contains("\"type\":\"1\"")
                && saved.contains("\"refId\":\"m7\""));
        // the app menu loads its groups again
        assertTrue(bodies.get(1), bodies.get(1).startsWith("/g/getMenu.app"));
        // The three controllers are destroyed in the reverse of the order they were built.
        custom.pause().stop().destroy();
        rename.pause().stop().destroy();
        menu.pause().stop().destroy();
    }

    /** The first visit's guide shows the menu-edit and the menu-add pictures, each drawn whole; a tap takes it away. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstVisitGuideShowsBothPicturesWhole() throws Exception {
        // Clearing menu_page_guide, which was set before the test, makes MenuActivity treat this
        // as a first visit and show its guide.
        SharedPrefsUtil.putFlag("menu_page_guide", false);
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        ViewGroup content = menu.get().findViewById(android.R.id.content);
        // the guide goes beside its controls once laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The window's root view is drawn, not the content view, so the bitmap covers the whole
        // screen, including the guide above the content.
        View guide = content.getChildAt(content.getChildCount() - 1), root = guide.getRootView();
        // ARGB_8888 keeps exact 32-bit colours, so pixels can be compared by equality.
        // GraphicsMode NATIVE is what makes draw produce real pixels here.
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        float density = root.getResources().getDisplayMetrics().density;
        // This is the pixel count of a 160 by 80 dp picture, with each side rounded to whole
        // pixels separately. At density 3 that is 480 × 240 = 115200. Each of the two colours must
        // cover exactly that many pixels, so a picture that is clipped, covered or drawn at
        // another size fails the check.
        long whole = Math.round(160 * density) * Math.round(80 * density);
        assertEquals(whole, Arrays.stream(pixels).filter(pixel -> pixel == 0xFF00A8E8).count());
        assertEquals(whole, Arrays.stream(pixels).filter(pixel -> pixel == 0xFFE84393).count());
        // A touch on the guide must remove it, so the last content child is no longer a
        // GuideLayout.
        LocalServer.touch(guide);
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout);
        menu.pause().stop().destroy();
    }

    /**
     * Reruns the same guide test on a 360×640 dp screen at xxhdpi, where density is 3, so rounding
     * and layout are also checked outside the default configuration.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneFirstVisitGuideShowsBothPicturesWhole() throws Exception {
        firstVisitGuideShowsBothPicturesWhole();
    }

    /** The app menu with a custom group: its edit mark offers to rename, edit or delete it. */
    private ActivityController<MenuActivity> openCustomGroupMenu(int choice) throws Exception {
        // The cache is replaced with a single custom group, c9. The choice argument is an adapter
        // position in the dialog's list of choices.
        SessionHolder.setMainMenuClassifies(JsonUtils.parseToList("[{\"id\":\"c9\",\"name\":\"出差常用\",\"icon\":\"1_1\",\"type\":1,\"dataList\":["
                + "{\"refId\":\"m7\",\"dataType\":1,\"code\":\"007\",\"name\":\"规章制度\"}]}]", MainMenuClassifyBean.class));
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        View group = find(menu.get().findViewById(R.id.base_menu_all_menu_rv), "出差常用");
        // The group name's TextView sits two levels below the group's row view, and the edit mark
        // is looked up from that row. If the row layout nests differently, this walk up lands on
        // the wrong view.
        LocalServer.touch(((View) group.getParent().getParent()).findViewById(R.id.menu_classify_item_opera_iv));
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // chosen position must be one of the displayed rows.
        LocalServer.touch(choices.findViewHolderForAdapterPosition(choice).itemView);
        return menu;
    }

    @Test
    public void aCustomGroupIsRenamed() throws Exception {
        // Choice 0 starts the rename screen, pre-filled with the group's current name.
        ActivityController<MenuActivity> menu = openCustomGroupMenu(0);
        ActivityController<MenuRenameActivity> rename = Robolectric.buildActivity(MenuRenameActivity.class,
                shadowOf(menu.get()).getNextStartedActivity()).setup();
        EditText name = rename.get().findViewById(R.id.rename_et);
        assertEquals("出差常用", name.getText().toString());
        name.setText("差旅常用");
        LocalServer.touch(rename.get().findViewById(R.id.base_title_action_layout1));
        // The rename sends a request and then a menu reload, so the test waits for two bodies.
        LocalServer.idleUntil(() -> bodies.size() == 2);
        // The query string is removed first, leaving the path, a space and the decoded form body.
        // That body must carry exactly the group id and the new name.
        assertEquals("/g/saveAppCustomMenuSort.app id=c9&name=差旅常用", URLDecoder.decode(bodies.get(0).replaceFirst("\\?[^ ]*", ""), "UTF-8"));
        assertTrue(bodies.get(1), bodies.get(1).startsWith("/g/getMenu.app"));
        rename.pause().stop().destroy();
        menu.pause().stop().destroy();
    }

    @Test
    public void aCustomGroupIsDeleted() throws Exception {
        // Choice 2 opens a confirmation dialog instead of another screen.
        ActivityController<MenuActivity> menu = openCustomGroupMenu(2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除此分类？", ((TextView) confirm.findViewById(R.id.common_dialog_content_txt)).getText().toString());
        // In this dialog, touching the view with the cancel id is what sends the delete request.
        LocalServer.touch(confirm.findViewById(R.id.common_dialog_cancel_txt));
        LocalServer.idleUntil(() -> bodies.size() == 2);
        // The id-only body has no characters that need encoding, so it is compared without
        // decoding.
        assertEquals("/g/deleteAppCustomMenuSort.app id=c9", bodies.get(0).replaceFirst("\\?[^ ]*", ""));
        assertTrue(bodies.get(1), bodies.get(1).startsWith("/g/getMenu.app"));
        menu.pause().stop().destroy();
    }
}
