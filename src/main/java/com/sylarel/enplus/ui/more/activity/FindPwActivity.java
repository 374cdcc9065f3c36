/*
 * Runs password recovery: the user picks or types a phone number or email, requests a verification
 * code, enters it, and after a successful check moves to ResetPwActivity. The "page_source" extra
 * decides how the account is chosen. Coming from LoginActivity, the field is editable and is read
 * again on each action. Otherwise the field shows a masked phone or email, the real value is kept
 * in account, and a dialog switches between the two when both exist. One Handler drives the resend
 * countdown and also takes codes from an SMS receiver registered in onCreate and unregistered in
 * onDestroy.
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
import android.widget.ImageView;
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
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 忘记密码页面
 */
public class FindPwActivity extends BaseActivity implements View.OnClickListener{

    //手机号或邮箱输入框
    @BindView(R.id.findpw_account_edit)     ClearableEditText accountEdit;
    //验证码输入框
    @BindView(R.id.findpw_code_edit)        ClearableEditText codeEdit;
    //发送验证码
    @BindView(R.id.findpw_code_txt)         TextView codeTxt;
    //下一步按钮
    @BindView(R.id.findpw_sure_btn)          Button nextBtn;
    @BindView(R.id.choose_account_iv)        ImageView chooseAccountIv;

    /** 手机号*/
    private String phone;
    /** 邮箱*/
    private String email;
    /** 当前账号(手机号或邮箱)*/
    private String account;
    /** 来源页面*/
    private String pageSource;
    /**
     * Seconds left before another code can be requested; lowered by each handler tick and set back
     * to 60 once it reaches 0.
     */
    private int countdownSeconds = 60;
    private SmsBroadcastReceiver smsReceiver;


    /**
     * 启动找回密码页面
     * @param activity 当前页面
     * @param title 页面标题
     * @param phone 手机号
     * @param email 邮箱
     * @param pageSource 来源页面
     */
    public static void start(Activity activity, String title ,String phone, String email, String pageSource){
        // Title is optional; when it is null the extra is left out, so initView uses the default
        // title and relabels the button.
        Intent intent = new Intent(activity,FindPwActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("email",email);
        if(title != null){
            intent.putExtra("title",title);
        }
        intent.putExtra("page_source",pageSource);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_find_pw);

        // The SMS receiver reports to countdownHandler. A MSG_SMS_CODE message carries the code
        // text in obj. It is registered here and unregistered in onDestroy; the two must stay
        // paired.
        smsReceiver = new SmsBroadcastReceiver();
        smsReceiver.setHandler(countdownHandler);
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // A high priority lets this receiver get the SMS broadcast before lower-priority
        // receivers.
        intentFilter.setPriority(1000);
        registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    public void initView() {
        codeEdit.addTextChangedListener(codeWatcher);
        // Stays disabled until codeWatcher sees exactly six characters.
        nextBtn.setEnabled(false);

        Intent intent = getIntent();
        pageSource = intent.getStringExtra("page_source");
        if(intent.hasExtra("title")){
            titlebar.setTitleText(StringUtils2.nullToEmpty(intent.getStringExtra("title")));
        }else {
            titlebar.setTitleText("找回密码");
            nextBtn.setText("找回密码");
        }
        if(intent.hasExtra("email")){
            email = StringUtils2.nullToEmpty(intent.getStringExtra("email"));
        }
        if(intent.hasExtra("phone")){
            phone = StringUtils2.nullToEmpty(intent.getStringExtra("phone"));
        }

        //设置账号
        if(pageSource.equals(LoginActivity.class.getSimpleName())){
            if(!StringUtils2.isEmpty(phone)){
                accountEdit.setText(StringUtils2.nullToEmpty(phone));
                accountEdit.setSelection(phone.length());
                account = phone;
            }else if(!StringUtils2.isEmpty(email)){
                accountEdit.setText(StringUtils2.nullToEmpty(email));
                accountEdit.setSelection(email.length());
                account = email;
            }
            accountEdit.setEnabled(true);
            accountEdit.setFocusable(true);
            chooseAccountIv.setVisibility(View.GONE);
            accountEdit.setNeedUseDelete(true);
            accountEdit.addTextChangedListener(accountWatcher);
        }else{
            // From elsewhere the field shows masked values and cannot take focus, so the real
            // value lives only in account; the chooser icon appears only when both phone and email
            // are known.
            if(!StringUtils2.isEmpty(phone)){
                accountEdit.setText(StringUtils2.hidePhone(phone));
                accountEdit.setSelection(StringUtils2.hideEmail(phone).length());
                account = phone;
            }else if(!StringUtils2.isEmpty(email)){
                accountEdit.setText(StringUtils2.hideEmail(email));
                accountEdit.setSelection(StringUtils2.hideEmail(email).length());
                account = email;
            }
            if(!StringUtils2.isEmpty(phone) && !StringUtils2.isEmpty(email)){
                chooseAccountIv.setVisibility(View.VISIBLE);
            }
            accountEdit.setFocusable(false);
            accountEdit.setNeedUseDelete(false);
        }
    }

    @OnClick({R.id.findpw_account_edit, R.id.choose_account_iv, R.id.findpw_sure_btn, R.id.findpw_code_txt})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //点击选择账户
            case R.id.findpw_account_edit:
            case R.id.choose_account_iv:
                // The chooser opens only outside the login flow and only when both values exist;
                // position 0 is the phone and any other position the email, in the order passed to
                // the dialog.
                if(!StringUtils2.isEmpty(phone) && !StringUtils2.isEmpty(email) && !pageSource.equals(LoginActivity.class.getSimpleName())){
                    SingleSelectDialog dialog = new SingleSelectDialog(this, StringUtils2.hidePhone(phone), StringUtils2.hideEmail(email));
                    dialog.setSelectListener(new SingleSelectListener() {
                        @Override
                        public void onDialogSelect(int position) {
                            if(position == 0){
                                account = phone;
                                accountEdit.setText(StringUtils2.hidePhone(phone));
                                accountEdit.setSelection(StringUtils2.hidePhone(phone).length());
                            }else {
                                account = email;
                                accountEdit.setText(StringUtils2.hideEmail(email));
                                accountEdit.setSelection(StringUtils2.hideEmail(email).length());
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            //发送验证码
            case R.id.findpw_code_txt:
                // In the login flow the typed text replaces account; the local variable shadows
                // the field, hence this.account.
                if(pageSource.equals(LoginActivity.class.getSimpleName())){
                    String account = accountEdit.getText().toString();
                    if(TextUtils.isEmpty(account)){
                        showToast("请输入手机号或邮箱");
                        break;
                    }
                    this.account = account;
                }
                // In the masked flow, account still holds the unmasked value, so validation checks
                // the real phone or email.
                boolean isPhone = StringUtils2.isPhone(account);
                boolean isEmail = StringUtils2.isEmail(account);
                if(!isPhone && !isEmail){
                    showToast("请输入正确的手机号或邮箱");
                    break;
                }
                // Disabled before the request so a second tap cannot send again; failure or error
                // re-enables it, while success keeps it off and starts the countdown.
                codeTxt.setEnabled(false);
                loadDialog.show();
                Observable<BaseData<String>> phoneCodeOb = ApiClient.getFileApi().sendVerifyCode(account, null);
                phoneCodeOb.compose(new ResultTransformer<String>())
                        .subscribe(getSubscriber(new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                if(isPhone){
                                    promptDialog.success("发送验证码成功\n请在手机上查看");
                                }else {
                                    promptDialog.success("发送验证码成功\n请在邮箱中查看");
                                }
                                // The label shows 60 first; the first tick, one second later,
                                // shows 59.
                                codeTxt.setText("重新发送(" + countdownSeconds + ")");
                                codeTxt.setEnabled(false);
                                countdownHandler.sendEmptyMessageDelayed(0,1000);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                codeTxt.setEnabled(true);
                            }

                            @Override
                            public void onError(int errorType, Throwable t) {
                                codeTxt.setEnabled(true);
                            }
                        }, 1));
                break;
            //点击下一步，验证验证码
            case R.id.findpw_sure_btn:
                final String code = codeEdit.getText().toString();
                if(TextUtils.isEmpty(code)){
                    showToast("请输入验证码");
                    break;
                }

                // As when sending, the login flow reads the field again, so edits made since
                // sending are used.
                if(pageSource.equals(LoginActivity.class.getSimpleName())){
                    account = accountEdit.getText().toString();
                }

                if(!StringUtils2.isPhone(account) && !StringUtils2.isEmail(account)){
                    showToast("请输入正确的手机号或邮箱");
                    break;
                }
                loadDialog.show();
                ApiClient.getFileApi().checkVerifyCode(code, account)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(getSubscriber(new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // The last argument tells ResetPwActivity whether the flow began
                                // at login.
                                if(pageSource.equals(LoginActivity.class.getSimpleName())){
                                    com.sylarel.enplus.ui.more.activity.ResetPwActivity.start(FindPwActivity.this, account, code, true);
                                }else{
                                    com.sylarel.enplus.ui.more.activity.ResetPwActivity.start(FindPwActivity.this, account, code, false);
                                }
                            }

                            @Override
                            public void onFailed(int code, String message) {

                            }

                            @Override
                            public void onError(int errorType, Throwable t) {

                            }
                        }, 1));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen as well when an activity started with request code 10001 returns
        // RESULT_OK.
        if(resultCode == RESULT_OK && requestCode == 10001){
            this.finish();
        }
    }

    /**
     * MSG_SMS_CODE fills the code field from the SMS receiver. Any other what is a countdown tick,
     * and only 0 is ever posted here.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The SMS code arrives in msg.obj; setting it fires codeWatcher, so a six-character
            // code enables the next button.
            if(msg.what == SmsBroadcastReceiver.MSG_SMS_CODE){
                String verfication = (String) msg.obj;
                if(codeEdit != null){
                    codeEdit.setText(verfication);
                }
            }else{
                // Each tick decrements before display and reposts itself: 60 shows 59, and so on
                // until 1 shows 0. The next tick finds 0, restores the label, re-enables the link
                // and resets to 60, so the link stays off for about 61 seconds.
                if(countdownSeconds > 0){
                    codeTxt.setText("重新发送(" + --countdownSeconds + ")");
                    sendEmptyMessageDelayed(0,1000);
                }else {
                    codeTxt.setText("重新获取");
                    codeTxt.setEnabled(true);
                    countdownSeconds = 60;
                }
            }
        }
    };

    TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Invalid text disables the link; valid text enables it again only if no countdown
            // tick is pending, so typing cannot cut a countdown short.
            if(!StringUtils2.isPhone(s.toString()) && !StringUtils2.isEmail(s.toString())){
                if(codeTxt.isEnabled()){
                    codeTxt.setEnabled(false);
                }
            }else if(!countdownHandler.hasMessages(0)) {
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
            // Exactly six characters enable the button; five or seven disable it.
            if(s != null && s.toString().length() == 6){
                nextBtn.setEnabled(true);
            }else{
                if(nextBtn.isEnabled())
                    nextBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; pending countdown ticks are also removed so the
        // handler does not touch views after destroy.
        unregisterReceiver(smsReceiver);
        if(countdownHandler.hasMessages(0)){
            countdownHandler.removeMessages(0);
        }
    }
}
