/*
 * Shows one on/off setting for approval authorization and keeps it in sync with the server.
 * initView hides the shared title bar, uses the layout's own title and back icon, and calls
 * loadSettings. The change listener is attached only after the stored value has been applied to
 * the switch, so that initial state does not trigger a save. Each toggle records "0" for on or "1"
 * for off in switchValue and sends it. A failed save puts the switch back without sending again.
 */
package com.sylarel.enplus.ui.more.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.SwitchButton;

import java.util.Map;

public class ApproveAuthorSetActivity extends BaseScreenActivity implements View.OnClickListener {
    @BindView(R.id.approve_author_set_switch_btn)
    SwitchButton setSwitchBtn;
    @BindView(R.id.title_back_iv)
    ImageView backImg;
    @BindView(R.id.tv_title)
    TextView titleTv;
    /**
     * The value last chosen: "0" when the switch is on and "1" when it is off, matching how the
     * loaded wfProxySwitch value is read.
     */
    private String switchValue = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_approve_author_set);
    }

    private void loadSettings(){
        // If loading fails, the switch is disabled and the listener is never bound.
        ApiClient.getMessageApi().getApproveAuthorSetting()
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSettings((Map) data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        setSwitchBtn.setEnabled(false);
                        showToast(msg != null ? msg : "加载失败");
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        setSwitchBtn.setEnabled(false);
                        showToast("加载失败");
                    }

                    public void handleSettings(Map<String,String> settings){
                        // With null or empty settings, the switch keeps its layout state and no
                        // listener is attached, so toggling it sends nothing. Only a value of "0"
                        // turns the switch on.
                        if(settings != null && !settings.isEmpty()){
                            if("0".equals(settings.get("wfProxySwitch"))){
                                setSwitchBtn.setChecked(true);
                            }
                            // Bound after setChecked, so that applying the loaded state is not
                            // treated as a user change and saved back.
                            bindSwitchListener();
                        }
                    }
                }));
    }

    @Override
    public void initView() {
        titlebar.hide();
        titleTv.setText("授权设置");
        backImg.setOnClickListener(this);
        loadSettings();
    }

    private void bindSwitchListener(){
        setSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    setSwitchBtn.setChecked(true);
                    switchValue = "0";
                }else{
                    setSwitchBtn.setChecked(false);
                    switchValue = "1";
                }
                saveSwitchState();
            }
        });
    }

    private void saveSwitchState(){
        // Copied into a final local, so the callbacks revert against the value this request sent
        // even if switchValue changes before the reply arrives.
        final String sentValue = switchValue;
        ApiClient.getMessageApi().setApproveAuthorSetting(sentValue)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        onSwitchSaved((String) data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        revertSwitch(sentValue);
                        showToast(msg != null ? msg : "保存失败");
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        revertSwitch(sentValue);
                        showToast("保存失败");
                    }

                    public void onSwitchSaved(String result){
                        // The message follows the switch's current state, not the returned string.
                        if(setSwitchBtn.isChecked()){
                            showToast("已开启显示");
                        }else{
                            showToast("已关闭显示");
                        }
                    }
                }));
    }

    private void revertSwitch(String sentValue){
        // The listener is detached while the state is restored, so setChecked cannot send the old
        // value as a new save. For example, after a failed send of "0" the switch is unchecked and
        // switchValue goes back to "1".
        setSwitchBtn.setOnCheckedChangeListener(null);
        setSwitchBtn.setChecked(!"0".equals(sentValue));
        switchValue = "0".equals(sentValue) ? "1" : "0";
        bindSwitchListener();
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener, so any other id falls through
        // without action.
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
        }
    }
}
