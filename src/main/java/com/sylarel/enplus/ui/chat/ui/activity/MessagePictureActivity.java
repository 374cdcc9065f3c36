/*
 * Shows the image messages of one chat session as a full-screen, swipeable pager of zoomable
 * pictures, starting at the picture that was opened. initView reads the opened message from the
 * intent and asks ImManager for the session's image messages. onImOperation turns the result into
 * the page list, finds the start page by msgid and builds the adapter. Each page that settles runs
 * onViewPagerSelected: it stops the previous download, finds that page's image view and draws the
 * original if it is on disk. Otherwise it shows the thumbnail and starts an SDK download whose
 * status events reach statusObserver. A long press opens a dialog to send, share or save the
 * current picture.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.AppConfig;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.ui.chat.im.manager.ImManager;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener;
import com.sylarel.enplus.ui.chat.im.manager.type.ImOperationType;
import com.sylarel.enplus.ui.chat.im.manager.type.ImResultCode;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.customview.BaseZoomableImageView;
import com.sylarel.enplus.ui.chat.ui.listener.ImageGestureListener;
import com.sylarel.enplus.ui.chat.ui.tools.AttachmentStore;
import com.sylarel.enplus.ui.chat.ui.tools.BitmapDecoder;
import com.sylarel.enplus.ui.chat.ui.tools.ImageUtil;
import com.sylarel.enplus.ui.chat.ui.tools.MessageTools;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.company_circle.activity.SendThemeActivity;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片大图查看界面
 */
public class MessagePictureActivity extends BaseActivity implements ImOperationListener {

    // 日志TAG
    private static final String TAG = MessagePictureActivity.class.getSimpleName();

    // 参数
    private static final String INTENT_EXTRA_IMAGE = "INTENT_EXTRA_IMAGE";

    // 控件
    private View loadingLayout;
    /**
     * Zoomable view of the current page, taken from the page view tagged with the selected
     * position; thumbnails, originals and placeholders are all drawn into it.
     */
    private BaseZoomableImageView image;
    private ViewPager imageViewPager;

    // data
    private EnMessage message;
    /**
     * Image messages of the session in page order; an index here is both a pager position and the
     * tag stored on that page's view.
     */
    private List<EnMessage> imageMsgList = new ArrayList<>();
    /**
     * Page shown first: the index whose msgid matches the message from the intent; stays 0 when no
     * message matches.
     */
    private int firstDisplayImageIndex = 0;

    // view pager adapter
    private PagerAdapter adapter;
    /**
     * Raised by onPageSelected and cleared in onPageScrolled when the scroll settles, so one
     * selection leads to one load.
     */
    private boolean newPageSelected = false;


    /**
     * Created in initView; onDownloadSuccess posts the decoding of the original through it.
     */
    private Handler handler;
    /**
     * Pending attachment download for the selected page; aborted before another page loads and in
     * onDestroy.
     */
    private AbortableFuture downloadFuture;

    /**
     * Built with this activity as listener, so the image-message query result comes back through
     * onImOperation.
     */
    private ImManager imManager;


    /**
     * The message travels as a Serializable extra; it picks the start page and is the first value
     * of the field message.
     */
    public static void start(Context context, EnMessage message) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_IMAGE, message);
        intent.setClass(context, MessagePictureActivity.class);
        context.startActivity(intent);
    }


    // ------------  生命周期

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_message_picture);
    }

    /**
     * Order matters: message must be read before queryImageMessages uses its session, and
     * findViews must set imageViewPager before the query result builds the adapter.
     */
    @Override
    public void initView() {
        titlebar.hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        message = (EnMessage) getIntent().getSerializableExtra(INTENT_EXTRA_IMAGE);

        imManager = new ImManager(this);
        findViews();
        queryImageMessages();

        handler = new Handler();
        registerObservers(true);
    }

    private void queryImageMessages(){
        // The anchor is an empty message of the same session and type with time 0, used as the
        // reference point for the by-type query.
        IMMessage anchor = MessageBuilder.createEmptyMessage(message.getSessionId(), message.getSessionTypeEnum(), 0);
        imManager.getMessageSender().queryMessageListByType(MsgTypeEnum.image, anchor);
    }


    @Override
    public void onImOperation(ImResultCode resultCode, ImOperationType operationType, Object result) {
        // Only a successful QUERY_MESSAGE_TYPE result is handled; any other operation or result
        // code is ignored.
        if(operationType == ImOperationType.QUERY_MESSAGE_TYPE && resultCode == ImResultCode.SUCCESS){
            try {
                List<IMMessage> msgList = (List<IMMessage>)result;
                imageMsgList.addAll(MessageTools.convertIMMessageToEnMessageList(msgList));
                // The page order is the reverse of the query result: [a, b, c] becomes [c, b, a].
                Collections.reverse(imageMsgList);
                // The start index must be known before the adapter exists, because instantiateItem
                // compares each position with firstDisplayImageIndex.
                setDisplayIndex();
                setViewPagerAdapter();

            }catch (Exception e){
            }
        }
    }

    // 确定默认展示位置的下标
    private void setDisplayIndex(){
        // First match wins; with three images and the opened one converted to index 2,
        // firstDisplayImageIndex becomes 2.
        for(int i=0; i<imageMsgList.size(); i++){
            EnMessage msg = imageMsgList.get(i);
            if(compareObjects(this.message, msg)){ // 只判断 msgid 是否相同
                firstDisplayImageIndex = i;
                break;
            }
        }

    }

    protected boolean compareObjects(EnMessage o1, EnMessage o2) {
        // Messages match when their msgid strings are equal; no other field is compared.
        return o1.getMsgid().equals(o2.getMsgid());
    }


    private  void findViews(){
        loadingLayout = findViewById(R.id.loading_layout);
        imageViewPager = (ViewPager) findViewById(R.id.view_pager_image);
    }

    private void setViewPagerAdapter() {
        // Each page is inflated empty; its picture is drawn only when the page is selected,
        // through onViewPagerSelected.
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imageMsgList == null ? 0 : imageMsgList.size();
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View view = (View) object;
                // The page's zoomable view is cleared before its view leaves the pager.
                BaseZoomableImageView imageView = (BaseZoomableImageView) view.findViewById(R.id.watch_image_view);
                imageView.clear();
                container.removeView(view);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ViewGroup itemView = (ViewGroup) LayoutInflater.from(MessagePictureActivity.this).inflate(R.layout.item_message_picture, null);
                itemView.setBackgroundColor(Color.BLACK);
                container.addView(itemView);
                // The position tag lets updateCurrentImageView find this page with
                // findViewWithTag.
                itemView.setTag(position);

                // No page-change event fires for the start page, so its load is started here when
                // the page is created.
                if (position == firstDisplayImageIndex) { // 第一次展示到这张图
                    onViewPagerSelected(position);
                }

                return itemView;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every page be rebuilt when notifyDataSetChanged is called.
                return POSITION_NONE;
            }
        };

        imageViewPager.setAdapter(adapter);
        // Two pages on each side stay attached, so up to five page views exist and destroyItem
        // runs for pages farther away.
        imageViewPager.setOffscreenPageLimit(2); // 左右各预加载多少个item
        // Called before the page listener is attached, so the start page gets no onPageSelected;
        // instantiateItem loads it instead.
        imageViewPager.setCurrentItem(firstDisplayImageIndex);

        // addListener
        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int i2) {
                // onPageSelected only raises the flag. The load waits until the scroll settles at
                // offset 0, where position is the settled page, so pages swiped past are not loaded.
                if(positionOffset == 0 && newPageSelected){
                    newPageSelected = false;
                    onViewPagerSelected(position);
                }
            }

            @Override
            public void onPageSelected(int i) {
                newPageSelected = true;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Runs once per settled page: stops the previous download, points image at the new page's
     * view, attaches the gesture handlers and then requests the picture.
     */
    private void onViewPagerSelected(int position) {
        // 重新赋值并设置监听器
        if (downloadFuture != null) {
            downloadFuture.abort();
            downloadFuture = null;
        }

        // Sets image to the zoomable view of the page tagged with this position; onImageViewFound
        // and all later drawing use that field.
        updateCurrentImageView(position);
        onImageViewFound(image);

        // 请求原图
        requestOriImage(imageMsgList.get(position));
    }

    // 记录当前页的 ImageView。为了拿到 holder 的 ImageView
    protected void updateCurrentImageView(final int position) {
        View view = imageViewPager.findViewWithTag(position);
        // When the tagged view is not yet in the pager, the lookup is repeated on the next
        // animation frame until it is found.
        if(view == null){
            ViewCompat.postOnAnimation(imageViewPager, new Runnable() {
                @Override
                public void run() {
                    updateCurrentImageView(position);
                }
            });
        } else {
            image = (BaseZoomableImageView) view.findViewById(R.id.watch_image_view);
        }
    }

    // ------------ 获取原图。 下载、并等待回调 ------------

    private void requestOriImage(EnMessage message) {
        Log.e(TAG, "requestOriImage: " + isOriginImageHasDownloaded(message));
        // An original already on disk is drawn at once; otherwise the thumbnail is shown first and
        // a download is started.
        if (isOriginImageHasDownloaded(message)) {
            onDownloadSuccess(message);
        } else { // 原图未下载
            onDownloadStart(message);

            // The field message now names the page being downloaded; statusObserver ignores status
            // events for any other message.
            this.message = message;
            MsgService service = NIMClient.getService(MsgService.class);
            // The false argument asks for the full attachment rather than its thumbnail; the
            // result arrives through statusObserver, not through this future.
            downloadFuture = service.downloadAttachment(message.getImMessage(), false);
        }
    }

    // 是否原图已下载
    private boolean isOriginImageHasDownloaded(EnMessage message) {
        LogUtils.logInfo(TAG, "isOriginImageHasDownloaded: " + message.getPath());
        LogUtils.logInfo(TAG, "getAttachStatusEnum: " + (message.getAttachStatusEnum()  == AttachStatusEnum.transferred));
        LogUtils.logInfo(TAG, "EnMessage: " + message);
        // Both checks are needed: a transferred status with an empty path, or a path with any
        // other status, counts as not downloaded.
        return  message.getAttachStatusEnum()  == AttachStatusEnum.transferred && !TextUtils.isEmpty(message.getPath());
    }

    private int getImageResOnLoading() {
        return R.mipmap.default_no_picture;
    }

    private int getImageResOnFailed() {
        return R.mipmap.default_no_picture;
    }

    private void setThumbnail(EnMessage message){
        String thumbPath = null;
        String path = null;

        // With an SDK message attached, its ImageAttachment paths are used; otherwise the
        // EnMessage's own thumb and full paths are used.
        if(message.isHasIMMessage()){
            thumbPath = ((ImageAttachment) message.getImMessage().getAttachment()).getThumbPath();
            path = ((ImageAttachment) message.getImMessage().getAttachment()).getPath();
        }else{
            thumbPath = message.getThumbPath();
            path = message.getPath();
        }

        Bitmap bitmap = null;
        // The thumbnail is decoded first and the full path only when no thumb path exists; if
        // neither gives a bitmap, the loading placeholder is drawn.
        if(!TextUtils.isEmpty(thumbPath)){
            bitmap = ImageUtil.rotateBitmapInNeeded(thumbPath,
                    BitmapDecoder.decodeSampledForDisplay(thumbPath));
        } else{
            if(!TextUtils.isEmpty(path)){
                bitmap = ImageUtil.rotateBitmapInNeeded(path,
                        BitmapDecoder.decodeSampledForDisplay(path));
            }
        }

        if(bitmap != null){
            image.setImageBitmap(bitmap);
            // Both branches hide the loading layout; onDownloadStart sets it again right after
            // this method returns.
            loadingLayout.setVisibility(View.GONE);
        }else{
            image.setImageBitmap(ImageUtil.getBitmapFromDrawableRes( getImageResOnLoading()));
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void setImageView(EnMessage message){
        String path = message.getPath(); // 已下载完成，返回原图路径
        // An empty path draws the loading placeholder; a path whose decode gives null draws the
        // failure placeholder and shows a toast.
        if(TextUtils.isEmpty(path)){
            image.setImageBitmap(ImageUtil.getBitmapFromDrawableRes( getImageResOnLoading()));
        }else {
            Bitmap bitmap = ImageUtil.rotateBitmapInNeeded(path,
                    BitmapDecoder.decodeSampledForDisplay(path,false));

            if(bitmap == null){
                showToast("获取图片出错");
                image.setImageBitmap(ImageUtil.getBitmapFromDrawableRes( getImageResOnFailed()));
            }else {
                image.setImageBitmap(bitmap);
            }
        }
    }

    // ------------ 接收图片下载消息 ------------

    private void registerObservers(boolean register) {
        // The same observer object is used to register and to unregister, so the call with false
        // in onDestroy removes the one added in initView.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, register);
    }

    private Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            EnMessage enMessage = new EnMessage(message);
            // Events for any message other than the field message are dropped; that field follows
            // the latest download started by requestOriImage.
            if (!MessagePictureActivity.this.message.isTheSame(enMessage)) {
                return;
            } else if (!isDestroyed()) {
                if (isOriginImageHasDownloaded(enMessage)) {
                    onDownloadSuccess(enMessage);
                } else if (message.getAttachStatus() == AttachStatusEnum.fail) {
                    onDownloadFailed();
                }
            }
        }
    };


    // -----------  下载回调 --------

    private void onDownloadStart(EnMessage message) {
        setThumbnail(message);
        // The loading layout stays visible only while no original path exists yet.
        if(TextUtils.isEmpty(message.getPath())){
            loadingLayout.setVisibility(View.VISIBLE);
        } else{
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void onDownloadSuccess(final EnMessage msg) {
        loadingLayout.setVisibility(View.GONE);

        // The decode is queued on the handler, so it runs after the current observer callback or
        // page selection returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setImageView(msg);
            }
        });
    }

    private void onDownloadFailed() {
        loadingLayout.setVisibility(View.GONE);
        image.setImageBitmap(ImageUtil.getBitmapFromDrawableRes(getImageResOnFailed()));
        showToast("图片下载失败");
    }


    // -------------- 图片操作 -------------

    protected void onImageViewFound(BaseZoomableImageView imageView) {
        // A single tap and a downward fling both close the viewer; a long press opens the action
        // dialog.
        imageView.setImageGestureListener(new ImageGestureListener() {
            @Override
            public void onImageGestureSingleTapConfirmed() {
                onImageViewTouched();
            }

            @Override
            public void onImageGestureLongPress() {
                showWatchPictureAction();
            }

            @Override
            public void onImageGestureFlingDown() {
                finish();
            }
        });
    }

    protected void onImageViewTouched() {
        finish();
    }

    protected void showWatchPictureAction(){
        showBigImageDialog();
    }


    private void showBigImageDialog(){

        // Dialog indices follow these labels: 0 sends to a contact, 1 shares to the company
        // circle, 2 saves the picture.
        SingleSelectDialog selectDialog = new SingleSelectDialog(this, "发送给朋友", "共享至公司圈", "保存图片");

        selectDialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int index) {
                switch (index) {
                    case 0:
                        //发送给朋友
                        String im = imageMsgList.get(imageViewPager.getCurrentItem()).getDisplayName();
                        // A display name containing /storage/emulated is used as a local file path
                        // as it is; any other value is replaced by savePicture's result, which is
                        // the downloaded original's path or the failure text.
                        if (!im.contains("/storage/emulated")) {
                            im = savePicture(false);
                        }
                        // savePicture reports failure by returning the picture_save_fail string,
                        // so comparing strings detects it.
                        if (getString(R.string.picture_save_fail).equals(im)) {
                            showToast(im);
                            break;
                        }
                        SelectPersonOptions options = new SelectPersonOptions.Builder()
                                .setTitle("联系人")
                                .isDisplayMobile(true)
                                .setParams(im)
                                .setSelectType(SelectPersonType.SELECT_SHARE_BIG_IMG)
                                .isShowPost(true)
                                .isShowExitContacts(true)
                                .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId())
                                .build();
                        ContactsActivity.start(MessagePictureActivity.this, options);
                        break;
                    case 1:
                        //共享至公司圈
                        String imCirle = imageMsgList.get(imageViewPager.getCurrentItem()).getDisplayName();
                        if(!imCirle.contains("/storage/emulated")){  // 不是本地图片 先保存到本地
                            imCirle = savePicture(false);
                        }
                        if (getString(R.string.picture_save_fail).equals(imCirle)) {
                            showToast(imCirle);
                            break;
                        }
                        ArrayList<String> images = new ArrayList<>();
                        images.add(imCirle);
                        Intent intent = new Intent();
                        // The picture path is passed as a one-element list under the data extra.
                        intent.putStringArrayListExtra("data",images);
                        goActivity(SendThemeActivity.class,intent);
                        break;
                    case 2:
                        //保存图片
                        savePicture(true);
                        break;
                    default:
                        break;
                }
            }
        });
        selectDialog.show();
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }



    /**
     * Copies the current page's downloaded original into APP_DIR + im/, named from the
     * attachment's name and ext values, and registers the copy with the MediaStore. A page with no
     * path returns the picture_save_fail text. Otherwise the source path is returned, not the
     * copy's path, even when copying fails. The hasToast flag only controls the toasts.
     */
    public String savePicture(boolean hasToast) {
        int currentIndex = imageViewPager.getCurrentItem();
        String path = null;
        if(currentIndex >= 0 && currentIndex < imageMsgList.size()){
            path = imageMsgList.get(currentIndex).getPath(); // 已下载原图完后，就返回原图
        }

        if (TextUtils.isEmpty(path)) {
            path = getString(R.string.picture_save_fail);
        } else {
            EnMessage current = imageMsgList.get(currentIndex);
            // ext falls back to jpg when empty: name abc with an empty ext gives abc.jpg.
            String fileName = (current.getAttachValue("name") + "." + (TextUtils.isEmpty(current.getAttachValue("ext")) ? "jpg" : current.getAttachValue("ext")));
            String dir = AppConfig.APP_DIR + "im/";
            String saveTo = dir + fileName;
            // A file name that resolves outside the im directory, for example one containing ../,
            // is never copied; a copy result of -1 also counts as a failed save.
            long size = isInsideDir(dir, saveTo) ? AttachmentStore.copy(path, saveTo) : -1;
            if (size != -1) {

                try {
                    // 通知相册更新
                    ContentValues values = new ContentValues(2);

                    // The copy is inserted with an image/jpeg MIME type and its file path in the
                    // DATA column so the gallery lists it; an exception from the insert counts as
                    // a failed save.
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.ImageColumns.DATA, saveTo);
                    getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                    if(hasToast) showToast("图片已保存到手机");
                } catch (Exception e) {
                    if(hasToast) showToast("图片保存失败");
                }
            } else {
                if(hasToast) showToast("图片保存失败");
            }
        }

        return path;
    }

    private static boolean isInsideDir(String dir, String target) {
        try {
            String base = new File(dir).getCanonicalPath();
            String child = new File(target).getCanonicalPath();
            // A separator is added to the base so a sibling directory does not pass: with dir
            // /d/im, the target /d/im2/x.jpg fails the prefix /d/im/.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // Canonical paths resolve .. first: /d/im/../x.jpg becomes /d/x.jpg and is rejected; a
            // canonicalization error also returns false.
            return child.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


    // -------- 生命周期相关
    @Override
    protected void onDestroy() {
        // Observers are removed first so no status event reaches views being torn down; detaching
        // the adapter lets the pager destroy its remaining pages.
        registerObservers(false);
        imageViewPager.setAdapter(null);
        if (downloadFuture != null) {
            downloadFuture.abort();
            downloadFuture = null;
        }

        super.onDestroy();
    }
}
