/*
 * Builds the pull-up loading footer from an inflated layout and leaves every change to the caller.
 * setFooterState swaps the hint text and progress bar visibility for one of four states.
 * setFooterMargin and getFooterMargin move the content through its bottom margin while the user
 * pulls. hide and show collapse the content to zero height or return it to wrap-content. The
 * footer stores no current state, so each call applies its change regardless of earlier calls.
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
 * SlideListView的上拉加载尾：上拉时增大下边距
 * 状态：0 上拉加载更多，1 正在加载，2 没有更多数据，3 松开加载
 */
public class RefreshFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_READY = 3;

    private View contentView;
    private ProgressBar progressBar;
    private TextView hintTxt;

    public RefreshFooter(Context context) {
        super(context);
        // Inflated with no parent, so the root's own layout params are not used; the explicit
        // match-parent and wrap-content params given to addView apply instead.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_slide_refresh_footer, null);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = layout.findViewById(R.id.footer_content);
        progressBar = (ProgressBar) layout.findViewById(R.id.footer_progressbar);
        hintTxt = (TextView) layout.findViewById(R.id.footer_hint_txt);
    }

    public void setFooterState(int state) {
        switch (state) {
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                hintTxt.setText("正在加载...");
                break;
            case STATE_NO_MORE:
                progressBar.setVisibility(View.GONE);
                hintTxt.setText("没有更多数据了");
                break;
            case STATE_READY:
                progressBar.setVisibility(View.GONE);
                hintTxt.setText("松开加载更多");
                break;
            // Any value other than 1, 2 or 3, including STATE_NORMAL, shows the pull-up hint with
            // the progress bar gone.
            default:
                progressBar.setVisibility(View.GONE);
                hintTxt.setText("上拉加载更多");
                break;
        }
    }

    public void setFooterMargin(int margin) {
        // Negative margins are ignored, so the last non-negative margin stays in place.
        if (margin < 0) {
            return;
        }
        // The cast requires the content view's params to be LinearLayout params, which the same
        // cast in getFooterMargin, hide and show also relies on.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = margin;
        contentView.setLayoutParams(lp);
    }

    public int getFooterMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    public void hide() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // Height 0 collapses the content but keeps the footer in the list.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }
}
