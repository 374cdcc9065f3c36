/*
 * Scans invoice QR codes through a camera preview and turns the decoded text into an invoice
 * record shown on a result screen. On each resume it checks for camera hardware and permission and
 * turns on the flash. It then either initialises the camera at once or waits for surfaceCreated.
 * initCamera maps the on-screen finder rectangle into camera-resolution coordinates and creates
 * the CaptureHandler, and both are exposed through the CaptureActivity accessors. A decoded result
 * plays a beep and a vibration, is parsed from comma-separated fields, and schedules a preview
 * restart after 500 ms. onPause shuts down the handler and camera driver, and onDestroy stops the
 * inactivity timer and the beep player.
 */
package com.sylarel.enplus.ui.invoice.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.zxing.decode.CameraErrorHandler;
import com.sylarel.enplus.frame.zxing.view.QrCodeFinderView;
import com.sylarel.enplus.frame.zxingbar.CaptureActivity;
import com.sylarel.enplus.frame.zxingbar.camera.CameraManager;
import com.sylarel.enplus.frame.zxingbar.decode.CaptureHandler;
import com.sylarel.enplus.frame.zxingbar.decode.InactivityTimer;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.invoice.activity.InvoiceIdentifyResultActivity;
import com.sylarel.enplus.ui.invoice.bean.InvoiceBean;

import java.io.IOException;

/**
 * 类功能描述:摄像头扫描二维码实现类
 */

public class QrCodeFragment extends BaseFragment implements android.view.SurfaceHolder.Callback, CaptureActivity {

    @BindView(R.id.capture_containter)
    RelativeLayout mContainer;
    @BindView(R.id.qrcode_finder_view)
    QrCodeFinderView qrCodeFinderView;
    @BindView(R.id.qr_code_iv_flash_light)
    ImageView mIvFlashLight;
    @BindView(R.id.qr_code_view_background)
    View mViewBackground;//当没有授权打开相机x权限时，为此view添加背景图
    @BindView(R.id.qr_code_tv_flash_light)
    TextView mTvFlashLightText;
    @BindView(R.id.capture_preview)
    SurfaceView surfaceView;

    /**
     * Taken from the finder view in initView; its position and size relative to mContainer define
     * the scan area.
     */
    FrameLayout finderFrame;

    private Activity activity;
    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether onResume initialises
     * the camera directly or waits for the callback, and it keeps surfaceCreated from initialising
     * twice.
     */
    private boolean hasSurface;

    /**
     * Created in initCamera and nulled in onPause, so it is null whenever the camera driver is
     * closed.
     */
    private CaptureHandler captureHandler;
    /**
     * Recomputed by checkCamera on every resume.
     */
    private boolean hasPermission;

    // 判断是否开启闪光灯
    private boolean flashLightOn = true;

    // 控制是否声音提示扫描到二维码
    private boolean playBeep;

    // 是否震动提示
    private boolean vibrate;
    private static final long VIBRATE_MILLIS = 200L; //震动时间

    private InactivityTimer inactivityTimer;

    private MediaPlayer beepPlayer;
    /**
     * Rewinds after each play so the next start plays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    // 扫描到二维码后的扫描声音
    private static final float BEEP_VOLUME = 0.5f;

    private final CameraErrorHandler cameraErrorHandler = new CameraErrorHandler();

    /**
     * Reset to false by every initCamera; otherwise only the CaptureActivity setter changes it.
     */
    private boolean finderVisible = false;

    /**
     * Scan rectangle in camera-resolution pixels, filled by initCamera.
     */
    private int finderLeft = 0;
    private int finderTop = 0;
    private int finderWidth = 0;
    private int finderHeight = 0;

    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is set in onAttach, which runs before onCreate; without it neither the camera
        // manager nor the timer is created.
        if(activity != null){
            CameraManager.init(activity);
            hasSurface = false;
            inactivityTimer = new InactivityTimer(activity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_qrcode_scan, container, false);
        ButterKnife.bind(this, rootView);
        SkinHelper.applySkinToViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        checkCamera();
        // Without permission the error is shown, and the camera, flash and beep setup are all
        // skipped.
        if (hasPermission == false) {
            cameraErrorHandler.showError(activity);
            return;
        }
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        // 默认开启flash
        turnOnFlash();

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists.
            // Therefore surfaceCreated() won't be called, so init the camera
            // here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Beeping is turned off in silent and vibrate ringer modes; vibration is enabled in every
        // mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // initBeep does nothing if playBeep is false or the player already exists.
        initBeep();
        vibrate = true;
    }

    /**
     * 默认开启flash
     */
    private void turnOnFlash() {
        // Keeps the flag, label and icon in step with the torch so onClick can toggle it.
        flashLightOn = true;
        mTvFlashLightText.setText(getString(R.string.qr_code_open_flash_light));
        mIvFlashLight.setBackgroundResource(R.drawable.flashlight_turn_on);
        CameraManager.get().openFlashLight();
    }

    /**
     * 关闭flash
     */
    private void turnOffFlash() {
        flashLightOn = false;
        mTvFlashLightText.setText(getString(R.string.qr_code_close_flash_light));
        mIvFlashLight.setBackgroundResource(R.drawable.flashlight_turn_off);
        CameraManager.get().closeFlashLight();
    }

    @Override
    public void initView() {
        finderFrame = qrCodeFinderView.getFrameLayout();
    }

    /**
     * Without camera hardware the hosting activity is closed; without permission the placeholder
     * background replaces the finder. hasPermission records the outcome for onResume.
     */
    private void checkCamera() {
        if (hasCameraFeature(activity)) {
            if (!hasCameraPermission()) {
                mViewBackground.setVisibility(View.VISIBLE);
                qrCodeFinderView.setVisibility(View.GONE);
                hasPermission = false;
            } else {
                qrCodeFinderView.setVisibility(View.VISIBLE);
                hasPermission = true;
            }
        } else {
            hasPermission = false;
            activity.finish();
        }
    }

    // 判断是否有摄像头硬件
    private boolean hasCameraFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    // 判断是否有CAMERA权限
    private boolean hasCameraPermission() {
        // Asks the package manager whether this package holds the camera permission; it does not
        // request it.
        int perm = activity.getPackageManager().checkPermission(Manifest.permission.CAMERA, activity.getPackageName());
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            Point point = CameraManager.get().getCameraResolution();
            // Width comes from the resolution's y and height from its x, swapping the camera's
            // axes before scaling against the container.
            int width = point.y;
            int height = point.x;

            // Scales the finder rectangle from container pixels to camera pixels, multiplying
            // before dividing to limit truncation. Example: a 720 by 1280 container with
            // resolution 1920 by 1080 gives width 1080 and height 1920. A finder left of 120 then
            // maps to 120*1080/720 = 180, and a top of 300 maps to 300*1920/1280 = 450.
            int x = finderFrame.getLeft() * width / mContainer.getWidth();
            int y = finderFrame.getTop() * height / mContainer.getHeight();

            // A zero container size makes these divisions throw ArithmeticException, which the
            // RuntimeException branch turns into the error dialog.
            int cropWidth = finderFrame.getWidth() * width / mContainer.getWidth();
            int cropHeight = finderFrame.getHeight() * height / mContainer.getHeight();

            setFinderLeft(x);
            setFinderTop(y);
            setFinderWidth(cropWidth);
            setFinderHeight(cropHeight);
            setFinderVisible(false);

        } catch (IOException ioe) {
            //无法找到摄像头的时候提示
            showToast(getString(R.string.qr_code_camera_not_found));
            // A missing camera closes the screen, while other runtime failures only show the
            // error. Both paths return before the preview views are made visible.
            activity.finish();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            cameraErrorHandler.showError(activity);
            return;
        }
        finderFrame.setVisibility(View.VISIBLE);
        surfaceView.setVisibility(View.VISIBLE);
        mViewBackground.setVisibility(View.GONE);
        // Reused while it exists; onPause drops it, so the next initCamera builds a new one.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(QrCodeFragment.this);
        }
    }

    /**
     * 初始化信息扫描声音
     */
    private void initBeep() {
        if (playBeep && beepPlayer == null) {
            // Routes the device volume keys to the music stream the beep plays on.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor can be closed once setDataSource has been given its range.
                file.close();
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is dropped, so later scans only vibrate.
                beepPlayer = null;
            }
        }
    }

    /**
     * 播放二维码扫描声音和震动
     */
    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    /**
     * These accessors implement CaptureActivity by exposing the scan rectangle, its visibility
     * flag and the capture handler.
     */
    @Override
    public boolean isFinderVisible() {
        return finderVisible;
    }

    @Override
    public void setFinderVisible(boolean finderVisible) {
        this.finderVisible = finderVisible;
    }

    @Override
    public int getFinderLeft() {
        return finderLeft;
    }

    @Override
    public void setFinderLeft(int finderLeft) {
        this.finderLeft = finderLeft;
    }

    @Override
    public int getFinderTop() {
        return finderTop;
    }

    @Override
    public void setFinderTop(int finderTop) {
        this.finderTop = finderTop;
    }

    @Override
    public int getFinderWidth() {
        return finderWidth;
    }

    @Override
    public void setFinderWidth(int finderWidth) {
        this.finderWidth = finderWidth;
    }

    @Override
    public int getFinderHeight() {
        return finderHeight;
    }

    @Override
    public void setFinderHeight(int finderHeight) {
        this.finderHeight = finderHeight;
    }

    @Override
    public Handler getCaptureHandler() {
        // Null between onPause and the next initCamera.
        return captureHandler;
    }

    @Override
    public void handleDecodeResult(String result) {
        inactivityTimer.onActivity();
        //确认扫到条码的时候，进行震动和播放声音
        playBeepAndVibrate();
        // Expects comma-separated fields; fewer than six gets a toast and a preview restart in 500
        // ms, so scanning continues.
        String[] array = result.split(",");
        if(array == null || array.length < 6){
            showToast("请扫码正确的发票二维码");
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 500);
            return;
        }
        InvoiceBean invoiceBean = new InvoiceBean();
        // Index 0 and any index above 6 are ignored. For example, seven fields
        // 01,04,code,number,amount,date,check fill the classification from 04, then code, number,
        // pre-tax amount, date and check number. With exactly six fields the check number stays
        // unset.
        for(int i = 0; i < array.length; i++){
            switch(i){
                case 1:
                    // Type codes 04, 10 and 01 map to classifications 2, 51 and 0 with their
                    // names; any other code leaves the classification unset.
                    if("04".equals(array[i])){
                        invoiceBean.setInvoiceClassify("2");
                        invoiceBean.setInvoiceClassifyName(getString(R.string.invoice_vat_normal));
                    }else if("10".equals(array[i])){
                        invoiceBean.setInvoiceClassify("51");
                        invoiceBean.setInvoiceClassifyName(getString(R.string.invoice_electrol_vat_normal));
                    }else if("01".equals(array[i])){
                        invoiceBean.setInvoiceClassify("0");
                        invoiceBean.setInvoiceClassifyName(getString(R.string.invoice_vat_special));
                    }
                    break;
                case 2:
                    invoiceBean.setInvoiceCode(array[i]);
                    break;
                case 3:
                    invoiceBean.setInvoiceNumber(array[i]);
                    break;
                case 4:
                    invoiceBean.setNoContainTaxAmount(array[i]);
                    break;
                case 5:
                    String value = array[i];
                    if(value != null){
                        // Converts an eight-digit yyyyMMdd value to the dashed yyyy-MM-dd form.
                        invoiceBean.setInvoiceDate(DateUtils.reformatDate(value, "yyyyMMdd", "yyyy-MM-dd"));
                    }
                    break;
                case 6:
                    String checkNumber = "";
                    if(array[i] != null){
                        checkNumber = array[i];
                    }
                    // Keeps only the last six characters, so a 20-character value yields its
                    // characters 15 to 20; shorter values are stored whole.
                    if(checkNumber != null && checkNumber.length() >= 6){
                        checkNumber = checkNumber.substring(checkNumber.length() - 6,checkNumber.length());
                    }
                    invoiceBean.setCheckNumber6(checkNumber);
                    break;
            }
        }

        // Opens the result screen with mode 1 and also schedules a preview restart, so scanning
        // resumes when the user comes back.
        InvoiceIdentifyResultActivity.start(activity,1, invoiceBean);
        captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 500);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Initialises the camera only on the first creation of each surface; surfaceDestroyed
        // clears the flag again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Toggles the torch between on and off.
     */
    @OnClick(R.id.qr_code_iv_flash_light)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qr_code_iv_flash_light:
                if (flashLightOn) {
                    turnOffFlash();
                } else {
                    turnOnFlash();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (captureHandler != null) {
            // Stops and discards the handler before the driver closes; initCamera makes a new one
            // on the next resume.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        // Closing the driver frees the camera while paused; onResume reopens it through
        // initCamera.
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        // Releases the beep player and nulls it, so initBeep would build a fresh one if needed.
        inactivityTimer.shutdown();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }
}
