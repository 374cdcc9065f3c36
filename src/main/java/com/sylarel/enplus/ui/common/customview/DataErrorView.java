/*
 * Inflates a panel that starts hidden, holding an icon, warning text and retry text, and shows it
 * through setRetryWarn, setNodata or setNoData, which all end in show. show records whether the
 * state is an error, and shows the retry text only when retrying is allowed and a listener is set.
 * Clicking retry hides the panel before calling the listener, so the listener starts from a hidden
 * view and can show it again.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;

/**
 * 页面的数据异常/无数据提示，布局中的id为data_error_layout
 * 错误码：1001 系统异常，1002 请求超时，1003 网络异常，1004 服务端提示，1005 数据解析异常，1006 无数据
 */
public class DataErrorView extends LinearLayout {

    private ImageView iconIv;
    private TextView warnTxt;
    private TextView retryTxt;
    private OnDataRetryListener retryListener;
    /** 当前显示的是否为错误（无数据不算错误） */
    private boolean error = false;

    public DataErrorView(Context context) {
        this(context, null);
    }

    public DataErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_data_error_layout, this, true);
        iconIv = (ImageView) findViewById(R.id.data_error_icon_iv);
        warnTxt = (TextView) findViewById(R.id.data_error_warn_txt);
        retryTxt = (TextView) findViewById(R.id.data_error_retry_txt);
        // Without a listener the click does nothing and the panel stays shown.
        retryTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    hide();
                    retryListener.onClickRetry();
                }
            }
        });
        // Starts gone and becomes visible only through show.
        setVisibility(GONE);
    }

    public void setDataRetryListener(OnDataRetryListener listener) {
        this.retryListener = listener;
    }

    /** 按错误码显示提示，网络类错误可重试 */
    public void setRetryWarn(int code) {
        String warn;
        boolean canRetry = true;
        // Example: code 1004 shows its text with no retry button, while code 1001 falls to the
        // default and offers retry.
        switch (code) {
            case 1002:
                warn = "请求超时";
                break;
            case 1003:
                warn = "网络连接异常，请检查网络";
                break;
            case 1005:
                warn = "数据解析异常";
                break;
            case 1006:
                // No-data returns early through setNodata, so it is not flagged as an error.
                setNodata();
                return;
            case 1004:
                warn = "数据异常";
                canRetry = false;
                break;
            default:
                warn = "系统异常";
                break;
        }
        show(warn, canRetry, true);
    }

    /** 显示无数据 */
    public void setNodata() {
        show("暂无数据", false, false);
    }

    /** 显示给定的无数据文字 */
    public void setNoData(String msg) {
        // Null or empty text falls back to the default no-data text.
        show(msg == null || msg.isEmpty() ? "暂无数据" : msg, false, false);
    }

    private void show(String warn, boolean canRetry, boolean isError) {
        this.error = isError;
        warnTxt.setText(warn);
        // Even a retryable error hides the button if no listener is registered yet, so set the
        // listener before showing.
        retryTxt.setVisibility(canRetry && retryListener != null ? VISIBLE : GONE);
        iconIv.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /** 替换正显示的提示文字和重试按钮文字 */
    public void setErrorStr(String warn, String retry) {
        // Changes only the texts; visibility and the error flag stay as they are.
        warnTxt.setText(warn);
        retryTxt.setText(retry);
    }

    public void hide() {
        error = false;
        setVisibility(GONE);
    }

    /** 是否正显示错误 */
    public boolean isError() {
        // Visibility is checked too, since the view can be hidden through setVisibility without
        // clearing the flag.
        return error && getVisibility() == VISIBLE;
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public interface OnDataRetryListener {
        void onClickRetry();
    }
}
