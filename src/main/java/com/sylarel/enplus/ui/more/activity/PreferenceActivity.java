/*
 * Preference menu screen whose rows open the process-button, reminder, SMS and skin settings
 * screens. On start, loadSmsSetting reads the preference map from the message API and keeps its
 * "smsSet" value. That value decides whether the SMS row and its divider line are made visible,
 * and it is also passed to SmsSetActivity. Returning from SmsSetActivity reloads the setting, so
 * the screen reflects any change made there.
 */
package com.sylarel.enplus.ui.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.main.operation.OperationState;

import java.util.Map;

/**
 * @describe 偏好管理
 */
public class PreferenceActivity extends BaseScreenActivity {
    /**
     * Request code that ties the SMS settings screen's return to the reload in onActivityResult.
     */
    private static final int REQUEST_SMS_SET = 1001;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.preference_message_setting_tv)
    TextView messageTv;
    @BindView(R.id.preference_message_line_view)
    View line;
    /**
     * Stays null until loadSmsSetting succeeds, so a click made before then passes null as the
     * "on_off" extra.
     */
    private String smsSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_preference);
    }

    @Override
    public void initView() {
        titleTv.setText("偏好管理");
        loadSmsSetting();
    }

    private void loadSmsSetting() {
        showLoadDialog(OperationState.LOAD);
        ApiClient.getMessageApi().getPreferenceSetting()
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> setting) {
                        handleSmsSetting(setting);
                    }

                    private void handleSmsSetting(Map<String, String> setting) {
                        if (setting != null) {
                            smsSetting = StringUtils2.valueOf(setting.get("smsSet"));
                            // Any value other than "2" shows the SMS row and its divider. This
                            // code only ever makes them visible and never hides them again.
                            if (!"2".equals(smsSetting)) {
                                messageTv.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }


                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The setting is reloaded whatever resultCode SmsSetActivity returned, including a plain
        // back press.
        if (requestCode == REQUEST_SMS_SET) {
            loadSmsSetting();
        }
    }

    /**
     * One handler serves all five ids; the switch routes each id to its screen, and the back image
     * just finishes.
     */
    @OnClick({R.id.title_back_iv, R.id.preference_process_tv, R.id.preference_remind_setting_tv, R.id.preference_message_setting_tv, R.id.preference_change_skin_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.preference_process_tv: /* 流程按钮 */
                goActivity(ProcessBtnActivity.class);
                break;
            case R.id.preference_remind_setting_tv: /* 消息提醒设置 */
                goActivity(RemindSettingActivity.class);
                break;
            case R.id.preference_message_setting_tv: /* 短信设置 */
                Intent intent = new Intent();
                // The current SMS setting is sent under "on_off" so the settings screen can start
                // from it.
                intent.putExtra("on_off", smsSetting);
                goActivityForResult(SmsSetActivity.class, intent, REQUEST_SMS_SET);
                break;
            case R.id.preference_change_skin_tv: /* 切换皮肤 */
                goActivity(ChangeSkinActivity.class);
                break;
        }
    }


}
