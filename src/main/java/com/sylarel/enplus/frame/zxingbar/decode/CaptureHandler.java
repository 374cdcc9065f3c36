/*
 * Drives the scan loop on the UI thread as a small state machine over PREVIEW, SUCCESS and DONE.
 * The constructor starts the decode thread and the camera preview, then asks for a first frame
 * addressed to that thread. DecodeWorker answers each frame with decode_succeeded or
 * decode_failed. A failure asks for the next frame, and a success hands the text to
 * CaptureActivity and stops the loop until restart_preview arrives. quitSynchronously stops the
 * preview and waits for the decode thread to end, so it belongs before the page goes away.
 */
package com.sylarel.enplus.frame.zxingbar.decode;

import android.os.Handler;
import android.os.Message;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.zxingbar.CaptureActivity;
import com.sylarel.enplus.frame.zxingbar.camera.CameraManager;

/**
 * 扫码页面的消息处理器
 */
public final class CaptureHandler extends Handler{

    /** 解码线程封装类 */
    DecodeThread decodeThread = null;

    /** 二维码扫描界面 */
    CaptureActivity captureActivity = null;

    /** 扫描状态 */
    private DecodeState state;

    /** 解码状态枚举 */
    private enum DecodeState {
        PREVIEW,
        SUCCESS,
        DONE
    }

    //*****************************************************************************************************************
    //***************************************************  构 造 函 数  ****************************************************
    //*****************************************************************************************************************

    /**
     * 构造函数
     *
     * @param captureActivity
     */
    public CaptureHandler(CaptureActivity captureActivity) {
        this.captureActivity = captureActivity; // 当前扫码页面 赋值

        // 开启解码线程
        decodeThread = new DecodeThread(captureActivity);
        decodeThread.start();
        // Set to SUCCESS first because restartPreviewAndDecode only acts from that state; without
        // it the first frame would never be requested and scanning would not start.
        state = DecodeState.SUCCESS;

        // Start ourselves capturing previews and decoding.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    //*****************************************************************************************************************
    //*******************************************************  方 法  ******************************************************
    //*****************************************************************************************************************

    /**
     * 消息处理器
     * @param message
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // 开启自动聚焦
            case R.id.auto_focus:
                // Auto-focus re-requests itself only while frames are being decoded, so reaching
                // SUCCESS or DONE ends the focus loop.
                if (state == DecodeState.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                }
                break;

            // 解析失败
            case R.id.decode_failed:
                state = DecodeState.PREVIEW;
                // Asks for one more frame addressed to the decode thread with the decode id that
                // DecodeWorker handles; this failure-then-request cycle keeps scanning going frame
                // after frame.
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;

            // 解析完成
            case R.id.decode_succeeded:
                // Leaving PREVIEW stops the auto-focus loop, and SUCCESS is the state that
                // restart_preview needs in order to begin again.
                state = DecodeState.SUCCESS;
                captureActivity.handleDecodeResult((String) message.obj);// 返回信息
                break;

            // 重新开始预览与解码
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
        }
    }


    /**
     * 停止预览并清除待处理的消息
     */
    public void quitSynchronously() {
        // DONE makes any later auto_focus or restart_preview message do nothing.
        state = DecodeState.DONE;
        CameraManager.get().stopPreview();

        // 结束解码线程的消息循环并等待其退出
        decodeThread.getHandler().getLooper().quit();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }

        // 移除所有待处理的消息
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.decode);
        removeMessages(R.id.auto_focus);
    }

    /**
     * 重新开始预览与解码
     */
    private void restartPreviewAndDecode() {
        // The guard makes a restart while already previewing, or after DONE, a no-op, so a
        // repeated restart does not queue a second frame request.
        if (state == DecodeState.SUCCESS) {
            state = DecodeState.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
        }
    }

}
