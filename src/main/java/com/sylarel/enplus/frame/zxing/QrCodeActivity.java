/*
 * A full-screen QR code scanner. On each resume it checks for a camera and the camera permission.
 * Once the preview surface exists it opens the camera through CameraManager and creates a
 * DecodeHandler for live decoding, and onPause quits that handler and closes the driver.
 * onDecodeResult beeps, vibrates and routes the text: a login link starts QrCodeLoginActivity with
 * the uuid, other links are shown in a dialog that can open them with a VIEW intent, and any other
 * text is shown with a dialog that restarts preview. Images picked from the album are decoded on a
 * single-thread executor, and their outcome is posted to ResultHandler, which only shows it in
 * dialogs.
 */
package com.sylarel.enplus.frame.zxing;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.zxingbar.camera.CameraManager;
import com.sylarel.enplus.frame.zxing.decode.CameraErrorHandler;
import com.sylarel.enplus.frame.zxing.decode.DecodeCallback;
import com.sylarel.enplus.frame.zxing.decode.DecodeHandler;
import com.sylarel.enplus.frame.zxing.decode.DecodeTask;
import com.sylarel.enplus.frame.zxingbar.decode.InactivityTimer;
import com.sylarel.enplus.frame.zxing.view.QrCodeFinderView;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.main.activity.QrCodeLoginActivity;
import com.google.zxing.Result;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QrCodeActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Scanned text containing this prefix is treated as a login code, and everything after the
     * prefix is the uuid.
     */
    private static final String LOGIN_URL_PREFIX = "https://www.portal.example/s/login/";
    private static final String APP_DOWNLOAD_URL = "https://www.pgyer.com/demoapp";

    /**
     * 是否有扫描权限
     */
    private boolean hasCameraPermission;
    /**
     * 扫码成功
     */
    public static final int MSG_DECODE_SUCCEEDED = 1;
    /**
     * 扫码失败
     */
    public static final int MSG_DECODE_FAILED = 2;
    /**
     * 获取相册图片请求码
     */
    private static final int REQUEST_PICK_IMAGE = 0;
    /**
     * 返回成功后关闭页面的请求码
     */
    private static final int REQUEST_CLOSE_SCANNER = 1;

    /**
     * True between surfaceCreated and surfaceDestroyed; it lets onResume open the camera directly
     * when the surface survived a pause, and stops surfaceCreated from opening it twice.
     */
    private boolean hasSurface;

    /**
     * Told of every decode result and shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;

    /**
     * Created lazily by initBeep only when playBeep is true, then kept until onDestroy.
     */
    private MediaPlayer beepPlayer;
    private boolean playBeep;
    /**
     * Applied to both channels, so the beep plays at a tenth of full player volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    /**
     * In milliseconds, as Vibrator.vibrate takes it.
     */
    private static final long VIBRATE_DURATION = 200L;
    private ImageView flashLightIcon;
    private View flashLightLayout;
    private TextView flashLightText;
    private SurfaceView previewView;
    /**
     * A single thread, so album images are decoded one at a time in the order they were picked.
     */
    private Executor executor;

    /**
     * Exists only between a successful openCamera and the next onPause; null means no live
     * decoding.
     */
    private DecodeHandler decodeHandler;
    private QrCodeFinderView finderView;
    /**
     * A ResultHandler bound to the looper of the thread that ran initData; album decode outcomes
     * reach the screen through it.
     */
    private Handler handler;
    private final CameraErrorHandler errorDialogHelper = new CameraErrorHandler();
    /**
     * 默认开灯为关闭
     */
    private boolean flashOff = true;

    /**
     * 启动扫码页面
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        // NEW_TASK lets start be called with a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, hence before super.onCreate
        // and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        setContentViewId(R.layout.activity_qr_code);
    }

    /**
     * Without a camera the screen closes. Without permission the finder is hidden and the
     * background shown, and openCamera reverses this once permission exists.
     */
    private void initCamera() {
        if(hasCamera(this)){
            if (!checkCameraPermission()) {
                findViewById(R.id.qr_code_view_background).setVisibility(View.VISIBLE);
                finderView.setVisibility(View.GONE);
                hasCameraPermission = false;
            } else {
                hasCameraPermission = true;
            }
        }else{
            hasCameraPermission = false;
            finish();
        }
    }

    @Override
    public void initView() {
        TextView imageScan = findViewById(R.id.qr_code_header_black_pic);

        flashLightIcon = findViewById(R.id.qr_code_iv_flash_light);
        flashLightText = findViewById(R.id.qr_code_tv_flash_light);
        finderView = findViewById(R.id.qr_code_view_finder);
        previewView = findViewById(R.id.qr_code_preview_view);
        flashLightLayout = findViewById(R.id.qr_code_ll_flash_light);

        // Stays false until surfaceCreated, so the first onResume waits for the surface.
        hasSurface = false;

        flashLightIcon.setOnClickListener(this);
        imageScan.setOnClickListener(this);
        titlebar.setTitleText("扫一扫");
    }

    @Override
    public void initData() {
        // Must run before onResume and onPause call CameraManager.getInstance.
        CameraManager.init(this);
        inactivityTimer = new InactivityTimer(this);
        executor = Executors.newSingleThreadExecutor();
        handler = new ResultHandler(this);
    }

    private boolean checkCameraPermission() {
        PackageManager pm = getPackageManager();
        // Reads the current grant for this package, so a permission granted in settings counts on
        // the next check.
        return pm.checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning after granting permission opens the camera.
        initCamera();
        if (!hasCameraPermission) {
            errorDialogHelper.showErrorDialog(this);
        } else {
            SurfaceHolder surfaceHolder = previewView.getHolder();
            // The torch and its label are reset to off on every resume.
            flashOffAction();
            if (hasSurface) {
                // The activity was paused but not stopped, so the surface still exists. Therefore
                // surfaceCreated() won't be called, so init the camera here.
                openCamera(surfaceHolder);
            } else {
                // Install the callback and wait for surfaceCreated() to init the camera.
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }

            // 仅在响铃模式下播放提示音
            playBeep = true;
            // Checked on every resume, but once a player exists it is kept, so only the playBeep
            // flag follows later ringer changes.
            AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
            initBeep();
            // Vibration is enabled only on this branch; without permission it keeps its earlier
            // value.
            vibrate = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Quitting and clearing the handler makes openCamera build a fresh one on the next resume.
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        // Runs on every pause, including when the camera was never opened this time.
        CameraManager.getInstance().closeDriver();
    }

    @Override
    protected void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        // shutdown lets queued decodes finish but accepts no new ones.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    public void onDecodeResult(Result result) {
        // Any result, even null, counts as activity and triggers beep and vibration first.
        inactivityTimer.onActivity();

        playBeepAndVibrate();

        // A null result offers a retry that restarts preview through the decode handler.
        if (result == null) {
            errorDialogHelper.showRetryDialog(this, new CameraErrorHandler.RetryListener() {

                @Override
                public void onRetry() {
                    restartPreview();
                }
            });
        } else {
            String text = result.getText();
            processScanResult(text);
        }
    }

    /**
     * An IOException closes the screen with a toast; any other runtime failure shows the error
     * dialog and leaves the preview views as they were. On success the views are shown and an
     * existing decode handler is reused.
     */
    private void openCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException e) {
            ToastUtils.showToast(getString(R.string.qr_code_camera_not_found));
            finish();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            errorDialogHelper.showErrorDialog(this);
            return;
        }
        finderView.setVisibility(View.VISIBLE);
        previewView.setVisibility(View.VISIBLE);
        findViewById(R.id.qr_code_view_background).setVisibility(View.GONE);
        if (decodeHandler == null) {
            decodeHandler = new DecodeHandler(this);
        }
    }

    /**
     * Does nothing while paused, since decodeHandler is null then.
     */
    private void restartPreview() {
        if (decodeHandler != null) {
            decodeHandler.restartPreviewAndDecode();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    private boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated again.
        hasSurface = false;
    }

    /**
     * Returns null while the camera is closed.
     */
    public Handler getHandler2() {
        return decodeHandler;
    }

    private void initBeep() {
        if (playBeep && beepPlayer == null) {
            // Hardware volume keys then adjust the music stream, which the beep uses, while this
            // screen is in front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                // The descriptor is closed after being handed to the player, so the player does
                // not depend on it staying open.
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                // A failed load drops the player, so no beep plays until initBeep succeeds on a
                // later resume.
                beepPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding lets the next start replay the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qr_code_header_black_pic:
                // Picking an image from the album is also gated on the camera permission.
                if (!checkCameraPermission()) {
                    errorDialogHelper.showErrorDialog(this);
                } else {
                    pickImage();
                }
                break;
            case R.id.qr_code_iv_flash_light:
                // flashOff mirrors the torch state, so each tap toggles it.
                if (flashOff) {
                    flashOn();
                } else {
                    flashOffAction();
                }
                break;
        }
    }

    private void pickImage() {
        Intent intent = new Intent();
        intent.setClass(this, SelectImageUI.class);
        // Asks for a single image; its path comes back in the "path" extra of onActivityResult.
        intent.putExtra("type", SelectImageUI.SelectMode.SINGLE);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void flashOn() {
        flashOff = false;
        flashLightText.setText(getString(R.string.qr_code_close_flash_light));
        // While lit, the label and icon offer turning the torch off.
        flashLightIcon.setBackgroundResource(R.drawable.flashlight_turn_off);
        CameraManager.getInstance().setTorch(true);
    }

    private void flashOffAction() {
        flashOff = true;
        flashLightText.setText(getString(R.string.qr_code_open_flash_light));
        flashLightIcon.setBackgroundResource(R.drawable.flashlight_turn_on);
        CameraManager.getInstance().setTorch(false);
    }

    private void processScanResult(final String result) {
        // Checks run in order: empty text, login prefix, any "http", then everything else.
        if (TextUtils.isEmpty(result)) {
            errorDialogHelper.showRetryDialog(this, new CameraErrorHandler.RetryListener() {
                @Override
                public void onRetry() {
                    restartPreview();
                }
            });
        } else if (result.indexOf(LOGIN_URL_PREFIX) >= 0) {
            // The uuid is everything after the prefix. For example, LOGIN_URL_PREFIX
            // followed by "abc" gives "abc".
            String uuid = result.substring(result.indexOf(LOGIN_URL_PREFIX) + LOGIN_URL_PREFIX.length(), result.length());
            Intent intent = new Intent();
            intent.setClass(this, QrCodeLoginActivity.class);
            intent.putExtra("uuid", uuid);
            startActivity(intent);
            // Closing the scanner means back from the login screen does not return here.
            finish();
        }else if(result.indexOf("http")>=0){
            // The dialog is attached to whatever activity ActivityStack reports as current.
            BaseCommonDialog baseCommonDialog=new BaseCommonDialog(ActivityStack.getInstance().currentActivity());
            baseCommonDialog.show();
            baseCommonDialog.canceledOnTouchOutside(false);
            baseCommonDialog.setText(result,"取消", "打开链接");
            baseCommonDialog.showUpWain("可能存在风险,是否打开此链接?");
            baseCommonDialog.setCancelListener(null,false);
            baseCommonDialog.setSureListener(null,false);
            // The sure action restarts scanning and the cancel action opens the scanned text as a
            // URI with a VIEW intent.
            baseCommonDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                @Override
                public void sureDialogAction(Object record) {
                    restartPreview();
                }

                @Override
                public void cancelDialogAction(Object record) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(result);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
        }else {
            errorDialogHelper.showMessage(this, result, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Buttons other than which 900 dismiss the dialog, and preview restarts in
                    // every case.
                    if (which != 900) {
                        dialog.dismiss();
                    }
                    restartPreview();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CLOSE_SCANNER:
                    this.finish();
                    break;
                case REQUEST_PICK_IMAGE:
                    if (data != null) {
                        String image = data.getStringExtra("path");
                        if (executor != null && !TextUtils.isEmpty(image)) {
                            // 参数：路径
                            executor.execute(new DecodeTask(image, decodeCallback));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Only posts messages to handler, so dialog work happens on the handler's looper whichever
     * thread decodes.
     */
    private DecodeCallback decodeCallback = new DecodeCallback() {

        @Override
        public void onDecodeResult(Result result) {
            // The Result, possibly null, rides in msg.obj.
            QrCodeActivity.this.handler.obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
        }

        @Override
        public void onDecodeError(int errorResId, String errorMessage) {
            // The error resource and message are dropped; the handler shows a generic decode
            // error.
            QrCodeActivity.this.handler.sendEmptyMessage(MSG_DECODE_FAILED);
        }
    };

    /**
     * Static, holding the activity weakly, so queued messages do not keep a closed screen alive.
     */
    private static class ResultHandler extends Handler {
        private CameraErrorHandler errorDialogHelper = new CameraErrorHandler();
        private WeakReference<QrCodeActivity> activityRef;

        public ResultHandler(QrCodeActivity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            QrCodeActivity activity = activityRef.get();
            switch (msg.what) {
                case MSG_DECODE_SUCCEEDED:
                    // A null Result is handled like a decode failure.
                    Result result = (Result) msg.obj;
                    if (result == null) {
                        errorDialogHelper.showDecodeErrorDialog(activity);
                    } else {
                        // Album results are only shown as text, so a login link in a picked image
                        // is not acted on.
                        showResult(result.getText());
                    }
                    break;
                case MSG_DECODE_FAILED:
                    errorDialogHelper.showDecodeErrorDialog(activity);
                    break;
            }
            super.handleMessage(msg);
        }

        private void showResult(String result) {
            QrCodeActivity activity = activityRef.get();
            errorDialogHelper.showMessage(activity, result, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Buttons other than which 900 dismiss the dialog; scanning is not restarted
                    // here.
                    if (which != 900) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

}
