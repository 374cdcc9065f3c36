/*
 * Builds a centered alert from the same layout as BaseCommonDialog, but gives the buttons'
 * OnClickListener directly to the caller. No listener is attached by default and nothing here
 * dismisses the dialog, so it closes only through the caller or Dialog's own cancel handling. The
 * title starts hidden and appears only through showTitle.
 */
package com.sylarel.enplus.ui.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;

/**
 * 简单的提醒对话框：内容和左右两个按钮（左sure，右cancel），
 * 按钮的点击直接交给调用方的监听，由调用方决定是否关闭
 */
public class ComAlertDialog extends Dialog {

    private TextView titleTxt;
    private View titleLine;
    private TextView contentTxt;
    private TextView sureTxt;
    private TextView cancelTxt;
    private View btnLine;

    public ComAlertDialog(Context context) {
        super(context, R.style.BaseDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base_common, null);
        setContentView(view);
        titleTxt = (TextView) view.findViewById(R.id.common_dialog_title_txt);
        titleLine = view.findViewById(R.id.common_dialog_title_line);
        contentTxt = (TextView) view.findViewById(R.id.common_dialog_content_txt);
        sureTxt = (TextView) view.findViewById(R.id.common_dialog_sure_txt);
        cancelTxt = (TextView) view.findViewById(R.id.common_dialog_cancel_txt);
        btnLine = view.findViewById(R.id.common_dialog_btn_line);
        // Hidden from the start, unlike BaseCommonDialog, which leaves title visibility to the
        // layout until showTitle or hideTitle.
        titleTxt.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
        getWindow().setGravity(Gravity.CENTER);
        SkinHelper.applySkinToViews(view);
    }

    public void canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void showTitle(String title) {
        titleTxt.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        titleTxt.setText(title);
    }

    public void setText(String content) {
        // Unlike BaseCommonDialog.setText, empty content does not hide the text row.
        contentTxt.setText(content);
    }

    public void setText(String content, String sureStr) {
        setText(content);
        sureTxt.setText(sureStr);
    }

    public void setText(String content, String sureStr, String cancelStr) {
        setText(content, sureStr);
        cancelTxt.setText(cancelStr);
    }

    /** 只留左边的按钮 */
    public void showOneBtn() {
        // Only the right button and its divider are hidden. The button row itself is never toggled
        // in this class.
        cancelTxt.setVisibility(View.GONE);
        btnLine.setVisibility(View.GONE);
    }

    public void setSureListener(View.OnClickListener listener) {
        sureTxt.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelTxt.setOnClickListener(listener);
    }
}
