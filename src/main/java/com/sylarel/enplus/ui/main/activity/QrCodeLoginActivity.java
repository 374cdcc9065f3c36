/*
 * Drives a QR-code login confirmation screen for the code named by the "uuid" intent extra. On
 * setup it quietly sends type "000" to checkQrLogin. If the reply's "isUse" is "000", the code is
 * treated as spent: the failure text appears and the button switches to rescanning. Otherwise the
 * button confirms with type "001" under a progress dialog and then shows a success prompt. The
 * scanned flag is set only by a "000" reply, and it decides which of the two actions the button
 * takes.
 */
package com.sylarel.enplus.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.zxing.QrCodeActivity;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

import java.util.Map;

/**
 * 扫码登录
 */

public class QrCodeLoginActivity extends BaseActivity{

    /**
     * Code identifier taken from the launching intent and sent with every checkQrLogin call; it is
     * null if the extra is absent.
     */
    private String uuid;
    private TextView failureTxt;
    private Button loginBtn;
    // 是否已经扫描
    private boolean scanned;

    @Override
    public void initView() {
        failureTxt = (TextView) findViewById(R.id.qr_code_login_failure_txt);
        loginBtn = (Button) findViewById(R.id.qr_code_login_btn);
        uuid = getIntent().getStringExtra("uuid");
        titlebar.setTitleText("扫码登录");
        // Status probe without a dialog; showProgress false also keeps onSuccess from showing the
        // success prompt for this first check.
        requestLogin("000", false);
    }

    /**
     *
     * @param type    001 ： 用户确定登录
     */
    private void requestLogin(String type, final boolean showProgress) {
        if (showProgress){
            loadDialog.show();
        }
        ApiClient.getFileApi().checkQrLogin(uuid, type)
                .compose(new ResultTransformer<Map<String,String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String,String>>() {
                    @Override
                    public void onSuccess(Map<String,String> response) {
                        String isUse = StringUtils2.toSafeString(response.get("isUse"));
                        // Example: a reply of {"isUse":"000"} marks the code as used up; any other
                        // value falls through to the success branch below.
                        if ("000".equals(isUse)){
                            failureTxt.setVisibility(View.VISIBLE);
                            loginBtn.setText("重新扫码登录");
                            scanned = true;
                            return;
                        }
                        // Only the user-triggered "001" request reports success, so the initial
                        // probe ends here silently.
                        if (showProgress){
                            promptDialog.successActivity("登录成功");
                        }
                    }

                    @Override
                    public void onFailed(int status,String msg) {
                        System.out.print(msg);
                    }

                    @Override
                    public void onError(int status, Throwable throwable) {
                        System.out.print(status);
                    }

                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_qr_code_login);
    }

    @OnClick({R.id.qr_code_login_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qr_code_login_btn :
                // After a spent code, the button reopens the scanner and closes this screen
                // instead of retrying the same uuid.
                if (scanned){
                    Intent intent = new Intent();
                    intent.setClass(this, QrCodeActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                requestLogin("001", true);
                break;
            default:
                break;
        }
    }

}
