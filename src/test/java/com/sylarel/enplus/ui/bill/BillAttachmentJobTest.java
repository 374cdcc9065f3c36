package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.AttachmentListActivity;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.company_circle.activity.CustomCameraActivity;
import com.sylarel.enplus.ui.company_circle.activity.ShowImgActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

/**
 * A bill's attachments: a bill with five images shows a "more" row that opens the attachment
 * list, which draws every image; the scanner starts on images and one tap on its type row
 * switches it to PDF, which is what its confirm button hands on.
 */
@RunWith(RobolectricTestRunner.class)
public class BillAttachmentJobTest {

    private static final String IMAGE = "{\"type\":\"000\",\"name\":\"receipt.png\",\"url\":\"r%d.png\"}";

    private MockWebServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void aBillsAttachmentsAreListedInFull() throws Exception {
        StringBuilder images = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            images.append(i > 1 ? "," : "").append(String.format(IMAGE, i));
        }
        final String data = "{\"tenantId\":\"tn1\",\"attachment\":{\"files\":[" + images + "]},"
                + "\"billInfo\":{\"id\":\"d1\",\"mainId\":\"m1\",\"pId\":\"p1\",\"templateId\":\"f2\",\"name\":\"Daily expense\","
                + "\"billStatus\":\"002\",\"btnList\":[]},"
                + "\"billTemplate\":{\"main\":[{\"type\":\"9\",\"fieldName\":\"Receipts\",\"fieldNameVariable\":\"files\","
                + "\"id\":\"fd1\",\"isEdit\":\"001\",\"isNotNull\":\"000\",\"appAreaSort\":\"000\"}]},"
                + "\"data\":[]}";
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().equals("/g/queryBillInfo.app")) {
                    return LocalServer.ok(data);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");

        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        Activity caller = callerScreen.setup().get();
        BillActivity.startDetailWithParent(caller, "m1", "p1");
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class,
                shadowOf(caller).getNextStartedActivity());
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();
        LocalServer.idleUntil(() -> bill.findViewById(R.id.bill_attachment_more_layout) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Receipts", ((TextView) bill.findViewById(R.id.bill_attachment_title_txt)).getText().toString());

        // more than four images: the "more" row opens the full list
        View more = bill.findViewById(R.id.bill_attachment_more_layout);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(bill).getNextStartedActivity();
        assertEquals(AttachmentListActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AttachmentListActivity> listScreen = Robolectric.buildActivity(AttachmentListActivity.class, next);
        screens.add(listScreen);
        AttachmentListActivity list = listScreen.setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = list.findViewById(R.id.attachment_list_img_gv);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        assertEquals(5, grid.getChildCount());
    }

    @Test
    public void theScannerSwitchesToPdfOnTheFirstTap() throws Exception {
        ActivityController<CustomCameraActivity> cameraScreen = Robolectric.buildActivity(CustomCameraActivity.class,
                new Intent().putExtra("extra_limit_num", 9));
        screens.add(cameraScreen);
        CustomCameraActivity camera = cameraScreen.setup().get();
        TextView type = camera.findViewById(R.id.current_file_type_tv);
        TextView flash = camera.findViewById(R.id.current_flash_model_tv);
        assertEquals("图片", type.getText().toString());
        assertEquals("自动", flash.getText().toString());

        LocalServer.touch(camera.findViewById(R.id.setting_iv));
        LocalServer.touch(camera.findViewById(R.id.file_type_layout));
        assertEquals("PDF", type.getText().toString());
        LocalServer.touch(camera.findViewById(R.id.flash_model_layout));
        assertEquals("打开", flash.getText().toString());

        // the confirm button hands the chosen type on to the preview
        LocalServer.touch(camera.findViewById(R.id.confirm_iv));
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(ShowImgActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("extra_file_type", true));
    }
}
