/*
 * Runs the notices screens under Robolectric against a MockWebServer whose dispatcher plays the
 * server for each test. On every list query, the dispatcher rebuilds the notice list from ids
 * collected out of the test's other requests, so a notice that was marked read, deleted or snoozed
 * is absent from the next load. Each test logs in a user, starts NoticesActivity through its
 * static start, builds it from the recorded intent and waits for the rows to show. It then acts on
 * a row and waits for the row count to drop. Requests leave the main thread, so every wait uses
 * LocalServer.idleUntil rather than a single idle.
 */
package com.sylarel.enplus.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.activity.NoticeDetailActivity;
import com.sylarel.enplus.ui.main.activity.NoticesActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The notices job: the unread notices load from the server and show; tapping one marks it read on
 * the server, opens its detail, and it leaves the unread list. A notice swiped to the left is
 * deleted; one swiped to the right is put off for an hour; each leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesJobTest {

    /**
     * Assigned inside each test, because each test needs its own dispatcher; stop shuts it down.
     */
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void openingAnUnreadNoticeMarksItReadAndShowsIt() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        // Holds the ids sent in single-notice read requests. The list query checks it, so n1
        // disappears from every load after it is read.
        final List<String> read = new CopyOnWriteArrayList<>();
        // Records the readFlag parameter of each list request, in order, so the test can check
        // what the first load asked for.
        final List<String> listFlags = new CopyOnWriteArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryNoticeList.app")) {
                    listFlags.add(request.getRequestUrl().queryParameter("readFlag"));
                    String n1 = "{\"id\":\"n1\",\"name\":\"出差审批\",\"message\":\"李四的出差单待审批\","
                            + "\"modifyTime\":\"2026-03-02 09:30:00\",\"readFlag\":\"000\",\"type\":\"008\"}";
                    String n2 = "{\"id\":\"n2\",\"name\":\"会议提醒\",\"message\":\"周五例会\","
                            + "\"modifyTime\":\"2026-03-01 15:00:00\",\"readFlag\":\"000\",\"type\":\"005\"}";
                    // total and num follow the number of records: 2 before n1 is read and 1 after.
                    // totalNum stays 2.
                    boolean n1Read = read.contains("n1");
                    return LocalServer.ok("{\"total\":" + (n1Read ? 1 : 2) + ",\"hasNext\":false,\"records\":["
                            + (n1Read ? "" : n1 + ",") + n2 + "],\"commParams\":{\"num\":" + (n1Read ? 1 : 2)
                            + ",\"totalNum\":2}}");
                }
                // Only a read with isBatch=0 is recorded; every other request falls through to a
                // 404.
                if (path.equals("/g/readNotice.app") && "0".equals(request.getRequestUrl().queryParameter("isBatch"))) {
                    read.add(request.getRequestUrl().queryParameter("ids"));
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        // as the menu does with unread notices waiting
        NoticesActivity.start(BaseApplication.getContext(), "1");
        // start only asks the application context to launch the screen, so the intent is taken
        // from the context's shadow and the activity is built from it.
        Intent started = shadowOf(BaseApplication.getContext()).getNextStartedActivity();
        NoticesActivity notices = Robolectric.buildActivity(NoticesActivity.class, started).setup().get();
        final ListView list = notices.findViewById(R.id.base_list_content_lv);
        // Waits until both notices have been loaded and laid out as list rows.
        LocalServer.idleUntil(() -> list.getChildCount() == 2);
        // The first list request must have asked for readFlag 000.
        assertEquals("000", listFlags.get(0));
        assertEquals("出差审批", ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals("会议提醒", ((TextView) list.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());

        // Tapping the first row must send a read request for n1 and reload the list. The reload
        // then returns only n2, so one row remains.
        LocalServer.touch(list.getChildAt(0));
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        // Exactly one read request, for n1, reached the server.
        assertEquals("[n1]", read.toString());
        assertEquals("会议提醒", ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());

        Intent detail = shadowOf(notices).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        NoticeDetailActivity shown = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get();
        assertEquals("出差审批", ((TextView) shown.findViewById(R.id.notice_detail_title_txt)).getText().toString());
        assertEquals("李四的出差单待审批", ((TextView) shown.findViewById(R.id.notice_detail_content_txt)).getText().toString());
        // The detail shows modifyTime without its seconds.
        assertEquals("2026-03-02 09:30", ((TextView) shown.findViewById(R.id.notice_detail_date_txt)).getText().toString());
    }

    @Test
    public void aNoticeIsDeletedAndAnotherSnoozed() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        // gone holds the ids the server has dropped; sent holds "path id isAll lateTime" for each
        // such request, where a missing parameter shows as "null".
        final List<String> gone = new CopyOnWriteArrayList<>();
        final List<String> sent = new CopyOnWriteArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryNoticeList.app")) {
                    StringBuilder records = new StringBuilder();
                    for (String id : new String[]{"n1", "n2"}) {
                        if (!gone.contains(id)) {
                            // Records are joined with a comma before every record except the
                            // first. Each title is 通知 followed by the id, which tells the rows
                            // apart.
                            records.append(records.length() == 0 ? "" : ",").append("{\"id\":\"").append(id).append("\",\"name\":\"通知")
                                    .append(id).append("\",\"message\":\"内容\",\"modifyTime\":\"2026-03-02 09:30:00\",\"readFlag\":\"000\",\"type\":\"005\"}");
                        }
                    }
                    // num counts the remaining notices: 2 minus the number gone.
                    return LocalServer.ok("{\"records\":[" + records + "],\"commParams\":{\"num\":" + (2 - gone.size()) + ",\"totalNum\":2}}");
                }
                // Every request other than the list query is treated as acting on the notice in
                // its id parameter, and that notice then leaves later lists.
                String id = request.getRequestUrl().queryParameter("id");
                sent.add(path + " " + id + " " + request.getRequestUrl().queryParameter("isAll") + " " + request.getRequestUrl().queryParameter("lateTime"));
                gone.add(id);
                // deleteNotice is answered with the JSON string "ok", and every other request with
                // an empty object.
                return LocalServer.ok(path.equals("/g/deleteNotice.app") ? "\"ok\"" : "{}");
            }
        });
        NoticesActivity.start(BaseApplication.getContext(), "1");
        NoticesActivity notices = Robolectric.buildActivity(NoticesActivity.class,
                shadowOf(BaseApplication.getContext()).getNextStartedActivity()).setup().get();
        final ListView list = notices.findViewById(R.id.base_list_content_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 2);

        // the second notice swiped across to the left is deleted
        swipe(list.getChildAt(1).findViewById(R.id.content_tv), -1);
        // The delete leaves only n1 in the reloaded list.
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("通知n1", ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());

        // the first swiped across to the right asks when to remind again
        swipe(list.getChildAt(0).findViewById(R.id.content_tv), 1);
        // Picking the one-hour option in the reminder dialog sends the snooze.
        LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.one_hour_tv));
        LocalServer.idleUntil(() -> list.getChildCount() == 0);
        // The requests must arrive in this exact order with these parameters. First comes the
        // delete of n2 with isAll 1 and no lateTime. Then comes the snooze of n1 with lateTime 60
        // and no isAll, since the one-hour option was picked.
        assertEquals("[/g/deleteNotice.app n2 1 null, /g/imAddMsgNotice.app n1 null 60]", sent.toString());
    }

    /** A finger laid on the view at one edge of the screen, drawn across past the other (direction -1: to the left) and lifted. */
    private static void swipe(View view, int direction) {
        // The events are dispatched to the root view, so the view's position is taken in window
        // coordinates.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        int width = root.getWidth();
        // The finger goes down 5 px inside the edge it moves away from: for a leftward swipe on a
        // 1080 px wide root, that is x = 1075.
        float start = direction < 0 ? width - 5 : 5;
        float y = at[1] + view.getHeight() / 2f;
        // All events share one down time, so they form a single gesture. Each move's event time is
        // the down time plus the distance moved, in milliseconds.
        long down = SystemClock.uptimeMillis();
        int x = 0;
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, start, y, 0));
        // The finger moves in 60 px steps until the distance reaches the width. With a width of
        // 1080 that takes 18 moves, the last at 1075 − 1080 = −5, just past the far edge.
        while (x < width) {
            x += 60;
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, start + direction * x, y, 0));
        }
        // The finger lifts at the last position 10 ms later. Idling the main looper then runs the
        // work the swipe posted.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + x + 10, MotionEvent.ACTION_UP, start + direction * x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
