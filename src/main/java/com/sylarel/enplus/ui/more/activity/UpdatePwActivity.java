/*
 * Lets the signed-in user set a new password. The entry is checked locally, then the server is
 * sent the current user's stored password and the new one, and on success the user is made to log
 * in again. initView reads the type extra that start put in the intent. The eye button switches
 * the field between masked and visible text, and the submit button runs checkPassword before
 * sending the request. The submit button stays disabled while a request is pending and is enabled
 * again on failure or error; on success it stays disabled and the relogin dialog takes over.
 */
package com.sylarel.enplus.ui.more.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.main.tools.LoginSessionHelper;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdatePwActivity extends BaseActivity {

    /**
     * Intent key under which start stores the type and initView reads it back.
     */
    private static final String EXTRA_TYPE = "extra_type";

    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    @BindView(R.id.hide_ibtn)
    ImageButton hideIBtn;

    /**
     * Holds the mode last set by the eye button. It starts as false, so the first tap masks the
     * text and shows the hide icon.
     */
    private boolean passwordHidden = false;

    private String type;

    /**
     * Opens this screen for a result, so the caller's onActivityResult gets requestCode back. A
     * null type is passed on as-is, and initView then stores null.
     */
    public static void start(Activity activity, String type, int requestCode) {
        Intent intent = new Intent(activity, UpdatePwActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_update_pw);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("修改密码");
        type = getIntent().getStringExtra(EXTRA_TYPE);
    }

    @OnClick({R.id.hide_ibtn, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.hide_ibtn:
                // Toggle between showing and masking the password, keeping the cursor at the end
                if (passwordHidden) {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordHidden = false;
                    hideIBtn.setBackgroundResource(R.mipmap.icon_update_pw_display);
                } else {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordHidden = true;
                    hideIBtn.setBackgroundResource(R.mipmap.icon_update_pw_hide);
                }
                Editable etable = passwordEt.getText();
                // After the input type changes, the cursor is moved past the last character; for
                // an 8-character entry it lands at index 8, so typing continues at the end.
                Selection.setSelection(etable, etable.length());
                break;

            case R.id.submit_btn:
                if(checkPassword()){
                    // Disabled before the request so a second tap cannot send another update while
                    // this one is pending; only onFailed and onError turn it back on.
                    submitBtn.setEnabled(false);
                    showLoadDialog(OperationState.PROCESS);
                    // The first argument is the current user's stored password and the second is
                    // the new text just validated. The call runs on the io scheduler and its
                    // callbacks arrive on the main thread, so they can touch views.
                    ApiClient.getFileApi().updatePassword(SessionHolder.getCurrentUserOrEmpty().getPassword().toString(),passwordEt.getText().toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(getSubscriber(new ResultCallback<BaseMapData>() {
                                @Override
                                public void onSuccess(BaseMapData result) {
                                    onUpdateSuccess(result);
                                }

                                // Reached only through onSuccess. The button is not enabled again
                                // here, because the relogin dialog is the only way on from this
                                // point.
                                public void onUpdateSuccess(BaseMapData result){
                                    showReloginDialog();
                                }
                                @Override
                                public void onFailed(int status, String message) {
                                    submitBtn.setEnabled(true);
                                }
                                @Override
                                public void onError(int status, Throwable t) {
                                    submitBtn.setEnabled(true);
                                }
                            }));
                }
                break;

            default:
                break;
        }
    }






    /**
     * Builds a one-button dialog that touching outside does not dismiss. Its confirm action calls
     * logout2, clears the ActivityStack and then opens LoginActivity. Its cancel action does
     * nothing.
     */
    private void showReloginDialog() {
        final BaseCommonDialog baseCommonDialog = new BaseCommonDialog(this);
        baseCommonDialog.show();
        baseCommonDialog.canceledOnTouchOutside(false);
        baseCommonDialog.setText("密码已修改,请重新登录", "确定");
        baseCommonDialog.showOneBtn();
        baseCommonDialog.setSureListener(null, false);
        baseCommonDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object o) {
                LoginSessionHelper.logout2(UpdatePwActivity.this);
                ActivityStack.getInstance().finishAllActivities();
                goActivity(LoginActivity.class);
            }

            @Override
            public void cancelDialogAction(Object o) {

            }
        });
    }


    /**
     * Checks the rules in a fixed order and shows a toast for the first one broken. It returns
     * true only when all pass: not empty, at least 8, at most 20, then
     * StringUtils2.isLetterAndDigit. For example, a 21-character entry stops at the third check
     * and the letter test never runs, while lengths 8 and 20 both clear the length checks.
     */
    private boolean checkPassword() {
        boolean pass = false;
        String password = passwordEt.getText().toString();


        if (TextUtils.isEmpty(password)) {
            showToast("请输入新密码");
        } else if (password.length() < 8) {
            showToast("输入的密码不足8位");
        } else if (password.length() > 20) {
            showToast("输入的密码超过20位");
        } else if(!StringUtils2.isLetterAndDigit(password)){
            showToast("输入的密码必须包含字母（大写或小写）和数字的组合");
        }else {
            pass = true;
        }
        return pass;
    }

}
