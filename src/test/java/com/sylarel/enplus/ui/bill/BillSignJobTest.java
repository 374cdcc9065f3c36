/*
 * Drives the bill detail screen and its signature pad against a local mock server, from opening
 * the bill to the agree request that carries the signature. The dispatcher picks a reply by
 * request path, and the upload endpoint refuses its first call and accepts later ones, so one run
 * covers both the retry and the success. Each activity controller goes into a shared list so
 * stop() can pause, stop and destroy all of them. stop() also clears the bill list menu's data id
 * and shuts the server down.
 */
package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuideLayout;
import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.BillSignActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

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
 * Signing a bill by hand: the approver opens the signature pad from the comment box, signs and
 * submits; the signature is uploaded, its file code comes back to the bill, and agreeing sends
 * the signature as the comment.
 */
@RunWith(RobolectricTestRunner.class)
public class BillSignJobTest {

    /**
     * One bill in status "002" with one main-template field and one button, btnKey "agree"; mainId
     * "m1" and pId "p1" are the ids the test opens it with.
     */
    private static final String BILL = "{\"tenantId\":\"tn1\","
            + "\"billInfo\":{\"id\":\"d1\",\"mainId\":\"m1\",\"pId\":\"p1\",\"templateId\":\"f2\",\"name\":\"Daily expense\","
            + "\"billStatus\":\"002\",\"btnList\":[{\"btnKey\":\"agree\",\"btnName\":\"Agree\"}]},"
            + "\"billTemplate\":{\"main\":[{\"type\":\"1\",\"fieldName\":\"Reason\",\"fieldNameVariable\":\"reason\","
            + "\"id\":\"fd1\",\"isEdit\":\"001\",\"isNotNull\":\"001\",\"appAreaSort\":\"000\"}]},"
            + "\"data\":[]}";

    private MockWebServer server;
    /**
     * Every controller the test builds, in creation order (caller, bill, pad), so teardown reaches
     * each even when an assertion fails partway.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // BILL_LIST is an enum constant shared by every test in the JVM, so any data id left on it
        // is reset here.
        MainMenuType.BILL_LIST.setDataId(null);
        server.shutdown();
    }

    @Test
    public void aHandSignatureIsUploadedAndSentAsTheComment() throws Exception {
        // Both queues are filled on the mock server's dispatch thread and read on the test thread,
        // hence a thread-safe queue.
        final LinkedBlockingQueue<RecordedRequest> uploads = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<RecordedRequest> agrees = new LinkedBlockingQueue<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Paths are matched exactly; any other path gets a 404.
                if (path.equals("/g/queryBillInfo.app")) {
                    return LocalServer.ok(BILL);
                }
                if (path.equals("/g/saveUserConfigLoadApp.app")) {
                    return LocalServer.ok("\"1\"");
                }
                if (path.equals("/g/uploadFile.app")) {
                    uploads.add(request);
                    // The size is checked after add, so the first upload sees 1 and gets code "1"
                    // with no fileCode; the second sees 2 and gets code "0" with fileCode "fc1".
                    if (uploads.size() == 1) {
                        return new MockResponse().setBody("{\"code\":\"1\"}");
                    }
                    return new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"fc1\",\"fileUrl\":\"sign/fc1.jpg\"}");
                }
                if (path.equals("/g/billAgree.app")) {
                    agrees.add(request);
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // A session user must exist before the bill screen opens.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");

        // A bare Activity serves only as the context for startDetailWithParent; the intent it
        // starts is read back from its shadow to build the bill screen.
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        Activity caller = callerScreen.setup().get();
        BillActivity.startDetailWithParent(caller, "m1", "p1");
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class,
                shadowOf(caller).getNextStartedActivity());
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();
        // The sign button appears only once the bill has loaded; the extra second of main-looper
        // time lets any delayed views, such as the guides, show up.
        LocalServer.idleUntil(() -> bill.findViewById(R.id.iv_sign) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the first-time guides lie over the screen: each goes with a tap
        ViewGroup content = bill.findViewById(android.R.id.content);
        // Each pass taps the topmost child while it is a guide, so stacked guides are cleared one
        // by one.
        while (content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout) {
            LocalServer.touch(content.getChildAt(content.getChildCount() - 1));
        }

        // the comment box's sign button opens the signature pad
        LocalServer.touch(bill.findViewById(R.id.iv_sign));
        // The pad is started for a result; its intent is kept so receiveResult can later answer
        // that same request.
        ShadowActivity.IntentForResult pad = shadowOf(bill).getNextStartedActivityForResult();
        assertEquals(BillSignActivity.class.getName(), pad.intent.getComponent().getClassName());
        ActivityController<BillSignActivity> signScreen = Robolectric.buildActivity(BillSignActivity.class, pad.intent);
        screens.add(signScreen);
        // visible() attaches the window, which the touch dispatch below needs.
        BillSignActivity sign = signScreen.setup().visible().get();

        // one stroke across the pad, then submit
        View pathView = sign.findViewById(R.id.sign_path_view);
        // The path view is given an exact 800x400 size so the stroke from (100,100) through
        // (300,200) to (500,250) lies inside it.
        pathView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pathView.layout(0, 0, 800, 400);
        // All three events share one down time, so they form a single gesture 0, 50 and 100 ms
        // long.
        long down = SystemClock.uptimeMillis();
        pathView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pathView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 300, 200, 0));
        pathView.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 500, 250, 0));
        shadowOf(Looper.getMainLooper()).idle();
        LocalServer.touch(sign.findViewById(R.id.submit_iv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the server refuses the first upload: the pad stays, and submit can be tried again
        LocalServer.idleUntil(() -> uploads.size() == 1 && sign.findViewById(R.id.submit_iv).isEnabled());
        assertFalse(sign.isFinishing());
        assertTrue(sign.findViewById(R.id.submit_iv).isEnabled());
        LocalServer.touch(sign.findViewById(R.id.submit_iv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LocalServer.idleUntil(sign::isFinishing);
        // Exactly two uploads: the refusal and the retry, with no extra attempts.
        assertEquals(2, uploads.size());
        assertTrue(sign.isFinishing());
        Intent result = shadowOf(sign).getResultIntent();
        // The "url" extra carries the file code "fc1", not the fileUrl "sign/fc1.jpg".
        assertEquals("fc1", result.getStringExtra("url"));

        // back on the bill, agree sends the signature as the comment
        shadowOf(bill).receiveResult(pad.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup buttons = bill.findViewById(R.id.opera_menu_content);
        // The last child of the operation menu is taken as the agree button, the only button in
        // BILL.
        LocalServer.touch(buttons.getChildAt(buttons.getChildCount() - 1));
        LocalServer.idleUntil(() -> !agrees.isEmpty());
        assertNotNull(agrees.peek());
        // The comment sent is "[img]" followed by the file code.
        assertEquals("[img]fc1", agrees.peek().getRequestUrl().queryParameter("approvalComment"));
    }
}
