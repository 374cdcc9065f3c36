/*
 * Callback a list row uses to report which position's login was tapped.
 */
package com.sylarel.enplus.ui.more.listener;

/**
 * 授权给我的列表：点击某一项的"登录"
 */
public interface LoginActionListener {

    void onLoginClick(int position);
}
