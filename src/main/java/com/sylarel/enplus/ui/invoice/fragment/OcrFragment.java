/*
 * Runs a camera preview for capturing a document photo, saves the shot as a JPEG and hands its
 * path to the picture editor screen. The camera is opened in onResume or when the surface is
 * created, attached to the holder registered in initView, and released in onPause and
 * surfaceDestroyed, so the camera field is null while the fragment is not resumed. A capture sets
 * sizes, focus and flash, then autofocuses, and it shoots only when focus succeeds. The picture
 * callback rotates the image by its EXIF orientation, writes it, opens the editor and restarts the
 * preview.
 */
package com.sylarel.enplus.ui.invoice.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.invoice.activity.OcrPicEditeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**OCR识别 fragment*/
public class OcrFragment extends BaseFragment implements SurfaceHolder.Callback {

    /**
     * Cached in onAttach so the picture callback can open the editor with it.
     */
    private Activity activity;
    /**
     * Set in initView; while it is still null, onResume opens the camera without starting a
     * preview.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Null while released; releaseCamera resets it so the next onResume opens a fresh instance.
     */
    private Camera camera;
    private View rootView;

    /**
     * Applied to the camera parameters on each capture; nothing shown here changes it from
     * automatic.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_AUTO;

    @BindView(R.id.surface_view)
    SurfaceView surfaceView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching (false) because the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_ocr_scan, container, false);
        ButterKnife.bind(this, rootView);
        SkinHelper.applySkinToViews(rootView);
        return rootView;
    }

    @Override
    public void initView() {
        //设置摄像头预览
        surfaceHolder = surfaceView.getHolder();
        // Registers for surface lifecycle callbacks, which drive preview start, restart and camera
        // release.
        surfaceHolder.addCallback(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips reopening while the camera is still held, since opening it again without releasing
        // would fail.
        if (camera == null) {
            camera = openCamera();
            // Before initView the holder is unknown, so starting the preview is left to
            // surfaceCreated.
            if (surfaceHolder != null) {
                startPreview(camera, surfaceHolder);
            }
        }

    }

    public void openPicEditor(String imagePath){
        OcrPicEditeActivity.start(activity, imagePath);
    }

    @OnClick({R.id.ocr_scan_take, R.id.surface_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ocr_scan_take:
                //拍摄
                takePicture();
                break;
            case R.id.surface_view:
                // Tapping the preview asks for a one-off focus with no callback.
                camera.autoFocus(null);
                break;
        }
    }





    /**
     * 摄像头预览回调
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // openCamera stores the instance in the field, so its return value is not needed here.
        if (camera == null) {
            openCamera();
        }

        startPreview(camera, this.surfaceHolder);
    }

    /**
     * Stops and restarts the preview so it is rebound after the surface's format or size changes;
     * it assumes the camera is open.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        //停止预览
        stopPreview();
        //重新开启预览
        startPreview(camera, this.surfaceHolder);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Frees the camera once there is no surface to draw on; onResume opens it again.
        releaseCamera();
    }

    /**
     * 打开摄像头
     */
    private Camera openCamera() {
        // Camera.open with no argument opens the first back-facing camera and returns null if the
        // device has none.
        camera = Camera.open();
        return camera;
    }

    /**
     * 开始预览
     */
    private void startPreview(Camera camera, SurfaceHolder surfaceHolder) {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            // Rotates only the preview output by 90 degrees; the captured JPEG data is unaffected,
            // which is why the callback rotates the bitmap itself.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException e) {
            // A failed surface attachment is only logged, and the preview then stays blank.
            e.printStackTrace();
        }

    }

    /**
     * 拍摄
     */
    private void takePicture() {
        if (camera == null) {
            return;
        }

        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            // Takes the first supported preview size whose dimensions are non-negative, in
            // practice the first listed one; with an empty list the size stays 0 by 0.
            List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
            int width = 0;
            int height = 0;
            if(supportedSizes.size()>0){
                for(Camera.Size size : supportedSizes){
                    if(size.width >= 0 && size.height >= 0){
                        width = size.width;
                        height = size.height;
                        break;
                    }
                }
            }
            parameters.setPreviewSize(width, height);
            // Uses the first supported picture size as the capture resolution; the order of this
            // list is up to the device.
            Camera.Size pictureSize = parameters.getSupportedPictureSizes().get(0);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
            // The shot is taken only if focus succeeds; after a failed focus nothing is captured
            // and no message is shown.
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        camera.takePicture(null, null, pictureCallback);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while building or applying the parameters, such as setParameters
            // rejecting a value, is logged and reported with a toast.
            e.printStackTrace();
            showToast("拍照失败");
        }
    }

    /**
     * Receives the JPEG bytes after capture. takePicture stops the preview, which is why the
     * preview is restarted after a successful save.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FileOutputStream fileOutputStream = null;
                try {
                    File file = new File(FileUtils.getCameraDir(), FileUtils.createImageFileName());
                    String path = file.getAbsolutePath();
                    // Opening the stream creates the target file before any data is written.
                    fileOutputStream = new FileOutputStream(file);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                    ExifInterface exifInterface = new ExifInterface(path);
                    // EXIF orientation values map to rotations: 6 to 90 degrees, 8 to 270 and 3 to
                    // 180, and an absent tag or 0 also to 90. Any other value, such as 1, leaves
                    // the bitmap unrotated.
                    String orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                    //根据EXIF方向旋转图片
                    if("6".equalsIgnoreCase(orientation)){
                        bitmap = rotateBitmap(bitmap, 90);
                    }else if("8".equalsIgnoreCase(orientation)){
                        bitmap = rotateBitmap(bitmap, 270);
                    }else if("3".equalsIgnoreCase(orientation)){
                        bitmap = rotateBitmap(bitmap, 180);
                    }else if(orientation == null || "0".equalsIgnoreCase(orientation)){
                        bitmap = rotateBitmap(bitmap, 90);
                    }
                    // Re-encodes the rotated bitmap at full JPEG quality; the editor opens only if
                    // writing succeeds, and a false result shows no message.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {

                        openPicEditor(path);
                        startPreview(OcrFragment.this.camera, OcrFragment.this.surfaceHolder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("图片保存失败");
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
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
     * 释放相机
     */
    private void releaseCamera() {
        if (camera != null) {
            // Clears any preview callback before stopping, so no frame is delivered to it after
            // release.
            camera.setPreviewCallback(null);
            stopPreview();
            camera.release();
            // Nulling marks the camera as released so onResume and surfaceCreated reopen it, and a
            // repeated release does nothing.
            camera = null;
        }
    }

    /**
     * 停止预览
     */
    private void stopPreview() {
        // Requires an open camera; callers must check for null first.
        camera.stopPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on pause frees the camera for other apps; onResume opens it again.
        releaseCamera();
    }

    /**
     * Returns a new bitmap rotated about its origin and sized to the rotated bounds, with
     * filtering on. For example, a 4000 by 3000 image turned 90 degrees becomes 3000 by 4000. The
     * original bitmap is not recycled.
     */
    public static Bitmap rotateBitmap(Bitmap origin, int degrees) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }
}
