/*
 * Menu screen for authorization management with two entries, login authorization and approval
 * authorization, plus a back button, all routed through one click handler. initView hides the
 * login-authorization entry when the current user is itself an authorized login account.
 */
package com.sylarel.enplus.ui.more.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;

/**
 * 授权管理
 */

public class AuthorizeManagerActivity extends BaseScreenActivity {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.authorize_login_layout)
    LinearLayout authorizeLoginLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_authorize_manager);
    }

    @Override
    public void initView() {
        titleTv.setText("授权管理");
        // getCurrentUser is dereferenced directly, so a user must be in the session when this
        // screen opens.
        if (SessionHolder.getCurrentUser().isAuthLogin()){  //检测是否是授权账号
            authorizeLoginLayout.setVisibility(View.GONE); //不显示登录授权
        }
    }


    @OnClick({R.id.title_back_iv, R.id.authorize_login_tv, R.id.authorize_approve_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.authorize_login_tv:
                // Passes table type 0, the same value AuthorizeLoginActivity falls back to when
                // the extra is missing.
                AuthorizeLoginActivity.start(this, 0);
                break;
            case R.id.authorize_approve_tv:
                ApproveAuthorActivity.start(this);
                break;
        }
    }

}
