/*
 * Handles confirm in the bug-tracker login dialog. It copies the account into two of the
 * activity's text views and the password into its password field, then calls the activity's
 * fetchSessionId.
 */
package com.sylarel.enplus.ui.common.activity;

import com.sylarel.enplus.ui.common.customview.BugLoginDialog;

/**
 * 禅道账号登录框的确定：填入账号密码后获取会话并登录
 */
public class LoginSureListener implements BugLoginDialog.OnLoginSureListener {

    private BugChanDaoActivity activity;

    public LoginSureListener(BugChanDaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnClickLogin(String account, String password) {
        activity.userTv.setText(account);
        activity.changeUserTv.setText(account);
        activity.passwordEdit.setText(password);
        activity.fetchSessionId();
    }
}
