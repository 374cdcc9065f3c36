/*
 * Runs the base screen setup first, then hides the action bar, skipping that step when no title
 * bar exists.
 */
package com.sylarel.enplus.ui.common.activity;

/**
 * 整屏页面的基类：页面布局自带标题栏（返回键、标题、右侧按钮），
 * 所以在初始化视图前隐藏actionbar顶栏，其余与BaseActivity相同
 */
public abstract class BaseScreenActivity extends BaseActivity {

    @Override
    protected void initScreenView() {
        super.initScreenView();
        if (titlebar != null) {
            titlebar.hideActionBar();
        }
    }
}
