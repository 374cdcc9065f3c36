/*
 * Builds a centered confirm dialog from one layout whose parts the setters show or hide. Both
 * button clicks go through its own onClick. Each button can carry data set by setSureListener or
 * setCancelListener. When that data is a BaseCommonView, onClick can validate it, keeps the dialog
 * open with a toast on error, and otherwise passes the view's submit data instead of the view.
 */
package com.sylarel.enplus.ui.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.model.bean.CheckInfo;

/**
 * 通用的确认对话框：标题、内容（或自定义内容BaseCommonView）和左右两个按钮。
 * 左边为sure按钮，右边为cancel按钮，点击后分别回调CommonDialogListener的
 * sureDialogAction/cancelDialogAction，回调的参数为该按钮绑定的数据。
 */
public class BaseCommonDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView titleTxt;
    private View titleLine;
    private TextView upWarnTxt;
    private TextView contentTxt;
    private LinearLayout specialLayout;
    private TextView downWarnTxt;
    private LinearLayout operaLayout;
    private TextView sureTxt;
    private TextView cancelTxt;
    private View btnLine;

    /**
     * May be null. Clicks then only dismiss the dialog, or stop on a failed check.
     */
    private CommonDialogListener commonDialogListener;
    /** 按钮绑定的数据，为BaseCommonView时回调其提交数据 */
    private Object sureData, cancelData;
    /** 点击按钮时是否先校验绑定的BaseCommonView */
    private boolean sureCheck, cancelCheck;

    public BaseCommonDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base_common, null);
        setContentView(view);
        titleTxt = (TextView) view.findViewById(R.id.common_dialog_title_txt);
        titleLine = view.findViewById(R.id.common_dialog_title_line);
        upWarnTxt = (TextView) view.findViewById(R.id.common_dialog_up_warn_txt);
        contentTxt = (TextView) view.findViewById(R.id.common_dialog_content_txt);
        specialLayout = (LinearLayout) view.findViewById(R.id.common_dialog_special_layout);
        downWarnTxt = (TextView) view.findViewById(R.id.common_dialog_down_warn_txt);
        operaLayout = (LinearLayout) view.findViewById(R.id.common_dialog_opera_layout);
        sureTxt = (TextView) view.findViewById(R.id.common_dialog_sure_txt);
        cancelTxt = (TextView) view.findViewById(R.id.common_dialog_cancel_txt);
        btnLine = view.findViewById(R.id.common_dialog_btn_line);
        // Both buttons share this dialog as their listener. onClick tells them apart by comparing
        // the clicked view with sureTxt.
        sureTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
        // Applied after all lookups, to the whole inflated tree.
        SkinHelper.applySkinToViews(view);
    }

    public void canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /** 返回键是否可关闭 */
    public void setBackKey(boolean back) {
        setCancelable(back);
    }

    /**
     * @param content 内容
     * @param sureStr 左边按钮文字
     * @param cancelStr 右边按钮文字
     */
    public void setText(String content, String sureStr, String cancelStr) {
        setText(content, sureStr);
        cancelTxt.setText(cancelStr);
    }

    public void setText(String content, String sureStr) {
        contentTxt.setText(content);
        // Null or empty content hides the text row. For example, setText("", "OK") shows only the
        // title area and buttons.
        contentTxt.setVisibility(content == null || content.isEmpty() ? View.GONE : View.VISIBLE);
        sureTxt.setText(sureStr);
    }

    public void setHtmlText(String html) {
        contentTxt.setVisibility(View.VISIBLE);
        // Null becomes an empty string before Html.fromHtml. Unlike setText, this always makes the
        // row visible.
        contentTxt.setText(Html.fromHtml(html == null ? "" : html));
    }

    public void setContentColorAndSize(int color, float size) {
        contentTxt.setTextColor(color);
        contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** 按皮肤颜色名设置内容颜色 */
    public void setContentTxtColor(String colorName) {
        contentTxt.setTextColor(SkinHelper.getColor(colorName));
    }

    /** 按颜色资源设置内容颜色 */
    public void setContentTxtColor(int colorRes) {
        contentTxt.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setContentTxtSize(int size) {
        contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void showTitle(String title) {
        titleTxt.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        titleTxt.setText(title);
    }

    public void showTitleWithoutLine(String title) {
        showTitle(title);
        titleLine.setVisibility(View.GONE);
    }

    public void hideTitle() {
        titleTxt.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
    }

    /** 内容上方的提醒文字 */
    public void showUpWain(String text) {
        upWarnTxt.setVisibility(View.VISIBLE);
        upWarnTxt.setText(text);
    }

    /** 内容下方的提醒文字 */
    public void showDownWain(CharSequence text) {
        downWarnTxt.setVisibility(View.VISIBLE);
        downWarnTxt.setText(text);
    }

    /** 用自定义内容替换文字内容 */
    public void showSpecialLayout(BaseCommonView commonView) {
        // Clears the container first, so calling this again replaces the custom content instead of
        // stacking it.
        contentTxt.setVisibility(View.GONE);
        specialLayout.removeAllViews();
        specialLayout.addView(commonView);
        specialLayout.setVisibility(View.VISIBLE);
    }

    public void hideOperaBtn() {
        operaLayout.setVisibility(View.GONE);
    }

    /** 只留左边的按钮 */
    public void showOneBtn() {
        // Also re-shows the button row, undoing hideOperaBtn.
        operaLayout.setVisibility(View.VISIBLE);
        cancelTxt.setVisibility(View.GONE);
        btnLine.setVisibility(View.GONE);
    }

    /**
     * @param data 回调sureDialogAction的数据
     * @param check 为true时先校验data（BaseCommonView），不通过则提示并保持对话框
     */
    public void setSureListener(Object data, boolean check) {
        // Only stores the data. The click itself is always handled by onClick, registered in the
        // constructor.
        this.sureData = data;
        this.sureCheck = check;
    }

    public void setCancelListener(Object data, boolean check) {
        this.cancelData = data;
        this.cancelCheck = check;
    }

    public void setCommonDialogListener(CommonDialogListener listener) {
        this.commonDialogListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than sureTxt counts as the right button, since only the two buttons use
        // this listener.
        boolean isSure = v == sureTxt;
        Object data = isSure ? sureData : cancelData;
        boolean check = isSure ? sureCheck : cancelCheck;
        if (data instanceof BaseCommonView) {
            BaseCommonView commonView = (BaseCommonView) data;
            // Validation runs only when check is on. A null CheckInfo counts as passed.
            if (check) {
                CheckInfo checkInfo = commonView.checkViewData();
                if (checkInfo != null && checkInfo.isError()) {
                    ToastUtils.showToast(checkInfo.getErrorMsg());
                    // Returns before dismiss, so after a failed check the dialog stays open and no
                    // callback fires.
                    return;
                }
            }
            // The view is swapped for its submit data whether or not checking was on, so listeners
            // never receive the view itself.
            data = commonView.getSubmitData();
        }
        // Dismissed before the callback runs, so the listener always sees a closed dialog.
        dismiss();
        if (commonDialogListener != null) {
            if (isSure) {
                commonDialogListener.sureDialogAction(data);
            } else {
                commonDialogListener.cancelDialogAction(data);
            }
        }
    }

    /** 按钮的回调 */
    public interface CommonDialogListener {
        /** 左边按钮 */
        void sureDialogAction(Object data);

        /** 右边按钮 */
        void cancelDialogAction(Object data);
    }
}
