/*
 * Full-screen pager that previews a list of image strings, starting at the page given by the
 * intent; a string can be a local path, a URL, or a relative name resolved against the current
 * user's attachment base. Long-pressing a page opens an options dialog whose choices call
 * saveImage. saveImage downloads the current image through Glide, writes it as a JPEG and
 * registers it with the media store, and when flagged it then hands the file to shareImage.
 * Deleting removes the page from the live list and records its original index. The collected
 * indexes are returned as the activity result on back press, or as soon as the last page is
 * removed.
 */
package com.sylarel.enplus.ui.common.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.Md5Utils;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.GestureViewPager;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.company_circle.activity.SendThemeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @desc 预览图片
 *
 */

public class PreviewImageUI extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener{
    @BindView(R.id.preview_image_delete_iv)
    ImageView imageDeleteIv;
    @BindView(R.id.preview_image_viewpager)
    GestureViewPager imageViewpager;
    @BindView(R.id.preview_image_num_tv)
    TextView imageNumTv;
    @BindView(R.id.preview_image_save_tv)
    TextView saveTv;

    /**
     * Live list from the "data" extra; deletions remove entries from it, and the pager adapter
     * holds this same list object.
     */
    private List<String> images;
    /**
     * Copy of the list as received, not altered afterwards, so positions in images can be mapped
     * back to the caller's original indexes.
     */
    private List<String> originalImages = new ArrayList<>();
    /**
     * Position of the shown page within images, kept in step by the page listener and by deletion.
     */
    private int currentIndex;
    private PreviewPagerAdapter pagerAdapter;
    public static final String TEST_DIR = Environment.getExternalStorageDirectory() + "/test";
    /**
     * When true, the delete button is hidden.
     */
    private boolean lookOnly = false;
    private boolean fromThemeSource = false; //是否来自于 动态(说说)
    /**
     * Original indexes of deleted images, in deletion order, sent back under EXTRA_DELETE_LIST.
     */
    private ArrayList<Integer> deletedIndexes = new ArrayList<>();
    public static final String EXTRA_DELETE_LIST = "extra_delete_list";
    /**
     * Set just before saveImage so the saved file is shared afterwards; saveImage clears it on
     * entry.
     */
    private boolean shareAfterSave = false;
    /**
     * Chooses the share target in shareImage: the post screen when true, the contact picker
     * otherwise.
     */
    private boolean shareToTheme = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this runs
        // ahead of super.onCreate and setContentViewId.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setContentViewId(R.layout.activity_preview_image);
    }

    private void readIntentExtras() {
        // The "data" list is used as is rather than copied, so later deletions change this list.
        images = getIntent().getStringArrayListExtra("data");
        originalImages.addAll(images);
        // selectInt picks the starting page and defaults to the first one.
        currentIndex = getIntent().getIntExtra("selectInt", 0);
        lookOnly = getIntent().getBooleanExtra("look", false);
        fromThemeSource = getIntent().getBooleanExtra("isThemeSource", false);
    }

    @Override
    public void initView() {
        getSupportActionBar().hide();
        saveTv.setVisibility(View.GONE);
        if (images != null && images.size() > 0) {
            // Integer addition binds before the string concatenation, so currentIndex 2 with five
            // images shows "3/5".
            imageNumTv.setText(currentIndex + 1 + "/" + images.size());
        } else {
            // Without a list, only the one-based position is shown.
            imageNumTv.setText(String.valueOf(currentIndex + 1));
        }
        if (lookOnly) { //浏览状态下不可删除
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            imageDeleteIv.setVisibility(View.INVISIBLE);
        }
        setupViewPager();
    }

    private void setupViewPager() {
        pagerAdapter = new PreviewPagerAdapter(images);
        imageViewpager.setAdapter(pagerAdapter);
        // Passing false jumps to the start page without the scroll animation.
        imageViewpager.setCurrentItem(currentIndex,false);
        imageViewpager.addOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
    }


    class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentIndex, which saveImage and deletion read, in step with swipes.
            currentIndex = position;
            imageNumTv.setText(currentIndex + 1 + "/" + images.size());

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK with the original indexes is returned only when something was deleted;
        // otherwise the default back handling finishes without setting a result here.
        if(deletedIndexes.size() > 0){
            Intent data = new Intent();
            data.putExtra(EXTRA_DELETE_LIST,deletedIndexes);
            setResult(RESULT_OK,data);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adapter that keeps a reference to the list it is given, so a deletion in the activity's list
     * is seen by it; the activity still builds a new adapter after each deletion.
     */
    class PreviewPagerAdapter extends PagerAdapter {
        private List<String> images;

        public PreviewPagerAdapter(List<String> list) {
            images = list;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createItemView(container, position);
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return images != null && images.size() > 0 ? images.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the PhotoView itself, so the page object and its view are
            // the same instance.
            return view == o;
        }

        public View createItemView(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            String imgUrl = images.get(position);
            if (imgUrl != null) {
                // Strings starting with the external storage root or "http" are loaded as they
                // are; any other non-null string is treated as relative to the current user's
                // attachment image base. A null entry leaves an empty PhotoView on the page.
                if (imgUrl.startsWith(Environment.getExternalStorageDirectory()+"") || imgUrl.startsWith("http")) {
                    Glide.with(PreviewImageUI.this)
                            .load(imgUrl)
                            .into(photoView);
                } else {
                    String net = imgUrl;
                    Glide.with(PreviewImageUI.this)
                            .load(SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl() + net).into(photoView);
                }
            }
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            photoView.setOnPhotoTapListener(PreviewImageUI.this);
            // A long press hides the page counter while the options dialog is up; the dialog's
            // dismiss listener shows it again.
            photoView.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            imageNumTv.setVisibility(View.GONE);
                            showOptionsDialog();
                            // Returning false leaves the long click unconsumed.
                            return false;
                        }
                    }
            );
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Saves the current page's image to a fixed folder in external storage and returns that file's
     * path. An existing file is reused, and shared if flagged, with no download. Otherwise Glide
     * loads the image asynchronously, so the returned path may not exist yet when this returns.
     * showTips controls only the prompt dialogs.
     */
    public String saveImage(boolean showTips) {
        // The share flag is copied into a local and cleared at once, so a later plain save from
        // the menu does not also share.
        final boolean share = shareAfterSave;
        shareAfterSave = false;
        String filePth = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SylarelSignImg";
        File file = new File(filePth);
        if (!file.exists()) {
            // mkdir creates only the last directory level, directly under the storage root.
            file.mkdir();
        }
        // The name is derived from the image string with Md5Utils.getMd5Sixteen; finding a file
        // under that name counts as already saved.
        String fileName = Md5Utils.getMd5Sixteen(images.get(currentIndex)) + ".jpg";
        File fileImage = new File(file, fileName);
        if (fileImage.exists()) {
            if (showTips) {
                promptDialog.alert("\u56fe\u7247\u5df2\u5b58\u5728");
            }
            if (share) {
                shareImage(fileImage.getAbsolutePath());
            }
            return fileImage.getAbsolutePath();
        } else {
            String urlPath = images.get(currentIndex);
            // Strings without "http" that are not external-storage paths are relative and are
            // prefixed with the download base URL, which is a different base from the one used for display.
            if(urlPath != null && !urlPath.contains("http") && !urlPath.startsWith(Environment.getExternalStorageDirectory()+"")){
                urlPath = SessionHolder.getCurrentUserOrEmpty().getAttachmentDownUrl() + urlPath;
            }
            loadDialog.showDialog("\u6b63\u5728\u4fdd\u5b58...");
            Glide.with(this)
                    .asBitmap()
                    .load(urlPath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The loading dialog is closed before writing, so write failures show
                            // only through the fail prompt.
                            closeLoadDialog();
                            try {
                                FileOutputStream outStream = new FileOutputStream(fileImage);
                                // Quality 100 is the highest JPEG quality; when compress returns
                                // false, the fail branch is taken.
                                boolean isSuccess = resource.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                                outStream.flush();
                                outStream.close();
                                if (isSuccess) {
                                    // insertImage adds a copy to the device's image gallery, with
                                    // fileName as its title.
                                    MediaStore.Images.Media.insertImage(getContentResolver(), fileImage.getAbsolutePath(), fileName, null);
                                    // 最后通知图库更新
                                    PreviewImageUI.this.sendBroadcast(
                                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileImage)));
                                    if (showTips) {
                                        promptDialog.success("\u4fdd\u5b58\u6210\u529f");
                                    }
                                    // Sharing happens only after a successful write, so the
                                    // receiving screen gets a file that exists.
                                    if (share) {
                                        shareImage(fileImage.getAbsolutePath());
                                    }
                                } else {
                                    if (showTips) {
                                        promptDialog.fail("\u4fdd\u5b58\u5931\u8d25");
                                    }
                                }
                            } catch (IOException e) {
                                // An IO failure shows the same fail prompt and skips sharing.
                                if (showTips) {
                                    promptDialog.fail("\u4fdd\u5b58\u5931\u8d25");
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed download only closes the loading dialog: no prompt is shown
                            // and no share follows.
                            closeLoadDialog();
                        }
                    });
        }
        return fileImage.getAbsolutePath();
    }

    @OnClick({R.id.preview_image_delete_iv, R.id.preview_image_save_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.preview_image_delete_iv:
                // Records the original position of the deleted page, skipping positions that were
                // already deleted.
                int remaining = -1;
                // Example: with original list A,B,C,D and B already deleted (deletedIndexes [1]),
                // deleting the page at currentIndex 1, which shows C, skips i=1 without counting
                // it because && short-circuits. It then reaches remaining 1 at i=2 and records 2.
                for (int i = 0; i < originalImages.size(); i++) {
                    if(!deletedIndexes.contains(i) && ++remaining == currentIndex){
                        deletedIndexes.add(i);
                        break;
                    }
                }
                // The adapter shares this list, so the removed page disappears from it too.
                images.remove(currentIndex);
                // Removing the last image ends the activity with the result right away.
                if (images.size() == 0) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_DELETE_LIST,deletedIndexes);
                    setResult(RESULT_OK,data);
                    finish();
                    return;
                }
                int nextIndex = currentIndex;
                // Deleting the final page moves to the new final page; otherwise the next image
                // slides into the same position. Example: with 3 images and currentIndex 2
                // deleted, the size becomes 2, so index 1 is shown.
                if (nextIndex >= images.size()) {
                    nextIndex = currentIndex - 1;
                }
                currentIndex = nextIndex;
                imageNumTv.setText(currentIndex + 1 + "/" + images.size());
                // A fresh adapter is set so the pager rebuilds its pages from the shortened list
                // instead of keeping cached views.
                pagerAdapter = new PreviewPagerAdapter(images);
                imageViewpager.setAdapter(pagerAdapter);
                imageViewpager.setCurrentItem(nextIndex,false);
                break;
            case R.id.preview_image_save_tv:
                saveImage(true);
                break;
        }
    }

    /**
     * Called from saveImage with the saved file's path.
     */
    private void shareImage(String currentImagePath) {
        if (shareToTheme) {
            // The path is passed as a one-element list under "data", the same key and shape this
            // activity reads for its own images.
            ArrayList<String> data = new ArrayList<>();
            data.add(currentImagePath);
            Intent intent = new Intent();
            intent.putStringArrayListExtra("data", data);
            goActivity(SendThemeActivity.class, intent);
            return;
        }
        // Otherwise opens the contact picker in big-image share mode, with the path as its
        // parameter and the current user's id passed to setFilterSelect.
        SelectPersonOptions options = new SelectPersonOptions.Builder()
                .setTitle("\u8054\u7cfb\u4eba")
                .isDisplayMobile(true)
                .setParams(currentImagePath)
                .setSelectType(SelectPersonType.SELECT_SHARE_BIG_IMG)
                .isShowPost(true)
                .isShowExitContacts(true)
                .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId())
                .build();
        ContactsActivity.start(PreviewImageUI.this,options);
    }

    private void showOptionsDialog() {
        // With fromThemeSource the dialog gets two entries and no share-to-theme option, which is
        // why type 1 leads to different actions below.
        final SingleSelectDialog singleSelectDialog = fromThemeSource? new SingleSelectDialog(this, "\u53d1\u9001\u7ed9\u670b\u53cb","\u4fdd\u5b58\u56fe\u7247") : new SingleSelectDialog(this, "\u53d1\u9001\u7ed9\u670b\u53cb","\u5171\u4eab\u81f3\u516c\u53f8\u5708","\u4fdd\u5b58\u56fe\u7247");
        singleSelectDialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int type) {
                switch (type) {
                    case 0: //分享
                        // The contact picker opens once the image file has been written.
                        shareToTheme = false;
                        // shareAfterSave is set before saveImage so that call picks it up;
                        // showTips is false, so no save prompts appear on this path.
                        shareAfterSave = true;
                        saveImage(false);
                        break;
                    case 1:
                        if(fromThemeSource){
                            saveImage(true);
                        } else {
                            // The post screen opens once the image file has been written.
                            shareToTheme = true;
                            shareAfterSave = true;
                            saveImage(false);
                        }
                        break;
                    case 2:
                        saveImage(true);
                        break;
                }
            }
        });
        singleSelectDialog.show();
        // Restores the counter hidden by the long press.
        singleSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                imageNumTv.setVisibility(View.VISIBLE);
            }
        });
    }
}
