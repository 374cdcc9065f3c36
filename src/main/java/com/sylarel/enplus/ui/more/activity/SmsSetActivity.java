/*
 * Lets the user switch SMS approval messages on or off and sends the chosen state to the server
 * when the screen pauses. initView sets the switch from the "on_off" extra, or from the stored
 * "key_sms_switch" value when that extra is absent or empty; "0" means on. The change listener
 * shows a toast for every change except the first, which skipToast absorbs. onPause calls
 * submitSmsSwitch. On success, saveSwitchState stores the same value locally, sets RESULT_OK and
 * closes the screen.
 */
package com.sylarel.enplus.ui.more.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.SwitchButton;
import com.sylarel.enplus.ui.main.operation.OperationState;

import java.util.Map;

public class SmsSetActivity extends BaseScreenActivity {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.sms_btn_switch_btn)
    SwitchButton smsSwitchBtn;

    //避免跳转至当前界面时就执行状态切换提示框，因此需屏蔽初始状态设置Toast
    private boolean skipToast = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_sms_set_layout);
    }

    @Override
    public void initView() {
        titleTv.setText("短信设置");
        // Registered before the initial setChecked below, which is the change skipToast is meant
        // to absorb.
        smsSwitchBtn.setOnCheckedChangeListener(new CheckedChangeListener());
        String smsState = getIntent().getStringExtra("on_off");
        // A null or empty extra falls back to the stored value, defaulting to "0", that is on.
        if(smsState == null || "".equals(smsState)){
            smsState = (String) SharedPrefsUtil.getValue(SessionHolder.context,"key_sms_switch","0");
        }
        // The encoding is inverted: "0" means checked (on), and any other value, such as "1",
        // means off.
        boolean needChecked ="0".equals(smsState);
        if(needChecked){
            smsSwitchBtn.setChecked(true);
        }else {
            smsSwitchBtn.setChecked(false);
        }
    }

    @OnClick({R.id.title_back_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        // Submitted before super.onPause on every pause, including leaving with back; this is the
        // only place the state is sent.
        submitSmsSwitch();
        super.onPause();
    }

    //获取SwitchButton当前状态并提交服务器
    private void submitSmsSwitch() {
        showLoadDialog(OperationState.PROCESS);
        // Checked sends "0" and unchecked sends "1", matching the reading in initView.
        ApiClient.getMessageApi().updateSmsSwitch(smsSwitchBtn.isChecked() ? "0" : "1")
                 .compose(new ResultTransformer<>())
                 .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                     @Override
                     public void onSuccess(Map<String, String> data) {
                         // Only the success path stores the state; onFailed and onError leave the
                         // preferences and the screen as they are.
                         saveSwitchState(data);
                     }

                     @Override
                     public void onFailed(int resultCode, String message) {

                     }

                     @Override
                     public void onError(int errorType, Throwable error) {

                     }
                 }));
    }

    private void saveSwitchState(Map<String,String> data){
        // The stored value comes from the switch's current state, not from the response map.
        SharedPrefsUtil.putValue(SessionHolder.context,"key_sms_switch",smsSwitchBtn.isChecked() ? "0" : "1");
        setResult(RESULT_OK);
        finish();
    }

    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean toggle) {
            // Swallows only the first change after registration; the flag then stays false for the
            // rest of the activity.
            if (skipToast) {
                skipToast = false;
            } else {
                if (toggle) {
                    showToast("开启审批短信");
                } else {
                    showToast("关闭审批短信");
                }
            }
        }
    }

}
