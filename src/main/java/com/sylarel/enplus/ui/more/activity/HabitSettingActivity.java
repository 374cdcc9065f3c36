/*
 * Shows the preferences screen: onCreate sets the habit-setting layout and initView only sets the
 * title, with no settings logic here.
 */
package com.sylarel.enplus.ui.more.activity;

import android.os.Bundle;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

/**
 * 偏好设置
 */
public class HabitSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_habit_setting);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("偏好设置");

    }
}
