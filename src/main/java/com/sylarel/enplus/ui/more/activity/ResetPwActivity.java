/*
 * Shows a screen for setting a new password after verification, in either a single-field mode or a
 * mode with a confirmation field. start packs the account, verification code and mode flag into
 * the intent, and initData reads them back to set hints, button text and whether the confirmation
 * row is visible. Submitting runs local validation first. Only if that passes does it call
 * resetPassword on an IO thread, with results delivered on the main thread. On success a dialog
 * logs the user out, finishes every activity in the stack and opens the login screen.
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
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.main.tools.LoginSessionHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPwActivity extends BaseActivity {
	@BindView(R.id.password_et)
	EditText passwordEt;
	@BindView(R.id.hide_ibtn)
	ImageButton hideIBtn;
	@BindView(R.id.password_et_next_layout)
	LinearLayout passwordEtNextLayout;
	@BindView(R.id.password_et_next)
	EditText passwordEtNext;
	@BindView(R.id.hide_ibtn_next)
	ImageButton hideIBtnNext;
	@BindView(R.id.submit_btn)
	Button submitBtn;

	/**
	 * Read from the "extra_data" extra. When true, validation also requires the confirmation field
	 * to match.
	 */
	private boolean isNewPasswordMode = false;
	private String account;
	private String code;

	/**
	 * @param newPasswordMode true 时显示确认密码输入框
	 */
	public static void start(Activity activity, String account, String code, boolean newPasswordMode) {
		Intent intent = new Intent(activity, ResetPwActivity.class);
		intent.putExtra("account", account);
		intent.putExtra("code", code);
		intent.putExtra("extra_data", newPasswordMode);
		// Launched for a result with request code 10001, so the caller's onActivityResult can
		// distinguish this screen.
		activity.startActivityForResult(intent, 10001);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewId(R.layout.activity_update_pw);
	}

	@Override
	public void initView() {
		titlebar.setTitle("修改密码");
	}

	@Override
	public void initData() {
		super.initData();

		Intent data = getIntent();
		account = data.getStringExtra("account");
		code = data.getStringExtra("code");

		// A missing extra defaults to false, giving the single-field layout with the confirmation
		// row GONE.
		isNewPasswordMode = data.getBooleanExtra("extra_data", false);
		if (isNewPasswordMode) {
			passwordEt.setHint("请输入新密码");
			submitBtn.setText("确认修改");
			passwordEtNextLayout.setVisibility(View.VISIBLE);
		} else {
			passwordEt.setHint("密码由8-20位英文字母、数字组成");
			submitBtn.setText("确定");
			passwordEtNextLayout.setVisibility(View.GONE);
		}
	}

	@OnClick({R.id.hide_ibtn, R.id.submit_btn, R.id.hide_ibtn_next})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hide_ibtn:
				togglePasswordVisibility(passwordEt, hideIBtn);
				break;
			case R.id.hide_ibtn_next:
				togglePasswordVisibility(passwordEtNext, hideIBtnNext);
				break;
			case R.id.submit_btn:
				// The loading dialog and network request happen only after validatePassword
				// passes. An invalid entry produces just a toast.
				if (validatePassword()) {
					showLoadDialog(OperationState.PROCESS);
					// The same account value is passed as both the first and the last argument.
					// The password sent is taken from the first field only.
					ApiClient.getFileApi().resetPassword(account, passwordEt.getText().toString(), code, account)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(getSubscriber(new ResultCallback<BaseMapData>() {
								@Override
								public void onSuccess(BaseMapData obj) {
									// The success dialog is the only way forward shown here; it
									// ends the session rather than returning to the caller.
									showPasswordChangedDialog();
								}

								@Override
								public void onFailed(int resultCode, String message) {

								}

								@Override
								public void onError(int resultCode, Throwable e) {

								}
							}));
				}
				break;
			default:
				break;
		}
	}

	private void togglePasswordVisibility(EditText et, ImageButton ibtn) {
		// The tag R.id.tag_is_hint records whether the text is currently masked. A missing tag
		// counts as not masked, so the first tap masks. Trace: tag null → masked, tag true; next
		// tap → visible, tag false; next tap → masked again.
		if (et.getTag(R.id.tag_is_hint) != null && (boolean) et.getTag(R.id.tag_is_hint)) {
			et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			ibtn.setBackgroundResource(R.mipmap.icon_update_pw_display);
			et.setTag(R.id.tag_is_hint, false);
		} else {
			et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			et.setTag(R.id.tag_is_hint, true);
			ibtn.setBackgroundResource(R.mipmap.icon_update_pw_hide);
		}

		// Changing the input type can move the cursor, so it is put back after the last character
		// to keep typing at the end.
		Editable etext = et.getText();
		Selection.setSelection(etext, etext.length());
	}

	private void showPasswordChangedDialog() {
		final BaseCommonDialog dialog = new BaseCommonDialog(this);
		dialog.show();
		// Outside taps are disabled, so the user must press the single button, which forces the
		// logout path.
		dialog.canceledOnTouchOutside(false);
		dialog.setText("密码已修改,请重新登录", "确定");
		dialog.setSureListener(null, false);
		dialog.showOneBtn();
		dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
			@Override
			public void sureDialogAction(Object o) {
				// Logout runs first, then the whole activity stack is finished before opening
				// login, so the user signs in again with the new password.
				LoginSessionHelper.logout2(ResetPwActivity.this);
				ActivityStack.getInstance().finishAllActivities();
				goActivity(LoginActivity.class);
			}

			@Override
			public void cancelDialogAction(Object o) {

			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, which is shown as a toast. For example,
	 * "abc12" fails at length 5 < 8, and a 21-character entry fails the 20 limit. Only the first
	 * field is checked for length and content. In new-password mode the confirmation is merely
	 * compared for equality, after all other checks pass.
	 */
	private boolean validatePassword() {
		boolean isPass = false;
		String password = passwordEt.getText().toString();
		if (TextUtils.isEmpty(password)) {
			showToast("请输入新密码");
		} else if (password.length() < 8) {
			showToast("输入的密码不足8位");
		} else if (password.length() > 20) {
			showToast("输入的密码超过20位");
		} else if (!StringUtils2.isLetterAndDigit(password)) {
			showToast("输入的密码必须包含字母（大写或小写）和数字的组合");
		} else if (isNewPasswordMode && !passwordEtNext.getText().toString().equals(password)) {
			showToast("输入的密码不一致");
		} else {
			isPass = true;
		}

		return isPass;
	}
}
