/*
 * Runs a full-screen camera that saves each shot as a JPEG file and collects the saved paths in a
 * horizontal thumbnail strip. The camera is opened and released across onResume/onPause and the
 * Surface callbacks, and surfaceHolder must be set in initView before a preview can start. A click
 * on the capture button runs capture(), which applies the flash and size parameters, autofocuses,
 * and then takes a picture. pictureCallback then writes the rotated bitmap to a file, adds its
 * path through addPhoto and restarts the preview. The confirm button and thumbnail taps send
 * imgPaths to ShowImgActivity, and onActivityResult either passes a finished selection back to the
 * caller or replaces the strip's photos.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.recyclerview.AdapterTouchCallback;
import com.sylarel.enplus.ui.company_circle.adapter.CameraImageAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义相机界面
 * 实现Callback接口用于监听Surface的生命周期
 */
public class CustomCameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Request code for every ShowImgActivity launch; onActivityResult only handles results that
     * carry this code.
     */
    public static final int REQUEST_CODE = 10001;

    /**
     * Only used after a save to decide whether to show the limit toast; it does not block further
     * captures.
     */
    private int maxCount = 99; // 最大数量
    /**
     * The same list object is handed to CameraImageAdapter, so clearing or adding here changes
     * what the strip shows once the adapter is notified.
     */
    private ArrayList<String> imgPaths = new ArrayList<>(); //图片路径

    @BindView(R.id.surface_view)
    SurfaceView mSurfaceView;
    @BindView(R.id.delete_all_iv)
    ImageView mDeleteAllIv;
    @BindView(R.id.confirm_iv)
    ImageView mConfirmIv;
    @BindView(R.id.camera_img_rv)
    RecyclerView mCameraImgRv;
    @BindView(R.id.current_flash_model_tv)
    TextView mFlashModelTv;
    @BindView(R.id.current_file_type_tv)
    TextView mFileTypeTv;
    @BindView(R.id.setting_layout)
    LinearLayout mSettingLayout;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    private Camera camera;

    private CameraImageAdapter imgAdapter;

    /**
     * Applied to the camera only inside capture(), so a toggle takes effect on the next shot.
     */
    private String flashMode = "auto"; //auto自动，on打开
    private boolean isImageType = true; // 是否是图片类型 true--图片，false--pdf
    private String limitType = ""; // 2表示只能PDF  3表示只能图片
    /**
     * Falls back to 999 when the starting intent has no "extra_limit_num"; it is passed on
     * unchanged to ShowImgActivity.
     */
    private int limitNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flags and the hidden ActionBar are set before setContentViewId so the preview
        // covers the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //获得ActionBar对象
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //隐藏ActionBar
            actionBar.hide();
        }
        setContentViewId(R.layout.activity_custom_camera);
    }

    @Override
    public void initView() {
        // A missing "extra_limit_type" leaves limitType null, which matches neither "2" nor "3",
        // so the file type stays user-selectable.
        limitType = getIntent().getStringExtra("extra_limit_type");
        limitNum = getIntent().getIntExtra("extra_limit_num",999);
        surfaceHolder = mSurfaceView.getHolder();//获得该SurfaceView的图层
        // Registering the callback here is what later drives surfaceCreated, surfaceChanged and
        // surfaceDestroyed to open, restart and release the camera.
        surfaceHolder.addCallback(this); // Surface的生命周期在这个接口
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);//水平显示
        mCameraImgRv.setLayoutManager(manager);

        // A fixed limit sets both the label and isImageType up front, and the file_type_layout
        // click case later refuses to toggle them.
        if("2".equals(limitType)){
            mFileTypeTv.setText("PDF");
            isImageType = false;
        }else if("3".equals(limitType)){
            mFileTypeTv.setText("图片");
            isImageType = true;
        }
    }

    @OnClick({R.id.setting_iv, R.id.start_capture_iv, R.id.confirm_iv, R.id.surface_view, R.id.delete_all_iv,
            R.id.flash_model_layout, R.id.file_type_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.surface_view: // 自动聚焦
                // Tapping the preview triggers a focus pass with no callback, so no picture is
                // taken.
                camera.autoFocus(null);
                break;
            case R.id.setting_iv: //设置
                // The settings panel and the thumbnail strip swap visibility, so only one of them
                // shows at a time.
                if (!mSettingLayout.isShown()) {
                    mSettingLayout.setVisibility(View.VISIBLE);
                    mCameraImgRv.setVisibility(View.GONE);
                } else {
                    mSettingLayout.setVisibility(View.GONE);
                    mCameraImgRv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.start_capture_iv:  // 拍摄
                // Any exception from setting parameters or autofocus is printed and the screen
                // stays open.
                try {
                    capture();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.confirm_iv: // 确定
                ShowImgActivity.startForResult(this, imgPaths, isImageType, limitType, limitNum, REQUEST_CODE);
                break;
            case R.id.delete_all_iv:
                confirmDeleteAll();
                break;
            case R.id.flash_model_layout: // 闪光模式
                // The label text is the state: "自动" switches to on and anything else switches back
                // to auto.
                if ("自动".equals(mFlashModelTv.getText())) {
                    mFlashModelTv.setText("打开");
                    flashMode = Camera.Parameters.FLASH_MODE_ON;
                } else {
                    mFlashModelTv.setText("自动");
                    flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                }
                break;
            case R.id.file_type_layout: // 文件类型
                // When limitType is "2" or "3", the file type was fixed in initView and this click
                // does nothing.
                if("2".equals(limitType) || "3".equals(limitType)){
                    break;
                }
                if ("图片".equals(mFileTypeTv.getText())) {
                    mFileTypeTv.setText("PDF");
                    isImageType = false;
                } else {
                    mFileTypeTv.setText("图片");
                    isImageType = true;
                }
                break;
        }
    }

    private void confirmDeleteAll() {
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText("确认删除全部扫描？", "取消", "确认");
        dialog.setCancelListener(null, false);
        dialog.setSureListener(null, false);
        // Only cancelDialogAction clears the photos; sureDialogAction is empty.
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object o) {
            }

            @Override
            public void cancelDialogAction(Object o) {
                // The paths are cleared only when the adapter exists and holds paths, then both
                // action icons are hidden until addPhoto shows them again.
                if (imgAdapter != null && !imgPaths.isEmpty()) {
                    imgPaths.clear();
                    imgAdapter.notifyDataSetChanged();
                    mDeleteAllIv.setVisibility(View.INVISIBLE);
                    mConfirmIv.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 拍照回调
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            //保存图片并添加到列表
            String path;
            FileOutputStream outSteam = null;
            // Nothing is written and a toast is shown unless external storage is mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  // 判断SD卡是否存在并且是否具有读写权限
                try {

                    // A new file is created in the camera directory for each shot, named by
                    // FileUtils.createImageFileName.
                    File photo = new File(FileUtils.getCameraDir(), FileUtils.createImageFileName());
                    path = photo.getAbsolutePath();
                    outSteam = new FileOutputStream(photo);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    //图像旋转为正
                    ExifInterface exif = new ExifInterface(path);
                    // EXIF orientation tag values map to rotations: 6 gives 90°, 8 gives 270°, 3
                    // gives 180°, and a missing tag or "0" also gives 90°, which matches the 90°
                    // preview rotation; other values leave the bitmap as decoded.
                    String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                    if ("6".equalsIgnoreCase(orientation)) {
                        bitmap = rotateBitmap(bitmap, 90);
                    } else if ("8".equalsIgnoreCase(orientation)) {
                        bitmap = rotateBitmap(bitmap, 270);
                    } else if ("3".equalsIgnoreCase(orientation)) {
                        bitmap = rotateBitmap(bitmap, 180);
                    }else if(orientation == null || "0".equalsIgnoreCase(orientation)) {
                        bitmap = rotateBitmap(bitmap, 90);
                    }

                    // Only after a successful compress is the path added and the preview
                    // restarted, because the camera stops its preview after takePicture and would
                    // otherwise stay frozen.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outSteam)) {
                        addPhoto(path);
                        // With maxCount 99, the toast appears once imgPaths holds 98 or more paths
                        // after the add.
                        if(imgPaths.size()+1 >= maxCount){
                            showToast("已达到拍摄数量上限");
                        }
                        startPreview(CustomCameraActivity.this.camera, surfaceHolder); // 重新开启预览
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("图片保存失败");
                } finally {
                    if(outSteam != null){
                        try {
                            outSteam.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                showToast("SD不存在，图片保存失败");
            }
        }
    };

    /**
     * 拍照功能
     */
    public void capture() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.setPictureFormat(ImageFormat.JPEG);//设置拍照后存储的图片格式
            View view = getWindow().getDecorView();
            // The window's decor view size is used as the screen size for choosing the largest
            // picture size that fits.
            Camera.Size bestPictureSize = findBestPictureSize(view.getWidth(), view.getHeight(), params.getSupportedPictureSizes());
            //设置预览大小
            List<Camera.Size> pictureSizes = params.getSupportedPreviewSizes();
            int previewWidth = 0;
            int previewHeight = 0;
            // The first supported preview size with non-negative width and height is used; if the
            // list is empty, 0×0 is passed to setPreviewSize.
            if (pictureSizes.size() > 0) {
                for (Camera.Size size : pictureSizes) {
                    if (size.width >= 0 && size.height >= 0) {
                        previewWidth = size.width;
                        previewHeight = size.height;
                        break;
                    }
                }
            }
            params.setPreviewSize(previewWidth, previewHeight);
            // A null result means no supported picture size fits the screen, and the camera keeps
            // its current picture size.
            if (bestPictureSize != null) {
                params.setPictureSize(bestPictureSize.width, bestPictureSize.height);
            }
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);//设置成自动聚焦
            params.setFlashMode(flashMode);
            camera.setParameters(params);
            // The picture is taken only when focusing succeeds; a failed focus produces no shot
            // and no message.
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean isSuccess, Camera camera) {
                    if (isSuccess) {
                        camera.takePicture(null, null, pictureCallback);
                    }
                }
            });
        }
    }

    /**
     * 找出不超过屏幕的最大尺寸
     *
     * @param screenWidth  屏幕宽度
     * @param screenHeight 屏幕高度
     */
    private Camera.Size findBestPictureSize(int screenWidth, int screenHeight, List<Camera.Size> prectionSizes) {
        // Camera sizes are landscape while the preview is rotated 90°, so width is checked against
        // screen height and height against screen width; the largest area among the fitting sizes
        // wins. For example, on a 1080×1920 screen, 4000×3000 is skipped, 1920×1080 fits with an
        // area of 2073600 and beats 1280×720. The method returns null when nothing fits.
        Camera.Size size = null;
        for (Camera.Size sz : prectionSizes) {
            if (sz.width > screenHeight || sz.height > screenWidth) {
                continue;
            }
            if (size == null || sz.width * sz.height > size.width * size.height) {//如果比现在的size大就更新
                size = sz;
            }
        }
        return size;
    }

    /**
     * Appends a saved path, creates the adapter and touch handling on the first photo, and makes
     * the strip and both action icons visible.
     */
    private void addPhoto(String path) {  // 添加照片
        if (!mCameraImgRv.isShown()) {
            mCameraImgRv.setVisibility(View.VISIBLE);
            mSettingLayout.setVisibility(View.GONE);
        }
        imgPaths.add(path);
        // The adapter is built once around imgPaths; later adds only need notifyDataSetChanged
        // because the adapter reads the same list.
        if (imgAdapter == null) {
            imgAdapter = new CameraImageAdapter(this, imgPaths);
            imgAdapter.setOnPhotoActionListener(new CameraImageAdapter.OnPhotoActionListener() {
                @Override
                public void onPhotosEmpty() {
                    mDeleteAllIv.setVisibility(View.INVISIBLE);
                    mConfirmIv.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onPhotoClick(View v, int position) {
                    ShowImgActivity.startForResultWithTransition(CustomCameraActivity.this, v, imgPaths, position, isImageType, limitType,limitNum, REQUEST_CODE);
                }
            });
            mCameraImgRv.setAdapter(imgAdapter);
            // ItemTouchHelper routes touch gestures on strip items to AdapterTouchCallback, which
            // works on imgAdapter.
            AdapterTouchCallback touchCallback = new AdapterTouchCallback(imgAdapter);
            ItemTouchHelper helper = new ItemTouchHelper(touchCallback);
            helper.attachToRecyclerView(mCameraImgRv);
        } else {
            imgAdapter.notifyDataSetChanged();
        }
        // The scroll is posted 500 ms later so it runs after the list has re-laid out the new
        // item, landing on the last item.
        mCameraImgRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraImgRv.scrollToPosition(imgAdapter.getItemCount() - 1);
            }
        }, 500);
        if (!mDeleteAllIv.isShown()) {
            mDeleteAllIv.setVisibility(View.VISIBLE);
        }
        if (!mConfirmIv.isShown()) {
            mConfirmIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) { // 预览图片回调
                // A "finish" extra means the user completed the selection in ShowImgActivity, so
                // that intent becomes this activity's result and the camera closes.
                if (data.hasExtra("finish")) { // 选中完成
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    ArrayList<String> newImgPaths = data.getStringArrayListExtra("extra_img_path");
                    // The preview screen returns its edited list under "extra_img_path", and the
                    // adapter takes it; an empty or null list hides the delete and confirm icons.
                    imgAdapter.replacePhotos(newImgPaths);
                    if (newImgPaths == null || newImgPaths.isEmpty()) {
                        mDeleteAllIv.setVisibility(View.INVISIBLE);
                        mConfirmIv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }


    /**
     * 按指定角度旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientationDegree) {
        // Returns a new bitmap rotated about its origin; createBitmap resizes the output to hold
        // the rotated image, and the last argument enables filtering.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(orientationDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 打开相机
     */
    private Camera openCamera() {
        // Camera.open() with no argument opens the first back-facing camera, and the result is
        // kept in the camera field as well as returned.
        camera = Camera.open();
        return camera;
    }

    private SurfaceHolder surfaceHolder;

    private void startPreview(Camera camera, SurfaceHolder surfaceHolder) {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            //预览旋转90度
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        // The null check makes a second release a no-op, so onPause and surfaceDestroyed can both
        // call this method.
        if (camera != null) {
            camera.setPreviewCallback(null);
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void stopPreview() {
        camera.stopPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When coming back from pause, the camera is reopened; the preview restarts only if
        // initView has already set surfaceHolder.
        if (camera == null) {
            camera = openCamera();
            if (surfaceHolder != null)
                startPreview(camera, surfaceHolder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause so other apps can use it while this screen is in
        // the background.
        releaseCamera();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) { //生命周期的第一个方法
        // The camera may already be open from onResume; it is opened here only if it is not.
        if (camera == null) {
            openCamera();
        }
        startPreview(camera, surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is stopped and restarted so the camera picks up the surface's new size or
        // format.
        stopPreview();
        startPreview(camera, surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Without a surface there is nothing to preview into, so the camera is released and
        // onResume or surfaceCreated opens it again.
        releaseCamera();
    }

}
