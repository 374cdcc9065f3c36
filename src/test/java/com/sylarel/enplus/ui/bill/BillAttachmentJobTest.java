package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hubert.guide.model.GuideLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.AttachmentListActivity;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.holder.BillAttachView;
import com.sylarel.enplus.ui.common.BugReportJobTest;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.company_circle.activity.CustomCameraActivity;
import com.sylarel.enplus.ui.company_circle.activity.ShowImgActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A bill's attachments: a bill with five images shows a "more" row that opens the attachment
 * list, which draws every image; the scanner starts on images and one tap on its type row
 * switches it to PDF, which is what its confirm button hands on; a shot, confirmed and sent from its
 * preview, is handed back to the scanner's caller. A new bill's add cell adds a
 * picture from the album, a photo from the camera or a scanned PDF: each is uploaded and shown, and the PDF is sent once
 * when a refused submit is made again, while one whose upload the server refuses is taken off again; two pictures touched in the album are both uploaded, shown and submitted.
 * A bill's file touched is downloaded, and touched again opened in another app. A draft's receipt deleted
 * in the viewer is left out of its submit, and a picture still uploading then is sent with its own code. After the viewer is closed on one attachment field, a picture picked in
 * another goes to that other, as do pictures picked after the album was left without a pick; each field's name
 * stands above its own grid.
 */
@RunWith(RobolectricTestRunner.class)
public class BillAttachmentJobTest {

    private static final String IMAGE = "{\"type\":\"000\",\"name\":\"receipt.png\",\"url\":\"r%d.png\"}";

    private MockWebServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final LinkedBlockingQueue<RecordedRequest> uploads = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<RecordedRequest> submits = new LinkedBlockingQueue<>();
    /** How many of the first submits the server refuses. */
    private volatile int refusedSubmits;
    /** While set, the server holds back its answer to an upload. */
    private volatile boolean uploadHeld;
    /** When set, the server's answer to an upload, in place of the file's code. */
    private volatile MockResponse uploadRefusal;

    @After
    public void stop() throws Exception {
        uploadHeld = false;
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
        LocalServer.touch(more);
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBillsReceiptOpensInTheViewer() throws Exception {
        final int[] colours = {Color.RED, Color.BLUE};
        // Glide as the app starts it, with this screen's resources (an earlier test's screen may have been another)
        Glide.tearDown();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryBillInfo.app")) {
                    return LocalServer.ok("{\"tenantId\":\"tn1\",\"attachment\":{\"files\":[" + String.format(IMAGE, 1) + ","
                            + String.format(IMAGE, 2) + "]},\"billInfo\":{\"id\":\"d1\",\"mainId\":\"m1\",\"pId\":\"p1\","
                            + "\"templateId\":\"f2\",\"name\":\"Daily expense\",\"billStatus\":\"002\",\"btnList\":[]},"
                            + "\"billTemplate\":{\"main\":[{\"type\":\"9\",\"fieldName\":\"Receipts\",\"fieldNameVariable\":\"files\","
                            + "\"id\":\"fd1\",\"isEdit\":\"001\",\"isNotNull\":\"000\",\"appAreaSort\":\"000\"}]},\"data\":[]}");
                }
                // the receipts, served under the attachment picture address: r1 red, r2 blue
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                Bitmap receipt = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
                receipt.eraseColor(colours[path.endsWith("r1.png") ? 0 : 1]);
                receipt.compress(Bitmap.CompressFormat.PNG, 100, png);
                return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\","
                + "\"attachmentImgUrl\":\"" + server.url("/img/") + "\"}", UserInfo.class), "zhang", "secret");
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        BillActivity.startDetail(callerScreen.setup().get(), "m1");
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class,
                shadowOf(callerScreen.get()).getNextStartedActivity());
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();
        LocalServer.idleUntil(() -> bill.findViewById(R.id.bill_attachment_img_rv) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView receipts = bill.findViewById(R.id.bill_attachment_img_rv);

        // the second receipt touched opens the viewer at 2/2, each page drawing its served picture, and no delete bar
        LocalServer.touch(receipts.getChildAt(1));
        Dialog viewer = ShadowDialog.getLatestDialog();
        ViewPager pages = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.v_image_watcher)).getChildAt(0);
        LocalServer.idleUntil(() -> pages.getChildCount() == 2 && shows(pages, colours));
        assertEquals(1, pages.getCurrentItem());
        assertTrue(shows(pages, colours));
        assertFalse(viewer.findViewById(R.id.preview_image_delete_layout).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBillsReceiptOpensInTheViewerOnAPhone() throws Exception {
        aBillsReceiptOpensInTheViewer();
    }

    @Test
    public void aReceiptDeletedInTheViewerIsNotSubmitted() throws Exception {
        // Glide as the app starts it, with this screen's resources
        Glide.tearDown();
        BillActivity bill = openBill(String.format(IMAGE, 1) + "," + String.format(IMAGE, 2) + "," + String.format(IMAGE, 3));
        RecyclerView receipts = bill.findViewById(R.id.bill_attachment_img_rv);

        // the second receipt touched, the viewer's trash deletes it; Back closes the viewer
        LocalServer.touch(receipts.getChildAt(1));
        Dialog viewer = ShadowDialog.getLatestDialog();
        LocalServer.touch(viewer.findViewById(R.id.preview_image_delete_iv));
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewer.isShowing());

        // the bill submitted carries the first and third receipts only
        LocalServer.touch(bill.findViewById(R.id.title_sure_iv));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        String attachment = submits.peek().getRequestUrl().queryParameter("attachment");
        assertTrue(attachment, attachment.contains("r1.png") && !attachment.contains("r2.png") && attachment.contains("r3.png"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aReceiptDeletedInTheViewerIsNotSubmittedOnAPhone() throws Exception {
        aReceiptDeletedInTheViewerIsNotSubmitted();
    }

    @Test
    public void aPictureUploadingWhileAReceiptIsDeletedIsSubmittedWithItsCode() throws Exception {
        Glide.tearDown();
        BillActivity bill = openBill(String.format(IMAGE, 1) + "," + String.format(IMAGE, 2));
        RecyclerView receipts = bill.findViewById(R.id.bill_attachment_img_rv);

        // a picture from the album, whose upload the server holds back
        uploadHeld = true;
        ShadowActivity.IntentForResult album = addBy(bill, "相册");
        shadowOf(bill).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Collections.singletonList(picture("receipt.png")))));
        for (int i = 0; i < 100 && uploads.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // meanwhile the first receipt is deleted in the viewer; then the upload is answered
        LocalServer.touch(receipts.getChildAt(0));
        Dialog viewer = ShadowDialog.getLatestDialog();
        LocalServer.touch(viewer.findViewById(R.id.preview_image_delete_iv));
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        uploadHeld = false;
        LocalServer.idleUntil(() -> true);

        // the bill submitted carries the second receipt and the picture with its code
        LocalServer.touch(bill.findViewById(R.id.title_sure_iv));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        String attachment = URLDecoder.decode(submits.peek().getRequestUrl().queryParameter("attachment"), "UTF-8");
        assertTrue(attachment, !attachment.contains("r1.png") && attachment.contains("r2.png") && attachment.contains("fc1"));
    }

    @Test
    public void theSaveQuestionReadsOnTheDialog() throws Exception {
        Glide.tearDown();
        BillActivity bill = openBill(String.format(IMAGE, 1) + "," + String.format(IMAGE, 2));
        RecyclerView receipts = bill.findViewById(R.id.bill_attachment_img_rv);
        LocalServer.touch(receipts.getChildAt(1));
        Dialog viewer = ShadowDialog.getLatestDialog();
        LocalServer.touch(viewer.findViewById(R.id.preview_image_delete_iv));
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        // Back on the changed draft asks whether to save it, in a colour of WCAG contrast 4.5 or more on the dialog's white
        LocalServer.touch(bill.findViewById(R.id.title_back_iv));
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content_txt);
        assertEquals("是否保存当前单据信息？", question.getText().toString());
        float contrast = 1.05f / (Color.luminance(question.getCurrentTextColor()) + 0.05f);
        assertTrue("contrast " + contrast, contrast >= 4.5f);
    }

    /** Whether each of the viewer's pages draws, at its middle, the colour of the picture at its place (the page shown's, or left or right of it). */
    private static boolean shows(ViewPager pages, int[] colours) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            Drawable drawn = ((ImageView) pages.getChildAt(i)).getDrawable();
            Bitmap picture = drawn instanceof BitmapDrawable ? ((BitmapDrawable) drawn).getBitmap() : null;
            if (picture == null || picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)
                    != colours[pages.getCurrentItem() + (pages.getChildAt(i).getLeft() - pages.getScrollX()) / pages.getWidth()]) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aBillsFileIsDownloadedAndOpened() throws Exception {
        final List<String> downloads = Collections.synchronizedList(new ArrayList<String>());
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryBillInfo.app")) {
                    return LocalServer.ok("{\"tenantId\":\"tn1\",\"attachment\":{\"files\":[{\"type\":\"001\",\"name\":\"plan\","
                            + "\"extension\":\"pdf\",\"code\":\"fc-plan\",\"attachmentSize\":\"8\",\"url\":\""
                            + request.getRequestUrl().resolve("/files/plan.pdf") + "\"}]},"
                            + "\"billInfo\":{\"id\":\"d1\",\"mainId\":\"m1\",\"pId\":\"p1\",\"templateId\":\"f2\",\"name\":\"Daily expense\","
                            + "\"billStatus\":\"002\",\"btnList\":[]},"
                            + "\"billTemplate\":{\"main\":[{\"type\":\"9\",\"fieldName\":\"Receipts\",\"fieldNameVariable\":\"files\","
                            + "\"id\":\"fd1\",\"isEdit\":\"001\",\"isNotNull\":\"000\",\"appAreaSort\":\"000\"}]},\"data\":[]}");
                }
                downloads.add(path);
                return new MockResponse().setBody("%PDF-1.4");
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        BillActivity.startDetail(callerScreen.setup().get(), "m1");
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class,
                shadowOf(callerScreen.get()).getNextStartedActivity());
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();
        LocalServer.idleUntil(() -> bill.findViewById(R.id.bill_attachment_file_rv) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView files = bill.findViewById(R.id.bill_attachment_file_rv);
        View row = files.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("plan", ((TextView) row.findViewById(R.id.item_attachment_file_name_tv)).getText().toString());

        LocalServer.touch(row);
        LocalServer.idleUntil(() -> !downloads.isEmpty());
        assertEquals("[/files/plan.pdf]", downloads.toString());
        assertNull(shadowOf(bill).getNextStartedActivity());
        // touched again once saved, the file opens in the app that shows it
        LocalServer.touch(row);
        Intent open = shadowOf(bill).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        File saved = new File(open.getData().getPath());
        assertEquals("plan.pdf", saved.getName());
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(saved.toPath())));
        assertEquals(1, downloads.size());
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
        // the preview's type row switches the scan back to images
        next.putStringArrayListExtra("extra_img_paths", new ArrayList<>(Collections.singletonList(picture("scan.png"))));
        ActivityController<ShowImgActivity> previewScreen = Robolectric.buildActivity(ShowImgActivity.class, next);
        screens.add(previewScreen);
        LocalServer.touch(previewScreen.setup().get().findViewById(R.id.attachment_type_layout));
        assertEquals("文件格式已设为图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = FocusingCamera.class)
    public void aShotFromTheScannerIsHandedBack() throws Exception {
        // the phone's storage, where the scanner saves its shots
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<CustomCameraActivity> cameraScreen = Robolectric.buildActivity(CustomCameraActivity.class, new Intent());
        screens.add(cameraScreen);
        CustomCameraActivity camera = cameraScreen.setup().get();

        // the shot shows as a thumbnail beside the buttons
        LocalServer.touch(camera.findViewById(R.id.start_capture_iv));
        RecyclerView shots = camera.findViewById(R.id.camera_img_rv);
        LocalServer.idleUntil(() -> shots.getChildCount() == 1);

        // confirm opens the preview of the shot, whose send hands it back to the scanner's caller
        LocalServer.touch(camera.findViewById(R.id.confirm_iv));
        ShadowActivity.IntentForResult preview = shadowOf(camera).getNextStartedActivityForResult();
        ArrayList<String> taken = preview.intent.getStringArrayListExtra("extra_img_paths");
        assertEquals(1, taken.size());
        ActivityController<ShowImgActivity> previewScreen = Robolectric.buildActivity(ShowImgActivity.class, preview.intent);
        screens.add(0, previewScreen);
        ShowImgActivity shown = previewScreen.setup().get();
        // 发送 at the foot of the screen, under the pictures
        View pager = shown.findViewById(R.id.show_img_vp), send = shown.findViewById(R.id.send_btn);
        int[] pictures = new int[2], button = new int[2];
        pager.getLocationInWindow(pictures);
        send.getLocationInWindow(button);
        assertTrue(pictures[1] < button[1] && button[1] + send.getHeight() == send.getRootView().getHeight());
        LocalServer.touch(shown.findViewById(R.id.send_btn));
        shadowOf(camera).receiveResult(preview.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        assertTrue(camera.isFinishing());
        Intent back = shadowOf(camera).getResultIntent();
        assertEquals("img", back.getStringExtra("type"));
        assertEquals(taken, back.getSerializableExtra("data"));
    }

    @Test
    public void anImageFromTheAlbumIsUploadedAndSubmitted() throws Exception {
        BillActivity bill = openNewBill();
        ShadowActivity.IntentForResult album = addBy(bill, "相册");
        assertEquals(SelectImageUI.class.getName(), album.intent.getComponent().getClassName());

        // the album hands back the picture chosen: it is uploaded and shown beside the add cell
        ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(picture("receipt.png")));
        shadowOf(bill).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("data", chosen));
        LocalServer.idleUntil(() -> !uploads.isEmpty());
        RecyclerView images = bill.findViewById(R.id.bill_attachment_img_rv);
        assertEquals(2, images.getAdapter().getItemCount());

        // the bill submitted carries the uploaded file's code
        LocalServer.touch(bill.findViewById(R.id.title_sure_iv));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        String attachment = submits.peek().getRequestUrl().queryParameter("attachment");
        assertTrue(attachment, attachment.contains("fc1"));
    }

    @Test
    public void aPicturePickedAfterTheViewerGoesToItsOwnField() throws Exception {
        // Glide as the app starts it, with this screen's resources
        Glide.tearDown();
        // a second, optional attachment field; the form's map of fields comes to "files" before "photos"
        BillActivity bill = openBill(String.format(IMAGE, 1), ",{\"type\":\"9\",\"fieldName\":\"Photos\",\"fieldNameVariable\":\"photos\","
                + "\"id\":\"fd2\",\"isEdit\":\"000\",\"isNotNull\":\"001\",\"appAreaSort\":\"000\"}");

        // the first field's receipt touched, the viewer closed with Back
        RecyclerView receipts = bill.findViewById(R.id.bill_attachment_img_rv);
        LocalServer.touch(receipts.getChildAt(0));
        Dialog viewer = ShadowDialog.getLatestDialog();
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewer.isShowing());

        // 相册 in the second field, a picture picked and uploaded
        ArrayList<View> titles = new ArrayList<>();
        bill.getWindow().getDecorView().findViewsWithText(titles, "Photos", View.FIND_VIEWS_WITH_TEXT);
        View photos = titles.get(0);
        while (!(photos instanceof BillAttachView)) {
            photos = (View) photos.getParent();
        }
        ShadowActivity.IntentForResult album = addBy(bill, photos.findViewById(R.id.bill_attachment_img_rv), "相册");
        shadowOf(bill).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Collections.singletonList(picture("receipt.png")))));
        LocalServer.idleUntil(() -> !uploads.isEmpty());

        // the bill submitted carries the picture under the second field and the first field's receipt alone
        LocalServer.touch(bill.findViewById(R.id.title_sure_iv));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        // sent as form-encoded JSON
        String attachment = URLDecoder.decode(submits.peek().getRequestUrl().queryParameter("attachment"), "UTF-8");
        JsonObject sent = new Gson().fromJson(attachment, JsonObject.class);
        assertEquals(attachment, 1, sent.getAsJsonArray("files").size());
        assertTrue(attachment, sent.getAsJsonArray("files").toString().contains("r1.png")
                && sent.getAsJsonArray("photos").toString().contains("fc1"));
    }

    @Test
    public void picturesPickedAfterAnAlbumLeftEmptyGoToTheirOwnField() throws Exception {
        // Glide as the app starts it, with this screen's resources
        Glide.tearDown();
        // a second, optional attachment field; the form's map of fields comes to "files" before "photos"
        BillActivity bill = openBill(String.format(IMAGE, 1), ",{\"type\":\"9\",\"fieldName\":\"Photos\",\"fieldNameVariable\":\"photos\","
                + "\"id\":\"fd2\",\"isEdit\":\"000\",\"isNotNull\":\"001\",\"appAreaSort\":\"000\"}");
        TextView receiptsTitle = title(bill, "Receipts"), photosTitle = title(bill, "Photos");
        RecyclerView receipts = field(receiptsTitle).findViewById(R.id.bill_attachment_img_rv);
        RecyclerView photos = field(photosTitle).findViewById(R.id.bill_attachment_img_rv);

        // 相册 in the first field, left with nothing picked: the album finishes with no result
        ShadowActivity.IntentForResult album = addBy(bill, receipts, "相册");
        shadowOf(bill).receiveResult(album.intent, Activity.RESULT_CANCELED, null);

        // 相册 in the second, two pictures picked: both uploaded and shown there, the first field as it was
        album = addBy(bill, photos, "相册");
        assertEquals(SelectImageUI.class.getName(), album.intent.getComponent().getClassName());
        shadowOf(bill).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Arrays.asList(picture("one.png"), picture("two.png")))));
        LocalServer.idleUntil(() -> uploads.size() == 2);
        assertEquals(3, photos.getAdapter().getItemCount());
        assertEquals(2, receipts.getAdapter().getItemCount());

        // each field's name drawn above its own grid, with the other field's grid not between them
        assertTrue(nameAbove(receiptsTitle, receipts, photos));
        assertTrue(nameAbove(photosTitle, photos, receipts));

        // the bill submitted carries both pictures under the second field and the first field's receipt alone
        LocalServer.touch(bill.findViewById(R.id.title_sure_iv));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        // sent as form-encoded JSON
        String attachment = URLDecoder.decode(submits.peek().getRequestUrl().queryParameter("attachment"), "UTF-8");
        JsonObject sent = new Gson().fromJson(attachment, JsonObject.class);
        assertEquals(attachment, 1, sent.getAsJsonArray("files").size());
        assertTrue(attachment, sent.getAsJsonArray("files").toString().contains("r1.png"));
        assertEquals(attachment, 2, sent.getAsJsonArray("photos").size());
        assertTrue(attachment, sent.getAsJsonArray("photos").toString().contains("fc1"));
    }

    @Test
    public void twoPicturesPickedInTheAlbumAreUploadedAndSubmitted() throws Exception {
        // Glide as the app starts it, with this screen's resources
        Glide.tearDown();
        // the phone holds three pictures
        String one = picture("one.png");
        String two = picture("two.png");
        picture("three.png");
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        BillActivity bill = openNewBill();

        // 相册 opens the album, which shows all three; the first two touched, the third not, then 确定
        ShadowActivity.IntentForResult album = addBy(bill, "相册");
        ActivityController<SelectImageUI> albumScreen = Robolectric.buildActivity(SelectImageUI.class, album.intent);
        screens.add(0, albumScreen);
        SelectImageUI pick = albumScreen.setup().get();
        GridView cells = pick.findViewById(R.id.select_image_gridView);
        LocalServer.idleUntil(() -> cells.getChildCount() == 3);
        LocalServer.touch(cells.getChildAt(0));
        LocalServer.touch(cells.getChildAt(1));
        LocalServer.touch(pick.findViewById(R.id.select_image_sure_layout));
        LocalServer.idleUntil(pick::isFinishing);
        assertEquals(Arrays.asList(one, two), shadowOf(pick).getResultIntent().getSerializableExtra("data"));

        // only the two touched uploaded and shown beside the add cell, and the bill submitted carries only those two
        shadowOf(bill).receiveResult(album.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        LocalServer.idleUntil(() -> uploads.size() == 2);
        assertEquals(3, ((RecyclerView) bill.findViewById(R.id.bill_attachment_img_rv)).getAdapter().getItemCount());
        LocalServer.touch(bill.findViewById(R.id.title_sure_iv));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        String attachment = URLDecoder.decode(submits.peek().getRequestUrl().queryParameter("attachment"), "UTF-8");
        assertEquals(attachment, 2, new Gson().fromJson(attachment, JsonObject.class).getAsJsonArray("files").size());
        assertEquals(2, uploads.size());
    }

    @Test
    public void picturesWithAPercentOrPlusInTheirNamesArePickedAsTheyAre() throws Exception {
        Glide.tearDown();
        String sale = picture("sale 50%.png");
        String sum = picture("1+1.png");
        Robolectric.setupContentProvider(SignedAlbum.class, MediaStore.AUTHORITY);
        BillActivity bill = openNewBill();

        // both listed in the album, and the files picked are the very ones on the phone
        ShadowActivity.IntentForResult album = addBy(bill, "相册");
        ActivityController<SelectImageUI> albumScreen = Robolectric.buildActivity(SelectImageUI.class, album.intent);
        screens.add(0, albumScreen);
        SelectImageUI pick = albumScreen.setup().get();
        GridView cells = pick.findViewById(R.id.select_image_gridView);
        LocalServer.idleUntil(() -> cells.getChildCount() == 2);
        LocalServer.touch(cells.getChildAt(0));
        LocalServer.touch(cells.getChildAt(1));
        LocalServer.touch(pick.findViewById(R.id.select_image_sure_layout));
        LocalServer.idleUntil(pick::isFinishing);
        assertEquals(Arrays.asList(sale, sum), shadowOf(pick).getResultIntent().getSerializableExtra("data"));
    }

    /** The media store holding three pictures, one.png, two.png and three.png, on the phone's storage. */
    public static class Album extends BugReportJobTest.Media {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            for (String name : names()) {
                cursor.addRow(new Object[]{new File(Environment.getExternalStorageDirectory(), name).getPath(), name,
                        cursor.getCount() + 1, "Camera"});
            }
            return cursor;
        }

        String[] names() {
            return new String[]{"one.png", "two.png", "three.png"};
        }
    }

    /** The media store holding two pictures whose names carry a percent and a plus sign. */
    public static class SignedAlbum extends Album {
        @Override
        String[] names() {
            return new String[]{"sale 50%.png", "1+1.png"};
        }
    }

    /** The attachment field's name shown on the bill. */
    private static TextView title(BillActivity bill, String name) {
        ArrayList<View> titles = new ArrayList<>();
        bill.getWindow().getDecorView().findViewsWithText(titles, name, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) titles.get(0);
    }

    /** The attachment field this view is in. */
    private static View field(View view) {
        while (!(view instanceof BillAttachView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Whether the name is drawn wholly above its grid, and the other grid lies not between them. */
    private static boolean nameAbove(TextView name, View grid, View other) {
        int[] at = new int[2];
        name.getLocationOnScreen(at);
        int nameTop = at[1], nameBottom = at[1] + name.getHeight();
        grid.getLocationOnScreen(at);
        int gridTop = at[1];
        other.getLocationOnScreen(at);
        return name.isShown() && name.getHeight() > 0 && nameBottom <= gridTop
                && (at[1] + other.getHeight() <= nameTop || at[1] >= gridTop);
    }

    @Test
    public void aPhotoTakenWithTheCameraIsUploaded() throws Exception {
        // the phone's media store, which the camera's intent asks to scan the photo's path
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        BillActivity bill = openNewBill();
        ShadowActivity.IntentForResult camera = addBy(bill, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // the camera app writes the photo where it was asked to
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(picture("photo.png")).toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(bill).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        LocalServer.idleUntil(() -> !uploads.isEmpty());
        assertNotNull(uploads.peek());
        RecyclerView images = bill.findViewById(R.id.bill_attachment_img_rv);
        assertEquals(2, images.getAdapter().getItemCount());
    }

    @Test
    public void aScannedPdfIsUploadedAndListed() throws Exception {
        BillActivity bill = openNewBill();
        ShadowActivity.IntentForResult scanner = addBy(bill, "扫描附件");
        assertEquals(CustomCameraActivity.class.getName(), scanner.intent.getComponent().getClassName());

        // the scanner hands back the pages made into one PDF
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        shadowOf(bill).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("finish", "true").putExtra("type", "pdf").putExtra("path", pdf.getPath()));
        LocalServer.idleUntil(() -> !uploads.isEmpty());
        assertTrue(uploads.peek().getBody().readUtf8().contains("scan.pdf"));
        RecyclerView files = bill.findViewById(R.id.bill_attachment_file_rv);
        assertEquals(View.VISIBLE, files.getVisibility());
        assertEquals(1, files.getAdapter().getItemCount());

        // the first submit refused by the server, the bill submitted again carries the PDF once
        refusedSubmits = 1;
        LocalServer.touch(bill.findViewById(R.id.title_sure_iv));
        LocalServer.idleUntil(() -> !submits.isEmpty());
        LocalServer.touch(bill.findViewById(R.id.title_sure_iv));
        LocalServer.idleUntil(() -> submits.size() == 2);
        submits.take();
        String attachment = URLDecoder.decode(submits.take().getRequestUrl().queryParameter("attachment"), "UTF-8");
        assertEquals(attachment, 1, new Gson().fromJson(attachment, JsonObject.class).getAsJsonArray("files").size());
    }

    @Test
    public void anAttachmentTheServerRefusesIsNotKept() throws Exception {
        BillActivity bill = openNewBill();
        RecyclerView images = bill.findViewById(R.id.bill_attachment_img_rv);

        // a picture whose upload the server answers with a refusal is taken off again, and the failure told
        uploadRefusal = new MockResponse().setBody("{\"code\":\"1\",\"msg\":\"文件过大\"}");
        ShadowActivity.IntentForResult album = addBy(bill, "相册");
        shadowOf(bill).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Collections.singletonList(picture("receipt.png")))));
        LocalServer.idleUntil(() -> !uploads.isEmpty());
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());

        // a scanned PDF whose upload meets the server's error page is not listed either
        uploadRefusal = new MockResponse().setResponseCode(500).setBody("<html><body>Internal Server Error</body></html>");
        ShadowActivity.IntentForResult scanner = addBy(bill, "扫描附件");
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        shadowOf(bill).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("finish", "true").putExtra("type", "pdf").putExtra("path", pdf.getPath()));
        LocalServer.idleUntil(() -> uploads.size() == 2);
        assertEquals(0, ((RecyclerView) bill.findViewById(R.id.bill_attachment_file_rv)).getAdapter().getItemCount());
    }

    /** The media store as far as the camera's intent uses it: a path scanned is found under itself. */
    public static class Media extends BugReportJobTest.Media {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle found = new Bundle();
            found.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return found;
        }
    }

    /** The phone's camera as far as the scanner's shutter uses it: it is in focus at once. */
    @Implements(Camera.class)
    public static class FocusingCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            callback.onAutoFocus(true, camera);
        }
    }

    /** A new bill whose form has an attachment field, past its first-time guides. */
    private BillActivity openNewBill() throws Exception {
        return openBill(null);
    }

    /** A bill whose form has an attachment field, past its first-time guides: new, or a draft being edited with these receipts. */
    private BillActivity openBill(String receipts) throws Exception {
        return openBill(receipts, "");
    }

    /** As openBill(receipts), the form's further fields, each led by a comma, after its Receipts field. */
    private BillActivity openBill(String receipts, String fields) throws Exception {
        final String form = "{\"tenantId\":\"tn1\"," + (receipts == null ? "" : "\"attachment\":{\"files\":[" + receipts + "]},")
                + "\"billInfo\":{\"id\":\"f2\",\"templateId\":\"f2\",\"name\":\"Daily expense\","
                + "\"mainId\":\"" + (receipts == null ? "" : "m1\",\"billStatus\":\"000")
                + "\",\"btnList\":[{\"btnKey\":\"submitStart\",\"btnName\":\"Submit\"}]},"
                + "\"billTemplate\":{\"main\":[{\"type\":\"9\",\"fieldName\":\"Receipts\",\"fieldNameVariable\":\"files\","
                + "\"id\":\"fd1\",\"isEdit\":\"000\",\"isNotNull\":\"000\",\"appAreaSort\":\"000\"}" + fields + "]},\"data\":[]}";
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/queryBillInfo.app")) {
                    return LocalServer.ok(form);
                }
                if (path.equals("/g/uploadFile.app")) {
                    uploads.add(request);
                    while (uploadHeld) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    if (uploadRefusal != null) {
                        return uploadRefusal;
                    }
                    return new MockResponse().setBody("{\"code\":\"0\",\"fileCode\":\"fc1\",\"fileUrl\":\"att/fc1\"}");
                }
                if (path.equals("/g/submitBill.app")) {
                    submits.add(request);
                    return submits.size() <= refusedSubmits ? new MockResponse().setBody("{\"rspCode\":\"GS0409\",\"rspMsg\":\"busy\"}")
                            : LocalServer.ok("{\"mainId\":\"m1\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        if (receipts == null) {
            BillActivity.startCreate(callerScreen.setup().get(), "f2", null);
        } else {
            BillActivity.startDetail(callerScreen.setup().get(), "m1");
        }
        ActivityController<BillActivity> billScreen = Robolectric.buildActivity(BillActivity.class,
                shadowOf(callerScreen.get()).getNextStartedActivity());
        screens.add(billScreen);
        BillActivity bill = billScreen.setup().get();
        LocalServer.idleUntil(() -> bill.findViewById(R.id.bill_attachment_img_rv) != null);
        ViewGroup content = bill.findViewById(android.R.id.content);
        while (content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout) {
            LocalServer.touch(content.getChildAt(content.getChildCount() - 1));
        }
        return bill;
    }

    /** Touches the add cell, then the way of adding named in the choice that opens; gives back what it starts. */
    private static ShadowActivity.IntentForResult addBy(BillActivity bill, String way) {
        return addBy(bill, bill.findViewById(R.id.bill_attachment_img_rv), way);
    }

    /** As addBy(bill, way), in the attachment field whose images these are. */
    private static ShadowActivity.IntentForResult addBy(BillActivity bill, RecyclerView images, String way) {
        LocalServer.touch(images.getChildAt(images.getChildCount() - 1));
        ArrayList<View> ways = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ways, way, View.FIND_VIEWS_WITH_TEXT);
        LocalServer.touch(ways.get(0));
        return shadowOf(bill).getNextStartedActivityForResult();
    }

    /** A small picture on the phone's storage, as the album or the camera leaves one. */
    private static String picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
