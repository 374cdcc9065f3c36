/*
 * Shows the scan page's alert dialogs. Each method first checks that the activity is non-null and
 * not finishing, and otherwise does nothing. The camera error dialog can only be closed through
 * its button, which also closes the activity. The retry dialog likewise closes only through its
 * rescan button, which calls the listener when one was given.
 */
package com.sylarel.enplus.frame.zxing.decode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 扫码页面的提示框：相机不可用、未识别到二维码、显示扫描结果、重试
 */
public class CameraErrorHandler {

    /** 重试回调 */
    public interface RetryListener {
        void onRetry();
    }

    /**
     * Guard run before every dialog so that none is shown over an activity that is closing.
     */
    private static boolean alive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /** 相机打开失败或没有相机权限，确定后关闭页面 */
    public void showErrorDialog(final Activity activity) {
        if (!alive(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("相机打开出错，请在设置中打开相机权限后重试")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Alias of showErrorDialog, as is handlePermissionMissing.
     */
    public void showError(Activity activity) {
        showErrorDialog(activity);
    }

    public void handlePermissionMissing(Activity activity) {
        showErrorDialog(activity);
    }

    /** 图片中未识别到二维码 */
    public void showDecodeErrorDialog(Activity activity) {
        if (!alive(activity)) {
            return;
        }
        // Cancelable, and the button has no listener, so it only dismisses the dialog; the
        // activity stays open.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("未识别到二维码")
                .setPositiveButton("确定", null)
                .show();
    }

    /** 显示扫描结果 */
    public void showMessage(Activity activity, String message, DialogInterface.OnClickListener listener) {
        if (!alive(activity)) {
            return;
        }
        // Not cancelable, so the user must press the button; a null listener just dismisses the
        // dialog.
        new AlertDialog.Builder(activity)
                .setTitle("扫描结果")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", listener)
                .show();
    }

    /** 未识别到二维码，可重新扫描 */
    public void showRetryDialog(Activity activity, final RetryListener listener) {
        if (!alive(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("未识别到二维码，是否重新扫描？")
                .setCancelable(false)
                .setPositiveButton("重新扫描", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onRetry();
                        }
                    }
                })
                .show();
    }
}
