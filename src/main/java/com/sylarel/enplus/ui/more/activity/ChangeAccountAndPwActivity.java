/*
 * Shows the account's phone, email and password passed in through start, and routes a tap on each
 * row to the matching change flow. The phone and email rows start with a check of the old value
 * when one exists, and go straight to entering a new value otherwise. The password row opens
 * FindPwActivity with both contact values.
 */
package com.sylarel.enplus.ui.more.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

public class ChangeAccountAndPwActivity extends BaseActivity {
    @BindView(R.id.change_phone_layout)
    LinearLayout phoneLayout;
    @BindView(R.id.change_email_layout)
    LinearLayout emailLayout;
    @BindView(R.id.change_pw_layout)
    LinearLayout pwLayout;
    @BindView(R.id.change_phone_value)
    TextView phoneTv;
    @BindView(R.id.change_email_value)
    TextView emailTv;
    @BindView(R.id.change_pw_value)
    TextView pwTv;

    private String phone;
    private String email;
    private String password;

    /**
     * Puts in the three extras that initView reads back; any of them may be null.
     */
    public static void start(Activity activity, String phone, String email, String password) {
        Intent intent = new Intent();
        intent.setClass(activity, ChangeAccountAndPwActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("email", email);
        intent.putExtra("password", password);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_change_id_and_pw_layout);
    }

    @Override
    public void initView() {
        titlebar.setTitle("账号密码");

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        email = intent.getStringExtra("email");
        password = intent.getStringExtra("password");

        // Null values are shown as empty text, and phone and email pass through formatting helpers
        // before display.
        phoneTv.setText(StringUtils2.formatPhone(StringUtils2.nullToEmpty(phone)));
        emailTv.setText(StringUtils2.formatEmail(StringUtils2.nullToEmpty(email)));
        pwTv.setText(StringUtils2.nullToEmpty(password));
    }

    @OnClick({R.id.change_phone_layout, R.id.change_email_layout, R.id.change_pw_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_phone_layout: {
                // With no phone on record there is no old number to check, so the flow starts at
                // the new one. The same call with false as the last argument serves the email row
                // below.
                if (null == phone || phone.isEmpty()) {
                    AccountNewVerifyActivity.start(this, "修改手机号", null, true);
                } else {
                    // 验证原手机号
                    AccountOldVerifyActivity.start(this, "修改手机号", phone, true);
                }
                break;
            }
            case R.id.change_email_layout: {
                if (null == email || email.isEmpty()) {
                    AccountNewVerifyActivity.start(this, "修改邮箱", null, false);
                } else {
                    AccountOldVerifyActivity.start(this, "修改邮箱", email, false);
                }
                break;
            }
            case R.id.change_pw_layout: {
                // Passes both contact values, either possibly null, and this class's simple name
                // as the last argument.
                FindPwActivity.start(this, "修改密码", phone, email,ChangeAccountAndPwActivity.class.getSimpleName());
                break;
            }
        }
    }
}
