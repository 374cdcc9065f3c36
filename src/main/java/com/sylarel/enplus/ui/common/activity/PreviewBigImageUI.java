/*
 * Full-screen dialog that shows large images through an ImageWatcher, either from URLs via show()
 * or from chat messages via showImages(). For messages, setMessage must come first so the starting
 * index can be found. The current message then shows as a thumbnail while its original attachment
 * downloads through the NIM message service. A status observer registered in showImages swaps in
 * the original when the download completes and is removed in onStop. In chat mode a long press
 * offers sharing or saving; otherwise the dialog can delete images and report the removed indexes.
 */
package com.sylarel.enplus.ui.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.Md5Utils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.tools.BitmapDecoder;
import com.sylarel.enplus.ui.chat.ui.tools.ImageUtil;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.LoadDialog;
import com.sylarel.enplus.ui.common.customview.bigimg.ImageWatcher;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.company_circle.activity.SendThemeActivity;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示大图的dialog
 */
public class PreviewBigImageUI extends Dialog implements View.OnClickListener,
        ImageWatcher.CurrentIdxListener, ImageWatcher.OnPageScrollListener, ImageWatcher.OnPictureExitListener, ImageWatcher.OnPictureLongPressListener {

    /**
     * Kept from the constructor to start other activities, build the load dialog and drive Glide.
     */
    private Context context;

    private ImageWatcher imageWatcher;

    private TextView numberText;

    private LoadDialog loadDialog;
    private ImageView deleteImageView;
    private LinearLayout deleteLayout;

    public PreviewBigImageUI(@NonNull Context context) {
        super(context, R.style.bigImgdialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are assigned only here, so imageWatcher, deleteLayout and numberText stay null
        // until the dialog is created, e.g. by Dialog.show(). show(ImageView, …), setChatMode and
        // setHideDelete need that first.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_big_layout, null);
        imageWatcher = (ImageWatcher) view.findViewById(R.id.v_image_watcher);
        deleteImageView = (ImageView) view.findViewById(R.id.preview_image_delete_iv);
        deleteLayout = (LinearLayout) view.findViewById(R.id.preview_image_delete_layout);

        numberText = (TextView) view.findViewById(R.id.preview_image_num_tv);
        deleteImageView.setOnClickListener(this);
        loadDialog = new LoadDialog(context);
        initImageWatcher();
        // Bound to the looper of the thread running onCreate; postLoadOriginal uses it so decoding
        // and view updates run there.
        handler = new Handler();

        setContentView(view, new LinearLayout.LayoutParams(ScreenUtil2.getScreenWidth(), ScreenUtil2.getScreenHeight()));
    }

    public void show(ImageView clickView, List<ImageView> thumbViewList, List<String> urlList) {
        // Becomes the view that thumbnail and original loads draw into, until a page scroll
        // replaces it.
        currentImageView = clickView;
        imageWatcher.show(clickView, thumbViewList, urlList);
    }

    /**
     * The message whose download the observer waits for, and the one findCurrentIndex looks up.
     */
    protected EnMessage message;

    private Handler handler;

    private List<EnMessage> messages;
    /**
     * Index into messages; stays at its previous value, initially 0, when no message matches.
     */
    private int currentIndex = 0;

    private AbortableFuture downloadFuture;

    private ImageView currentImageView;

    public void setMessage(EnMessage message) {
        this.message = message;
    }

    public void showImages(List<EnMessage> messages) {
        this.messages = messages;
        // Registered before the first download starts so its completion event is seen; it stays
        // registered until onStop. messages must be non-empty.
        observeMsgStatus2(true);
        findCurrentIndex();
        showMessage(messages.get(currentIndex));
    }


    private void initImageWatcher() {
        imageWatcher.setErrorImageRes(R.mipmap.default_no_picture);
        imageWatcher.setOnPictureLongPressListener(this);
        imageWatcher.setOnPictureExitListener(this);
        imageWatcher.setOnPageScrollListener(this);
        imageWatcher.setCurrentIdxListener(this);
        imageWatcher.setData(context, false);
    }

    public void setChatMode(boolean isChat) {
        this.isChat = isChat;
        imageWatcher.setChat(isChat);
    }

    private boolean isChat;

    @Override
    public void onPictureLongPress(ImageView imageView, String path, int position) {
        // Acts only in chat mode; the path is passed on as the image URL for sharing and saving.
        if (isChat) {
            showOptionDialog(path);
        }
    }

    @Override
    public void onExitPictureAction() {
        dismiss();
    }

    private void showOptionDialog(final String imageUrl) {
        // Dialog positions map to the labels in order: 0 sends to a contact, 1 posts to the
        // company circle, 2 saves.
        SingleSelectDialog dialog = new SingleSelectDialog(context, "发送给朋友", "共享至公司圈", "保存图片");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int position) {
                switch (position) {
                    case 0:
                        // The current user is filtered out of the selectable contacts, and the
                        // image URL travels as the option's params.
                        SelectPersonOptions option = new SelectPersonOptions.Builder()
                                .setTitle("联系人")
                                .isDisplayMobile(true)
                                .setParams(imageUrl)
                                .setSelectType(SelectPersonType.SELECT_SHARE_BIG_IMG).isShowPost(true)
                                .isShowExitContacts(true)
                                .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId())
                                .build();

                        ContactsActivity.start(context, option);
                        break;

                    case 1://转发到公司圈
                        ArrayList<String> img = new ArrayList<>();
                        img.add(imageUrl);
                        Intent intent = new Intent();
                        intent.setClass(context, SendThemeActivity.class);
                        intent.putStringArrayListExtra("data", img);
                        context.startActivity(intent);
                        break;
                    case 2://保存图片
                        // An imageUrl that already names an existing local file counts as saved,
                        // and nothing is copied.
                        File file = new File(imageUrl);
                        if (file.exists()) {
                            ToastUtils.showToast("图片已保存");
                            return;
                        }
                        downloadImage(true, imageUrl);
                        break;
                }
            }
        });

        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * 下载图片至相册
     */
    public String downloadImage(final boolean isShowTip, String imageUrl) {
        final String imagePath;
        // Files go into a folder at the external storage root; mkdir creates only that last
        // folder.
        String imageDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "SylarelSignImg";
        File dirFile = new File(imageDirPath);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // The name is a 16-character MD5 of the URL as passed in, before any base is prefixed. The
        // same input therefore always maps to the same file, and a repeat save takes the exists
        // branch.
        final String fileName = Md5Utils.getMd5Sixteen(imageUrl) + ".jpg";
        File myCaptureFile = new File(dirFile, fileName);
        if (myCaptureFile.exists()) {
            if (isShowTip)
                ToastUtils.showToast("图片已存在");
            imagePath = myCaptureFile.getAbsolutePath();
            return imagePath;
        } else {
            final File imageFile = myCaptureFile;

            // A URL without "http" is treated as relative to the current user's attachment
            // download base.
            if (imageUrl != null && !imageUrl.contains("http")) {
                imageUrl = SessionHolder.getCurrentUserOrEmpty().getAttachmentDownUrl() + imageUrl;
            }
            // Glide loads asynchronously, so the method returns the target path at once; the file
            // only exists after onResourceReady writes it.
            loadDialog.showDialog("正在保存...");
            Glide.with(context).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    try {
                        FileOutputStream fos = new FileOutputStream(imageFile);
                        // JPEG at quality 100; the stream is flushed and closed before the
                        // compress result is checked.
                        boolean isSuccess = resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        if (isSuccess) {
                            // On success the file is also inserted into the MediaStore and a
                            // media-scanner broadcast is sent, so gallery apps list it.
                            MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), fileName, null);
                            Uri localUri = Uri.fromFile(imageFile);
                            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                            context.sendBroadcast(localIntent);
                            if (isShowTip)
                                ToastUtils.showToast("保存成功");
                        } else {
                            if (isShowTip)
                                ToastUtils.showToast("保存失败");
                        }
                    } catch (IOException e) {
                        if (isShowTip)
                            ToastUtils.showToast("保存失败");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // A failed load dismisses the progress dialog just as success does.
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    if (isShowTip)
                        ToastUtils.showToast("保存失败");
                }
            });
            imagePath = imageFile.getAbsolutePath();
            return imagePath;

        }
    }

    private void findCurrentIndex() {
        // Linear search by message id; the first match wins.
        for (int i = 0; i < messages.size(); i++) {
            EnMessage msg = messages.get(i);
            if (isSameMessage(message, msg)) {
                currentIndex = i;
                break;
            }
        }
    }

    protected boolean isSameMessage(EnMessage first, EnMessage second) {
        // first and its id must be non-null.
        return first.getMsgid().equals(second.getMsgid()); //IM 消息的唯一标识
    }

    private Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage msg) {
            EnMessage eventMessage = new EnMessage(msg);
            // Events for any message other than the current one are ignored, so pages scrolled
            // away from do not overwrite the view.
            if (message.isTheSame(eventMessage) == false) {
                return;
            }

            if (isImageDownloaded(eventMessage)) { // 下载完成
                postLoadOriginal(eventMessage);
            } else if (msg.getAttachStatus() == AttachStatusEnum.fail) { // 下载失败
                showDownloadFailed();
            }
        }
    };

    private void showMessage(EnMessage msg) {
        // An already downloaded original is shown directly, and in that branch message is left
        // unchanged.
        if (isImageDownloaded(msg)) {
            postLoadOriginal(msg);
        } else {
            loadPreview(msg);
            // Set before the download starts so the observer matches this message's status events.
            message = msg;
            downloadFuture = NIMClient.getService(MsgService.class).downloadAttachment(msg.getImMessage(), false); // 下载原图
        }
    }

    private boolean isImageDownloaded(EnMessage msg) {
        // Both conditions are needed: a transferred status with an empty path still counts as not
        // downloaded.
        return msg.getAttachStatusEnum() == AttachStatusEnum.transferred
                && !TextUtils.isEmpty(msg.getPath());
    }

    /**
     * 加载缩略图
     */
    private void loadThumbnail(EnMessage msg) {
        String path = null;
        String originalPath = null;
        // Paths come from the IM attachment when the wrapper holds an IM message, otherwise from
        // the wrapper's own fields.
        if (msg.isHasIMMessage()) {
            path = ((ImageAttachment) msg.getImMessage().getAttachment()).getThumbPath();
            originalPath = ((ImageAttachment) msg.getImMessage().getAttachment()).getPath();
        } else {
            path = msg.getThumbPath();
            originalPath = msg.getPath();
        }
        Bitmap bitmap = null;
        // Tries the thumbnail path first, then the original, rotating each decoded bitmap as
        // needed. If neither path is set or decoding yields null, the default placeholder is
        // shown.
        if (!TextUtils.isEmpty(path)) {
            bitmap = BitmapDecoder.decodeSampledForDisplay(path);
            bitmap = ImageUtil.rotateBitmapInNeeded(path, bitmap);
        } else if (!TextUtils.isEmpty(originalPath)) {
            bitmap = BitmapDecoder.decodeSampledForDisplay(originalPath);
            bitmap = ImageUtil.rotateBitmapInNeeded(originalPath, bitmap);
        }
        if (bitmap != null) {
            currentImageView.setImageBitmap(bitmap);
        } else {
            currentImageView.setImageBitmap(ImageUtil.getBitmapFromDrawableRes(getDefaultImageRes()));
        }
    }

    /**
     * 加载原始图片
     */
    private void loadOriginalImage(EnMessage msg) {
        String path = msg.getPath();
        // A missing path shows the placeholder silently; a path that fails to decode shows the
        // error image plus a toast.
        if (TextUtils.isEmpty(path)) {
            currentImageView.setImageBitmap(ImageUtil.getBitmapFromDrawableRes(getDefaultImageRes()));
        } else {
            Bitmap bitmap = BitmapDecoder.decodeSampledForDisplay(path, false);
            bitmap = ImageUtil.rotateBitmapInNeeded(path, bitmap);
            if (bitmap == null) {
                ToastUtils.showToast("获取图片出错");
                currentImageView.setImageBitmap(ImageUtil.getBitmapFromDrawableRes(getErrorImageRes()));
            } else {
                currentImageView.setImageBitmap(bitmap);
            }
        }
    }

    private int getDefaultImageRes() {
        return R.mipmap.default_no_picture;
    }

    private int getErrorImageRes() {
        return R.mipmap.default_no_picture;
    }

    private void observeMsgStatus2(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgStatusObserver, register);
    }

    @Override
    protected void onStop() {
        // Unregisters the observer that showImages registered; a later showImages registers it
        // again.
        observeMsgStatus2(false);
        super.onStop();
    }

    private void loadPreview(EnMessage msg) {
        loadThumbnail(msg);
    }

    private void postLoadOriginal(final EnMessage msg) {
        // Observer callbacks reach the view through this post, so the load runs on the handler's
        // thread after the current callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadOriginalImage(msg);
            }
        });
    }

    private void showDownloadFailed() {
        currentImageView.setImageBitmap(ImageUtil.getBitmapFromDrawableRes(getErrorImageRes()));
        ToastUtils.showToast("图片下载失败");
    }

    @Override
    public void onPageScrollAction(int position, ImageView view) {
        // The page's view becomes the drawing target before its message loads; in URL mode
        // messages is null and only the target changes.
        currentImageView = view;
        if (messages != null) {
            showMessage(messages.get(position));
        }
    }


    @Override
    public void onBackPressed() {
        // While the watcher is visible, back runs its exit action, which ends in
        // onExitPictureAction and dismiss; otherwise the dialog closes normally.
        if (imageWatcher.getVisibility() == View.VISIBLE) {
            imageWatcher.exitImageWatcher();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_image_delete_iv:
                if (imageWatcher != null) {
                    imageWatcher.delectCurrentImg();
                }
                break;
        }
    }

    /**
     * 是否隐藏删除布局
     */
    private boolean hideDelete = true;
    /**
     * deleteLayout is assigned in onCreate, so this needs the dialog to be created first.
     */
    public void setHideDelete(boolean hideDelete) {
        this.hideDelete = hideDelete;

        if (this.hideDelete) {
            deleteLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取被删除的图片下标
     */
    public List<Integer> getDeletedIndexes(){
        // Returns null only before onCreate has assigned the watcher.
        if(imageWatcher != null){
            return imageWatcher.getDeleImgList();
        }
        return null;
    }

    @Override
    public void currentIdxAction(String text) {
        // The text is updated but kept hidden; only currentIdxShow makes the counter visible.
        numberText.setText(text);
        numberText.setVisibility(View.GONE);
    }

    @Override
    public void currentIdxShow(boolean isShow) {
        if(isShow){
            numberText.setVisibility(View.VISIBLE);
        }else {
            numberText.setVisibility(View.GONE);
        }
    }
}
