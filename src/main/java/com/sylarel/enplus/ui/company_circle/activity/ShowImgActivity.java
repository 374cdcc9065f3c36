/*
 * Shows a list of image paths in a swipeable pager and lets the user reorder, edit, delete and
 * rename them, and choose whether they go out as images or as one PDF. A caller opens it through
 * one of the two static starters. onCreate reads the extras, and initView builds the pager from
 * imgPaths, the list that the sort, edit, delete and send paths all read and change. Sub-screens
 * are started for a result and told apart in onActivityResult by three request codes. Sending or
 * pressing back finishes with RESULT_OK, putting the current list or the PDF path in the result
 * intent.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.ImageSavedEvent;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.GestureViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>文 件 名:  ShowImgActivity</>
 * <p>描    述: *看图</>
 */
public class ShowImgActivity extends BaseActivity {

    @BindView(R.id.show_img_vp)
    GestureViewPager mShowImgVp;
    /**
     * Holds a copy of the opened image above the pager for the entry transition; it is hidden one
     * second after initView.
     */
    @BindView(R.id.displayImg)
    ImageView displayImg;
    @BindView(R.id.attachment_type_iv)
    ImageView mAttachmentTypeIv;
    @BindView(R.id.attachment_type_layout)
    FrameLayout mAttachmentTypeLayout;
    @BindView(R.id.attachment_name_tv)
    TextView mAttachmentNameTv;

    /**
     * The pages in order: sorting replaces it with a new list, while edits and deletions change it
     * in place at clickPosition.
     */
    private ArrayList<String> imgPaths;
    /**
     * Index that edits and deletions from sub-screens act on; it is set from the intent and then
     * only when the pager is tapped, not when the user swipes.
     */
    private int clickPosition;
    // 判断看图页的类型，true为看图，false为看pdf(默认为true)
    private boolean isImageType = true;

    private static final String EXTRA_IMG_PATHS = "extra_img_paths";
    private static final String EXTRA_CLICK_POSITION = "extra_click_position";
    private static final String EXTRA_FILE_TYPE = "extra_file_type";
    private static final String EXTRA_LIMIT_TYPE = "extra_limit_type";
    private static final String EXTRA_LIMIT_NUM = "extra_limit_num";
    /**
     * Compared with "2" and "3" in onViewClicked with the literal first, so a null from the intent
     * simply matches neither case.
     */
    private String limitType = "";
    private int limitNum;

    ImagePagerAdapter imageAdapter;

    /**
     * Request codes for the rename, filter and sort screens; onActivityResult uses them to route
     * each result.
     */
    private final int nameRequestCode = 1001;
    private final int filterRequestCode = 1002;
    private final int sortRequestCode = 1003;

    /**
     * Both the label shown to the user and the base file name of an exported PDF; the rename
     * screen replaces it.
     */
    private String attachmentName = "en+文档";

    /**
     * On Lollipop and later the given view is shared with this screen under "displayName", the
     * name createPageView gives every page, so the tapped image animates into place; older
     * versions start without the animation.
     */
    public static void startForResultWithTransition(Activity context, View transitionView, ArrayList<String> names, int clickPos, boolean isImageType, String limitType, int limitNum, int requestCode) {
        Intent intent = new Intent(context, ShowImgActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMG_PATHS, names);
        intent.putExtra(EXTRA_CLICK_POSITION, clickPos);
        intent.putExtra(EXTRA_FILE_TYPE, isImageType);
        intent.putExtra(EXTRA_LIMIT_TYPE, limitType);
        intent.putExtra(EXTRA_LIMIT_NUM, limitNum);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionName = "displayName";
            ActivityOptions options =
                    ActivityOptions.makeSceneTransitionAnimation(context, transitionView, transitionName);
            context.startActivityForResult(intent, requestCode, options.toBundle());
        } else {
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Puts no click position, so the pager opens on the first page because the extra defaults to
     * 0.
     */
    public static void startForResult(Activity context, ArrayList<String> names, boolean isImageType, String limitType, int limitNum, int requestCode) {
        Intent intent = new Intent(context, ShowImgActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMG_PATHS, names);
        intent.putExtra(EXTRA_FILE_TYPE, isImageType);
        intent.putExtra(EXTRA_LIMIT_TYPE, limitType);
        intent.putExtra(EXTRA_LIMIT_NUM, limitNum);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads imgPaths and clickPosition, so they are loaded before the layout is set.
        loadIntentExtras();
        setContentViewId(R.layout.activity_show_img);
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        imgPaths = intent.getStringArrayListExtra(EXTRA_IMG_PATHS);
        clickPosition = intent.getIntExtra(EXTRA_CLICK_POSITION, 0);
        isImageType = intent.getBooleanExtra(EXTRA_FILE_TYPE, true);
        limitType = intent.getStringExtra(EXTRA_LIMIT_TYPE);
        // If the extra is missing, the limit is 999, which in practice leaves the image count
        // unlimited.
        limitNum = getIntent().getIntExtra(EXTRA_LIMIT_NUM, 999);
    }

    @Override
    public void initView() {

        // The counter is 1-based: opening index 2 of five images shows "3/5".
        titlebar.setTitleText((clickPosition + 1) + "/" + imgPaths.size());
        titlebar.setBackListener(new BackClickListener());
        // The sort screen gets the current list, and its result comes back under sortRequestCode.
        titlebar.addRightAction("a00_01_yc_px", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SortImgActivity.start(ShowImgActivity.this, imgPaths, sortRequestCode);
            }
        });

        // The placeholder gets the opened image so the transition has a target while the pager's
        // own pages load.
        GlideImageUtils.loadImage(this, imgPaths.get(clickPosition), displayImg);
        imageAdapter = new ImagePagerAdapter(imgPaths);
        mShowImgVp.setAdapter(imageAdapter);
        mShowImgVp.setCurrentItem(clickPosition);
        mShowImgVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // Only the title follows a swipe; clickPosition keeps the last tapped index.
               titlebar.setTitleText((position + 1) + "/" + imgPaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        hideDisplayImgDelayed();
        if (isImageType) {
            // The type icon starts in the mode the caller passed in; tapping
            // attachment_type_layout toggles it later.
            mAttachmentTypeIv.setImageDrawable(SkinHelper.getMipmapDrawable("a06_sm_qhtp"));
        } else {
            mAttachmentTypeIv.setImageDrawable(SkinHelper.getMipmapDrawable("a06_sm_qhpdf"));
        }

        subscribeImageEdits();
    }

    // 图片编辑通知
    private Subscription subscription;
    /**
     * Each ImageSavedEvent replaces the path at clickPosition with the saved file's path; because
     * getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page. The
     * subscription is held so onDestroy can end it.
     */
    private void subscribeImageEdits() {
        subscription = EventBus.getInstance().toObservable(ImageSavedEvent.class).subscribe(new Action1<ImageSavedEvent>() {
            @Override
            public void call(ImageSavedEvent imageSavedEvent) {
                String path = imageSavedEvent.getPath();
                imgPaths.remove(clickPosition);
                imgPaths.add(clickPosition, path);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // subscription is still null if initView never ran.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // 设置返回项
        Intent backIntent = new Intent();
        // imgPaths is an ArrayList, so it is stored as a Serializable extra under
        // "extra_img_path", not as a string-list extra.
        backIntent.putExtra("extra_img_path", imgPaths);
        setResult(RESULT_OK, backIntent);
        // finishAfterTransition plays the shared-element animation in reverse before the activity
        // closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    // 1秒后隐藏过渡用的图片
    private void hideDisplayImgDelayed() {

        // A worker thread does the one-second wait and then messages hideHandler, because
        // displayImg may only be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                hideHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the main
     * looper.
     */
    Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            displayImg.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so cancelling a sub-screen leaves the list
        // and title unchanged.
        if (resultCode == RESULT_OK) {
            if(requestCode == nameRequestCode){
                attachmentName = data.getStringExtra("extra_attachment_name");
                mAttachmentNameTv.setText(attachmentName);
            }else if(requestCode == filterRequestCode){
                // The filter screen reports a deletion through the "deleteItem" extra. The counter
                // is clamped: removing index 3 of 4 leaves 3 items and shows "3/3", and removing
                // index 1 of 4 shows "2/3".
                if(data.hasExtra("deleteItem")){
                    imgPaths.remove(clickPosition);
                    imageAdapter.notifyDataSetChanged();
                    if (clickPosition < imgPaths.size()) {
                        titlebar.setTitleText((clickPosition + 1) + "/" + imgPaths.size());
                    } else {
                        titlebar.setTitleText(imgPaths.size() + "/" + imgPaths.size());
                    }
                }
            }else if(requestCode == sortRequestCode){
                // A sort result replaces the whole list. If the list is missing or empty,
                // onBackPressed returns that empty or null list to the caller. Otherwise a new
                // adapter restarts the pager at page one, so the title becomes "1/n".
                imgPaths = data.getStringArrayListExtra(EXTRA_IMG_PATHS);
                if(imgPaths == null || imgPaths.isEmpty()){
                    onBackPressed();
                }else{
                    imageAdapter = new ImagePagerAdapter(imgPaths);
                    mShowImgVp.setAdapter(imageAdapter);
                    if(!imgPaths.isEmpty()){
                        titlebar.setTitleText("1" + "/" + imgPaths.size());
                    }else{
                        titlebar.setTitleText("0" + "/" + "0");
                    }
                }
            }
        }
    }

    @OnClick({R.id.show_img_vp, R.id.attachment_name_tv, R.id.attachment_type_layout, R.id.send_btn,R.id.save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.show_img_vp:
                // The page shown when the user taps becomes clickPosition, so a later delete or
                // edit result applies to this page.
                clickPosition = mShowImgVp.getCurrentItem();
                Intent intent = new Intent(this, ImgFilterActivity.class);
                intent.putExtra("extra_img_path", imgPaths.get(clickPosition));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 设置转场动画
                    ActivityOptions option = ActivityOptions
                            .makeSceneTransitionAnimation(this, mShowImgVp, "scanImg");
                    startActivityForResult(intent, filterRequestCode, option.toBundle());
                } else {
                    startActivityForResult(intent, filterRequestCode);
                }
                break;
            case R.id.attachment_name_tv:
                // Renaming is blocked only when limitType is "3"; a "2" limit still allows it.
                if(!"3".equals(limitType))
                    ModifyAttachmentNameActivity.start(this, attachmentName, nameRequestCode);
                break;
            case R.id.attachment_type_layout:
                // 图片限制
                if ("2".equals(limitType)) {
                    return;
                }
                // pdf限制
                if ("3".equals(limitType)) {
                    return;
                }
                // The mode decides what send and save produce: image mode uses the path list, and
                // PDF mode builds one file through exportPdf.
                if (isImageType) {
                    mAttachmentTypeIv.setImageResource(R.mipmap.a06_sm_qhpdf);
                    isImageType = false;
                    showToast("文件格式已设为PDF");
                } else {
                    mAttachmentTypeIv.setImageResource(R.mipmap.a06_sm_qhtp);
                    isImageType = true;
                    showToast("文件格式已设为图片");
                }
                break;
            case R.id.send_btn:
                // The count limit applies only in image mode, because a PDF bundles any number of
                // pages. With limitNum 9 and 10 paths, the toast appears and nothing is returned.
                if(isImageType && imgPaths.size() > limitNum){
                    showToast("图片数量不能超过" + limitNum + "张");
                    break;
                }
                // 用于处理发图片和pdf的代码
                if(isImageType){
                    // The caller receives "finish" as "true", type "img" and the list as a
                    // Serializable under "data".
                    Intent i = new Intent();
                    i.putExtra("finish", "true");
                    i.putExtra("type", "img");
                    i.putExtra("data", imgPaths);
                    setResult(RESULT_OK, i);
                    this.finish();
                }else{
                    // 生成PDF
                    exportPdf(false);
                }
                break;
            case R.id.save_btn:
                if(isImageType){
                    saveImagesToGallery();
                }else{
                    exportPdf(true);
                }

                break;

        }
    }

 
    /**
     * 将图片逐页生成PDF，save为true时提示保存路径，否则返回PDF路径并关闭页面
     * */
    private void exportPdf(final boolean save) {
        // The loading dialog stays up until onNext or onError closes it.
        loadDialog.showDialog("正在生成PDF...");
        // Decoding and writing run on an io thread. The file, or null after an IOException, is
        // delivered once on the main thread, and onCompleted is never signalled.
        Observable.create(new Observable.OnSubscribe<File>() {

            @Override
            public void call(Subscriber<? super File> subscriber) {

                // 屏幕尺寸
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // 创建一个PdfDocument
                PdfDocument document = new PdfDocument();


                // 设置Paint
                Paint paint = new Paint();

                // RGB_565 uses two bytes per pixel and drops alpha. Each bitmap is recycled after
                // it is drawn, so only one decoded image is held at a time.
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = false;
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inDither = true;

                Bitmap bitmap;


                // One page per image, sized to the screen in pixels, with 1-based page numbers.
                // The bitmap is centred with integer division: a 1080x1920 screen and an 800x600
                // image give an offset of (140, 660). Larger images get negative offsets and are
                // cropped on both sides. An image that is missing or cannot be decoded gets no page.
                for (int i = 0; i < imgPaths.size(); i++) {
                    bitmap = BitmapFactory.decodeFile(imgPaths.get(i), opt);
                    if (bitmap == null) {
                        continue;
                    }

                    // 设置PageInfo
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(dm.widthPixels,
                            dm.heightPixels, i + 1).create();

                    // 创建一页
                    PdfDocument.Page page = document.startPage(pageInfo);

                    // 将bitmap画到canvas上
                    page.getCanvas().drawBitmap(bitmap,
                            (dm.widthPixels - bitmap.getWidth()) / 2, (dm.heightPixels - bitmap.getHeight()) / 2,
                            paint);

                    // 结束当前页
                    document.finishPage(page);

                    bitmap.recycle();

                }

                // The file name comes from attachmentName, so exporting twice under the same name
                // truncates and rewrites the earlier file.
                String pdfPath = FileUtils.getPdfDir() + attachmentName + ".pdf";
                File file = null;
                try {
                    // 创建该文件
                    file = new File(pdfPath);
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        document.writeTo(out);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException becomes a null emission that onNext reports; onError receives
                    // only unchecked exceptions thrown elsewhere in call.
                    file = null;
                } finally {
                    // Closing here releases the document whether or not the write succeeded, and
                    // exactly one onNext follows.
                    document.close();
                    subscriber.onNext(file);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        closeLoadDialog();
                        showToast("PDF生成失败");
                    }

                    @Override
                    public void onNext(File file) {
                        // In save mode the screen shows the path and stays open; in send mode it
                        // returns the path and finishes.
                        if (file != null && save) {
                            promptDialog.alert("PDF文件保存成功，路径为：" + file.getAbsolutePath());
                        }
                        closeLoadDialog();
                        if (file == null) {
                            showToast("PDF生成失败");
                            return;
                        }
                        if(save) return;

                        Intent intent = new Intent();
                        intent.putExtra("finish", "true");
                        intent.putExtra("type", "pdf");
                        // The path is rebuilt from the same parts used in call rather than taken
                        // from file.
                        intent.putExtra("path", FileUtils.getPdfDir() + attachmentName + ".pdf");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Back from the title bar goes through onBackPressed, so it also sets the list as the result.
     */
    class BackClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    // 左右滑动的ViewPager适配器
    class ImagePagerAdapter extends PagerAdapter {

        /**
         * Holds the list it was given, not a copy. In-place changes to imgPaths appear after
         * notifyDataSetChanged, but a newly assigned list needs a new adapter.
         */
        private List<String> imagePaths;


        public ImagePagerAdapter(List<String> imagePaths) {
            this.imagePaths = imagePaths;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone forces all pages to be rebuilt on notifyDataSetChanged,
            // so a replaced or removed path is never left on screen.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null list, for example from a missing extra, gives an empty pager instead of a
            // crash here.
            return imagePaths == null ? 0 : imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }


        public View createPageView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Each page carries the same transition name as the starter, so whichever page is
                // showing takes part in the shared-element animation.
                view.setTransitionName("displayName");
            }
            GlideImageUtils.loadImage(ShowImgActivity.this, imagePaths.get(position), view);
            // The two -1 values are MATCH_PARENT, so each page fills the pager in both directions.
            container.addView(view, -1, -1);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Inserts every path into MediaStore under its file name and asks the media scanner to index
     * the original file. A failure clears saved, but the loop still tries the remaining paths, and
     * a single message reports the overall outcome.
     */
    private void saveImagesToGallery() {
        boolean saved = true;
        for(String path : imgPaths){
            try {
                if (MediaStore.Images.Media.insertImage(getContentResolver(), path, new File(path).getName(), null) == null) {
                    saved = false;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                saved = false;
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + path)));
        }
        if (saved) {
            promptDialog.success();
        } else {
            showToast("图片保存失败");
        }

    }

}
