package com.sylarel.enplus.ui.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;

/**
 * 登录失效提示框：只有一个确定按钮，不能取消，确定后回调ConfirmListener
 */
public class LoginAlertDialog extends Dialog implements View.OnClickListener {

    private ConfirmListener confirmListener;
    private TextView contentTxt;

    public LoginAlertDialog(Context context, ConfirmListener listener) {
        super(context, R.style.BaseDialog);
        this.confirmListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base_common, null);
        setContentView(view);
        contentTxt = (TextView) view.findViewById(R.id.common_dialog_content_txt);
        TextView sureTxt = (TextView) view.findViewById(R.id.common_dialog_sure_txt);
        sureTxt.setText("确定");
        sureTxt.setOnClickListener(this);
        view.findViewById(R.id.common_dialog_cancel_txt).setVisibility(View.GONE);
        view.findViewById(R.id.common_dialog_btn_line).setVisibility(View.GONE);
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /** 显示提示，已显示时只更新文字 */
    public void showDialog(String msg) {
        contentTxt.setText(msg);
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
