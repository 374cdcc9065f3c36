/*
 * A screen of quick test settings: one entry flips MainActivity.firstLaunch, and the other
 * replaces the current user's session id with a fixed string. onClick branches on the id of the
 * tapped view. The matching binding class attaches no listener to these views.
 */
package com.sylarel.enplus.ui.more.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.main.activity.MainActivity;

public class TestSettingActivity extends BaseScreenActivity {

    @BindView(R.id.main_add)
    TextView mainAdd;

    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.main_session_change)
    TextView mainSessionChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.test_setting_activity);
    }

    @Override
    public void initView() {
        titleTv.setText("测试环境常用设置");
    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.main_add:
                // Each call inverts the static flag, so two taps restore the first value.
                MainActivity.firstLaunch = !MainActivity.firstLaunch;
                break;
            case R.id.main_session_change:
                // Overwrites the app session id on the user object held by SessionHolder.
                SessionHolder.getCurrentUser().setAppSessionId("a43f50e7-b286-4437-ab75-6480e072ebf6fwer");
                break;
        }
    }
}
