package com.sylarel.enplus.ui.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;

/**
 * 加载提示框：转圈和一行文字，请求期间显示
 */
public class LoadDialog extends Dialog {

    private static final String DEFAULT_TEXT = "加载中...";
    private TextView txtView;

    public LoadDialog(Context context) {
        super(context, R.style.BaseDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_load_layout, null);
        setContentView(view);
        txtView = (TextView) view.findViewById(R.id.load_dialog_txt);
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /** 以默认文字显示 */
    @Override
    public void show() {
        txtView.setText(DEFAULT_TEXT);
        super.show();
    }

    /** 以给定文字显示，空文字用默认文字 */
    public void showDialog(String text) {
        txtView.setText(text == null || text.isEmpty() ? DEFAULT_TEXT : text);
        if (!isShowing()) {
            super.show();
        }
    }
}
