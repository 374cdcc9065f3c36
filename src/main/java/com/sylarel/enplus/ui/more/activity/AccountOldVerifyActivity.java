/*
 * Verifies the user's current phone number or email before an account change. The caller passes
 * the account in a phone or email extra. initView shows it masked and read-only, and tapping the
 * code text asks the server to send a code. A successful send starts a countdown driven by
 * countdownHandler, which also fills in codes handed to it by the SMS receiver registered in
 * onCreate. A six-character code enables the confirm button, which checks the code with the server
 * and then opens AccountNewVerifyActivity with the same title and account. onDestroy unregisters
 * the receiver and drops pending ticks.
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
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.receiver.SmsBroadcastReceiver;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：修改账号验证原有账号
 */
public class AccountOldVerifyActivity extends BaseActivity {

    @BindView(R.id.findpw_account_edit)
    ClearableEditText accountEdit;
    @BindView(R.id.findpw_code_edit)
    ClearableEditText codeEdit;
    @BindView(R.id.findpw_code_txt)
    TextView codeTxt;
    @BindView(R.id.findpw_sure_btn)
    Button nextBtn;

    /**
     * Seconds left before another code may be requested. The handler counts it down and resets it
     * to 60 once it reaches zero, so each countdown starts from 60.
     */
    private int countdownSeconds = 60;
    /**
     * The unmasked account, while accountEdit shows only the masked form. It is used for sending
     * and checking codes and is passed on to the next screen.
     */
    private String account;
    private String title;
    /**
     * Set to PHONE_TYPE or EMAIL_TYPE once initView reads an extra, and stays 0 if neither extra
     * is present. Every check here compares against PHONE_TYPE only, so 0 takes the email
     * branches.
     */
    private int accountType;
    public static final int REQUEST_CODE_NEW_ACCOUNT = 10001;

    private static final int PHONE_TYPE = 1000;
    private static final int EMAIL_TYPE = 1001;

    private SmsBroadcastReceiver smsReceiver;

    /**
     * Passes the account under the key phone or email. initView uses that key to choose the
     * account type, the masking and the validation.
     */
    public static void start(Activity context, String title, String account, boolean isPhone) {
        Intent intent = new Intent(context, AccountOldVerifyActivity.class);
        if (isPhone) {
            intent.putExtra("phone", account);
        } else {
            intent.putExtra("email", account);
        }
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * This handler takes two kinds of message. MSG_SMS_CODE carries a code String from
     * SmsBroadcastReceiver. Any other what is a countdown tick. The no-argument Handler binds to
     * the looper of the thread that creates the activity.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_SMS_CODE：SmsBroadcastReceiver 传来的短信验证码
            if (msg.what == SmsBroadcastReceiver.MSG_SMS_CODE) {
                String codeStr = (String) msg.obj;
                if (codeEdit != null) {
                    codeEdit.setText(codeStr);
                }
            } else {
                // Worked example: after a successful send the text shows 60. Each tick decrements
                // first, so ticks show 59 down to 0. The tick after the one showing 0 finds zero,
                // re-enables the text and resets to 60, about 61 seconds after the send.
                if (countdownSeconds > 0) {
                    codeTxt.setText("重新获取(" + (--countdownSeconds) + ")");
                    // Reschedules itself with what 0, the same value onDestroy removes, so the
                    // chain stops when the activity goes away.
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    codeTxt.setText("重新获取");
                    codeTxt.setEnabled(true);
                    countdownSeconds = 60;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_find_pw);
        // The receiver gets this handler, so codes read from incoming SMS arrive as MSG_SMS_CODE
        // messages on the activity's thread.
        smsReceiver = new SmsBroadcastReceiver();
        smsReceiver.setHandler(countdownHandler);
        IntentFilter intentFilter = new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED");
        // The SMS_RECEIVED filter is registered at priority 1000, and the receiver stays
        // registered until onDestroy.
        intentFilter.setPriority(1000);
        registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    public void initView() {
        // Without a title extra, the title falls back to the default account-change text.
        if (getIntent().hasExtra("title")) {
            title = StringUtils2.toSafeString(getIntent().getStringExtra("title"));
        } else {
            title = "修改账号";
        }
        titlebar.setTitle(title);
        codeEdit.addTextChangedListener(codeWatcher);
        nextBtn.setEnabled(false);
        Intent intent = getIntent();
        // If both extras are present, the email block below runs last and wins.
        if (intent.hasExtra("phone")) {
            accountType = PHONE_TYPE;
            account = StringUtils2.toSafeString(intent.getStringExtra("phone"));
            // Only the masked form is displayed, and the cursor is placed after its last
            // character.
            accountEdit.setText(StringUtils2.maskPhone(account));
            accountEdit.setSelection(StringUtils2.maskPhone(account).length());
        }
        if (intent.hasExtra("email")) {
            accountType = EMAIL_TYPE;
            account = StringUtils2.toSafeString(intent.getStringExtra("email"));
            accountEdit.setText(StringUtils2.maskEmail(account));
            accountEdit.setSelection(StringUtils2.maskEmail(account).length());
        }
        // The account field is display-only, so the account used later comes from the intent
        // extra.
        accountEdit.setEnabled(false);
        accountEdit.setFocusable(false);
    }

    @OnClick({R.id.findpw_code_txt, R.id.findpw_sure_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.findpw_code_txt:
                String editAccount;
                // account is set in initView from an extra. The field text is read only when no
                // extra was passed.
                if (account != null) {
                    editAccount = account;
                } else {
                    editAccount = accountEdit.getText().toString();
                }
                if (TextUtils.isEmpty(editAccount)) {
                    if (accountType == PHONE_TYPE) {
                        showToast("请输入手机号码");
                    } else {
                        showToast("请输入邮箱号码");
                    }
                    return;
                }
                // A phone must pass isMobileNumber, and any other accountType must pass isEmail.
                if (accountType == PHONE_TYPE) {
                    if (!StringUtils2.isMobileNumber(editAccount)) {
                        showToast("手机号码格式不正确");
                        return;
                    }
                } else {
                    if (!StringUtils2.isEmail(editAccount)) {
                        showToast("邮箱格式不正确");
                        return;
                    }
                }
                // Stores the validated account so the confirm step checks the code against the
                // same value.
                account = editAccount;
                // Disabled before the request so repeated taps cannot send several codes. onFailed
                // and onError re-enable it, while onSuccess keeps it off until the countdown ends.
                codeTxt.setEnabled(false);
                loadDialog.show();
                ApiClient.getFileApi().sendVerifyCode(editAccount, "2")
                        .compose(new ResultTransformer<String>())
                        .subscribe(getSubscriber(new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String t) {
                                if (accountType == PHONE_TYPE) {
                                    promptDialog.success("发送验证码成功\n请在手机上查看");
                                } else {
                                    promptDialog.success("发送验证码成功\n请在邮箱中查看");
                                }
                                codeTxt.setText("重新获取(" + countdownSeconds + ")");
                                codeTxt.setEnabled(false);
                                // The first tick comes after one second, and each tick schedules
                                // the next.
                                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                            }

                            @Override
                            public void onFailed(int type, String msg) {
                                codeTxt.setEnabled(true);
                            }

                            @Override
                            public void onError(int type, Throwable e) {
                                codeTxt.setEnabled(true);
                            }
                        }, 1));
                break;
            case R.id.findpw_sure_btn:
                // The button is enabled only at six characters, but the empty check still guards a
                // tap.
                String codeStr = codeEdit.getText().toString();
                if (TextUtils.isEmpty(codeStr)) {
                    showToast("请输入验证码");
                    return;
                }
                loadDialog.show();
                ApiClient.getFileApi()
                        .checkVerifyCode(codeStr, account)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(getSubscriber(new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String t) {
                                // Passes the same title, account and type to the next step, then
                                // finishes this screen so back does not return to it.
                                AccountNewVerifyActivity.start(AccountOldVerifyActivity.this, title, account, accountType == PHONE_TYPE);
                                finish();
                            }

                            @Override
                            public void onFailed(int type, String msg) {
                            }

                            @Override
                            public void onError(int type, Throwable e) {
                            }
                        }, 1));
                break;
        }
    }

    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Enables confirm only when the code is exactly six characters. Shorter or longer text
            // disables it again.
            if (charSequence != null && charSequence.toString().length() == 6) {
                nextBtn.setEnabled(true);
            } else if (nextBtn.isEnabled()) {
                nextBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when REQUEST_CODE_NEW_ACCOUNT comes back with RESULT_OK. Other
        // results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_NEW_ACCOUNT) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate and removes pending ticks, so the handler does
        // not update views after destroy.
        unregisterReceiver(smsReceiver);
        if (countdownHandler.hasMessages(0)) {
            countdownHandler.removeMessages(0);
        }
    }
}
