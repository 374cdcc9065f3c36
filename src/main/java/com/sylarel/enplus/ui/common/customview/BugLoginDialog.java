/*
 * A login dialog with account and password fields. onCreate inflates the layout and applies the
 * skin, and the confirm button passes both strings to the registered listener. If a field is
 * empty, a toast is shown instead of calling the listener. The account is checked first, so when
 * both fields are empty only the account prompt appears.
 */
package com.sylarel.enplus.ui.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ToastUtils;

/**
 * Bug账号登录对话框
 */

public class BugLoginDialog extends Dialog implements View.OnClickListener{

    private Context mContext;

    private ClearableEditText accountEt;
    private ClearableEditText paswwordEt;
    private Button sureBtn;

    private OnLoginSureListener mListener;

    public BugLoginDialog(Context context){
        super(context, R.style.BaseDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are assigned only here, so the click handler is never wired before its views
        // exist.
        initView();
    }

    private void initView(){
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bug_login,null);
        this.setContentView(rootView);
        // Skin colours are applied to the whole inflated tree in one pass before the child views
        // are looked up.
        SkinHelper.applySkinToViews(rootView);
        accountEt = (ClearableEditText) rootView.findViewById(R.id.account_et);
        paswwordEt = (ClearableEditText) rootView.findViewById(R.id.password_et);
        sureBtn = (Button) rootView.findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure_btn:
                String account = accountEt.getText().toString();
                String paswword = paswwordEt.getText().toString();
                // The comparison is with exactly empty text, so input made only of spaces passes
                // both checks.
                if(!"".equals(account)){
                    if(!"".equals(paswword)){
                        // With no listener set, valid input is silently dropped, and this handler
                        // never dismisses the dialog itself.
                        if(mListener != null){
                            mListener.OnClickLogin(account,paswword);
                        }
                    }else {
                        ToastUtils.showToast("请输入密码");
                    }
                }else {
                    ToastUtils.showToast("请输入账号");
                }
                break;
            default:

                break;
        }
    }

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    public void setLoginSureListener(OnLoginSureListener sureListener){
        this.mListener = sureListener;
    }

    public interface OnLoginSureListener{
        void OnClickLogin(String account, String password);
    }
}
