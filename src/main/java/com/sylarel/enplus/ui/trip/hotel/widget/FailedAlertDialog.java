/*
 * Shows a full-width dialog holding one line of text, which closes when the user taps outside it.
 * Callers pass the text to setMessage and then show the dialog, and the text goes into the bound
 * TextView each time the dialog starts.
 */
package com.sylarel.enplus.ui.trip.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.ScreenUtil2;

public class FailedAlertDialog extends Dialog {
    @BindView(R.id.dialog_failed_alert_content_tv)
    TextView contentTv;

    private String message;
    public void setMessage(String message) {
        this.message = message;
    }

    public FailedAlertDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_failed_alert);
        // Binding must follow setContentView, because ButterKnife searches the content view for
        // the text view.
        ButterKnife.bind(this);
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.width = ScreenUtil2.getScreenWidth();
        win.setAttributes(winParams);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every show, so a message set between two shows appears the next time the
        // dialog is displayed.
        contentTv.setText(message);
    }

}
