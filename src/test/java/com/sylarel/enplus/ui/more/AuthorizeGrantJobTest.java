/*
 * Drives the login-grant screens under Robolectric against a MockWebServer whose dispatcher serves
 * grant JSON from the `grants` map and logs each add, stop and log call in `requests`. Setup saves
 * a logged-in user, taps through AuthorizeManagerActivity to AuthorizeLoginActivity, finds the
 * MyAuthorizeFragment list and waits for its one seeded row. Each test then acts on that list and
 * compares `requests` and the rows' text. Every activity made by build is torn down after the
 * test, and only then is the server shut down.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.AddAuthorizeLoginActivity;
import com.sylarel.enplus.ui.more.activity.AuthorizeLoginActivity;
import com.sylarel.enplus.ui.more.activity.AuthorizeManagerActivity;
import com.sylarel.enplus.ui.more.activity.LogAuthorizeLoginActivity;
import com.sylarel.enplus.ui.more.fragment.MyAuthorizeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login grants (Me → 授权管理 → 授权登录, the 我授权的 tab): a new grant for an outside person is
 * saved and its account and code copied; a live grant swiped to the left is revoked; a grant's
 * name opens its login log.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeGrantJobTest {

    /**
     * Grant g1 with its status left as %s; its authPassword ap1 is what the log test expects to
     * see sent ("log ap1").
     */
    private static final String GRANT = "{\"id\":\"g1\",\"authObj\":\"2\",\"authUserName\":\"李四\",\"authPassword\":\"ap1\","
            + "\"status\":\"%s\",\"startTime\":\"2026-01-01 09:00:00\",\"endTime\":\"2026-12-31 18:00:00\"}";

    private MockWebServer server;
    /**
     * MockWebServer dispatches on its own threads while the test reads on the main thread, hence
     * the copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Maps grant id to its JSON; the query reply copies it into a TreeMap, so rows come back
     * ordered by key, g1 before g2.
     */
    private final Map<String, String> grants = new ConcurrentHashMap<>();
    /**
     * Controllers collected by build, so stop can destroy every screen a test opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private AuthorizeLoginActivity screen;
    private ListView list;

    @Before
    public void start() throws Exception {
        // Stores user u1 (session s1, account zhang/secret) as the logged-in user before any
        // screen is built.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        // Seeds g1 with status "2", which the revoke test expects to read 生效中 before the swipe.
        grants.put("g1", String.format(GRANT, "2"));
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // Routes on the path alone, so query strings never affect the match; any other
                // path gets an empty records list rather than an error.
                switch (url.encodedPath()) {
                    case "/g/syQueryMyAuth.app":
                        // Joins the grants in key order into one records array, e.g. after an add:
                        // [g1, g2].
                        return LocalServer.ok("{\"records\":[" + String.join(",", new TreeMap<>(grants).values()) + "]}");
                    case "/g/syAddAuth.app":
                        // The add test expects "add 1 null": an outside-person grant sends authObj
                        // 1 and no authUser.
                        requests.add("add " + url.queryParameter("authObj") + " " + url.queryParameter("authUser"));
                        // After an add, g2 joins the map, so the next list query returns two rows;
                        // g2 has no authUserName, yet row 1's name is expected to read wx7788.
                        grants.put("g2", "{\"id\":\"g2\",\"authObj\":\"1\",\"authPassword\":\"wx7788\",\"status\":\"3\","
                                + "\"startTime\":\"2026-01-01 09:00:00\",\"endTime\":\"2026-12-31 18:00:00\"}");
                        // Account wx7788 and code pw9911 are what the add test looks for in the
                        // clipboard text.
                        return LocalServer.ok("{\"loginAccount\":\"wx7788\",\"authPassword\":\"pw9911\"}");
                    case "/g/syStopAuthPassword.app":
                        requests.add("stop " + url.queryParameter("id"));
                        // Stop rewrites g1 with status "4", so the list's next query shows it as
                        // 已失效.
                        grants.put("g1", String.format(GRANT, "4"));
                        return LocalServer.ok("{}");
                    case "/g/syQueryAuthLog.app":
                        // The log request is keyed by the grant's authPassword; for g1 that is
                        // ap1.
                        requests.add("log " + url.queryParameter("authPassword"));
                        return LocalServer.ok("{\"records\":[{\"userName\":\"李四\",\"loginTime\":\"2026-03-02 09:30:00\",\"deviceType\":\"iPhone\"}]}");
                    default:
                        return LocalServer.ok("{\"records\":[]}");
                }
            }
        });
        // The manager screen only starts the login screen; that screen is then built from the
        // intent the tap produced.
        AuthorizeManagerActivity manager = build(AuthorizeManagerActivity.class, null);
        LocalServer.touch(manager.findViewById(R.id.authorize_login_tv));
        screen = build(AuthorizeLoginActivity.class, shadowOf(manager).getNextStartedActivity());
        // Searches the attached fragments for the 我授权的 tab; if none matches, list stays null and
        // the wait below fails.
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MyAuthorizeFragment) {
                list = tab.getView().findViewById(R.id.authorize_login_tome_lv);
            }
        }
        // Every test starts from exactly one row, g1.
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
    }

    @After
    public void stop() throws Exception {
        // Teardown runs in the order the screens were built, before the server stops.
        for (ActivityController<?> controller : screens) {
            controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void aGrantForAnOutsidePersonIsSavedAndCopied() throws Exception {
        LocalServer.touch(screen.findViewById(R.id.base_title_action_layout1));
        AddAuthorizeLoginActivity add = build(AddAuthorizeLoginActivity.class, shadowOf(screen).getNextStartedActivity());
        LocalServer.touch(add.findViewById(R.id.authorize_type_layout));
        // The type picker is a dialog; adapter position 1 is expected to be 外部人员.
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv);
        LocalServer.touch(types.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("外部人员", ((TextView) add.findViewById(R.id.authorize_type_content)).getText().toString());
        // With an outside person chosen the personnel row is hidden, matching the null authUser in
        // the request.
        assertEquals(View.GONE, add.findViewById(R.id.authorize_personnel_layout).getVisibility());
        LocalServer.touch(add.findViewById(R.id.base_title_action_layout1));

        // the account and code go to the clipboard, and the list shows the new grant
        LocalServer.idleUntil(() -> list.getChildCount() == 2);
        // Exactly one request was made: the add.
        assertEquals("[add 1 null]", requests.toString());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text is the failure message, so a mismatch shows what was copied.
        assertTrue(copied, copied.contains("授权账号:wx7788") && copied.contains("授权码（密码）:pw9911"));
        // Row 1 is g2, because the reply lists grants in key order.
        assertEquals("wx7788", name(1).getText().toString());
    }

    @Test
    public void aLiveGrantIsRevokedBySwipingItLeft() throws Exception {
        assertEquals("生效中", ((TextView) list.getChildAt(0).findViewById(R.id.authorize_login_me_item_status_tv)).getText().toString());
        // The swipe starts on the date text of row 0 but is dispatched from the root view.
        swipeLeft(list.getChildAt(0).findViewById(R.id.authorize_login_me_item_date_tv));
        // Waits for the stop call first, then for the refreshed list to show the new status.
        LocalServer.idleUntil(() -> requests.contains("stop g1"));
        LocalServer.idleUntil(() -> "已失效".equals(((TextView) list.getChildAt(0).findViewById(R.id.authorize_login_me_item_status_tv)).getText().toString()));
        // The swipe led to one stop request and nothing else.
        assertEquals("[stop g1]", requests.toString());
        assertEquals("已失效", ((TextView) list.getChildAt(0).findViewById(R.id.authorize_login_me_item_status_tv)).getText().toString());
    }

    @Test
    public void aGrantsNameOpensItsLoginLog() throws Exception {
        LocalServer.touch(name(0));
        // The started intent is read from the application's shadow rather than from the list
        // screen's.
        LogAuthorizeLoginActivity log = build(LogAuthorizeLoginActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ListView logs = log.findViewById(R.id.log_lv);
        LocalServer.idleUntil(() -> logs.getChildCount() == 1);
        // Tapping g1's name sent one log request, with g1's authPassword.
        assertEquals("[log ap1]", requests.toString());
        assertEquals("李四", ((TextView) logs.getChildAt(0).findViewById(R.id.log_name_txt)).getText().toString());
    }

    /**
     * Row index counts the list's laid-out children, not adapter positions.
     */
    private TextView name(int row) {
        return list.getChildAt(row).findViewById(R.id.authorize_login_me_item_name_tv);
    }

    /**
     * setup takes the activity through create, start and resume; the controller is kept so stop
     * can destroy it.
     */
    private <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** A finger laid on the view at the screen's right edge, drawn across to past its left edge and lifted. */
    public static void swipeLeft(View view) {
        // Starts 5 px inside the root's right edge, at the view's vertical middle.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        int width = root.getWidth();
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        int x = 0;
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width - 5, y, 0));
        // Moves in 60 px steps until x reaches the width; at width 320 the steps run 60…360, so
        // the last move lands at 320-5-360 = -45, past the left edge.
        while (x < width) {
            x += 60;
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, width - 5 - x, y, 0));
        }
        // Lifts at the last move's x, 10 ms after it, then idles the main looper so work posted by
        // the gesture runs.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + x + 10, MotionEvent.ACTION_UP, width - 5 - x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
