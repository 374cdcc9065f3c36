/*
 * Shows a dialog with a title, an account name and an image taken from a string array. The user
 * can save the image as a local JPEG or share it to a contact. Both buttons go through
 * saveImageToGallery, which returns the target file path at once while Glide writes the file
 * asynchronously. The share button opens the contact picker only once that file exists; otherwise
 * it sets pendingShare, and the download callback re-enters onClick for the share layout when
 * writing succeeds. The url field carries the last returned path between clicks.
 */
package com.sylarel.enplus.ui.other.tianyancha.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.Md5Utils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 天眼查 微信公众号
 */
public class TycWechatAccountsDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.wechat_account_iv)
    ImageView wechatAccountIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.cancel_layout)
    LinearLayout cancelLayout;
    @BindView(R.id.wechat_account_tv)
    TextView wechatAccountTv;
    @BindView(R.id.sure_layout)
    LinearLayout sureLayout;
    /**
     * Index 0 is the title and 1 the account name. Index 2 is the image reference, either a string
     * containing http or a relative path that saveImageToGallery prefixes.
     */
    private String strings[];
    private Context context;
    /**
     * Path of the local file last returned by saveImageToGallery. It stays null until either
     * button is pressed.
     */
    private String url = null;
    /** Set when a share waits for the image file to be written. */
    private boolean pendingShare = false;

    public TycWechatAccountsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public TycWechatAccountsDialog(@NonNull Context context, String[] strings) {
        this(context, R.style.BaseDialog);
        this.context = context;
        this.strings = strings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tyc_wechat_account, null);
        ButterKnife.bind(this, view);
        // Nine tenths of the screen width, with the height wrapping its content, as in the invoice
        // dialog.
        int width = (int) ((ScreenUtil2.getScreenWidth() * 9) / 10d);
        setContentView(view, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        SkinHelper.applySkinToViews(view);
        initView();
    }

    private void initView() {
        cancelLayout.setOnClickListener(this);
        sureLayout.setOnClickListener(this);
        titleTv.setText(strings[0]);
        wechatAccountTv.setText("公众号： " + strings[1]);
        // Shows strings[2] as given, with a failure placeholder. Only saveImageToGallery adds the
        // download base to relative references.
        GlideImageUtils.loadLocalImage(context, strings[2], R.drawable.nim_default_img_failed, wechatAccountIv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_layout:
               // Cancel saves with toasts. It does not dismiss here: dismissal happens in the
               // download callback after a successful write, and a file that already exists only
               // produces a toast.
               url =  saveImageToGallery(true , strings[2]);
                break;
            case R.id.sure_layout:
                // Saves silently when no earlier save wrote the file. The path is handed to the
                // contact picker as the shared big image once the file has been written.
                if (url == null || !new File(url).exists()){
                    url = saveImageToGallery(false , strings[2]);
                }
                // A fresh download returns its path before the file is written, so the first press
                // usually lands here. The callback later clicks this layout again.
                if (!new File(url).exists()) {
                    pendingShare = true;
                    break;
                }
                // The local path goes in as the options' params, and the current user's id is
                // passed to setFilterSelect.
                SelectPersonOptions options = new SelectPersonOptions.Builder()
                        .setTitle("联系人")
                        .isDisplayMobile(true)
                        .setParams(url)
                        .setSelectType(SelectPersonType.SELECT_SHARE_BIG_IMG)
                        .isShowPost(true)
                        .isShowExitContacts(true)
                        .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId())
                        .build();
                ContactsActivity.start(context, options);
                dismiss();
                break;
        }
    }

    /**
     * 保存图片至系统相册
     */
    public String saveImageToGallery(final boolean isSave,String url) {
        // The folder sits under the external storage root. mkdir creates only this last level.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        String filePath = path + File.separator + "SylarelSignImg";
        File destDir = new File(filePath);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        // The name is the MD5 hex of the raw reference plus .jpg. It is computed before any base
        // URL is added, so repeated calls with the same reference map to the same file and find it
        // cached.
        final String name = Md5Utils.getMd5Hex(url) + ".jpg";
        final File file = new File(destDir, name);
        final String fileName = file.getAbsolutePath();
        if (file.exists()) {
            if (isSave){
                ToastUtils.showShort("图片已存在");
            }
            return fileName;
        } else {
            // A non-null reference without http gets the current user's attachment download base
            // in front; for example, img/a.png becomes that base followed by img/a.png. A null
            // reference stays null.
            url = url != null && !url.contains("http") ? SessionHolder.getCurrentUserOrEmpty().getAttachmentDownUrl() + url : url;
            // Glide loads asynchronously and delivers the bitmap to this target later, so this
            // method returns before the file exists.
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            try {
                                FileOutputStream fos = new FileOutputStream(file);
                                // Encodes as JPEG at quality 100. compress returns false when
                                // encoding fails, which takes the failure branch below.
                                boolean compressed = resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                fos.close();
                                if (compressed) {
                                    // After writing, the file is inserted into the media store and
                                    // a scan broadcast is sent for its file URI.
                                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
                                    Uri uri = Uri.fromFile(file);
                                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                    if (isSave) {
                                        ToastUtils.showShort("保存成功");
                                        dismiss();
                                    }
                                    // The flag is cleared before re-entering onClick, so later
                                    // downloads do not start another share.
                                    if (pendingShare) {
                                        pendingShare = false;
                                        onClick(sureLayout);
                                    }
                                } else {
                                    if (isSave) {
                                        ToastUtils.showShort("保存失败");
                                    }
                                }
                            } catch (IOException e) {
                                if (isSave) {
                                    ToastUtils.showShort("保存失败");
                                }
                                e.printStackTrace();
                            }
                        }
                    });
            // This path is returned before onResourceReady runs, so callers check File.exists
            // themselves.
            return  file.getAbsolutePath();
        }
    }
}
