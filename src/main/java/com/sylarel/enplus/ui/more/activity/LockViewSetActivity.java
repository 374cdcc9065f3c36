/*
 * Screen for setting a gesture unlock pattern, or for first redrawing the stored pattern when one
 * already exists. The gesture view reports strokes through OnGestureLockListener: onProgress
 * mirrors the stroke in the thumbnail, and onComplete drives the state held in patternSet, then
 * stepIndex 0 for the first drawing and 1 for its confirmation. A matching confirmation writes the
 * lock flag and the pattern through SharedPrefsUtil, and the screen finishes with RESULT_OK once
 * the success dialog is dismissed. The system back key always clears the stored lock flag, and the
 * title back button clears it when verifyReturn is set.
 */
package com.sylarel.enplus.ui.more.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.CacheKeys;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.PromptDialog;
import com.sylarel.enplus.ui.common.customview.lockview.GestureLockThumbnailView;
import com.sylarel.enplus.ui.common.customview.lockview.GestureLockView;
import com.sylarel.enplus.ui.common.customview.lockview.listener.OnGestureLockListener;
import com.sylarel.enplus.ui.common.customview.lockview.painter.AliPayPainter;

public class LockViewSetActivity extends BaseScreenActivity implements View.OnClickListener, OnGestureLockListener {

    @BindView(R.id.tv_title)
    TextView mainTitleTv;
    @BindView(R.id.title_back_iv)
    ImageView exitBtn;
    @BindView(R.id.lock_view_set_thumbnailview)
    GestureLockThumbnailView thumbnailView;
    @BindView(R.id.lock_view_set_lockview)
    GestureLockView lockView;
    @BindView(R.id.lock_view_set_title)
    TextView titleTv;
    @BindView(R.id.lockview_reset_tv)
    TextView resetTv;
    /**
     * 0 before the first drawing of a new pattern, 1 while waiting for its confirmation.
     */
    private int stepIndex = 0;
    private String firstPattern;
    private String savedPattern;
    /**
     * True while an existing pattern must be redrawn before the new-pattern steps run.
     */
    private boolean patternSet = false;
    private boolean verifyReturn;

    private int attemptCount = 5;

    /**
     * Opens this screen for a result; verifyReturn travels as the "isVerifyReturn" extra that
     * initView reads back.
     */
    public static void start(Activity context, boolean verifyReturn, int requestCode) {
        Intent intent = new Intent(context, LockViewSetActivity.class);
        intent.putExtra("isVerifyReturn", verifyReturn);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_lock_view_set);
    }

    @Override
    public void initView() {
        mainTitleTv.setText("手势设置");
        titlebar.hide();
        exitBtn.setOnClickListener(this);
        lockView.setPainter(new AliPayPainter());
        lockView.setGestureLockListener(this);
        verifyReturn = getIntent().getBooleanExtra("isVerifyReturn", false);
        // An existing lock is detected by either the stored flag or a non-empty stored pattern,
        // and either one sends the first drawing into the verify branch.
        boolean hasLock = SharedPrefsUtil.getFlag(CacheKeys.getLockViewKey());
        savedPattern = (String) SharedPrefsUtil.getValue(LockViewSetActivity.this, CacheKeys.getLockViewValueKey(), "");
        if (hasLock || !"".equals(savedPattern)) {
            titleTv.setText("请绘制原手势图案");
            patternSet = true;
        }
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onProgress(String progress) {
        thumbnailView.setThumbnailView(progress, -1);
    }

    @Override
    public void onComplete(String pattern) {
        // Short patterns are rejected before any state changes; for example, a pattern string of
        // length 3 only shows the toast.
        if (pattern == null || pattern.length() < 4) {
            showToast("请至少连接4个点");
            return;
        }
        if (patternSet) {
            // Compared against the pattern that initView loaded from preferences.
            if (savedPattern.equals(pattern)) {
                attemptCount = 5;
                // Clearing patternSet and savedPattern sends later drawings into the new-pattern
                // branch.
                patternSet = false;
                savedPattern = "";
                lockView.clearView();
                thumbnailView.clearView();
                // With verifyReturn, a correct old pattern alone ends the screen with RESULT_OK.
                // Otherwise the title returns to the first-drawing prompt, and stepIndex, which is
                // still 0, takes the next drawing.
                if (verifyReturn) {
                    promptDialog.successActivity("设置成功", new PromptDialog.PromptDismissListener() {
                        @Override
                        public void onDismiss() {
                            setResult(RESULT_OK, null);
                            finish();
                        }
                    });
                } else {
                    titleTv.setText("绘制手势图案");
                    titleTv.setTextColor(ContextCompat.getColor(this, R.color.Z18));
                }
            } else {
                showMismatch(false);
            }
        } else {
            if (stepIndex == 0) {
                // The first drawing is kept only in memory until its confirmation matches.
                firstPattern = pattern;
                stepIndex++;
                titleTv.setText("再次绘制手势图案");
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.Z18));
                lockView.clearView();
                // The reset link appears only once a first drawing exists.
                resetTv.setVisibility(View.VISIBLE);
                resetTv.setOnClickListener(this);
            } else if (stepIndex == 1) {
                if (firstPattern.equals(pattern)) {
                    // Both the flag and the pattern are saved, matching the two checks initView
                    // uses to detect an existing lock.
                    SharedPrefsUtil.setFlag(CacheKeys.getLockViewKey());
                    SharedPrefsUtil.putValue(LockViewSetActivity.this, CacheKeys.getLockViewValueKey(), pattern);
                    promptDialog.successActivity("设置成功", new PromptDialog.PromptDismissListener() {
                        @Override
                        public void onDismiss() {
                            setResult(RESULT_OK, null);
                            finish();
                        }
                    });
                } else {
                    showMismatch(true);
                }
            }
        }
    }

    /**
     * 绘制不一致时显示错误状态和提示
     */
    private void showMismatch(boolean isTwice) {
        lockView.showErrorStatus(400L);
        // true comes from a failed confirmation and false from a wrong old pattern. stepIndex and
        // patternSet are left unchanged, so the next drawing retries the same step.
        if (isTwice) {
            titleTv.setText("与上次绘制不一致，请重新绘制");
        } else {
            titleTv.setText("与原密码不一致，请重新绘制");
        }
        titleTv.setTextColor(ContextCompat.getColor(this, R.color.Z19));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                // The title back button clears the stored lock flag only when the screen was
                // started with verifyReturn.
                if (verifyReturn) {
                    SharedPrefsUtil.putFlag(CacheKeys.getLockViewKey(), false);
                }
                finish();
                break;
            case R.id.lockview_reset_tv: /** 重绘 */
                firstPattern = "";
                // Back to step 0, so the next drawing is taken as a new first pattern.
                stepIndex = 0;
                // Also overwrites the stored pattern with an empty string and clears the lock flag,
                // not just the in-memory first drawing.
                SharedPrefsUtil.putValue(LockViewSetActivity.this, CacheKeys.getLockViewValueKey(), firstPattern);
                SharedPrefsUtil.putFlag(CacheKeys.getLockViewKey(), false);
                titleTv.setText("绘制手势图案");
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.Z18));
                lockView.clearView();
                thumbnailView.clearView();
                // The reset link stays hidden until another first drawing is made.
                resetTv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the lock flag before the default back handling finishes the activity; the stored
        // pattern string is not touched here.
        SharedPrefsUtil.putFlag(CacheKeys.getLockViewKey(), false);
        super.onBackPressed();
    }
}
