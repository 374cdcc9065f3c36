package com.sylarel.enplus.ui.invoice.customviews;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;

/**
 * 发票批量操作（查验、报销、删除）的确认框：标题、提示行、选中条数说明，取消与确定按钮。
 * 没有设置确定监听时，确定按钮只关闭对话框。
 */
public class InvoiceAlertDialog extends Dialog implements View.OnClickListener {

    private TextView titleTv;
    private TextView contentLineTv;
    private TextView textTv;
    private TextView cancelTv;
    private TextView sureTv;
    private View.OnClickListener sureListener;

    public InvoiceAlertDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_invoice_alert);
        titleTv = (TextView) findViewById(R.id.invoice_alert_title_tv);
        contentLineTv = (TextView) findViewById(R.id.invoice_alert_content_line_tv);
        textTv = (TextView) findViewById(R.id.invoice_alert_text_tv);
        cancelTv = (TextView) findViewById(R.id.invoice_alert_cancel_tv);
        sureTv = (TextView) findViewById(R.id.invoice_alert_sure_tv);
        contentLineTv.setVisibility(View.GONE);
        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    public void canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setTitleTxt(String title) {
        titleTv.setText(title);
    }

    /**
     * 显示一行提示
     */
    public void showContentLine(String content) {
        contentLineTv.setText(content);
        contentLineTv.setVisibility(View.VISIBLE);
    }

    public void setText(SpannableString text) {
        textTv.setText(text);
    }

    public void setSureListener(View.OnClickListener listener) {
        this.sureListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.invoice_alert_sure_tv && sureListener != null) {
            sureListener.onClick(v);
        } else {
            dismiss();
        }
    }
}
