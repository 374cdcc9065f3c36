/*
 * Presents the login screen: it prefills the account from the three most recent stored login
 * records and offers them in a drop-down. It RSA-encrypts the password and posts it to the login
 * API. It then routes to a version-update dialog, a forced password change, or a success prompt
 * that opens MainActivity or UnlockSetActivity. The binding class injects the views, and taps on
 * the logo, account arrow, forgot-password text and login button all arrive in onClick. Once a
 * request starts, loginBtn stays disabled until its outcome re-enables it. On Android 6.0 and
 * above, runtime permissions are requested at creation, and the results are only logged.
 */
package com.sylarel.enplus.ui.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.base.CacheKeys;
import com.sylarel.enplus.frame.rx.bus.event.LoginSuccessEvent;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.pub.db.LoginRecordBeanDao;
import com.sylarel.enplus.pub.permission.PermissionRequest;
import com.sylarel.enplus.pub.permission.annotation.PermissionDenied;
import com.sylarel.enplus.pub.permission.annotation.PermissionGranted;
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.PromptDialog;
import com.sylarel.enplus.ui.common.customview.WaveView;
import com.sylarel.enplus.ui.main.bean.LoginRecordBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.customview.LoginSpinerWindow;
import com.sylarel.enplus.ui.main.customview.VersionUpdateDialog;
import com.sylarel.enplus.ui.main.tools.LoginSessionHelper;
import com.sylarel.enplus.ui.main.tools.RsaUtil;
import com.sylarel.enplus.ui.more.activity.FindPwActivity;
import com.sylarel.enplus.ui.more.activity.UnlockSetActivity;
import com.sylarel.enplus.ui.more.activity.UpdatePwActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.net.URLEncoder;
import java.util.List;

/**
 * 登录
 */

public class LoginActivity extends BaseScreenActivity {

    /**
     * Request code for the forced password change started from handleLoginResult; onActivityResult
     * matches it before continuing to MainActivity.
     */
    private final int loginRequestCode = 10001;
    /**
     * Shared by checkPermissions and the two annotated handlers below, so it must stay a
     * compile-time constant that the annotations can reference.
     */
    private final int permissionRequestCode = 10002;

    @BindView(R.id.login_account_layout)
    LinearLayout accountLayout;
    @BindView(R.id.login_account_edit)
    ClearableEditText accountEdit;
    @BindView(R.id.login_password_edit)
    ClearableEditText passwordEdit;
    @BindView(R.id.login_account_tag_img)
    ImageView accountTagImg;
    private LoginSpinerWindow accountSpinner;
    @BindView(R.id.login_findpw_txt)
    TextView findPwTxt;
    @BindView(R.id.login_sure_btn)
    Button loginBtn;
    @BindView(R.id.login_waveview)
    WaveView waveView;

    /**
     * Up to three records, newest lastLoginTime first, loaded in initView and later handed to the
     * account drop-down.
     */
    private List<LoginRecordBean> loginRecords;
    /**
     * Counts consecutive logo taps that each come within one second of the previous one;
     * lastLogoClickTime starts at 0, so the first tap always resets the count to 0.
     */
    private int logoClickCount = 0;
    private long lastLogoClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentViewId(R.layout.activity_login);

        // Permissions are requested before any login attempt, but login neither waits for nor
        // depends on the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0以上才校验权限
            checkPermissions();
        }

    }

    @Override
    public void initView() {

        // Example: with five stored records, only the three with the latest lastLoginTime come
        // back, and the first of them fills the account field.
        loginRecords = BaseApplication.getDaoSession().getLoginRecordBeanDao().queryBuilder().orderDesc(LoginRecordBeanDao.Properties.lastLoginTime).limit(3).list();
        if(loginRecords != null && loginRecords.size() > 0) {
            accountEdit.setText(loginRecords.get(0).getAccount());
        }

        // With zero or one record the drop-down arrow is hidden; with one record, that account is
        // already in the field.
        if(loginRecords == null || loginRecords.size() < 2) {
            accountTagImg.setVisibility(View.GONE);
        }

        KeyboardUtil.showKeyboard(accountEdit);
        waveView.startAnim();

    }

    @OnClick({R.id.login_logo_img, R.id.login_account_tag_layout, R.id.login_findpw_txt, R.id.login_sure_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_logo_img:
                // logo点击进入服务器设置界面
                long currClickTime = System.currentTimeMillis();
                // Worked example: taps at 0 ms, 800 ms and 1500 ms give counts 0, 1 and 2, while a
                // gap of 1000 ms or more resets the count to 0. So 30 taps, each under a second
                // apart, reach 29.
                if(currClickTime - lastLogoClickTime < 1000) {
                    logoClickCount ++;
                }else {
                    logoClickCount = 0;
                }
                lastLogoClickTime = currClickTime;
                // Testing equality rather than >= opens the server settings once per streak;
                // further taps push the count past 29, so a new streak is needed.
                if(logoClickCount == 29) {
                    goActivity(SetServerActivity.class);
                }

                break;
            case R.id.login_account_tag_layout:
                // 展开账号下拉选项
                showKeyboard(false);
                // Switches the input frame to its open-state background; SpinnerListener restores
                // the normal one on selection or dismissal.
                accountLayout.setBackground(getResources().getDrawable(R.drawable.shape_login_input_down));
                // The window is built once, with the records loaded in initView; later opens reuse
                // it and only resize it to the layout's current width.
                if(accountSpinner == null) {
                    accountSpinner = new LoginSpinerWindow(LoginActivity.this);
                    accountSpinner.setRecords(loginRecords);
                    accountSpinner.setListener(new SpinnerListener());
                }
                accountSpinner.setWidth(accountLayout.getWidth());
                // Anchored below the account layout and raised by one pixel.
                accountSpinner.showAsDropDown(accountLayout, 0, -1);
                accountTagImg.setBackgroundResource(R.mipmap.icon_login_up);
                break;
            case R.id.login_sure_btn:
                String account = accountEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                if(StringUtils2.isEmpty(password)) {
                }
                // login performs the empty checks for both fields itself.
                login(account, password);
                break;
            case R.id.login_findpw_txt:
                String name = accountEdit.getText().toString();
                // The typed account is passed to FindPwActivity as a phone number, as an e-mail,
                // or not at all, depending on which format check it passes.
                if(StringUtils2.isPhone(name)) {
                    FindPwActivity.start(this, null, name, null, LoginActivity.class.getSimpleName());
                }else if(StringUtils2.isEmail(name)) {
                    FindPwActivity.start(this, null, null, name, LoginActivity.class.getSimpleName());
                }else {
                    FindPwActivity.start(this, null, null, null, LoginActivity.class.getSimpleName());
                }
                break;
        }
    }

    /**
     * 登录
     * @param account
     * @param password
     */
    private void login(final String account, final String password) {

        // The current user and the NIM session are cleared before validation, so even a rejected
        // empty input leaves the user logged out.
        SessionHolder.clearCurrentUser();
        NIMClient.getService(AuthService.class).logout();

        if(StringUtils2.isEmpty(account)) {
            showToast("请输入用户账号");
            return;
        }
        if(StringUtils2.isEmpty(password)) {
            showToast("请输入用户密码");
            return;
        }

        // Disabled only after validation, so the empty-field toasts never leave the button locked.
        loginBtn.setEnabled(false);

        // 公钥加密
        String encryPassword = null;
        try {
            // Only the encrypted password is sent; it is URL-encoded with the platform default
            // charset before the request.
            encryPassword = RsaUtil.encryptByPublicKey(LoginActivity.this, password);
        }catch (Exception e) {
            loginBtn.setEnabled(true);
            showToast("登录失败");
            return;
        }

        loadDialog.showDialog("正在登录...");

        ApiClient.getFileApi().login(account, URLEncoder.encode(encryPassword))
                .compose(new ResultTransformer<UserInfo>())
                .subscribe(getSubscriber(new ResultCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        handleLoginResult(userInfo);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        loginBtn.setEnabled(true);
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        loginBtn.setEnabled(true);
                    }


                    private void handleLoginResult(UserInfo userInfo) {
                        loginBtn.setEnabled(true);
                        // A null body counts as a data error and shows a failure prompt instead of
                        // navigating.
                        if(null != userInfo) {
                            // 记录登录信息
                            LoginSessionHelper.recordLogin(account, password, userInfo);
                            // The update prompt takes priority unless a logout is in progress.
                            // When it shows, the forced password check below is skipped on that
                            // path, and UpdateDismissListener takes over navigation.
                            if(userInfo.getAppVersion().isVersionUpdateForDate(LoginActivity.this) && !SessionHolder.isLoggingOut()) {
                                VersionUpdateDialog updateDialog = new VersionUpdateDialog(LoginActivity.this, userInfo.getAppVersion());
                                updateDialog.setCallback(new UpdateDismissListener());
                                updateDialog.show();
                            }else {
                                // A required password change opens UpdatePwActivity for a result;
                                // onActivityResult then goes to MainActivity.
                                if (userInfo.isUpdatePw()) {
                                    UpdatePwActivity.start(LoginActivity.this, "firstupdate",loginRequestCode);
                                }else {
                                    // On first launch the flag is cleared, LoginSuccessEvent is
                                    // broadcast and the success prompt is shown, without finishing
                                    // this activity here.
                                    if (SessionHolder.isFirstLaunch()){
                                        SessionHolder.setFirstLaunch(false);
                                        EventBus.getInstance().post(new LoginSuccessEvent());
                                        promptDialog.successActivity("登录成功");

                                    } else {
                                        promptDialog.success("登录成功", new PromptDialog.PromptDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                // The persisted getFirstLaunchKey() flag decides the
                                                // destination here, not SessionHolder's first-launch
                                                // state.
                                                if (SharedPrefsUtil.getFlag(CacheKeys.getFirstLaunchKey())) {
                                                    MainActivity.start(LoginActivity.this);
                                                } else {
                                                    UnlockSetActivity.launch(LoginActivity.this);
                                                }
                                                // Finished after the next screen starts, so back
                                                // does not return to login.
                                                LoginActivity.this.finish();
                                            }
                                        });
                                    }
                                }

                            }

                        }else {
                            promptDialog.fail("数据异常");
                        }
                    }

                }));

    }


    /**
     * Restores the account frame's closed look after the drop-down is used; onRecordsEmpty also
     * hides the arrow, as initView does when records are too few.
     */
    class SpinnerListener implements LoginSpinerWindow.LoginListener {

        @Override
        public void onAccountSelected(String selectedAccount) {
            accountEdit.setText(selectedAccount);
            KeyboardUtil.showKeyboard(accountEdit);
            accountLayout.setBackground(getResources().getDrawable(R.drawable.shape_login_input));
        }

        @Override
        public void onDismissed() {
            accountTagImg.setBackgroundResource(R.mipmap.icon_login_down);
            accountLayout.setBackground(getResources().getDrawable(R.drawable.shape_login_input));
        }

        @Override
        public void onRecordsEmpty() {
            accountTagImg.setBackgroundResource(R.mipmap.icon_login_down);
            accountLayout.setBackground(getResources().getDrawable(R.drawable.shape_login_input));
            accountTagImg.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so only a successful return from the forced password change
        // continues to MainActivity; a cancelled change leaves the user on login.
        if (resultCode == RESULT_OK && requestCode == loginRequestCode) {
            //修改密码界面返回后 进入主页
            goActivity(MainActivity.class);
            finish();
        }
    }


    /**
     * Outside first launch, confirming the update always goes to MainActivity. getFirstLaunchKey() is
     * not consulted on this path.
     */
    class UpdateDismissListener implements VersionUpdateDialog.UpdateCallback {

        /**
         * Repeats the first-launch and success branches of handleLoginResult once the update
         * dialog is cancelled.
         */
        @Override
        public void onCancel() {
            if (SessionHolder.isFirstLaunch()){
                SessionHolder.setFirstLaunch(false);
                EventBus.getInstance().post(new LoginSuccessEvent());
                promptDialog.successActivity("登录成功");

            } else {
                promptDialog.success("登录成功", new PromptDialog.PromptDismissListener() {
                    @Override
                    public void onDismiss() {
                        MainActivity.start(LoginActivity.this);
                        LoginActivity.this.finish();
                    }
                });
            }
        }

    }

    /**
     * 检查权限
     */
    @SuppressLint("NewApi")
    private void checkPermissions() {
        // Asks for every listed permission in one request under permissionRequestCode; only
        // onCreate calls this, and only on API 23 and above, which is what the lint suppression
        // relies on.
        PermissionRequest.with(this)
                .requestCode(permissionRequestCode)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,  // 读写
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,   // 定位
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA,     // 相机
                        Manifest.permission.RECORD_AUDIO,        // 麦克风
                        Manifest.permission.SYSTEM_ALERT_WINDOW,    // 系统警告窗
                        Manifest.permission.RECEIVE_SMS
                ).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result is forwarded to PermissionRequest along with its request code.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Grant and denial are only logged; nothing on this screen is gated on them.
     */
    @PermissionGranted(requestCode = permissionRequestCode)
    public void onPermissionGranted() {
        LogUtils.logVerbose("授权成功");
    }

    @PermissionDenied(requestCode = permissionRequestCode)
    public void onPermissionDenied() {
        LogUtils.logVerbose("授权失败");
    }

    @Override
    public void onBackPressed() {
        // 首次启动，点击登录界面返回按钮，退出应用
        if (SessionHolder.isFirstLaunch()){
            ActivityStack.getInstance().finishAllActivities();
        }
        super.onBackPressed();
    }
}
