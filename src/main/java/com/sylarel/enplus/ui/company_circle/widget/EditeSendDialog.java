/*
 * Offers the same input layout and send behavior as the popup variant, but hosted in an
 * AlertDialog pinned to the bottom of the screen. The dialog is created in the constructor and can
 * be cancelled by the back key or an outside tap. show applies a pending hint, shows the dialog,
 * then puts the input view in it at screen width and lets the window take the keyboard. The
 * keyboard is requested twice: through the window's soft-input mode and through the show listener.
 */
package com.sylarel.enplus.ui.company_circle.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.ScreenUtil2;

public class EditeSendDialog {

    private Context context;
    private View view;
    private android.app.AlertDialog dialog;
    private EditText input;
    private TextView sendButton;
    private InputSendListener sendListener;
    private String hint;

    public EditeSendDialog(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.include_input_layout, null);
        SkinHelper.applySkinToViews(view);

        input = (EditText) view.findViewById(R.id.input_et);
        sendButton = (TextView) view.findViewById(R.id.input_send_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendListener != null) {
                    sendListener.onSend(input.getText().toString());
                }
                // The field is cleared whether or not a listener took the text.
                input.setText("");
            }
        });
        // create builds the dialog without showing it, so its window can be configured here before
        // any content exists.
        dialog = new AlertDialog.Builder(context, R.style.BaseDialog).create();
        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        // An empty BitmapDrawable replaces the default dialog frame with a blank background.
        window.setBackgroundDrawable(new BitmapDrawable()); //设置dialog背景

        dialog.setCanceledOnTouchOutside(true); //外部点击取消
        dialog.setCancelable(true); //点击返回键可取消对话框

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs when the dialog reports it is shown, and asks for the keyboard on the input
                // field.
                KeyboardUtil.showSoftInput(EditeSendDialog.this.context, input);
            }
        });
    }

    public void show() {
        if(hint != null){
            input.setHint(hint);
        }
        // The content view is set only after show, because AlertDialog installs its own layout
        // when first shown and would otherwise replace the input view.
        dialog.show();

        if (view != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The window's current attributes are reused with only the width changed, so the
            // dialog spans the screen.
            layoutParams.width = ScreenUtil2.getScreenWidth();
            dialog.setContentView(view, layoutParams);
            //window的标志全焦点模式FLAG_NOT_FOCUSABLE去除，就可以弹出键盘
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            //显示软键盘
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        }
    }

    /**
     * 设置评论内容发送的监听事件
     *
     * @param listener
     */
    public void setSendListener(InputSendListener listener) {
        this.sendListener = listener;
    }

    /**
     * 设置评论内容提示字符串
     * @param hint
     */
    public void setHint(String hint){
        this.hint = hint;
    }

    public interface InputSendListener {
        void onSend(String text);
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
