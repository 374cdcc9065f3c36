/*
 * Builds a message from an operation result's success and failure counts and its failure reason,
 * then shows it in a dialog that can only be closed with the OK button. That button then calls the
 * listener back.
 */
package com.sylarel.enplus.ui.model.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.bean.OperaResultBean;

/**
 * 批量操作（删除、共享、流程操作等）的结果弹框：显示成功、失败的数量和失败原因，
 * 关闭后通知页面刷新
 */
public class AlertResultDialog {

    public interface AlertResultListener {
        /** 结果弹框关闭 */
        void onAlertResult();
    }

    private Context context;

    public AlertResultDialog(Context context) {
        this.context = context;
    }

    public void showResult(String title, OperaResultBean result, final AlertResultListener listener) {
        StringBuilder message = new StringBuilder();
        message.append("成功").append(StringUtils2.toStr(result.getSuccessCount())).append("条");
        message.append("，失败").append(StringUtils2.toStr(result.getFailCount())).append("条");
        // An empty reason adds nothing and leaves the counts on a single line; any other reason
        // follows on a line of its own.
        String reason = StringUtils2.toStr(result.getFailReason());
        if (!"".equals(reason)) {
            message.append("\n").append(reason);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message.toString())
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A null listener is allowed; the dialog just closes.
                        if (listener != null) {
                            listener.onAlertResult();
                        }
                    }
                })
                .show();
    }
}
