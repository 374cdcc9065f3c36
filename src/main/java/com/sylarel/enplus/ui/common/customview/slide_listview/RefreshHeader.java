/*
 * Builds the pull-down refresh header. Its inner container starts at zero height, and the list
 * grows or shrinks it through setHeaderHeight while the user drags and reads it back through
 * getHeaderHeight. setHeaderState switches the hint text and progress bar between three states and
 * remembers the last state it was given.
 */
package com.sylarel.enplus.ui.common.customview.slide_listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarel.enplus.R;

/**
 * SlideListView的下拉刷新头：可见高度随下拉改变
 * 状态：0 下拉刷新，1 松开刷新，2 正在刷新
 */
public class RefreshHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private LinearLayout container;
    private ProgressBar progressBar;
    private TextView hintTxt;
    /**
     * Remembered so that a repeated call with the same state does nothing. Because it starts at
     * STATE_NORMAL, a first call with STATE_NORMAL does not rewrite the hint.
     */
    private int state = STATE_NORMAL;

    public RefreshHeader(Context context) {
        super(context);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_slide_refresh_header, null);
        // 初始时可见高度为0
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        progressBar = (ProgressBar) container.findViewById(R.id.header_progressbar);
        hintTxt = (TextView) container.findViewById(R.id.header_hint_txt);
    }

    public void setHeaderState(int state) {
        if (state == this.state) {
            return;
        }
        switch (state) {
            case STATE_READY:
                progressBar.setVisibility(View.INVISIBLE);
                hintTxt.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                progressBar.setVisibility(View.VISIBLE);
                hintTxt.setText("正在刷新...");
                break;
            // Any value other than 1 or 2 shows the pull-down hint, but the raw value is still
            // stored in state.
            default:
                progressBar.setVisibility(View.INVISIBLE);
                hintTxt.setText("下拉刷新");
                break;
        }
        this.state = state;
    }

    /** 设置可见高度 */
    public void setHeaderHeight(int height) {
        // Clamped because negative layout heights are the special MATCH_PARENT and WRAP_CONTENT
        // values; for example, -2 would make the header wrap its content.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getHeaderHeight() {
        // Returns the height last set, not a measured height.
        return container.getLayoutParams().height;
    }
}
