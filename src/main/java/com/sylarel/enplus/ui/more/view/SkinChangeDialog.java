/*
 * Shows a progress dialog that fills itself in steps and then closes itself, and a touch outside
 * it does not close it. progressTask adds 10 to progress and sends the value to the handler. The
 * handler draws the value and schedules the task again after 200 ms until it reaches 100, then
 * calls dismiss, and dismiss only closes the dialog at 100. release closes it at any point and
 * drops pending work.
 */
package com.sylarel.enplus.ui.more.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;

public class SkinChangeDialog extends Dialog {
    private Handler handler;
    private Context context;
    private int progress = 0;
    private ProgressBar progressBar;


    public SkinChangeDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
        setCanceledOnTouchOutside(false);
        // A Handler built without a looper binds to the constructing thread's looper, so the
        // dialog must be created on a thread that has one, normally the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (progressBar != null) {
                    progressBar.setProgress(msg.arg1);
                    if (msg.arg1 < 100)
                        handler.postDelayed(progressTask, 200);
                }
                if (msg.arg1 >= 100) {
                    dismiss();
                }
            }
        };
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_skin_change, null);
        SkinHelper.applySkinToViews(view);
        setContentView(view);
        progressBar = (ProgressBar) view.findViewById(R.id.skin_change_probar);
        handler.post(progressTask);
    }

    @Override
    public void show() {
        super.show();
        progress = 0;
        progressBar.setProgress(progress);
        // Clears any queued ticks, including the one posted from initViews, so a single chain runs
        // and starts again from 0. Ten ticks of 10 reach 100, about 200 ms apart.
        handler.removeCallbacksAndMessages(null);
        handler.post(progressTask);
    }

    @Override
    public void dismiss() {
        // A dismiss call that comes before the bar reads 100 is ignored.
        if (progressBar.getProgress() == 100)
            super.dismiss();
    }

    public void release() {
        super.dismiss();
        handler.removeCallbacks(progressTask);
        handler.removeCallbacksAndMessages(null);
    }

    Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            progress += 10;
            Message message = handler.obtainMessage();
            message.arg1 = progress;
            handler.sendMessage(message);
            if (progress == 100) {
                handler.removeCallbacks(progressTask);
            }
        }
    };
}
