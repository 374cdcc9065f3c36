package com.sylarel.enplus.ui.common.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.animation.FrameLists;
import com.sylarel.enplus.ui.main.operation.OperationState;

/**
 * 操作结果提示框：成功、失败、警告三种，播放对应的帧动画后自动关闭。
 * successActivity系列在关闭后结束当前页面（传了PromptDismissListener时改为回调它）。
 */
public class PromptDialog extends Dialog implements DialogInterface.OnDismissListener {

    /** 提示显示的毫秒数 */
    private static final long SHOW_TIME = 1500;
    private static final int FRAME_DURATION = 30;

    private Activity activity;
    private ImageView iconIv;
    private TextView txtView;
    private AnimImageView animImageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PromptDismissListener dismissListener;
    private boolean finishActivity;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public PromptDialog(Activity activity) {
        super(activity, R.style.BaseDialog);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_prompt_layout, null);
        setContentView(view);
        iconIv = (ImageView) view.findViewById(R.id.prompt_dialog_iv);
        txtView = (TextView) view.findViewById(R.id.prompt_dialog_txt);
        animImageView = new AnimImageView();
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);
    }

    public void success() {
        success("操作成功");
    }

    public void success(String msg) {
        prompt(FrameLists.FrameType.PROMPT_SUCCESS, msg, false, null);
    }

    /** finishActivity为true时关闭后结束页面 */
    public void success(String msg, boolean finishActivity) {
        prompt(FrameLists.FrameType.PROMPT_SUCCESS, msg, finishActivity, null);
    }

    public void success(String msg, PromptDismissListener listener) {
        prompt(FrameLists.FrameType.PROMPT_SUCCESS, msg, false, listener);
    }

    /** code为OperationState的编码，显示其成功文字 */
    public void success(int code, PromptDismissListener listener) {
        success(OperationState.fromCode(code).getSuccessMessage(), listener);
    }

    public void successActivity() {
        successActivity("操作成功");
    }

    public void successActivity(String msg) {
        prompt(FrameLists.FrameType.PROMPT_SUCCESS, msg, true, null);
    }

    /** 关闭后回调listener，由它决定是否结束页面 */
    public void successActivity(String msg, PromptDismissListener listener) {
        prompt(FrameLists.FrameType.PROMPT_SUCCESS, msg, listener == null, listener);
    }

    public void successActivity(int code, PromptDismissListener listener) {
        successActivity(OperationState.fromCode(code).getSuccessMessage(), listener);
    }

    public void fail() {
        fail("操作失败");
    }

    public void fail(String msg) {
        prompt(FrameLists.FrameType.PROMPT_FAIL, msg, false, null);
    }

    public void failActivity(String msg) {
        prompt(FrameLists.FrameType.PROMPT_FAIL, msg, true, null);
    }

    public void alert(String msg) {
        prompt(FrameLists.FrameType.ALERT_WARN, msg, false, null);
    }

    private void prompt(FrameLists.FrameType type, String msg, boolean finishActivity, PromptDismissListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        handler.removeCallbacks(dismissRunnable);
        this.finishActivity = finishActivity;
        this.dismissListener = listener;
        txtView.setText(msg == null ? "" : msg);
        txtView.setVisibility(msg == null || msg.isEmpty() ? View.GONE : View.VISIBLE);
        animImageView.setAnimation(iconIv, type);
        if (!isShowing()) {
            show();
        }
        animImageView.start(false, FRAME_DURATION);
        handler.postDelayed(dismissRunnable, SHOW_TIME);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.removeCallbacks(dismissRunnable);
        animImageView.stop();
        PromptDismissListener listener = dismissListener;
        boolean finish = finishActivity;
        dismissListener = null;
        finishActivity = false;
        if (listener != null) {
            listener.onDismiss();
        } else if (finish && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** 提示框关闭的回调 */
    public interface PromptDismissListener {
        void onDismiss();
    }
}
