/*
 * Shows the settings screen: the size of the app directory, a clear-cache row, rows that open the
 * change-password and security screens, and a logout button. initView fills the size text through
 * loadCacheSize, which also sets cacheAvailable and shows or hides the clear controls. onClick
 * reads that flag before it offers the confirmation dialog. After the directory is deleted,
 * loadCacheSize runs again so the text, the marker and the flag all match the emptied directory.
 */
package com.sylarel.enplus.ui.more.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.AppConfig;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.tools.LoginSessionHelper;

import java.io.File;

/**
 * 设置
 */
public class SettingActivity extends BaseScreenActivity {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.setting_cache_size_txt)
    TextView cacheSizeTxt;
    @BindView(R.id.setting_clear_layout)
    LinearLayout clearLayout;
    @BindView(R.id.setting_cache_tag_img)
    ImageView cacheTagImg;
    @BindView(R.id.setting_exit_btn)
    Button exitBtn;

    /**
     * Written only by loadCacheSize; while it is false, a click on the clear row opens no dialog.
     */
    private boolean cacheAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is only handed to the base class here; the bound views are first read in
        // initView.
        setContentViewId(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        titleTv.setText("设置");
        cacheSizeTxt.setText(loadCacheSize());
    }

    /**
     * Formats the size of AppConfig.APP_DIR and sets the clear controls from it. The exact text
     * "0KB" counts as empty: the marker turns INVISIBLE, so it keeps its space, and the row is
     * disabled. Any other text, such as "12KB", counts as cache present.
     */
    private String loadCacheSize(){
        String cacheSize = FileUtils.formatPathSize(AppConfig.APP_DIR);
        if("0KB".equals(cacheSize)){
            cacheAvailable = false;
            cacheTagImg.setVisibility(View.INVISIBLE);
            clearLayout.setEnabled(false);
        }else {
            cacheAvailable = true;
            cacheTagImg.setVisibility(View.VISIBLE);
            clearLayout.setEnabled(true);
        }
        return cacheSize;
    }

    @OnClick({R.id.title_back_iv, R.id.setting_clear_layout, R.id.setting_updatepw_layout, R.id.setting_security_layout,R.id.setting_exit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.setting_clear_layout:
                // Second guard next to the disabled row, so no dialog opens when the last size
                // read was "0KB".
                if(cacheAvailable){
                    BaseCommonDialog comDialog = new BaseCommonDialog(this);
                    comDialog.show();
                    comDialog.canceledOnTouchOutside(false);
                    comDialog.setText("确定清理缓存?","取消","清理");
                    // Both listeners are passed as null; the dialog's actions come only from
                    // setCommonDialogListener below.
                    comDialog.setCancelListener(null,false);
                    comDialog.setSureListener(null,false);
                    comDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                        @Override
                        public void sureDialogAction(Object data) {

                        }
                        @Override
                        public void cancelDialogAction(Object data) {
                            // Deletes the whole APP_DIR tree and shows success, then re-reads the
                            // size so the text, the marker and cacheAvailable reflect the now
                            // empty directory.
                            FileUtils.deleteRecursively(new File(AppConfig.APP_DIR));
                            promptDialog.success();
                            cacheSizeTxt.setText(loadCacheSize());
                        }
                    });
                }
                break;
            case R.id.setting_updatepw_layout:
                // Passes the current user's mobile number, email and password to the account and
                // password screen.
                ChangeAccountAndPwActivity.start(SettingActivity.this, SessionHolder.getCurrentUserOrEmpty().getMobileNo(),SessionHolder.getCurrentUserOrEmpty().getEmail(),SessionHolder.getCurrentUser().getPassword());
                break;
            case R.id.setting_security_layout:
                SecuritySetActivity.start(SettingActivity.this);
                break;
            case R.id.setting_exit_btn:
                // Ends the session first, then opens the login screen.
                LoginSessionHelper.logout2(this);
                goActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }
}
