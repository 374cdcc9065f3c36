/*
 * Manages two security switches, pattern lock and fingerprint, persisting each as a flag through
 * SharedPrefsUtil under keys from CacheKeys. refreshSwitchStates reads the flags into the switches
 * in initView and again in onResume. The switch listeners write the flags and launch
 * LockViewSetActivity or UnlockSetActivity for a result. onActivityResult then re-reads the flags
 * and resyncs the switches. The lockviewSetSkipped field coordinates the lock listener with
 * onActivityResult so that restoring the switch after returning does not relaunch the lock screen.
 */
package com.sylarel.enplus.ui.more.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.CacheKeys;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.SwitchButton;
import com.sylarel.enplus.ui.more.tools.UnLockUtil;

public class SecuritySetActivity extends BaseScreenActivity implements View.OnClickListener {
    /**
     * Distinct request codes let onActivityResult tell which setup screen returned.
     */
    private static final int REQUEST_CODE_LOCKVIEW = 0X65;
    private static final int REQUEST_CODE_FINGERPRINT = 0X66;


    @BindView(R.id.title_back_iv)
    ImageView exitBtn;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.security_fingerprint_switch_btn)
    SwitchButton fingerprintBtn;
    @BindView(R.id.security_lockview_switch_btn)
    SwitchButton lockviewBtn;
    @BindView(R.id.security_lockview_set_layout)
    LinearLayout lockviewSetLayout;
    @BindView(R.id.security_fingerprint_layout)
    LinearLayout fingerprintLayout;
    @BindView(R.id.security_fingerprint_line)
    View fingerprintLine;

    private UnLockUtil unLockUtil;
    private boolean fingerprintEnabled;
    private boolean lockviewEnabled;
    /**
     * Starts true. onActivityResult clears it just before calling lockviewBtn.setChecked, so a
     * checked callback from that call skips relaunching LockViewSetActivity and then sets the
     * field back to true.
     */
    private boolean lockviewSetSkipped = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, SecuritySetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_security_set);

    }

    @Override
    public void initView() {
        titlebar.hideActionBar();
        titleTv.setText("安全设置");
        // Created before refreshSwitchStates, which queries it for fingerprint support.
        unLockUtil = new UnLockUtil(this);

        exitBtn.setOnClickListener(this);

        // State is restored before the listeners are attached, so setChecked here does not write
        // flags or launch setup screens.
        refreshSwitchStates();

        lockviewSetLayout.setOnClickListener(this);

        bindSwitchListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSwitchStates();
    }

    private void refreshSwitchStates() {
        // On unsupported devices the fingerprint row and its divider are hidden and the stored
        // flag is not read.
        if (!unLockUtil.isFingerprintSupported()) {
            fingerprintLayout.setVisibility(View.GONE);
            fingerprintLine.setVisibility(View.GONE);
        } else {
            fingerprintEnabled = SharedPrefsUtil.getFlag(CacheKeys.getFingerprintKey());
            // Switches are only ever set to checked here. The lock settings row becomes visible
            // only when the lock flag is true.
            if (fingerprintEnabled) {
                fingerprintBtn.setChecked(fingerprintEnabled);
            }
        }

        lockviewEnabled = SharedPrefsUtil.getFlag(CacheKeys.getLockViewKey());
        if (lockviewEnabled) {
            lockviewBtn.setChecked(lockviewEnabled);
            lockviewSetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindSwitchListeners() {
        lockviewBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    // An empty or absent saved pattern means no lock exists yet. The setup screen
                    // opens in mode false, the switch is turned back off, and false is what gets
                    // stored.
                    String pattern = (String) SharedPrefsUtil.getValue(SecuritySetActivity.this, CacheKeys.getLockViewValueKey(), "");
                    if (pattern == null || "".equals(pattern)) {
                        LockViewSetActivity.start(SecuritySetActivity.this, false, REQUEST_CODE_LOCKVIEW);
                        lockviewBtn.setChecked(false);
                        checked = false;
                        lockviewSetLayout.setVisibility(View.GONE);
                    } else {
                        // With a pattern saved, a user-initiated check opens LockViewSetActivity
                        // in mode true. A check that follows onActivityResult only resets the skip
                        // flag.
                        if (lockviewSetSkipped) {
                            LockViewSetActivity.start(SecuritySetActivity.this, true, REQUEST_CODE_LOCKVIEW);
                        } else {
                            lockviewSetSkipped = true;
                        }
                        lockviewSetLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    lockviewSetSkipped = true;
                    lockviewSetLayout.setVisibility(View.GONE);
                }
                // The flag is stored on every change, including the forced false when no pattern
                // exists.
                lockviewEnabled = checked;
                //记录开关状态
                SharedPrefsUtil.putFlag(CacheKeys.getLockViewKey(), lockviewEnabled);
            }
        });

        fingerprintBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    // Without enrolled fingerprints the dialog is shown and false is stored.
                    // Otherwise true is stored immediately, and UnlockSetActivity's outcome is
                    // re-read later in onActivityResult.
                    if (!unLockUtil.hasEnrolledFingerprints()) {
                        showFingerprintSetupDialog();
                        checked = false;
                    } else {
                        UnlockSetActivity.launchForResult(SecuritySetActivity.this, true, REQUEST_CODE_FINGERPRINT);
                    }
                }
                fingerprintEnabled = checked;
                SharedPrefsUtil.putFlag(CacheKeys.getFingerprintKey(), fingerprintEnabled);
            }
        });
    }

    private void showFingerprintSetupDialog() {
        // Turns the switch back off before the dialog appears, matching the false flag stored by
        // the listener.
        fingerprintBtn.setChecked(false);
        final BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText("系统未设置指纹,跳转到设置页面录入指纹？", "取消", "前往设置");
        dialog.setSureListener(null, false);
        dialog.setCancelListener(null, false);
        dialog.setBackKey(true);
        // The sure action only dismisses. The cancel action opens the system Settings screen and
        // then dismisses.
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object o) {
                dialog.dismiss();
            }

            @Override
            public void cancelDialogAction(Object o) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.security_lockview_set_layout:
                // The lock settings row always opens setup in mode false, under the same request
                // code as the switch path.
                LockViewSetActivity.start(SecuritySetActivity.this, false, REQUEST_CODE_LOCKVIEW);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored. The stored flags are treated as the outcome of either setup
        // screen, and the switches and lock row follow them.
        if (requestCode == REQUEST_CODE_LOCKVIEW) {
            lockviewEnabled = SharedPrefsUtil.getFlag(CacheKeys.getLockViewKey());
            lockviewSetSkipped = false;
            lockviewBtn.setChecked(lockviewEnabled);
            if (lockviewEnabled) {
                lockviewSetLayout.setVisibility(View.VISIBLE);
            } else {
                lockviewSetLayout.setVisibility(View.GONE);
            }
        } else if (requestCode == REQUEST_CODE_FINGERPRINT) {
            fingerprintEnabled = SharedPrefsUtil.getFlag(CacheKeys.getFingerprintKey());
            fingerprintBtn.setChecked(fingerprintEnabled);
        }
    }
}
