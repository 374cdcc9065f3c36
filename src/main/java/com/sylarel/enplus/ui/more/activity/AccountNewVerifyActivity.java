/*
 * Lets the user verify a new phone number or email and move the current account onto it. start
 * passes either a "phone" or an "email" extra plus a title, and initView chooses the input mode
 * from that extra. The flow: check the typed address, request a code, then run a 60-second
 * countdown on countdownHandler. An SMS receiver can feed a received code into the same handler.
 * Once six characters are entered, confirm checks the code, then modifyAccount is called. A dialog
 * then logs out, closes every activity and opens login. The fields account and countdown, and
 * pending handler messages with what 0, are shared by these steps.
 */
package com.sylarel.enplus.ui.more.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.pub.receiver.SmsBroadcastReceiver;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.ComAlertDialog;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.tools.LoginSessionHelper;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountNewVerifyActivity extends BaseActivity {

    /**
     * A result of RESULT_OK returned under this request code finishes the screen in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 10001;

    /**
     * These are the values of inputType. With neither extra, inputType stays 0. onClick then takes
     * the email branch, and accountWatcher never disables the code button.
     */
    private static final int PHONE_TYPE = 1000;
    private static final int EMAIL_TYPE = 1001;

    private int inputType;
    /**
     * Set only when a code request passes validation. checkVerifyCode and modifyAccount use this
     * value, not the edit text, so changes made after requesting do not alter the target. It stays
     * null until the first request.
     */
    private String account;
    /**
     * The phone or email passed in through start. It is sent to modifyAccount next to the new
     * account.
     */
    private String contact;
    private String title;

    @BindView(R.id.findpw_account_edit)
    ClearableEditText accountEdit;
    @BindView(R.id.findpw_code_edit)
    ClearableEditText codeEdit;
    @BindView(R.id.findpw_code_txt)
    TextView codeTxt;
    @BindView(R.id.findpw_sure_btn)
    Button nextBtn;

    private SmsBroadcastReceiver smsReceiver;

    /**
     * Seconds left before the code can be requested again. It is reset to 60 when a countdown
     * ends.
     */
    private int countdown = 60;
    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the activity,
     * the main thread. That lets handleMessage touch views directly.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_SMS_CODE carries a code string in obj and fills the code field. Every other what is
            // a countdown tick.
            if (msg.what == SmsBroadcastReceiver.MSG_SMS_CODE) {
                String smsCode = (String) msg.obj;
                if (codeEdit != null) {
                    codeEdit.setText(smsCode);
                }
            } else {
                // Each tick decrements before displaying. After the send shows "(60)", the ticks
                // show 59 down to 0. The tick that finds countdown at 0 restores the label and
                // re-enables the button about 61 seconds after sending.
                if (countdown > 0) {
                    codeTxt.setText("重新获取(" + (--countdown) + ")");
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    codeTxt.setText("重新获取");
                    codeTxt.setEnabled(true);
                    countdown = 60;
                }
            }
        }
    };

    /**
     * isPhone decides which extra key carries contactInfo, and that key later decides the input
     * mode.
     */
    public static void start(Activity context, String title, String contactInfo, boolean isPhone) {
        Intent starter = new Intent(context, AccountNewVerifyActivity.class);
        if(isPhone){
            starter.putExtra("phone", contactInfo);
        }else {
            starter.putExtra("email", contactInfo);
        }
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_find_pw);
        smsReceiver = new SmsBroadcastReceiver();
        smsReceiver.setHandler(countdownHandler);
        // Listens for incoming SMS broadcasts at priority 1000. It is registered here and
        // unregistered in onDestroy, so the two must stay paired.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(1000);
        registerReceiver(smsReceiver, filter);
    }

    @Override
    public void initView() {
        // Without a "title" extra, the default title is used.
        if(getIntent().hasExtra("title"))
        {
            title = StringUtils2.toSafeString(getIntent().getStringExtra("title"));
        }else {
            title = "修改账号";
        }

        titlebar.setTitleText(title);

        accountEdit.addTextChangedListener(accountWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
        // Confirm stays disabled until codeWatcher sees exactly six characters.
        nextBtn.setEnabled(false);

        Intent intent = getIntent();
        if (intent.hasExtra("phone")) {
            inputType = PHONE_TYPE;
            contact = StringUtils2.toSafeString(intent.getStringExtra("phone"));
            accountEdit.setHint("验证新手机号");
            nextBtn.setText("确定");
        }
        // Both extras are checked in turn. If both were present, the email block would win because
        // it runs second. start only ever sets one.
        if (intent.hasExtra("email")) {
            inputType = EMAIL_TYPE;
            contact = StringUtils2.toSafeString(intent.getStringExtra("email"));
            accountEdit.setHint("验证新邮箱号");
            nextBtn.setText("确定");
        }
    }

    @OnClick({R.id.findpw_code_txt, R.id.findpw_sure_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.findpw_code_txt:
                // Empty input is rejected first, then the format is checked against the current
                // mode.
                String accout = accountEdit.getText().toString();
                if (TextUtils.isEmpty(accout)) {
                    if (inputType == PHONE_TYPE) {
                        showToast("请输入新手机号码");
                    } else {
                        showToast("请输入新邮箱号码");
                    }
                    return;
                }

                if (inputType == PHONE_TYPE) {
                    if (!StringUtils2.isMobileNumber(accout)) {
                        showToast("手机号码格式不正确");
                        return;
                    }
                } else {
                    if (!StringUtils2.isEmail(accout)) {
                        showToast("邮箱格式不正确");
                        return;
                    }
                }

                // The validated address is saved before the request. The button is disabled so a
                // second request cannot start while this one is pending.
                account = accout;
                codeTxt.setEnabled(false);
                loadDialog.show();

                // If sending fails or errors, only the button is re-enabled, so the user can try
                // again without waiting.
                ApiClient.getFileApi().sendVerifyCode(accout, "2")
                        .compose(new ResultTransformer<>())
                        .subscribe(getSubscriber(new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                onCodeSent((String) data);
                            }

                            public void onCodeSent(String response) {
                                if (inputType == PHONE_TYPE) {
                                    promptDialog.success("发送验证码成功\n请在手机上查看");
                                } else {
                                    promptDialog.success("发送验证码成功\n请在邮箱中查看");
                                }

                                // Shows the full count at once, then queues the first what-0 tick
                                // one second later.
                                codeTxt.setText("重新获取(" + countdown + ")");
                                codeTxt.setEnabled(false);
                                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                            }

                            @Override
                            public void onFailed(int erroCode, String msg) {
                                codeTxt.setEnabled(true);
                            }

                            @Override
                            public void onError(int erroCode, Throwable e) {
                                codeTxt.setEnabled(true);
                            }
                        }, 1));
                break;
            case R.id.findpw_sure_btn:
                // Length is not checked again here, because the button is enabled only when the
                // code has six characters.
                final String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                loadDialog.show();
                // This call is scheduled directly instead of going through ResultTransformer like
                // the other requests. Its failure callbacks do nothing.
                ApiClient.getFileApi().checkVerifyCode(code, account)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(getSubscriber(new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                onVerified((String) data);
                            }

                            public void onVerified(String response) {
                                // 验证成功，提交账号修改
                                submitAccountChange(code);
                            }

                            @Override
                            public void onFailed(int erroCode, String msg) {

                            }

                            @Override
                            public void onError(int erroCode, Throwable e) {

                            }
                        }, 1));
                break;
        }
    }

    /**
     * Sends the new account, the contact from the intent, the logged-in user's current account and
     * the verified code.
     */
    private void submitAccountChange(String code) {
        ApiClient.getFileApi().modifyAccount(account, contact, SessionHolder.getCurrentUser().getCurrentAccount(), code)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        onAccountChanged((Map<String, Object>) data);
                    }

                    public void onAccountChanged(Map<String, Object> stringObjectMap) {
                        // 账号修改成功，提示重新登录
                        showReloginDialog();
                    }

                    @Override
                    public void onFailed(int erroCode, String msg) {

                    }

                    @Override
                    public void onError(int erroCode, Throwable e) {

                    }
                }, 1));
    }

    private void showReloginDialog() {
        // The dialog is attached to whichever activity is on top of the stack. Touching outside
        // cannot dismiss it, so the user must confirm.
        final ComAlertDialog alertDialog = new ComAlertDialog(ActivityStack.getInstance().currentActivity());
        alertDialog.canceledOnTouchOutside(false);
        alertDialog.show();
        alertDialog.setText("账号已修改,请重新登录", "确定");
        alertDialog.showOneBtn();
        alertDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Logout comes before finishing every activity; only after that is login opened,
                // so login starts with no session and no screens behind it.
                LoginSessionHelper.logout2(AccountNewVerifyActivity.this);
                ActivityStack.getInstance().finishAllActivities();
                goActivity(LoginActivity.class);
            }
        });
    }

    TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Disables the code button while the typed text is not a valid address for the mode. A
            // valid address re-enables it only if no countdown tick is pending, so typing cannot
            // end a countdown early.
            if ((inputType == PHONE_TYPE && !StringUtils2.isMobileNumber(s.toString()))
                    || (inputType == EMAIL_TYPE && !StringUtils2.isEmail(s.toString()))) {
                if (codeTxt.isEnabled()) {
                    codeTxt.setEnabled(false);
                }
            } else if (!countdownHandler.hasMessages(0)) {
                codeTxt.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only a length of exactly six enables confirm; for example, five or seven characters
            // disable it.
            if (s != null && s.toString().length() == 6) {
                nextBtn.setEnabled(true);
            } else {
                if (nextBtn.isEnabled()) {
                    nextBtn.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK&&requestCode==REQUEST_CODE){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsReceiver);
        // Removes pending countdown ticks so the handler does not update views after the activity
        // is destroyed.
        if (countdownHandler.hasMessages(0)) {
            countdownHandler.removeMessages(0);  //清空
        }
    }
}
