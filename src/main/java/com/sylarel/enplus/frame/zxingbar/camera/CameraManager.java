/*
 * Keeps one android.hardware.Camera behind a static instance that init creates and get or
 * getInstance return; both return null until init has run. The other calls do nothing until
 * openDriver has opened the default camera, bound it to the surface and recorded its preview size.
 * A frame request or a focus request stores a handler and a message, which the matching camera
 * callback uses once and then clears. Every further frame or focus cycle therefore needs a new
 * request while previewing is true.
 */
package com.sylarel.enplus.frame.zxingbar.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理（单例）：打开/关闭相机、预览、按需取一帧预览数据、自动对焦、闪光灯
 */
public final class CameraManager {

    /** 两次自动对焦的间隔 */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Stays null until init runs; later init calls keep the first instance.
     */
    private static CameraManager cameraManager;

    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private CameraManager() {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    /** 打开相机并设置预览画面（竖屏） */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // A repeat call while a camera is held does nothing, so the surface is bound only once per
        // open.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("camera not found");
            }
            camera.setPreviewDisplay(holder);
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Kept in sensor orientation, e.g. a 1280x720 preview gives (1280, 720);
            // setDisplayOrientation(90) below rotates only the on-screen preview, not the frame
            // bytes.
            cameraResolution = new Point(size.width, size.height);
            camera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Preview is stopped before release so that any pending one-shot callback is removed
            // first.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        // Handlers are dropped even when no preview ran, so callbacks that arrive after a stop
        // send nothing.
        previewHandler = null;
        autoFocusHandler = null;
    }

    /** 取下一帧预览数据，以 message（obj=数据，arg1=宽，arg2=高）发给 handler */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            // One-shot: the callback fires for a single frame, so each later frame needs another
            // request.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** 自动对焦，完成后间隔一段时间把 message 发给 handler */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                // On devices without autofocus, autoFocus can throw a RuntimeException; the
                // request then ends and no message is sent.
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // 不支持自动对焦
            }
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /** 打开或关闭闪光灯 */
    public void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    public void openFlashLight() {
        setTorch(true);
    }

    public void closeFlashLight() {
        setTorch(false);
    }

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The resolution goes out as arg1 and arg2 and the frame array as obj; clearing the
            // handler keeps a stray second frame from being sent.
            if (previewHandler != null && cameraResolution != null) {
                previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (autoFocusHandler != null) {
                // The message is held back by AUTO_FOCUS_INTERVAL_MS, so a focus that ends at time
                // t is reported at t+1500 ms; success travels as the message obj.
                autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };
}
