/*
 * Shows the about screen: a title, a shortened app version, and tap targets for going back,
 * opening a web page, placing a call and checking for updates. onCreate sets the layout, and
 * initView fills in the title and version text. Tapping the version asks the server for version
 * info. Depending on the reply it opens an update dialog or shows a toast.
 */
package com.sylarel.enplus.ui.more.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.activity.WebActivity;
import com.sylarel.enplus.ui.main.bean.UpdateBean;
import com.sylarel.enplus.ui.main.customview.VersionUpdateDialog;

/**
 * 关于页面
 */
public class AboutActivity extends BaseScreenActivity {


    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.about_version_tv)
    TextView versionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_about);
    }

    @Override
    public void initView() {
        titleTv.setText("关于en+");
        String versionName = getVersionName();
        versionTv.setText("版本  V"+versionName);
    }

    private String getVersionName() {
        String version = PhoneUtils.getAppVersionName(this);
        if(version.contains(".")){
            String[] tempVer = version.replace(".","_").split("_");
            if(tempVer.length>3){
                version = tempVer[0] +"."+ tempVer[1] +"."+ tempVer[2];
            }
        }
        return version;
    }

    /**
     * All five ids arrive here; a tap on the logo is bound but does nothing.
     */
    @OnClick({R.id.title_back_iv, R.id.logo_iv, R.id.about_url_tv, R.id.about_phone_tv, R.id.about_version_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.about_version_tv:
                checkUpdate();
                break;
            case R.id.logo_iv:
                break;
            case R.id.about_url_tv:
                WebActivity.startWithUrl(this,"https://www.vendor.example");
                break;
            case R.id.about_phone_tv:
                PhoneUtils.callPhone(this,"4000000000");
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The load dialog is shown before the request. onFailed and onError leave the screen as it
        // is.
        loadDialog.show();
        ApiClient.getMessageApi().checkVersion().compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The cast relies on the transformed result being an UpdateBean.
                        showUpdateResult((UpdateBean) o);
                    }

                    public void showUpdateResult(UpdateBean updateBean) {
                        // When isVersionUpdate is true, the dialog gets the whole bean. Otherwise
                        // the user is told the app is already up to date.
                        if (updateBean.isVersionUpdate()) {
                            VersionUpdateDialog updateDialog = new VersionUpdateDialog(AboutActivity.this,updateBean);
                            updateDialog.show();
                        } else {
                            showToast("当前已是最新版本");
                        }
                    }

                    @Override
                    public void onFailed(int erroCode, String msg) {

                    }

                    @Override
                    public void onError(int erroCode, Throwable e) {

                    }
                }));
    }
}
