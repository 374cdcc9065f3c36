/*
 * Shows two switches for the current session user's preferences, seeded from the session when the
 * screen opens. Toggling either switch sends both preferences to the server through
 * saveOperaSettings. On success, the returned PreferencesBean replaces the one held by the
 * session. When the screen is left by either back path, the main-batch value captured at start is
 * compared with the session's value. A main-menu refresh event is posted only if that value
 * changed.
 */
package com.sylarel.enplus.ui.more.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.SwitchButton;
import com.sylarel.enplus.ui.main.bean.PreferencesBean;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessBtnActivity extends BaseScreenActivity {

    @BindView(R.id.title_back_iv)
    ImageView backIv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.process_btn_switch_btn)
    SwitchButton processSwitchBtn;
    @BindView(R.id.process_btn_approve_btn)
    SwitchButton approveSwitchBtn;

    /**
     * Main-batch preference value as it was when the screen opened. refreshBatchOperaData compares
     * against it, and while it is null no refresh event is posted.
     */
    private String originalMainBatchOpera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_process_btn);
    }

    @Override
    public void initView() {

        titleTv.setText("操作按钮");

        // Switch states are set before their listeners are attached, so seeding them from the
        // session does not start a save request.
        if (SessionHolder.getCurrentUserOrEmpty().isOpenOperaTxt()) {
            processSwitchBtn.setChecked(true);
        } else {
            processSwitchBtn.setChecked(false);
        }
        processSwitchBtn.setOnCheckedChangeListener(new ProcessCheckedListener());

        // Read before any toggle can replace the session preferences, so it keeps the value from
        // before this screen's changes.
        originalMainBatchOpera = SessionHolder.getCurrentUserOrEmpty().getPreferences().getMainBatchOpera();
        if (SessionHolder.getCurrentUserOrEmpty().isOpenMainBatch()) {
            approveSwitchBtn.setChecked(true);
        } else {
            approveSwitchBtn.setChecked(false);
        }
        approveSwitchBtn.setOnCheckedChangeListener(new ApproveCheckedListener());
    }

    class ProcessCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The state is read from the switch itself rather than from the isChecked argument.
            // The boolean passed on only picks the loading and toast text, and mode 0 marks this
            // switch.
            if (processSwitchBtn.isChecked()) {
                saveOperaSettings(true, 0);
            } else {
                saveOperaSettings(false, 0);
            }
        }
    }

    class ApproveCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Same flow as the process switch, with mode 1 so the success toast names the batch
            // button instead.
            if (approveSwitchBtn.isChecked()) {
                saveOperaSettings(true, 1);
            } else {
                saveOperaSettings(false, 1);
            }
        }
    }

    /**
     * Builds two key/value/description maps, one per preference, always from the current state of
     * both switches, so toggling one also resends the other. open and mode only change the dialog
     * and toast text. Example: process on and approve off give preferOperaTxt "000" and
     * mainBatchOpera "001".
     */
    private void saveOperaSettings(final boolean open, final int mode) {
        List<Map<String, String>> params = new ArrayList<>();
        Map<String, String> preferOperaTxtMap = new HashMap<>();
        preferOperaTxtMap.put("key", "preferOperaTxt");
        preferOperaTxtMap.put("value", processSwitchBtn.isChecked() ? "000" : "001");
        preferOperaTxtMap.put("description", "");
        params.add(preferOperaTxtMap);

        Map<String, String> mainBatchOperaMap = new HashMap<>();
        mainBatchOperaMap.put("key", "mainBatchOpera");
        mainBatchOperaMap.put("value", approveSwitchBtn.isChecked() ? "000" : "001");
        mainBatchOperaMap.put("description", "");
        params.add(mainBatchOperaMap);

        if (open) {
            loadDialog.showDialog("正在开启中");
        } else {
            loadDialog.showDialog("正在关闭中");
        }
        // The list is serialized by JsonUtils.toUrlEncodedJson and sent in a single call.
        // ResultTransformer unwraps the response before it reaches the callback.
        ApiClient.getMessageApi().savePreferences(JsonUtils.toUrlEncodedJson(params))
                .compose(new ResultTransformer<PreferencesBean>())
                .subscribe(getSubscriber(new ResultCallback<PreferencesBean>() {
                    @Override
                    public void onSuccess(PreferencesBean result) {
                        refreshPreferences(result);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {

                    }

                    @Override
                    public void onError(int code, Throwable throwable) {

                    }

                    // Runs only on success. Mode 0 picks the text-display messages and any other
                    // mode the batch-button messages. The returned preferences then replace the
                    // session's, which is the value refreshBatchOperaData later reads.
                    public void refreshPreferences(PreferencesBean preferencesBean) {
                        if (mode == 0) {
                            if (open) {
                                showToast("开启显示文字");
                            } else {
                                showToast("关闭显示文字");
                            }
                        } else {
                            if (open) {
                                showToast("开启首页批量处理按钮");
                            } else {
                                showToast("关闭首页批量处理按钮");
                            }
                        }
                        SessionHolder.getCurrentUserOrEmpty().setPreferences(preferencesBean);
                    }
                }));
    }

    /**
     * Both exits, the system back key here and the title back icon below, check for a changed
     * batch preference before the activity closes.
     */
    @Override
    public void onBackPressed() {
        refreshBatchOperaData();
        super.onBackPressed();
    }

    @OnClick(R.id.title_back_iv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                refreshBatchOperaData();
                finish();
                break;
        }
    }

    //刷新首页数据
    private void refreshBatchOperaData() {
        // Posts one EventMessage naming BILL_PEND and UNREAD_NOTICES only when the session's
        // main-batch value differs from the one captured in initView. If no save succeeded, the
        // values still match and nothing is posted.
        if (originalMainBatchOpera != null && !originalMainBatchOpera.equals(SessionHolder.getCurrentUserOrEmpty().getPreferences().getMainBatchOpera())) {
            EventBus.getInstance().post(new EventMessage(new Object[]{MainMenuType.BILL_PEND, MainMenuType.UNREAD_NOTICES}));
        }
    }
}
