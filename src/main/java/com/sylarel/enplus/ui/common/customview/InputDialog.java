package com.sylarel.enplus.ui.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;

/**
 * 输入一行文字的对话框，确定后把输入回调给ConfirmListener
 */
public class InputDialog extends Dialog implements View.OnClickListener {

    private ConfirmListener confirmListener;
    private TextView titleTxt;
    private EditText inputEdit;
    private TextView sureTxt;

    public InputDialog(Context context, ConfirmListener listener) {
        super(context, R.style.BaseDialog);
        this.confirmListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base_common, null);
        setContentView(view);
        titleTxt = (TextView) view.findViewById(R.id.common_dialog_title_txt);
        view.findViewById(R.id.common_dialog_content_txt).setVisibility(View.GONE);
        LinearLayout specialLayout = (LinearLayout) view.findViewById(R.id.common_dialog_special_layout);
        inputEdit = new EditText(context);
        inputEdit.setSingleLine(true);
        specialLayout.addView(inputEdit);
        specialLayout.setVisibility(View.VISIBLE);
        TextView cancelTxt = (TextView) view.findViewById(R.id.common_dialog_cancel_txt);
        sureTxt = (TextView) view.findViewById(R.id.common_dialog_sure_txt);
        // 左边取消，右边确定
        sureTxt.setText("取消");
        cancelTxt.setText("确定");
        sureTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTxt.setText(title);
    }

    public void setHint(String hint) {
        inputEdit.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v != sureTxt && confirmListener != null) {
            confirmListener.OnConfirm(inputEdit.getText().toString().trim());
        }
    }

    public interface ConfirmListener {
        void OnConfirm(String text);
    }
}
