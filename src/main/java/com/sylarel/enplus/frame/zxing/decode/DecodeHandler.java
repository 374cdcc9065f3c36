/*
 * Drives live QR scanning with two handlers. This one, on the main looper, receives results and
 * autofocus messages, and an inner worker on its own thread decodes preview frames. Construction
 * starts the preview and requests one frame and one focus. Each failed frame requests the next
 * one, while a success stops the requests and goes to the activity. quit stops the preview, drops
 * pending main-thread messages and ends the thread.
 */
package com.sylarel.enplus.frame.zxing.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sylarel.enplus.frame.zxing.QrCodeActivity;
import com.sylarel.enplus.frame.zxingbar.camera.CameraManager;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

/**
 * 预览解码：在解码线程中逐帧识别相机预览，识别到后在主线程交给 QrCodeActivity.onDecodeResult，
 * 之后停止取帧，直到 restartPreviewAndDecode
 */
public final class DecodeHandler extends Handler {

    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_AUTO_FOCUS = 3;

    private final QrCodeActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeWorker;
    private boolean running = true;

    public DecodeHandler(QrCodeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        final QrDecoder decoder = new QrDecoder();
        // Frames arrive with the bytes in obj and the frame width and height in arg1 and arg2.
        decodeWorker = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decodeFrame(decoder, (byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    /** 预览数据为横屏，旋转 90 度后识别 */
    private void decodeFrame(QrDecoder decoder, byte[] data, int width, int height) {
        // Rotates the luminance plane a quarter turn clockwise: pixel (x, y) lands at row x,
        // column height-1-y of an image height pixels wide. With width 4 and height 2, pixel (0,
        // 0) goes to index 1 and pixel (3, 1) to index 6. Only the first width*height bytes are
        // written.
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height are swapped because the rotated frame is height pixels wide.
        Result result = decoder.decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
        if (result != null) {
            obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
        } else if (running) {
            CameraManager.getInstance().requestPreviewFrame(decodeWorker, MSG_DECODE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // After quit, late results and focus messages are ignored.
        if (!running) {
            return;
        }
        switch (msg.what) {
            case MSG_DECODE_SUCCEEDED:
                activity.onDecodeResult((Result) msg.obj);
                break;
            case MSG_AUTO_FOCUS:
                // Each focus message handled here asks for another focus with the same message, so
                // focusing repeats while scanning runs.
                CameraManager.getInstance().requestAutoFocus(this, MSG_AUTO_FOCUS);
                break;
        }
    }

    /** 重新开始取帧识别 */
    public void restartPreviewAndDecode() {
        if (running) {
            CameraManager.getInstance().requestPreviewFrame(decodeWorker, MSG_DECODE);
            CameraManager.getInstance().requestAutoFocus(this, MSG_AUTO_FOCUS);
        }
    }

    /** 停止识别并结束解码线程 */
    public void quit() {
        running = false;
        CameraManager.getInstance().stopPreview();
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_AUTO_FOCUS);
        decodeThread.quit();
    }
}
